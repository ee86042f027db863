/*
 * Result slot filled by H5Session.sendSync: the reply callback sets error and response, or on
 * timeout they become MSG_TIMEOUT and the original request. The object also serves as the monitor
 * sendSync waits on.
 */
package com.wellebex.message.net;

import com.wellebex.message.HsCommMessage;
import com.wellebex.message.Packet;
import com.wellebex.message.interfaces.IH5Session;

public class SyncResult {

    private Packet response;
    private IH5Session.MessageErrors error;
    /** Reply of HsH5SessionBase.sendMessagesync, the HsCommMessage form of response. */
    private HsCommMessage message;

    public HsCommMessage getMessage() {
        return message;
    }

    public void setMessage(HsCommMessage message) {
        this.message = message;
    }

    public Packet getResponse() {
        return response;
    }

    public void setResponse(Packet response) {
        this.response = response;
    }

    public IH5Session.MessageErrors getError() {
        return error;
    }

    public void setError(IH5Session.MessageErrors error) {
        this.error = error;
    }

}
