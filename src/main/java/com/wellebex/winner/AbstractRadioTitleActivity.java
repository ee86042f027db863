/*
 * Base activity that builds one full-size page per tab into a single frame layout and, when
 * usesTabs() is true, fills a custom title bar with radio tab buttons. onWellebexCreate asks
 * getRadioCount() for the number of pages and createPage(i) for each one, and initTitle uses the
 * same count with getRadioTitle(i) for the button labels, so both must agree. The first tab is
 * clicked at the end of initTitle so a tab is selected from the start.
 */
package com.wellebex.winner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.TabButtonFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRadioTitleActivity extends AbstractActivity implements TitleTabsHost {
	
	private RadioGroup tabGroup;
	
	FrameLayout contentLayout;

	/**
	 * Holds the created pages in index order, so entry i belongs to tab i; a view that createPage
	 * returns twice is listed twice.
	 */
	List<View> pageViews = new ArrayList<View>();
	
	public abstract boolean usesTabs();
	
	private CompoundButton.OnCheckedChangeListener tabListener = new TabCheckListener(this);
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
        ViewGroup.LayoutParams layoutPrams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);

      contentLayout = new FrameLayout(AbstractRadioTitleActivity.this);
        contentLayout.setLayoutParams(layoutPrams);
        
        int count = getRadioCount();
        
        for (int i = 0; i < count; i++) {
        	View child = createPage(i);
        	
        	pageViews.add(child);
        	
        	// A view that createPage returns again is added to the frame only once; addView throws
        	// for a view that already has a parent.
        	if(contentLayout.indexOfChild(child) == -1) {
            	contentLayout.addView(child);
            	// Set after addView, so these fill-parent params replace whatever addView
            	// assigned.
            	child.setLayoutParams(childLayoutParams);
        	}
        }
        
        setContentView(contentLayout);
	}

	public abstract View createPage(int tabIndex);
	
	@Override
	protected void initTitle() {
		if (usesTabs()) {
			List<TypeName> list = new ArrayList<TypeName>();
			int count = getRadioCount();
			for (int i = 0; i < count; i++) {				
				String name = getRadioTitle(i);
				// The tab id is the index as text, e.g. "0", "1", "2" for three tabs.
				list.add(new TypeName(String.valueOf(i), name));
			}

			List<RadioButton> arr = TabButtonFactory.createTabButtons(this, list,	tabListener);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.winner_title_tabs);
			// The custom title is already set here, so with no buttons the bar shows but its home
			// button and tabs are left unwired.
			if (arr == null || arr.size() == 0)
				return;
			findViewById(R.id.home_button).setOnClickListener(titleClickListener);
			tabGroup = (RadioGroup) findViewById(R.id.title_tabs);
			for (int i = 0; i < arr.size(); i++) {
				tabGroup.addView(arr.get(i));
				
			}
			// The list is non-empty here, so child 0 exists; clicking it selects the first tab.
			tabGroup.getChildAt(0).performClick();
		} else {
			super.initTitle();
		}
	}
}
