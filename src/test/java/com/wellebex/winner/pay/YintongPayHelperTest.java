package com.wellebex.winner.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.yintong.secure.service.PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class YintongPayHelperTest {

    @Test
    public void paymentThroughTheBoundServiceAnswersUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class),
                Robolectric.setupService(PayService.class).onBind(null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayRequest request = new PayRequest(activity);
        request.setOrderInfo("{\"money_order\":\"10.00\"}");
        request.setExtraInfo("order-1");

        final CountDownLatch done = new CountDownLatch(1);
        final PayResult[] result = new PayResult[1];
        final String[] extra = new String[1];
        YintongPayHelper helper = new YintongPayHelper();
        assertTrue(helper.pay(request, new PayCallback() {
            @Override
            public void onPayResult(String extraInfo, PayResult payResult) {
                extra[0] = extraInfo;
                result[0] = payResult;
                done.countDown();
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertEquals("order-1", extra[0]);
        assertEquals(PayResult.STATUS_FAILED, result[0].getResultStatus());
    }

    @Test
    public void aFailedServiceCallLeavesTheNextPaymentPossible() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class),
                new com.yintong.a.a.a.a_2() {
                    public void a(com.yintong.a.a.b callback) {}
                    public String b(String orderInfo) throws android.os.RemoteException { throw new android.os.RemoteException(); }
                    public void b(com.yintong.a.a.b callback) {}
                });
        PayRequest request = new PayRequest(Robolectric.buildActivity(Activity.class).setup().get());
        final CountDownLatch done = new CountDownLatch(1);
        PayCallback callback = new PayCallback() {
            @Override
            public void onPayResult(String extraInfo, PayResult payResult) {
                done.countDown();
            }
        };
        YintongPayHelper helper = new YintongPayHelper();
        assertTrue(helper.pay(request, callback));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(helper.pay(request, callback));
    }
}
