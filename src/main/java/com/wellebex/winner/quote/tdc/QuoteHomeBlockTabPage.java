/*
 * Extends the base home page with a sector ranking group placed first and a block of hot sectors
 * fed by a sixth rank request. It hooks into each base step: buildGroups adds its group before the
 * five base groups, fillFromCache restores the sectors before the base lists, and refreshData adds
 * the sector request. isAllLoaded and resetLoadFlags include blockLoaded, so redraws also wait for
 * the sector reply. canSwitchAway saves a cache snapshot under cacheKey on every switch and always
 * allows it.
 */
package com.wellebex.winner.quote.tdc;

import android.content.Context;

import com.wellebex.message.field.SequenceField;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.packet.quote.StockMonitorPacket;
import com.wellebex.winner.quote.tdc.data.QuoteHomeBlockAdapter;
import com.wellebex.winner.quote.tdc.data.QuoteHomeCacheData;
import com.wellebex.winner.quote.tdc.data.QuoteHomeExpandableData;
import com.wellebex.winner.quote.tdc.data.QuoteHotBlockData;
import com.wellebex.winner.tools.QuoteParser;

import java.util.ArrayList;

/**
 * 首页
 */
public class QuoteHomeBlockTabPage extends QuoteHomeBaseTabPage {

    // 板块强势热点
    private ArrayList<QuoteHotBlockData> blockDatas = new ArrayList<QuoteHotBlockData>();

    /**
     * Market types for the sector request and the sector group; must be set before onActivated,
     * because buildGroups reads them there.
     */
    private String[] blockMarkets;

    /**
     * Included in isAllLoaded, so no redraw happens in a round until the sector reply has also
     * arrived.
     */
    private boolean blockLoaded = false;

    protected final int[] blockFields = new int[] { 48, 55, 167, 31, 140, 20038, 1009, 126 };

    public QuoteHomeBlockTabPage(Context context, String cacheKey) {
        super(context, cacheKey);
    }

    /**
     * 创建适配器
     */
    @Override
    protected void initAdapter() {
        // The block adapter is also given the sector list, in addition to the groups and listener
        // that the base adapter receives.
        adapter = new QuoteHomeBlockAdapter(getContext());
        adapter.setBlockDatas(blockDatas);
        adapter.setGroups(groupDatas);
        adapter.setMoreClickListener(adapterListener);
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建行情分组
     */
    @Override
    protected void buildGroups() {
        // 行业排名
        QuoteHomeExpandableData data0 = new QuoteHomeExpandableData("行业排名",
            20038);
        data0.setSortMaketType(blockMarkets);
        // Added before super.buildGroups, so this group sits at position 0 and the five rank
        // groups follow at positions 1 to 5; it is given no child list here.
        groupDatas.add(data0);

        super.buildGroups();
    }

    /**
     * 显示缓存数据
     */
    @Override
    protected void fillFromCache(QuoteHomeCacheData cacheData) {
        if (cacheData.getBlockDatas() != null) {
            blockDatas.clear();
            blockDatas.addAll(cacheData.getBlockDatas());
        }
        super.fillFromCache(cacheData);
    }

    @Override
    protected void refreshData() {
        // The base call has already reset every flag, including blockLoaded through the overridden
        // resetLoadFlags, before the sector request goes out.
        super.refreshData();
        requestBlockRank(blockMarkets);
    }

    @Override
    protected boolean isAllLoaded() {
        return super.isAllLoaded() && blockLoaded;
    }

    @Override
    protected void resetLoadFlags() {
        super.resetLoadFlags();
        blockLoaded = false;
    }

    private void requestBlockRank(String[] markets) {
        StockMonitorPacket packet = new StockMonitorPacket();
        packet.setFlag(20038);
        packet.setQueryType(0);
        // Six rows correspond to the six sector cells that QuoteHomeBlockView fills.
        packet.setStartIndex(6);// 板块只需要6个
        packet.setCodeTypes(markets);
        packet.setIdList(blockFields);
        packet.setCount(1);
        packet.setData("block_px_change_rate_asc");
        packet.send(handler);

    }

    @Override
    protected void onRankResponse(Object obj, SequenceField result) {
        // The base method does nothing for this tag, so the sector reply is parsed here; base tags
        // pass through this check unchanged.
        super.onRankResponse(obj, result);
        if (obj.equals("block_px_change_rate_asc")) {// 行业排名
            blockDatas.clear();
            int size = result.size();
            for (int i = 0; i < size; i++) {
                QuoteHotBlockData hotBlockData = QuoteParser.convertHotBlock(result.getElement(i));
                blockDatas.add(hotBlockData);
            }
            blockLoaded = true;
        }
    }

    /**
     * 设置板块市场类型
     */
    public void setBlockMarkets(String[] marketTypes) {
        this.blockMarkets = marketTypes;
    }

    @Override
    protected boolean canSwitchAway() {
        // 缓存数据
        cacheData = new QuoteHomeCacheData();
        if (indexDatas != null) {
            cacheData.setIndexDatas(indexDatas);
        }
        if (percentAscDatas.size() > 0) {
            cacheData.setPercentAscDatas(percentAscDatas);
        }
        if (percentDescDatas.size() > 0) {
            cacheData.setPercentDescDatas(percentDescDatas);
        }
        if (volumeDatas.size() > 0) {
            cacheData.setVolumeDatas(volumeDatas);
        }
        if (moneyDatas.size() > 0) {
            cacheData.setMoneyDatas(moneyDatas);
        }
        if (handDatas.size() > 0) {
            cacheData.setHandDatas(handDatas);
        }
        // 板块强势股
        cacheData.setBlockDatas(blockDatas);

        // Stored under the same cacheKey that onActivated reads back when the page is shown again.
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putCache(cacheKey, cacheData);
        
        return true;
    }
}
