package com.wellebex.J2SETest;

import com.wellebex.message.HSMessageFoctory;
import com.wellebex.message.HsCommMessage;
import com.wellebex.message.HsCommRecord;
import com.wellebex.message.HsSessionException;
import com.wellebex.message.fields.HsCommSequenceItem;
import com.wellebex.message.fields.HsFieldItem;
import com.wellebex.message.fields.HsNoneItem;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.IH5SessionSettings;
import com.wellebex.message.interfaces.INetworkResponse;
import com.wellebex.message.interfaces.IOnSessionEvent;
import com.wellebex.message.interfaces.ISessionReady;
import com.wellebex.message.interfaces.IUserOperationCallback;
import com.wellebex.message.net.HsH5Session;
import com.wellebex.message.net.HsSessionManager;
import com.wellebex.message.net.HsSyncMessage;
import com.wellebex.message.net.NetworkAddr;
import com.wellebex.message.net.SessionEvents;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds one shared session and the market tables built from the last market reply. All state is
 * static, so every caller sees the same maps.
 */
public class QuoteNetworkManager {
	
	private static final String ABSOLUTE_PATH = "D:/tmp/H5SDK";
	
	/**
	 * 服务器端地址配置
	 */
	private static String SERVER_HOST = "203.0.113.10";
	
	private static int SERVER_PORT = 9999;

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
    
	public static void main(String[] args) {
		init();
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				int count = 0;
				// Re-sends the market query every 8 seconds with no end. An interrupt is printed
				// and the loop carries on.
				while(true){
					 count++;					 
					try {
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
	static ISessionReady sSessionReadyHandler = new ISessionReady() {

		@Override
		public void onReady(IH5Session.SessionErrors result, IH5Session session) {
			// The market query is sent only when the session reports SUCCESS. Any other result is
			// only printed.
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
		HashMap<String, String> mUserInfo = new HashMap<>();
		mUserInfo.put("tel", "5550100");
		mUserInfo.put("email", "user@mail.example");		

		// The reply callback only prints the returned user info.
		sSession.registerUser("demo_user", "<password>", mUserInfo, new IUserOperationCallback() {
			
			@Override
			public void onResponse(HashMap<String, String> userInfo, IH5Session session) {
				System.out.println("register");
				System.out.println(userInfo);
			}
		});
	}
    
    public static boolean isMarketLoaded() {
        return sMarketLoaded;
    }

    /**
     * 加入J2SE的session包中进行网络连接初始化
     */
    public static void init() {
        try {
			sSession = HsSessionManager.createSession(SESSION_KEY);
			//获取并设置会话的配置信息
			IH5SessionSettings settings = sSession.getSessionSettings();
			NetworkAddr networkAddr = new NetworkAddr();
			networkAddr.setServerIP(SERVER_HOST);
			networkAddr.setServerPort(SERVER_PORT);

			settings.setNetworkAddr(networkAddr);
			// The template directory is passed with a trailing "/" added to the base path.
			settings.setTemplatePath(ABSOLUTE_PATH + "/");
			settings.setQueueSize(100);
			settings.setClientType("PC");
			settings.setAppKey("<app-key>");
			settings.setAppSecret("<app-secret>");
		} catch (HsSessionException e1) {
			e1.printStackTrace();
		}	
		
		// 连接通信服务器，注册接收连接状态的事件
		// 模板同步成功后进行登录，登录成功后注册用户
		sSession.initiate(new IOnSessionEvent() {

			@Override
			public void onEvent(SessionEvents event, String eventInfo, IH5Session session) {
				// Order of steps: templates sync first, then login is attempted, and LOGIN_SUCCESS
				// triggers register. All other events are ignored.
				switch (event){
				   
				case LOGIN_SUCCESS:
					register();					
					break;
				case TEMPLATE_SYNC_SUCCESS:
					// Login waits for TEMPLATE_SYNC_SUCCESS. Its reply reloads the market tables
					// whatever the login outcome.
					sSession.loginByUser("demo_login", "<password>", new IUserOperationCallback() {
						
						@Override
						public void onResponse(HashMap<String, String> userInfo, IH5Session session) {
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
		
		System.out.println("server is " + SERVER_HOST);

    }

    /**
     * 发送一条消息
     * @param msg
     * @param handler
     */
    public static void send(HsCommMessage msg, INetworkResponse handler) {
        sSession.sendMessage(msg, handler);
    }

    /**
     * 创建通信消息
     * @param biz
     * @param funcId
     * @param packageType
     * @return
     */
    public static HsCommMessage createMessage(int biz, int funcId, int packageType) {
        return sSession.createMessage(biz, funcId , packageType);
    }

    /**
     * 加载市场的基础信息（这些信息都是全局共享的）
     */
    static void loadMarketInfo() {
        // 查询所有支持的市场信息
        try {
            // The query lists five market codes in sequence field 30065, each in field 20018 of
            // its own record. The reply is parsed and cached to disk.
            HsCommMessage marketInfoMsg = createMessage(3, 2002, 0);
            HsCommSequenceItem marketInfoMsgSeqItem = marketInfoMsg.getBodyRecord().newSequenceField(30065);
            marketInfoMsgSeqItem.newRecord().setFieldValue(20018, (new String("XNAS")).getBytes());
            marketInfoMsgSeqItem.newRecord().setFieldValue(20018, (new String("XASE")).getBytes());
            marketInfoMsgSeqItem.newRecord().setFieldValue(20018, (new String("XNYS")).getBytes());
            marketInfoMsgSeqItem.newRecord().setFieldValue(20018, (new String("XSHG")).getBytes());
            marketInfoMsgSeqItem.newRecord().setFieldValue(20018, (new String("XSHE")).getBytes());
            // The result code is not checked. sMarketLoaded is set only after parseMarketInfo
            // returns, so an exception while parsing leaves it unchanged.
            send(marketInfoMsg, new INetworkResponse() {
                @SuppressWarnings("deprecation")
				@Override
                public void handleMessage(IH5Session.MessageErrors result, HsCommMessage msg) {
                    // 接收到市场信息
                    parseMarketInfo(msg, true);
                    sMarketLoaded = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("deprecation")
	static void loadSync(){
		// Runs on its own thread so the caller never waits for the synchronous send.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
		            HsCommMessage marketInfoMsg = createMessage(3, 2002, 0);
		            HsCommSequenceItem marketInfoMsgSeqItem = marketInfoMsg.getBodyRecord().newSequenceField(30065);
		            marketInfoMsgSeqItem.newRecord().setFieldValue(20018, (new String("XNAS")).getBytes());
		            marketInfoMsgSeqItem.newRecord().setFieldValue(20018, (new String("XASE")).getBytes());
		            marketInfoMsgSeqItem.newRecord().setFieldValue(20018, (new String("XNYS")).getBytes());
		            marketInfoMsgSeqItem.newRecord().setFieldValue(20018, (new String("XSHG")).getBytes());
		            marketInfoMsgSeqItem.newRecord().setFieldValue(20018, (new String("XSHE")).getBytes());
					// The cast means sSession must be an HsH5Session, or a ClassCastException is
					// caught and printed.
					HsSyncMessage mm = ((HsH5Session) sSession).sendMessagesync(marketInfoMsg,null, 10000, 1);
					System.out.println("loadSync");
					parseMarketInfo(mm.getMessage(), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
            
				
			}
		}).start();		
		
	}
    
    /**
     * Rebuilds the tables from the file written by saveMarkets. needSave is false, so a cached
     * reply never rewrites the cache. Nothing happens if the file is absent.
     */
    public static void loadLocalMarketInfo() {
        // 从本地化的缓存中读取
        String filePath = ABSOLUTE_PATH
                + "/market_info_market";
        File marketInfoFile = new File(filePath);
        if (marketInfoFile.exists()) {
            try {
                FileInputStream marketFin = new FileInputStream(ABSOLUTE_PATH
                        + "/market_info_market");
                // The buffer is sized from available() and filled with a single read.
                byte[] buffer = new byte[marketFin.available()];
                marketFin.read(buffer);
                // The session doubles as the message factory when the raw bytes are turned back
                // into a message.
                parseMarketInfo(new HsCommMessage(buffer, (HSMessageFoctory)sSession), false);
                marketFin.close();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static void parseMarketInfo(HsCommMessage msg, boolean needSave) {

        // Both maps are replaced, not cleared. A reply without field 30065 leaves them empty,
        // while readers still holding the old maps keep the old data.
        sMarketTypeMap = new HashMap<String, TypeItem>();
        sMarketItem = new HashMap<String, Market>();
    	
        HsCommRecord marketInfoRecords = msg.getBodyRecord();
        HsFieldItem marketInfoItems = marketInfoRecords.getItemByFieldId(30065);
        // An absent field comes back as the shared HsNoneItem.NoneItem instance, compared here by
        // identity.
        if (marketInfoItems != HsNoneItem.NoneItem) {
            // 获取市场的数量
            HsCommSequenceItem marketInfoSeq = (HsCommSequenceItem) marketInfoItems;
            int marketInfoSize = marketInfoSeq.getRecordCount();
            ArrayList<Market> marketList = new ArrayList<Market>();
            for (int m = 0; m < marketInfoSize; m++) {
                HsCommRecord marketInfoRecord = marketInfoSeq.getRecord(m);
                Market market = new Market();
                marketList.add(market);
                market.setMarketCode(marketInfoRecord.getStringValue(20018));
                market.setMarketName(marketInfoRecord.getStringValue(20019));
                market.setMarketDate(marketInfoRecord.getIntValue(230));
                market.setTradeDate(marketInfoRecord.getIntValue(75));
                market.setSummerTimeFlag(marketInfoRecord.getIntValue(20021));
                market.setTimezone(marketInfoRecord.getIntValue(20020));
                market.setPricePrecision(marketInfoRecord.getIntValue(71));
                market.setTimeZoneCode(marketInfoRecord.getStringValue(128));
                // Keyed by market code, so a repeated code overwrites the earlier entry.
                sMarketItem.put(market.getMarketCode(), market);

                HsFieldItem marketInfoTypeItem = marketInfoRecord.getItemByFieldId(20022);
                if (marketInfoTypeItem != HsNoneItem.NoneItem) {
                    HsCommSequenceItem marketInfoTypeSeq = (HsCommSequenceItem) marketInfoTypeItem;
                    int marketTypeSize = marketInfoTypeSeq.getRecordCount();
                    ArrayList<TypeItem> marketTypes = new ArrayList<TypeItem>();
                    market.setTypeItems(marketTypes);
                    for (int i = 0; i < marketTypeSize; i++) {
                        HsCommRecord record = marketInfoTypeSeq.getRecord(i);
                        // The type key is market code + "." + type code. For example "XSHG" and
                        // "a" give "XSHG.a", and the map key is uppercased to "XSHG.A". The item
                        // itself keeps the original case.
                        String typeCode = market.getMarketCode() + "."
                                + record.getStringValue(167);
                        TypeItem marketTypeItem = new TypeItem();
                        marketTypeItem.setMarketTypeCode(typeCode);
                        marketTypeItem.setMarketTypeName(record.getStringValue(20023));
                        marketTypeItem.setPriceUnit(record.getIntValue(20024));
                        marketTypeItem.setPricePrecision(record.getIntValue(71));
                        marketTypeItem.setTradeDate(record.getIntValue(75));
                        HsCommSequenceItem times = (HsCommSequenceItem) record
                                .getItemByFieldId(20025);

                        ArrayList<TradeTime> tradeTimes = new ArrayList<TradeTime>();
                        for (int j = 0; j < times.getRecordCount(); j++) {
                            HsCommRecord timeRecord = times.getRecord(j);
                            // Each trade time record supplies fields 20026 and 20027, in that
                            // order.
                            tradeTimes.add(new TradeTime(timeRecord.getIntValue(20026),
                                    timeRecord.getIntValue(20027)));
                        }
                        // A zero price unit is only logged; the item is still stored.
                        if(marketTypeItem.getPriceUnit()==0){
                        	System.out.println("Price Unit is Zero!!!!!");
                        }
                        typeCode=typeCode.toUpperCase(Locale.getDefault());
                        System.out.println(String.format(" %s \tNAME: %s \t unit:%d \t Precision:%d \t date:%d", typeCode,marketTypeItem.getMarketTypeName(),marketTypeItem.getPriceUnit(),marketTypeItem.getPricePrecision(),marketTypeItem.getTradeDate()));
                        marketTypeItem.setTradeTimes(tradeTimes);
                        marketTypes.add(marketTypeItem);
                        sMarketTypeMap.put(typeCode, marketTypeItem);
                    }
                }
            }
            // Only replies that carried field 30065 are cached. Any other reply leaves the old
            // file in place.
            if (needSave) {
                // 需要将网络上得到的市场缓存到本地
                saveMarkets(msg);
            }
        }
        
        
    }
    /**
     * Overwrites the cache with the raw message bytes so loadLocalMarketInfo can rebuild the
     * tables. Write errors are only printed.
     */
    private static void saveMarkets(HsCommMessage msg) {
        try {
            FileOutputStream marketFos = new FileOutputStream(ABSOLUTE_PATH
                    + "/market_info_market");
            marketFos.write(msg.getMessageBuffer());
            marketFos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
