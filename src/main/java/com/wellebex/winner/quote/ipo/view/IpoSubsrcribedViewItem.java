/*
 * Single list row for an IPO: it inflates its layout, shows the name with the subscribe code, and
 * styles a four-step progress bar from the item's status. A status of 0 to 3 marks earlier steps
 * as passed and the status step as current. The connecting lines before that step are marked
 * reached. Later steps and lines are not touched, so they keep whatever the layout gives them.
 */
package com.wellebex.winner.quote.ipo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

public class IpoSubsrcribedViewItem extends LinearLayout {

	public IpoSubsrcribedViewItem(Context context, IPOSubscribeItem item) {
		super(context);
		setupViews(item);
	}
	/**
	 * Inflation must come first, because both helpers look up child views with findViewById.
	 */
	private void setupViews(IPOSubscribeItem item) {
		
		LayoutInflater.from(getContext()).inflate(R.layout.ipo_subsrcribed_view_item, this);
		applyStatusStyle(item);
		bindStockName(item);
	}
	// step level: 0 not reached, 1 current step, 2 passed step; line level 1 marks a reached segment
	private void applyStatusStyle(IPOSubscribeItem item) {
		TextView shen = (TextView) findViewById(R.id.shen);
		TextView pei = (TextView) findViewById(R.id.pei);
		TextView zhong = (TextView) findViewById(R.id.zhong);
		TextView shang = (TextView) findViewById(R.id.shang);
		View shenLine = findViewById(R.id.shen_line);
		View peiLine = findViewById(R.id.pei_line);
		View zhongLine = findViewById(R.id.zhong_line);
		// For status 2, shen and pei get level 2, zhong gets level 1, and shen_line and pei_line
		// get level 1. shang and zhong_line stay as inflated. A status outside 0 to 3 changes
		// nothing.
		if(item.getStatus()==0){
			setStepStyle(shen, 1);
		}else if(item.getStatus()==1){
			setStepStyle(shen, 2);
			setStepStyle(pei, 1);
			
			setLineStyle(shenLine, 1);
		}else if(item.getStatus()==2){
			setStepStyle(shen, 2);
			setStepStyle(pei, 2);
			setStepStyle(zhong, 1);
			
			setLineStyle(shenLine, 1);
			setLineStyle(peiLine, 1);
		}else if(item.getStatus()==3){
			setStepStyle(shen, 2);
			setStepStyle(pei, 2);
			setStepStyle(zhong, 2);
			setStepStyle(shang, 1);
			
			setLineStyle(shenLine, 1);
			setLineStyle(peiLine, 1);
			setLineStyle(zhongLine, 1);
		}
	}
	private void bindStockName(IPOSubscribeItem item) {
		// The name id is taken from the quotationbase R class, not from this package's R.
		TextView name = (TextView) findViewById(com.wellebex.quotationbase.R.id.name);
		name.setText(item.getStockName() + "("+item.getSubscribeCode()+")");
	}
	/**
	 * Colors are packed ARGB ints. Level 1 uses the same color as a reached line, so the current
	 * step matches the lines leading to it. Unknown levels change nothing.
	 */
	private void setStepStyle(TextView view,int level){
		switch (level) {
		case 0:
			view.setTextColor(-10000535);
			view.setBackgroundResource(R.drawable.process_unfinished);
			break;
		case 1:
			view.setTextColor(-10444545);
			view.setBackgroundResource(R.drawable.process_finished);
			break;
		case 2:
			view.setTextColor(-1);
			view.setBackgroundResource(R.drawable.process_doing);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Only the background color changes here; no drawable is set for lines.
	 */
	private void setLineStyle(View view,int level){
		switch (level) {
		case 0:
			view.setBackgroundColor(-10000535);
			break;
		case 1:
			view.setBackgroundColor(-10444545);
			break;
		default:
			break;
		}
		
	}

}
