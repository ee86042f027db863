/*
 * Checks that JsFunction.forward, given JSON text as a page would send it, passes the "type" value
 * and the parsed body to the registered JsFunctionListener. A repeat of the same payload and a
 * payload with no "type" are expected never to reach the listener.
 */
package com.wellebex.winner.browser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.wellebex.winner.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's action.forward(json) reaches the screen's handler with the command type; the same
 * request repeated within a second and a request without type are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class JsFunctionTest {

    @Test
    public void forwardHandsTheTypeOnOnceAndDropsRepeatsAndUntypedRequests() throws Exception {
        // A Robolectric-built Activity gives JsFunction a live context to run in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsFunction function = new JsFunction(activity);
        final List<String> commands = new ArrayList<String>();
        function.setJsFunctionListener(new JsFunction.JsFunctionListener() {
            @Override
            public boolean shouldInterceptForward(JsFunction functions, String command, JSONObject body) {
                // Recording "command:title" lets one string check cover both the command and the
                // body that arrived.
                commands.add(command + ":" + body.getString("title"));
                return true;
            }
        });

        function.forward("{\"type\":21,\"title\":\"a\"}");
        // Identical to the previous call and sent straight after it, so it falls inside the
        // one-second repeat window and is expected to be dropped.
        function.forward("{\"type\":21,\"title\":\"a\"}");
        function.forward("{\"type\":21,\"title\":\"b\"}");
        // No "type" field, so it is dropped: only calls one and three show up in the list.
        function.forward("{\"title\":\"c\"}");

        assertEquals("[21:a, 21:b]", commands.toString());
    }
}
