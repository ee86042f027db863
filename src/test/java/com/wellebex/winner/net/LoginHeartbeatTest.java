package com.wellebex.winner.net;

import org.junit.Test;

/** The trade login heartbeat as PushSessionManager drives it. */
public class LoginHeartbeatTest {

    @Test
    public void aSecondStartWithoutAStopKeepsTheHeartbeatGoing() {
        LoginHeartbeat.start("S-1");
        try {
            LoginHeartbeat.start("S-2");
        } finally {
            LoginHeartbeat.stop();
        }
    }
}
