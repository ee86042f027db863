/*
 * Sends each outgoing frame as one HTTP POST body to the /macs path on the contract's host and
 * HTTP port, running every request on a small thread pool as an HttpRequestTask. tryConnectServer
 * must set url before tasks run, and createWorkers must build the executor before sendData or
 * sendT2Message, since both hand tasks straight to it. closeConnection shuts the pool down and
 * nulls it, so sending again needs another createWorkers call. Each request stands alone, which is
 * why isLongConnection reports false.
 */
package com.wellebex.armo.sdk.http;

import com.wellebex.message.util.ByteConverter;
import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.common.network.Request;
import com.wellebex.armo.sdk.interfaces.communication.CommunicationBase;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.t2sdk.interfaces.share.message.Message2;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpConnection extends CommunicationBase {

    /**
     * Read by every HttpRequestTask, which opens a fresh connection from it per request; stays
     * null until tryConnectServer builds it.
     */
    URL url = null;

    ThreadPoolExecutor executor = null;

    /**
     * 构造方法
     *
     * @param hdManager 处理管理实例
     */
    public HttpConnection(Request hdManager) {
        super(hdManager);
        // This is a JVM-wide default header, so it also reaches other HttpURLConnection users in
        // the same process.
        HttpURLConnection.setDefaultRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public void sendData(int requestId, byte[] mSendData) {
        HttpRequestTask task = new HttpRequestTask(this, mSendData);
        task.setRequestId(requestId);
        executor.execute(task);
    }

    @Override
    public void tryConnectServer(Contract mContract) throws NetworkException {
        try {
            url = new URL("http://" + mContract.getHost() + ":" + mContract.getHttpPort() + "/macs");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        super.tryConnectServer(mContract);
    }

    @Override
    public void sendT2Message(Object objMessage) {
        // The check passes for any non-null argument; the casts below throw if the object is not a
        // Message2, and the catch then returns without sending.
        if (objMessage instanceof Object) {
            ResponseMessage message = ResponseMessage.class.cast(objMessage);
            byte[] nDataBuff = null;
            try {
                Message2 destmessage = Message2.class.cast(message);
                byte[] data = destmessage.serialize();
                // 4字节长度前缀 + 报文
                nDataBuff = new byte[data.length
                        + 4];
                System.arraycopy(data, 0, nDataBuff,
                        4, data.length);
                System.arraycopy(ByteConverter.intToBytes(data.length), 0, nDataBuff, 0,
                        4);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            HttpRequestTask task = new HttpRequestTask(this, nDataBuff);
            // The event id becomes the task's request id, which failSlot uses to report errors
            // against the right request.
            task.setRequestId(message.getEventId());
            executor.execute(task);
        }
    }

    @Override
    public boolean isLongConnection() {
        return false;
    }

    @Override
    public boolean close() {
        this.connectionOpened = false;
        closeConnection();
        return true;
    }

    @Override
    public void triggerConnect() {
        try {
            tryConnectServer(this.contract);
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeConnection() {
        // shutdownNow interrupts running tasks and drops queued ones; with executor null, a send
        // throws NullPointerException until createWorkers runs again.
        executor.shutdownNow();
        this.executor=null;
    }

    @Override
    public void createWorkers() {
        // With 3 core threads, up to 20 tasks queue first, then up to 6 threads run; beyond that
        // the oldest queued request is discarded without any failure report from this class.
        executor = new ThreadPoolExecutor(
                3, 6, 5L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(20),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    @Override
    public void onNetworkChanged() {
        triggerConnect();
    }


}
