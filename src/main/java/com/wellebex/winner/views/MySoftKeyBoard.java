/*
 * Provides an in-app soft keyboard shown in a PopupWindow, with number, letter and symbol panels,
 * in one of two modes. In normal mode the keys type into whichever EditText has focus. In search
 * mode the popup also holds a search box and a stock result list. Text in the search box schedules
 * a delayed query on requestHandler, whose responses build stockList and the list adapter. An
 * empty search box shows the search history from MyStockManager instead, and searchResultHandler
 * fills in the names of those entries. show() builds the popup through createPopup and binds every
 * key before any key can be pressed, and the popup's dismiss listener undoes the layout changes
 * and unregisters from MyStockManager.
 */
package com.wellebex.winner.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockQuery;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.packet.quote.StockListPacket;
import com.wellebex.winner.packet.quote.StockQuotePacket;
import com.wellebex.winner.quote.stockdetail.StockDetailActivity;
import com.wellebex.winner.quote.tdc.base.ItemHolder;
import com.wellebex.winner.quote.tdc.data.QuoteStockData;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.activity.login.LoginActivity;
import com.wellebex.winner.utils.CodeInfoUtil;
import com.wellebex.winner.utils.MyStockManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with MyStockManager as a stock change listener in showSearchPanel and removed on
 * dismiss, so onAdd can refresh the result rows while the search popup is open.
 */
public class MySoftKeyBoard implements MyStockManager.StockChangeListener{

	public static final int MODE_NORMAL = 0;

	/**
	 * Label shown on a result row whose stock MyStockManager already contains; the row's add
	 * button is hidden at the same time.
	 */
	private static final String ADDED_TEXT = "已添加";

	public static final int MODE_SEARCH = 1;

	public static final int ANIM_DIALOG = android.R.style.Animation_Dialog;

	public static final int ANIM_TOAST = android.R.style.Animation_Toast;

	public static final int ANIM_TRANSLUCENT = android.R.style.Animation_Translucent;

	private static final int ANIM_INPUT_METHOD = android.R.style.Animation_InputMethod;

	public static final int ANIM_ACTIVITY = android.R.style.Animation_Activity;

	/**
	 * Used as the maximum row count of each MacsStockQuery sent for the search box.
	 */
	public static final int PAGE_SIZE = 20;



	private PopupWindow popupWindow;//弹出的软键盘

	private Activity activity;

	private int screenWidth,screenHeight;//屏幕高度和宽度

	/**
	 * Set by the touch listener from bindEditText; showNormalPanel anchors the popup on it and
	 * updateDotKey reads its input type, so both need a bound field to have been touched first.
	 */
	private EditText currentEditText;//当前获取焦点的组件，代表操作的组件，比如EdeitText

	private int popupWidth,popupHeight;//popupWindow的宽度和高度

	private KeyboardListener keyboardListener;

	private static final String SYMBOL_SWITCH_LABEL = "#+=";

	private static final String DOT_LABEL = ".";

	private InputPositionListener inputPositionListener;

	//要弹出键盘，需要有scrollview来当作容器
	private ScrollView scrollView = null;

	/**
	 * Height given to the scroll view or login root layout while the keyboard shows. Example:
	 * screenHeight 1920, popup 215dp = 645 px and 70dp = 210 px at 3x density gives 1920 - 645 -
	 * 210 = 1065.
	 */
	private int keyboardOffset;

	/**
	 * Chooses the inflated layout, the popup height, the popup's focusability and whether search
	 * history is shown.
	 */
	private int mode = MODE_NORMAL;

	LinearLayout.LayoutParams scrollLayoutParams;

	/**
	 * Original root layout params on the login screen; non-null means the root is shrunk and not
	 * yet restored, so a second show() keeps the first saved value, and onDismiss restores it and
	 * sets it back to null.
	 */
	FrameLayout.LayoutParams savedLayoutParams;

	private EditText codeEditText;

	private Button clearSearchButton;

	/**
	 * History entries parsed from MyStockManager; the name responses on searchResultHandler update
	 * these objects in place and then notify the adapter.
	 */
	private List<WinnerCodeInfo> stockInfoList = new ArrayList<WinnerCodeInfo>();

	/**
	 * Current search results: replaced on each accepted search response, appended to by
	 * StockListPacket responses, and set to null when a search finds nothing.
	 */
	private List<WinnerCodeInfo> stockList;

	/**
	 * Uses the dialog animation when the platform release string starts with "1.", and the
	 * input-method animation otherwise.
	 */
	private int animStyle = Build.VERSION.RELEASE.startsWith("1.") ? ANIM_DIALOG : ANIM_INPUT_METHOD;

	private ListView resultList;

	private SearchResultAdapter searchAdapter;

	private TextView emptyView;

	private Button homeButton;

	private View footerView;
	private View footerContainer;

	/**
	 * Maps a search request id to its query text; it is cleared before each new entry, so it holds
	 * at most one request.
	 */
	private SparseArray<String> pendingRequests = new SparseArray<String>();

	ViewGroup keyboardContainer;

	/**
	 * True only while show() runs; showSearchHistory rebuilds the adapter when this is set even if
	 * one already exists.
	 */
	private boolean updatingLayout = false;

	private int statusBarTop;

	/**
	 * Ninety key views filled by bindKeyViews in a fixed order: slots 0-72 hold character keys and
	 * 73-89 hold control keys. bindKeyListeners and toggleLetterCase index by these positions, so
	 * the order must not change.
	 */
	View[] keyViews;

	ImageButton imageButton;

	ImageButton secondImageButton;

	HashMap<String, List<String>> categoryMap;

	private boolean resultsPending = false;

	/**********************************click listeners*****************************************/

	// default click event listener for each key
	private android.view.View.OnClickListener keyClickListener = new android.view.View.OnClickListener() {

		// Inserts the key's current label text, so letter keys type whichever case
		// toggleLetterCase last displayed.
		public void onClick(android.view.View view) {
			if (view instanceof TextView) {
				String keyCode = ((TextView) view).getText().toString();
				if (keyCode != null) {
					insertText(keyCode);
				}
			}
		}
	};

	// shared click event listener for control keys
	private android.view.View.OnClickListener controlClickListener = new android.view.View.OnClickListener() {

		// Dispatches control keys by view id; several ids on different panels share one action.
		public void onClick(android.view.View view) {
			switch (view.getId()) {
			// Notifies the listener before hiding, so the callback runs while the popup is still
			// shown.
			case com.wellebex.quotationbase.R.id.home_button:
					if(keyboardListener != null)
					keyboardListener.onHomeClicked();
					hide();
				break;
			// for case of toggle between 123 keyboard and abc keyboard
			case R.id.char_123:
			case R.id.char_abc:
			case R.id.eng_123:
			case R.id.eng_char:
			case R.id.num_abc:
				switchPanel(view.getId());
				break;
			// delete key
			case R.id.char_delete:
			case R.id.eng_delete:
			case R.id.num_delete:
				deleteChar();
				break;
			// click enter key
			case R.id.char_enter:
			case R.id.eng_enter:
			case R.id.num_enter:
				onEnterKey();
				break;
			// for case of toggle between letter uppercase and lowercase
			case R.id.eng_shift:
				toggleLetterCase();
				break;
			case R.id.eng_blank_space:
				insertText(" ");
				break;
			// hide keyboard
			case R.id.eng_hide:
			case R.id.num_hide:
				hideKeyboardDelayed();
				break;
			// The tag is written by updateDotKey: a dot, null or empty tag types '.', while the
			// symbol-switch tag opens the symbol panel through switchPanel's num_point branch.
			case R.id.num_point:  //特殊处理小数点符号
				Object pointLabel = view.getTag();
				if(pointLabel==null || (pointLabel.toString()).length()==0 || pointLabel.equals(DOT_LABEL)){
					insertText(".");
				} else{ //切到#+=符号键盘
					switchPanel(view.getId());
				}
				break;
			case R.id.num_clear:
				// Clearing in search mode also drops searchAdapter, so showSearchHistory rebuilds
				// the list from stored history instead of only posting its delayed re-attach
				// message.
				if(mode==MODE_SEARCH){  //在搜索模式下，清空按钮表示清空搜索编辑框
					if(codeEditText!=null){
						codeEditText.setText("");
						if(resultList!=null)
							resultList.setAdapter(null);
					}
					if(resultList!=null)
					resultList.setAdapter(null);
					searchAdapter = null;
					showSearchHistory();
				} else{
					// In normal mode only the field last bound through bindEditText is cleared,
					// not the view that currently has focus.
					if(currentEditText!=null)
						currentEditText.setText("");
				}
				break;
			}
		}
	};

	View.OnLongClickListener longClickListener = new View.OnLongClickListener(){

		@Override
		public boolean onLongClick(View view) {
			// Clears the focused field, or the search box whenever useSearchBox is set, because in
			// search mode the focused view can differ from the search box.
			View focusView = activity.getCurrentFocus();
			//HACK处理搜索模式下，长按动作会获取不到焦点，直接搜索框
			if(useSearchBox){
				focusView = codeEditText;
			}

			if(focusView instanceof EditText){
				((EditText)focusView).setText("");
			}

			if(useSearchBox)
			resultList.setAdapter(null);

			return true;
		}
	};

	/**
	 * Receives three kinds of message: what 1 re-attaches the existing history adapter, a
	 * StockQuotePacket.functionId message carries an ItemHolder with names by code type, and a
	 * ResponseMessage with function id 1039 carries names by market type.
	 */
	Handler searchResultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages without an object are ignored; showSearchHistory sets obj to 1 so its what
			// 1 message passes this check.
			if(msg.obj==null){
				return;
			} else{
				if(msg.what==1){
					if(resultList!=null && searchAdapter!=null){
							searchResultHandler.post(new Runnable() {

								@Override
								public void run() {
									// With history rows the footer holding the clear action is
									// shown; with none, the empty view shows the no-history text
									// instead.
									if(searchAdapter.getCount() > 0){
										resultList.setFooterDividersEnabled(true);
										footerContainer.setVisibility(View.VISIBLE);
										emptyView.setVisibility(View.GONE);
									} else {
										footerContainer.setVisibility(View.GONE);
										emptyView.setText("您还没有搜索历史");
										emptyView.setVisibility(View.VISIBLE);
									}
									resultList.setAdapter(searchAdapter);
								}
							});
					}
				} else if(msg.what==StockQuotePacket.functionId){
					// Each returned stock renames every history entry with the same code and code
					// type, and the adapter is notified once per returned stock.
					StockQuotePacket packet = new StockQuotePacket((ItemHolder)msg.obj);
					List<QuoteStockData> stocks = packet.getStockDataList();
					if(stocks==null || stocks.size()==0){
						return;
					}
					for(int i=0;i<stocks.size();i++){
						QuoteStockData stock = stocks.get(i);
						for(int j=0;j<stockInfoList.size();j++){
							WinnerCodeInfo info = stockInfoList.get(j);
							if(info.getCode().equals(stock.getCode()) && info.getCodeType().equals(stock.getCodeType())){
								info.setName(stock.getName());
							}
						}
						searchAdapter.notifyDataSetChanged();
					}

				}  else if(msg.obj instanceof ResponseMessage){
					ResponseMessage respMsg = (ResponseMessage) msg.obj;
					switch(respMsg.getFunctionId()){
					case 1039:
						StockQuote quote = new StockQuote(respMsg.getMessageBody());
						for(int i=0;i<stockInfoList.size();i++){
							WinnerCodeInfo info = stockInfoList.get(i);
							// quote.select positions the quote on the entry's code and market; the
							// name is replaced only when the returned text is non-empty, so a
							// missing name keeps the stored one.
							if(quote.select(new CodeInfo(info.getCode(),info.getMarketType()))){
								String obj = quote.getStockName();
								if (obj != null) {
									String temp = String.valueOf(obj);
									if(!TextUtils.isEmpty(temp)){
										info.setName(temp);
									}
								}
							}
						}
						// The adapter is notified through runOnUiThread so the list redraws on the
						// UI thread.
						activity.runOnUiThread(new Runnable(){

							@Override
							public void run() {
								searchAdapter.notifyDataSetChanged();
							}
						});
						break;
					}
				}
			}
		}
		
	};

	/**************************************search views********************************************/



	Handler requestHandler = new Handler(){
		// Handles the delayed search trigger from scheduleSearch, the responses to the search and
		// quote requests, and StockListPacket results delivered as an ItemHolder.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj==null) return;
			// Message what -2 is the debounced search from scheduleSearch; the returned id is
			// stored in requestId so only the newest search response is accepted.
			if(msg.what==-2){ //Handle search box text change event, search stocks
				String text = (String) msg.obj;
				MacsStockQuery packet = new MacsStockQuery();
				packet.setStockCode(text);
				packet.setMaxRows(PAGE_SIZE);
				packet.setStockType(256L);
				requestId = ConnectionManager2.getInstance().sendBusiness(packet,this);
				pendingRequests.clear();
				pendingRequests.put(requestId,text);
			} else if(msg.obj instanceof ResponseMessage){
				ResponseMessage respMsg = (ResponseMessage) msg.obj;
				// A non-zero error code only shows the error text as a toast; no list state
				// changes.
				if(respMsg.getErrorCode()!=0){
					WinnerUtils.showToast(respMsg.getErrorInfo());
				} else{
					switch(respMsg.getFunctionId()){
					case 200:  //stock search result
						// Responses whose event id is not the newest requestId are dropped.
						// Example: a search for "60" sent as id 5 and then "600" as id 6 leaves
						// only response 6 applied.
						if(respMsg.getEventId()==requestId){  //filter other requests results
							MacsStockQuery packet = new MacsStockQuery(respMsg.getMessageBody());

							// A single row with an empty name counts as no match: the list is
							// cleared, stockList becomes null, and searchStockInfo sends a
							// StockListPacket whose ItemHolder response can rebuild stockList.
							if(packet.getRowCount()==1 && "".equals(packet.getStockName())){
								requestHandler.post(new Runnable(){
									@Override
									public void run() {
										resultList.setAdapter(null);
									}
								});
								stockList = null;
								if(!resultsPending)
								searchStockInfo();
								break;
							}

							synchronized(pendingRequests){
								String text = pendingRequests.get(respMsg.getEventId());
								pendingRequests.remove(respMsg.getEventId());
							}
							// Otherwise the rows are copied into a new stockList and posted to the
							// list; requestStockNames then asks for function 1039 quotes on those
							// codes, and searchStockInfo requests more matches that are appended
							// later.
							stockList = new ArrayList<WinnerCodeInfo>(packet.getRowCount());
							while(packet.nextRow()){
								WinnerCodeInfo info = new WinnerCodeInfo(packet.getStockCode(),(int)packet.getCodeType());
								info.setName(packet.getStockName());
								stockList.add(info);
							}
							refreshResultList();
							requestStockNames(stockList);
							if(!resultsPending)
							searchStockInfo();
						}
						break;
					// The 1039 quote response sets the special mark only on search results without
					// a TDC code type, matched through CodeInfoUtil.toCodeInfo.
					case 1039: //stock info corresponding stockList
						StockQuote quote = new StockQuote(respMsg.getMessageBody());
						for(int i=0;stockList!=null && i<stockList.size();i++){
							WinnerCodeInfo info = stockList.get(i);
							if(info.getCodeType()!=null){
								//only codes without a TDC code type are queried here
								continue;
							}
							if(quote.select(CodeInfoUtil.toCodeInfo(info))){
								info.setSpecial(quote.getSpecialMark());
							}
						}
						break;
					}

				}
			} else if(msg.obj instanceof ItemHolder){  //stock name quotes
				ItemHolder holder = (ItemHolder) msg.obj;
				StockListPacket packet = new StockListPacket(holder);
				ArrayList<Stock> resultList = packet.getStocks();
				if(resultList==null || resultList.size()==0){
					return;
				}
				if(stockList==null){
					stockList = new ArrayList<WinnerCodeInfo>();
				}
				for(Stock stock:resultList){
					WinnerCodeInfo info = new WinnerCodeInfo(stock.getStockCode(),stock.getCodeType());
					info.setName(stock.getStockName());
					info.setSpecial(stock.getSpecialMarker());
					stockList.add(info);
				}
				refreshResultList();

			}
		}
	};



	private static final int WRAP_CONTENT = -2;

	/**
	 * Empty byte array used only as the monitor in refreshResultList.
	 */
	private Object resultLock = new byte[0];

	/**
	 * Only stores the activity and mode and computes sizes; the popup is created later by show().
	 */
	public MySoftKeyBoard(Activity activity,int mode){
		this.activity = activity;
		this.mode = mode;
		initScreenMetrics();
	}

	/**
	 * Normal mode uses a 215dp popup, and search mode covers the screen below the status bar top.
	 * The smart-bar reduction of 100 px is applied after keyboardOffset is computed, so the offset
	 * uses the unreduced height.
	 */
	private void initScreenMetrics(){
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		Rect contentRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(contentRect);
		statusBarTop = contentRect.top;
		popupWidth = screenWidth ;
		if(mode==MODE_NORMAL){
			popupHeight = WinnerUtils.dpToPx(215.0F);
		} else{
			popupHeight = screenHeight -statusBarTop;
		}

		keyboardOffset = screenHeight - popupHeight- WinnerUtils.dpToPx(70.0F);

		if(mode!=MODE_NORMAL && WinnerUtils.hasSmartBar()){
			popupHeight -= 100;
		}
	}

	/**
	 * A mode change discards the popup and key views so the next show() inflates the other layout.
	 * It dismisses popupWindow directly, so show() must have created the popup first.
	 */
	public void setKeyboardMode(int mode){
		if(mode != this.mode){
			this.mode = mode;
			this.keyViews = null;
			popupWindow.dismiss();
			popupWindow = null;
			initScreenMetrics();
		}
	}

	public void setInputPositionListener(InputPositionListener inputPositionListener) {
		this.inputPositionListener = inputPositionListener;
	}

	/**
	 * Replaces the system input method for this field: a touch-up shows this keyboard.
	 * useSearchBox is set to false so key presses go to the focused field rather than the search
	 * box.
	 */
	public void bindEditText(EditText editText){
		editText.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    boolean result = false;
				if(event.getAction()==MotionEvent.ACTION_UP){
					EditText editText = (EditText) v;
					int curInputType = editText.getInputType();
					TransformationMethod transMethod = editText.getTransformationMethod();
					//close input soft key
					editText.setTransformationMethod(null);
					editText.setInputType(InputType.TYPE_NULL);
					//show cursor
					editText.onTouchEvent(event);
					editText.setInputType(curInputType);
					editText.setTransformationMethod(transMethod);

					editText.setCursorVisible(true);
					currentEditText = editText;
					// show() runs before updateDotKey because keyboardContainer only exists once
					// show() has created the popup.
					show();
					updateDotKey();
					v.requestFocus();
                    String cursorText = currentEditText.getText().toString();
                    if(cursorText!=null && cursorText.length()>0){
                        // The cursor is moved to the end of the existing text, so typing appends
                        // after a touch.
                        currentEditText.setSelection(cursorText.length());
                    }
					int[] location = new int[2];
					editText.getLocationOnScreen(location);
					if(scrollView!=null){
						int height = scrollView.getLayoutParams().height;
						// How far the field's bottom lies past the shrunken scroll view, taken
						// after 70dp. Example: y 900, 70dp = 210, field height 120, scroll height
						// 1065 gives 900 - 210 + 120 - 1065 = -255, which is passed to the
						// listener.
						int offsetY = location[1]-WinnerUtils.dpToPx(70.0F)+editText.getMeasuredHeight() - height;
						if(inputPositionListener!=null){
							inputPositionListener.onInputPosition(editText,offsetY);
						}
					}
					result = true;
				}
				return result;
			}
			
		});
		useSearchBox  = false;
	}

	/**
	 * Password fields get the symbol-switch label in the dot slot and other fields get a dot; the
	 * tag mirrors the text for controlClickListener.
	 */
	private void updateDotKey() {
		TextView dotKey = (TextView)keyboardContainer.findViewById(R.id.num_point);
		if(InputType.TYPE_TEXT_VARIATION_PASSWORD == (InputType.TYPE_TEXT_VARIATION_PASSWORD&currentEditText.getInputType())){
			dotKey.setText(SYMBOL_SWITCH_LABEL);
			dotKey.setTag(SYMBOL_SWITCH_LABEL);
		} else{
			dotKey.setText(DOT_LABEL);
			dotKey.setTag(DOT_LABEL);
		}
	}

	/**
	 * Keeps the scroll view's original params; show() shrinks it to keyboardOffset, and the
	 * dismiss listener rebuilds the original size and weight from these params.
	 */
	public void setScrollView(ScrollView keyboardScrollView) {
		this.scrollView = keyboardScrollView;
		scrollLayoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
	}

	/**
	 * load popupWindow layout
	 */
	private void initPopupContent() {
		// createPopup returns the cached popup after the first call, so the rest of this method
		// runs again on every show().
		popupWindow = createPopup();
		if(mode == MODE_NORMAL){
			showNormalPanel();
		} else{
			showSearchPanel();
			initSearchBox();
			resultList = (ListView) popupWindow.getContentView().findViewById(R.id.stock_list);
			emptyView = (TextView) popupWindow.getContentView().findViewById(com.wellebex.quotationbase.R.id.empty);
			resultList.setFooterDividersEnabled(true);
            // The footer is inflated once and reused; clicking it empties the history list and
            // writes null to the stored history key.
            if(footerView==null){
                footerView = LayoutInflater.from(activity).inflate(R.layout.foot_clear_records,null);
                footerView.setOnClickListener( new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        resultList.setFooterDividersEnabled(false);
                        stockInfoList.clear();
                        resultList.setAdapter(null);
                        searchAdapter = null;
                        if(footerContainer!=null)
                        footerContainer.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("您还没有搜索历史");
                        WinnerApplication.getInstance().getAppManager().getAppConfig().setString("histroy_stock", null);
                    }

                });
            }
            // The footer is added on every call; dismissKeyboard and the dismiss listener remove
            // it again between showings.
            resultList.addFooterView(footerView);
			footerContainer = footerView.findViewById(R.id.container);
            footerContainer.setVisibility(View.GONE);
			String[] stocks = MyStockManager.getHistoryStocks().split(",");
			if(stocks == null&&stocks.length>0){
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("您还没有搜索历史");
            }
			clearSearchButton = (Button) popupWindow.getContentView().findViewById(R.id.clear_button);
			homeButton = (Button) popupWindow.getContentView().findViewById(com.wellebex.quotationbase.R.id.home_button);
			homeButton.setOnClickListener(controlClickListener);
			clearSearchButton.setOnClickListener(clearClickListener);
			// Item clicks are attached only while useSearchBox is set, that is before any
			// bindEditText call.
			if(useSearchBox){
			resultList.setOnItemClickListener(itemClickListener);
			}
		}
	}

	/**
	 * Watches the search box: non-blank text schedules a search, and blank text hides the clear
	 * button and shows history. Changes made while the popup is hidden, such as onDismiss clearing
	 * the box, are ignored.
	 */
	private void initSearchBox() {
		codeEditText = (EditText) popupWindow.getContentView().findViewById(R.id.code_edit);

		codeEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(isPopupShowing()){
					if(!codeEditText.getText().toString().trim().equals("")&&useSearchBox){  //make sure the change occur within search box, exclude from EditText
						if(clearSearchButton.getVisibility()==View.GONE){
							clearSearchButton.setVisibility(View.VISIBLE);
						}
						scheduleSearch(codeEditText.getText().toString());
					} else{
						if(clearSearchButton.getVisibility()==View.VISIBLE){
							clearSearchButton.setVisibility(View.GONE);
						}
						showSearchHistory();
					}
				}
			}
			
		});

		// Touching the search box shows the key panel again after the hide key collapsed it;
		// returning false lets the EditText still handle the touch.
		codeEditText.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mode==MODE_SEARCH){
					showNumberPanel();
				}
				return false;
			}
			
		});
	}

    /**
     * Builds a fresh adapter from stockList and posts every view change to requestHandler's
     * thread; a null or empty stockList only detaches the adapter.
     */
    private void refreshResultList() {
        synchronized (resultLock) {
            if (stockList == null || stockList.size() == 0) {
                requestHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        resultList.setAdapter(null);
                    }
                });
                return;
            }
            final SearchResultAdapter adapter = new SearchResultAdapter(activity);
            adapter.setItems(stockList);
            if (resultList != null) {
                requestHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        footerContainer.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        resultList.setAdapter(adapter);
                        resultList.setFooterDividersEnabled(true);
                    }
                });
            }
        }
    }

	public boolean isPopupShowing(){
		return popupWindow==null?false:popupWindow.isShowing();
	}

	/**
	 * Anchors the popup at the bottom of currentEditText's window, so bindEditText must have set
	 * that field first.
	 */
	private void showNormalPanel() {
		if(popupWindow!=null){
			if(!popupWindow.isShowing()){
				popupWindow.update(0, 0, popupWidth, popupHeight);
				popupWindow.showAtLocation(currentEditText, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	/**
	 * Anchors on the title header, or on the search button when the header is missing; without
	 * either view the popup is not shown. Listener registration and analytics page tracking happen
	 * only when the popup was not already showing.
	 */
	private void showSearchPanel() {
		showNumberPanel();
		if(popupWindow==null || !popupWindow.isShowing()){
			View title = activity.findViewById(R.id.winner_title_header);
			if(title==null){
				title = activity.findViewById(com.wellebex.gmubase.R.id.search_button);
			}
			if(popupWindow!=null){
				if(title!=null){
					popupWindow.showAtLocation(title, Gravity.CENTER, 0, 0);
				}
				popupWindow.update(0, 0, popupWidth, popupHeight);
			}
			if(activity instanceof AbstractActivity){
				((AbstractActivity) activity).onShowSoftKeyboard();
			}
			MobclickAgent.onPageStart("键盘精灵");
			MyStockManager.addListener(this);
		}
	}

	/**
	 * 弹出软键盘
	 * 软键盘以覆盖的方式显示在Activity之上，同时缩小ScrollView（登录页为根布局）的高度，
	 * 使输入框不被软键盘遮挡。
	 */
	public void show() {
		updatingLayout = true;
		ViewGroup.LayoutParams originLayoutParams = null;
		if(activity instanceof AbstractActivity)
		rootLayout = ((AbstractActivity) activity).mainLayout;
		// The login screen shrinks its root layout and other screens shrink the scroll view; the
		// new params are built before initPopupContent and applied after it.
		if(activity!=null && activity instanceof LoginActivity){
			if(savedLayoutParams==null){
				savedLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			 	originLayoutParams = new FrameLayout.LayoutParams(savedLayoutParams.width,
						savedLayoutParams.height);
 				originLayoutParams.height = keyboardOffset;
			}
		} else if(scrollView!=null){
			originLayoutParams = new LinearLayout.LayoutParams(
					scrollLayoutParams.width, scrollLayoutParams.height);
			originLayoutParams.height = keyboardOffset;
		}
		initPopupContent();
		if(activity!=null && activity instanceof LoginActivity){
			if(originLayoutParams!=null){
				rootLayout.setLayoutParams(originLayoutParams);
			}
		}else{
			applyScrollLayout((LinearLayout.LayoutParams)originLayoutParams);
		}
		// Search mode lists history first, since the search box starts empty.
		if(mode==MODE_SEARCH){
			showSearchHistory();
		}
		updatingLayout = false;
	}

	private void applyScrollLayout(
			LinearLayout.LayoutParams originLayoutParams) {
		// 改变scrollview的高度，而不是改变输入框的高度，对于使用scrollview包裹输入框
		// 的方式是有效的，对于输入框不进行包裹的使用效果不好。受此布局方式限制
		if(scrollView!=null && originLayoutParams!=null)
		scrollView.setLayoutParams(originLayoutParams);
	}

	/**
	 * Taken from AbstractActivity.mainLayout in show(); on the login screen its params are cast to
	 * FrameLayout.LayoutParams.
	 */
	private LinearLayout rootLayout = null;

	/**
	 * Removes the footer and then dismisses the popup, which runs the dismiss listener that
	 * restores the layout. If the popup was not showing in search mode, the analytics page is
	 * ended here instead, and exceptions from dismissing are printed and swallowed.
	 */
	private void dismissKeyboard(){
        if(footerView!=null && resultList!=null){
            int footerCount = resultList.getFooterViewsCount();
            if(footerCount > 0 )
                resultList.removeFooterView(footerView);
        }
		try{
			if(popupWindow!=null && popupWindow.isShowing()){
				popupWindow.dismiss();
			} else if(mode==MODE_SEARCH){
				MobclickAgent.onPageEnd("键盘精灵");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		MyStockManager.removeListener(this);
	}

	public void hide() {
		dismissKeyboard();
	}

	/**
	 * load layout for popupWindow content
     */
	private PopupWindow createPopup() {
		// Only the first call builds the popup; later calls return the cached one until
		// setKeyboardMode clears it.
		if (this.popupWindow == null) {
			this.popupWindow = new PopupWindow(this.activity);
			this.popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.keyboard_bgcolor));
			int resId = R.layout.keyboard_normal_layout;
			if(mode==MODE_SEARCH){
				resId = R.layout.keyboard_search_layout;
			}
			keyboardContainer = (ViewGroup) this.activity.getLayoutInflater().inflate(resId, null);
			this.popupWindow.setContentView(keyboardContainer);
			// The popup takes focus only in search mode, so the search box can receive input there
			// while normal mode leaves focus in the activity's fields.
			boolean focusable = mode == MODE_SEARCH;
			this.popupWindow.setFocusable(focusable);
			this.popupWindow.setTouchable(true);
			this.popupWindow.setOutsideTouchable(false);
			this.popupWindow.setAnimationStyle(animStyle);
			// Undoes what show() changed: it restores the login root or scroll view, clears the
			// search box and list, notifies the activity, removes the footer, ends the analytics
			// page and unregisters from MyStockManager.
			this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					if (activity != null && activity instanceof LoginActivity){
						if(savedLayoutParams != null){
							rootLayout.setLayoutParams(savedLayoutParams);
							savedLayoutParams = null;
						}
					}  else{
						LinearLayout.LayoutParams originLayoutParams = null;
						if(scrollView!=null){
							originLayoutParams = new LinearLayout.LayoutParams(
									scrollLayoutParams.width, scrollLayoutParams.height);
							originLayoutParams.weight = scrollLayoutParams.weight;
						}
						applyScrollLayout(originLayoutParams);
					}
					if(codeEditText!=null)
						codeEditText.setText("");
					if(resultList!=null)
						resultList.setAdapter(null);
					try{
						if (activity!=null && activity instanceof AbstractActivity){
							((AbstractActivity) activity).onExitSoftBoard();
						}
					}catch(ClassCastException e){
					}
					if(footerView!=null && resultList!=null){
						int footerCount = resultList.getFooterViewsCount();
						if(footerCount > 0 )
							resultList.removeFooterView(footerView);
					}
					if(mode==MODE_SEARCH){
						MobclickAgent.onPageEnd("键盘精灵");
					}
					MyStockManager.removeListener(MySoftKeyBoard.this);
				}
			});
			// Keys are bound right after the layout is inflated, so every later key handler can
			// rely on keyViews being filled.
			bindKeyViews();
			bindKeyListeners();
		}
		return popupWindow;
	}

	public boolean isKeyboardShowing(){
		return popupWindow==null?false:popupWindow.isShowing();
	}

    /**
     * find key view in content view
     *
     */
	private void bindKeyViews() {
		// Existing key views are reused; setKeyboardMode sets keyViews to null so the next popup
		// binds its new layout.
		if (keyViews == null) {

			// 初始化虚拟键盘
			keyViews = new View[90];
			// 数字键盘的几个按键

			keyViews[0] = keyboardContainer.findViewById(R.id.num_0);

			keyViews[1] = keyboardContainer.findViewById(R.id.num_1);

			keyViews[2] = keyboardContainer.findViewById(R.id.num_2);

			keyViews[3] = keyboardContainer.findViewById(R.id.num_3);

			keyViews[4] = keyboardContainer.findViewById(R.id.num_4);

			keyViews[5] = keyboardContainer.findViewById(R.id.num_5);

			keyViews[6] = keyboardContainer.findViewById(R.id.num_6);

			keyViews[7] = keyboardContainer.findViewById(R.id.num_7);

			keyViews[8] = keyboardContainer.findViewById(R.id.num_8);

			keyViews[9] = keyboardContainer.findViewById(R.id.num_9);

			keyViews[10] = keyboardContainer.findViewById(R.id.num_000);

			keyViews[11] = keyboardContainer.findViewById(R.id.num_600);

			keyViews[12] = keyboardContainer.findViewById(R.id.num_601);

			keyViews[13] = keyboardContainer.findViewById(R.id.num_002);

			keyViews[14] = keyboardContainer.findViewById(R.id.num_300);

			// 字母键盘的几个按键

			keyViews[15] = keyboardContainer.findViewById(R.id.eng_a);

			keyViews[16] = keyboardContainer.findViewById(R.id.eng_b);

			keyViews[17] = keyboardContainer.findViewById(R.id.eng_c);

			keyViews[18] = keyboardContainer.findViewById(R.id.eng_d);

			keyViews[19] = keyboardContainer.findViewById(R.id.eng_e);

			keyViews[20] = keyboardContainer.findViewById(R.id.eng_f);

			keyViews[21] = keyboardContainer.findViewById(R.id.eng_g);

			keyViews[22] = keyboardContainer.findViewById(R.id.eng_h);

			keyViews[23] = keyboardContainer.findViewById(R.id.eng_i);

			keyViews[24] = keyboardContainer.findViewById(R.id.eng_j);

			keyViews[25] = keyboardContainer.findViewById(R.id.eng_k);

			keyViews[26] = keyboardContainer.findViewById(R.id.eng_l);

			keyViews[27] = keyboardContainer.findViewById(R.id.eng_m);

			keyViews[28] = keyboardContainer.findViewById(R.id.eng_n);

			keyViews[29] = keyboardContainer.findViewById(R.id.eng_o);

			keyViews[30] = keyboardContainer.findViewById(R.id.eng_p);

			keyViews[31] = keyboardContainer.findViewById(R.id.eng_q);

			keyViews[32] = keyboardContainer.findViewById(R.id.eng_r);

			keyViews[33] = keyboardContainer.findViewById(R.id.eng_s);

			keyViews[34] = keyboardContainer.findViewById(R.id.eng_t);

			keyViews[35] = keyboardContainer.findViewById(R.id.eng_u);

			keyViews[36] = keyboardContainer.findViewById(R.id.eng_v);

			keyViews[37] = keyboardContainer.findViewById(R.id.eng_w);

			keyViews[38] = keyboardContainer.findViewById(R.id.eng_x);

			keyViews[39] = keyboardContainer.findViewById(R.id.eng_y);

			keyViews[40] = keyboardContainer.findViewById(R.id.eng_z);

			// 符号键盘的几个按键

			keyViews[41] = keyboardContainer.findViewById(R.id.char_tanhao);

			keyViews[42] = keyboardContainer.findViewById(R.id.char_aita);

			keyViews[43] = keyboardContainer.findViewById(R.id.char_jing);

			keyViews[44] = keyboardContainer.findViewById(R.id.char_meiyuan);

			keyViews[45] = keyboardContainer
					.findViewById(R.id.char_baifenhao);

			keyViews[46] = keyboardContainer.findViewById(R.id.char_mi);

			keyViews[47] = keyboardContainer.findViewById(R.id.char_he);

			keyViews[48] = keyboardContainer.findViewById(R.id.char_xing);

			keyViews[49] = keyboardContainer
					.findViewById(R.id.char_zuokuohao);

			keyViews[50] = keyboardContainer
					.findViewById(R.id.char_youkuohao);

			keyViews[51] = keyboardContainer
					.findViewById(R.id.char_danyinhao);

			keyViews[52] = keyboardContainer
					.findViewById(R.id.char_shuangyinhao);

			keyViews[53] = keyboardContainer.findViewById(R.id.char_dunhao);

			keyViews[54] = keyboardContainer.findViewById(R.id.char_denghao);

			keyViews[55] = keyboardContainer
					.findViewById(R.id.char_xiahuaxian);

			keyViews[56] = keyboardContainer.findViewById(R.id.char_maohao);

			keyViews[57] = keyboardContainer.findViewById(R.id.char_fenhao);

			keyViews[58] = keyboardContainer.findViewById(R.id.char_wenhao);

			keyViews[59] = keyboardContainer.findViewById(R.id.char_bolang);

			keyViews[60] = keyboardContainer.findViewById(R.id.char_shuxian);

			keyViews[61] = keyboardContainer
					.findViewById(R.id.char_fanxiegang);

			keyViews[62] = keyboardContainer
					.findViewById(R.id.char_xiegang);

			keyViews[63] = keyboardContainer
					.findViewById(R.id.char_zuozhongkuohao);

			keyViews[64] = keyboardContainer
					.findViewById(R.id.char_youzhongkuohao);

			keyViews[65] = keyboardContainer
					.findViewById(R.id.char_zuohuakuohao);

			keyViews[66] = keyboardContainer
					.findViewById(R.id.char_youhuakuohao);

			keyViews[67] = keyboardContainer.findViewById(R.id.char_jiahao);

			keyViews[68] = keyboardContainer
					.findViewById(R.id.char_jianhao);

			keyViews[69] = keyboardContainer.findViewById(R.id.char_douhao);

			keyViews[70] = keyboardContainer.findViewById(R.id.char_juhao);

			keyViews[71] = keyboardContainer.findViewById(R.id.char_dayu);

			keyViews[72] = keyboardContainer.findViewById(R.id.char_xiaoyu);

			// 控制键盘的几个按键

			keyViews[73] = keyboardContainer.findViewById(R.id.num_point);

			keyViews[74] = keyboardContainer.findViewById(R.id.num_delete);

			keyViews[75] = keyboardContainer.findViewById(R.id.num_hide);

			keyViews[76] = keyboardContainer.findViewById(R.id.num_enter);

			keyViews[77] = keyboardContainer.findViewById(R.id.num_abc);

			keyViews[78] = keyboardContainer.findViewById(R.id.eng_shift);

			keyViews[79] = keyboardContainer.findViewById(R.id.eng_123);

			keyViews[80] = keyboardContainer.findViewById(R.id.eng_hide);

			keyViews[81] = keyboardContainer.findViewById(R.id.eng_enter);

			keyViews[82] = keyboardContainer.findViewById(R.id.eng_delete);

			keyViews[83] = keyboardContainer
					.findViewById(R.id.eng_blank_space);

			keyViews[84] = keyboardContainer.findViewById(R.id.eng_char);

			keyViews[85] = keyboardContainer.findViewById(R.id.char_123);

			keyViews[86] = keyboardContainer.findViewById(R.id.char_abc);

			keyViews[87] = keyboardContainer
					.findViewById(R.id.char_delete);

			keyViews[88] = keyboardContainer
					.findViewById(R.id.char_enter);

			keyViews[89] = keyboardContainer.findViewById(R.id.num_clear);
		}
	}

	private void bindKeyListeners() {
		// The first 73 slots type their labels and the rest act as control keys; each id must
		// exist in the inflated layout, since every slot gets a listener.
		for (int i = 0; i < 73; i++) {
			keyViews[i].setOnClickListener(keyClickListener);
		}

		for (int i = 73; i < keyViews.length; i++) {
			keyViews[i].setOnClickListener(controlClickListener);
		}

		// Long press clears the target field on slots 74, 82 and 87.
		keyViews[74].setOnLongClickListener(longClickListener);
		keyViews[82].setOnLongClickListener(longClickListener);
		keyViews[87].setOnLongClickListener(longClickListener);
	}

	/**
	 * The shift key's tag holds the current case, with null treated as lower case; only the labels
	 * of slots 15-40 change, and keyClickListener types those labels.
	 */
	private void toggleLetterCase() {
		Button shiftButton = (Button) keyViews[78];
		Object tag = shiftButton.getTag();
		if (tag == null || tag.equals("小")) {
			shiftButton.setTag("大");
			shiftButton.setSelected(true);
			// 小写变大写字母
			for (int i = 15; i < 41; i++) {
				TextView button = (TextView) keyViews[i];
				String text = button.getText().toString();
				button.setText(text.toUpperCase());
			}
		} else {
			shiftButton.setTag("小");
			shiftButton.setSelected(false);
			// 大写变小写字母
			for (int i = 15; i < 41; i++) {
				TextView button = (TextView) keyViews[i];
				String text = button.getText().toString();
				button.setText(text.toLowerCase());
			}
		}
	}

	/**
	 * Waits 200 ms; search mode hides only the key panel and leaves the results visible, while
	 * normal mode hides the whole popup.
	 */
	private void hideKeyboardDelayed() {
		requestHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(mode==MODE_SEARCH){
					hideNumberPanel();
				} else{
					hide();
				}
			}

		}, 200L);
	}

	/**
	 * In normal mode focus moves to the next enabled view below, and the keyboard hides when none
	 * is found. In search mode the first result is saved to history and opened, or the keyboard
	 * closes when there are no rows.
	 */
	private void onEnterKey() {
		if(!useSearchBox){
			View focusView = activity.getCurrentFocus();
			if(focusView!=null){
				View nextView = focusView.focusSearch(View.FOCUS_DOWN);
				while(nextView!=null){
					if(nextView.isEnabled()){
						nextView.requestFocus();
						break;
					}
					nextView = nextView.focusSearch(View.FOCUS_DOWN);
				}
				if(nextView==null){
					hideKeyboardDelayed();
				}
			}
		} else{
			if(codeEditText==null)
				initSearchBox();
			if(codeEditText!=null){
				// getCount includes the footer, so subtracting it counts the data rows. Example: 3
				// stocks plus 1 footer gives 4 - 1 = 3.
				if(resultList.getCount()-resultList.getFooterViewsCount() >=1){
					WinnerCodeInfo info = (WinnerCodeInfo) resultList.getAdapter().getItem(0);
					MyStockManager.addHistoryStock(info);
					openStockDetail(info);
				} else {
					dismissKeyboard();
				}
			}
		}
	}


	/**
	 * Without a selection it removes the character before the cursor. Example: "600519" with the
	 * cursor at 3 becomes "60" + "519" = "60519" with the cursor at 2.
	 */
	private void deleteChar() {
		View codeView = activity.getCurrentFocus();
		if(useSearchBox){
			codeView = codeEditText;
		}
		if(codeView != null && codeView instanceof EditText) {
			EditText eText = (EditText) codeView;
			String code = eText.getText().toString();
			int anchor = eText.getSelectionStart();
			int focus = eText.getSelectionEnd();
			// A cursor at 0 falls through to the range branch with anchor = focus = 0, which
			// leaves the text unchanged.
			if(anchor==focus && anchor!=0){  //delete char ahead of anchor
				String codeString = code.substring(0, anchor-1)
						+ code.substring(focus);
				eText.setText(codeString);
				eText.setSelection(anchor-1);
				if(codeString.equals("") && mode==MODE_SEARCH){
					resultList.setAdapter(null);
				}
			} else{  //delete chars between anchor and focus
				// The selection ends are ordered first, because substring needs a start no greater
				// than its end.
				if(anchor>focus){
					int temp = anchor;
					anchor = focus;
					focus = temp;
				}
				String codeString = code.substring(0, anchor)
						+ code.substring(focus);
				eText.setText(codeString);
				eText.setSelection(anchor);
				if(codeString.equals("") && mode==MODE_SEARCH){
					resultList.setAdapter(null);
				}
			}
		}
	}


	/**
	 * Shows exactly one of the three panels for the pressed toggle key; any other id changes
	 * nothing.
	 */
	private void switchPanel(int keyId) {
		View char_layout = keyboardContainer.findViewById(R.id.character);

		View num_layout = keyboardContainer.findViewById(R.id.number);

		View eng_layout = keyboardContainer.findViewById(R.id.english);

		if (keyId == R.id.eng_123 || keyId == R.id.char_123) {
			char_layout.setVisibility(View.GONE);
			eng_layout.setVisibility(View.GONE);
			num_layout.setVisibility(View.VISIBLE);
		} else if (keyId == R.id.eng_char || keyId == R.id.num_point) {
			eng_layout.setVisibility(View.GONE);
			num_layout.setVisibility(View.GONE);
			char_layout.setVisibility(View.VISIBLE);
		} else if (keyId == R.id.num_abc || keyId == R.id.char_abc){
			char_layout.setVisibility(View.GONE);
			num_layout.setVisibility(View.GONE);
			eng_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces the selection with the key text and moves the cursor to the end of the whole text.
	 * Example: "6019" with the cursor at 2, inserting "0", gives "60019" with the cursor at 5.
	 */
	private void insertText(String code) {
		View codeView = activity.getCurrentFocus();
		if(useSearchBox){
			codeView = codeEditText;
		}
		if (codeView != null && codeView instanceof EditText) {
			try{
				EditText eText = (EditText) codeView;
				int anchor = eText.getSelectionStart();
				int focus = eText.getSelectionEnd();
				if(anchor>focus){
					int temp = anchor;
					anchor = focus;
					focus = temp;
				}

				//handle number edit inputs only
				if(eText.getInputType()== InputType.TYPE_CLASS_NUMBER){
					char firstChar = code.charAt(0);
					if(!(firstChar >='0' && firstChar <='9')){
						return;
					}
				}

				String originText = eText.getText().toString();
				String codeString = originText.substring(0, anchor)
			 	+ code + originText.substring(focus);
				String preInputText = eText.getText().toString();
				eText.setText(codeString);
				eText.setSelection(eText.getText().toString().length());
				if(useSearchBox && preInputText.length()!=0 && resultList.getAdapter()==null){
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests up to 5 matches for the search text across code types O, A and N; the ItemHolder
	 * response is appended to stockList by requestHandler.
	 */
	private void searchStockInfo() {

		String code = codeEditText.getText().toString();
		StockListPacket packet = new StockListPacket();
		packet.setCodeTypes(new String[]{"O", "A", "N"});
		packet.setCount(5);
		packet.setStockCode(code);
		packet.send(requestHandler);
	}

	/**
	 * Sends a quote request for every search result with marketBytes; its function 1039 response
	 * on requestHandler sets the special marks.
	 */
	private void requestStockNames(List<WinnerCodeInfo> stockList){
		StockQuote req = new StockQuote();
		req.setCodes(CodeInfoUtil.toCodeInfoList(stockList));
		req.setBytes(marketBytes);
		ConnectionManager2.getInstance().sendBusiness(req,requestHandler);
	}

	private final byte[] marketBytes = new byte[]{-9};

	private void hideNumberPanel(){
		keyboardContainer.findViewById(R.id.keyborad_id).setVisibility(View.GONE);
	}

	private void showNumberPanel(){
		keyboardContainer.findViewById(R.id.keyborad_id).setVisibility(View.VISIBLE);
	}

	/**
	 * Each call removes the pending what -2 message before sending a new one 300 ms later, so only
	 * text left unchanged for 300 ms is searched. Example: typing "6", "60" and "600" quickly
	 * sends a single search for "600".
	 */
	private void scheduleSearch(String text){
		synchronized(pendingRequests){
			requestHandler.removeMessages(-2);
			Message msg = Message.obtain();
			msg.what = -2;
			msg.obj = text;
			requestHandler.sendMessageDelayed(msg,300L);
		}
	}

	/**
	 * On a stock detail screen, a stock without a TDC code type updates that screen in place;
	 * otherwise page "1-6" opens with the stock under "stock_key". Both paths close the keyboard.
	 */
	private void openStockDetail(WinnerCodeInfo winnerInfo){
		if(winnerInfo!=null){
			com.wellebex.winner.model.Stock sInfo = new com.wellebex.winner.model.Stock();
			sInfo.setCodeInfo(new CodeInfo(winnerInfo.getCode(),winnerInfo.getMarketType()));
			sInfo.setStockName(winnerInfo.getName());
			sInfo.setTDCCodeType(winnerInfo.getCodeType());
			if(activity instanceof StockDetailActivity && sInfo.getTDCCodeType()==null){
				((StockDetailActivity)activity).setStock(sInfo);
			} else{
				Intent intent = new Intent();
				intent.putExtra("stock_key", sInfo);
				PageRouter.openPageWithIntent(activity, "1-6", intent);
			}

			dismissKeyboard();
		}
	}

	/**
	 * Rebuilds the history list when there is no adapter or show() is running. Otherwise it
	 * replaces any pending what 1 message with a new one 300 ms later, which re-attaches the
	 * existing adapter.
	 */
	private void showSearchHistory(){
		if(searchAdapter == null || updatingLayout){
			searchAdapter = new SearchResultAdapter(activity);
			stockInfoList.clear();
			ArrayList<CodeInfo> codeList = new ArrayList<CodeInfo>();
			List<Stock> stockList = new ArrayList<Stock>();
			String[] stocks = MyStockManager.getHistoryStocks().split(",");
			// Empty segments are skipped, so an empty history string produces no entries and the
			// no-history text.
			for(String s:stocks){
				if(TextUtils.isEmpty(s))
					continue;
				WinnerCodeInfo info = CodeInfoUtil.fromCodeString(s);
				if(info!=null){
					// Entries without a TDC code type are looked up by code and market, and the
					// others by code type, each by its own request below.
					if(info.getCodeType()==null){ //没有TDC代码类型的按CodeInfo查询
						codeList.add(new CodeInfo(info.getCode(),info.getMarketType()));
					} else{
						stockList.add(new Stock(info.getCode(),info.getCodeType()));
					}
					stockInfoList.add(info);
				}
			}
			if(stockInfoList.size() == 0){
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText("您还没有搜索历史");
			} else{
				emptyView.setVisibility(View.GONE);
			}
			searchAdapter.setItems(stockInfoList);
			if(stockInfoList.size()>0){
				searchResultHandler.post(new Runnable(){

					@Override
					public void run() {
						footerContainer.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						if(resultList!=null){
							resultList.setAdapter(searchAdapter);

                            // Both name requests answer on searchResultHandler, which writes the
                            // names into stockInfoList.
                            sendCodeQuery(codeList,new byte[]{1},searchResultHandler);

                            //按TDC代码类型查询股票名称
                            if(!resultsPending)
							sendStockQuery(stockList,searchResultHandler);
							resultList.setAdapter(searchAdapter);
							resultList.setFooterDividersEnabled(true);
						}
					}
					
				});
			} else{
				searchResultHandler.post(new Runnable(){

					@Override
					public void run() {
						footerContainer.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						if(resultList!=null)
						resultList.setAdapter(null);
					}
					
				});
			}
		} else{
			searchResultHandler.removeMessages(1);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = 1;
			searchResultHandler.sendMessageDelayed(msg,300L);
		}
	}

	/**
	 * Sends nothing for a null or empty list, so a history with only TDC-typed entries makes no
	 * quote request.
	 */
	private void sendCodeQuery(ArrayList<CodeInfo> infos,byte[] markets,Handler handler) {
		if(infos!=null && infos.size()>0){
			StockQuote req = new StockQuote();
			req.setCodes(infos);
			req.setBytes(markets);
			ConnectionManager2.getInstance().sendBusiness(req, handler);
		}
	}

	/**
	 * 按TDC代码类型查询股票名称
     */
	private void sendStockQuery(List<Stock> list, Handler handler){
		// Returns early on an empty list, so no packet is sent without stocks.
		if(list==null || list.size()==0){
			return;
		}
		StockQuotePacket packet = new StockQuotePacket();
		packet.setStocks(list.toArray(new Stock[0]));
		packet.send(handler);
	}

	/**
	 * When a listener is set, choosing a result hands the stock to onStockChosen and closes the
	 * keyboard instead of opening the detail page.
	 */
	public interface KeyboardListener{

		void onStockChosen(WinnerCodeInfo stockInfo);

		void onHomeClicked();
	}

	/**
	 * Receives the touched field and the offset computed in bindEditText; a negative distance
	 * means the field's bottom lies above the shrunken scroll view.
	 */
	public interface InputPositionListener{
		void onInputPosition(EditText editText,int distance);
	}
	/**
	 * True until bindEditText is called; while true, typing, deleting and long presses target
	 * codeEditText instead of the focused view.
	 */
	private boolean useSearchBox = true;
    
	/**
	 * adapter for search result list
	 *
	 */
    class SearchResultAdapter extends BaseListAdapter<WinnerCodeInfo>{

		SearchResultAdapter(Context context) {
			super(context);
		}

		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.keyboard_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.addButtonLayout = (LinearLayout) convertView.findViewById(R.id.add_mystock_view);
                viewHolder.stockText = (TextView) convertView
                        .findViewById(R.id.stock_tv);
                viewHolder.existingText = (TextView) convertView.findViewById(R.id.exist_mystock);
                viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.code_type_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            WinnerCodeInfo info = getItem(position);

            if(MyStockManager.containsStock(info)){
                viewHolder.existingText.setText(ADDED_TEXT);
                viewHolder.addButtonLayout.setVisibility(View.GONE);
            } else{
                viewHolder.existingText.setText("");
                viewHolder.addButtonLayout.setVisibility(View.VISIBLE);
            }
            // The icon is chosen by HK market first, then warrant category, then any TDC code
            // type; other rows show no icon.
            if(WinnerUtils.isHkMarketType(info.getMarketType())){
                viewHolder.typeIcon.setImageResource(R.drawable.icon_hk);
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
            } else if(WinnerUtils.isWarrantCategory(info.getMarketType())){
                viewHolder.typeIcon.setImageResource(R.drawable.icon_youbi);
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
            } else if(WinnerUtils.isNotNull(info.getCodeType())) {
                viewHolder.typeIcon.setImageResource(R.drawable.icon_us);
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
            } else{
                viewHolder.typeIcon.setVisibility(View.GONE);
            }

            viewHolder.stockText.setText(info.getCode() + "    "+ info.getName());
            // The click handler reads the position from the tag, so a recycled row adds the stock
            // it currently shows.
            viewHolder.addButtonLayout.setTag(position);
            viewHolder.addButtonLayout.setOnClickListener(new android.view.View.OnClickListener(){

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					WinnerCodeInfo info = getItem(position);
					// The outcome is reported back through onAdd, which refreshes the rows or
					// shows a failure toast.
					MyStockManager.addStockChecked(info);
				}
            });
            return convertView;
        }
    }

	/**
	 * Clears the search box and drops searchAdapter so showSearchHistory rebuilds the history
	 * list.
	 */
	View.OnClickListener clearClickListener = new android.view.View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.clear_button:
				if(codeEditText!=null){  //清空搜索框
					codeEditText.setText("");
					resultList.setAdapter(null);
				}
				resultList.setAdapter(null);
				searchAdapter = null;
				showSearchHistory();
				break;
			}
		}
		
	};


	/**
	 * Reads the item from the parent's adapter, which wraps the result adapter because of the
	 * footer, so positions map straight to items.
	 */
	private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			WinnerCodeInfo info = (WinnerCodeInfo) parent.getAdapter().getItem(position);
            if (keyboardListener != null) {
                keyboardListener.onStockChosen(info);
                dismissKeyboard();
            } else{
                MyStockManager.addHistoryStock(info);
                openStockDetail(info);
            }
		}
		
	};

    /**
     * Id of the newest search request; responses with any other event id are ignored.
     */
    private int requestId;

    public void setKeyboardListener(KeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}

    /**
     * Unwraps the HeaderViewListAdapter added for the footer to reach the result adapter and
     * refreshes it on the UI thread; a failed add shows the stock name with a failure toast.
     */
    @Override
    public void onAdd(boolean success,WinnerCodeInfo info) {
        if(success){
            ListAdapter adapter = resultList.getAdapter();
            if(adapter != null){
                if(adapter instanceof HeaderViewListAdapter){
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                if(adapter instanceof SearchResultAdapter){
                    final SearchResultAdapter searchAdapter = (SearchResultAdapter) adapter;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        } else{
            WinnerUtils.showToast(info.getName()+" 添加失败");
        }
    }

    @Override
    public void onDelete(boolean success, WinnerCodeInfo winnerCodeInfo) {

    }

    /**
     * Holds the row views found once per inflated row, so getView avoids repeated lookups.
     */
    static class ViewHolder {
		LinearLayout addButtonLayout;
        TextView stockText;
        TextView existingText;
        ImageView typeIcon;
    }

}
