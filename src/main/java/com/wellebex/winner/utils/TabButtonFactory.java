/*
 * Creates one RadioButton per TypeName and adds none of them to a parent. The caller places them
 * in a RadioGroup and reads a button's tag to learn which type is checked. Null tabs give an empty
 * list.
 */
package com.wellebex.winner.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.winner.trade.model.TypeName;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the title tab buttons: one equally wide radio button per entry, showing its name and
 * tagged with its type.
 */
public class TabButtonFactory {

	public static List<RadioButton> createTabButtons(Context context, List<TypeName> tabs,
			CompoundButton.OnCheckedChangeListener listener) {
		List<RadioButton> buttons = new ArrayList<RadioButton>();
		if (tabs == null) {
			return buttons;
		}
		for (TypeName tab : tabs) {
			RadioButton button = new RadioButton(context);
			// Removing the radio circle leaves only the centred text.
			button.setButtonDrawable(null);
			button.setGravity(Gravity.CENTER);
			button.setText(tab.getName());
			button.setTag(tab.getType());
			// Width 0 with weight 1 shares the group's width equally among the buttons; these are
			// RadioGroup layout params.
			button.setLayoutParams(new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			button.setOnCheckedChangeListener(listener);
			buttons.add(button);
		}
		return buttons;
	}
}
