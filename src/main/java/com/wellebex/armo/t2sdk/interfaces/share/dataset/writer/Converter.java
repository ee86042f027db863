/*
 * Maps one object to another; Dispatcher.sendTo takes one per send.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset.writer;

/**
 * 消息的转换器
 * */
public interface Converter {

	public Object convert(Object value);

}
