/*
 * Implements Connection over a blocking TCP socket. connect opens a socket to the address given to
 * setAddress, using timeoutMs as the connect timeout, and fires onConnected; a send that finds no
 * live receiver thread starts one after writing. The receiver reads a header of retryCount bytes,
 * builds a PacketHeader, reads the payload length it states and passes each Envelope to
 * listener.onMessage. When a header or payload read returns -1 the loop ends and onClosed fires;
 * an IOException instead clears the socket without calling onClosed.
 */
package com.wellebex.message.net;

import com.wellebex.message.Envelope;
import com.wellebex.message.HsMessageException;
import com.wellebex.message.MessageUtils;
import com.wellebex.message.PacketHeader;
import com.wellebex.message.TemplateRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketConnection extends Connection {

    private Socket socket;
    private InetSocketAddress address;
    private OutputStream output;
    private InputStream input;

    private Thread receiver;    // 数据接收processor
    private Runnable receiveTask = new Runnable() {

        @Override
        public void run() {
            // 处理网络接收回调
            byte[] body = new byte[4096];
            // The header buffer is sized by retryCount, and that same byte count is read for every
            // packet.
            byte[] header = new byte[retryCount];
            try {
                // An HsMessageException for one packet is printed and reading goes on with the
                // next header; only a -1 read or a null from parsePacket ends the loop.
                while (-1 != readFully(header, 0, retryCount)) {
                    try {
                        body = parsePacket(body, header);
                        if (body == null) {
                            break;
                        }
                    } catch (HsMessageException e) {
                        e.printStackTrace();
                    }
                }

                notifyClosed();
            } catch (IOException e) {
                // Clearing the socket makes isConnected false and makes readFully return -1 at
                // once.
                socket = null;
                e.printStackTrace();
            }
        }
    };

    public SocketConnection(TemplateRegistry session) {
        super(session);
    }

    @Override
    public boolean connect() {
        boolean isConnected = false;

        socket = new Socket();
        if (address != null) {
            try {
                socket.connect(this.address, timeoutMs);
                this.output = socket.getOutputStream();
                this.input = socket.getInputStream();
                boolean connected = socket.isConnected();
                if (this.listener != null && connected) {
                    this.listener.onConnected();
                }
                isConnected = connected;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isConnected;
    }

    @Override
    public synchronized boolean close() {
        if (socket != null) {
            if (socket.isConnected() && !socket.isClosed()) {
                try {
                    socket.close();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (receiver != null && receiver.isAlive()) {
            try {
                receiver.stop();
                receiver = null;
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
        // 判断：socket是否被关闭，是否连接到服务器，输入流是否被关闭
        return this.socket != null && this.socket.isConnected() && !this.socket.isClosed()
                && !this.socket.isInputShutdown();
    }

    @Override
    public void setAddress(InetSocketAddress address) {
        this.address = address;
    }

    @Override
    public void send(byte[]  content) {
        if (this.socket != null && this.socket.isConnected() && !this.socket.isClosed()) {
            try {
                byte[] length = MessageUtils.intToBytes(content.length);
                int chk = length[0] ^ length[1] ^ length[2];
                length[3] = (byte)chk;
                this.output.write(content);
                if (this.receiver == null || !this.receiver.isAlive()) {
                    startReceiver();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (this.socket != null) {
                    try {
                        this.socket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads until len bytes have arrived or returns -1 when the socket is null, a read times out
     * or the stream ends, closing the socket in that last case. Callers pass offset 0, which keeps
     * len - offset equal to the bytes still missing: for len 8 a first read of 3 asks next for 5.
     */
    int readFully(byte[] buffer, int offset, int len) throws IOException {
        int n = 0;

        while (true) {
            int count = 0;
            if (n == len) {
                break;
            }
            if (this.socket == null) {
                n = -1;
                break;
            }
            try {
                count = this.input.read(buffer, offset, len - offset);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                n = -1;
                break;
            }

            if (count == -1) {
                this.socket.close();
                n = count;
                break;
            }

            n += count;
            offset += count;
        }

        return n;
    }

    /**
     * A daemon thread, so it does not keep the JVM running.
     */
    public void startReceiver() {
        this.receiver = new Thread(this.receiveTask);
        this.receiver.setName("QuoteL2RecvThread");
        this.receiver.setDaemon(true);
        this.receiver.start();
    }

    /**
     * The envelope is dispatched even when the length is outside the accepted range, with a header
     * and no payload. Example: a stated length of 300 reads exactly 300 bytes into a new buffer.
     * null is returned only when the payload read hits -1, which ends the receive loop and reports
     * the close.
     */
    private byte[] parsePacket(byte[] buffer, byte[] header) throws HsMessageException, IOException {
        PacketHeader head = new PacketHeader(header);  // 创建报文头
        Envelope ep = new Envelope(session);
        ep.setHeader(head);

        // 创建报文体
        int len = head.getPayloadLength();
        // No payload is read or set for lengths outside 1 to 16777215 bytes.
        if (len > 0 && len < 16777216) {
            buffer = new byte[len];
            if (readFully(buffer, 0, len) == -1) {
                return null;
            }
            ep.setPayload(buffer);
        }

        // Without a listener the envelope is dropped after a console message.
        if (this.listener != null) {
            this.listener.onMessage(ep);
        } else {
            System.out.println("mHandler is null");
        }

        return buffer;
    }

    private void notifyClosed() {
        if (this.listener != null) {
            this.listener.onClosed();
        }
    }

}
