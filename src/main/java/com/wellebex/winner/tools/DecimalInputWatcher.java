/*
 * Filters what a user types into an Android text field. It keeps a snapshot of the text before
 * each edit and notes where the change happened. After the edit it truncates to a maximum length,
 * or it restores the snapshot when the new text breaks the rule of the chosen type or exceeds the
 * optional maximum value. The three TextWatcher callbacks must run in their usual order, because
 * afterTextChanged relies on previousText and pendingStart set by the two earlier ones. A typed
 * line feed moves focus to the next view when one is set, and the listeners hear about each
 * dropped character and each resulting text.
 */
package com.wellebex.winner.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.math.BigDecimal;

import com.wellebex.winner.callback.TextCallback;
import com.wellebex.winner.callback.TextUpdateListener;

public class DecimalInputWatcher implements TextWatcher {

	/**
	 * Text as it stood before the current edit; this is what a rejected edit is restored to.
	 */
	private CharSequence previousText;

	private int inputType;

	/**
	 * Start of the latest change reported by onTextChanged, or -1 when no check is pending;
	 * afterTextChanged resets it once the check has run.
	 */
	private int pendingStart = -1;

	private TextCallback charListener;

	/**
	 * Set just before this watcher edits the Editable itself, so the re-entrant afterTextChanged
	 * call caused by that edit clears it and returns without checking again.
	 */
	private boolean selfChanging;

	private int maxLength;

	private View nextFocusView;

	private TextUpdateListener textListener;

	/** 数字 */
	public static final int TYPE_INTEGER = 1;
	/** 字母 */
	public static final int TYPE_LETTER = 2;
	/** 字符数字 */
	public static final int TYPE_ALPHANUMERIC = 3;
	/** 带小数点的数字 */
	public static final int TYPE_DECIMAL = 4;
	/** 数字，小于100000且不超过9位 */
	public static final int TYPE_ANY = 5;
	/** 百分比输入[0-100]单位% */
	public static final int TYPE_PERCENT = 6;
	public static final int TYPE_DECIMAL_LIMIT = 10;
	/** 不限制长度*/
	public static final int NO_LIMIT = -1;

	/**
	 * Float.MIN_VALUE marks "no maximum"; any other value given to setMaxValue turns on the
	 * upper-bound check.
	 */
	private float maxValue = Float.MIN_VALUE;

	public DecimalInputWatcher(int type, int limitLength) {
		this.maxLength = limitLength;
		this.inputType = type;
	}

	public DecimalInputWatcher(int type, int limitLength, View nextFocus) {
		this.maxLength = limitLength;
		this.inputType = type;
		this.nextFocusView = nextFocus;
	}

	public void setCharListener(TextCallback limit) {
		this.charListener = limit;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (selfChanging) {
			selfChanging = false;
			return;
		}

		CharSequence stripChar = null;

		// Keeps the first maxLength characters and reports the first dropped one; e.g. limit 4 and
		// text "12345" leaves "1234" and passes "5" to charListener.
		if (maxLength != NO_LIMIT && s.length() > maxLength) {
			CharSequence limit = s.subSequence(0, maxLength);
			stripChar = s.subSequence(maxLength, maxLength + 1);
			// beforeTextChanged also fires for the clear and the append below, so the snapshot is
			// saved here and put back afterwards.
			CharSequence undoText = previousText;
			selfChanging = true;
			s.clear();
			selfChanging = limit.length() > 0;
			s.append(limit);
			selfChanging = false;
			previousText = undoText;
		}

		if (charListener != null && stripChar != null) {
			charListener.onTextChanged(stripChar);
		}

		if (pendingStart != -1 && s.length() > 0) {
			boolean needRevert = false;
			switch (inputType) {
				case DecimalInputWatcher.TYPE_INTEGER:
					for (int i = 0; i < s.length(); i++) {
						char c = s.charAt(i);
						// Rejects a leading '0' and any character outside '0' to '9', so both "0"
						// and "05" are reverted.
						if (i == 0 && c == '0' || (c < 48 || c > 57)) {
							needRevert = true;
							break;
						}
					}
					break;
				case DecimalInputWatcher.TYPE_LETTER:
					for (int i = 0; i < s.length(); i++) {
						char c = s.charAt(i);
						// Only ASCII a-z and A-Z pass.
						if (c >= 123 || c <= 96) {
							if (c <= 64 || c >= 91) {
								needRevert = true;
								break;
							}
						}
					}
					break;
				case DecimalInputWatcher.TYPE_ALPHANUMERIC:
					for (int i = 0; i < s.length(); i++) {
						char c = s.charAt(i);
						// Only ASCII digits and letters pass.
						if (c <= 47 || c >= 58) {
							if (c >= 123 || c <= 96) {
								if (c <= 64 || c >= 91) {
									needRevert = true;
									break;
								}
							}
						}
					}
					break;
				case DecimalInputWatcher.TYPE_DECIMAL:
					// Double.parseDouble accepts a type suffix such as "1.5f", so such text is
					// refused before parsing; "NaN" and "Infinity" parse but are refused
					// afterwards.
					if (s.length() > 0 && "dDfF".indexOf(s.charAt(s.length() - 1)) >= 0) {
						needRevert = true;
					} else {
						try {
							double d = Double.parseDouble(s.toString());
							needRevert = Double.isNaN(d) || Double.isInfinite(d);
						} catch (NumberFormatException nfe) {
							needRevert = true;
						}
					}

					break;
				case DecimalInputWatcher.TYPE_PERCENT:
					needRevert = true;
					float f;
					try {
						f = Float.parseFloat(s.toString());
						// Float.toString gives the short decimal form, so "12.345" shifted two
						// places is 1234.5, leaving remainder 0.5 and a revert, while "12.5" gives
						// 1250 and passes.
						if (new BigDecimal(Float.toString(f)).movePointRight(2).remainder(BigDecimal.ONE).signum() != 0) {
							//超过两位小数
							needRevert = true;
						} else if (f > 100) {
							//超过100%
							needRevert = true;
						} else {
							needRevert = false;
						}
					}
					catch (NumberFormatException nfe) {
						needRevert = true;
					}
					if (needRevert) {
						break;
					}
					// 合法的百分比继续按TYPE_ANY检查
				case DecimalInputWatcher.TYPE_ANY:
					boolean ifLimitAny = false;
					// Double.parseDouble accepts a trailing 'd' or 'f' in either case, so those are
					// refused before parsing.
					if (s.length() > 0 && "dDfF".indexOf(s.charAt(s.length() - 1)) >= 0) {
						ifLimitAny = true;
					} else {
						try {
							double d = Double.parseDouble(s.toString());
							//不得达到100000
							if (d >= 100000 || Double.isNaN(d) || Double.isInfinite(d)) {
								ifLimitAny = true;
							}
							//最长为9位
							if (s.length() > 9) {
								ifLimitAny = true;
							}
						} catch (NumberFormatException nfe) {
							ifLimitAny = true;
						}
					}
					needRevert = ifLimitAny;
					break;
				default:
					break;
			}

			// Runs after the checks of every type, so text that is well formed but greater than
			// maxValue is still reverted.
			if(this.maxValue!=Float.MIN_VALUE){
			    if(WinnerUtils.parseFloatOrDefault(s.toString(), Float.MIN_VALUE)>maxValue){
			        needRevert=true;
                }
            }

			// Restores the snapshot; the flag set here is cleared by the afterTextChanged call
			// that the append triggers.
			if (needRevert) {
				selfChanging = true;
				CharSequence undo = previousText;
				s.clear();
				selfChanging = undo.length() > 0;
				s.append(undo);
			}

			pendingStart = -1;
		}
		// Reached after every edit not made by the watcher itself, with the text as it stands
		// after any truncation or revert.
		if (textListener != null)
			textListener.onTextSubmitted(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousText = s.subSequence(0, s.length());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// before == 0 means characters were only inserted; the first inserted character is
		// compared with byte 10, a line feed, to move focus on.
		if (before == 0) {
			if (s.length() == 0) {
				pendingStart = -1;
				return;
			}
			CharSequence newChar = s.subSequence(start, start + 1);
			byte[] byteTemp = newChar.toString().getBytes();
			if (byteTemp[0] == 10 && nextFocusView != null) {
				nextFocusView.requestFocus();
			}
		}

		// Any change, insertion or deletion, marks the text for checking in afterTextChanged.
		pendingStart = start;
	}

	public void setTextListener(TextUpdateListener callback) {
		this.textListener = callback;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}
}
