/*
 * Screen for managing which strategies appear on the home screen. A four-column grid shows the
 * current home strategies and can be reordered by dragging through an ItemTouchHelper. A list
 * below shows all strategies with add buttons. Add and remove calls to StrategyManager return an
 * int code, and the same codes arrive through listener callbacks, which are registered only
 * between onResume and onPause. Each code is passed to handStrategyId, which shows a toast or
 * reloads both lists. The OK button sends the grid's order back as one comma-separated id string.
 * A strategy-update broadcast also reloads both lists, and the is_moni extra picks which trade
 * route the handle and grid clicks open.
 */
package com.wellebex.winner.trade.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.homenative.model.channel.DragCallback;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.DividerItemDecoration;

import java.util.Arrays;
import java.util.List;

public class StrategySettingActivity extends AbstractActivity
        implements StrategyManager.StrategyChangeListener {

    /**
     * Read from the "is_moni" extra. It chooses the route for trade pages and for the header "set"
     * button.
     */
    private boolean isMoni = false;
    /**
     * Mirrors the grid adapter's edit mode. While it is true, the list ignores item and handle
     * clicks.
     */
    private boolean isEdit = false;
    private RecyclerView mListRecyclerView;
    private TextView       okTv;
    private StrategyListAdapter   listRecyclerViewAdapter;
    private RecyclerView mGridRecyclerView;
    private StrategySettingAdapter griadRecyclerViewAdapter;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.strategy_setting_activity);
        okTv = (TextView) findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<StrategyItem> items = griadRecyclerViewAdapter.getItems();
                // An empty grid sends nothing, so the OK button does nothing then.
                if (items != null && items.size() > 0) {
                    // Each id is followed by a comma, so grid items 4 and 8 produce "4,8," with a
                    // trailing comma.
                    StringBuffer buffer = new StringBuffer();
                    for (StrategyItem item : items) {
                        buffer.append(item.getStrategyId()).append(",");
                    }
                    StrategyManager.batchAddStrategies(buffer.toString());
                }
            }
        });

        isMoni = getIntent().getBooleanExtra("is_moni", false);

        mGridRecyclerView = (RecyclerView) findViewById(R.id.grid_recy_view);
        mGridRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        mListRecyclerView = (RecyclerView) findViewById(R.id.list_recy_view);
        mListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, 1,
                                                      getResources().getColor(R.color.divider_line_color)));
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so add, delete and batch results are handled
        // only while the screen is in the foreground.
        StrategyManager.addListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StrategyManager.removeListener(this);
    }

    private void initData() {

        DragCallback callback = new DragCallback();
        ItemTouchHelper callBack = new ItemTouchHelper(callback);
        // Attaching to the grid lets its items be dragged. The same helper is passed to the grid
        // adapter.
        callBack.attachToRecyclerView(mGridRecyclerView);

        griadRecyclerViewAdapter = new StrategySettingAdapter(this, callBack);
        // The same argument is used on every reload of the grid, so all reloads build the grid the
        // same way.
        List<StrategyItem> items = StrategyManager.loadStrategyItems("4,8,7");
        griadRecyclerViewAdapter.setItems(items);
        griadRecyclerViewAdapter.setItemListener(new GridEditListener() {
            @Override
            public void onStrategyClick(String id) {
                Intent intent = new Intent();
                MaidanStrategy maidanStrategy = StrategyManager.findMaidanStrategy(id);
                intent.putExtra("sts_event_click", "sts_event_home_trade_strategy_item");
                intent.putExtra("sts_event_name", maidanStrategy.getName());

                intent.putExtra("mdstrategy", maidanStrategy);

                if (!isMoni) {
                    PageRouter.openPageWithIntent(StrategySettingActivity.this, "1-21-4-1-4-1", intent);
                } else {
                    PageRouter.openPageWithIntent(StrategySettingActivity.this, "1-82-4-1-4-1", intent);
                }
            }

            @Override
            public void onStrategyChecked(String id) {
                // A zero result leads to nothing here. Any other code is reported through
                // handStrategyId.
                int i = StrategyManager.removeStrategyFromHome(id);
                if (i != 0) {
                    handStrategyId(i);
                }
            }

            @Override
            public void onEditModeChanged(boolean editSate) {
                isEdit = editSate;
                // Sets the OK label whenever the mode changes, whichever way it changes.
                // onBatchAddSuccess is where it is cleared.
                okTv.setText("完成");
            }
        });
        mGridRecyclerView.setAdapter(griadRecyclerViewAdapter);

        listRecyclerViewAdapter = new StrategyListAdapter(this);
        listRecyclerViewAdapter.setListener(new StrategyActionListener() {
            @Override
            public void onItemClick(String strategyId) {
                if (!isEdit) {
                    Intent intent = new Intent();
                    intent.putExtra("strategy_id", strategyId);
                    PageRouter.openPageWithIntent(StrategySettingActivity.this, "1-107", intent);
                }
            }

            @Override
            public void onAddToggle(String strategyId, boolean check) {
                // Without an "hs_openid" value in user, tapping add opens another page instead of
                // changing the home strategies.
                if (TextUtils.isEmpty(user.getString("hs_openid"))) {
                    PageRouter.openPage(StrategySettingActivity.this, "1-20-2");
                } else {

                    // A false check means the strategy is already on the home screen, so the tap
                    // does nothing.
                    if (check) {
                        int i = StrategyManager.addStrategyToHome(strategyId);
                        if (i != 0) {
                            handStrategyId(i);
                        }
                    }
                }
            }

            @Override
            public void onHandleClick(String strategyId) {

                if (!isEdit) {

                    MaidanStrategy maidanStrategy = StrategyManager.findMaidanStrategy(strategyId);
                    Intent intent = new Intent();
                    intent.putExtra("mdstrategy", maidanStrategy);

                    if (isMoni) {//模拟登录
                        PageRouter.openPageWithIntent(StrategySettingActivity.this, "1-82-4-1-4-1", intent);
                    } else {
                        PageRouter.openPageWithIntent(StrategySettingActivity.this, "1-21-4-1-4-1",
                                                      intent);
                    }

                }
            }
        });
        mListRecyclerView.setAdapter(listRecyclerViewAdapter);
    }

    private void handStrategyId(int i) {
        // Code 0 reloads the grid from StrategyManager and redraws both lists, so the list's add
        // labels match the new home set. Codes 2 to 5 only show a toast, and any other value is
        // ignored.
        switch (i) {
            case 2:
                WinnerUtils.showToast("最多设置4个常用策略，请先取消其他常用策略再添加");
                break;
            case 0:
                List<StrategyItem> items = StrategyManager.loadStrategyItems("4,8,7");
                griadRecyclerViewAdapter.setItems(items);
                griadRecyclerViewAdapter.notifyDataSetChanged();
                listRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 3:
                WinnerUtils.showToast("最少设置1个常用策略，请先添加其他常用策略再取消");
                break;
            case 4:
                WinnerUtils.showToast("重复添加");
                break;
            case 5:
                WinnerUtils.showToast("删除不存在");
                break;
        }
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        mHeaderView.setButtons(1, new TypeName[]{
                new TypeName("set", "参数设置")
        });

    }

    @Override
    public void onHeaderClick(String markName) {
        // The base class gets every header click first. The "set" button is then routed by isMoni.
        super.onHeaderClick(markName);
        if (markName.equals("set")) {
            if (isMoni) {
                PageRouter.openPage(this, "1-82-4-1-4-2");
            } else {
                PageRouter.openPage(this, "1-20-14");
            }
        }

    }

    @Override
    public void onAddSuccess(final int flag) {

        // The callback may come from another thread, so the code is handled on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handStrategyId(flag);
            }
        });
    }

    @Override
    protected List<String> getBroadFilters() {
        // Of these three actions, only the strategy update is handled here. The other two go to
        // the base class.
        return Arrays.asList(new String[]{
                "com.wellebex.hsnet.maidanbao.local.show_toast",
                "com.wellebex.hsnet.maidanbao.local.finish_by_id",
                "com.wellebex.hsnet.maidanbao.local.strategy_update"
        });
    }

    @Override
    protected void onReceiverBroad(Intent intent) {

        if (intent.getAction().equals("com.wellebex.hsnet.maidanbao.local.strategy_update")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same reload as code 0 in handStrategyId, but it is triggered by the
                    // broadcast instead of a return code.
                    griadRecyclerViewAdapter.setItems(StrategyManager.loadStrategyItems("4,8,7"));
                    griadRecyclerViewAdapter.notifyDataSetChanged();
                    listRecyclerViewAdapter.notifyDataSetChanged();
                }
            });

        } else {
            super.onReceiverBroad(intent);
        }
    }

    @Override
    public void onDeleteSuccess(final int flag) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handStrategyId(flag);
            }
        });
    }

    @Override
    public void onBatchAddSuccess(final int flag) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-zero flag shows a failure toast and stays in edit mode. Zero leaves edit
                // mode, clears the OK label and redraws the grid without edit controls.
                if (flag != 0) {
                    WinnerUtils.showToast("更新失败");
                } else {
                    if (isEdit) {
                        isEdit = !isEdit;
                        okTv.setText("");
                        griadRecyclerViewAdapter.setEditMode(isEdit);
                        griadRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

}
