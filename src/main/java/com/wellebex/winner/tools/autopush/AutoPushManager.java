/*
 * Keeps a two-way map between quote codes and the listeners that want them, and turns changes in
 * that map into one push-subscription request sent through ConnectionManager2. register,
 * updateSubscriber, removeSubscriber and pushAll each queue one task on a single-thread executor.
 * That task edits the maps under the class lock and then calls schedulePush. schedulePush posts a
 * delayed request on its own handler thread and cancels any request still waiting, so a burst of
 * changes yields one send. Replies come back through pushCallback and go onto the same executor as
 * an AutoPushTask, which hands function 101 replies to every registered listener.
 */
package com.wellebex.winner.tools.autopush;

import android.os.Handler;
import android.os.HandlerThread;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.localdb.MarketCodes;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * <p>
 * 作用：让接收推送的监听者安全高效地管理推送行为。
 * <p>
 * 用法：以下操作都是一次操作放到一个线程中执行的
 * 1.register用于注册监听者，该方法会检测是否已经进行过注册，如果没有，则添加进入，并且进行股票首次推送；
 * 2.updateSubscriber 方法用于刷新新的股票list值，该方法对比前后两次的股票list，添加和移除对应的codeSubscribers数据结构；在该方法中有推送部分的代码，先提交定时推送任务，
 * 然后等待定时推送任务集中执行；如果没有需要订阅的代码，则清除上次订阅结果。
 * 3.pushAll 用于重复推送，当列表中股票并没有变化时应用，所有监听者都接到推送；
 * 4.removeSubscriber 方法用于移除监听者，该方法会从各股票的订阅者中移除该监听者，如果有股票不再被订阅，就重新推送；
 */
public class AutoPushManager {
    /**
     * The key set is exactly the set of codes that gets subscribed; a code stays here only while
     * at least one listener lists it.
     */
    private static HashMap<CodeInfo, LinkedList<AutoPushListener>> codeSubscribers = new HashMap<>();// 单只股票有哪些订阅者

    /**
     * Values are deep copies taken at register or refresh time, not the listeners' own lists, so
     * refreshSubscriber can diff the old snapshot against the listener's current list. A value may
     * be null when the listener had no codes or the copy failed.
     */
    private static HashMap<AutoPushListener, List<CodeInfo>> subscriberCodes = new HashMap<>();// 一个订阅者订阅了哪些股票

    /**
     * With one worker thread, queued map edits and push dispatches run one after another in the
     * order they were submitted. After shutdown is called, CallerRunsPolicy drops rejected tasks
     * instead of running them.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(20), new ThreadPoolExecutor.CallerRunsPolicy());
    // 用于集中定时推送的线程池，BlockingQueue容量为20。
    // 并发策略采用：CallerRunsPolicy：只要线程池没有关闭的话，队列已满时使用调用该execute函数的线程直接运行任务，不丢弃任何任务。

    private static int delayMillis = 2000;// 延迟时间长度(单位:毫秒)

    /**
     * Each map-editing task sets and clears this inside one class-locked block, and AutoPushTask
     * reads it before dispatching.
     */
    private static Boolean busy = false;// 程序锁，某些情况下需要等待一次连续操作结束，才可以开始下一次操作。

    private static Handler handler;//用于自动推送的Handler

    /**
     * Holds the most recently posted delayed request so that the next schedulePush can cancel it;
     * only the last request posted within the delay window runs.
     */
    private static Runnable pendingTask;
    // 延迟执行的推送任务，执行时根据当前需要订阅的codes发送订阅请求。
    private static CodeInfo[] codes;// 上次发送订阅时的代码

    private static ResponseHandler pushCallback;// (公共)响应回调

    static {
        // Requests and their delays run on this dedicated looper thread, which is separate from
        // the executor thread that edits the maps.
        HandlerThread autoPushThread = new HandlerThread("autopush");
        autoPushThread.start();
        handler = new Handler(autoPushThread.getLooper());
        //实例化回调接口
        pushCallback = new ResponseHandler() {
            @Override
            public void onResponse(ResponseMessage response) {
                // After shutdown, replies are ignored here rather than passed to the executor.
                if (!executor.isShutdown()) {
                    // Moving dispatch from the network callback onto the executor serializes it
                    // with the map-editing tasks.
                    executor.execute(new AutoPushTask(response));// 必须集中到线程池中执行
                }
            }
        };
    }

    /**
     * 注册监听器
     */
    public synchronized static void register(final AutoPushListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoPushManager.class) {
                    busy = true;
                    boolean changed = false;// 推送变动标记

                    // A listener that is already registered is left untouched; changes to its list
                    // go through updateSubscriber.
                    if (!subscriberCodes.containsKey(listener)) {
                        // 第一次注册
                        List<CodeInfo> codes = (List<CodeInfo>) deepCopy(listener.getCodeInfos());
                        subscriberCodes.put(listener, codes);

                        if (codes != null) {
                            for (CodeInfo code : codes) {
                                if (code == null)
                                    continue;
                                LinkedList<AutoPushListener> subscribers = codeSubscribers.get(code);
                                if (subscribers != null) {
                                    // 如果已经有订阅者了，则加入到订阅者中去(去重)
                                    if (!subscribers.contains(listener))
                                        subscribers.add(listener);
                                } else {
                                    subscribers = new LinkedList<>();
                                    subscribers.add(listener);
                                    codeSubscribers.put(code, subscribers);
                                    // 如果没有订阅者，则要多添加进此新的Code
                                    changed = true;
                                }
                            }
                        }
                        // A push is scheduled only when some code got its first subscriber,
                        // because codes that already had subscribers are already in the current
                        // subscription.
                        if (changed) {
                            //订阅完成，开始推送
                            schedulePush(false);
                        }
                    }
                    busy = false;
                }
            }
        });
    }

    /**
     * After this call, tasks submitted by the public methods are discarded by CallerRunsPolicy,
     * and pushCallback ignores replies.
     */
    public static void shutdown() {
        executor.shutdown();
    }

    /**
     * 更新监听器股票订阅数据，如果订阅的股票码不发生变化，事件不会触发。
     */
    public synchronized static void updateSubscriber(final AutoPushListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoPushManager.class) {
                    busy = true;
                    // Listeners that were never registered are ignored and must go through
                    // register first.
                    if (subscriberCodes.containsKey(listener)) {
                        if (refreshSubscriber(listener)) {
                            schedulePush(false);
                        }
                    }
                    busy = false;
                }
            }
        });
    }

    /**
     * 强制推送，重新推送全部股票.
     */
    public synchronized static void pushAll() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoPushManager.class) {
                    busy = true;
                    // force resends the set even if codesChanged finds it
                    // unchanged.
                    AutoPushManager.schedulePush(true);
                    busy = false;
                }
            }
        });
    }

    /**
     * 推送，统一将订阅CODE发出
     */
    private static void schedulePush(final boolean force) {
        // Cancelling first makes this a debounce. For example, register at 0 ms and
        // updateSubscriber at 500 ms produce one request at 2500 ms, and that request carries the
        // force flag of the later call.
        handler.removeCallbacks(pendingTask);
        // When no codes are left, the posted task clears the subscription instead of sending an
        // empty list.
        if (codeSubscribers.keySet().size() == 0) {
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    // The task clears only when something was subscribed before, and it nulls
                    // codes so that repeated empty schedules send nothing more.
                    if (codes != null) {
                        if (codes.length != 0) {
                            codes = null;
                            TradeRequests.subscribeAll(null);// 清空订阅
                        }
                    }
                }
            };
        } else {
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    CodeInfo[] codes;
                    synchronized (AutoPushManager.class) {
                        // The snapshot is taken under the class lock because this runs on the
                        // handler thread while executor tasks may be editing codeSubscribers.
                        codes = codeSubscribers.keySet().toArray(new CodeInfo[]{});
                    }
                    // codesChanged runs first and, when it returns true, stores the new array in
                    // the static codes field, which formatCodes reads next. With force and an
                    // unchanged set, the stored array already matches the snapshot.
                    if (codesChanged(codes) || force) {
                        String codestr = MarketCodes.formatCodes(AutoPushManager.codes);
                        ResponseMessage requestMessage = PacketFactory.createResponse();
                        requestMessage.setString("101", codestr);//重新推送
                        // The shared callback is installed again on every send, before the request
                        // goes out.
                        ConnectionManager2.getInstance().setPushListener(pushCallback);
                        ConnectionManager2.getInstance().sendPrepared(requestMessage, handler);
                    }
                }
            };
        }

        handler.postDelayed(pendingTask, delayMillis);
    }

    /**
     * 代码是否改变了
     */
    private static boolean codesChanged(CodeInfo[] codes) {
        // For example, stored null with new [A] returns true and stores [A], while stored null
        // with new [] returns false and stores nothing.
        if (AutoPushManager.codes == null || AutoPushManager.codes.length == 0) {
            if (codes.length == 0) {
                return false;
            }
            AutoPushManager.codes = codes;
            return true;
        }
        // 新旧代码集合不相同即视为改变
        if (codes.length != AutoPushManager.codes.length
                || !Arrays.asList(AutoPushManager.codes).containsAll(Arrays.asList(codes))) {
            AutoPushManager.codes = codes;
            return true;
        }
        return false;
    }

    /**
     * 移除监听者
     */
    public synchronized static void removeSubscriber(final AutoPushListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoPushManager.class) {
                    busy = true;
                    if (subscriberCodes.containsKey(listener)) {

                        List<CodeInfo> codes = subscriberCodes.get(listener);
                        boolean changed = false;
                        // changed becomes true if any code loses its last subscriber, which means
                        // the subscribed set shrinks.
                        if (codes != null && codes.size() != 0) {
                            for (CodeInfo code : codes) {
                                boolean ckanged = removeSubscriberFromCode(code, listener);
                                if (!changed) {
                                    changed = ckanged;
                                }
                            }
                        }
                        // The listener is removed even when its snapshot is null, so a later
                        // register starts fresh.
                        subscriberCodes.remove(listener);
                        if (changed) {
                            schedulePush(false);
                        }
                    }
                    busy = false;
                }
            }
        });
    }

    /**
     * 从指定股票中移除订阅者。
     *
     * @param code CodeInfo
     * @return 所有订阅者被移除，被(无订阅者的)股票为推送中移除则返回true
     */
    private static boolean removeSubscriberFromCode(CodeInfo code, AutoPushListener listener) {
        LinkedList<AutoPushListener> listeners = codeSubscribers.get(code);

        if (listeners != null) {
            // Returns true only when this listener is the code's sole subscriber, in which case
            // the code leaves the subscribed set. Otherwise the listener is just dropped from the
            // list (nothing happens if it is absent) and the set is unchanged.
            if (listeners.size() == 1 && listeners.contains(listener)) {
                codeSubscribers.remove(code);
                return true;
            } else {
                listeners.remove(listener);
            }
        }
        return false;
    }

    /**
     * 为某个股票添加一个订阅者
     */
    private static boolean addSubscriberToCode(CodeInfo code, AutoPushListener listener) {
        // Null codes never enter the map.
        if (code == null) {
            return false;
        }
        LinkedList<AutoPushListener> listeners = codeSubscribers.get(code);
        if (listeners != null) {
            // Appends without a duplicate check, unlike register. It returns true only when the
            // code is new to the map, and that is what triggers a push.
            listeners.add(listener);
            return false;
        } else {
            listeners = new LinkedList<>();
            listeners.add(listener);
            codeSubscribers.put(code, listeners);
            return true;
        }
    }

    /**
     * List深拷贝
     */
    @SuppressWarnings("unchecked")
    private static List<?> deepCopy(List<?> src) {
        // Null or empty input gives null rather than an empty list, and callers treat null as
        // having no codes.
        if (src == null || src.size() == 0) {
            return null;
        }
        List<?> dest = null;
        try {
            // Copies through a serialization round trip, so the list and its elements must be
            // Serializable; any failure is swallowed and the method returns null.
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dest = (List<?>) in.readObject();
        } catch (Exception e) {
        }
        return dest;
    }

    /**
     * 刷新订阅
     */
    private static boolean refreshSubscriber(AutoPushListener listener) {
        // Diffs the stored snapshot against the listener's current list, doing removals before
        // additions. Returns true only if a code entered or left codeSubscribers, and a new
        // snapshot is stored whenever the list differs from the old one.
        boolean changed = false;
        if (subscriberCodes.containsKey(listener)) {
            List<CodeInfo> discodes = subscriberCodes.get(listener);
            List<CodeInfo> recodes = listener.getCodeInfos();
            ArrayList<CodeInfo> newcodes = new ArrayList<>();
            if (recodes != null && recodes.size() > 0) {
                newcodes.addAll(recodes);
            }
            // For example, with stored [A,B] and current [B,C], A is removed (true if the listener
            // was A's only subscriber) and C is added (true if nobody had C). B is untouched, and
            // the snapshot becomes a copy of [B,C].
            if (discodes != null && discodes.size() != 0) {
                // 移除不再需要订阅的老数据
                for (int i = 0; i < discodes.size(); i++) {
                    CodeInfo code = discodes.get(i);
                    if (!newcodes.contains(code)) {
                        boolean removed = removeSubscriberFromCode(code, listener);
                        if (!changed) {
                            changed = removed;// 只要发生过一次改变，那么就重新订阅推送
                        }
                    }
                }

                // 添加上新的订阅的数据
                for (int i = 0; i < newcodes.size(); i++) {
                    if (i > newcodes.size() - 1) {
                        // 索引已经越界
                        break;
                    }
                    CodeInfo code = newcodes.get(i);
                    if (code != null && !discodes.contains(code)) {
                        boolean changed2 = addSubscriberToCode(code, listener);
                        if (!changed) {
                            changed = changed2;// 只要发生过一次改变，那么就重新订阅推送
                        }
                    }
                }
            } else if (newcodes != null && newcodes.size() != 0) {// 之前没有订阅数据的情况
                subscriberCodes.put(listener, (List<CodeInfo>) deepCopy(newcodes));
                for (int i = 0; i < newcodes.size(); i++) {
                    CodeInfo code = newcodes.get(i);
                    boolean changed3 = addSubscriberToCode(code, listener);
                    if (!changed) {
                        changed = changed3;
                    }
                }
            }
            // The snapshot is replaced whenever the lists differ, even when only the order changed
            // or only codes shared with other listeners came and went. This way the next diff
            // starts from the listener's latest list.
            if (changed || !newcodes.equals(discodes)) {
                subscriberCodes.put(listener, (List<CodeInfo>) deepCopy(newcodes));
            }
        }
        return changed;
    }

    /**
     * Carries one reply from pushCallback onto the executor thread.
     */
    static class AutoPushTask implements Runnable {

        ResponseMessage message;

        public AutoPushTask(ResponseMessage message) {
            this.message = message;
        }

        public AutoPushTask() {
        }

        public void setMessage(ResponseMessage message) {
            this.message = message;
        }

        public void run() {
            // Only function 101 replies are dispatched; all other replies are dropped here.
            if (message.getFunctionId() == 101) {
                // 推送数据
                synchronized (AutoPushManager.class) {
                    // 订阅数据正在变动时不分发
                    if (!busy) {
                        PushQuote pq = new PushQuote(message.getMessageBody());
                        // Every registered listener gets the same PushQuote whatever codes it
                        // listed, so any filtering is left to the listener.
                        Set<AutoPushListener> keys = subscriberCodes.keySet();

                        // 遍历订阅者，让所有订阅者都收到相关推送
                        for (AutoPushListener key : keys) {
                            key.ReceiveAuto(pq);
                        }
                    }
                }
            }
        }
    }


}
