/*
 * Carries framed messages over a plain TCP socket. connect opens a fresh socket to the stored
 * address. send writes bytes and starts a daemon read thread on the first successful write. That
 * thread reads fixed-size headers and bodies, builds an HsSdkMessage for each frame and hands it
 * to mHandler. End of stream, a read timeout or a failed body read ends the thread and reports
 * handleConnectClosed.
 */
package com.wellebex.message.net;

import com.wellebex.message.HsMessageException;
import com.wellebex.message.MessageUtils;
import com.wellebex.message.PacketHeader;
import com.wellebex.message.HsSdkMessage;
import com.wellebex.message.TemplateRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * <pre>
 * 类名称：TcpConnection
 * 功能说明: socket网络连接
 */
public class TcpConnection extends NetworkConnection {

    private InetSocketAddress mAddress;
    private InputStream mInputStream;
    private OutputStream mOutputStream;

    private Socket mSocket;
    /**
     * 接受消息处理线程
     */
    private Thread mRecvThread;


    public TcpConnection(TemplateRegistry focctory) {
        super(focctory);
    }

    @Override
    public boolean connect() {

        // A new Socket is made on every call, even when mAddress is null; isConnected then reports
        // false.
        mSocket = new Socket();
        boolean connected;
        if (mAddress == null) {
            connected = false;
        } else {
            try {
                // timeoutMs from the parent bounds the connect. Success calls handleConnected; any
                // exception makes connect return false.
                mSocket.connect(mAddress, timeoutMs);
                mOutputStream = mSocket.getOutputStream();
                mInputStream = mSocket.getInputStream();
                connected = mSocket.isConnected();
                if (mHandler != null && connected) {
                    mHandler.handleConnected();
                }

            } catch (Exception e) {
                e.printStackTrace();
                connected = false;
            }
        }
        return connected;
    }

    @Override
    public synchronized boolean close() {
        // Returns true only after closing an open socket; otherwise it tries to end a
        // still-running read thread and returns false.
        if (mSocket != null && mSocket.isConnected() && !mSocket.isClosed()) {
            try {
                mSocket.close();

                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mRecvThread != null && mRecvThread.isAlive()) {
            try {
                mRecvThread.stop();
                mRecvThread = null;
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public boolean reconnect() {
        return connect();
    }

    @Override
    public boolean isConnected() {
        // Also false once input is shut down, not only when the socket is closed.
        return mSocket != null && mSocket.isConnected() && !mSocket.isClosed()
                && !mSocket.isInputShutdown();

    }

    @Override
    public void setAddress(InetSocketAddress addr) {
        mAddress = addr;

    }

    @Override
    public void send(byte[] bytes) {
        if (mSocket != null && mSocket.isConnected() && !mSocket.isClosed()) {
            try {
                byte[] lens = MessageUtils.intToBytes(bytes.length);
                lens[3] = (byte) (lens[0] ^ lens[1] ^ lens[2]);
                this.mOutputStream.write(bytes);

                // The reader is started lazily on the first write, and again after it has exited.
                if (this.mRecvThread == null
                        || !this.mRecvThread.isAlive()) {
                    this.startReadThread();
                }

            } catch (IOException e) {
                e.printStackTrace();
                // A failed write closes the socket, so isConnected turns false and a blocked read
                // in the reader fails.
                if (mSocket != null) {
                    try {
                        mSocket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads until exactly length bytes are in data and returns length. It returns -1 when the
     * socket is gone, a read times out, or the stream ends; end of stream also closes the socket.
     * Example: length 15 read as 10 then 5 returns 15.
     */
    int recvDataForLength(byte[] data, int offset, int length)
            throws IOException {
        int ret;
        int read = 0;
        while (read != length) {
            if (mSocket == null) {
                read = -1;
                break;
            }
            try {
                ret = this.mInputStream.read(data, offset,
                        length - offset);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                return -1;
            }
            offset += ret;
            read += ret;
            if (ret == -1) {
                mSocket.close();
                read = -1;
                break;
            }
        }
        return read;
    }

    public void startReadThread() {
        this.mRecvThread = new Thread(this.mReadRunnable);
        this.mRecvThread.setName("QuoteL2RecvThread");
        this.mRecvThread.setDaemon(true);
        this.mRecvThread.start();
    }

    private Runnable mReadRunnable = new Runnable() {

        @Override
        public void run() {
            // Starts at 4096 bytes but is replaced by each frame's body array.
            byte[] buffer = new byte[4096];
            byte[] head = new byte[retryCount];
            try {
                for (; ; ) {
                    // Each frame is a fixed header of retryCount bytes (15) followed by a body of the length
                    // given in that header.
                    int length = recvDataForLength(head, 0, retryCount);
                    // -1 means the link ended; the thread reports the close once and exits.
                    if (-1 == length) {
                        onConnectClosed();
                        return;
                    }
                    try {
                        buffer = handleSdkMessage(buffer, head);
                        if (buffer == null) {
                            onConnectClosed();
                            return;
                        }
                    } catch (HsMessageException e) {
                        // A frame that fails to parse is printed and skipped; reading goes on with
                        // the next header.
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                // Any other I/O error clears mSocket, so isConnected is false, and ends the thread
                // without calling handleConnectClosed.
                mSocket = null;
                e.printStackTrace();
            }
        }


    };

    private byte[] handleSdkMessage(byte[] buffer, byte[] head)
            throws HsMessageException, IOException {
        // Each message is tied to the owning session from the parent; if mHandler is null, the
        // frame is only logged.
        PacketHeader aProtoHeader = new PacketHeader(head);
        HsSdkMessage aSdkMessage = new HsSdkMessage(session);
        aSdkMessage.setHeader(aProtoHeader);
        int length = aProtoHeader.getPayloadLength();
        // A body is read only when its length is from 1 to 16777215. Otherwise the message is
        // passed on with its header only and no body bytes are consumed.
        if (length > 0 && length < 16777216) {
            buffer = new byte[length];
            if (recvDataForLength(buffer, 0, length) == -1) {
                return null;
            }
            aSdkMessage.setMessage(buffer);
        }

        if (mHandler != null) {
            mHandler.handleMessage(aSdkMessage);
        } else {
            System.out.println("mHandler is null");
        }
        // Returns the new body array, or the previous buffer unchanged when no body was read. It
        // returns null only when the body read failed, which ends the read loop.
        return buffer;
    }

    private void onConnectClosed() {
        // Only a set handler is told of the close; without one, the close goes unreported.
        if (this.mHandler != null) {
            this.mHandler.handleConnectClosed();
            System.out.println("NetworkConnection connection is close.");
        }

    }

}
