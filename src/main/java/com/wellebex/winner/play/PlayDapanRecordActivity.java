/*
 * Shows the signed-in user's record for the market-index guessing game: any pending guess, paged
 * past guesses and overall stats. On each resume, onResume sends three requests, and scrolling the
 * list sends more history requests. All of them share one listener, which picks the branch by the
 * integer option set on the request (10 current guess, 20 history, 40 stats). Each branch parses
 * the response into its packet type and then updates the views inside runOnUiThread. The views and
 * adapter it updates are created in onWellebexCreate, which must run before any response arrives.
 */
package com.wellebex.winner.play;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.quiz.ClientStats;
import com.wellebex.winner.packet.web.quiz.GetClientInfo;
import com.wellebex.winner.packet.web.quiz.GetCurrClientQuizInfo;
import com.wellebex.winner.packet.web.quiz.GetHisClientQuizInfo;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.listview.append.AppendListView;

import java.util.List;

/**
 * 大盘竞猜记录
 */
public class PlayDapanRecordActivity extends AbstractActivity
{
    private TextView participateView; //参与次数
    private TextView successRateView; //胜利率
    private TextView incomeView;      //总收益
    /**
     * Holds the income view's original colors from the layout, so a positive profit can switch
     * back from the down color after a negative one.
     */
    private ColorStateList incomeDefaultColors;
    
    /**
     * Container for the pending-guess card; it is shown or hidden depending on whether a current
     * guess exists.
     */
    private View mProcessingView;     //pending
    private PlayDapanHolder mRecordView;
    
    private AppendListView mlistView; //历史记录
    private RecordListAdapter mAdapter;
    
    /**
     * Tapping the pending-guess card opens the page with this route string through PageRouter.
     */
    private View.OnClickListener clicklistener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            PageRouter.openPage(PlayDapanRecordActivity.this, "1-92-2-3");
        }
    };
    
    /**
     * Shared callback for all three request kinds; the response code equals the option each
     * request was sent with, and view changes are wrapped in runOnUiThread.
     */
    private ResponseListener httplistener = new ResponseListener()
    {
        @Override
        public void onHttpResponse(HttpResponse2 response)
        {
            if (response.getCode() == 10) //获取用户信息
            {
                GetCurrClientQuizInfo packet = new GetCurrClientQuizInfo(response);
                // A null openid in the current-guess response means there is no open guess, so the
                // card is hidden instead of bound.
                if (packet.getHsOpenid() != null)
                {
                    String guestType = packet.getGuessType();
                    // Builds a record item from the current-guess packet so the same holder that
                    // draws list rows can draw the pending card.
                    final DapanRecordItem item = new DapanRecordItem();
                    item.setType("-3");
                    item.setPeriod(packet.getDate());
                    item.setDirection(guestType);
                    // Guess type "1" takes the rise odds, "0" the fall odds, and any other value
                    // shows "--".
                    if (guestType.equals("1"))
                    {
                        item.setOdds(packet.getRiseOdds());
                    }
                    else if (guestType.equals("0"))
                    {
                        item.setOdds(packet.getFellOdds());
                    }
                    else
                    {
                        item.setOdds("--");
                    }
                    item.setIntegral(packet.getIntegral());
                    item.setStatus("-2");
                    
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mProcessingView.setVisibility(View.VISIBLE);
                            mRecordView.bind(item);
                        }
                    });
                }
                else
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mProcessingView.setVisibility(View.GONE);
                        }
                    });
                }
            }
            else if (response.getCode() == 20) //历史竞猜记录 
            {
                GetHisClientQuizInfo packet = new GetHisClientQuizInfo(response);
                if (packet.getErrorCode() == 0)
                {
                    // The tag is the value passed to onAttach; only onResume's first-page request
                    // attaches "0", so that reply replaces the list while load-more replies, which
                    // carry no tag, are appended.
                    final Object tag = response.getTag();
                    final List records = packet.getRecords();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (tag != null && tag.equals("0"))
                            {
                                mAdapter.setItems(records);
                            }
                            else
                            {
                                // Appends the new page to the adapter's current items and sets the
                                // combined list back.
                                List<DapanRecordItem> currItems = mAdapter.getItems();
                                currItems.addAll(records);
                                mAdapter.setItems(currItems);
                            }
                            
                            // An empty page is taken as the end of the history, so further loading
                            // stops; otherwise only the loading footer is hidden.
                            if (records.size() == 0)
                                mlistView.disableLoading();
                            else
                                mlistView.hideFooter();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                else
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                           // A nonzero error code on a history page makes the list show its retry
                           // state.
                           mlistView.showRetry();
                        }
                    });
                }    
            }
            else if (response.getCode() == 40) //获取用户成绩
            {
                GetClientInfo packet = new GetClientInfo(response);
                if (packet.getErrorCode() == 0)
                {
                    final ClientStats stats = packet.getClientInfo();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            participateView.setText(stats.getTimes());
                            // The success rate goes through the integer formatter and gets a
                            // percent sign appended.
                            successRateView.setText(NumberFormatter.formatInteger(stats.getSuccessRate()) + "%");
                            incomeView.setText(stats.getProfit());
                            // A negative profit is detected by a leading minus sign on the profit
                            // string and shown in the down color; otherwise the saved default
                            // colors are restored.
                            if (stats.getProfit().startsWith("-"))
                            {
                                incomeView.setTextColor(getResources().getColor(R.color.stock_down_color));
                            }
                            else
                            {
                                incomeView.setTextColor(incomeDefaultColors);
                            }
                        }
                    });
                }
            }
        }
    };
    
    @Override
    public void onWellebexCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.play_dapan_record_activity);
        
        participateView = (TextView)findViewById(R.id.dapan_game_participate);
        successRateView = (TextView)findViewById(R.id.dapan_game_success_rate);
        incomeView = (TextView)findViewById(R.id.dapan_game_income);
        // Captured before any color change, so it reflects the layout's own colors.
        incomeDefaultColors = incomeView.getTextColors();
        
        mProcessingView = findViewById(R.id.dapan_game_processing_layout);
        View pendingView = findViewById(R.id.dapan_game_processing);
        mRecordView = new PlayDapanHolder(pendingView);
        // Adjusts the shared holder for the pending card: 15dip date text and "押注" as the income
        // label.
        mRecordView.getDateView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        mRecordView.setIncomeLabel("押注", false);
        
        // The list's id comes from the quotationbase module's resources, not this app's R.
        mlistView = (AppendListView)findViewById(com.wellebex.quotationbase.R.id.list);
        mlistView.setOnLoadMoreListener(new AppendListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int start) {
                // Load-more request for the next page: start comes from the list, the page size is
                // 20, and option 20 routes the reply to the history branch; no tag is attached, so
                // results are appended.
                GetHisClientQuizInfo packet = new GetHisClientQuizInfo();
                packet.setHsOpenid(user.getString("hs_openid"));
                packet.setStart(String.valueOf(start));
                packet.setLimit("20");
                packet.setIntOption(20);
                ConnectionManager2.getInstance().sendPacket(packet, httplistener);
            }
        });
        
        pendingView.setOnClickListener(clicklistener);
        
        
        // The adapter starts empty and is filled by history responses.
        mAdapter = new RecordListAdapter(this);
        mlistView.setAdapter(mAdapter);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();

        // Each resume refreshes all three sections with the same openid; their replies may arrive
        // in any order, since each updates separate views.
        String hsOpenid =  user.getString("hs_openid");
        //获取用户信息
        GetCurrClientQuizInfo infoPacket = new GetCurrClientQuizInfo();
        infoPacket.setHsOpenid(hsOpenid);
        infoPacket.setIntOption(10);
        ConnectionManager2.getInstance().sendPacket(infoPacket, httplistener);
        
        //获取历史竞猜记录,标记"0"表示重新加载
        GetHisClientQuizInfo packet = new GetHisClientQuizInfo();
        packet.setHsOpenid(hsOpenid);
        packet.setStart("0");
        packet.setLimit("20");
        packet.setIntOption(20);
        // Attaching "0" marks this as a reload, so its reply replaces whatever the list holds
        // instead of adding to it.
        packet.onAttach("0");
        ConnectionManager2.getInstance().sendPacket(packet, httplistener);
        
        //获取用户成绩
        GetClientInfo countPacket = new GetClientInfo();
        countPacket.setHsOpenid(hsOpenid);
        // Option 40 routes the reply to the stats branch, which fills the participation,
        // success-rate and income views.
        countPacket.setIntOption(40);
        ConnectionManager2.getInstance().sendPacket(countPacket, httplistener);
    }
}
