/*
 * Holds pending messages in FIFO order plus a list of cancelled runnables, where each match call
 * uses up one cancellation.
 */
package com.wellebex.armo.compatible;

import java.util.ArrayList;
import java.util.LinkedList;

public class MessageQueue {
    
    private LinkedList<Message> messages = new LinkedList<Message>();
    private ArrayList<Runnable> deleteList = new ArrayList<Runnable>();
    public Message deQueue() {        
        // poll returns null when empty, which makes the dispatch thread wait on the lock.
        return messages.poll();       
    }

    public boolean enQueue(Message message){
       return messages.add(message);
    }
    
    public boolean match(Runnable runnable){
        return deleteList.remove(runnable);
    }

    public void removeRunnable(Runnable r) {
       deleteList.add(r);
    }

}
