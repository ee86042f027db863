/*
 * Sets up a quote session from system properties, chains its events into login and a
 * market-information request, and turns the reply into two static lookup maps. The market maps are
 * keyed by market code and by upper-cased "market.type" code. init must run first because send,
 * createMessage and both load paths go through sSession. After template sync the session logs in,
 * and the login result starts loadMarketInfo; a LOGIN_SUCCESS event runs register. A successful
 * reply is parsed and its raw bytes are cached in a file, which loadLocalMarketInfo can parse
 * again later. main calls init and then repeats the market request every 8 seconds on a background
 * thread.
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
import java.util.Locale;

public class QuoteNetworkManager {
	
	/**
	 * Read once at class load; the same directory is used for the cache file and, with a trailing
	 * slash, as the session id in init.
	 */
	private static final String ABSOLUTE_PATH = System.getProperty("quote.cache.dir", "D:/tmp/H5SDK");
	
	/**
	 * 服务器端地址配置: system properties quote.host and quote.port
	 */
	private static String SERVER_HOST = System.getProperty("quote.host", "127.0.0.1");
	
	/**
	 * Integer.getInteger falls back to 9999 when quote.port is unset or not a parseable integer.
	 */
	private static int SERVER_PORT = Integer.getInteger("quote.port", 9999);

	/**
	 * 连接会话的标识key 
	 */
	private static final String SESSION_KEY = "quote";

	/**
	 * 静态的连接对象
	 */
	public static IH5Session sSession;
	
    /**
     * 市场信息映射
     */
    private static HashMap<String, Market> sMarketItem;
    /**
     * 市场类型映射
     */
    private static HashMap<String, TypeItem> sMarketTypeMap;

    /**
     * 市场信息是否已经加载
     */
    private static boolean sMarketLoaded;
    
	/**
	 * init runs before the thread starts so that sSession exists for the requests; the loop has no
	 * exit, and an interrupt is only printed before the next round.
	 */
	public static void main(String[] args) {
		init();
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				int count = 0;
				while(true){
					 count++;					 
					try {
						// 1000*8 gives 8000 ms between market requests.
						Thread.currentThread().sleep(1000*8);
						System.out.println("main count" + count);
						loadMarketInfo();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		t.start();
	}	
	/**
	 * 会话准备的处理
	 */
	static SessionErrorListener sSessionReadyHandler = new SessionErrorListener() {

		@Override
		public void onError(IH5Session.SessionErrors result, IH5Session session) {
			// Only SUCCESS starts the market query; any other code just prints a message.
			if (IH5Session.SessionErrors.SUCCESS == result) {
				loadMarketInfo();
				System.out.println("server is connetted");
			} else {
				// 连接服务器失败
				System.out.println("server is connet fail");
			}
		}

	};
	/**
	 * 注册用户
	 */
	@SuppressWarnings("unused")
	static  void register(){
		// Sends a login with an extra map of user fields and only prints the returned map; it is
		// reached from the LOGIN_SUCCESS event.
		HashMap<String, String> mUserInfo = new HashMap<>();
		mUserInfo.put("tel", "5550100");
		mUserInfo.put("email", "user@mail.example");		

		sSession.loginWithParams("demo_user", "<password>", mUserInfo, new ResultListener() {
			
			@Override
			public void onResult(HashMap<String, String> userInfo, IH5Session session) {
				System.out.println("register");
				System.out.println(userInfo);
			}
		});
	}
    
    /**
     * Turns true after the first reply from loadMarketInfo is parsed and is never set back to
     * false; loading from the local cache does not change it.
     */
    public static boolean isMarketLoaded() {
        return sMarketLoaded;
    }

    /**
     * 加入J2SE的session包中进行网络连接初始化
     */
    public static void init() {
        // If the session lookup or configuration throws, the method returns before the event
        // listener is attached, so the login chain never starts.
        try {
			sSession = SessionRegistry.getSession(SESSION_KEY);
			//获取并设置会话的配置信息
			MessageInfo settings = sSession.getInfo();
			ServerInfo networkAddr = new ServerInfo();
			networkAddr.setName(SERVER_HOST);
			networkAddr.setPort(SERVER_PORT);

			settings.addItem(networkAddr);
			// With the default directory the id is "D:/tmp/H5SDK/".
			settings.setId(ABSOLUTE_PATH + "/");
			settings.setCount(100);
			settings.setPath("PC");
			settings.setHost("<app-key>");
			settings.setTitle("<app-secret>");
		} catch (HsSessionException e1) {
			e1.printStackTrace();
			return;
		}	
		
		// 连接通信服务器，注册接收连接状态的事件
		// 模板同步成功后进行登录，登录成功后注册用户
		sSession.setEventListener(new SessionEventListener() {

			@Override
			public void onEvent(SessionEvents event, String eventInfo, IH5Session session) {
				// TEMPLATE_SYNC_SUCCESS starts login, and the login result triggers
				// loadMarketInfo; LOGIN_SUCCESS triggers register; every other event is ignored.
				switch (event){
				   
				case LOGIN_SUCCESS:
					register();					
					break;
				case TEMPLATE_SYNC_SUCCESS:
					sSession.login("demo_login", "<password>", new ResultListener() {
						
						@Override
						public void onResult(HashMap<String, String> userInfo, IH5Session session) {
							System.out.println(userInfo);
							loadMarketInfo();
						}
					});
					break;
				default:
					break;				
				}				
			}
		});	
		
		// Printed straight away, before the listener reports any connection result.
		System.out.println("server is " + SERVER_HOST);

    }

    /**
     * 发送一条消息
     * @param msg
     * @param handler
     */
    public static void send(Packet msg, MessageCallback handler) {
        // Delegates to sSession, so a NullPointerException is thrown if init never set it.
        sSession.send(msg, handler);
    }

    /**
     * 创建通信消息
     * @param biz
     * @param funcId
     * @param packageType
     * @return
     */
    public static Packet createMessage(int biz, int funcId, int packageType) {
        return sSession.createPacket(biz, funcId , packageType);
    }

    /**
     * 加载市场的基础信息（这些信息都是全局共享的）
     */
    static void loadMarketInfo() {
        // 查询所有支持的市场信息
        try {
            // The request holds one sequence of five elements, each carrying one market code as
            // default-charset bytes, in the order written.
            Packet marketInfoMsg = createMessage(3, 2002, 0);
            SequenceField marketInfoMsgSeqItem = marketInfoMsg.getBody().getOrCreateSequence(30065);
            marketInfoMsgSeqItem.addElement().setBytesField(20018, (new String("XNAS")).getBytes());
            marketInfoMsgSeqItem.addElement().setBytesField(20018, (new String("XASE")).getBytes());
            marketInfoMsgSeqItem.addElement().setBytesField(20018, (new String("XNYS")).getBytes());
            marketInfoMsgSeqItem.addElement().setBytesField(20018, (new String("XSHG")).getBytes());
            marketInfoMsgSeqItem.addElement().setBytesField(20018, (new String("XSHE")).getBytes());
            // Only a successful reply is parsed. sMarketLoaded is set only after parseMarketInfo
            // returns, so an exception while parsing leaves it unchanged.
            send(marketInfoMsg, new MessageCallback() {
                @SuppressWarnings("deprecation")
				@Override
                public void onError(IH5Session.MessageErrors result, Packet msg) {
                    // 接收到市场信息
                    if (result != IH5Session.MessageErrors.MSG_SUCCESS) {
                        return;
                    }
                    // needSave is true here, so the reply is also written to the cache file once
                    // parsing finds the market sequence.
                    parseMarketInfo(msg, true);
                    sMarketLoaded = true;
                }
            });
        } catch (Exception e) {
            // Failures while building or sending, such as a null session, are printed, and this
            // round of loading is skipped.
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("deprecation")
	static void loadSync(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
		            Packet marketInfoMsg = createMessage(3, 2002, 0);
		            SequenceField marketInfoMsgSeqItem = marketInfoMsg.getBody().getOrCreateSequence(30065);
		            marketInfoMsgSeqItem.addElement().setBytesField(20018, (new String("XNAS")).getBytes());
		            marketInfoMsgSeqItem.addElement().setBytesField(20018, (new String("XASE")).getBytes());
		            marketInfoMsgSeqItem.addElement().setBytesField(20018, (new String("XNYS")).getBytes());
		            marketInfoMsgSeqItem.addElement().setBytesField(20018, (new String("XSHG")).getBytes());
		            marketInfoMsgSeqItem.addElement().setBytesField(20018, (new String("XSHE")).getBytes());
					// The cast means sSession must be an H5ProtocolSession, or a ClassCastException is
					// caught and printed.
					SyncResult mm = ((H5ProtocolSession) sSession).sendSync(marketInfoMsg,null, 10000, 1);
					System.out.println("loadSync");
					parseMarketInfo(mm.getResponse(), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
            
				
			}
		}).start();		
		
	}
    
    /**
     * Parses the reply cached by saveMarkets without saving it again; when the file is absent
     * nothing happens. The cast requires sSession to also be a TemplateRegistry, which is passed
     * to the Packet constructor.
     */
    public static void loadLocalMarketInfo() {
        // 从本地化的缓存中读取
        String filePath = ABSOLUTE_PATH
                + "/market_info_market";
        File marketInfoFile = new File(filePath);
        if (marketInfoFile.exists()) {
            try (FileInputStream marketFin = new FileInputStream(ABSOLUTE_PATH
                        + "/market_info_market")) {
                // For a file stream, available() gives the bytes remaining, so the buffer is sized
                // to the file's length.
                byte[] buffer = new byte[marketFin.available()];
                marketFin.read(buffer);
                parseMarketInfo(new Packet(buffer, (TemplateRegistry)sSession), false);
                marketFin.close();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Both maps are replaced before anything is read, so a reply without the market sequence still
     * leaves them empty. For example, market "XSHG" with a type code "a" ends up under the key
     * "XSHG.A".
     */
    private static void parseMarketInfo(Packet msg, boolean needSave) {

        sMarketTypeMap = new HashMap<String, TypeItem>();
        sMarketItem = new HashMap<String, Market>();
    	
        FieldMessage marketInfoRecords = msg.getBody();
        AbstractField marketInfoItems = marketInfoRecords.getField(30065);
        // An absent field comes back as the shared NullField.INSTANCE instance, compared here by
        // identity.
        if (marketInfoItems != NullField.INSTANCE) {
            // 获取市场的数量
            SequenceField marketInfoSeq = (SequenceField) marketInfoItems;
            // Each sequence element becomes one Market in sMarketItem keyed by its code; a
            // repeated code overwrites the earlier entry.
            int marketInfoSize = marketInfoSeq.size();
            ArrayList<Market> marketList = new ArrayList<Market>();
            for (int m = 0; m < marketInfoSize; m++) {
                FieldMessage marketInfoRecord = marketInfoSeq.getElement(m);
                Market market = new Market();
                marketList.add(market);
                market.setMarketCode(marketInfoRecord.getStringField(20018));
                market.setMarketName(marketInfoRecord.getStringField(20019));
                market.setMarketDate(marketInfoRecord.getIntField(230));
                market.setTradeDate(marketInfoRecord.getIntField(75));
                market.setSummerTimeFlag(marketInfoRecord.getIntField(20021));
                market.setTimezone(marketInfoRecord.getIntField(20020));
                market.setPricePrecision(marketInfoRecord.getIntField(71));
                market.setTimeZoneCode(marketInfoRecord.getStringField(128));
                sMarketItem.put(market.getMarketCode(), market);

                // Type items are built only when the record carries this sequence; otherwise
                // setTypeItems is never called for the market.
                AbstractField marketInfoTypeItem = marketInfoRecord.getField(20022);
                if (marketInfoTypeItem != NullField.INSTANCE) {
                    SequenceField marketInfoTypeSeq = (SequenceField) marketInfoTypeItem;
                    int marketTypeSize = marketInfoTypeSeq.size();
                    ArrayList<TypeItem> marketTypes = new ArrayList<TypeItem>();
                    market.setTypeItems(marketTypes);
                    for (int i = 0; i < marketTypeSize; i++) {
                        FieldMessage record = marketInfoTypeSeq.getElement(i);
                        // The type code joins the market code and the record's code with a dot. It
                        // is upper-cased below only for the map key, so the TypeItem keeps the
                        // original case.
                        String typeCode = market.getMarketCode() + "."
                                + record.getStringField(167);
                        TypeItem marketTypeItem = new TypeItem();
                        marketTypeItem.setMarketTypeCode(typeCode);
                        marketTypeItem.setMarketTypeName(record.getStringField(20023));
                        marketTypeItem.setPriceUnit(record.getIntField(20024));
                        marketTypeItem.setPricePrecision(record.getIntField(71));
                        marketTypeItem.setTradeDate(record.getIntField(75));
                        AbstractField timesField = record.getField(20025);
                        // A missing or non-sequence trading-times field gives null, the loop
                        // condition then adds nothing, and the type gets an empty list.
                        SequenceField times = timesField instanceof SequenceField
                                ? (SequenceField) timesField : null;

                        ArrayList<TradeTime> tradeTimes = new ArrayList<TradeTime>();
                        for (int j = 0; times != null && j < times.size(); j++) {
                            FieldMessage timeRecord = times.getElement(j);
                            // Each time record becomes one TradeTime built from two int fields,
                            // kept in record order.
                            tradeTimes.add(new TradeTime(timeRecord.getIntField(20026),
                                    timeRecord.getIntField(20027)));
                        }
                        // A zero price unit is only logged; the item is still stored.
                        if(marketTypeItem.getPriceUnit()==0){
                        	System.out.println("Price Unit is Zero!!!!!");
                        }
                        // Upper-casing follows the default locale, so the map keys depend on it.
                        typeCode=typeCode.toUpperCase(Locale.getDefault());
                        System.out.println(String.format(" %s \tNAME: %s \t unit:%d \t Precision:%d \t date:%d", typeCode,marketTypeItem.getMarketTypeName(),marketTypeItem.getPriceUnit(),marketTypeItem.getPricePrecision(),marketTypeItem.getTradeDate()));
                        marketTypeItem.setTradeTimes(tradeTimes);
                        marketTypes.add(marketTypeItem);
                        sMarketTypeMap.put(typeCode, marketTypeItem);
                    }
                }
            }
            // Saving sits inside the presence check, so a reply without the market sequence never
            // overwrites the cache.
            if (needSave) {
                // 需要将网络上得到的市场缓存到本地
                saveMarkets(msg);
            }
        }
        
        
    }
    /**
     * Overwrites the cache file that loadLocalMarketInfo reads; errors such as a missing directory
     * are printed, not thrown.
     */
    private static void saveMarkets(Packet msg) {
        try (FileOutputStream marketFos = new FileOutputStream(ABSOLUTE_PATH
                    + "/market_info_market")) {
            marketFos.write(msg.getRawBytes());
            marketFos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
