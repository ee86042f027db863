/*
 * Shows the details of one conditional order, whose id arrives in the intent extra "id". A query
 * is sent each time the screen resumes, and again after the adapter reports a successful withdraw.
 * On a zero error code, the parsed list is handed to the adapter and the refresh is posted to the
 * UI thread.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ResultCallback;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.MaidanQuery;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.trade.bus.stock.query.MaidanDetailAdapter;

public class MingxiInfoActivity extends AbstractActivity {
    private MaidanDetailAdapter mAdapter;

    @Override
    public void onWellebexCreate(Bundle icicle) {
        setContentView(R.layout.list_activity);
        ListView list = (ListView) findViewById(com.wellebex.quotationbase.R.id.list);
        list.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));
        list.setDividerHeight(0);
        mAdapter = new MaidanDetailAdapter(this);
        mAdapter.setShowDate(false);
        mAdapter.setExpanded(true);
        mAdapter.setListener(withdrawlistener);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onWellebexCreate refreshes the details whenever the user
        // returns to this screen.
        request();
    }

    private void request() {
        String mYmdId = getIntent().getStringExtra("id");
        MaidanQuery query = new MaidanQuery();
        query.setYmdId(mYmdId);
        query.setHsOpenid(user.getString("hs_openid"));
        query.setStart("");
        // An empty start with a limit of 1 requests a single record, the order named by the id.
        query.setLimit("1");
        query.setFundAccount(WinnerApplication.getInstance().getDataManager().getCurrentSession().getFundAccount());
        TradeRequests.sendMRequest(query, handler);
    }

    private HsHandler handler = new HsHandler() {
        @Override
        public void onRequestEnd() {

        }

        @Override
        public void onMessage(Message msg) {
            ResponseMessage res = (ResponseMessage) msg.obj;
            // Responses with a non-zero error code are ignored, so the list keeps its previous
            // contents.
            if (res.getErrorCode() == 0) {
                MaidanQuery query = new MaidanQuery(res.getMessageBody());
                mAdapter.setItems(query.getMaidanList());
                // The refresh is posted to the UI thread because list adapters must notify their
                // views from that thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }


    };
    private ResultCallback<String> withdrawlistener = new ResultCallback<String>() {
        @Override
        public void onResult(int errorNo, String info) {
            // A successful withdraw re-runs the query so the shown details reflect it. Failures
            // leave the list untouched.
            if (errorNo == 0) {
                request();
            }
        }
    };
}
