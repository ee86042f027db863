/*
 * Stand-in for the LianLian (yintong) pay SDK's PayService (a payment service is not rebuilt):
 * every payment answers unpaid (ret_code 1006). Only a test's own call to setAnswerForTest gives
 * another answer.
 */
package com.yintong.secure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayService extends Service {
    static final String UNPAID = "{\"ret_code\":\"1006\",\"ret_msg\":\"unpaid\"}";
    private static volatile String answer = UNPAID;

    /** For tests only: the result JSON the next payments answer; null restores unpaid. */
    public static void setAnswerForTest(String resultJson) {
        answer = resultJson == null ? UNPAID : resultJson;
    }

    private final com.yintong.a.a.a.a_2 binder = new com.yintong.a.a.a.a_2() {
        @Override
        public void a(com.yintong.a.a.b callback) {
        }

        @Override
        public String b(String orderInfo) {
            return answer;
        }

        @Override
        public void b(com.yintong.a.a.b callback) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
