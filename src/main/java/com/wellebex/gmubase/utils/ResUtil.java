package com.wellebex.gmubase.utils;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/** Resources looked up by name in the app's package; an unknown name gives 0. */
public class ResUtil {
	private static final AtomicInteger sNextId = new AtomicInteger(1);

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getID(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getLayout(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getAnimId(Context context, String name) {
		return get(context, name, "anim");
	}

	public static int getDimensionId(Context context, String name) {
		return get(context, name, "dimen");
	}

	/** The colour value of the named colour resource. */
	public static int getColor(Context context, String name) {
		return context.getResources().getColor(get(context, name, "color"));
	}

	/** A number not returned before in this process. */
	public static int generateId() {
		return sNextId.getAndIncrement();
	}
}
