/*
 * Shows the trade ticks of `mStock` in one of two modes: the most recent ticks, or ticks from a
 * start time picked in a time dialog. Scrolling pages through the results. Every request goes
 * through `TradeRequests.sendMarketBatch` with `mHandler` as the reply target. The handler unpacks
 * a combined packet or a single tick packet, updates the header view and stock fields, and passes
 * tick data to `mingXiView`. Page size comes from the view height and the mode. A start time
 * becomes a minute offset across the code type's trading sessions, which are converted for time
 * zone once and kept in `openCloseListGTM`. The first request runs in `onAttachedToWindow`, and
 * each later `onResume` sends another.
 */
package com.wellebex.winner.quote.tick;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailData;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.quote.AbstractStockActivity;
import com.wellebex.winner.quote.colligate.ColligateHeadView;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交明细
 */
public class ChengjiaomingxiActivity extends AbstractStockActivity implements
        View.OnClickListener {
    private String timeFormatType = "HH:mm";
    /**
     * Mode values passed to `mingXiView.setMode`. `calcuCounts` gives a non-zero page multiplier
     * only for `RECENTDETAIL` and `TIMEQUERY`.
     */
    public static final byte RECENTDETAIL = 1;
    public static final byte TIMEQUERY = 2;
    public static final byte COLLIGATE = 3;

    private ChengjiaomingxiView mingXiView;

    private EditText startTime;

    private EditText clickedEdit;

    private Button timeQuery;

    private Button recentDetail;

    private byte type; // 成交明细类型

    /**
     * Created empty in `initfieldList` on every `onResume`, handed to `headView.onTickUpdated`,
     * then sent with each request.
     */
    private ArrayList<Byte> fieldList; // 状态钢订阅的字段

    /**
     * Set by `calcuCounts`. Every request asks for `mCounts` + 1 records.
     */
    private int mCounts; // 明细的数量

    /**
     * Both this and `mTimeZone` are overwritten by `changeTimeGTM` from `BusiConfig` when a zone
     * is configured. There `mTimeZone` is stored in minutes.
     */
    private int mDaylightSavingTime = 0; // 夏令时

    private int mTimeZone = 1; // 时区

    /**
     * Replaced by the hand unit of each valid `StockQuote` packet and forwarded to the view as its
     * volume unit.
     */
    private int hand = 1; // 每手数量

    /**
     * Page offset for time-query paging. `requestData` resets it to 0 in time-query mode, and each
     * scroll moves it by one page size.
     */
    private short offset;

    private ColligateHeadView headView;

    /**
     * Built on the first call to `getStartTime` that finds sessions, then reused by every later
     * call.
     */
    private TradingSessions openCloseListGTM;

    /**
     * Reply target for every `sendMarketBatch` call here. Error code 1 shows the error text, and a
     * missing body only closes the progress dialog. Any other reply is parsed by its function id.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null && msg.obj instanceof ResponseMessage) {
                ResponseMessage mes = (ResponseMessage) msg.obj;
                // The error branch still falls through to `dismissProgressDialog` at the end.
                if (mes.getErrorCode() == 1) {
                    WinnerUtils.showToast(mes.getErrorInfo());
                } else {
                    if (mes.getMessageBody() == null) {
                        dismissProgressDialog();
                        return;
                    }
                    CombinationPacket commposPkg;
                    switch (mes.getFunctionId()) {
                        // A combined reply holds several sub-packets. Each one is rebuilt by
                        // `MessageFactory` and dispatched on its runtime type, so quote, snapshot
                        // and tick data can arrive in one response.
                        case 36862:
                             commposPkg = new CombinationPacket(mes.getMessageBody());
                            if (commposPkg != null
                                    && commposPkg.getCombined() != null) {
                                int nSize = commposPkg.getCount();
                                Log.d("ChengjiaomingxiView", "comboPacket.size="
                                        + nSize);
                                for (int nIndex = 0; nIndex < nSize; ++nIndex) {

                                    QuoteMessage quote = MessageFactory
                                            .createMessage(commposPkg
                                                    .getPacket(nIndex));

                                    if (quote instanceof StockQuote) {
                                        StockQuote quoteFieldsPacker = (StockQuote)quote;
                                        if (quoteFieldsPacker != null
                                                && quoteFieldsPacker.getPacket() != null) // 判断数据的合法性
                                        {
                                            // The packet is pointed at this stock's code before
                                            // the name, previous close and hand unit are read from
                                            // it.
                                            quoteFieldsPacker.select(mStock
                                                    .getCodeInfo());
                                            mStock.setStockName(quoteFieldsPacker
                                                    .getStockName());
                                            mStock.setPrevClosePrice(quoteFieldsPacker
                                                    .getPrevClose());
                                            hand = quoteFieldsPacker.getHandUnit();
                                            mingXiView.setVolumeUnit(hand);
                                            Log.d("ChengjiaomingxiView",
                                                    "QuoteFieldsPacket != null");
                                            setTitleName();
                                        }

                                        headView.onQuoteUpdated(mStock,
                                                quoteFieldsPacker);

                                    } else if (quote instanceof QuoteSnapshot) {
                                        QuoteSnapshot packet = (QuoteSnapshot) quote;
                                        if (packet != null && packet.getPacket() != null) {
                                            // The snapshot updates the stock and header only when
                                            // `loadCode` accepts this stock's code.
                                            if (packet.loadCode(mStock
                                                    .getCodeInfo())) {
                                                mStock.setNewPrice(packet
                                                        .getPreClosePrice());
                                                mStock.setAnyPersent(null);
                                                headView.onTradeUpdated(mStock,
                                                        packet);
                                            }
                                        }

                                    } else if (quote instanceof TradeDetailData) {
                                        TradeDetailData detail = (TradeDetailData) quote;
                                        doQuoteLimitTickPacket(detail);

                                    } else if (quote instanceof TradeDetailExtPacket) {
                                        TradeDetailExtPacket detailExt = (TradeDetailExtPacket) quote;
                                        doQuoteCurrDayTickQueryPacket(detailExt);
                                    }

                                }

                            }

                            break;
                        // Single-packet replies take the same paths as the matching types inside a
                        // combined packet.
                        case 1539:
                            TradeDetailData ptPacket = new TradeDetailData(
                                    mes.getMessageBody());
                            doQuoteLimitTickPacket(ptPacket);
                            break;
                        case 1554:
                            TradeDetailExtPacket detailExt = new TradeDetailExtPacket(
                                    mes.getMessageBody());
                            doQuoteCurrDayTickQueryPacket(detailExt);

                            break;

                        default:
                            break;
                    }
                }
                dismissProgressDialog();
            }
        }
    };

    /**
     * Guards against a packet without data. It then binds the stock, hands the ticks to the view
     * with flag true, and asks for a redraw from any thread.
     */
    private void doQuoteCurrDayTickQueryPacket(TradeDetailExtPacket detailExt) {
        if (detailExt != null && detailExt.getPacket() != null) {
            detailExt.applyCode(mStock.getCodeInfo());
            mingXiView.bindStock(mStock);
            mingXiView.setTickData(detailExt, mStock.getCodeInfo(), true);
            mingXiView.postInvalidate();
            Log.d("ChengjiaomingxiView", "QuoteCurrDayTickQueryPacket != null");
        }
    }

    /**
     * Same path as the current-day handler, but passes flag false to `setTickData`.
     */
    private void doQuoteLimitTickPacket(TradeDetailData ptPacket) {
        if (ptPacket != null && ptPacket.getPacket() != null) {
            ptPacket.applyCode(mStock.getCodeInfo());
            mingXiView.bindStock(mStock);
            mingXiView.setTickData(ptPacket, mStock.getCodeInfo(), false);
            mingXiView.postInvalidate();
            Log.d("ChengjiaomingxiView", "QuoteLimitTickPacket != null");
        }
    }

    /**
     * Page size is view height divided by line height, times 2 in recent mode or 3 in time-query
     * mode. For example, 800 / 40 = 20 rows gives 40 or 60. Any other mode gives 0. Before layout
     * the view height is 0, so the display height is used instead.
     */
    private void calcuCounts() {
        if (mingXiView != null) {
            int height = mingXiView.getHeight();
            if (height == 0) {
                height = getWindowManager().getDefaultDisplay().getHeight();
            }
            int mult = 0;
            if (type == RECENTDETAIL) {
                mult = 2;
            } else if (type == TIMEQUERY) {
                mult = 3;
            }
            mCounts = height / mingXiView.getLineHeight() * mult;
            mingXiView.setPageSize(mCounts);
        }
    }

    // 是否支持时区，本地时间和服务器时间是否一致
    private boolean bSupportGMT = true;

    /**
     * Set by `changeTimeGTM`: true when `BusiConfig` returns a zone for the code, false when it
     * returns -1.
     */
    private boolean bInvalidTimeZone = true;

    /**
     * Uses `WinnerUtils.convertToUtc8Minutes` with the stored zone and daylight values when both
     * flags are set, and `normalizeMinutesOfDay` otherwise.
     */
    private int getTime(int time) {
        int iTime = time;
        if (bSupportGMT && bInvalidTimeZone) {
            iTime = WinnerUtils
                    .convertToUtc8Minutes(iTime, mTimeZone, mDaylightSavingTime);
        } else {
            iTime = WinnerUtils.normalizeMinutesOfDay(iTime);
        }
        return iTime;
    }

    private TradingSessions changeTimeGTM(List<SecuTypeTime> timeList) {
        // 获取时区
        int iTimeZone = BusiConfig.getInstance().getOpenTime(
                mStock.getCodeInfo());
        if (-1 != iTimeZone) {
            bInvalidTimeZone = true;
            // The zone arrives as hours and minutes packed as hhmm. For example, 530 becomes
            // 5*60+30 = 330 minutes and 800 becomes 480. Java division truncates toward zero, so
            // -330 becomes -180-30 = -210.
            mTimeZone = iTimeZone / 100 * 60 + iTimeZone % 100;
            // The daylight-saving value is read through `getCloseTime` for the same code.
            mDaylightSavingTime = BusiConfig.getInstance().getCloseTime(
                    mStock.getCodeInfo());
        } else
            bInvalidTimeZone = false;

        // 换成另外一种数据类型，主要是原来的数据有两个数据组成
        int count = timeList.size();
        List<Integer> tempStart = new ArrayList<Integer>();
        List<Integer> tempEnd = new ArrayList<Integer>();
        for (int i = 0; i < count; ++i) {
            SecuTypeTime secuTypeTime = timeList.get(i);
            int tempStartTime = getTime(secuTypeTime.getOpenTime());
            int tempEndTime = getTime(secuTypeTime.getCloseTime());
            // A session whose raw open is negative with a positive close, or whose open is below
            // 1440 with a close above it, crosses a day boundary. Both branches split it into
            // converted start..1440 and 0..converted end. The test uses raw times, but the stored
            // bounds are the converted ones.
            if (secuTypeTime.getOpenTime() < 0
                    && secuTypeTime.getCloseTime() > 0) {
                tempStart.add(tempStartTime);
                tempEnd.add(1440);
                tempStart.add(0);
                tempEnd.add(tempEndTime);
            } else if (secuTypeTime.getOpenTime() < 1440
                    && secuTypeTime.getCloseTime() > 1440) {
                tempStart.add(tempStartTime);
                tempEnd.add(1440);
                tempStart.add(0);
                tempEnd.add(tempEndTime);
            } else {
                tempStart.add(tempStartTime);
                tempEnd.add(tempEndTime);
            }
        }
        // Index i of the two lists describes one session, so both lists always grow together.
        return new TradingSessions(tempStart, tempEnd);
    }

    /**
     * 将 HH:mm 换算为从首个交易时段起算的分钟偏移
     */
    private int getStartTime(String timeText) {
        // Parses "HH:mm" into minutes of the day. Text without exactly one colon returns 0, and
        // non-numeric parts throw `NumberFormatException`. The callers truncate the result to a
        // short.
        int resultStartTime = 0;
        String[] temp = timeText.split("\\:");
        int length = temp.length;
        if (length == 2) {
            int findTime = Integer.parseInt(temp[0]) * 60
                    + Integer.parseInt(temp[1]);
            int codeType = mStock.getCodeInfo().getCodeType();
            List<SecuTypeTime> timeList = BusiConfig.getInstance()
                    .getSecuTypeTimes(codeType);
            if (timeList != null && timeList.size() > 0) {
                if (openCloseListGTM == null) {
                    openCloseListGTM = changeTimeGTM(timeList);
                }
                int itme = openCloseListGTM.getCount();
                if (itme > 0) {
                    int totalTime = 0;
                    // `totalTime` is the summed length of all sessions.
                    for (int i = 0; i < itme; i++) {
                        totalTime += (openCloseListGTM.endMinutes[i].intValue() -  openCloseListGTM.startMinutes[i].intValue());
                    }

                    int tempTime = 0;
                    for (int i = 0; i < itme; i++) {
                        int begin = openCloseListGTM.startMinutes[i];
                        int end = openCloseListGTM.endMinutes[i];
                        // Inside a session, the offset is minutes since that session opened, plus
                        // the lengths of earlier sessions, plus 1. With sessions 570–690 and
                        // 780–900, 10:00 (600) gives 600-570+0+1 = 31 and 13:30 (810) gives
                        // 810-780+120+1 = 151.
                        if (findTime >= begin && findTime < end) {
                            return findTime - begin + tempTime + 1;
                        }
                        tempTime += (end - begin);
                    }

                    // Reached for a time outside every session but not before the first open.
                    // `passed` stops at the first session whose end is earlier than the time. If
                    // that is the last session, the result is `totalTime` + 2. Otherwise it sums
                    // (length + 2) up to that session. With the sessions above, 12:00 (720) stops
                    // at 0 and returns 690-570+2 = 122.
                    if (findTime >= openCloseListGTM.startMinutes[0].intValue()) {
                        // 第一个结束时间早于该时间的时段，没有则取第一个
                        int passed = 0;
                        while (passed < itme
                                && findTime <= openCloseListGTM.endMinutes[passed].intValue()) {
                            passed++;
                        }
                        if (passed >= itme) {
                            passed = 0;
                        }
                        if (passed == itme - 1) {
                            return totalTime + 2;
                        }
                        for (int i = 0; i < passed + 1; i++) {
                            resultStartTime += (openCloseListGTM.endMinutes[i].intValue()
                                    - openCloseListGTM.startMinutes[i].intValue() + 2);
                        }
                        return resultStartTime;
                    }
                }
            }
        }
        // A time before the first open, no configured sessions, or a malformed text all give 0.
        return resultStartTime;
    }

    /**
     * Writes the picked time as zero-padded "HH:mm" into `clickedEdit`, which `onClick` sets
     * before opening the dialog. For example, 9 and 5 become "09:05".
     */
    protected TimePickerDialog.OnTimeSetListener getTimeSetListener() {
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view,
                    int hourOfDay, int minute) {
                StringBuffer strBuffer = new StringBuffer();
                if (hourOfDay < 10) {
                    strBuffer.append("0" + hourOfDay + ":");
                } else {
                    strBuffer.append(hourOfDay + ":");
                }
                if (minute < 10) {
                    strBuffer.append("0" + minute);
                } else {
                    strBuffer.append(minute);
                }
                clickedEdit.setText(strBuffer.toString());
            }
        };
        return onTimeSetListener;

    }

    /**
     * 初始化要查询的字段
     */
    private void initfieldList() {
        fieldList = new ArrayList<Byte>();
        if (headView != null) {
            headView.onTickUpdated(mStock, fieldList);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        headView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);

        mingXiView = (ChengjiaomingxiView) findViewById(R.id.chengjiaogmingxi_view);

        startTime = (EditText) findViewById(R.id.ET_start_time);
        startTime.setOnClickListener(this);
        // `TYPE_NULL` keeps the soft keyboard away, so the field changes through the time picker
        // opened in `onClick`.
        startTime.setInputType(InputType.TYPE_NULL);

        // The default start is the first session's raw open time, without time-zone conversion.
        // For example, 570 shows as "09:30". With no sessions it shows "00:00".
        int initStartTime = 0;
        List<SecuTypeTime> times = BusiConfig.getInstance().getSecuTypeTimes(
                mStock.getCodeType());
        if (times != null && times.size() > 0) {
            SecuTypeTime des = BusiConfig.getInstance().getSecuTypeTimes(
                    mStock.getCodeType()).get(0);
            initStartTime = des.getOpenTime();
        }

        int hour = initStartTime / 60;
        int minute = initStartTime % 60;

        String startTimeString;
        startTimeString = hour < 10 ? "0" + hour + ":" : hour + ":";
        startTimeString += minute < 10 ? "0" + minute : minute;
        startTime.setText(startTimeString);

        timeQuery = (Button) findViewById(R.id.BTN_trade_detail_query);
        recentDetail = (Button) findViewById(R.id.BTN_recent_trade_detail);

        timeQuery.setOnClickListener(this);
        recentDetail.setOnClickListener(this);
        // Must run after `mingXiView` is found, since setting the type also sets the view's mode
        // and page size.
        setTradeDetailType(RECENTDETAIL);

        mingXiView.setScrollListener(new ChengjiaomingxiView.ScrollListener() {

            @Override
            public void onScrollUp(short pageSize) {
                // Scrolling up adds a page to `offset` and scrolling down subtracts one. Both
                // clear the shown ticks and re-request with the start field's current text.
                offset += pageSize;
                requestPage();
            }

            private void requestPage() {
                showProgressDialog();
                mingXiView.clearDetails();
                TradeRequests.sendMarketBatch(mStock.getCodeInfo(), fieldList,
                        mCounts + 1, null, mHandler, (short)getStartTime(startTime.getText().toString()), offset);
            }

            @Override
            public void onScrollDown(short pageSize) {
                    offset -= pageSize;
                    requestPage();
              
            }
        });

    }

    /**
     * Clamps a time to the first session's open and the last session's close, using raw session
     * times. With sessions 570–900, "08:00" becomes "09:30" and "16:00" becomes "15:00". Times
     * inside gaps between sessions are kept.
     */
    private String adustStartTime(String timeString) {
        int time = getTimeValue(timeString);
        int namedCode = mStock.getCodeInfo().getCodeType();
        List<SecuTypeTime> timeList = BusiConfig.getInstance()
                .getSecuTypeTimes(namedCode);
        for (int i = 0; i < timeList.size(); i++) {
            short startTime = timeList.get(i).getOpenTime();
            short endTime = timeList.get(i).getCloseTime();
            if (i == 0 && time < startTime) {
                time = startTime;
            }
            if (i == timeList.size() - 1 && time > endTime) {
                time = endTime;
            }
        }
        return getTimeString(time);
    }

    /**
     * Zero-pads hours and minutes. For example, 65 becomes "01:05".
     */
    private String getTimeString(int tiem) {
        int hour = tiem / 60;
        int minute = tiem % 60;
        return (hour < 10 ? "0" + hour : "" + hour) + ":"
                + (minute < 10 ? "0" + minute : "" + minute);
    }

    /**
     * Returns 0 unless the text splits into exactly two parts on a colon.
     */
    private int getTimeValue(String startTime) {
        String[] temp = startTime.split("\\:");
        int length = temp.length;
        if (length == 2) {
            int timeBenginLast = Integer.parseInt(temp[0]) * 60
                    + Integer.parseInt(temp[1]);
            return timeBenginLast;

        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.BTN_recent_trade_detail) {
            setTradeDetailType(RECENTDETAIL);
            requestData();

        } else if (id == R.id.BTN_trade_detail_query) {
            setTradeDetailType(TIMEQUERY);
            requestData();

        } else if (id == R.id.ET_start_time) {
            clickedEdit = (EditText) v;
            // Opens a 24-hour picker preset to the field's current time.
            int time = getTimeValue(clickedEdit.getText().toString());
            new TimePickerDialog(this, getTimeSetListener(), time / 60,
                    time % 60, true).show();
        }

    }

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        super.onWellebexCreate(savedInstanceState);
        setContentView(R.layout.quote_tick_activity);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only resets the header view. The next data request comes from `onResume`.
        headView.showNoData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initfieldList();
        // False until the window is attached, so the first `onResume` sends nothing and
        // `onAttachedToWindow` sends the first request.
        if (canRequest) {
            Log.d("ChengjiaomingxiActivity", "onResume  requestData()");
            requestData();
        }
        // Set after the request is sent, from the "per_hand" extra with default 0. A later valid
        // quote packet replaces it with its own hand unit.
        mingXiView.setVolumeUnit(getIntent().getIntExtra("per_hand", 0));

    }

    /**
     * 获得是否可以请求数据 TRUE 可以 FALSE 不可以
     */
    private boolean canRequest = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestData();
        Log.d("ChengjiaomingxiActivity", "onAttachedToWindow  requestData()");
        canRequest = true;
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The dialog is closed by `mHandler` when the reply arrives.
        showProgressDialog();

        // Recent mode passes -1 for both the start and the offset. Time-query mode first clears
        // the view and resets `offset`, then sends the session offset from `getStartTime`.
        if (type == RECENTDETAIL) {
        	TradeRequests.sendMarketBatch(mStock.getCodeInfo(), fieldList,
                    mCounts + 1, null, mHandler, (short)-1, (short)-1);
        } else {
			mingXiView.clearAll();
			offset = 0;
			TradeRequests.sendMarketBatch(mStock.getCodeInfo(), fieldList,
					mCounts + 1, null, mHandler,
					(short) getStartTime(startTime.getText().toString()),
					offset);
		}
    }

    /**
     * The mode goes to the view before `calcuCounts`, which reads `type` to pick the page
     * multiplier.
     */
    private void setTradeDetailType(byte type) {
        this.type = type;
        mingXiView.setMode(type);
        calcuCounts();
    }

    /**
     * Parallel arrays of session bounds in minutes of the day. `count` is taken from the start
     * list's size.
     */
    class TradingSessions {
        private int count;

        Integer[] startMinutes;

        Integer[] endMinutes;

        public TradingSessions(List<Integer> startMinutes,
                List<Integer> endMinutes) {
            super();
            this.startMinutes = startMinutes.toArray(new Integer[0]);
            this.endMinutes = endMinutes.toArray(new Integer[0]);
            this.count = startMinutes.size();
        }

        public int getCount() {
            return count;
        }

    }

    /**
     * Pushed quotes are ignored. All data here arrives through `mHandler` replies.
     */
    @Override
    public void ReceiveAuto(PushQuote msg) {
    }

}
