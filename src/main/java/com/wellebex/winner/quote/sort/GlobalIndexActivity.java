/*
 * Shows the global index list, with one tab per security record coded 0x5100–0x52FE for which
 * masked details exist. getTitles fills titles and marketTypeList with the record names and stores
 * each record's detail names and flags as a TitleInfo in collectionMap under that name. The first
 * detail of the first tab becomes the default market, and every tab is in the exclude list. A tab
 * click opens a popup menu of mt_FShiChangs items built from that tab's TitleInfo.
 * getFuntureshichangMoreMenus builds a separate menu, sorted by flags, from the same code range.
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
import com.wellebex.winner.AbstractBaseHListActivity;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.model.Stock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * 常用界面--全球指数
 * com.wellebex.winner.quote.sort.GlobalIndexActivity
 */
public class GlobalIndexActivity extends AbstractBaseHListActivity implements ViewConfig {

    public static final String TAG = "GlobalIndexActivity";
    protected List<Stock> mStocks = new ArrayList<Stock>();
    private int nStockSize;
    private int pageNum = 1;
    protected PaimingStockAdapter msla;
    protected int mMoreMenuType = MENU_MORE;
    protected List<MenuItem2> mContextMenuItems;
    // 更多菜单类型
    public static final int MENU_MORE = 1;
    public static final int MENU_PAIXU = 2;
    public static final int MENU_SHICHANG = 3;
    /**
     * 头部显示的名字
     */
    private ArrayList<String> titles;
    /**
     * 按市场代码分类的集合
     */
    private ArrayList<String> marketTypeList = new ArrayList<String>();
    /**
     * Keyed by record name, so two records sharing a name share one entry and the later one's
     * details win.
     */
    private TreeMap<String, TitleInfo> collectionMap = new TreeMap<String, TitleInfo>();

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
        // A LinkedList suits the positional inserts below; the list stays sorted by tag in
        // ascending order.
        List<MenuItem2> menuDB = new LinkedList<MenuItem2>();
        List<SecurityRecord> records = BusiConfig.getInstance().getSecurityRecords();
        if (records != null) {
            for (SecurityRecord s : records) {
                StringBuffer str = new StringBuffer();
                int code = s.header.code;
                // Example: 0x5100 and 0x52FE are included, 0x52FF is not.
                if (code >= 0x5100 && code < 0x52FF) {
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
    protected void initData() {
        // Eleven headings against fourteen fileds and fourteen sequenceIds, all -1; the base class
        // reads these arrays together with showFields.
        title = new String[]{"现价", "涨跌幅", "涨跌", "昨收", "最高", "最低", "成交额", "买价", "卖价", "开盘", "振幅"};
        fileds = new byte[]{1, 49, 2, 79, 46, 78, 50, 51, 47, 48, 40, 41, 53, 63};
        sequenceIds = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        showFields = new byte[]{0, 1, 2, 4, 3, 5, 22, 23, 7, 43, 44, 21, 10};
        sequenceId = 10058;
        sortIndex = 2;
        // Default title, kept unless getTitles finds a first tab that has at least one detail.
        titleNameA = "全球指数";
    }

    @Override
    public ViewFilter getOnClickListener() {
        if (functionbarListener == null) {
            functionbarListener = new ViewFilter() {
                @Override
                public boolean accept(View v) {
                    List<MenuItem2> menus = new ArrayList<MenuItem2>();
                    // The view's tag is the tab position, which indexes titles, the list built by
                    // getTitles.
                    int index = (Integer) v.getTag();
                    String filedTitle = titles.toArray(new String[0])[index];
                    // The TitleInfo for this tab; its names and flags become the menu entries,
                    // with each flag as the item's tag.
                    TitleInfo info = collectionMap.get(filedTitle);
                    for (int i = 0; i < info.count; i++) {
                        menus.add(new MenuItem2(R.string.mt_FShiChangs, info.titles[i], 0, info.sequenceIds[i]));
                    }
                    MenuItem2[] titlemoreMenus = menus.toArray(new MenuItem2[0]);
                    Rect frame = new Rect();
                    v.getGlobalVisibleRect(frame);
                    setTitleMoreMenuItems(titlemoreMenus, 20, 3, 3, 3);
                    setMoreMenuDialogPos(frame.bottom + 3);
                    // 显示标题菜单其他项
                    showTitleMoreMenuDialog();
                    // Returns false in every case, so a tab only opens its menu and the market
                    // changes only when a menu item is picked.
                    return false;
                }
            };
        }
        return functionbarListener;
    }
    
    private ViewFilter functionbarListener;

    @Override
    public String[] getTitles() {
        // titles is rebuilt on every call, while marketTypeList and collectionMap are only added
        // to.
        titles = new ArrayList<String>();
        if (BusiConfig.getInstance() != null) {
            List<SecurityRecord> records = BusiConfig.getInstance().getSecurityRecords();
            for (SecurityRecord s : records) {
                int code = s.header.code;
                if (code >= 0x5100 && code < 0x52FF) {
                    List<String> s1 = new ArrayList<String>();
                    List<Integer> s2 = new ArrayList<Integer>();
                    // The mask -16 clears the low four bits; a record whose lookup returns null
                    // gets no tab at all.
                    SecurityDetail[] des = BusiConfig.getInstance().getDetailsByMask(s.header.code, -16);
                    if (des != null) {
                        titles.add(s.name.trim());
                        for (SecurityDetail d : des) {
                            // Blank or null detail names are skipped, so a tab's TitleInfo can
                            // hold fewer entries than the details array, even zero.
                            if (d != null && d.name != null && d.name.trim().length() > 0) {
                                s1.add(d.name.trim());
                                s2.add(d.flags);
                            }
                        }
                        marketTypeList.add(s.name.trim());
                        this.collectionMap.put(s.name.trim(), new TitleInfo(s1, s2));
                    }
                }
            }
        }
        // 设置第一项为默认市场
        if (this.collectionMap.size() > 0 && this.collectionMap.get(marketTypeList.get(0)).count > 0) {
            titleNameA = this.collectionMap.get(marketTypeList.get(0)).titles[0];
            marketType = this.collectionMap.get(marketTypeList.get(0)).sequenceIds[0];
        }
        return titles.toArray(new String[0]);
    }

    @Override
    public ArrayList<Integer> getExcludeList() {
        ArrayList<Integer> exculdeList = new ArrayList<Integer>();
        // One entry per collectionMap key, so with distinct record names every tab position is
        // excluded.
        for (int i = 0; i < this.collectionMap.size(); i++) {
            exculdeList.add(i);
        }
        return exculdeList;
    }

    @Override
    public ViewGroup getView() {
        return null;
    }
}
