/*
 * One daemon Timer thread calls tick on every registered object once a second, starting as soon as
 * the class loads. register ignores null and duplicates. The list lock is held for the whole pass,
 * so register and unregister wait for it; an exception from one tick is printed and the remaining
 * ticks still run.
 */
package com.wellebex.message.net;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

final class SessionTimer {

    public static interface Tickable {
        void tick();
    }

    public static int defaultTimeout = 1200;
    private static Timer timer;
    private static ArrayList<Tickable> sessions;

    static {
        timer = new Timer("h5sdk_timer", true);
        sessions = new ArrayList<Tickable>();

        timer.schedule(new TickTask(), 0, 1000);
    }

    private SessionTimer() {    }

    static class TickTask extends TimerTask {

        @Override
        public void run() {
            SessionTimer.tickAll();
        }
    }

    private static void tickAll() {
        synchronized (sessions) {
            for (Tickable s : sessions) {
                try {
                    s.tick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void register(Tickable session) {
        if (session != null) {
            synchronized (sessions) {
                if (!sessions.contains(session)) {
                    sessions.add(session);
                }
            }
        }
    }

    public static void unregister(Tickable session) {
        if (session != null) {
            synchronized (sessions) {
                if (sessions.contains(session)) {
                    sessions.remove(session);
                }
            }
        }
    }

}
