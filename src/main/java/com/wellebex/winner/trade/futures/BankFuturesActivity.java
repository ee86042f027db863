/*
 * Runs a bank–futures transfer screen in either direction, chosen by the "key_bank" intent extra.
 * On create it asks the server for the linked banks through mHandler. The reply fills dataContent
 * and passwordRequire row by row and then rebuilds the bank spinner. Picking a bank rebuilds the
 * currency spinner from that bank's rows, sets passwordRequireType and shows or hides the password
 * rows. Submit checks the inputs, builds a FuturesBankTransferPacket and sends it, and mHandler
 * shows the result.
 */
package com.wellebex.winner.trade.futures;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesBankQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesBankTransferPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.MySoftKeyBoard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 期货【银期转账】 
 */
public class BankFuturesActivity extends AbstractActivity {

	private EditText mBankPwdET; // 银行查询密码
	private EditText mSecuritiesPwdET; // 资金密码
	private EditText mBalanceET; // 转账金额
	private Spinner mMoneyTypeSpinner;//币种选择列表
	private TableRow mBankPwdRow; // 银行密码框
	private TableRow mSecuPwdRow; // 资金密码框
	private Spinner mBankSpinner; // 银行分类
	private Button mBtnSubmit; // 转账提交
	/**
	 * Set once in onWellebexCreate from the intent extra, which defaults to true when absent; the
	 * title, the password codes and the transfer direction all follow it.
	 */
	private boolean isBankToFutures = false; // true：银行转期货；false：期货转银行
	private String fundAccount;
	/**
	 * Bank-to-futures codes are 0–3 and futures-to-bank codes are 4–7, so setDefaultPwd and the
	 * submit checks test different ranges for each direction.
	 */
	private int passwordRequireType; // 转账是否需要输入密码，0不需要，1需输入银行密码，2需输入资金密码，3需输入银行密码和资金密码；4-7为期货转银行时的对应值
	/**
	 * Holds currency codes that line up by position with the currency spinner's labels, so the
	 * selected position indexes straight into this list on submit.
	 */
	private List<String> curMoneyTypes=null;
	private String []bankName;
	private String []bankNum;
	private String []moneyType;
	/**
	 * One row per bank query result as {bank name, currency code, bank number}. A bank with
	 * several currencies appears in several rows. It stays null until the query reply arrives.
	 */
	private String [][]dataContent;
	/**
	 * Holds the raw "|"-separated flag string for each row, at the same index as the dataContent
	 * row.
	 */
	private String []passwordRequire;
	ScrollView scrollView;
	/**
	 * The title depends on isBankToFutures, so it reflects the intent extra only once
	 * onWellebexCreate has read it.
	 */
	@Override
	public CharSequence getCustomeTitle() {
		if (isBankToFutures) {
			return getResources().getString(R.string.fft_banktofutures);
		} else {
			return getResources().getString(R.string.fft_futurestobank);
		}
	}
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// Must run before loadViews and setBankInfo, because getPasswordRequire and the submit
		// handler branch on this flag.
		isBankToFutures = getIntent().getBooleanExtra("key_bank", true);
		setContentView(R.layout.trade_bank_activity);
		loadViews();
		setBankInfo();
		setSoftInputListener();
	}

	/**
	 * 设置小键盘补输入
	 */
	private void setSoftInputListener() {
		scrollView = (ScrollView) findViewById(R.id.sv);
		// Routes the two password fields and the amount field through the custom keypad; the
		// scroll view is passed so the keypad can work with the scrolling form.
		mSoftKeyBoardForEditText = new MySoftKeyBoard(this , 0);
		
		mSoftKeyBoardForEditText.setScrollView(scrollView);
		
		mSoftKeyBoardForEditText.bindEditText(mBankPwdET);
		mSoftKeyBoardForEditText.bindEditText(mSecuritiesPwdET);
		mSoftKeyBoardForEditText.bindEditText(mBalanceET);
	}

	/**
	 * 
	 * @Description 查询或设置银行列表
	 */
	private void setBankInfo() {		
		// Called twice. First with dataContent null, to start the query. Then again from mHandler
		// after the reply has filled dataContent, to build the spinner.
		if (dataContent==null) {
			showProgressDialog();
			 // The fund account is cached here, before any submit can happen, because the transfer
			 // packet reads this field.
			 fundAccount = WinnerApplication.getInstance().getDataManager().getCurrentSession().getInfoMap().get("fund_account");
			// The reply comes back to mHandler as function id 452.
			TradeRequests.queryByType("6", mHandler);
		}else if(dataContent.length==0){
			new CustomAlertDialog.Builder(this).setIcon(
					android.R.drawable.ic_dialog_alert).setNegativeButton(
					"关闭", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					}).setTitle("银期转账")
					.setMessage("您没有银期转账相关银行！请确认").createAndShow();
		} else {
			// A set removes duplicate bank names, since a bank appears once for each currency.
			// HashSet does not keep the server's order, so the spinner's order can differ from the
			// reply's.
			Set<String> set=new HashSet<String>();
			for(String[] strings :dataContent){
				set.add(strings[0]);
			}
			CharSequence bank[]=new CharSequence[set.size()];
			Iterator<String> iterator=set.iterator();
			int i=0;
			while(iterator.hasNext()){
				bank[i]=iterator.next();
				i++;
			}
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					BankFuturesActivity.this,
					android.R.layout.simple_spinner_item,bank);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mBankSpinner.setAdapter(adapter);
		}
		
	}

	/**
	 * 初始化views。
	 */
	private void loadViews() {
		// Until a bank is chosen, the currency spinner shows three fixed labels at positions 0–2,
		// matched to codes "0"–"2" in curMoneyTypes.
		mMoneyTypeSpinner=(Spinner)findViewById(R.id.moneytypespinner);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				BankFuturesActivity.this,
				android.R.layout.simple_spinner_item,new CharSequence[]{"人民币","美元","港币"});
		curMoneyTypes= new ArrayList<String>();
		curMoneyTypes.add("0");
		curMoneyTypes.add("1");
		curMoneyTypes.add("2");
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mMoneyTypeSpinner.setAdapter(adapter);
		
		mBankPwdET = (EditText) findViewById(R.id.bankpwd);
		mSecuritiesPwdET = (EditText) findViewById(R.id.securitiespwd);
		mBankPwdRow = (TableRow) findViewById(R.id.bankpwdRow);
		mSecuPwdRow = (TableRow) findViewById(R.id.securitiespwdRow);
		mBalanceET = (EditText) findViewById(R.id.balance);
		mBankSpinner = (Spinner) findViewById(R.id.bankTypeSpinner);
		// Each time a bank is picked, its currencies and password rule replace the previous ones;
		// nothing happens before dataContent is loaded.
		mBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (dataContent!=null) {
					// The bank is identified by the text of the chosen spinner row, which is the
					// bank name from dataContent[i][0].
					String bank=((TextView)view).getText().toString();
					List<String> curMoneyList= new ArrayList<String>();
					curMoneyTypes.clear();
					for(String[] strings :dataContent){
						if(bank.equals(strings[0])){
							// Known codes get a label, and any other code is shown as-is. For
							// example, "1" shows as 美元, and "5" shows as "5". The code itself goes
							// into curMoneyTypes at the same position.
							curMoneyList.add("0".equals(strings[1])?"人民币":"1".equals(strings[1])?"美元":"2".equals(strings[1])?"港币":strings[1]);
							curMoneyTypes.add(strings[1]);
						}
					}
					String moneyType[]=new String[curMoneyList.size()];
					curMoneyList.toArray(moneyType);
					ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
							BankFuturesActivity.this,
							android.R.layout.simple_spinner_item,moneyType);
					adapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					mMoneyTypeSpinner.setAdapter(adapter);
					// If several rows share this bank name, the last matching row's flags decide
					// passwordRequireType.
					for(int i=0;i<dataContent.length;i++){
						if(bank.equals(dataContent[i][0])){
							passwordRequireType=getPasswordRequire(passwordRequire[i]);
						}
					}
					// Runs after passwordRequireType is updated, so the visible password rows
					// match the newly chosen bank.
					setDefaultPwd();
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mBtnSubmit = (Button) findViewById(R.id.submit_ok_button);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String bankpwd = mBankPwdET.getText().toString(); // 银行密码
				String securitiepwd = mSecuritiesPwdET.getText().toString(); // 资金密码
				// Position of the chosen currency, later used as an index into curMoneyTypes.
				int moneytype=mMoneyTypeSpinner.getSelectedItemPosition();//币种
				if(moneytype==-1&&moneytype>curMoneyTypes.size()-1){
					WinnerUtils.showWarningDialog(BankFuturesActivity.this,"币种选择错误！");
					return;
				}
				int bankpositon=mBankSpinner.getSelectedItemPosition();
				if(bankpositon==-1){
					WinnerUtils.showWarningDialog(BankFuturesActivity.this,"银行选择错误！");
					return;
				}
				// An empty or non-numeric amount makes parseDouble throw, which shows the "amount
				// incorrect" warning.
				String money = mBalanceET.getText().toString(); // 转帐金额
				try{
					// Scaling by 1000 and testing divisibility by 10 checks for a third decimal
					// digit. For example, 12.34 becomes 12340 and passes, while 12.345 becomes
					// 12345, leaves remainder 5 and is rejected.
					Double d=Double.valueOf(Double.parseDouble(money));
					d=d*1000;
					if((d%10)!=0){
						WinnerUtils.showWarningDialog(BankFuturesActivity.this,"转账金额不能超过2位小数点");
						return;
					}
				}catch(NumberFormatException e){
					e.printStackTrace();
					WinnerUtils.showWarningDialog(BankFuturesActivity.this,"转账金额不正确！");
					return;
				}
				// The bank number is found by matching the shown bank name against every row; the
				// last matching row's number is kept. It stays null if no row matches.
				String currentBankName=((TextView)mBankSpinner.getSelectedView()).getText().toString();

				String bankNum = null;
				for(String[] strings:dataContent){
					bankNum=strings[0].equals(currentBankName)?strings[2]:bankNum;
				}
				String moneyTypeStr=curMoneyTypes.get(moneytype);
				// In each direction, only the passwords that the current code requires are checked
				// and set on the packet. Codes 0 and 4 match no branch, so the packet goes out
				// with no passwords.
				FuturesBankTransferPacket packet = new FuturesBankTransferPacket();
				// 银行转期货
				if (isBankToFutures) {
					// 需要输入银行密码
					if (passwordRequireType == 1) {
						packet.setBankPassword(bankpwd);
						if(bankpwd.trim().length()<=0){
							WinnerUtils.showToast("银行密码不能为空！");
							return;
						}
						// 需要输入资金密码
					} else if (passwordRequireType == 2) {
						if(securitiepwd.trim().length()<=0){
							WinnerUtils.showToast("资金密码不能为空！");
							return;
						}
						packet.setFundPassword(securitiepwd);
						// 需要输入银行密码/资金密码
					} else if (passwordRequireType == 3) {
						if(bankpwd.trim().length()<=0){
							WinnerUtils.showToast("银行密码不能为空！");
							return;
						}
						if(securitiepwd.trim().length()<=0){
							WinnerUtils.showToast("资金密码不能为空！");
							return;
						}
						packet.setBankPassword(bankpwd);
						packet.setFundPassword(securitiepwd);
					}
					// 期货转银行
				} else {
					// 需要输入银行密码
					if (passwordRequireType == 5) {
						if(bankpwd.trim().length()<=0){
							WinnerUtils.showToast("银行密码不能为空！");
							return;
						}
						packet.setBankPassword(bankpwd);
						// 需要输入资金密码
					} else if (passwordRequireType == 6) {
						if(securitiepwd.trim().length()<=0){
							WinnerUtils.showToast("资金密码不能为空！");
							return;
						}
						packet.setFundPassword(securitiepwd);
						// 需要输入银行密码/资金密码
					} else if (passwordRequireType == 7) {
						if(bankpwd.trim().length()<=0){
							WinnerUtils.showToast("银行密码不能为空！");
							return;
						}
						if(securitiepwd.trim().length()<=0){
							WinnerUtils.showToast("资金密码不能为空！");
							return;
						}
						packet.setBankPassword(bankpwd);
						packet.setFundPassword(securitiepwd);
					}
				}
				packet.setFundAccount(fundAccount);
				packet.setMoneyType(moneyTypeStr);
				packet.setBankNo(bankNum);
				// The amount is sent as the text the user typed, not the parsed double.
				packet.setTransferAmount(money);
				// The direction is "1" for bank to futures and "2" for futures to bank.
				packet.setTransferDirection(isBankToFutures ? "1" : "2");
				showProgressDialog();
				TradeRequests.sendPacket(packet, mHandler);
			}
		});

	}
	
	/**
	 * Receives the replies to both requests this screen sends and tells them apart by function id.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages whose obj is not a ResponseMessage are ignored and leave the progress
			// dialog showing.
			if(msg.obj != null && msg.obj instanceof ResponseMessage){
				dismissProgressDialog();//关闭进度条
				ResponseMessage response = (ResponseMessage) msg.obj;
				// Any non-zero return code shows the error and closes the screen when the dialog
				// is dismissed, whichever request it answered.
				if(response.getReturnCode() != 0){
					new CustomAlertDialog.Builder(BankFuturesActivity.this).
					setIcon(android.R.drawable.ic_dialog_alert ).
					setNegativeButton("关闭",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								finish();
							}
						}
					).setTitle("银期转账").setMessage(response.getErrorInfo()).createAndShow();
					
				}else{
					int packtype=response.getFunctionId();		//返回包类型
					byte[] data=response.getMessageBody();		//返回包内容
					// 452 is the bank list reply started by setBankInfo.
					if (packtype==452) {//查银行返回包
						FuturesBankQueryPacket queryPacket=new FuturesBankQueryPacket(data);
						String rownum=queryPacket.getErrorNo();
						int num=queryPacket.getRowCount();
						queryPacket.beforeFirst();
						// The rows are used only when there is at least one row and the error
						// number is empty or "0". Anything else shows the server's message, or a
						// default text, and then closes.
						if (num!=0&&(TextUtils.isEmpty(rownum)||rownum.equals("0"))) {
							dataContent=new String[num][3];
							bankName=new String[num];
							bankNum=new String[num];
							moneyType=new String[num];
							passwordRequire=new String[num];
							for(int i=0;i<num;i++){
								
								// beforeFirst was called above, so each nextRow moves to row i
								// before the getters read it.
								queryPacket.nextRow();
								dataContent[i][0]=queryPacket.getBankName();
								dataContent[i][1]=queryPacket.getMoneyType();
								dataContent[i][2]=queryPacket.getBankNo();	
								
								bankName[i]=queryPacket.getBankName();
								moneyType[i]=queryPacket.getMoneyType();
								String passwordReq=queryPacket.getPasswordRequireFlags();
								// Each row keeps its own flags; the selected bank's row decides
								// passwordRequireType.
								passwordRequire[i]=passwordReq;
							}
							// dataContent is now set, so this call fills the bank spinner. The
							// spinner's selection then triggers onItemSelected.
							setBankInfo();
						}else {
							String msgInfo=queryPacket.getErrorInfo();
							new CustomAlertDialog.Builder(BankFuturesActivity.this).setIcon(
									android.R.drawable.ic_dialog_alert).setNegativeButton(
									"关闭", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											finish();
										}
									}).setTitle("银期转账")
									.setMessage(TextUtils.isEmpty(msgInfo)?"您没有银期转账相关银行！请确认":msgInfo).createAndShow();
						}
					} else if (packtype==1011) {
						// 1011 is the reply to the transfer packet sent on submit.
						FuturesBankTransferPacket transferPacket=new FuturesBankTransferPacket(data);
						String succ=transferPacket.getErrorNo();
						// An error number of "0" means the request was accepted.
						if(succ.equals("0")) {
							new CustomAlertDialog.Builder(BankFuturesActivity.this).setIcon(
									android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null).setTitle("银期转账")
									.setMessage("转账申请已经提交！").createAndShow();
							// The inputs are cleared only on success, so after a failure the user
							// can retry without retyping.
							mSecuritiesPwdET.setText("");
							mBankPwdET.setText("");
							mBalanceET.setText("");
						} else {
							new CustomAlertDialog.Builder(BankFuturesActivity.this).
							setIcon(android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null).
							setTitle("银期转账").setMessage("转账失败！").createAndShow();
						}
					}

				}
			}
		};
	};
	
	
	
	public DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
		return mDialogButtonListener;
	}

	DialogInterface.OnClickListener mDialogButtonListener =new  DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
			default:
				break;
		    }
			
		}		
	};
	
	/**
	 *  
	 * @Description 按密码要求显示或隐藏密码框
	 */
	private void setDefaultPwd() {
		// Shows only the password rows that passwordRequireType asks for. A code outside the
		// current direction's range matches no branch, and the rows keep their current visibility.
		if (isBankToFutures) {
			//需要输入银行密码
			if (passwordRequireType == 1) {
				mBankPwdRow.setVisibility(View.VISIBLE);
				mSecuPwdRow.setVisibility(View.GONE);
			//需要输入资金密码
			} else if (passwordRequireType == 2) {
				mBankPwdRow.setVisibility(View.GONE);
				mSecuPwdRow.setVisibility(View.VISIBLE);
			// 需要输入银行密码/资金密码
			} else if (passwordRequireType == 3) {
				mBankPwdRow.setVisibility(View.VISIBLE);
				mSecuPwdRow.setVisibility(View.VISIBLE);
			//不需要密码	
			} else if (passwordRequireType == 0) {
				mBankPwdRow.setVisibility(View.GONE);
				mSecuPwdRow.setVisibility(View.GONE);
			}
		} else {
			// 需要输入银行密码
			if (passwordRequireType == 5) {
				mBankPwdRow.setVisibility(View.VISIBLE);
				mSecuPwdRow.setVisibility(View.GONE);
			// 需要输入资金密码
			} else if (passwordRequireType == 6) {
				mBankPwdRow.setVisibility(View.GONE);
				mSecuPwdRow.setVisibility(View.VISIBLE);
			// 需要输入银行密码/资金密码 
			} else if (passwordRequireType == 7) {
				mBankPwdRow.setVisibility(View.VISIBLE);
				mSecuPwdRow.setVisibility(View.VISIBLE);
			//不需要密码	
			} else if (passwordRequireType == 4) {
				mBankPwdRow.setVisibility(View.GONE);
				mSecuPwdRow.setVisibility(View.GONE);
			}
		}
	}
   /**
    * 
    * @Description 获取系统要求的密码参数
    * @param bankPwd 以“|”分隔的密码要求标志
    * @return 银行转期货：0不需要，1需输入银行密码,2需要输入资金密码,3需要输入两者；期货转银行：4不需要，5需输入银行密码,6需要输入资金密码,7需要输入两者
    */
	private int getPasswordRequire(String bankPwd) {
		// Turns one row's flag string into a passwordRequireType code. Fields 0 and 1 are the
		// bank-password and fund-password flags for bank to futures; fields 2 and 3 are the same
		// flags for futures to bank. For example, "1|0|0|1" gives 1 going bank to futures and 6
		// going futures to bank. An empty string gives 0.
		int pwdPara = 0;
		if (!TextUtils.isEmpty(bankPwd)) {
			// The "|" is escaped because split takes a regular expression, and an unescaped "|"
			// would split between every character.
			String[] pwds = bankPwd.split("\\|");
			//银期转账
			if (isBankToFutures) {
				if (pwds[0].equals("0") && pwds[1].equals("0")) {
					return pwdPara;
				} else if (pwds[0].equals("1") && pwds[1].equals("0")) {
					pwdPara = 1;
				} else if (pwds[0].equals("0") && pwds[1].equals("1")) {
					pwdPara = 2;
				} else if (pwds[0].equals("1") && pwds[1].equals("1")) {
					pwdPara = 3;
				}
			} else {
				//期银转账
				if (pwds[2].equals("0") && pwds[3].equals("0")) {
					// Futures to bank with neither flag set gives 4, not 0, so the result stays
					// inside the 4–7 range that setDefaultPwd and submit check for this direction.
					return 4;
				} else if (pwds[2].equals("1") && pwds[3].equals("0")) {
					pwdPara = 5;
				} else if (pwds[2].equals("0") && pwds[3].equals("1")) {
					pwdPara = 6;
				} else if (pwds[3].equals("1") && pwds[3].equals("1")) {
					pwdPara = 7;
				}
			}
		}
		// Flag combinations not matched above fall through to 0.
		return pwdPara;
	}

}
