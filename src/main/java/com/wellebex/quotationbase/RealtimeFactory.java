/*
 * Hands out one shared Realtime per code-and-type key, creating it on first request, and keeps at
 * most about 1000 list-tracked keys by evicting the least recently used. The map holds the
 * instances while the linked list holds keys in recency order, front newest. Both methods update
 * them under the same lock.
 */
package com.wellebex.quotationbase;

import com.wellebex.quotewidget.item.Realtime;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Realtime的工厂类，管理Realtime对象, 共享Realtime实例，如果Realtime已经存在
 * @preserve all
 */
public class RealtimeFactory {
    /**
     * 获取Realtime时候的同步lock
     */
    private static Object getRealtimeLock = new Object();
    /**
     * 所有的Realtime
     */
    public static HashMap<String, Realtime> realtimeHashMap = new HashMap<String, Realtime>();
    // 最近使用的key排在最前面，超过上限时移除最后一个
    public static LinkedList<String> codeAndTypeLinkedList = new LinkedList<String>();

    public static Realtime getRealtime(String codeAndType) {
        synchronized (getRealtimeLock) {

            // Eviction runs before lookup, so at 1000 keys the tail entry is dropped even when the
            // requested key is already cached.
            if (codeAndTypeLinkedList.size() >= 1000) {
                String first = codeAndTypeLinkedList.pollLast();
                realtimeHashMap.remove(first);
            }
            Realtime realtime;
            if (!realtimeHashMap.containsKey(codeAndType)) {
                realtime = new Realtime();
                realtimeHashMap.put(codeAndType, realtime);
                codeAndTypeLinkedList.addFirst(codeAndType);
            } else {
                // On a hit the key moves to the front. indexOf scans the whole list, and returns
                // -1 for keys stored only through injectRealtime.
                int index = codeAndTypeLinkedList.indexOf(codeAndType);
                if (index != -1) {
                    String ret = codeAndTypeLinkedList.get(index);
                    codeAndTypeLinkedList.remove(index);
                    codeAndTypeLinkedList.addFirst(ret);
                }
                realtime = realtimeHashMap.get(codeAndType);
            }
            return realtime;
        }
    }

    public static void injectRealtime(String key, Realtime realtime) {
        synchronized (getRealtimeLock) {
            // The key is not added to the recency list, so getRealtime never evicts it.
            realtimeHashMap.put(key, realtime);
        }
    }
}
