/*
 * Renders one fund-company row of the list. The constructor inflates the row layout into this view
 * and caches its three text views. bindData moves the FundCompanyRequest's cursor to the row's
 * position before reading the company name, fund count and company code.
 */
package com.wellebex.winner.quote.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.macs.FundCompanyRequest;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.views.DataSetTableView;

public class FundSituationView extends DataSetTableView {
	private TextView nameView;
	private TextView numView;
	private TextView codeView;

	public FundSituationView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fundsituation_list_item, this, true);
		nameView = (TextView) findViewById(R.id.fundcompanynameTv);
		numView = (TextView) findViewById(R.id.fundnumTv);
		codeView = (TextView) findViewById(R.id.fundcompanycode);
	}

	@Override
	public void bindData(BusiPacket ds, int position) {
		super.bindData(ds, position);
		FundCompanyRequest fundcompanys = (FundCompanyRequest) ds;
		// The packet is shared by all rows, so its cursor must be set here before any getter is
		// read.
		fundcompanys.setIndex(position);

		String name = fundcompanys.getCompanyName().trim();
		nameView.setText(name);

		String num = fundcompanys.getFundNum().trim();
		numView.setText(num);
		
		String fundcompanycode = fundcompanys.getCompanyCode().trim();
		codeView.setText(fundcompanycode);
	}

}
