/*
 * Holds two pages in a ViewFlipper: a new-share calendar and a subscribed list. Header tabs "1"
 * (新股申购) and "2" (已申购) switch between them. onHeaderClick moves the flipper only when the
 * requested page is not already showing; otherwise the click goes to the base class.
 */
package com.wellebex.winner.quote.ipo;

import android.os.Bundle;
import android.widget.ViewFlipper;

import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.quote.ipo.view.IPOCalendarView;
import com.wellebex.winner.quote.ipo.view.IPOSubsrcribedView;
import com.wellebex.winner.trade.model.TypeName;

/**
 * IPO
 */
public class IPOActivity extends AbstractActivity {
	private ViewFlipper mViewFlipper;
	
	@Override
	public void onWellebexCreate(Bundle bundle) {
		this.mViewFlipper = new ViewFlipper(this);
		mViewFlipper.addView(new IPOCalendarView(this));
		mViewFlipper.addView(new IPOSubsrcribedView(this));
		setContentView(this.mViewFlipper);
	}
	
	@Override
	protected void createTitleView() {
		super.createTitleView();
		mHeaderView.setTabs(new TypeName[]{new TypeName("1", "新股申购"),new TypeName("2", "已申购")});
	}
	
	@Override
	public void onHeaderClick(String type) {
		// With two children, showPrevious from page 1 lands on page 0, and showNext from page 0
		// lands on page 1.
		if(type.equals("1") && this.mViewFlipper.getDisplayedChild() != 0){
			this.mViewFlipper.showPrevious();
		}else if(type.equals("2") && this.mViewFlipper.getDisplayedChild() != this.mViewFlipper.getChildCount() - 1){
			this.mViewFlipper.showNext();
		}else{
			super.onHeaderClick(type);
		}
	}
	
	@Override
	protected boolean needFlingFinish() {
		return false;
	}

	
}
