/*
 * Wraps one outgoing quote message. The constructor asks the shared TdcQuoteManager for its
 * session and, if there is one, creates the packet and keeps its body, which the setters write
 * fields into by numeric id. send then hands the whole object, including any extra data, to the
 * manager. When no session exists, message and body stay null and every setter does nothing.
 */
package com.wellebex.winner.packet.quote;

import android.os.Handler;

import com.wellebex.message.Packet;
import com.wellebex.message.FieldMessage;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.winner.quote.tdc.base.TdcQuoteManager;

import java.util.List;

public abstract class BaseQuotePacket {

    private Object data;
    private int sessionType;
    private int flags;
    
    protected Packet message;
    protected FieldMessage body;

    /**
     * Leaves message and body null. Reply-side subclasses reach this constructor, so their setters
     * are no-ops.
     */
    protected BaseQuotePacket(){
    	
    }
    
    public BaseQuotePacket(int serviceId , int type , int flags){
    	this.sessionType = type ;
    	this.flags = flags ;
    	IH5Session session = TdcQuoteManager.getInstance().getSession();
        if (session != null) {
            // The third argument is always 0 here, and the caller's flags are only stored, not
            // passed to createPacket.
            message = session.createPacket(serviceId, type, 0);
            body = message.getBody();
        }
    }
    
    public void send(Handler handler){
        TdcQuoteManager.getInstance().sendRequest(this, handler);
    }
    
    public void setInt(int id , int value){
    	if(body!=null){
    		body.setInt32Field(id, value);
    	}
    }

    public void setString(int id , String value){
    	// A null string is skipped, while setBytes passes null on. getBytes uses the platform
    	// default charset.
    	if(body!=null && value!=null){
    		body.setBytesField(id, value.getBytes());
    	}
    }
    
    public void setBytes(int id , byte[] value){
    	if(body!=null){
    		body.setBytesField(id, value);
    	}
    }
    
    public void setIntArray(int idList , int id , int[] array){
    	if(body!=null){
    		SequenceField list = body.getOrCreateSequence(idList) ;
    		// Each array item becomes one sequence element holding a single field. For example,
    		// setIntArray(20057, 20069, {5, 9}) adds two elements whose field 20069 is 5 and 9.
    		for(int i = 0 ; i < array.length ; i++){
    			FieldMessage element = list.addElement() ;
    			element.setInt32Field(id, array[i]);
    		}
    	}
    }
    
    public void setIntList(int idList , int id , List<Integer> array){
    	if(body!=null){
    		SequenceField list = body.getOrCreateSequence(idList) ;
    		for(int i = 0 ; i < array.size() ; i++){
    			FieldMessage element = list.addElement() ;
    			element.setInt32Field(id, array.get(i).intValue());
    		}
    	}
    }
    
    public void setStringArray(int idList , int id , String[] array){
    	if(body!=null){
    		SequenceField list = body.getOrCreateSequence(idList) ;
    		for(String str : array){
    			FieldMessage element = list.addElement() ;
    			element.setBytesField(id, str.getBytes());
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
    
    public Packet getMessage(){
        return message ;
    }

	public int getFlags() {
		return flags ;
	}
    
}
