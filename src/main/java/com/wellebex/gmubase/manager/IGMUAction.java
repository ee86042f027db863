package com.wellebex.gmubase.manager;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/** A GMU without UI: GmuManager creates it and runs execute. */
public interface IGMUAction {
	void execute(Context context, JSONObject params, Bundle bundle);
}
