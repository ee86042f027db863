package com.wellebex.hybrid.manager;

/** A page template: its name and the page class that implements it. */
public class TemplateItem {
	private final String mName;
	private final Class<?> mClazz;

	public TemplateItem(String name, Class<?> clazz) {
		mName = name;
		mClazz = clazz;
	}

	public String getName() {
		return mName;
	}

	public Class<?> getClazz() {
		return mClazz;
	}
}
