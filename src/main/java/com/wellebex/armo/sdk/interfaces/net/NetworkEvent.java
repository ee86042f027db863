package com.wellebex.armo.sdk.interfaces.net;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;

/**
 * The name some screens give the response packet they receive (a ResponseMessage).
 */
public interface NetworkEvent extends ResponseMessage {
}
