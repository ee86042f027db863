/*
 * Fills a grid with function buttons taken from the "desktop_function_wj" config entry, or from
 * "desktop_function" when that entry is empty. Each comma-separated "code:label" entry becomes a
 * button whose tag is a page code. Entries are dropped when malformed, when the service manager
 * says the code needs a requirement, or when createButtonForCode does not know the code. A tap
 * goes to the OnNineCaseSelectListener when one is set, and otherwise opens that page through
 * PageRouter.
 */
package com.wellebex.winner.home.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.components.NineCaseGridView;

import java.util.ArrayList;

public class HomeNinecaseWidget extends LinearLayout {
	/**
	 * Prebuilt buttons in config order; the adapter returns these same instances.
	 */
	private ArrayList<Button> buttons;
	private NineCaseGridView gridView;
	/**
	 * When set, it takes over navigation for every tap.
	 */
	OnNineCaseSelectListener caseListener;

	public void setCaseListener(OnNineCaseSelectListener listener) {
		caseListener = listener;
	}

	public HomeNinecaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public HomeNinecaseWidget(Context context) {
		super(context);
		initViews();
	}

	/**
	 * The code passed here becomes the tag that the click listener later routes on.
	 */
	private Button createButton(String name, int img, String code) {
		LayoutInflater factory = LayoutInflater.from(getContext());
		Button button = (Button) factory.inflate(
				R.layout.home_ninecase_button_item, null);

		button.setTag(code);
		button.setText(name);
		button.setCompoundDrawablesWithIntrinsicBounds(0, img, 0, 0);
		button.setOnClickListener(new NineCaseClickListener(this));
		return button;
	}

	/**
	 * Maps a config code to an icon and a tag; most codes keep their own code as the tag, "1-80"
	 * is tagged "1-21-4-1-4", and unknown codes return null.
	 */
	private Button createButtonForCode(String code, String back) {
		if (code.equals("1-7") ) {
			return createButton(back, R.drawable.t_home_zixuan, "1-7");
		} else if (code.equals("1-21")) {
			return createButton(back, R.drawable.t_home_trade, "1-21");
		} else if (code.equals("1-18")) {
			return createButton(back, R.drawable.t_home_zixun, "1-18");
		} else if (code.equals("1-83")) {
	
			return createButton(back, R.drawable.t_home_hangqing, "1-83");
		} else if (code.equals("1-80")) {
			return createButton(back, R.drawable.t_home_maidan, "1-21-4-1-4");
		} else if (code.equals("1-81")) {
			return createButton(back, R.drawable.t_home_jiaocheng, "1-81");
		} else if (code.equals("1-19")) {
			return createButton(back, R.drawable.t_home_help, "1-19");
		} else if (code.equals("1-82")) {
			return createButton(back, R.drawable.t_home_moni, "1-82");
		} else if (code.equals("1-14")) {
			return createButton(back, R.drawable.t_home_ganggu, "1-14");
		}else if (code.equals("1-13")) {
			return createButton(back, R.drawable.t_home_qihuo, "1-13");
		}else if (code.equals("1-84")) {
			return createButton(back, R.drawable.t_home_hold, "1-84");
		}else if (code.equals("1-85")) {
			return createButton(back, R.drawable.t_home_store, "1-85");
		}else if (code.equals("1-87")) {
			return createButton(back, R.drawable.t_home_store, "1-87");
		}else if (code.equals("1-89")) {
			return createButton(back, R.drawable.t_home_choice, "1-89");
		}else if (code.equals("1-88")) {
			return createButton(back, R.drawable.t_home_store, "1-88");
		}

		return null;
	}

	/**
	 * Reads the config at construction, so changes to the entry show only in widgets created
	 * afterwards.
	 */
	private void initViews() {
		LayoutInflater factory = LayoutInflater.from(getContext());
		final LinearLayout layout = (LinearLayout) factory.inflate(
				R.layout.home_ninecase_layout, this);
		gridView = (NineCaseGridView) layout.findViewById(R.id.ninecase);
		buttons = new ArrayList<Button>();
		String desktop = WinnerApplication.getInstance().getAppManager().getAppConfig()
				.getString("desktop_function_wj");
		// Falls back when the first entry is null or empty.
		if (TextUtils.isEmpty(desktop)) {
			desktop = WinnerApplication.getInstance().getAppManager().getAppConfig()
					.getString("desktop_function");
		}
		String[] codes = desktop.split(",");

		// Each entry has the form "code:label"
		for (int i = 0; i < codes.length; i++) {

			String s = codes[i];
			if (s == null || s.length() <= 0) {
				continue;
			}
			// "1-7:Favourites" gives tag "1-7" and label "Favourites"; "1-7:" splits to a single
			// part because Java drops trailing empty strings, so it is skipped; in "a:b:c" the
			// label is "b".
			if (s.split(":").length < 2) {
				continue;
			} else {
				String tag = s.split(":")[0];
				// Codes the service manager flags are left out of the grid.
				if (WinnerApplication.getInstance().getServiceManager()
						.isRequirementNeeded(tag) == true) {
					continue;
				}
				Button button = createButtonForCode(tag, s.split(":")[1]);
				if (button != null) {
					button.setCompoundDrawablePadding(15);
					if (null != button) {
						buttons.add(button);
					}
				}
			}
		}
		// The adapter holds the same list object, so the grid reflects the buttons gathered above.
		ButtonAdapter adapter = new ButtonAdapter(getContext(), buttons);
		gridView.setAdapter(adapter);
	}

	class ButtonAdapter extends BaseAdapter {

		private ArrayList<Button> buttonList;
		private Context context;

		public ButtonAdapter(Context context, ArrayList<Button> list) {
			super();
			buttonList = list;
			this.context = context;
		}

		/**
		 * Throws IndexOutOfBoundsException for a position outside the list.
		 */
		public Button getButton(int i) {
			if (buttonList == null) {
				return null;
			}
			return buttonList.get(i);
		}

		@Override
		public int getCount() {
			return buttonList == null ? 0 : buttonList.size();
		}

		@Override
		public Object getItem(int i) {
			return getButton(i);
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the item id.
			return i;
		}

		/**
		 * Returns the prebuilt Button for position i, so each cell keeps the tag and listener set
		 * in createButton.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			Button b;
			if (view == null) {
				b = new Button(context);
			}

			b = getButton(i);

			return b;
		}
	}

	/** Told of the function code of a tapped grid button. */
	public interface OnNineCaseSelectListener {
		void onNineCaseSelected(String code);
	}

	/** A tapped button hands its function code to the listener set, else opens that page. */
	static class NineCaseClickListener implements OnClickListener {
		private final HomeNinecaseWidget widget;

		NineCaseClickListener(HomeNinecaseWidget widget) {
			this.widget = widget;
		}

		@Override
		public void onClick(View v) {
			String code = (String) v.getTag();
			// A listener, when present, receives the code instead of navigation taking place.
			if (widget.caseListener != null) {
				widget.caseListener.onNineCaseSelected(code);
			} else {
				com.wellebex.winner.navigation.PageRouter.openPage(v.getContext(), code);
			}
		}
	}
}
