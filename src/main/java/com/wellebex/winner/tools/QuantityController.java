/*
 * Fills an amount EditText from the number shown in a TextView, using quantity buttons that each
 * divide that number by their own value, rounded down to whole lots. bindButton maps button ids to
 * divisors. A click runs fillAmount and highlights the button. Later changes to the TextView
 * refill the amount through the still-selected button. Tapping or editing the amount field by hand
 * drops the selection. The `filling` flag lets the amount watcher tell its own writes from the
 * user's. setPriceView and setAmountEdit must both be called before any bound button is clicked,
 * since fillAmount reads both views.
 */
package com.wellebex.winner.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

public class QuantityController {

	/** 成比例的方式 */
	public static final String MODE_FIRST = "1";

	/** 比例为1时直接使用可用数量的方式 */
	public static final String MODE_SECOND = "2";

	/**
	 * 用来存放按钮的各个值,能支持多个数量按钮
	 */
	private SparseIntArray buttonValues = new SparseIntArray();

	private EditText amountEdit;

	/**
	 * When true, clicking a button other than the one already selected also moves focus to it.
	 */
	private boolean focusOnSelect;

	/**
	 * Divisor unit for rounding; amounts come out as whole multiples of it, so it must not be zero
	 * outside MODE_SECOND with divisor 1.
	 */
	private int lotSize = 1;

	private Button selectedButton;

	/**
	 * Set only while fillAmount writes to amountEdit, so the synchronous TextWatcher ignores that
	 * write.
	 */
	private boolean filling;

	/**
	 * Defaults to MODE_FIRST; any value other than MODE_SECOND behaves the same way.
	 */
	private String mode = "1";

	private TextView priceView;

	public void setFocusOnSelect(boolean focusOnSelect) {
		this.focusOnSelect = focusOnSelect;
	}

	/**
	 * Example: text "1050.7", lotSize 100, offset 2 gives longValue 1050, 1050 / 200 = 5, and the
	 * amount becomes "500"; with offset 20, 1050 / 2000 = 0, so the field is cleared.
	 */
	private void fillAmount(int offset) {
		String priceStr = priceView.getText().toString();
		// Placeholder texts and blank text leave the amount untouched and skip the filling flag.
		if (!"--".equals(priceStr) && priceStr != null
				&& !"可买股数".equals(priceStr) && !"可卖股数".equals(priceStr)
				&& !WinnerUtils.isBlankString(priceStr)) {
			filling = true;
			// In MODE_SECOND a divisor of 1 copies the text verbatim, with no lot rounding and no
			// caret move.
			if (offset == 1 && mode.equals(MODE_SECOND)) {
				amountEdit.setText(priceStr);
			} else {
				Float price = WinnerUtils.parseFloatOrDefault(priceStr, -1.0F);
				// -1 marks a parse failure, so unparseable text (and a literal -1) changes
				// nothing.
				if (price != -1.0F) {
					long quantity = price.longValue() / (lotSize * offset);
					if (quantity > 0) {
						amountEdit.setText(String.valueOf(quantity * lotSize));
					} else {
						amountEdit.setText("");
					}
					// Puts the caret after the new digits so further typing appends.
					amountEdit.setSelection(amountEdit.getText().length());
				}
			}
			filling = false;
		}
	}

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Restores the unselected look on the previously chosen button before the new one is
			// handled.
			if (selectedButton != null && selectedButton != v) {
				selectedButton
						.setBackgroundResource(R.drawable.new_blue_right_button_bg);
				selectedButton.setTextColor(QuoteColors.getColorById(R.color.font_color9));
			}

			// SparseIntArray returns 0 for ids never bound, so clicks on unbound views only
			// un-highlight the old button.
			if (buttonValues.get(v.getId()) != 0) {
				fillAmount(buttonValues.get(v.getId()));

				if (focusOnSelect) {
					if (selectedButton == null
							|| selectedButton.getId() != v.getId()) {
						v.requestFocus();
						v.requestFocusFromTouch();
					}
				}

				// Becomes the button whose divisor is reused when the TextView text changes.
				selectedButton = (Button) v;
				selectedButton
						.setBackgroundResource(R.drawable.new_blue_cir_button_bg);
				selectedButton.setTextColor(QuoteColors.getColorById(R.color._ffffff));
			}
		}
	};

	public void bindButton(View parent, int resId, int value) {
		// Non-positive values are not bound, which keeps 0 free as the "not bound" result of
		// buttonValues.get.
		if (value > 0) {
			parent.findViewById(resId).setOnClickListener(buttonClickListener);
			buttonValues.put(resId, value);
		}
	}

	public void setPriceView(TextView priceView) {
		this.priceView = priceView;

		if (this.priceView != null) {
			priceView.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// Recomputes the amount with the selected button's divisor whenever the source
				// number changes.
				public void afterTextChanged(Editable s) {
					if (selectedButton != null) {
						fillAmount(buttonValues.get(selectedButton.getId()));
					}
				}
			});
		}
	}

	public void setAmountEdit(EditText edit) {
		amountEdit = edit;

		// Tapping the amount field means the user will type, so any button selection is dropped.
		amountEdit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (selectedButton != null) {
					selectedButton
							.setBackgroundResource(R.drawable.t_trade_cangwei);
					selectedButton.setTextColor(QuoteColors.getColorById(R.color._328deb));
				}
				selectedButton = null;
			}
		});

		amountEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence oldText;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text written by fillAmount never counts as a user change.
				boolean isRealChange = !filling;
				CharSequence text = amountEdit.getText();
				if (text != null) {
					if (oldText == null) {
						isRealChange = false;
					}
					// A change that leaves the text identical to the snapshot taken in
					// beforeTextChanged is not treated as an edit.
					if (text.toString().equals(oldText.toString())) {
						isRealChange = false;
					}
				}

				// A real user edit no longer matches any button's share, so the selection is
				// cleared and restyled.
				if (isRealChange) {
					if (selectedButton != null) {
						selectedButton
								.setBackgroundResource(R.drawable.t_trade_cangwei);
						selectedButton.setTextColor(QuoteColors.getColorById(R.color._328deb));
					}
					selectedButton = null;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Snapshot compared against in onTextChanged.
				oldText = s.toString();
			}

			public void afterTextChanged(Editable s) {

			}

		});
	}

	/**
	 * 由外面传进来，做相应逻辑的配置的改变
	 * 
	 * @param mode
	 *            应用，MODE_FIRST,或MODE_SECOND的值
	 * */
	public void configure(int lotSize, String mode) {
		this.lotSize = lotSize;
		this.mode = mode;
	}

	/** 清除信息 */
	public void reset() {
		// Both steps are null-guarded so reset can run before the views or a selection exist.
		if (amountEdit != null) {
			amountEdit.setText("");
		}

		if (selectedButton != null) {
			selectedButton.setBackgroundResource(R.drawable.t_trade_cangwei);
			selectedButton.setTextColor(QuoteColors.getColorById(R.color._328deb));
			selectedButton = null;
		}
	}
}
