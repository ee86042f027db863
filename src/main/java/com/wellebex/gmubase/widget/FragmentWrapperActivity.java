package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Hosts one GMU fragment in its own activity: the fragment class comes from the extra
 * "bundle_key_fragment_class" and gets all the intent's extras as arguments. The container id is
 * handed on as "intent_key_fragment_container_id", where page calls look up the fragment.
 */
public class FragmentWrapperActivity extends Activity {
	private static final int CONTAINER_ID = 0x0fd0f001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout container = new FrameLayout(this);
		container.setId(CONTAINER_ID);
		getIntent().putExtra("intent_key_fragment_container_id", CONTAINER_ID);
		setContentView(container);
		if (savedInstanceState != null) {
			return;
		}
		Bundle extras = getIntent().getExtras();
		String className = extras == null ? null : extras.getString("bundle_key_fragment_class");
		if (className == null) {
			finish();
			return;
		}
		try {
			Fragment fragment = (Fragment) Class.forName(className).newInstance();
			fragment.setArguments(extras);
			getFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
}
