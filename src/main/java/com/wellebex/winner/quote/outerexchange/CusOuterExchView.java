/*
 * Table row view for the foreign-exchange list. The constructor inflates the row layout into the
 * view itself and looks up its five text views. Binding is left entirely to DataSetTableView, and
 * nothing in this class writes to those views.
 */
package com.wellebex.winner.quote.outerexchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.views.DataSetTableView;

public class CusOuterExchView extends DataSetTableView {
	private TextView baseCodeView;
	private TextView baseNameView;
	private TextView rateView;
	private TextView localCodeView;
	private TextView localNameView;
	
	public CusOuterExchView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's views become children of this view, which is why
		// the findViewById calls below find them.
		inflater.inflate(R.layout.quote_outerexchange_list_item, this, true);
		baseNameView = (TextView) findViewById(R.id.basenameTv);
		baseCodeView = (TextView) findViewById(R.id.basecodeTv);
		localCodeView = (TextView) findViewById(R.id.tvlocalcode);
		localNameView = (TextView) findViewById(R.id.tvlocalname);
		rateView = (TextView) findViewById(R.id.rateTv);
	}
	
	@Override
	public void bindData(BusiPacket busiPacket, int index) {
		// Delegates to the base class with no extra handling.
		super.bindData(busiPacket, index);

	}
	
	
	
}
