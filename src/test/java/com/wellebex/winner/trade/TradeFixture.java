package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.armo.sdk.interfaces.network.Response;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.utils.DisplayNameUtils;

import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test stand-in for the trade counter and the login before a trade screen: the broker lists as the
 * app keeps them from its last start, the app user and a trade session built as the login reply
 * builds it, and connections that record what the screens send so replies can be fed back.
 */
public final class TradeFixture {

    /** One packet a screen sent, with the handler its reply goes to. */
    public static final class Sent {
        final ResponseMessage packet;
        final Object handler;

        Sent(ResponseMessage packet, Object handler) {
            this.packet = packet;
            this.handler = handler;
        }

        BusiPacket busi() {
            return (BusiPacket) packet.getResponseSource();
        }

        int function() {
            return packet.getResponseSource().getFunctionId();
        }

        public String field(String name) {
            return busi().getString(name);
        }

        /** Delivers the reply the way the connection does: to the callback, or as Message.obj. */
        public void answer(ResponseMessage reply) {
            // A reply carries its request's sender and event id, as the connection's slots give it.
            reply.setSenderId(packet.getSenderId());
            ((Packet) reply).setInt("11", packet.getEventId());
            if (handler instanceof ResponseHandler) {
                ((ResponseHandler) handler).onResponse(reply);
            } else {
                Message msg = new Message();
                msg.obj = reply;
                ((Handler) handler).sendMessage(msg);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    static final List<Sent> sent = new ArrayList<Sent>();

    /** The listener the app set last on the planted connections; a test reports their connects to it. */
    public static ReConnectListener connectListener;

    private TradeFixture() {
    }

    /** Broker "11" as the broker list and parameter replies leave it in the app's cache. */
    static void seedBroker(boolean itn) throws Exception {
        WinnerApplication app = WinnerApplication.getInstance();
        Broker broker = new Broker("11");
        broker.setName("测试券商");
        broker.setConnType(itn ? "1" : "0");
        broker.setBrokerType("1");
        broker.setBrokerBar("1");
        BrokerParam param = new BrokerParam("11");
        param.setCompId("111130");
        param.setEntrustWay("8");
        param.setAppType("113");
        param.setAppNo("0");
        param.setInputContent(DisplayNameUtils.getAccountTypeList("1"));
        param.setAuthProductType(DisplayNameUtils.getAuthTypeList("1"));
        param.setTradeTypes(DisplayNameUtils.getTradeTypeList("1,d,2,h"));
        param.setBankEnable(true);
        param.setMDEnable(true);
        param.setItnConn(itn);
        save(app, "BrokerList", broker);
        save(app, "BrokerParamList", param);
        app.getAppManager().getSettingsStore().loadCache();
    }

    private static void save(WinnerApplication app, String file, Object item) throws Exception {
        ArrayList<Object> list = new ArrayList<Object>();
        list.add(item);
        ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput(file, 0));
        try {
            out.writeObject(list);
        } finally {
            out.close();
        }
    }

    /** The app user is signed in with a bound mobile, as the user login leaves it. */
    static void signInUser() {
        WinnerApplication app = WinnerApplication.getInstance();
        app.getAppManager().switchUser("u1");
        app.getAppManager().getClientPrefs().setString("mobile", "13800000000");
    }

    /** Records every packet the trade, quote (macs) and intranet connections are asked to send. */
    static void plantConnections() throws Exception {
        plantConnections("tradeConnection", "macConnection", "itnConnection");
    }

    /** Plants the recorder on the named connections and drops the others (the manager is a singleton). */
    public static void plantConnections(String... names) throws Exception {
        sent.clear();
        Response fake = (Response) Proxy.newProxyInstance(Response.class.getClassLoader(),
                new Class[] {Response.class}, (proxy, method, args) -> {
                    if (method.getName().equals("send") && args.length == 2) {
                        sent.add(new Sent((ResponseMessage) args[0], args[1]));
                    } else if (method.getName().equals("setReConnectListener")) {
                        connectListener = (ReConnectListener) args[0];
                    }
                    return null;
                });
        List<String> planted = java.util.Arrays.asList(names);
        for (String name : new String[] {"tradeConnection", "macConnection", "itnConnection"}) {
            Field field = ConnectionManager2.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(ConnectionManager2.getInstance(), planted.contains(name) ? fake : null);
        }
        ConnectionManager2.getInstance().clearBroker();
    }

    /** Drops the recorders again: the connection manager outlives the test, other tests must not see them. */
    public static void dropConnections() throws Exception {
        plantConnections(new String[0]);
    }

    /** Seeds the broker, signs the user in, records sends and adds a trade session of the type. */
    public static UserSession tradeLogin(String tradeType) throws Exception {
        seedBroker(false);
        signInUser();
        plantConnections();
        return addSession(tradeType, "100200");
    }

    /** A trade session as the login reply handling builds it (LoginActivity: map, fields, account). */
    static UserSession addSession(String tradeType, String fundAccount) throws Exception {
        Thread.sleep(2); // TradeAccount ids are creation times in milliseconds
        TradeAccount account = new TradeAccount();
        account.setBrokerId("11");
        account.setTradeType(tradeType);
        account.setBranch("1001");
        account.setInputContent("1");
        account.setAccount(fundAccount);
        account.setSafe("0");
        account.setBrokerType("1");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client_name", "张三");
        map.put("op_entrust_way", "8");
        map.put("entrust_way", "8");
        UserSession session = new UserSession();
        session.setInfoMap(map);
        session.setFundAccount(fundAccount);
        session.setBranchNo("1001");
        session.setOpBranchNo("1001");
        session.setClientId("c1");
        session.setClientName("张三");
        session.setPassword("123456");
        session.setLoginName("测试券商");
        session.setTradeAccount(account);
        WinnerApplication.getInstance().getDataManager().addSession(session, true);
        return session;
    }

    /** Opens a page id from a running activity and returns the intent it started (null: none). */
    static Intent route(String pageId) {
        return route(pageId, new Intent());
    }

    /** Drops what earlier steps started (Robolectric keeps one queue for the whole app). */
    static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The next activity started after the last drain. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent route(String pageId, Intent extras) {
        drainStarted();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, pageId, extras);
        ShadowLooper.idleMainLooper();
        return nextStarted();
    }

    /** Routes a page id, checks the screen class, and starts it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String pageId, Class<T> expected) {
        Intent intent = route(pageId);
        assertNotNull(pageId + " opened nothing", intent);
        assertEquals(pageId, expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        screen.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        assertTrue(type.getSimpleName() + " closed itself", !screen.isFinishing());
        return screen;
    }

    /** The last packet sent with this function id. */
    public static Sent last(int function) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            ResponseMessage p = sent.get(i).packet;
            if (p.getResponseSource() != null && p.getResponseSource().getFunctionId() == function) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no request " + function + " sent; sent: " + functions());
    }

    public static List<Integer> functions() {
        List<Integer> ids = new ArrayList<Integer>();
        for (Sent s : sent) {
            ids.add(s.packet.getResponseSource() == null ? s.packet.getFunctionId()
                    : s.packet.getResponseSource().getFunctionId());
        }
        return ids;
    }

    /** A counter reply: function id and a dataset of rows ({column, value, column, value ...}). */
    public static ResponseMessage reply(int function, String[]... rows) {
        BusiPacket body = new BusiPacket(0, function);
        IDataset data = body.getDataset();
        for (String[] row : rows) {
            for (int i = 0; i < row.length; i += 2) {
                data.addColumn(row[i]);
            }
        }
        for (String[] row : rows) {
            data.appendRow();
            for (int i = 0; i < row.length; i += 2) {
                data.updateString(row[i], row[i + 1]);
            }
        }
        ResponseMessage reply = PacketFactory.createResponse();
        reply.setFunctionId(function);
        reply.setData(body.getData());
        return reply;
    }

    /** A counter reply carrying an error number and text. */
    static ResponseMessage error(int function, String errorNo, String errorInfo) {
        ResponseMessage reply = reply(function, new String[] {"error_no", errorNo, "error_info", errorInfo});
        ((Packet) reply).setString("19", errorNo);
        ((Packet) reply).setString("20", errorInfo);
        return reply;
    }
}
