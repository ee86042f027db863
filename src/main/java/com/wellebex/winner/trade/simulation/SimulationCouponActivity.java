/*
 * Lists the user's simulation-trading coupons and lets each one be charged. The list is fetched on
 * every resume with option 10, and a charge is sent with option 20. One shared listener tells the
 * replies apart by response code 10 or 20. A successful fetch replaces the adapter's items, and a
 * successful charge removes the charged coupon from them.
 */
package com.wellebex.winner.trade.simulation;

import android.os.Bundle;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.simulation.Coupon;
import com.wellebex.winner.packet.web.simulation.CouponChargePacket;
import com.wellebex.winner.packet.web.simulation.CouponListPacket;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * 模拟炒股道具
 *
 */

public class SimulationCouponActivity extends AbstractActivity {

    private CouponAdapter mAdapter;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.simulation_coupon_activity);
        ListView listView = (ListView) findViewById(com.wellebex.quotationbase.R.id.list);
        listView.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));
        mAdapter = new CouponAdapter(this);
        // The adapter calls back through this listener when a coupon is to be charged, and it is
        // set before any rows exist.
        mAdapter.setChargeListener(chargeCouponListener);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than at creation reloads the list whenever the screen comes
        // back to the front, for example after returning from another page.
        CouponListPacket couponPacket = new CouponListPacket();
        couponPacket.setOpenId(user.getString("hs_openid"));
        couponPacket.setIntOption(10);
        ConnectionManager2.getInstance().sendPacket(couponPacket, httplistener);
    }

    private CouponAdapter.ChargeListener chargeCouponListener = new CouponAdapter.ChargeListener() {
        @Override
        public void onCharge(Coupon coupon) {
            // The dialog stays up until a code-20 reply arrives, since only that branch dismisses
            // it.
            showProgressDialog("充值中...");
            charge(coupon);
        }
    };

    /**
     *  充值
     * @param coupon
     */
    private void charge(Coupon coupon) {
        CouponChargePacket chargePacket = new CouponChargePacket();
        // The open id here is read from the client prefs, while the list request reads it from
        // user.
        chargePacket.setOpenId(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
        chargePacket.setCouponId(coupon.getId());
        chargePacket.setIntOption(20);
        // The coupon attached here is what the code-20 branch reads back from the reply's tag to
        // know which item to remove.
        chargePacket.onAttach(coupon);
        ConnectionManager2.getInstance().sendPacket(chargePacket, httplistener);
    }

    private ResponseListener httplistener = new ResponseListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            // Replies with any code other than 10 or 20 match neither branch and are ignored.
            if (response.getCode() == 10) {
                //  道具列表
                final CouponListPacket listPacket = new CouponListPacket(response);
                if (listPacket.getErrorCode() == 0) {
                    // Adapter changes go through runOnUiThread so the list is only touched on the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setItems(listPacket.getCouponList());
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    WinnerUtils.showToast(listPacket.getErrorInfo());
                }
            } else if (response.getCode() == 20) {
                //  充值结果
                dismissProgressDialog();
                CouponChargePacket chargePacket = new CouponChargePacket(response);
                if (chargePacket.getErrorCode() == 0) {
                    showToast("充值成功");
                    // The cast assumes the tag is the Coupon attached in charge.
                    final Coupon coupon = (Coupon) response.getTag();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.getItems().remove(coupon);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    WinnerUtils.showToast(chargePacket.getErrorInfo());
                }
            }
        }
    };

}
