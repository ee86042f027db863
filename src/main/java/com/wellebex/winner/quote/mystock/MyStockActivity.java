/*
 * Shows the user's watchlist with each stock's latest price and a change column that cycles
 * between percent change, change and market value, sortable from the column titles, above a
 * summary of held positions' market value and daily income. onResume reads the saved code list,
 * shows cached rows when the list is empty, asks for quotes with responseHandler as the reply
 * target and starts MyStockRefreshTask, which refreshes the holdings summary once a minute;
 * onPause stops pushes and the task. MyStockHandler applies a quote reply only while the
 * refreshing flag is set, then clears the flag and sorts; position replies go to showChicangData.
 * The stocks list is shared by the adapter, the comparator, the swipe menu and the row click, and
 * onStop saves it in the cache for the next start.
 */
package com.wellebex.winner.quote.mystock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.widget.AdapterView;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.mdb.MdbPositionQuery;
import com.wellebex.winner.views.swipelistview.SwipeMenu;
import com.wellebex.winner.views.swipelistview.SwipeMenuItem;
import java.util.Comparator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.quote.mystock.model.ChicangModel;

import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.utils.MyStockManager;
import com.wellebex.winner.utils.BrokerUtils;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.views.swipelistview.MenuCreator;
import com.wellebex.winner.views.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyStockActivity extends AbstractActivity implements AutoPushListener, MyStockManager.StockChangeListener {
  public static final short NO_SORT = -1;
  /**
   * Key under which onStop stores the list and loadCachedStocks reads it back.
   */
  private static final String CACHE_KEY = "mystocks_cache";
  /**
   * Rows in display order; each applied quote reply rebuilds it, and every sort reorders it in
   * place.
   */
  List<Stock> stocks = new ArrayList<Stock>();
  StockAdapter adapter = new StockAdapter();
  SwipeMenuListView listView;
  /**
   * Set to the row index on each long press.
   */
  int selectedPosition = -1;
  int sortMode = 0;
  /**
   * Titles of the change column, indexed by sortFieldIndex; its length of three sets the cycle in
   * ChangeClickListener.
   */
  private String[] sortFieldNames = new String[]{"涨跌幅", "涨跌值", "总市值"};
  /**
   * Gate for quote replies: MyStockHandler applies one only while this is true and then clears it.
   * refreshData and onSortClicked set it, and a swipe clears it until the swipe ends.
   */
  volatile boolean refreshing = true;
  /**
   * Code list taken at onResume, compared in onPause to decide whether the order must be uploaded.
   */
  private String lastCodesSnapshot = null;
  /**
   * Fields asked for in the quote request; parseSortPacket reads field 1 as the name, 2 as
   * previous close, 49 as new price and 8 as total capitalization.
   */
  byte[] sortFieldIds = new byte[]{1, 49, 2, 8};
  
  /**
   * 60 * 1000 ms, so the holdings summary is refreshed once a minute while the page is resumed.
   */
  private final int refreshIntervalMs = 60 * 1000;

  /**
   * Created with the activity, so it runs refreshTask on the thread that built the activity.
   */
  Handler refreshHandler = new Handler();
  private Runnable refreshTask = new MyStockRefreshTask(this);
  /**
   * 0 keeps the user order, -1 sorts descending and 1 ascending.
   */
  byte sortOrder;
  /**
   * 0 means no sorted column, 1 the price title and 2 the change title.
   */
  int sortColumn;
  /**
   * Field shown in the change column: 0 percent change, 1 change, 2 market value.
   */
  int sortFieldIndex;
  TextView profitChangeView;
  TextView profitView;
  TextView marketValueView;
  LinearLayout chicangView;
  private TextView newPriceTitle;
  private TextView changeTitle;

  /**
   * Back to user order with percent change shown; called only from onWellebexCreate, so the sort
   * choice survives pause and resume.
   */
  private void resetSortState() {
    sortColumn = 0;
    sortOrder = 0;
    sortFieldIndex = 0;
    sortMode = 0;
  }

  /**
   * Rebuilds the code list first, because codeCount and codeInfos feed the request. With codes
   * present, cached rows fill an empty list before the reply arrives, and the push subscriber is
   * removed before it registers so the activity is registered once.
   */
  private void refreshData() {
    refreshing = true;
    loadCodeList();
    if (codeCount == 0) {
      stocks.clear();
      adapter.notifyDataSetChanged();
    } else {
      if (stocks.size() == 0) {
        loadCachedStocks();
        adapter.notifyDataSetChanged();
      }
      requestQuotes();
      AutoPushManager.removeSubscriber(this);
      AutoPushManager.register(this);
    }
  }

  /**
   * Hides the summary until fresh data shows it again, refreshes at once, then schedules the task,
   * which reposts itself each interval.
   */
  private void startAutoRefresh() {
    chicangView.setVisibility(View.GONE);
    refreshChicang();
    refreshHandler.postDelayed(refreshTask, refreshIntervalMs);
  }

  /**
   * Splits the saved comma list, skipping empty pieces and codes whose CodeInfo type is not
   * positive. For "a,,b" only a and b are tried; codeCount ends as the number kept.
   */
  private void loadCodeList() {
    codeInfos = new ArrayList<CodeInfo>();
    String codes = MyStockManager.getStockCodes();
    if (!TextUtils.isEmpty(codes)) {
      String[] codeArr = codes.split(",");
      for (String code : codeArr) {
        if(!TextUtils.isEmpty(code)) {
          CodeInfo codeInfo = new CodeInfo(code);
          if (codeInfo.getCodeType() > 0) {
            codeInfos.add(codeInfo);
          }
        }
      }
    }
    codeCount = codeInfos.size();
  }

  /**
   * The footer is the list's empty view, so it appears only while there are no rows and then opens
   * the search page.
   */
  private void initViews() {
    listView = (SwipeMenuListView) findViewById(R.id.mystock_listView);
    chicangView = (LinearLayout) findViewById(R.id.mystock_chicang);
    chicangView.setOnClickListener(new ChicangClickListener(this));
    profitChangeView = (TextView) findViewById(R.id.TV_shouyi_change);
    profitView = (TextView) findViewById(R.id.TV_shouyi);
    marketValueView = (TextView) findViewById(R.id.TV_shizhi);
    newPriceTitle = (TextView) findViewById(R.id.title_newPrice);
    newPriceTitle.setOnClickListener(new NewPriceTitleClickListener(this));
    changeTitle = (TextView) findViewById(R.id.title_change);
    changeTitle.setOnClickListener(new ChangeTitleClickListener(this));

    View view = findViewById(R.id.footContainer);
    view.setOnClickListener(new FooterClickListener(this));
    listView.setEmptyView(view);
    listView.setAdapter(adapter);
    MenuCreator swipeMenuCreator = createSwipeMenuCreator();
    listView.setMenuCreator(swipeMenuCreator);

    // Attaches the swipe menu, swipe, long press and click listeners.
    resetSortState_listeners();
  }

  private void resetSortState_listeners() {
    listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
    listView.setSwipeStateListener(new SwipeListener(this));
    listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    listView.setOnItemClickListener(new ItemClickListener(this));
  }

  private MenuCreator createSwipeMenuCreator() {
    return new StockMenuCreator(this);
  }

  /**
   * Sorts in place by the current sortOrder, sortColumn and sortFieldIndex, then redraws.
   */
  @SuppressLint("UseValueOf")
  final void sortStocks() {
    Collections.sort(stocks, new StockComparator(this));
    adapter.notifyDataSetChanged();
  }

  /**
   * With no codes the list is emptied on the UI thread; otherwise one request covers all
   * codeInfos, carries sortOrder and sortFieldIds and sends its reply to responseHandler.
   */
  private void requestQuotes() {
    if (codeInfos == null || codeInfos.size() == 0) {
      if (adapter != null) {
        runOnUiThread(new EmptyListRunnable(this));
      }
    } else {
      TradeRequests.sendSubscribeList(
          -1,
          (short) 0,
          (short) codeCount,
          0,
          sortOrder,
          sortFieldIds,
          codeInfos,
          responseHandler
      );
    }
  }

  /**
   * A count of 0 (an error reply or an empty one) shows a network error toast and leaves the list
   * empty.
   */
  private void parseSortPacket(DdxQueryData packet, int count) {
    if (count == 0) {
      WinnerUtils.showToast("网络错误");
    }
    stocks.clear();
    for (int i = 0; i < count; i++) {
      packet.setIndex(i);
      Stock stock = new Stock();
      stock.setStockName(packet.getStringFieldValue((byte) 1));
      stock.setCodeInfo(packet.getCurrentCodeInfo());
      // Raw prices are divided by the security type's status value, or by 1000 when the type has
      // no detail: a raw 12340 becomes 12.34.
      float priceUnit = 1000.0F;
      try {
        SecurityDetail secuType = BusiConfig.getInstance()
            .getSecurityDetail(packet.getCurrentCodeInfo().getCodeType());
        if (secuType != null) {
          priceUnit = secuType.status;
        }
        stock.setPrevClosePrice(Float.parseFloat(packet.getStringFieldValue((byte) 2)) / priceUnit);
        stock.setNewPrice(Float.parseFloat(packet.getStringFieldValue((byte) 49)) / priceUnit);
        // Capitalization is scaled by 10000, and by a further 100 for market 8192.
        float capitalization = Float.parseFloat(packet.getStringFieldValue((byte) 8)) * 10000.0F;
        if (stock.getCodeInfo().getMarket() == 8192) {
          capitalization *= 100.0F;
        }
        stock.setCapitalizationTotal(capitalization);
        // seq keeps the reply position, which sort order 0 restores.
        stock.setSeq(i);
      } catch (Exception e) {
        e.printStackTrace();
      }
      stocks.add(stock);
    }
  }

  /**
   * True when the push packet loads any held code; false when there are no holdings.
   */
  private boolean containsAutoCode(PushQuote packet) {
    if (holdingCodes != null && holdingCodes.size() > 0) {
      for (int i = 0; i < holdingCodes.size(); i++) {
        if (packet.loadCode(holdingCodes.get(i))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A zero price means no quote, so price and change show "--" with a flat background; with market
   * value shown (index 2) the change cell keeps its value. Otherwise the sign of the change picks
   * the flat, up or down background.
   */
  private void updatePriceColors(ViewHolder viewHolder, int position) {
    int backgroundRes;
    if (stocks.get(position).getNewPrice() == 0) {
      viewHolder.priceView.setText("--");
      if (sortFieldIndex != 2) {
        viewHolder.changeView.setText("--");
      }
      backgroundRes = R.drawable.btn_mystock_balance;
    } else if (stocks.get(position).getUpDownFloatNum() == 0) {
      backgroundRes = R.drawable.btn_mystock_balance;
    } else if (stocks.get(position).getUpDownFloatNum() > 0) {
      backgroundRes = R.drawable.btn_mystock_up;
    } else {
      backgroundRes = R.drawable.btn_mystock_down;
    }
    viewHolder.changeView.setBackgroundResource(backgroundRes);
  }

  /**
   * flag is true for a title tap. Column 0 resets to user order; a new column starts descending;
   * the same column goes descending, ascending, then back to user order. Tapping the price title
   * three times gives (1,-1), (1,1), (0,0). With flag false (the shown field changed) the list is
   * re-sorted only when sorted by the change column, since only its key changed.
   */
  protected void onSortClicked(int i, boolean flag) {
    // Lets the next quote reply be applied.
    refreshing = true;
    if (flag) {
      if (i == 0) {
        sortColumn = i;
        sortOrder = 0;
      } else if (sortColumn == 0) {
        sortColumn = i;
        sortOrder = -1;
      } else if (sortColumn == i) {
        if (sortOrder == -1) {
          sortOrder = 1;
        } else if (sortOrder == 1) {
          sortOrder = 0;
          sortColumn = 0;
        } else {
          sortOrder = -1;
        }
      } else {
        sortColumn = i;
        sortOrder = -1;
      }
    } else {
      if (sortColumn != 2) {
        adapter.notifyDataSetChanged();
        return;
      }
    }
    sortStocks();
  }

  /**
   * The summary stays hidden when function 1-21-4-6-2 is added, protocol_hold is false (missing
   * counts as true), trading is disabled or there is no session. Otherwise the broker is switched,
   * and onConnectSuccess follows with the asset request.
   */
  final void refreshChicang() {
    String protocolStr = user.getString("protocol_hold");
    boolean flag = WinnerApplication.getInstance().getServiceManager().isFunctionAdded("1-21-4-6-2");
    boolean flag1 = NumberUtils.parseBoolean(protocolStr, true);
    UserSession account = WinnerApplication.getInstance().getDataManager().getCurrentSession();
    List<UserSession> accounts = WinnerApplication.getInstance().getDataManager().getSessions();
    // prefer the last non-simulation account over a current simulation one
    if (account != null && accounts != null && account.isLogoutPending()) {
      for (int i = accounts.size() - 1; i >= 0; i--) {
        UserSession session = accounts.get(i);
        if (session != null && !session.isLogoutPending()) {
          WinnerApplication.getInstance().getDataManager().setCurrentSession(session);
          account = session;
          break;
        }
      }
    }
    if (flag || !flag1 || !WinnerApplication.getInstance().getAppManager().getAppConfig().isTradeEnabled() || account == null) {
      chicangView.setVisibility(View.GONE);
      return;
    }
    Broker broker = null;
    if (account.isLogoutPending()) {
      // The broker id comes from settings, and is "11" when unset.
      String monibrokerId = WinnerApplication.getInstance().getAppManager().getSettingsStore().getString("moni_broker_id", null);
      broker = new Broker(TextUtils.isEmpty(monibrokerId) ? "11" : monibrokerId);
      broker.setBrokerType("1");
      broker.setName("埋单模拟");
      broker.setConnType("1");
    } else {
      broker = BrokerUtils.getBrokerById(account.getTradeAccount().getBrokerId());
    }
    // A broker that is missing, has no type or has type "9" hides the summary.
    if (broker == null || TextUtils.isEmpty(broker.getBrokerType()) || broker.getBrokerType().equals("9")) {
      chicangView.setVisibility(View.GONE);
    } else {
      ConnectionManager2.getInstance().switchBroker(broker, this);
    }
  }

  /**
   * Over an ITN connection a position query "1.1.0" is sent for the client; otherwise funds in CNY
   * and assets are queried. Replies go to responseHandler, where position replies fill the
   * summary.
   */
  private void requestAssetInfo() {
    UserSession account = WinnerApplication.getInstance().getDataManager().getCurrentSession();
    if (account == null) {
      return;
    }
    if (TradeRequests.isItnConnected()) {
      TradeRequests.sendMdbQuery("1.1.0", account.getClientId(), "", "1000", responseHandler);
    } else {
      TradeRequests.queryFundsByType(false, responseHandler, "CNY", "0");
      TradeRequests.queryAssets(false, responseHandler);
    }
  }

  @SuppressWarnings("unchecked")
  private void loadCachedStocks() {
    List<Stock> cachedStocks = (List<Stock>) cache.getCache(CACHE_KEY);
    if (cachedStocks != null) {
      for (Stock stock : cachedStocks) {
        if (!stocks.contains(stock)) {
          stocks.add(stock);
        }
      }
    }
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    onResume();
  }

  protected void onReload() {
    // Drops the push subscription first; refreshData registers it again when there are codes.
    AutoPushManager.removeSubscriber(this);
    refreshData();
  }

  @Override
  public List<CodeInfo> getCodeInfos() {
    List<CodeInfo> result = null;
    if (holdingCodes != null) {
      result = new ArrayList<CodeInfo>();
      for (CodeInfo ci : holdingCodes) {
        if (!WinnerUtils.isHkMarketInfo(ci)) {
          result.add(ci);
        }
      }
    }
    return result;
  }

  @Override
  public void ReceiveAuto(PushQuote packet) {
    runOnUiThread(new AutoPushRunnable(this, packet));
  }

  /**
   * Sums daily income and market value over all positions; blank values are skipped and unparsable
   * ones count as 0, so "10.5" and "" give 10.5. A null or empty list hides the summary.
   */
  public void showChicangData(List<ChicangModel> list) {
    if (list != null && list.size() != 0) {
      double marketValue = 0.0;
      double income = 0.0;
      for (ChicangModel data : list) {
        if (!TextUtils.isEmpty(data.getDay_income_balance())) {
          income += WinnerUtils.parseDoubleOrDefault(data.getDay_income_balance(), 0.0);
        }
        if (!TextUtils.isEmpty(data.getMarket_value())) {
          marketValue += WinnerUtils.parseDoubleOrDefault(data.getMarket_value(), 0.0);
        }
      }
      String incomeStr = NumberFormatter.formatAmount(income);
      String marketValueStr = NumberFormatter.formatAmount(marketValue);
      runOnUiThread(new ChicangSummaryRunnable(this, marketValueStr, incomeStr));
    } else {
      runOnUiThread(new ChicangEmptyRunnable(this));
    }
  }

  @Override
  public void onConnectSuccess(int brokerType) {
    if (brokerType == 3) {
      requestAssetInfo();
    }
  }

  @Override
  protected void initTitle() {
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.quote_mystock_title);
    TextView titleText = (TextView) findViewById(R.id.title_text);
    ImageButton refreshButton = (ImageButton) findViewById(R.id.refresh_button);
    ImageButton searchButton = (ImageButton) findViewById(R.id.search_button);
    refreshButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onRefresh();
      }
    });
    searchButton.setOnClickListener(titleClickListener);

    String title = getIntent().getStringExtra("title");
    if (title != null) {
      titleText.setText(title);
    } else {
      titleText.setText(getCustomeTitle().toString().trim());
    }

    Button editBtn = (Button) findViewById(R.id.edit_button);
    editBtn.setOnClickListener(new EditClickListener(this));
  }

  @Override
  public void onWellebexCreate(Bundle bundle) {
    setContentView(R.layout.quote_mystock_main);
    initViews();
    resetSortState();
  }

  @Override
  public void onAdd(boolean isSuccess, WinnerCodeInfo codeInfo) {
  }

  @Override
  public void onDelete(boolean isSuccess, WinnerCodeInfo codeInfo) {
    if (isSuccess) {
      int index = -1;
      for (int i = 0; i < stocks.size(); i++) {
        if (stocks.get(i).getCodeInfo().equals(new CodeInfo(codeInfo.getCode(), codeInfo.getMarketType()))) {
          index = i;
          break;
        }
      }
      if (index == -1) {
        return;
      }
      stocks.remove(index);
      runOnUiThread(new StockRemovedRunnable(this));
    } else {
      WinnerUtils.showToast("删除失败");
    }
  }

  @Override
  public void onPause() {
    AutoPushManager.removeSubscriber(this);
    refreshHandler.removeCallbacks(refreshTask);
    super.onPause();

    String currentCodes = MyStockManager.getStockCodes();
    if (null != lastCodesSnapshot && null != currentCodes && !lastCodesSnapshot.equals(currentCodes)) {
      String[] lastCodes = lastCodesSnapshot.split(",");
      String[] nowCodes = currentCodes.split(",");

      int lastFoundIndex = -1;
      boolean changed = false;

      // the list is synced only if the relative order of the codes has changed
      for (int lastIdx = 0; (lastIdx < lastCodes.length) && (!changed); lastIdx++) {
        for (int nowIdx = 0; (nowIdx < nowCodes.length) && (!changed); nowIdx++) {
          if (lastCodes[lastIdx].equals(nowCodes[nowIdx]) == false) {
            continue;
          }
          if (lastFoundIndex <= nowIdx) {
            lastFoundIndex = nowIdx;
            continue;
          }
          changed = true;
        }
      }

      if (changed) {
        MyStockManager.uploadStocks();
      }
    }
    MyStockManager.removeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    lastCodesSnapshot = MyStockManager.getStockCodes();
    refreshData();
    startAutoRefresh();
    MyStockManager.addListener(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    cache.putCache(CACHE_KEY, stocks);
  }

  /**
   * Row views kept in the row's tag so reused rows skip the lookups.
   */
  class ViewHolder {
    TextView nameView;
    TextView codeView;
    TextView priceView;
    TextView changeView;
    ImageView marketView;
  }

  /**
   * Serves rows straight from stocks; an item id is its position.
   */
  class StockAdapter extends BaseAdapter {
    public Stock getStock(int i) {
      return stocks.get(i);
    }

    public int getCount() {
      return stocks.size();
    }

    public Object getItem(int i) {
      return getStock(i);
    }

    public long getItemId(int i) {
      return i;
    }

    /**
     * Reuses convertView when given; name and price sizes are fitted to the text length.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(MyStockActivity.this).inflate(R.layout.quote_mystock_list_item, null);
        viewHolder.nameView = ((TextView) convertView.findViewById(R.id.name));
        viewHolder.codeView = ((TextView) convertView.findViewById(R.id.code));
        viewHolder.priceView = ((TextView) convertView.findViewById(R.id.newPrice));
        viewHolder.changeView = ((TextView) convertView.findViewById(R.id.list_change));
        viewHolder.marketView = (ImageView) convertView.findViewById(R.id.stock_market);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      String name = stocks.get(position).getStockName().trim();
      viewHolder.nameView.setText(name);
      viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, WinnerUtils.fitTextSize(16, 6, name));

      viewHolder.codeView.setText(stocks.get(position).getCode());
      String price = stocks.get(position).getNewPriceStr();
      viewHolder.priceView.setText(price);
      viewHolder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, WinnerUtils.fitTextSize(18, 8, price));

      // The arrow shows the direction: ↓ descending, ↑ ascending, none for user order.
      String symbol = "";
      if (sortOrder == -1) {
        symbol = "↓";
      } else if (sortOrder == 1) {
        symbol = "↑";
      }

      // Every bind also rewrites both header titles, putting the arrow on the sorted column.
      if (sortColumn == 0) {
        newPriceTitle.setText("最新价");
        changeTitle.setText(sortFieldNames[sortFieldIndex]);
      } else if (sortColumn == 1) {
        newPriceTitle.setText("最新价" + symbol);
        changeTitle.setText(sortFieldNames[sortFieldIndex]);
      } else {
        newPriceTitle.setText("最新价");
        changeTitle.setText(sortFieldNames[sortFieldIndex] + symbol);
      }

      // Positive values get a leading "+".
      if (sortFieldIndex == 0) {
        if (stocks.get(position).getUpDownFloatNum() > 0) {
          viewHolder.changeView.setText("+" + stocks.get(position).getAnyPersent());
        } else {
          viewHolder.changeView.setText(stocks.get(position).getAnyPersent());
        }
      } else if (sortFieldIndex == 1) {
        if (stocks.get(position).getUpDownFloatNum() > 0) {
          viewHolder.changeView.setText("+" + stocks.get(position).getUpDownNum());
        } else {
          viewHolder.changeView.setText(stocks.get(position).getUpDownNum());
        }
      } else {
        viewHolder.changeView.setText(stocks.get(position).getShizhiStr());
      }

      // Tapping any row's change cell switches the field for the whole list.
      viewHolder.changeView.setOnClickListener(new ChangeClickListener(this));
      if (WinnerUtils.isHkMarketInfo(stocks.get(position).getCodeInfo())) {
        viewHolder.marketView.setImageResource(R.drawable.icon_hk);
        viewHolder.marketView.setVisibility(View.VISIBLE);
      } else {
        viewHolder.marketView.setVisibility(View.GONE);
      }

      // Runs last so a missing price can overwrite the texts set above with "--".
      updatePriceColors(viewHolder, position);
      return convertView;
    }
  }

  /**
   * Held codes, read by containsAutoCode and getCodeInfos.
   */
  List<CodeInfo> holdingCodes;
  /**
   * Number of valid codes from loadCodeList, sent as the request's count.
   */
  private int codeCount;
  public Handler responseHandler = new MyStockHandler(this);
  private float downX;
  private float downY;
  /**
   * Rebuilt on each loadCodeList.
   */
  private ArrayList<CodeInfo> codeInfos;

  /** Refreshes the holdings summary, then comes again one interval later until onPause removes it. */
  static class MyStockRefreshTask implements Runnable {
    private final MyStockActivity activity;

    MyStockRefreshTask(MyStockActivity activity) {
      this.activity = activity;
    }

    public void run() {
      activity.refreshChicang();
      // Reposts this same instance, which is what onPause removes.
      activity.refreshHandler.postDelayed(this, activity.refreshIntervalMs);
    }
  }

  /** Opens the holdings page. */
  static class ChicangClickListener implements View.OnClickListener {
    private final MyStockActivity activity;

    ChicangClickListener(MyStockActivity activity) {
      this.activity = activity;
    }

    public void onClick(View v) {
      PageRouter.openPage(activity, "1-84");
    }
  }

  /**
   * The price title sorts by column 1.
   */
  static class NewPriceTitleClickListener implements View.OnClickListener {
    private final MyStockActivity activity;

    NewPriceTitleClickListener(MyStockActivity activity) {
      this.activity = activity;
    }

    public void onClick(View v) {
      activity.onSortClicked(1, true);
    }
  }

  /**
   * The change title sorts by column 2.
   */
  static class ChangeTitleClickListener implements View.OnClickListener {
    private final MyStockActivity activity;

    ChangeTitleClickListener(MyStockActivity activity) {
      this.activity = activity;
    }

    public void onClick(View v) {
      activity.onSortClicked(2, true);
    }
  }

  /** The empty list's footer opens the search page to add stocks. */
  static class FooterClickListener implements View.OnClickListener {
    private final MyStockActivity activity;

    FooterClickListener(MyStockActivity activity) {
      this.activity = activity;
    }

    public void onClick(View v) {
      PageRouter.openPage(activity, "1-102");
    }
  }

  /** Swipe menu of a row: item 0 moves the stock to the top, item 1 deletes it. */
  static class StockMenuCreator implements MenuCreator {
    private final MyStockActivity activity;

    StockMenuCreator(MyStockActivity activity) {
      this.activity = activity;
    }

    /**
     * Both items are 70dp wide; their order sets the index MenuItemClickListener receives.
     */
    public void create(SwipeMenu menu) {
      int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
          activity.getResources().getDisplayMetrics());
      SwipeMenuItem top = new SwipeMenuItem();
      top.setTitle("置顶");
      top.setWidth(width);
      menu.addMenuItem(top);
      SwipeMenuItem delete = new SwipeMenuItem();
      delete.setTitle("删除");
      delete.setBackground(Color.RED);
      delete.setWidth(width);
      menu.addMenuItem(delete);
    }
  }

  static class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    private final MyStockActivity activity;

    MenuItemClickListener(MyStockActivity activity) {
      this.activity = activity;
    }

    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
      Stock stock = activity.stocks.get(position);
      if (index == 0) {
        MyStockManager.moveToTop(stock.getWinnerCodeInfo());
        // a seq below every other one puts the stock first in the user order
        int minSeq = 0;
        for (Stock s : activity.stocks) {
          minSeq = Math.min(minSeq, s.getSeq());
        }
        stock.setSeq(minSeq - 1);
        // Resets to user order and sorts, so the stock shows first at once.
        activity.onSortClicked(0, true);
      } else {
        // the row goes when the manager reports the deletion (onDelete)
        MyStockManager.deleteStock(stock.getWinnerCodeInfo());
      }
      return false;
    }
  }

  /** Quotes are not applied to the list while a row is swiped open. */
  static class SwipeListener implements SwipeMenuListView.OnSwipeListener {
    private final MyStockActivity activity;

    SwipeListener(MyStockActivity activity) {
      this.activity = activity;
    }

    public void onSwipeStart(int position) {
      activity.refreshing = false;
    }

    public void onSwipeEnd(int position) {
      activity.refreshing = true;
    }
  }

  /**
   * Returning true consumes the long press, so no item click follows it.
   */
  static class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MyStockActivity activity;

    ItemLongClickListener(MyStockActivity activity) {
      this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      activity.selectedPosition = position;
      return true;
    }
  }

  /** Opens the stock's detail page, with the watchlist as the list to page through. */
  static class ItemClickListener implements AdapterView.OnItemClickListener {
    private final MyStockActivity activity;

    ItemClickListener(MyStockActivity activity) {
      this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Ignores positions outside the list, such as a header or footer row.
      if (position < 0 || position >= activity.stocks.size()) {
        return;
      }
      // Hands the whole list over so the detail page can page through the watchlist.
      WinnerApplication.getInstance().setStocks(activity.stocks);
      Intent intent = new Intent();
      intent.putExtra("stock_key", activity.stocks.get(position));
      intent.putExtra("mystock", true);
      PageRouter.openPageWithIntent(activity, "1-6", intent);
    }
  }

  /**
   * Sort order 0 keeps the user order (seq); otherwise -1 sorts descending and 1 ascending, by new
   * price on column 1 and on column 2 by the field sortFieldIndex shows.
   */
  static class StockComparator implements Comparator<Stock> {
    private final MyStockActivity activity;

    StockComparator(MyStockActivity activity) {
      this.activity = activity;
    }

    /**
     * Percent change is (new - prev) / prev: 11 against 10 gives 0.1. A previous close of 0 gives
     * infinity or NaN, which Float.compare orders above all other values. Multiplying by sortOrder
     * -1 reverses to descending.
     */
    public int compare(Stock s1, Stock s2) {
      if (activity.sortOrder == 0) {
        return Integer.compare(s1.getSeq(), s2.getSeq());
      }
      float v1;
      float v2;
      if (activity.sortColumn == 1) {
        v1 = s1.getNewPrice();
        v2 = s2.getNewPrice();
      } else if (activity.sortFieldIndex == 0) {
        v1 = (s1.getNewPrice() - s1.getPrevClosePrice()) / s1.getPrevClosePrice();
        v2 = (s2.getNewPrice() - s2.getPrevClosePrice()) / s2.getPrevClosePrice();
      } else if (activity.sortFieldIndex == 1) {
        v1 = s1.getUpDownFloatNum();
        v2 = s2.getUpDownFloatNum();
      } else {
        v1 = s1.getShizhi();
        v2 = s2.getShizhi();
      }
      return activity.sortOrder * Float.compare(v1, v2);
    }
  }

  /**
   * Empties the list on the UI thread when there are no codes.
   */
  static class EmptyListRunnable implements Runnable {
    private final MyStockActivity activity;

    EmptyListRunnable(MyStockActivity activity) {
      this.activity = activity;
    }

    public void run() {
      activity.stocks.clear();
      activity.adapter.notifyDataSetChanged();
    }
  }

  /** A push for a held stock refreshes the holdings summary. */
  static class AutoPushRunnable implements Runnable {
    private final MyStockActivity activity;
    private final PushQuote packet;

    AutoPushRunnable(MyStockActivity activity, PushQuote packet) {
      this.activity = activity;
      this.packet = packet;
    }

    public void run() {
      if (activity.containsAutoCode(packet)) {
        activity.refreshChicang();
      }
    }
  }

  /**
   * Fills the summary texts and shows it.
   */
  static class ChicangSummaryRunnable implements Runnable {
    private final MyStockActivity activity;
    private final String marketValue;
    private final String income;

    ChicangSummaryRunnable(MyStockActivity activity, String marketValue, String income) {
      this.activity = activity;
      this.marketValue = marketValue;
      this.income = income;
    }

    public void run() {
      activity.marketValueView.setText(marketValue);
      activity.profitView.setText(income);
      activity.chicangView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hides the summary when there are no positions.
   */
  static class ChicangEmptyRunnable implements Runnable {
    private final MyStockActivity activity;

    ChicangEmptyRunnable(MyStockActivity activity) {
      this.activity = activity;
    }

    public void run() {
      activity.chicangView.setVisibility(View.GONE);
    }
  }

  /** Opens the watchlist editor. */
  static class EditClickListener implements View.OnClickListener {
    private final MyStockActivity activity;

    EditClickListener(MyStockActivity activity) {
      this.activity = activity;
    }

    public void onClick(View v) {
      PageRouter.openPage(activity, "1-7-1");
    }
  }

  /**
   * Redraws after onDelete has removed the row.
   */
  static class StockRemovedRunnable implements Runnable {
    private final MyStockActivity activity;

    StockRemovedRunnable(MyStockActivity activity) {
      this.activity = activity;
    }

    public void run() {
      activity.adapter.notifyDataSetChanged();
    }
  }

  /** Tapping a row's change cell cycles the shown field: percent change, change, market value. */
  class ChangeClickListener implements View.OnClickListener {
    /**
     * The adapter argument is not kept; the listener uses the activity's sort state.
     */
    ChangeClickListener(StockAdapter adapter) {
    }

    public void onClick(View v) {
      // Wraps around: from 2, (2 + 1) % 3 gives 0.
      sortFieldIndex = (sortFieldIndex + 1) % sortFieldNames.length;
      onSortClicked(sortColumn, false);
    }
  }

  /** Replies to the sort request fill the list; holdings replies fill the summary. */
  static class MyStockHandler extends Handler {
    private final MyStockActivity activity;

    MyStockHandler(MyStockActivity activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      if (!(msg.obj instanceof ResponseMessage)) {
        return;
      }
      ResponseMessage response = (ResponseMessage) msg.obj;
      if (response.getFunctionId() == MdbPositionQuery.FUNCTION_ID) {
        activity.showChicangData(new MdbPositionQuery(response.getMessageBody()).getChicangList());
      } else if ((response.getFunctionId() == DdxQueryData.DDX_QUERY_TYPE || response.getFunctionId() == 9105)
          && activity.refreshing) {
        DdxQueryData data = new DdxQueryData(response.getMessageBody(), response.getFunctionId());
        activity.parseSortPacket(data, response.getErrorCode() == 0 ? data.getCount() : 0);
        activity.refreshing = false;
        activity.sortStocks();
      }
    }
  }
}
