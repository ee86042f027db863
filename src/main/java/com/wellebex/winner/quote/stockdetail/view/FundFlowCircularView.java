/*
 * Shows a stock's fund flow as a ring chart and a net-inflow bar chart, stacked with a divider
 * between them. loadData sends a FundFlowPacket at once and schedules refreshTask, which re-sends
 * every refreshInterval ms while autoRefresh is true. Each response is first matched against
 * pendingRequestId. parseFundFlowList then reads inflow/outflow pairs for four order sizes, and
 * parseFlowData reshapes them into ring and bar arrays for the charts. The outcome goes through
 * sendMessage to onMessage, which stops the loading view and tags the ring as normal or abnormal.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.quote.FundFlowPacket;
import com.wellebex.winner.quote.stockdetail.widget.CircularView;
import com.wellebex.winner.quote.stockdetail.widget.HistogramView;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 功能：行情详情中综合资讯中的资金流向饼图及净流入柱状图
 */
public class FundFlowCircularView extends ColligateInfoDetailView {
    private CircularView circularView;
    private HistogramView histogramView;
    private View dividerView;
    // 请求的唯一标识
    private int pendingRequestId;

    /**
     * The key order fixes the order of the parsed channels (0 little, 1 medium, 2 large, 3 super),
     * and parseFlowData reads them by these positions.
     */
    private String[] flowKeys = {"little", "medium", "large", "super"};//每个资金通道的key

    /**
     * Reschedules itself every time, so with autoRefresh false the timer keeps ticking and only
     * the request is skipped. removeCallbacks in onDetachedFromWindow ends the loop.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (autoRefresh) {//如果需要自动刷新
                requestFundFlow();
            }
            postDelayed(this, refreshInterval);
        }
    };

    /**
     * In milliseconds. The default of 2000 is replaced in initViews by config
     * "fundflow_interval_time" when that value is an integer string.
     */
    private long refreshInterval = 2000;//刷新间隔
    private boolean autoRefresh = false;//是否自动刷新
    /**
     * Refreshed from the view tag on each request, and kept at the last Stock tag seen if the tag
     * stops being a Stock.
     */
    private Stock stock;

    public FundFlowCircularView(Context context) {
        super(context);
        initViews(context);

    }

    public FundFlowCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 设置是否自动刷新
     * @param autoRefresh
     *            true--自动刷新 false--不自动刷新
     */
    public void setAutoRefresh(boolean autoRefresh){
        this.autoRefresh = autoRefresh;
    }

    /**
     * 初始化view
     * @param context
     */
    private void initViews(Context context) {
        // The interval is read once at construction, so later config changes do not reach an
        // existing view.
        String timeStr = WinnerApplication.getInstance().getAppManager().getAppConfig()
                .getString("fundflow_interval_time");
        if(WinnerUtils.isIntString(timeStr))
            refreshInterval = Integer.parseInt(timeStr);

        circularView = new CircularView(context);
        circularView.setBackgroundColor(Color.WHITE);
        circularView.setLabels(new String[]{});
        circularView.setColors(new int[]{});
        circularView.setRingColor(0xffd6d6d9);
        addView(circularView);

        dividerView = new View(context);
        dividerView.setBackgroundColor(getResources().getColor(R.color.divider_line_color));
        addView(dividerView);

        histogramView = new HistogramView(context);
        histogramView.setBackgroundColor(Color.WHITE);
        histogramView.setTitle("");
        // Four labels, one for each bar built in setHistogramData.
        histogramView.setLabels(new String[]{"", "", "", ""});
        addView(histogramView);

        // Layout params are only assigned by addView, so this must come after it. The divider
        // becomes a 1px-high full-width line inset 20dp on both sides.
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) dividerView
                .getLayoutParams();
        dividerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dividerParams.height = 1;
        dividerParams.leftMargin = WinnerUtils.dpToPx(20.0F);
        dividerParams.rightMargin = dividerParams.leftMargin;
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // A response whose code differs from the id of the latest request is reported as a failure
        // and not drawn, so a late answer to an older request cannot overwrite newer data.
        if (pendingRequestId != response.getCode()) {
            sendMessage(-1);
            return;
        }
        FundFlowPacket fundFlowPacket = new FundFlowPacket(response);
        if(fundFlowPacket.getErrorCode() != 0){
            sendMessage(-1);
            return;
        }
        double[][] datas = parseFlowData(fundFlowPacket.getResponse());

        // An empty datas array from a failed parse counts as no data.
        final double[] circularData = datas.length > 0 ? datas[0] : null;
        if (circularData == null || circularData.length == 0 ) {
            sendMessage(0);
            return;
        }
        // Scans for any non-zero slice and stops at the first one found.
        boolean shouldDrawCircular = false;//是否绘制图形
        for (double data : circularData) {
            if (data != 0) {
                shouldDrawCircular = true;
                break;
            }
        }
        if (!shouldDrawCircular) {//如果每个资金流的总额都为0，则不绘制图形，提示无数据
            sendMessage(0);
            return;
        }

        // datas[1] exists whenever datas[0] does, because parseFlowData builds both arrays
        // together.
        setCircularData(datas[0]);
        setHistogramData(datas[1]);
        sendMessage(1);
    }

    /**
     * 设置饼图数据
     */
    private void setCircularData(double[] data) {
        if (circularView != null)
            circularView.setData(data);
    }

    /**
     * 设置柱状图数据，柱状数据为净流入
     */
    private void setHistogramData(double[] data) {
        // Labels are resized to the data length: Arrays.copyOf pads with nulls or truncates, and
        // null labels become "". Each value is divided by 10000 to give the bar height, so a net
        // inflow of 2500000 gives a bar of 250.0.
        ArrayList<HistogramView.Bar> bars = new ArrayList<HistogramView.Bar>();
        String[] labels = histogramView.getLabels();
        labels = labels == null ? new String[data.length]: Arrays.copyOf(labels, data.length);
        int len = data.length;
        for (int i = 0; i < len; ++i) {
            String lable = labels[i] == null ? "" : labels[i];
            HistogramView.Bar bar = new HistogramView.Bar(lable, (float) (data[i] / 10000));
            bars.add(bar);
        }
        if (histogramView != null)
            histogramView.setBars(bars);
    }

    /**
     * 解析资金流入（流出）数据
     *
     * @param json
     * @return double[][] 第一个一维数组为饼图的数据，第二个一维数组为柱状图的数据，解析失败时为空数组
     *         第一个一维数组依次为小单流入、中单大单超大单流入之和、中单大单超大单流出之和、小单流出
     *         第二个一维数组依次为超大单、大单、中单、小单的净流入
     */
    private double[][] parseFlowData(JSONObject json) {
         double[][] datas;

        // Only a full set of four channels is used; anything else yields an empty array. Example:
        // little (100,40), medium (50,60), large (30,10) and super (20,5) give the ring {100, 100,
        // 75, 40} and the bars {15, 20, -10, 60}.
        ArrayList<ArrayList<Double>> bits = parseFundFlowList(json, flowKeys,stock);
        if (bits.size() == 4) {
            ArrayList<Double> littles = bits.get(0);
            ArrayList<Double> mediums = bits.get(1);
            ArrayList<Double> larges = bits.get(2);
            ArrayList<Double> supers = bits.get(3);

            double littleIn = littles.get(0);
            double littleOut = littles.get(1);

            double mediumIn = mediums.get(0);
            double mediumOut = mediums.get(1);

            double largeIn = larges.get(0);
            double largeOut = larges.get(1);

            double superIn = supers.get(0);
            double superOut = supers.get(1);

            double[] histogram = {superIn - superOut, largeIn - largeOut, mediumIn - mediumOut, littleIn - littleOut};
            datas = new double[][]{{littleIn, mediumIn + largeIn + superIn, mediumOut + largeOut + superOut, littleOut}, histogram};
        } else {
            datas = new double[0][];
        }
        return datas;
    }

    /**
     * 解析资金流入和流出列表
     *
     * @param json
     * @param fields  需要解析的资金通道，其字段顺序同服务端返回顺序无关
     * @param stock   股票  如果传空则不会对服务端发回来的数据内容进行校验，否则会对收到的数据进行校验，如果校验失败就会解析返回空数据集
     * @return ArrayList<ArrayList < Double>>
     * 外层列表顺序同fields，内层列表依次为该通道的流入和流出
     */
    private ArrayList<ArrayList<Double>> parseFundFlowList(JSONObject json, String[] fields, Stock stock) {
        // Expects data.fundflow to hold a "fields" array of column names plus one array per code.
        // Columns are looked up by name, so the server's column order does not matter. Each
        // channel cell is itself a JSON array string of two numbers, inflow then outflow. On a
        // JSONException the error is logged and the channels parsed before it are returned.
        ArrayList<ArrayList<Double>> result = new ArrayList<ArrayList<Double>>();
        try {
            JSONObject data = json.getJSONObject("data");
            JSONObject fonudflowObj = data.getJSONObject("fundflow");
            JSONArray fieldArr = fonudflowObj.getJSONArray("fields");
            ArrayList<String> fieldList = new ArrayList<String>();
            for (int i = 0; i < fieldArr.length(); i++) {
                fieldList.add(fieldArr.getString(i));
            }
            JSONArray namesArr = fonudflowObj.names();
            ArrayList<ArrayList<String>> accoutList = new ArrayList<ArrayList<String>>();
            // Every key except "fields" is taken as a code entry. Its list holds the key itself
            // followed by the four channel cells, in the order of the fields argument.
            for (int i = 0; i < namesArr.length(); i++) {
                ArrayList<String> accout = new ArrayList<String>();
                String name = namesArr.getString(i);
                if (!name.equals("fields")) {
                    JSONArray accountArr = fonudflowObj.getJSONArray(name);
                    accout.add(name);
                    accout.add(accountArr.getString(fieldList.indexOf(fields[0])));
                    accout.add(accountArr.getString(fieldList.indexOf(fields[1])));
                    accout.add(accountArr.getString(fieldList.indexOf(fields[2])));
                    accout.add(accountArr.getString(fieldList.indexOf(fields[3])));
                    accoutList.add(accout);
                }
            }
            // Parsing goes on only when there is exactly one code entry. If a stock is given and
            // its full code is non-null and differs from the entry key, nothing is parsed and the
            // result stays empty.
            boolean myStockCheck = true;
            //只处理仅有一条数据的情况
            if (accoutList.size() == 1) {
                ArrayList<String> myAccout = accoutList.get(0);
                if (myAccout.size() == 5) {
                    String code = myAccout.get(0);
                    if (stock != null) {
                        String fullcode = WinnerUtils.getStockFullCode(stock);
                        if (fullcode != null && !fullcode.equals(code)) {
                            myStockCheck = false;
                        }
                    }
                    if (myStockCheck) {
                        String f1 = myAccout.get(1);
                        String f2 = myAccout.get(2);
                        String f3 = myAccout.get(3);
                        String f4 = myAccout.get(4);

                        // A cell that does not hold exactly two numbers is skipped. That leaves
                        // fewer than four channels, so parseFlowData rejects the whole response.
                        JSONArray big = new JSONArray(f1);
                        if (big.length() == 2) {
                            double all = big.getDouble(0);
                            double m = big.getDouble(1);
                            ArrayList<Double> bitList = new ArrayList<Double>();
                            bitList.add(all);
                            bitList.add(m);
                            result.add(bitList);
                        }
                        JSONArray center = new JSONArray(f2);
                        if (center.length() == 2) {
                            double all = center.getDouble(0);
                            double m = center.getDouble(1);
                            ArrayList<Double> bitList = new ArrayList<Double>();
                            bitList.add(all);
                            bitList.add(m);
                            result.add(bitList);
                        }

                        JSONArray middle = new JSONArray(f3);
                        if (middle.length() == 2) {
                            double all = middle.getDouble(0);
                            double m = middle.getDouble(1);
                            ArrayList<Double> bitList = new ArrayList<Double>();
                            bitList.add(all);
                            bitList.add(m);
                            result.add(bitList);
                        }

                        JSONArray small = new JSONArray(f4);
                        if (small.length() == 2) {
                            double all = small.getDouble(0);
                            double m = small.getDouble(1);
                            ArrayList<Double> bitList = new ArrayList<Double>();
                            bitList.add(all);
                            bitList.add(m);
                            result.add(bitList);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void loadData() {
        // Sends one request now and starts the refresh loop, which runs until the view is
        // detached.
        requestFundFlow();//立刻请求
        postDelayed(refreshTask, refreshInterval);//定时请求
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the self-rescheduling task so it stops firing once the view leaves the window.
        removeCallbacks(refreshTask);
    }

    /**
     * 请求资金流入数据
     */
    private void requestFundFlow() {
        FundFlowPacket fundFlowPacket = new FundFlowPacket();
        // Takes the stock from the view tag when it is a Stock. Without a stock, the packet goes
        // out with no product code.
        if(getTag() != null && getTag() instanceof Stock)
            stock = (Stock) getTag();
        if(stock != null)
            fundFlowPacket.setEnProdCode(WinnerUtils.getStockFullCode(stock));
        fundFlowPacket.setGetType("byorder");
        // Keeps the id returned by sendPacket so that onHttpResponse can discard answers to
        // earlier requests.
        pendingRequestId = ConnectionManager2.getInstance().sendPacket(fundFlowPacket, this);
    }

    /**
     * @param flag -1--失败 0--无数据 1--成功
     */
    @Override
    protected void onMessage(int flag) {
        // No data (0) and failure (-1) both tag the ring ABNORMAL. Only success also redraws the
        // bar chart.
        loadingView.stopLoading();
        if (flag == -1) {
            setCircularFlag(CircularView.CircularDataFlag.ABNORMAL);
        } else if (flag == 1) {
            setCircularFlag(CircularView.CircularDataFlag.NORMAL);
            if (histogramView != null)
                histogramView.postInvalidate();
        } else if (flag == 0) {
            setCircularFlag(CircularView.CircularDataFlag.ABNORMAL);
        }
    }

    /**
     * 设置饼图异常标识
     */
    private void setCircularFlag(CircularView.CircularDataFlag flag) {
        // The flag travels as the ring's view tag. postInvalidate is used so the redraw can be
        // requested from a non-UI thread.
        if (circularView != null) {
            circularView.setTag(flag);
            circularView.postInvalidate();
        }
    }
}
