/*
 * Shows the futures ranking list, with tabs defined by the app config string "futures_market".
 * getTitles splits that string into '#'-separated groups of the form
 * "Title:name-0xcode,name-0xcode", uses each group's title as a tab and makes the first entry of
 * the first group the default market. A tab click turns its group into a popup menu of
 * mt_FShiChangs items, and onMyButtomMenuItemClicked switches the market to the picked item's
 * code. getFuntureshichangMoreMenus separately builds a menu, sorted by code, from the security
 * details of records coded 0x4000–0x4EFF.
 */
package com.wellebex.winner.quote.sort;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityRecord;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractSinglePageHListActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.model.Stock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * com.wellebex.winner.quote.sort.FuturesPaiming
 * 
 * 功能描述: 子市场排名Activity
 */
public class FuturesPaiming extends AbstractSinglePageHListActivity implements ViewConfig {

    public static final String TAG = "PaimingStockActivity";
    protected List<Stock> mStocks = new ArrayList<Stock>();
    private int nStockSize;
    private int pageNum = 1;
    protected PaimingStockAdapter msla;
    /**
     * Starts as MENU_MORE; setMoreMenuType replaces it with one of the three MENU_ constants
     * below.
     */
    protected int mMoreMenuType = MENU_MORE;
    protected List<MenuItem2> mContextMenuItems;
    // 更多菜单类型
    public static final int MENU_MORE = 1;
    public static final int MENU_PAIXU = 2;
    public static final int MENU_SHICHANG = 3;


    protected int getCurrentListSize() {
        return mStocks.size();
    }

    protected boolean isSupportAutogrow() {
        return true;
    }


    protected int getScNumber() {
        return nStockSize;
    }

    public void setMoreMenuType(int type) {
        this.mMoreMenuType = type;
    }

    public List<MenuItem2> getFuntureshichangMoreMenus() {
        // A LinkedList is used because items are inserted at computed positions rather than
        // appended.
        List<MenuItem2> menuDB = new LinkedList<MenuItem2>();
        List<SecurityRecord> records = BusiConfig.getInstance().getSecurityRecords();
        if (records != null) {
            for (SecurityRecord s : records) {
                StringBuffer str = new StringBuffer();
                int code = s.header.code;
                // Example: a record coded 0x4100 is included, one coded 0x4F00 is not; with no
                // records the list returned is empty.
                if (code >= 0x4000 && code < 0x4F00) {
                    SecurityDetail[] des = BusiConfig.getInstance().getDetails(CodeTypeBits.getHighByte(s.header.code));
                    if (des != null) {
                        for (SecurityDetail d : des) {
                            if (d != null && d.name != null && d.name.trim().length() > 0) {
                                int position = 0;
                                MenuItem2 item = new MenuItem2(R.string.mt_FShiChangs, d.name.trim(), 0, d.flags);
                                str.append(d.name.trim() + "-0x" + Integer.toHexString(d.flags) + ",");
                                // 按市场类型升序插入
                                Iterator<MenuItem2> iterator = menuDB.iterator();
                                while (iterator.hasNext()) {
                                    if ((Integer)(iterator.next().getTag()) > d.flags) {
                                        break;
                                    }
                                    position++;
                                }
                                menuDB.add(position, item);
                            }
                        }
                    }
                }
            }
        }
        return menuDB;
    }


    @Override
    protected boolean onMyButtomMenuItemClicked(View view, MenuItem2 item) {
        boolean ret = true;
        switch (item.getId()) {
            case R.string.mt_FShiChangs:
                int flag = (Integer) item.getTag();
                // The int tag is narrowed to short, so only its low 16 bits reach BusiConfig and
                // changeShichangType.
                short sc = (short) flag;
                SecurityDetail des = BusiConfig.getInstance().getSecurityDetail(sc);
                if (des != null) {
                    // The detail's name is preferred as the market title; the menu item's own
                    // title is the fallback when no detail exists for the code.
                    changeShichangType(sc, des.name.trim());
                    // The tab highlight is cleared because the market now comes from a menu entry
                    // rather than from a tab.
                    functionBar.clearSelection();
                } else {
                    CharSequence title = item.getTitle(this);
                    changeShichangType(sc, title.toString());
                    functionBar.clearSelection();
                }

                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    protected void initData() {
        // The eleven headings line up with the eleven entries of sequenceIds and fileds; -1 marks
        // columns without a sequence id.
        title = new String[]{"证券名称", "最新", "涨跌", "涨幅", "日增", "成交量", "持仓", "今开", "最高", "最低", "前结算"};
        sequenceIds = new int[]{-1, 10170, 10177, 10178, -1, 10051, 10172, 10154, 10156, 10157, 10180};
        fileds = new byte[]{1, 49, 2, 77, 98, 84, 50, 46, 47, 48, 72};
        showFields = new byte[]{0, 1, 2, 3, 4, 17, 18, 19, 21, 22, 23, 24};
        sequenceId = 10058;
        // Default title until getTitles replaces it with the first config group's title.
        titleNameA = "股指期货";
        sortIndex = 0;
    }

    @Override
    public ViewFilter getOnClickListener() {
        if (functionbarListener == null) {
            functionbarListener = new ViewFilter() {
                
                @Override
                public boolean accept(View v) {
                    // The view's tag is the tab index, which picks the matching group from
                    // topTitle as split by getTitles.
                    List<MenuItem2> menus = new ArrayList<MenuItem2>();
                    int index = (Integer) v.getTag();
                    String menu = topTitle[index].split(":")[1];
                    for (String string : menu.split(",")) {
                        String[] options = string.split("-");
                        String title = options[0];
                        // Integer.decode accepts the "0x" prefix, so "x-0x20" gives title "x" and
                        // tag 32.
                        int id = Integer.decode(options[1]);
                        menus.add(new MenuItem2(R.string.mt_FShiChangs, title, 0, id));
                    }
                    MenuItem2[] titlemoreMenus = menus.toArray(new MenuItem2[0]);
                    Rect frame = new Rect();
                    v.getGlobalVisibleRect(frame);
                    setTitleMoreMenuItems(titlemoreMenus, 20, 3, 3, 3);
                    setMoreMenuDialogPos(frame.bottom + 3);
                    showTitleMoreMenuDialog();
                    // Always returns false: a tab only opens its menu, and the market changes only
                    // when a menu item is picked.
                    return false;
                }
            };
        }
        return functionbarListener;
    }
    
    private ViewFilter functionbarListener;
    /**
     * Groups of the config string split on '#', kept so tab clicks can rebuild their menus by
     * index.
     */
    String[] topTitle;

    @Override
    public String[] getTitles() {
        String temp = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("futures_market");
        // Example: "A:x-0x10,y-0x20#B:z-0x30" gives tabs "A" and "B", titleNameA "A" and
        // marketType 16.
        topTitle = temp.split("#");
        ArrayList<String> titlelist = new ArrayList<String>();
        for (int i = 0; i < topTitle.length; i++) {
            titlelist.add(topTitle[i].split(":")[0]);
        }
        // 设置第一项为默认市场
        titleNameA = topTitle[0].split(":")[0];
        // Short.decode rejects values above 0x7FFF, so the first group's first code has to fit in
        // a short.
        marketType = Short.decode(topTitle[0].split(":")[1].split(",")[0].split("-")[1]);
        return titlelist.toArray(new String[0]);
    }

    @Override
    public ArrayList<Integer> getExcludeList() {
        ArrayList<Integer> exculdeList = new ArrayList<Integer>();
        // Excludes positions 0 to 3 whatever the number of tabs in the config.
        for (int i = 0; i < 4; i++) {
            exculdeList.add(i);
        }
        return exculdeList;
    }

    @Override
    public ViewGroup getView() {
        return null;
    }


}
