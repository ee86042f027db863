/*
 * Renders one fund row of a company's fund list and shows a detail dialog for it. bindData points
 * the shared packet at the row's position and fills the name, code, value, status, total value and
 * risk level. It also tags the view, the row and the order button with that position. Tapping the
 * row reads the tag back and builds the dialog from the same packet. Total value and risk level
 * are hidden when function 1-29 is not added.
 */
package com.wellebex.winner.quote.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.macs.FundCompanyDetailPacket;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.DataSetTableView;

/**
 * 基金公司概览内容
 */
public class FundCompanyDetailView extends DataSetTableView{
    //基金名称
     private TextView nameView;
    //基金代码
     private TextView codeView;
    //基金净值
     private TextView priceView;
    //申购赎回状态
     private TextView stateView;
    //基金总值
     private TextView totalNavView;
    //风险等级
     private TextView riskLevelView; 
     //条目
     private TableRow row;
     //交易
     private Button orderButton;
	public FundCompanyDetailView(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the findViewById calls below search it.
        inflater.inflate(R.layout.funddetail_list_item, this, true);
        nameView = (TextView) findViewById(R.id.funddetailcompanynameTv);
        codeView = (TextView) findViewById(R.id.funddetailcompanycodeTv);
        priceView = (TextView) findViewById(R.id.funddetailcompanypriceTv);
        stateView = (TextView) findViewById(R.id.funddetailcompanystateTv);
        totalNavView = (TextView) findViewById(R.id.funddetailcompanystotalnavTv);
        riskLevelView = (TextView) findViewById(R.id.funddetailcompanysrisklevelTv);
        row = (TableRow) findViewById(R.id.funddetailcompanyRow);
        row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the list position stored by bindData.
				Integer pos = (Integer) v.getTag();
				showFundDetail(pos);
			}
		});
        if (!WinnerApplication.getInstance().getServiceManager().isFunctionAdded("1-29")) {
        	findViewById(R.id.fundtotalnavandsrisklevel).setVisibility(View.GONE);
        }
        orderButton = (Button) findViewById(R.id.order);
        orderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	private void updateOrderButton(Button orderButton) {
		// This is the same label rule as in bindData: an empty fund code gives the order button
		// the text 交易.
		if ("".equals(((FundCompanyDetailPacket) dataSet).getFundCode())) {
			orderButton.setText("交易");
		}
	}

	/**基金详情
	 * @param pos
	 */
	private void showFundDetail(int pos) {
		final Context context = getContext();
		FundCompanyDetailPacket fundDetail = (FundCompanyDetailPacket) dataSet;
		// setIndex selects the tapped row, as bindData does, before the getters below read its
		// fields.
		fundDetail.setIndex(pos);
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context).setTitle("基金详情");
		// The dialog content is inflated fresh on each tap from the fund_detail layout.
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fund_detail, null);	
		((TextView)view.findViewById(R.id.TV_fund_name_value)).setText(fundDetail.getFundName());
		((TextView)view.findViewById(R.id.TV_fund_code_value)).setText(fundDetail.getFundCode());
		((TextView)view.findViewById(R.id.TV_fund_nav_value)).setText(fundDetail.getNav());
		// A blank total value hides its whole row rather than showing an empty field.
		if (WinnerUtils.isBlank((CharSequence) fundDetail.getTotalNav())) {
			view.findViewById(R.id.total_nav_row).setVisibility(GONE);
		} else {
			((TextView)view.findViewById(R.id.TV_fund_total_nav_value)).setText(fundDetail.getTotalNav());
		}
		
		((TextView)view.findViewById(R.id.TV_fund_status_value)).setText(fundDetail.getStatus());
		((TextView)view.findViewById(R.id.TV_fund_risklevel_value)).setText(fundDetail.getRiskLevel());
		((TextView)view.findViewById(R.id.TV_fund_risklevel_name_value)).setText(fundDetail.getRiskLevelName());
		builder.setCustomView(view);
		builder.setNegativeButton("关闭", null);
		builder.createAndShow();
	}
	
	@Override
	public void bindData(BusiPacket packet, int position) {
		super.bindData(packet, position);
        setTag(position);
		FundCompanyDetailPacket dataUnit = (FundCompanyDetailPacket) packet;
		// setIndex must come before the getters so they read this position's values.
		dataUnit.setIndex(position);
		this.nameView.setText(dataUnit.getFundName().trim());
		this.codeView.setText(dataUnit.getFundCode().trim());
		this.priceView.setText(dataUnit.getNav().trim());
		this.stateView.setText(dataUnit.getStatus().trim());
		this.totalNavView.setText(dataUnit.getTotalNav().trim());
		this.riskLevelView.setText(dataUnit.getRiskLevelName().trim());
		// Tagging the button and row with the position lets their click handlers find this row's
		// data.
		orderButton.setTag(position);
		// An empty fund code sets the button label to 交易; otherwise the layout's own label stays.
		if ("".equals(((FundCompanyDetailPacket) packet).getFundCode())) {
			orderButton.setText("交易");
		}
		row.setTag(position);
	}
}
