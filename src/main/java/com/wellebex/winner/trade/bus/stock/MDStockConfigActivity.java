/*
 * Lets the user edit four order settings and save them to the server: a price offset from 0 to 10,
 * an expiry in days, an entrust-way choice and an effective-price choice. On create the form gets
 * defaults (offset 3, first spinner entry). Cached OrderParams are then loaded asynchronously
 * through StockInfoLoader, and updateUI overwrites the form with them. The header "ok" button runs
 * saveConfig, which validates the offset and sends a MaidanParamSetting packet of four
 * comma-joined names and values. On success, confirming the dialog writes the new params to the
 * cache and closes the page.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ResultCallback;
import com.wellebex.winner.cache.StockInfoLoader;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.mdb.MaidanParamSetting;
import com.wellebex.winner.tools.DecimalInputWatcher;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;

import java.util.Arrays;
import java.util.List;

/**
 * 设置页面
 */
public class MDStockConfigActivity extends AbstractActivity {
	private EditText declineET;
	private View offsetLayout;
	private Spinner validityView;
	/**
	 * Built by saveConfig and written to the cache only after the server reports success and the
	 * user confirms the dialog.
	 */
	private OrderParams mdconfig;
	/**
	 * Taken from the loader in onWellebexCreate and reused as the putValue key after a successful
	 * save.
	 */
	private String cacheKey;
	private RadioGroup entrustWayRadioGroup;
	private RadioGroup effectiveRadioGroup;

	/**
	 * Spinner options in display order; getType is the day count sent as the expiry. updateUI
	 * finds the cached entry by building a TypeName with an empty name, so it relies on TypeName
	 * equality.
	 */
	private final List<TypeName> TypeNames = Arrays.asList(new TypeName("365", "365天"),
			new TypeName("120", "120天"), new TypeName("30", "30天"), new TypeName("7", "7天"),
			new TypeName("1", "1天"));

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {

		setContentView(R.layout.mdstockconfig);
		declineET = (EditText) findViewById(R.id.decline_et);
		offsetLayout = findViewById(R.id.offset_layout);
		validityView = (Spinner) findViewById(R.id.validity);
		entrustWayRadioGroup = (RadioGroup) findViewById(R.id.maidan_entrust_rg);
		effectiveRadioGroup = (RadioGroup) findViewById(R.id.maidan_effective_rg);
		// Tapping the offset row focuses the input and opens the soft keyboard.
		offsetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				declineET.requestFocus();
				InputMethodManager imm = (InputMethodManager) declineET.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(declineET, 0);
			}
		});

		// Default offset of 3, shown until the cached config arrives; the cursor goes to the end.
		declineET.setText(3+"");
		declineET.setSelection(declineET.length());
		ArrayAdapter<TypeName> adapter = new ArrayAdapter<TypeName>(this, R.layout.winner_spinner_item_blue, TypeNames);
		adapter.setDropDownViewResource(R.layout.winner_spinner_dropdown_item_blue);
		validityView.setAdapter(adapter);
		validityView.setSelection(0);

		String openid = user.getString("hs_openid");
		// is_moni defaults to false when the intent lacks the extra.
		boolean isMoni = getIntent().getBooleanExtra("is_moni", false);
		StockInfoLoader loader = new StockInfoLoader(openid, isMoni);
		loader.setActive(true);
		cacheKey = loader.cacheKey();
		// updateUI posts its work with runOnUiThread, so the thread this callback runs on does not
		// matter.
		cache.loadAsync(loader, new ResultCallback<OrderParams>() {
			@Override
			public void onResult(int i, OrderParams configData) {
				updateUI(configData);
			}
		});

		// Caps typed input at 10.0; saveConfig checks the text again before sending.
		DecimalInputWatcher decimalInputWatcher = new DecimalInputWatcher(1, 2);
		decimalInputWatcher.setMaxValue(10.0f);
		declineET.addTextChangedListener(decimalInputWatcher);
	}

	@Override
	public void createTitleView() {
		super.createTitleView();
		mHeaderView.addButtons(1, new TypeName[] { new TypeName("ok", "完成")});
	}

	@Override
	public void onHeaderClick(String tag) {
		if (tag.equals("ok")) {
			saveConfig();
		} else
			super.onHeaderClick(tag);
	}

	private void updateUI(final OrderParams config) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same field mapping as saveConfig: stockCode holds the offset, stockName the
				// expiry days, price the entrust way, and priceType the effective price.
				declineET.setText(config.getStockCode());
				declineET.setSelection(declineET.length());
				TypeName configTypeName = new TypeName(config.getStockName(), "");
				int index = TypeNames.indexOf(configTypeName);
				validityView.setSelection(index);
				// A value of "1" selects the custom button; any other value selects the default
				// one.
				if(config.getPrice().equals("1")){
					entrustWayRadioGroup.check(R.id.maidan_entrust_custom_rb);
				}else{
					entrustWayRadioGroup.check(R.id.maidan_entrust_default_rb);
				}
				if(config.getPriceType().equals("1")){
					effectiveRadioGroup.check(R.id.maidan_effective_custom_rb);
				}else{
					effectiveRadioGroup.check(R.id.maidan_effective_default_rb);
				}
			}
		});
	}

	private void saveConfig() {
		String decline = declineET.getText().toString();
		// Rejects empty text, values above 10, and leading zeros. For example, "0" and "10" pass,
		// while "11" and "05" fail.
		if (TextUtils.isEmpty(decline)
				|| Integer.parseInt(decline) > 10
				|| ("0".equals(decline) == false && decline.startsWith("0"))){
			showToast("偏差值应该是0~10的整数");
			return;
		}

		TypeName current = (TypeName) validityView.getSelectedItem();
		String entrustWay= "";
		int entrustWayID = entrustWayRadioGroup.getCheckedRadioButtonId();
		// Default maps to "2" and custom to "1"; with neither button checked the value stays
		// empty.
		if(R.id.maidan_entrust_default_rb == entrustWayID){
			entrustWay = "2";
		}else if(R.id.maidan_entrust_custom_rb == entrustWayID){
			entrustWay = "1";
		}
		
		String priceType = "";
		int priceTypeID = effectiveRadioGroup.getCheckedRadioButtonId();
		if(R.id.maidan_effective_default_rb == priceTypeID){
			priceType = "2";
		}else if(R.id.maidan_effective_custom_rb == priceTypeID){
			priceType = "1";
		}
		
		mdconfig = new OrderParams();
		mdconfig.setStockCode(decline);
		mdconfig.setStockName(current.getType());
		mdconfig.setPrice(entrustWay);
		mdconfig.setPriceType(priceType);
		showProgressDialog();
		MaidanParamSetting packet = new MaidanParamSetting();
		packet.setHsOpenid(user.getString("hs_openid"));
		packet.setParamName(String.format("%s,%s,%s,%s",
				MaidanParamSetting.PARAM_ENTRUST_PRICE_OFFSET,
				MaidanParamSetting.PARAM_EXPIRY_DAY,
				MaidanParamSetting.PARAM_ENTRUST_WAY_SWITCH,
				MaidanParamSetting.PARAM_EFFECTIVE_PRICE));
		// Values follow the name order, so the defaults send "3,365,2,2".
		packet.setParamValue(String.format("%s,%s,%s,%s",
				decline,current.getType(),entrustWay,priceType));
		// The moni flag comes from whether the current session has a logout pending.
		packet.setMoni(WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending());
		ConnectionManager2.getInstance().sendRequest(packet, networklistener);

	}

	private ResponseHandler networklistener = new ResponseHandler() {

		@Override
		public void onResponse(ResponseMessage message) {
			// The progress dialog is dismissed on both success and failure.
			dismissProgressDialog();
			if (message.getErrorCode() == 0){
				WinnerUtils.showWarningDialogWithListener(MDStockConfigActivity.this, "保存埋单设置成功", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mdconfig != null){
							// The cache is written only when the user confirms the success dialog,
							// just before the page closes.
							cache.putValue(cacheKey, mdconfig);
						}
						finish();
					}
				});
			}else{
				showToast("保存埋单设置失败");
			}
		}
	};
}
