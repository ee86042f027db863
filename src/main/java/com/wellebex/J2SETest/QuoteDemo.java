/*
 * Connects to a quote server through one static session, then runs a fixed chain of requests
 * driven by session events: connect configures the server and cache settings and installs an event
 * listener, template sync triggers login and a market-info request, and the login reply requests
 * market info again plus a one-time stock snapshot. Market-info replies are parsed into two static
 * maps, one keyed by market code and one by upper-cased market-type code, and the raw packet is
 * written to a cache file that loadMarketInfoFromFile reads back. Every request helper goes
 * through the static session field, so connect must succeed before any of them is called.
 */
package com.wellebex.J2SETest;

import com.wellebex.message.FieldMessage;
import com.wellebex.message.HsSessionException;
import com.wellebex.message.Packet;
import com.wellebex.message.TemplateRegistry;
import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.NullField;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.MessageCallback;
import com.wellebex.message.interfaces.MessageInfo;
import com.wellebex.message.interfaces.ResultListener;
import com.wellebex.message.interfaces.SessionErrorListener;
import com.wellebex.message.interfaces.SessionEventListener;
import com.wellebex.message.net.H5ProtocolSession;
import com.wellebex.message.net.H5Session;
import com.wellebex.message.net.ServerInfo;
import com.wellebex.message.net.SessionEvents;
import com.wellebex.message.net.SessionRegistry;
import com.wellebex.message.net.SyncResult;
import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.Market.TypeItem;
import com.wellebex.winner.h5quote.model.TradeTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class QuoteDemo {
	/**
	 * Set by connect; sendRequest, newRequest and the market-info loaders all use it, so it is
	 * null until connect has run.
	 */
	public static IH5Session session;
	/**
	 * Latches true on the first requestStockInfo call so later login replies neither add another
	 * callback nor resend the snapshot request.
	 */
	static boolean requested;
	/**
	 * Read once from the quote.cache.dir property, falling back to D:/tmp; it serves both as the
	 * session id prefix and as the folder of the market_info_market cache file.
	 */
	private static final String CACHE_DIR = System.getProperty("quote.cache.dir", "D:/tmp");
	private static final String SESSION_NAME = "quote";

	/**
	 * Only the asynchronous loadMarketInfo reply sets this; loading from the cache file or through
	 * loadMarketInfoSync leaves it unchanged.
	 */
	private static boolean marketInfoLoaded;
	/**
	 * Keyed by market code plus "." plus type code, upper-cased with the default locale; for
	 * example market "BLP" with type "x1" gives key "BLP.X1".
	 */
	private static HashMap<String, TypeItem> typeItems;
	/**
	 * Keyed by market code; each parse replaces the map rather than adding to it.
	 */
	private static HashMap<String, Market> markets;
	/** Quote server address: system properties quote.host and quote.port. */
	private static String serverHost = System.getProperty("quote.host", "127.0.0.1");
	/**
	 * Integer.getInteger falls back to 1239 when the property is missing or is not a valid
	 * integer.
	 */
	private static int serverPort = Integer.getInteger("quote.port", 1239);

	/**
	 * On SUCCESS it starts the asynchronous market-info load; any other error type only prints a
	 * message.
	 */
	static SessionErrorListener connectListener = new SessionErrorListener() {

		@Override
		public void onError(IH5Session.SessionErrors errorType, IH5Session newSession) {
			if (IH5Session.SessionErrors.SUCCESS == errorType) {
				loadMarketInfo();
				System.out.println("server is connetted");
			} else {
				System.out.println("server is connet fail");
			}
		}

	};
	private String backupHost = "10.139.114.85";
	private int backupPort = 9999;
	private String userName = "demo_account";
	private String password = "YOUR_PASSWORD";
	private String marketCode = "BLP";

	public static void main(String[] args) {
		connect();
		// 保持进程存活
		new Thread(new Runnable() {
			@Override
			public void run() {
				int i = 0;
				while (true) {
					i++;
					try {
						// sleep is static, so it pauses this loop thread; because the thread is
						// non-daemon, it keeps the JVM running after main returns.
						Thread.currentThread().sleep(8000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Logs in with extra user fields; the reply map is printed whole unless it has userinfo_error,
	 * in which case only that value is printed.
	 */
	static void queryUserInfo() {
		HashMap<String, String> userInfoParams = new HashMap<String, String>();
		userInfoParams.put("tel", "000000000");
		userInfoParams.put("email", "user@mail.example");
		session.loginWithParams("testuser", "testpassword", userInfoParams,
				new ResultListener() {

					@Override
					public void onResult(HashMap<String, String> result,
							final IH5Session session) {
						if (result.containsKey("userinfo_error")) {
							System.out.println(result.get("userinfo_error"));
						} else {
							System.out.println(result);
						}
					}
				});
	}

	/**
	 * 返回市场信息加载状态
	 * 
	 * @return true:市场信息已经加载; false:市场信息加载中
	 */
	public static boolean isMarketInfoLoaded() {
		return marketInfoLoaded;
	}

	/**
	 * 初始化行情会话并设置事件监听
	 */
	public static void connect() {
		// If getSession throws, the exception is printed and connect returns without setting the
		// event listener.
		try {
			session = SessionRegistry
					.getSession(SESSION_NAME);
			// The server entry and settings are placed on the session's info object before the
			// listener is installed, and events only arrive through that listener.
			MessageInfo info = session.getInfo();
			ServerInfo serverInfo = new ServerInfo();
			 serverInfo.setName(serverHost);
			 serverInfo.setPort(serverPort);
			info.addItem(serverInfo);
			info.setId(CACHE_DIR + "/");
			info.setCount(100);
			info.setPath("pc");
			info.setMode("Windows OS 7.6.1");
			info.setHost("YOUR_APP_KEY");
			info.setTitle("YOUR_APP_SECRET");
		} catch (HsSessionException e) {
			e.printStackTrace();
			return;
		}
		session.setEventListener(new SessionEventListener() {

			@Override
			public void onEvent(SessionEvents event, String data,
					IH5Session session) {
				switch (event) {
				// The login call returns at once; loadMarketInfo runs here straight away and again
				// inside the login reply, so market info is requested twice.
				case TEMPLATE_SYNC_SUCCESS:
					QuoteDemo.session.login("YOUR_ACCOUNT",
							"YOUR_ACCOUNT", new ResultListener() {

								@Override
								public void onResult(
										HashMap<String, String> result,
										final IH5Session session) {
									System.out.println("onResponse");
									if (result.containsKey("userinfo_error")) {
										System.out.println(result.get("userinfo_error"));
									}
									if (result.containsKey("error")) {
										System.out.println("服务器反馈错误:"
												+ result.get("error"));
									}
									loadMarketInfo();
									// The session passed to the reply is used here;
									// requestStockInfo ignores every call after the first.
									requestStockInfo(session);
								}
							});
					loadMarketInfo();
					break;
				case LOGIN_SUCCESS:
					System.out.println("in demo,login success");
					// The shared session is closed as soon as login succeeds.
					QuoteDemo.session.close();
					break;
				// Prints the event data, then falls through to default, which does nothing.
				case LOGIN_FAILED:
					System.out.println(data);
				default:
					break;
				}
			}

		});

		System.out.println("server is " + serverHost);
	}

	/**
	 * 
	 * @param request
	 *            请求消息
	 * @param ls
	 *            返回消息的处理
	 */
	public static void sendRequest(Packet request, MessageCallback ls) {
		session.send(request, ls);
	}

	/**
	 * 创建请求消息
	 * 
	 * @param moduleId
	 *            模板ID
	 * @param funcId
	 *            功能ID
	 * @param serviceId
	 *            服务ID
	 * @return 请求消息
	 */
	public static Packet newRequest(int moduleId, int funcId, int serviceId) {
		return session.createPacket(moduleId, funcId, serviceId);
	}

	/**
	 * Asynchronous. The reply arrives in onError, which parses it only on MSG_SUCCESS.
	 * marketInfoLoaded becomes true only after both maps are filled.
	 */
	static void loadMarketInfo() {
		System.out.println("loadMarketInfo");
		try {
			// Module 3, function 2002, service 0; sequence 30065 gets one element per market code,
			// each code stored as bytes in field 20018, eight codes in all.
			Packet message = newRequest(3, 2002, 0);
			SequenceField marketSeq = message.getBody()
					.getOrCreateSequence(30065);

			marketSeq.addElement().setBytesField(20018, "XNAS".getBytes());
			marketSeq.addElement().setBytesField(20018, "XASE".getBytes());
			marketSeq.addElement().setBytesField(20018, "XNYS".getBytes());
			marketSeq.addElement().setBytesField(20018, "XSHG".getBytes());
			marketSeq.addElement().setBytesField(20018, "BLP".getBytes());
			marketSeq.addElement().setBytesField(20018, "XHKG".getBytes());
			marketSeq.addElement().setBytesField(20018, "XSHE".getBytes());
			marketSeq.addElement().setBytesField(20018, "NEEQ".getBytes()); // 全国股份转让系统

			sendRequest(message, new MessageCallback() {
				@Override
				public void onError(IH5Session.MessageErrors error, Packet packet) {
					System.out.println("get marketinof back!");
					// Any error other than MSG_SUCCESS returns early, leaving the maps and
					// marketInfoLoaded as they were.
					if (error != IH5Session.MessageErrors.MSG_SUCCESS) {
						return;
					}
					parseMarketInfo(packet, true);
					marketInfoLoaded = true;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same request with only five market codes on a new thread and blocks in sendSync
	 * with the arguments 10000 and 1. The cast throws if the session is not an H5ProtocolSession;
	 * that exception, like any other, is caught and printed. marketInfoLoaded is not set here.
	 */
	static void loadMarketInfoSync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Packet message = newRequest(3, 2002, 0);
					SequenceField marketSeq = message.getBody()
							.getOrCreateSequence(30065);

					marketSeq.addElement()
							.setBytesField(20018, "XNAS".getBytes());
					marketSeq.addElement()
							.setBytesField(20018, "XASE".getBytes());
					marketSeq.addElement()
							.setBytesField(20018, "XNYS".getBytes());
					marketSeq.addElement()
							.setBytesField(20018, "XSHG".getBytes());
					marketSeq.addElement().setBytesField(20018, "BLP".getBytes());
					SyncResult sr = ((H5ProtocolSession) (H5Session) session).sendSync(
							message, null, 10000, 1);
					System.out.println("loadSync");
					parseMarketInfo(sr.getResponse(), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void loadMarketInfoFromFile() {
		// Does nothing if the cache file does not exist.
		File f = new File(CACHE_DIR + "/" + "market_info_market");
		if (f.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(CACHE_DIR + "/" + "market_info_market");
				// The buffer is sized from available() before reading, and the loop covers short
				// reads, stopping early if the stream ends.
				byte[] buf = new byte[fis.available()];
				int offset = 0;
				while (offset < buf.length) {
					int read = fis.read(buf, offset, buf.length - offset);
					if (read < 0) {
						break;
					}
					offset += read;
				}
				// The packet is decoded against the session, cast to TemplateRegistry, so connect
				// must have set session first.
				Packet marketMessage = new Packet(buf, (TemplateRegistry) session);
				// Parsing also writes the packet back to the same file through saveMarketInfo.
				parseMarketInfo(marketMessage, false);
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

	/**
	 * 解析市场信息数据包并保存到本地
	 * 
	 * @param message
	 *            市场信息数据包
	 * @param saveToLocal
	 *            未使用
	 */
	private static void parseMarketInfo(Packet message, boolean saveToLocal) {
		// Both maps are replaced before field 30065 is checked, so a reply without it leaves them
		// empty and nothing is saved.
		typeItems = new HashMap<String, TypeItem>();
		markets = new HashMap<String, Market>();
		// NullField.INSTANCE marks an absent field and is compared by identity.
		AbstractField マーケット = message.getBody().getField(30065);
		if (マーケット != NullField.INSTANCE) {
			SequenceField valueList = (SequenceField) マーケット;
			int size = valueList.size();

			List<Market> marketList = new ArrayList<Market>();

			for (int i = 0; i < size; i++) {
				FieldMessage temptMse = valueList.getElement(i);
				Market m = new Market();
				marketList.add(m);
				m.setMarketCode(temptMse
						.getStringField(20018));
				m.setMarketName(temptMse
						.getStringField(20019));
				m.setMarketDate(temptMse.getIntField(230));
				m.setTradeDate(temptMse.getIntField(75));
				m.setSummerTimeFlag(temptMse
						.getIntField(20021));
				m.setTimezone(temptMse
						.getIntField(20020));
				m.setPricePrecision(temptMse
						.getIntField(71));
				m.setTimeZoneCode(temptMse
						.getStringField(128));
				System.out.println("dev debug:"+ m.getMarketName() +":"
						+ temptMse.getStringField(20018)
						+ ":" + temptMse.getIntField(20337));
				// If a market code repeats, the later Market replaces the earlier one in the map.
				markets.put(m.getMarketCode(), m);
				// market type
				AbstractField テトアイテム = temptMse
						.getField(20022);
				if (テトアイテム != NullField.INSTANCE) {
					SequenceField typeitems = (SequenceField) テトアイテム;
					int typesize = typeitems.size();

					List<TypeItem> typeList = new ArrayList<TypeItem>();
					m.setTypeItems(typeList);

					for (int j = 0; j < typesize; j++) {
						FieldMessage itemMse = typeitems.getElement(j);
						// The Market keeps the original case; only the map key is upper-cased
						// further down.
						String marketTypecode = m.getMarketCode()
								+ "."
								+ itemMse
										.getStringField(167);
						TypeItem typeItem = new TypeItem();
						typeItem.setMarketTypeCode(marketTypecode);
						typeItem.setMarketTypeName(itemMse
								.getStringField(20023));
						typeItem.setPriceUnit(itemMse.getIntField(20024));

						typeItem.setPricePrecision(itemMse
								.getIntField(71));
						typeItem.setTradeDate(itemMse
								.getIntField(75));

						// Field 20025 may be absent; the type then has no trade times.
						AbstractField timeField = itemMse.getField(20025);
						// NullField is not a SequenceField, so an absent field gives null here and
						// leaves tradeTimes empty.
						SequenceField timeItems = timeField instanceof SequenceField
								? (SequenceField) timeField : null;
						ArrayList<TradeTime> tradeTimes = new ArrayList<TradeTime>();
						for (int z = 0; timeItems != null && z < timeItems.size(); z++) {
							FieldMessage fmz = timeItems.getElement(z);
							tradeTimes.add(new TradeTime(fmz
									.getIntField(20026), fmz
									.getIntField(20027)));
						}

						// A zero price unit is only reported; the item is still stored.
						if (typeItem.getPriceUnit() == 0) {
							System.out.println("Price Unit is Zero!!!!!");
						}

						marketTypecode = marketTypecode.toUpperCase(Locale
								.getDefault());

						System.out
								.println(String
										.format(" %s \tNAME: %s \t unit:%d \t Precision:%d \t date:%d",
												marketTypecode,
												typeItem.getMarketTypeName(),
												typeItem.getPriceUnit(),
												typeItem.getPricePrecision(),
												typeItem.getTradeDate()));

						typeItem.setTradeTimes(tradeTimes);

						typeList.add(typeItem);

						// A repeated upper-cased key overwrites the earlier TypeItem, although
						// both stay in the market's typeList.
						typeItems.put(marketTypecode, typeItem);

					}
				}

			}
			// The raw packet is saved whatever saveToLocal holds.
			saveMarketInfo(message);
		}
	}

	/**
	 * Overwrites the cache file with the packet's raw bytes; any failure is printed and otherwise
	 * ignored.
	 */
	private static void saveMarketInfo(Packet message) {
		try {
			FileOutputStream fos = new FileOutputStream(CACHE_DIR + "/"
					+ "market_info_market");
			fos.write(message.getRawBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Prints field 48 and long field 10178 of one snapshot record.
	 */
	private static void printRecord(FieldMessage rec) {
		rec.getStringField(55);
		String summary = String.format(
				" %s %d "
				, rec.getStringField(48),
				rec.getLongField(10178), rec.getIntField(20059)
		);
		System.out.println(summary);
	}

	/* 只请求一次股票快照，并打印推送的记录 */
	static void requestStockInfo(IH5Session session) {

		if (requested) {
			return;
		} else {
			requested = true;
		}

		// The callback prints each packet's sequence id and, when field 20030 is present, passes
		// each of its records to printRecord.
		session.addCallback(new MessageCallback() {

			@Override
			public void onError(IH5Session.MessageErrors error, Packet packet) {
				System.out.println(packet.sequenceId);
				packet.getBody();
				FieldMessage body = packet.getBody();
				if (body.getField(20030) != NullField.INSTANCE) {
					SequenceField snapshots = ((SequenceField) body
							.getField(20030));
					int numOfRecords = snapshots.size();
					for (int index = 0; index < numOfRecords; index++) {
						FieldMessage rec = snapshots.getElement(index);
						printRecord(rec);
					}
				}
			}
		});

		try {
			// 请求对象

			Packet request = newRequest(3, 4001, 0);

			FieldMessage message = request.getBody();

			{
				// 创建序列存储请求列表
				FieldMessage fromItem = message.getOrCreateSequence(20030)
						.addElement();
				// 设置参数
				fromItem.setBytesField(48,
						"600570".getBytes());
				fromItem.setBytesField(167,
						"SS".getBytes());

			}
			message.setUInt32Field(61, 1);
			message.setUInt32Field(13, 1);

			// 发送
			sendRequest(request, new MessageCallback() {
				@Override
				public void onError(IH5Session.MessageErrors error, Packet packet) {
					System.out.println(packet);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
