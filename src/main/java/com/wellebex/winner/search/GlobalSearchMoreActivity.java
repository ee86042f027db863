/*
 * Shows a longer result list for one search category, chosen by the "type" intent extra: stock
 * types search "market", and "user" or "plan" search those kinds, each asking for up to 10
 * results. Only the adapter for that category is created, and search, clearData and onHttpResponse
 * each pick it with the same type test. The optional "content" extra pre-fills the title field;
 * each text change re-runs the search, and an empty field clears the list. A row click saves the
 * search text to history and hands the action to the row view.
 */
package com.wellebex.winner.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.search.SearchPacket;
import com.wellebex.winner.search.adapter.ItemActionListener;
import com.wellebex.winner.search.adapter.SearchPlanAdapter;
import com.wellebex.winner.search.adapter.SearchStockAdapter;
import com.wellebex.winner.search.adapter.SearchUserAdapter;
import com.wellebex.winner.search.view.SearchTitleView;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.MyStockManager;

/**
 * 搜索页面更多
 *
 */
public class GlobalSearchMoreActivity extends AbstractActivity implements AdapterView.OnItemClickListener, ResponseListener, MyStockManager.StockChangeListener {


    /**
     * At most one of these three adapters is non-null, chosen by type in onWellebexCreate.
     */
    private SearchStockAdapter stockAdpter;
    private SearchUserAdapter userAdpter;
    private SearchPlanAdapter planAdpter;


    private SearchTitleView titleView;

    //搜索的内容
    private String searchContent;

    //搜索的类型
    private String type;
    /**
     * Root layout that onScroll checks to tell whether the keyboard is showing.
     */
    private LinearLayout linearLayout;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {

        setContentView(R.layout.search_global_more_activity);
        linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
        ListView listView = (ListView) findViewById(com.wellebex.quotationbase.R.id.list);

        titleView = (SearchTitleView) findViewById(R.id.search_title_view);
        titleView.setListener(new SearchTitleView.SearchTitleListener() {
            @Override
            public void onTextChanged2(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // searchContent tracks the latest text, so onItemClick saves what was last
                    // typed into history.
                    searchContent = s.toString();
                    search(s.toString());
                } else {
                    clearData();
                }

            }

            @Override
            public void onHomeClick() {
                finish();
            }
        });

        // type is dereferenced right away and by every later branch, so the extra must be present.
        type = getIntent().getStringExtra("type");
        searchContent = getIntent().getStringExtra("content");

        // Stock uses contains, so any type holding "stock" takes this branch; "user" and "plan"
        // must match exactly.
        if (type.contains("stock")) {
            titleView.setHint("搜索股票/代码");
            stockAdpter = new SearchStockAdapter(this);
            listView.setAdapter(stockAdpter);

        } else if (type.equals("user")) {
            titleView.setHint("搜索用户");
            userAdpter = new SearchUserAdapter(this);
            listView.setAdapter(userAdpter);

        } else if (type.equals("plan")) {
            titleView.setHint("搜索计划");
            planAdpter = new SearchPlanAdapter(this);
            listView.setAdapter(planAdpter);

        }
        listView.setOnItemClickListener(this);
        // With initial content the text is filled in; otherwise the field is focused with the
        // keyboard up, ready for typing.
        if (!TextUtils.isEmpty(searchContent)) {
            titleView.setSearchText(searchContent);
        } else {
            titleView.focusAndShowKeyboard();

        }
        // Same status bar sizing as the summary screen: the title is dpToPx(47) plus the cached or
        // default status bar height, padded at the top by that height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int topHeight = WinnerUtils
                    .dpToPx(25);
            Object obj = cache
                    .getValue("status_bar_height");
            if (obj != null) {
                topHeight = (Integer) obj;
            }
            titleView.getLayoutParams().height = WinnerUtils.dpToPx(47) + topHeight;
            titleView.setPadding(0, topHeight, 0, 0);
        }

    }

    //按类型发起搜索请求
    private void search(String keyword) {
        SearchPacket searchPacket = new SearchPacket();
        searchPacket.setContent(keyword);
        // Up to 10 results from index 0, more than the 3 on the summary screen.
        searchPacket.setLimit("10");
        searchPacket.setStart("0");
        String user_id = user.getString("hs_openid");
        if (!TextUtils.isEmpty(user_id)) {
            searchPacket.setHsOpenid(user_id);
        }
        // Stock screens send the server type "market", while user and plan pass through unchanged.
        if (type.contains("stock")) {
            searchPacket.setType("market");
        } else if (type.equals("user")) {
            searchPacket.setType("user");
        } else if (type.equals("plan")) {
            searchPacket.setType("plan");
        }
        ConnectionManager2.getInstance().sendPacket(searchPacket, this);
    }

    /**
     * Passing null empties the list; only the current type's adapter exists, so the same branching
     * keeps the other adapters untouched.
     */
    private void clearData() {
        if (type.contains("stock")) {
            stockAdpter.setStocks(null);
            stockAdpter.notifyDataSetChanged();
        } else if (type.equals("user")) {
            userAdpter.setItems(null);
            userAdpter.notifyDataSetChanged();
        } else if (type.equals("plan")) {
            planAdpter.setPlans(null);
            planAdpter.notifyDataSetChanged();
        }

    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // The reply is decoded on the calling thread, and its list for the current type is applied
        // on the UI thread; each reply replaces the list as it arrives.
        final SearchPacket searchPacket = new SearchPacket(response);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type.contains("stock")) {

                    stockAdpter.setStocks(searchPacket.getCodeInfos());
                    stockAdpter.notifyDataSetChanged();

                } else if (type.equals("user")) {
                    userAdpter.setItems(searchPacket.getUsers());
                    userAdpter.notifyDataSetChanged();

                } else if (type.equals("plan")) {

                    planAdpter.setPlans(searchPacket.getPlans());
                    planAdpter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void createTitleView() {

    }


    @Override
    protected void onRequestWindowFeature(int titleResId) {
        // No title bar; on Lollipop and later content draws under a status bar colored bg_color1.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_color1));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing the listener in onPause limits add and delete callbacks to
        // the time this screen is in the foreground.
        MyStockManager.addListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MyStockManager.removeListener(this);

    }

    @Override
    public void onAdd(boolean success, final WinnerCodeInfo info) {
        // The toast is shown on the calling thread, and the adapter refresh is posted to the UI
        // thread so stock rows are redrawn. stockAdpter is null on user and plan screens.
        if (success) {
            WinnerUtils.showToast(info.getName() + " 添加成功");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (stockAdpter != null)
                        stockAdpter.notifyDataSetChanged();

                }
            });
        } else {
            WinnerUtils.showToast(info.getName() + " 添加失败");

        }


    }

    @Override
    public void onDelete(boolean success, final WinnerCodeInfo info) {
        // Mirrors onAdd for removals.
        if (success) {
            WinnerUtils.showToast(info.getName() + " 删除成功");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (stockAdpter != null)
                        stockAdpter.notifyDataSetChanged();


                }
            });
        } else {

            WinnerUtils.showToast(info.getName() + " 删除失败");
        }
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Hides the keyboard only for mostly vertical drags (horizontal under 20dp, vertical over
        // 10dp) while it is visible; it always returns true.
        if (Math.abs(distanceX) < WinnerUtils.dpToPx(20) && Math.abs(distanceY) > WinnerUtils.dpToPx(10)&&WinnerUtils.isKeyboardVisible(linearLayout)) {
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getWindow()
                    .peekDecorView().getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //保存搜索数据
        final String searchText = searchContent;
        // Nothing is saved when the field is empty.
        if (!TextUtils.isEmpty(searchText)) {
            String data = WinnerApplication.getInstance().getAppManager().getSettingsStore().getString("search_data", "");
            if (!TextUtils.isEmpty(data)) {
                // History is a comma-separated list with a trailing comma, newest first. Prefixing
                // data with a comma lets ",text," match the first entry too; a match is cut out
                // and the text goes in front. For example, data "a,b," with text "b" becomes
                // ",a,b,", then ",a,", then "a,", giving "b,a,"; text "c" gives "c,a,b,".
                String tempData = searchText + "," + ((("," + data).indexOf("," + searchText + ",") != -1) ? ("," + data).replace("," + searchText + ",", ",").substring(1) : data);
                WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("search_data", tempData);
            } else {
                // The first entry gets a trailing comma, so later updates can find it as ",c,".
                WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("search_data", searchText + ",");

            }
        }
        // When ActivityStack reports hasStockDetailUSActivity, a local broadcast carrying an
        // activity id asks that screen to finish and this one finishes as well; the row action
        // below still runs afterwards.
        if(ActivityStack.getInstance().hasStockDetailUSActivity()) {
            Intent intent=new Intent("com.wellebex.hsnet.maidanbao.local.finish_by_id");
            intent.putExtra("activity_id","1-102");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();

        }
        ((ItemActionListener)view).onAction(type);
    }
}
