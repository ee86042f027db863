/*
 * Carries an int code, a payload and an optional Runnable to the Handler set as its target on the
 * queue thread.
 */
package com.wellebex.armo.compatible;

public class Message {
     public int  what;
     public Object obj;
     public Runnable callback;
     private Handler target;
     
     public Message(){
     }
     
     public Message(Runnable callback){
         this.callback = callback;
     }
    
    public Handler getTarget() {
        return target;
    }
    public void setTarget(Handler target) {
        this.target = target;
    }

        
        
}
