/*
 * Text field that never opens the on-screen keyboard on focus, refuses to start the text-selection
 * action mode and reports suggestions as disabled, so its text has to come from elsewhere.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/** Code input for the in-app keyboard: no copy/paste menu and no system keyboard. */
public class NoMenuEditText extends EditText {
	public NoMenuEditText(Context context) {
		this(context, null);
	}

	public NoMenuEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Focus still moves the cursor here, but it no longer raises the system keyboard.
		setShowSoftInputOnFocus(false);
		setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false cancels the action mode, so no cut, copy or paste bar ever
				// appears.
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});
	}

	@Override
	public boolean isSuggestionsEnabled() {
		return false;
	}
}
