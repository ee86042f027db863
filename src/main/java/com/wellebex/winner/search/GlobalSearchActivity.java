/*
 * Shows a global search screen. While the title field holds text, each change sends a search for
 * up to 3 results and shows them in a scrolling result view. When the field is empty, it shows the
 * saved "search_data" history, or the message layout if there is no history. The keyword of the
 * latest request is kept in currentKeyword, and a reply is applied on the UI thread only if it
 * carries that same keyword, so replies to older input are dropped. On Lollipop and later the
 * window draws under the status bar, and the title view is padded to make room.
 */
package com.wellebex.winner.search;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.search.SearchPacket;
import com.wellebex.winner.search.view.SearchHistoryView;
import com.wellebex.winner.search.view.SearchResultView;
import com.wellebex.winner.search.view.SearchTitleView;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.StockDetailScrollview;

/**
 * 搜索页面
 *
 */
public class GlobalSearchActivity extends AbstractActivity implements ResponseListener {


    //搜索结果滑动视图
    private StockDetailScrollview searchScrollView;
    //搜索结果视图
    private SearchResultView resultView;

    //消息布局
    private View msgLayout;

    //搜索历史布局
    private SearchHistoryView historyView;

    private SearchTitleView titleView;

    /**
     * Root layout that onScroll checks to tell whether the soft keyboard is showing.
     */
    private RelativeLayout relativeLayout;

    //当前搜索关键字
    private String currentKeyword;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {

        setContentView(R.layout.search_global_activity);

        msgLayout = findViewById(R.id.msg_layout);
        resultView = (SearchResultView) findViewById(R.id.search_result_view);
        searchScrollView = (StockDetailScrollview) findViewById(R.id.search_result_scroll);
        relativeLayout=(RelativeLayout)findViewById(R.id.relative_layout);

        titleView = (SearchTitleView) findViewById(R.id.search_title_view);
        titleView.setListener(new SearchTitleView.SearchTitleListener() {
            @Override
            public void onTextChanged2(Editable s) {
                // The result view gets the raw text, even when it is empty, before the code
                // chooses between searching and showing history.
                resultView.setKeyword(s);
                if (!TextUtils.isEmpty(s)) {
                    search(s.toString());
                } else {
                    // Clearing currentKeyword makes handleSearchResponse drop any reply still in
                    // flight, so late results cannot cover the history view.
                    currentKeyword = null;
                    searchScrollView.setVisibility(View.GONE);
                    msgLayout.setVisibility(View.VISIBLE);
                    // History is one comma-separated string with the newest entry first; for
                    // example "b,a," splits into ["b","a"], because split drops the trailing empty
                    // entry.
                    String data = cache.getString("search_data", "");
                    if (!TextUtils.isEmpty(data)) {
                        historyView.setVisibility(View.VISIBLE);
                        msgLayout.setVisibility(View.GONE);
                        historyView.setHistory(data.split(","));
                    } else{
                        msgLayout.setVisibility(View.VISIBLE);
                        historyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onHomeClick() {
                finish();
            }
        });

        historyView = (SearchHistoryView) findViewById(R.id.search_his_view);
        historyView.setListener(new SearchHistoryView.HistoryListener() {
            @Override
            public void onItemSelected(Object searchText) {
                titleView.setSearchText((String) searchText);
            }

            @Override
            public void onClear() {
                msgLayout.setVisibility(View.VISIBLE);

            }
        });
        // Because onRequestWindowFeature lets content draw under the status bar, the title grows
        // by the status bar height and pads its top by the same amount. That height defaults to
        // dpToPx(25) and is replaced by a cached "status_bar_height" when one exists; with a
        // cached 60, the title is dpToPx(47) + 60 tall with 60 of top padding.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            int topHeight = WinnerUtils
                    .dpToPx(25);
            Object obj = cache
                    .getValue("status_bar_height");
            if (obj != null) {
                topHeight = (Integer) obj;
            }
            titleView.getLayoutParams().height=WinnerUtils.dpToPx(47)+topHeight;
            titleView.setPadding(0,topHeight,0,0);
        }
        titleView.focusAndShowKeyboard();

    }

    private void handHisAndMsg() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history on every resume, so entries written while this screen was in the
        // background appear on return.
        String data = cache.getString("search_data", "");
        if (!TextUtils.isEmpty(data)) {
            historyView.setVisibility(View.VISIBLE);
            msgLayout.setVisibility(View.GONE);
            historyView.setHistory(data.split(","));
        } else{
            msgLayout.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // search() does not pass this activity as its listener; it gives its own callback that
        // carries the request keyword, while this path pairs a reply with whatever keyword is
        // current.
        handleSearchResponse(response, currentKeyword);
    }

    /**
     * Decodes the reply and, only when its error code is 0, switches to the UI thread to show it.
     * The keyword check runs on the UI thread, where currentKeyword is written, so a reply for
     * "ab" that arrives after the user typed "abc" is ignored.
     */
    private void handleSearchResponse(HttpResponse2 response, final String keyword) {
        final SearchPacket searchPacket = new SearchPacket(response);
        if (searchPacket.getErrorCode() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (keyword == null || !keyword.equals(currentKeyword)) {
                        return;
                    }
                    resultView.showSearchResult(searchPacket);
                    msgLayout.setVisibility(View.GONE);
                    searchScrollView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    //发起搜索请求
    private void search(String keyword) {
        SearchPacket searchPacket = new SearchPacket();
        searchPacket.setContent(keyword);
        // Asks for only the first 3 matches from index 0 for this summary screen; the more-results
        // screen asks for 10.
        searchPacket.setLimit("3");
        searchPacket.setStart("0");
        // The openid is sent only when the user store holds a non-empty one.
        String user_id = user.getString("hs_openid");
        if (!TextUtils.isEmpty(user_id)) {
            searchPacket.setHsOpenid(user_id);
        }
        // Set before sending, so the reply's keyword check can match it.
        currentKeyword = keyword;
        final String requestKeyword = keyword;
        ConnectionManager2.getInstance().sendPacket(searchPacket, new ResponseListener() {
            @Override
            public void onHttpResponse(HttpResponse2 response) {
                handleSearchResponse(response, requestKeyword);
            }
        });
    }

    @Override
    protected void createTitleView() {

    }


    @Override
    protected void onRequestWindowFeature(int titleResId) {
        // No title bar; on Lollipop and later the layout extends under a status bar painted with
        // bg_color1, which is why the title view adds top padding.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_color1));
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Hides the keyboard only for mostly vertical drags: horizontal movement under 20dp,
        // vertical movement over 10dp, and only while the keyboard is visible. For example,
        // distanceX 5dp with distanceY 15dp hides it, while distanceX 25dp does not.
        if(Math.abs(distanceX)<WinnerUtils.dpToPx(20)&&Math.abs(distanceY)>WinnerUtils.dpToPx(10)&&WinnerUtils.isKeyboardVisible(relativeLayout)){
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getWindow()
                    .peekDecorView().getWindowToken(), 0);
        }
        // Always reports the scroll as handled.
        return true;
    }

}
