/*
 * Keeps one TCP socket to the contract's host and port, exchanging 4-byte length-prefixed frames
 * through a ReceiveTask thread and a SendTask thread. queueMode is the switch they share: when
 * true, sendData queues frames in the sender and pokes the receiver to reconnect; when false,
 * frames go straight through the sender. The receiver flips it to false under connectLock after
 * reopening and authenticating, and read or write failures set it back to true. close stops both
 * workers and the socket, while closeConnection only hands the socket to a background closer.
 */
package com.wellebex.armo.sdk.http;

import com.wellebex.message.util.ByteConverter;
import com.wellebex.armo.sdk.common.network.Request;
import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.armo.sdk.common.util.TaskExecutor;
import com.wellebex.armo.sdk.interfaces.communication.CommunicationBase;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.t2sdk.interfaces.share.message.Message2;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class SocketConnection extends CommunicationBase {


	/**
	 * socket接收启动类
	 */
	protected ReceiveTask receiver = null;

	/**
	 * socket连接对象
	 */
	protected Socket socket;

	/**
	 * 发送线程处理
	 */
	protected SendTask sender = null;

	/**
	 * 发送缓冲队列模式
	 */
	protected boolean queueMode = true;

	/**
	 * A zero-length array used purely as the monitor for ReceiveTask.syncConnection.
	 */
	byte[] connectLock=new byte[0];

	/**
	 * 构造方法
	 *
	 * @param hdManager 处理管理实例
	 */
	public SocketConnection(Request hdManager) {
		super(hdManager);
	}

	@Override
	protected void onTimer(int timeType){
		//队列模式下有网络时再次连接
		if (timeType != 0 && queueMode && NetworkUtil.isNetworkAvailable()) {
			triggerConnect();
		}
	}

	@Override
	public void sendData(int requestId, byte[] mSendData) {
		if (mSendData == null) {
			return;
		}
		// Workers start lazily on the first send; connectionOpened is set first so the receive
		// loop does not exit at once.
		if (sender == null ||receiver==null) {
			connectionOpened=true;
			startConnection();
		}
		if (queueMode) {
			//压缓冲队列
			sender.enqueue(requestId,mSendData);
			//唤醒业务线程
			manager.touchSlots();
			//唤醒读线程检查连接
			triggerConnect();
		}else{
			// In direct mode the sender writes the frame without queueing.
			sender.send(mSendData);
		}
	}

	@Override
	public void sendDirect(ResponseMessage objMessage) {
		byte[] nDataBuff = null;
		try {
			Message2 destmessage = Message2.class.cast(objMessage);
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
		try {
			// With no connected socket the frame is dropped; bytes are counted only after a
			// successful write.
			if (socket != null && socket.isConnected()) {
				// same lock as SendTask.write, so two frames never interleave
				synchronized (this) {
					socket.getOutputStream().write(nDataBuff);
				}
				manager.addSentBytes(nDataBuff.length);
			}
		} catch (IOException e) {
			// A failed write switches to queue mode and reports an IO error only when not already
			// queued.
			if (!queueMode) {
				//写入失败，切换到队列模式
				queueMode = true;
				manager.onIoError();
			}
			e.printStackTrace();
		}
	}

	@Override
	public void sendT2Message(Object objMessage) {
		// On a serialization failure nDataBuff stays null and sendData returns at its null check.
		if (objMessage instanceof ResponseMessage) {
			ResponseMessage message = ResponseMessage.class.cast(objMessage);
			byte[] nDataBuff = null;
			try {
				Message2 destmessage = Message2.class.cast(message);
				byte[] data = destmessage.serialize();
				nDataBuff = new byte[data.length
				                     + 4];
				System.arraycopy(data, 0, nDataBuff,
						4, data.length);
				System.arraycopy(ByteConverter.intToBytes(data.length), 0, nDataBuff, 0,
						4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//非异步请求使用-1作为请求号
			sendData(message.isKeepAlive()?message.getEventId():-1, nDataBuff);
		}
	}

	/**
	 * 读取大于一个字节的完整字节数组
	 * @param buffer
	 * 			字节数组
	 * @param start
	 * 			开始位
	 * @param length
	 * 			数据长度
	 * @throws IOException 连接不存在或已关闭
	 */
	protected void readFully(byte[] buffer, int start, int length)
			throws IOException {
		// Keeps reading until length bytes arrive; socket reads time out after 1000 ms, and each
		// timeout runs manager.checkTimeouts and retries with zero bytes counted.
		int remainLen = length;
		while (remainLen != 0) {
			if(socket == null){
				throw new IOException("连接不存在！");
			}
			InputStream in = socket.getInputStream();
			int readLen = 0;
			try {
				readLen = in.read(buffer, start, length - start);
			} catch (SocketTimeoutException e) {
				//读取超时，交由管理器处理；处理失败视为连接关闭
				try {
					manager.checkTimeouts();
				} catch (RuntimeException e2) {
					// A throwing timeout check is treated as end of stream, so the IOException
					// below is raised.
					readLen = -1;
				}
			}
			start += readLen;
			// End of stream raises an IOException, which the receive loop turns into queue mode.
			if (readLen == -1) {
				throw new IOException("连接已经关闭！");
			}
			remainLen -= readLen;
		}
	}

	@Override
	public boolean close() {
		// The flag is cleared before waking the receiver so its loop exits instead of waiting
		// again.
		this.connectionOpened = false;
		if (receiver != null) {
			receiver.wakeAll();
		}
		if (sender != null) {
			sender.stop();
		}
		// With both workers null, the next sendData calls startConnection to recreate them.
		receiver = null;
		sender = null;
		closeConnection();
		return true;
	}

	@Override
	public void triggerConnect() {
		if (receiver != null) {
			// On the receive thread the drain runs inline, since waking itself would do nothing;
			// other threads notify the waiting receiver.
			if (ReceiveTask.RECIEVE_THREAD.equals(Thread.currentThread().getName())) {
				receiver.drainPending();
			}else{
				receiver.wakeUp();
			}
		}
	}

	@Override
	public void closeConnection() {
		if (socket != null && socket.isConnected()) {
			//在后台线程关闭socket
			TaskExecutor.getInstance().execute(new SocketCloser(this, socket));
			queueMode = true;
			socket = null;
		}
	}

	@Override
	public void createWorkers() {
		//开启线程
		Thread threadReceive = null;
		Thread threadSend = null;
		if (receiver == null) {
			receiver = new ReceiveTask(this);
			//第一个任务执行重连
			receiver.reconnect = true;
			//未连接时初始状态为队列模式
			queueMode= socket == null || !socket.isConnected();
			threadReceive = new Thread(receiver);
			threadReceive.setName(ReceiveTask.RECIEVE_THREAD);
		}
		if (sender == null) {
			sender = new SendTask(this);
			threadSend = new Thread(sender);
			threadSend.setName("send_thread");
		}
		// Both threads start only when both workers were created in this call.
		if (threadSend != null && threadReceive != null) {
			threadSend.start();
			threadReceive.start();
		}
	}

	@Override
	public void onNetworkChanged() {
		//恢复发送线程；长连接状态下切换到队列模式
		if (sender != null) {
			sender.restore();
		}
		// In direct mode the receiver switches to queue mode and reports an IO error.
		if (!queueMode) {
			if(receiver != null){
				receiver.disconnect();
			}
		}
	}

	protected boolean openSocket() {
		if (NetworkUtil.isNetworkAvailable()) {
			// An existing connected socket is reused as is.
			if (socket != null) {
				if (socket.isConnected()) {
					return true;
				}
			}
			socket = new Socket();
			try {
				socket.setTcpNoDelay(true);
			} catch (SocketException e) {
				e.printStackTrace();
			}
			try {
				InetSocketAddress socketAddress = new InetSocketAddress(
						contract.getHost(), contract.getPort());
				socket.connect(
						socketAddress, contract.getConnectTimeout());
				// The 1000 ms read timeout makes readFully wake every second to run
				// manager.checkTimeouts.
				socket.setSoTimeout(1000);
			} catch (IOException e) {
				// A failed connect returns false and leaves the unconnected socket in the field.
				return false;
			}
			if (socket.isConnected()) {
				return true;
			}
		}
		return false;
	}

}
