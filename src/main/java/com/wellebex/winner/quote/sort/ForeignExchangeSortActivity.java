/*
 * Builds the foreign-exchange quote list from security records whose code lies in 0x8000–0x8FFE.
 * getTitles turns the first visualItemNum (3) records into tabs and puts any further ones behind a
 * trailing "其他" tab that opens a menu. initData sets the column arrays and calls initMarket, which
 * takes the market from the intent extras or from the first record in range. Tab clicks switch the
 * market through codeMap, onNewIntent re-runs the market choice for a new intent, and
 * FillTableData hands mStocks to the application object.
 */
package com.wellebex.winner.quote.sort;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityRecord;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractBaseHListActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.model.Stock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外汇行情
 */
public class ForeignExchangeSortActivity extends AbstractBaseHListActivity implements ViewConfig {

    public static final String TAG = "ForeignExchangeSortActivity";
    /**
     * Stays true until the first FillTableData call, so the button focus change happens only once.
     */
    private boolean isFirstLoad = true;
    protected List<Stock> mStocks = new ArrayList<Stock>();
    private String marketName;
    private String OTHER = "其他";
    /**
     * 头部市场名称及对应的市场类型
     */
    private HashMap<String, Integer> codeMap = new HashMap<String, Integer>();
    /**
     * Names of the markets past the first visualItemNum, in record order; these are the entries
     * shown in the "其他" menu.
     */
    ArrayList<String> other = new ArrayList<String>();
    /**
     * Number of markets shown as direct tabs; it is also the tab position of "其他" and the position
     * initMarket selects when a name is not among the tabs.
     */
    private int visualItemNum = 3;

    /**
     * Tab labels in display order, filled by getTitles; initMarket looks up the intent's market
     * name in it to pick the tab to highlight.
     */
    ArrayList<String> titles = new ArrayList<String>();

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before initMarket, because initMarket reads its extras through
        // getIntent; without it the old market name would be used again.
        super.onNewIntent(intent);
        setIntent(intent);
        initMarket();
        // 设置标题
        setCustomeTitle(getHSTitle());
        changeShichangType(marketType, marketName);
    }

    /**
     * Sets marketName, titleNameA and marketType; with no "market_name" extra the first record
     * coded 0x8000–0x8FFE wins, otherwise the extra's name is used and its tab is highlighted.
     */
    private void initMarket() {
        Intent intent = getIntent();
        marketName = intent.getStringExtra("market_name");


        // 市场类型决策有以下情况，具体优先级如下
        // 1应用程序启动的情况，程序取名称
        if (marketName == null) {
            List<SecurityRecord> records = BusiConfig.getInstance().getSecurityRecords();
            for (SecurityRecord s : records) {
                int code = s.header.code;
                // Upper bound is exclusive: a record coded 0x8100 qualifies, one coded 0x8FFF does
                // not; if none qualifies titleNameA and marketType keep their previous values.
                if (code >= 0x8000 && code < 0x8FFF) {
                    titleNameA = s.name.trim();
                    marketType = s.header.code;
                    break;
                }
            }
            marketName = titleNameA;
        } else {
			// 2点击页面进入的情况
			// 点击进入外汇，或其他非贵金属市场，程序就取函数参数传进来的名称
			int i;
			// The two A-share market names are mapped to the first tab rather than looked up in
			// titles.
			if (marketName.equals("上证A股") || marketName.equals("深证A股")) {
				i = 0;
			} else {
				i = titles.indexOf(marketName);
			}
			// A name not found among the tab labels (indexOf gives -1) selects position 3, the
			// "其他" tab when more than three markets exist.
			if (i == -1) {
				functionBar.setSelection(visualItemNum);
			} else {
				functionBar.setSelection(i);
			}
			titleNameA = marketName;
			// Falls back to 0x1101 when the intent carries no "market_type" short extra.
			marketType = intent.getShortExtra("market_type", (short) 0x1101);
		}
	}

    @Override
    public ViewFilter getOnClickListener() {
        // The listener is created on the first call and reused afterwards.
        if (functionbarListener == null) {
            functionbarListener = new ViewFilter() {

                @Override
                public boolean accept(View v) {
                    boolean ret = true;
                    String text = ((TextView) v).getText().toString();
                    // The "其他" tab returns false and instead opens the overflow menu 3 pixels
                    // below the tab's bottom edge on screen.
                    if (text.equals(OTHER)) {
                        ret = false;
                        Rect frame = new Rect();
                        v.getGlobalVisibleRect(frame);
                        setMoreMenuDialogPos(frame.bottom + 3);
                        showTitleMoreMenuDialog();
                    } else {
                        // codeMap holds only the labels of the direct tabs, so a text absent from
                        // it gives null, which fails when unboxed for changeShichangType.
                        changeShichangType(codeMap.get(text), text);
                    }
                    return ret;
                }
            };
        }
        return functionbarListener;
    }

    ViewFilter functionbarListener;

    @Override
    public String[] getTitles() {
        // s and t collect names and codes of records in the 0x8000–0x8FFE range, kept in matching
        // order.
        List<String> s = new ArrayList<String>();
        List<Integer> t = new ArrayList<Integer>();
        List<SecurityRecord> records = BusiConfig.getInstance().getSecurityRecords();
        for (SecurityRecord s1 : records) {
            int code = s1.header.code;
            if (code >= 0x8000 && code < 0x8FFF) {
                s.add(s1.name.trim());
                t.add(s1.header.code);
            }
            // Rebuilt on every record, so once the loop ends marketList holds all matching
            // records.
            marketList = new TitleInfo(s, t);
        }
        String[] labels = null;
        // With no matching market the method returns null instead of an array of labels.
        if (marketList.count <= 0) {
        } else {
            // 设置市场服务器类型
            titleNameA = marketList.titles[0];
            marketType = marketList.sequenceIds[0];
            for (int i = 0; i < marketList.count; i++) {
                if (i < visualItemNum) {
                    titles.add(marketList.titles[i]);
                    codeMap.put(marketList.titles[i], marketList.sequenceIds[i]);
                    continue;
                }
            }
            // Example: five markets give tabs for markets 0–2 plus "其他", and the menu lists
            // markets 3 and 4 with their codes as tags.
            if (marketList.count > visualItemNum) {
                titles.add(OTHER);
                List<MenuItem2> menus = new ArrayList<MenuItem2>();
                for (int i = visualItemNum; i < marketList.count; i++) {
                    other.add(marketList.titles[i]);
                    menus.add(new MenuItem2(R.string.mt_stockSubMarket, marketList.titles[i], 0, marketList.sequenceIds[i]));
                    // Called on each pass with the growing list, so the last call installs every
                    // overflow market.
                    setTitleMoreMenuItems(menus.toArray(new MenuItem2[0]), 20, 3, 3, 3);
                }
            }
            labels = titles.toArray(new String[0]);
        }
        return labels;
    }

    @Override
    public ArrayList<Integer> getExcludeList() {
        ArrayList<Integer> exculdeList = new ArrayList<Integer>();
        exculdeList.add(visualItemNum);
        return exculdeList;
    }

    @Override
    public ViewGroup getView() {
        return null;
    }

    /**
     * 加入行情数据
     */
    protected void FillTableData(int nGrid) {
        // home_button and search_button lose focusability on the first fill only.
        if (isFirstLoad) {
            setButtonsNoFocus();
            isFirstLoad = false;
        }
        if (mStocks != null) {
            WinnerApplication.getInstance().setStocks(mStocks);
        }
    }

    private void setButtonsNoFocus() {
        findViewById(com.wellebex.quotationbase.R.id.home_button).setFocusable(false);
        findViewById(com.wellebex.gmubase.R.id.search_button).setFocusable(false);
    }

    @Override
    protected void initData() {
        // title has ten column headings while sequenceIds has eleven entries, all -1; fileds and
        // showFields are separate byte codes read by the base class.
        title = new String[]{"现价", "涨跌幅", "涨跌", "买价", "卖价", "昨收", "今开", "最高", "最低", "振幅"};
        fileds = new byte[]{1, 49, 2, 79, 46, 78, 50, 51, 47, 48, 40, 41, 53, 63};
        sequenceIds = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        showFields = new byte[]{0, 1, 2, 4, 3, 43, 44, 5, 21, 22, 23, 10};
        sequenceId = 10058;
        sortIndex = 2;
        // Runs after the column setup so that titleNameA and marketType are chosen when initData
        // ends.
        initMarket();
    }
}
