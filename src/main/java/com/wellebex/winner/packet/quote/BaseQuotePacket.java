package com.wellebex.winner.packet.quote;

import android.os.Handler;

import com.wellebex.message.c;
import com.wellebex.message.d;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.winner.quote.tdc.base.TdcQuoteManager;

import java.util.List;

/**
 * Base for quote packets. message and body come from the session held by TdcQuoteManager when the
 * packet is constructed.
 */
public abstract class BaseQuotePacket {

    private Object data;
    private int sessionType;
    private int flags;
    
    protected c message;
    protected d body;

    /**
     * Leaves message and body null. Every setter then does nothing and getMessage returns null.
     */
    protected BaseQuotePacket(){
    	
    }
    
    public BaseQuotePacket(int serviceId , int type , int flags){
    	this.sessionType = type ;
    	this.flags = flags ;
    	// Without a session, message and body stay null, and any fields set on the packet are
    	// dropped.
    	IH5Session session = TdcQuoteManager.getInstance().getSession();
        if (session != null) {
            message = session.b(serviceId, type, 0);
            body = message.f();
        }
    }
    
    public void send(Handler handler){
        TdcQuoteManager.getInstance().sendRequest(this, handler);
    }
    
    public void setInt(int id , int value){
    	if(body!=null){
    		body.a(id, value);
    	}
    }

    public void setString(int id , String value){
    	if(body!=null && value!=null){
    		// A null value is skipped. Bytes are encoded with the platform default charset.
    		body.a(id, value.getBytes());
    	}
    }
    
    public void setBytes(int id , byte[] value){
    	if(body!=null){
    		body.a(id, value);
    	}
    }
    
    public void setIntArray(int idList , int id , int[] array){
    	if(body!=null){
    		com.wellebex.message.a.c list = body.l(idList) ;
    		// A null array throws. An empty array still creates the list idList but adds no
    		// element to it.
    		for(int i = 0 ; i < array.length ; i++){
    			d element = list.f() ;
    			element.a(id, array[i]);
    		}
    	}
    }
    
    public void setIntList(int idList , int id , List<Integer> array){
    	if(body!=null){
    		com.wellebex.message.a.c list = body.l(idList) ;
    		for(int i = 0 ; i < array.size() ; i++){
    			d element = list.f() ;
    			// A null Integer in the list throws on unboxing.
    			element.a(id, array.get(i).intValue());
    		}
    	}
    }
    
    public void setStringArray(int idList , int id , String[] array){
    	if(body!=null){
    		com.wellebex.message.a.c list = body.l(idList) ;
    		for(String str : array){
    			d element = list.f() ;
    			// A null entry throws NullPointerException at getBytes.
    			element.a(id, str.getBytes());
    		}
    	}
    }
    
    public void setData(Object extraData){
        this.data = extraData ;
    }
    
    public int getSessionType(){
    	return sessionType ;
    }
    
    public Object getData(){
        return data ;
    }
    
    public c getMessage(){
        return message ;
    }

	public int getFlags() {
		return flags ;
	}
    
}
