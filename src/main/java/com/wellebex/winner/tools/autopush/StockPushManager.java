/*
 * Tracks which listeners want which Stock objects. It sends a subscribe packet for stocks that
 * gain their first subscriber and an unsubscribe packet for stocks whose entry is dropped, and it
 * fans incoming quote fields out to the listeners. register and unregister queue their work on a
 * single-thread executor, and packets go out through StockSubscribePacket.send with a handler on a
 * separate looper thread. initListener must be called to attach the session callback that delivers
 * pushes.
 */
package com.wellebex.winner.tools.autopush;

import android.os.Handler;
import android.os.HandlerThread;

import com.wellebex.message.Packet;
import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.NullField;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.MessageCallback;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.packet.quote.StockSubscribePacket;
import com.wellebex.winner.quote.tdc.base.TdcQuoteManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StockPushManager {

    /**
     * The key set is the set of stocks with at least one listener. register creates entries and
     * removeSubscriberFromStock removes them.
     */
    private static HashMap<Stock, LinkedList<QuotePushListener>> stockSubscribers = new HashMap<>();// 单只股票有哪些订阅者

    /**
     * Each value is a LinkedList copy separate from the list sent with the subscribe packet, so
     * the pruning in register does not shrink it.
     */
    private static HashMap<QuotePushListener, List<Stock>> subscriberStocks = new HashMap<>();// 一个订阅者订阅了哪些股票


    /**
     * One worker runs register and unregister tasks in submit order; after shutdown,
     * CallerRunsPolicy drops new tasks.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(20), new ThreadPoolExecutor.CallerRunsPolicy());
    // 用于集中定时推送的线程池，BlockingQueue容量为20。
    // 并发策略采用：CallerRunsPolicy：只要线程池没有关闭的话，队列已满时使用调用该execute函数的线程直接运行任务，不丢弃任何任务。

    private static Boolean busy = false;// 程序锁，某些情况下需要等待一次连续操作结束，才可以开始下一次操作。

    private static Handler handler;//用于推送的Handler

    static {
        // Subscribe and unsubscribe packets are sent with a handler on this thread.
        HandlerThread autoPushThread = new HandlerThread("autopush");
        autoPushThread.start();
        handler = new Handler(autoPushThread.getLooper());
    }

    /**
     * Pushes reach listeners in this class only through the callback added here, so this must be
     * called once the TDC session exists.
     */
    public static void initListener(){
        TdcQuoteManager.getInstance().getSession().addCallback(new MessageCallback() {
            @Override
            public void onError(IH5Session.MessageErrors iMessageErrors, Packet packet) {
                // Packets that arrive through onError are checked for field 20030. When it is
                // present, the whole sequence goes to every registered listener, not filtered by
                // stock.
                AbstractField field = packet.getBody().getField(20030);
                if (NullField.INSTANCE != field){
                    SequenceField sequenceField = (SequenceField) packet.getBody().getField(20030);
                    for (QuotePushListener listener : subscriberStocks.keySet()){
                        listener.onPush(sequenceField);
                    }
                }
            }
        });

    }

    /**
     * 注册监听器
     */
    public synchronized static void register(final QuotePushListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (busy) {
                    busy = true;
                    boolean changed = false;// 推送变动标记

                    if (!subscriberStocks.containsKey(listener)) {
                        // 第一次注册
                        List<Stock> stockList = (List<Stock>) deepCopy(listener.getCodeInfos());
                        subscriberStocks.put(listener, stockList == null ? null : new LinkedList<Stock>(stockList));

                        if (stockList != null) {
                            Iterator<Stock> iterator = stockList.iterator();
                            while (iterator.hasNext()) {
                                Stock stock = iterator.next();
                                if (stock != null) {
                                    LinkedList<QuotePushListener> subscribers = stockSubscribers.get(stock);
                                    if (subscribers != null) {
                                        // 如果已经有订阅者了，则加入到订阅者中去(去重)
                                        if (!subscribers.contains(listener))
                                            subscribers.add(listener);
                                        // Stocks that are already subscribed are pruned from
                                        // stockList, so after the loop it holds only stocks that
                                        // got their first subscriber. For example, with [A,B] and
                                        // A already watched, only [B] is sent.
                                        iterator.remove();
                                    } else {
                                        //没有订阅者
                                        subscribers = new LinkedList<>();
                                        subscribers.add(listener);
                                        stockSubscribers.put(stock, subscribers);
                                        // 如果没有订阅者，则要多添加进此新的Code
                                        changed = true;
                                    }
                                }
                            }
                        }
                        // changed is true exactly when stockList still holds at least one stock
                        // after pruning.
                        if (changed) {
                            //订阅完成，开始推送
                            sendSubscribe(stockList);
                        }
                        busy = false;
                    }
                }
            }
        });
    }

    //订阅股票
    private static void sendSubscribe(List<Stock> stockList){
        if (stockList != null && stockList.size() > 0) {
            StockSubscribePacket quotePacket = new StockSubscribePacket();
            quotePacket.setStockList(stockList);
            // As sendSubscribe and sendUnsubscribe use it, count 1 marks a subscribe request and
            // count 2 an unsubscribe request.
            quotePacket.setCount(1);
            quotePacket.send(handler);
        }
    }

    //退订股票
    private static void sendUnsubscribe(List<Stock> stockList){
        if (stockList != null && stockList.size() > 0) {
            StockSubscribePacket quotePacket = new StockSubscribePacket();
            quotePacket.setStockList(stockList);
            quotePacket.setCount(2);
            quotePacket.send(handler);
        }
    }

    public static void shutdown() {
        executor.shutdown();
    }

    /**
     * 移除监听者
     */
    public synchronized static void unregister(final QuotePushListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (busy) {
                    busy = true;
                    if (subscriberStocks.containsKey(listener)) {

                        // This prunes the stored list itself. Stocks that still have other
                        // listeners are removed from it, leaving only those whose entry was
                        // dropped, and those are then unsubscribed.
                        List<Stock> stockList = subscriberStocks.get(listener);
                        if (stockList != null && stockList.size() != 0) {
                            Iterator<Stock> iterator = stockList.iterator();
                            while (iterator.hasNext()) {
                                Stock stock = iterator.next();
                                boolean empty = removeSubscriberFromStock(stock, listener);
                                if (!empty) {
                                    iterator.remove();
                                }
                            }
                        }
                        subscriberStocks.remove(listener);
                        sendUnsubscribe(stockList);
                    }
                    busy = false;
                }
            }
        });
    }

    /**
     * 从指定股票中移除订阅者。
     *
     * @param stock 股票
     * @return 所有订阅者被移除，被(无订阅者的)股票为推送中移除则返回true
     */
    private static boolean removeSubscriberFromStock(Stock stock, QuotePushListener listener) {
        LinkedList<QuotePushListener> listeners = stockSubscribers.get(stock);

        if (listeners != null) {
            // Returns true when the stock has one subscriber left, and then removes the whole
            // entry. With more subscribers, only this listener is dropped and the stock stays
            // subscribed.
            if (listeners.size() == 1) {
                stockSubscribers.remove(stock);
                return true;
            } else {
                listeners.remove(listener);
            }
        }
        return false;
    }

    /**
     * List深拷贝
     */
    @SuppressWarnings("unchecked")
    private static List<?> deepCopy(List<?> src) {
        // Null or empty input gives null. The serialization round trip needs Serializable
        // elements, and any failure is swallowed so the method returns null.
        if (src == null || src.size() == 0) {
            return null;
        }
        List<?> dest = null;
        try {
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
}
