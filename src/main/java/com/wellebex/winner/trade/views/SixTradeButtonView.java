/*
 * Adds a button to the six-value trade row. initViews inflates a button layout and fills the three
 * linear rows and six value views inherited from SixTradeView plus the button. bindButton then
 * sets up the button for a record and passes the record to the parent's bindData. Subclasses can
 * override canShowButton to hide the button for a record; in this class it always allows it.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.hsnet.maidanbao.R;

/**
 * @name SixTradeButtonView
 * @description 此角色主要用来在六角位置中加入按钮
 * 
 */
public class SixTradeButtonView extends SixTradeView {
	/** 按钮 */
	protected Button cancelButton;

	public SixTradeButtonView(Context context) {
		super(context);
	}

	/**
	 * Replaces the parent's layout, so this layout must contain every id looked up here, or that
	 * field is left null.
	 */
	@Override
	protected void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.trade_sixinfo_list_item_button, this, true);
		firstLinear = (LinearLayout) findViewById(R.id.sixinfo_firstlinear);
		secondLinear = (LinearLayout) findViewById(R.id.sixinfo_secondlinear);
		thirdLinear = (LinearLayout) findViewById(R.id.sixinfo_thirdlinear);
		valueViews[0] = (TextView) findViewById(R.id.tv0);
		valueViews[1] = (TextView) findViewById(R.id.tv1);
		valueViews[2] = (TextView) findViewById(R.id.tv2);
		valueViews[3] = (TextView) findViewById(R.id.tv3);
		valueViews[4] = (TextView) findViewById(R.id.tv4);
		valueViews[5] = (TextView) findViewById(R.id.tv5);
		cancelButton = (Button) findViewById(R.id.cancelBtn);
	}

	protected boolean canShowButton(BusiPacket packet){
		return true;
	}
	/**
	 * 生成一个按钮
	 * 
	 * @param packet
	 *            协议包
	 * @param index
	 *            协议包的索引
	 * @param buttonText
	 *            显示在按钮上的文字
	 * @param onClickListener
	 *            处理click事件的类
	 */
	public void bindButton(BusiPacket packet, int index, String buttonText, OnClickListener onClickListener) {
		// The index is set before canShowButton so that an override reads this row's record.
		packet.setIndex(index);
		if(canShowButton(packet)){
			cancelButton.setText(buttonText);
			// The index tag lets one shared listener tell which row was clicked, whether on the
			// button or on its parent layout.
			cancelButton.setTag(index);
			cancelButton.setOnClickListener(onClickListener);
			// 为外面的线性布局设置tag，用于点击时，同样可以触发onClick事件
			LinearLayout layout = (LinearLayout) cancelButton.getParent();
			layout.setTag(index);	
			layout.setOnClickListener(onClickListener);

			// Only a button disabled earlier by the else branch needs re-enabling, and it is made
			// visible again at the same time.
			if (!cancelButton.isEnabled()){
				cancelButton.setEnabled(true);
				cancelButton.setVisibility(View.VISIBLE);
			}
		}else{
			cancelButton.setEnabled(false);
			cancelButton.setVisibility(View.GONE);
		}
		super.bindData(packet, index);
	}
}
