/*
 * Builds a grid of Buttons from fixed label tables and types their labels into a bound EditText.
 * Whenever the kind or the prefix keys change, build throws the grid away and makes it again. Each
 * button sends its label to press, which edits the target. Until setTargetTextView is called,
 * press returns at once and no key has an effect.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * In-app keyboard for stock codes. Kind KIND_NUMBER shows the digits with a column of code
 * prefixes on the left (setLeftNumKeys); KIND_LETTER shows A-Z. Keys type into the target view;
 * "删除" deletes one character, "清空" clears it.
 */
public class QwMultiKeyBoardView extends LinearLayout {
	public static final int KIND_NUMBER = 0;
	public static final int KIND_LETTER = 1;

	private static final String[][] NUMBER_ROWS = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" }, { "清空", "0", "删除" } };
	private static final String[][] LETTER_ROWS = { { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" },
			{ "A", "S", "D", "F", "G", "H", "J", "K", "L" }, { "Z", "X", "C", "V", "B", "N", "M", "删除" } };

	/**
	 * One prefix per row of the number pad: row r starts with mLeftKeys[r], so entries past the
	 * fourth are never shown and a shorter array leaves the lower rows without a prefix.
	 */
	private String[] mLeftKeys = { "600", "000", "300", "002" };
	private int mKind = KIND_NUMBER;
	private EditText mTarget;

	public QwMultiKeyBoardView(Context context) {
		this(context, null);
	}

	public QwMultiKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		build();
	}

	public void setTargetTextView(EditText target) {
		mTarget = target;
	}

	public void setLeftNumKeys(String[] keys) {
		// A null array becomes empty, so build shows no prefix column instead of failing on the
		// length check.
		mLeftKeys = keys == null ? new String[0] : keys;
		build();
	}

	public void setKeyBoardKind(int kind) {
		// Any value other than KIND_LETTER builds the number pad.
		mKind = kind;
		build();
	}

	public void showKeyboard() {
		setVisibility(View.VISIBLE);
	}

	public void onClearText() {
		if (mTarget != null) {
			mTarget.setText("");
		}
	}

	private void build() {
		// Clearing first keeps a rebuild from stacking a second grid under the old one.
		removeAllViews();
		String[][] rows = mKind == KIND_LETTER ? LETTER_ROWS : NUMBER_ROWS;
		for (int r = 0; r < rows.length; r++) {
			LinearLayout row = new LinearLayout(getContext());
			// With the defaults, the first row reads 600, 1, 2, 3 as four keys of equal weight;
			// letter rows never get a prefix.
			if (mKind == KIND_NUMBER && r < mLeftKeys.length) {
				row.addView(key(mLeftKeys[r]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			for (String label : rows[r]) {
				row.addView(key(label), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private Button key(final String label) {
		Button button = new Button(getContext());
		button.setText(label);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				press(label);
			}
		});
		return button;
	}

	void press(String label) {
		if (mTarget == null) {
			return;
		}
		CharSequence text = mTarget.getText();
		if ("清空".equals(label)) {
			onClearText();
		} else if ("删除".equals(label)) {
			if (text.length() > 0) {
				// Always removes the last character, whatever the caret position.
				mTarget.setText(text.subSequence(0, text.length() - 1));
			}
		} else {
			// A prefix key such as "600" appends all of its characters at once.
			mTarget.append(label);
		}
		// The caret is moved to the end after every key, including clear and delete.
		mTarget.setSelection(mTarget.getText().length());
	}
}
