/*
 * Manages a client session with the server: it connects over TCP, syncs a protocol template, and
 * then logs in, registers or updates a user with encrypted JSON requests. initiate loads a
 * properties file and starts a daemon thread that runs InitRunnable. InitRunnable tries each
 * configured address until one connects, then sends a sync request. processSync routes the sync
 * reply to code that stores the template, its CRC and its version under the current host and port.
 * The same properties file also keeps a generated UUID, which convertToJsonParams adds to every
 * user request, and a lazily built CryptoHelper encrypts and decrypts the user-info field.
 */
package com.wellebex.message.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellebex.message.HsCommMessage;
import com.wellebex.message.FieldMessage;
import com.wellebex.message.PacketHeader;
import com.wellebex.message.HsSdkMessage;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.INetworkResponse;
import com.wellebex.message.interfaces.IOnSessionEvent;
import com.wellebex.message.interfaces.IUserOperationCallback;
import com.wellebex.message.util.ByteConverter;
import com.wellebex.message.util.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

/**
 * 连接管理与服务端建立连接
 */
public class HsH5Session extends HsH5SessionBase {
    public static final String TAG = HsH5Session.class.getName();
    /**
     * 以下是UUID登录时请求资源使用的KEY 执行登录方法，返回信息的键
     */
    public static final String KEY_REQUEST = "request";//前端向服务端发起的请求类别
    public static final String KEY_RESPONSE = "response";//服务端向前端发起的响应类别，跟着请求的类别而定
    public static final String KEY_TEL = "tel";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_RESULT = "result";//登录返回消息中，封装返回值的键
    public static final String KEY_ERROR = "error";//登录返回消息中，封装错误信息的键
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_PASSWORD = "password";
    protected static final String KEY_TOKEN = "token";
    public static final String KEY_UUID = "uuid";
    protected static final String KEY_APPKEY = "app_key";
    protected static final String KEY_CLIENT_TYPE = "client_type";

    /**
     * Function code sent in the request built by regester; login and update use the literal codes
     * 1001 and 1007.
     */
    protected static final int FUNC_H5SDK_MSG_REGISTER = 1005;
    /**
     * Tag numbers for fields in the header and body records; 8 is read from the reply header, the
     * others are set in or read from the body.
     */
    public static final  int FIELD_H5PROTO_TAG_SESSION_ID = 8;
    public static final int FIELD_H5SDK_TAG_HEARTBEAT_INTERVAL = 108;//心跳间隔时间
    public static final int FIELD_H5SDK_TAG_USER_INFO = 20123;
    public static final int FIELD_H5SDK_TAG_SDK_VERSION = 20005;
    public static final int FIELD_H5SDK_TAG_APP_KEY = 20124;
    /**
     * Written as a uint32 into the body of every login, register and update request.
     */
    protected static final int SDK_VERSION = 100002001;


    /**
     * Time of the last accepted initiate call, in milliseconds; it is used to throttle repeated
     * calls while the status is INITIATING.
     */
    private long mLastInitTime;
    /**
     * Runs on the daemon thread started by initiate and does nothing once the session is DESTROY;
     * it tries at most as many addresses as mSettings.getItems() holds.
     */
    final Runnable InitRunnable = new Runnable() {

        @Override
        public void run() {
            boolean isConnect = false;
            if (mStatus != IH5Session.SessionStatus.DESTROY) {
                mCurrentNetworkAddressIndex = mSettings.getSize();
                int addressCount = mSettings.getItems().size();
                for (int i =0;i< addressCount && !isConnect;i++) {
                    createConnect(mCurrentNetworkAddressIndex);
                    // A connection that failed to build leaves mConnection null, which counts as a
                    // failed attempt instead of throwing.
                    isConnect = mConnection != null && mConnection.connect();
                    if (isConnect) {
                        //同步模版
                        syncTemplate();
                        break;
                    } else {
                        mStatus = IH5Session.SessionStatus.NEW;
                        // Wraps around, so with 3 addresses and a start index of 2 the attempts go
                        // to 2, 0 and then 1.
                        mCurrentNetworkAddressIndex = (mCurrentNetworkAddressIndex +1) %addressCount;//循环递增索引
                    }
                }
                // CONNECTED_FAIL is fired only after every address has been tried without success.
                if (!isConnect && mSessionReadyListener != null) {
                    mSessionReadyListener.onEvent(SessionEvents.CONNECTED_FAIL, null, HsH5Session.this);
                }
            }
        }
    };

    protected HsH5Session(){
        super();
    }

    /**
     * 创建连接
     * @param addressIndex TCP连接的索引
     */
    protected void createConnect(int addressIndex) {
        // Any failure, such as a bad index or an unresolvable host, is printed and leaves
        // mConnection null so the caller can move on to the next address.
        try {
            ServerInfo address = mSettings.getItem(addressIndex);
            mConnection = new TcpConnection(this);
            mConnection.setAddress(new InetSocketAddress(address.getName(), address.getPort()));
            // Incoming data on this connection goes to mRecvCallback.
            mConnection.setHandler(mRecvCallback);
        } catch (Exception e) {
            e.printStackTrace();
            mConnection = null;
        }
    }

    /**
     * 获取模板
     */
    void syncTemplate(){
        // Builds an 8-byte payload: the stored template CRC followed by the stored version, each 0
        // when nothing has been saved for this host and port yet.
        ByteArrayOutputStream dataToSend = new ByteArrayOutputStream();
        try {
            //获取模板CRC和本地模板版本
            int crc = getIntProperty("template_crc_" + getHostAndPort(), 0);
            int version = getIntProperty("template_version_" + getHostAndPort(), 0);

            dataToSend.write(ByteConverter.intToBytes(crc));
            dataToSend.write(ByteConverter.intToBytes(version));
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = dataToSend.toByteArray();
        // The header session value 1 is what processSync later matches to send the reply to
        // processSyncTemplateResult.
        PacketHeader header = createHeader(HsSdkMessage.SDK_SYN, 1, data);
        HsSdkMessage sdkMsg = createSdkMessage(data, header);
        // Needs a live mConnection, which InitRunnable calls this only after connect() succeeds.
        mConnection.send(sdkMsg.serialize());

    }

    @Override
    public void initiate(IOnSessionEvent resp) {

        // A destroyed session never restarts.
        if (mStatus == IH5Session.SessionStatus.DESTROY) {
            System.out.println("Session has destroed! initiate ignore!");
            return;
        }

        long now = System.currentTimeMillis();

        long timeMillis = now - mLastInitTime;

        //不能立马进行初始化,需要10秒钟之后才能进行
        if (mStatus==IH5Session.SessionStatus.INITIATING && timeMillis < 10000) {
            return;
        }

        // Must come before the connect thread runs, because syncTemplate reads the template CRC
        // and version from these properties.
        initConfigsFile();

        mLastInitTime = System.currentTimeMillis();
        super.initiate(resp);
        // Set before the thread starts so a second initiate call arriving meanwhile is throttled.
        mStatus = IH5Session.SessionStatus.INITIATING;
        Thread thread = new Thread(InitRunnable, "InitThread");
        // As a daemon thread, the connect loop does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void initConfigsFile() {

        // Loads only once; later calls reuse the properties already in memory.
        if (mProperties == null) {

            mProperties = new Properties();
            try {
                // The path is relative, so the file lands in the process working directory.
                File file = new File(getPropertiesFilePath());
                if (!file.exists()) {

                    // A missing file is created and written with no entries, so later saves have a
                    // file to overwrite.
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        mProperties.store(fos, "init");
                    } finally {
                        fos.close();
                    }
                }
                else {
                    FileInputStream fin = new FileInputStream(file);
                    try {
                        mProperties.load(fin);
                    } finally {
                        fin.close();
                    }
                }
            }
            catch (FileNotFoundException e) {
                // On any I/O failure mProperties stays an empty, non-null Properties, so reads
                // fall back to their defaults and saves still try to write the file.
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until initConfigsFile runs; until then every get returns its default and every save
     * does nothing.
     */
    Properties mProperties;

    protected int getIntProperty(String key, int defaultValue) {

        // Integer.parseInt throws NumberFormatException if the stored text is not a decimal
        // integer.
        String value = getStringProperty(key, ""+defaultValue);

        return Integer.parseInt(value);
    }

    protected String getStringProperty(String key, String defaultValue) {

        if (mProperties!=null && mProperties.containsKey(key))
        {
            return mProperties.getProperty(key);
        }

        return defaultValue;
    }

    protected void saveIntProperty(String key, int value) {

        saveStringProperty(key, ""+value);
    }

    protected String getPropertiesFilePath() {

        return mSettings.getTitle() + "_session.properties";
    }

    protected void saveStringProperty(String key, String value) {

        // Empty or null keys and values are skipped, and each save rewrites the whole file with
        // every property in memory.
        if (mProperties!=null && !isEmptyString(key) && !isEmptyString(value)) {

            mProperties.put(key, value);

            try {
                File file = new File(getPropertiesFilePath());

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    mProperties.store(fos, "save properties");
                } finally {
                    fos.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static boolean isEmptyString(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * 处理同步命令
     * @param sdkMessage
     */
    @Override
    protected void processSync(HsSdkMessage sdkMessage) {
        // The header session value picks the kind of sync reply; 1 is the template reply, and any
        // other value is ignored.
        int messageId = sdkMessage.getHeader().getSession();
        switch (messageId) {
            case 1:
                processSyncTemplateResult(sdkMessage);
                break;
            default:
                break;
        }
    }
    /**
     * 保存获取到的模板到文件
     * @param fileName
     * @param data
     */
    protected void saveTemplate(String fileName,byte[] data) {

        // The file name is the settings title followed by the given name, relative to the working
        // directory, and any existing file is overwritten.
        File templateFile = new File(mSettings.getTitle() + fileName);
        try {
            OutputStream os = new FileOutputStream(templateFile);
            try {
                os.write(data);
            } finally {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存模板，并初始化协议文件。
     *
     * @param response 收到的同步结果包
     * @param offset   同步包数据域起始点
     */
    private void saveTemplate(byte[] response, int offset) {
        // Expects the layout CRC (4 bytes), version (4), template length (4) and then the template
        // bytes, so at least 12 bytes must follow offset.
        if (response == null || offset < 0 || response.length - offset < 12) {
            return;
        }
        int crc = ByteConverter.readInt(response, offset);
        offset += 4;
        int version = ByteConverter.readInt(response, offset);
        offset += 4;
        int templateLength = ByteConverter.readInt(response, offset);
        offset += 4;
        // Example: a 113-byte response with offset 1 gives a length field at bytes 9 to 12 and 100
        // bytes left after it, so lengths from 0 to 100 are accepted and 101 returns without
        // saving.
        if (templateLength < 0 || templateLength > response.length - offset) {
            return;
        }
        byte[] templateData = new byte[templateLength];
        System.arraycopy(response, offset, templateData, 0, templateLength);
        //保存协议模板
        String key = getHostAndPort();
        saveTemplate("h5_protocol_template" +key, templateData);
        //保存模板CRC和版本号在文件中
        saveIntProperty("template_crc_"+ key, crc);
        saveIntProperty("template_version_" + key, version);
        // Reloads once the new template and its CRC and version have been saved.
        loadTemplates();

    }

    /**
     * 从服务端返回包中，解析资源
     *
     * @param sdkMessage 同步资源包
     */
    private void processSyncTemplateResult(HsSdkMessage sdkMessage) {
        byte[] response = sdkMessage.getMessage();

        int offset = 0;
        // The first byte of the reply is a status; only 1 carries a template, and the reply must
        // hold at least this one byte.
        int loginResult = (int) response[offset++];
        switch (loginResult) {
            case 1:
                saveTemplate(response, offset);
                break;
            default:

                break;
        }
        // TEMPLATE_SYNC_SUCCESS fires whatever the status byte was, including when nothing was
        // saved.
        if (mSessionReadyListener != null) {
            mSessionReadyListener.onEvent(SessionEvents.TEMPLATE_SYNC_SUCCESS, null,this);
        }
    }

    /**
     * Built on first use from mSettings.getMode() by whichever user request runs first, and then
     * shared for encrypting requests and decrypting replies.
     */
    private CryptoHelper mBlowfish;
    /**
     * UUID方式登录
     *  @param userName
     *            请求中的userName字段
     * @param password
     *            请求中的password字段
     */
    @Override
    public void loginByUser(String userName, String password,final IUserOperationCallback callback) {
        if (mBlowfish == null) {
            mBlowfish = new CryptoHelper(mSettings.getMode());
        }

        // A null or empty user name switches to registration with needLogin set, which logs in
        // with the credentials the server returns.
        if (userName != null && !userName.isEmpty()) {
            JsonObject jsonObjectParams = convertToJsonParams(null);
            jsonObjectParams.addProperty(KEY_REQUEST, "login");
            jsonObjectParams.addProperty(KEY_USER_NAME, userName);
            jsonObjectParams.addProperty(KEY_PASSWORD, password);
            HsCommMessage loginMsg = createMessage(3, 1001, 0);
            FieldMessage body = loginMsg.getBodyRecord();
            try {
                // If encryption throws, the error is printed and the message is still sent without
                // the user-info, version and app-key fields.
                byte[] data = mBlowfish.encrypt(jsonObjectParams.toString().getBytes());
                body.setBytesField(FIELD_H5SDK_TAG_USER_INFO, data);
                body.setUInt32Field(FIELD_H5SDK_TAG_SDK_VERSION, SDK_VERSION);
                body.setBytesField(FIELD_H5SDK_TAG_APP_KEY, mSettings.getPath().getBytes());
            }catch (Exception e) {
                e.printStackTrace();
            }
            sendMessage(loginMsg, new INetworkResponse() {

                @Override
                public void handleMessage(IH5Session.MessageErrors result, HsCommMessage msg) {
                    // The decrypted user info is parsed whatever the result, so the callback can
                    // get data from a failed reply too.
                    JsonObject jsonObject = getUserInfo(msg);
                    HashMap<String, String> userInfoMap = null;
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        userInfoMap = (HashMap<String, String>)gson.fromJson(jsonObject, HashMap.class);
                    }
                    if (IH5Session.MessageErrors.MSG_SUCCESS == result) {
                        // The session id from header tag 8 is kept for later messages.
                        mServerSessionId = msg.getHeaderRecord().getBytesField(FIELD_H5PROTO_TAG_SESSION_ID);
                        int timeout = msg.getBodyRecord().getIntField(FIELD_H5SDK_TAG_HEARTBEAT_INTERVAL);
                        if (timeout > 0) {
                            // The heartbeat value is taken as seconds: 30 becomes 30000 ms. A
                            // value of 0 or less leaves the setting unchanged.
                            mSettings.setProtocolVersion(timeout * 1000);
                        }
                        mStatus = IH5Session.SessionStatus.INITIATED;
                        if (mSessionReadyListener != null) {
                            mSessionReadyListener.onEvent(SessionEvents.LOGIN_SUCCESS, null, HsH5Session.this);
                        }
                    } else {
                        if (mSessionReadyListener != null) {
                            mSessionReadyListener.onEvent(SessionEvents.LOGIN_FAILED, null, HsH5Session.this);
                        }
                    }
                    // The callback runs after the session event, on both success and failure, with
                    // a null map when the reply had no readable user info.
                    if (callback!=null) callback.onResponse(userInfoMap, HsH5Session.this);
                }
            });
        }else{
            regester(null, callback,true);
        }
    }

    /**
     * Filled from a successful register reply and used for the follow-up login when regester runs
     * with needLogin.
     */
    private String mName;
    private String mPwd;
    private String mToken;


    /**
     * UUID方式更新用户信息
     * @param param
     */
    @Override
    public void updateUserInfo(HashMap<String,String> param,final IUserOperationCallback callback) {
        if (mBlowfish == null) {
            mBlowfish = new CryptoHelper(mSettings.getMode());
        }
        // Fields from param are copied first; uuid, client_type and app_key are then added or
        // replaced by convertToJsonParams.
        JsonObject jsonObjectParams = convertToJsonParams(param);
        jsonObjectParams.addProperty(KEY_REQUEST, "update");
        HsCommMessage loginMsg = createMessage(3, 1007, 0);
        FieldMessage body = loginMsg.getBodyRecord();
        try {
            byte[] data = mBlowfish.encrypt(jsonObjectParams.toString().getBytes());
            body.setBytesField(FIELD_H5SDK_TAG_USER_INFO, data);
            body.setUInt32Field(FIELD_H5SDK_TAG_SDK_VERSION, SDK_VERSION);
            body.setBytesField(FIELD_H5SDK_TAG_APP_KEY, mSettings.getPath().getBytes());
        }catch (Exception e) {
            e.printStackTrace();
        }
        sendMessage(loginMsg, new INetworkResponse() {
            @Override
            public void handleMessage(IH5Session.MessageErrors result, HsCommMessage msg) {
                JsonObject jsonObject = getUserInfo(msg);
                Gson gson = new Gson();
                HashMap<String, String> userInfoMap = null;
                if (jsonObject != null) {
                    userInfoMap = (HashMap<String, String>)gson.fromJson(jsonObject, HashMap.class);
                }
                if (IH5Session.MessageErrors.MSG_SUCCESS == result) {

                }
                if (callback!=null) callback.onResponse(userInfoMap, HsH5Session.this);
            }
        });
    }

    private JsonObject getUserInfo(HsCommMessage msg) {
        try {
            // Relies on mBlowfish, which each request method creates before sending, to decrypt
            // the user-info field.
            byte[] rawdataValue = msg.getBodyRecord().getBytesField(FIELD_H5SDK_TAG_USER_INFO);
            if (rawdataValue != null) {

                byte[] userInfo = mBlowfish.decrypt(rawdataValue);
                // Decoded with the platform default charset, which matches the getBytes() used
                // when requests are encrypted.
                String info = new String(userInfo);
                JsonParser parser = new JsonParser();
                return  parser.parse(info).getAsJsonObject();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the field is missing or when decryption or JSON parsing fails.
        return null;
    }

    /**
     * UUID 方式注册用户
     * @param userName    用户名
     * @param password    密码
     * @param param       用户信息 ：email tel imei
     */
    @Override
    public void registerUser(String userName, String password,HashMap<String,String> param,final IUserOperationCallback callback) {
        if(param == null){
            // The caller's map gets user_name and password added to it.
            param = new HashMap<String,String>();
        }
        param.put(KEY_USER_NAME,userName);
        param.put(KEY_PASSWORD,password);
        regester(param,callback,false);
    }

    /**
     * Shared by registerUser (needLogin false) and by loginByUser with no user name (needLogin
     * true, param null).
     */
    private void regester(HashMap<String,String> param, final IUserOperationCallback callback, final boolean needLogin) {
        if (mBlowfish == null) {
            mBlowfish = new CryptoHelper(mSettings.getMode());
        }
        JsonObject jsonObjectParams = convertToJsonParams(param);
        jsonObjectParams.addProperty(KEY_REQUEST, "register");
        HsCommMessage loginMsg = createMessage(3, FUNC_H5SDK_MSG_REGISTER, 0);
        FieldMessage body = loginMsg.getBodyRecord();
        try {
            byte[] data = mBlowfish.encrypt(jsonObjectParams.toString().getBytes());
            body.setBytesField(FIELD_H5SDK_TAG_USER_INFO, data);
            body.setUInt32Field(FIELD_H5SDK_TAG_SDK_VERSION, SDK_VERSION);
            body.setBytesField(FIELD_H5SDK_TAG_APP_KEY, mSettings.getPath().getBytes());
        }catch (Exception e) {
            e.printStackTrace();
        }
        sendMessage(loginMsg, new INetworkResponse() {


            @Override
            public void handleMessage(IH5Session.MessageErrors result, HsCommMessage msg) {
                HashMap<String, String> userInfoMap = null;
                if (IH5Session.MessageErrors.MSG_SUCCESS == result) {
                    try {
                        JsonObject jsonObject = getUserInfo(msg);
                        if (jsonObject != null) {
                            // If the reply lacks any of user_name, password, token or result, get
                            // returns null, the call throws, the exception is caught, and the
                            // callback gets whatever map was built before the throw.
                            mName = jsonObject.get(KEY_USER_NAME).getAsString();
                            mPwd = jsonObject.get(KEY_PASSWORD).getAsString();
                            mToken = jsonObject.get(KEY_TOKEN).getAsString();
                            jsonObject.get(KEY_RESULT).getAsString();
                            Gson gson = new Gson();
                            userInfoMap = (HashMap<String, String>) gson.fromJson(jsonObject, HashMap.class);
                        }
                        if (needLogin && mName!=null && !mName.isEmpty()) {
                            // Returns early so the callback is not called twice; loginByUser calls
                            // it once the login reply arrives.
                            loginByUser(mName, mPwd,callback);
                            return;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) callback.onResponse(userInfoMap, HsH5Session.this);
            }
        });
    }


    private JsonObject convertToJsonParams(HashMap<String, String> param) {
        JsonObject jsonObjectParams = new JsonObject();
        if (param != null) {
            Gson gson = new Gson();
            // Gson turns the map into a JSON object with string values.
            jsonObjectParams = gson.toJsonTree(param).getAsJsonObject();
        }
        // A caller-supplied uuid is kept; otherwise the stored UUID is added and also cached in
        // mUUID.
        if (param== null|| !param.containsKey(KEY_UUID)) {
            mUUID = getUUID();
            jsonObjectParams.addProperty(KEY_UUID, mUUID);
        }
        // client_type and app_key always come from settings and overwrite any entries of the same
        // name from param.
        jsonObjectParams.addProperty(KEY_CLIENT_TYPE, mSettings.getAccount());
        jsonObjectParams.addProperty(KEY_APPKEY, mSettings.getPath());
        return jsonObjectParams;
    }

    private String mUUID;


    /**
     * 1. 如果SDK中已经生成过UUID，则返回之前生成的UUID;
     * 2. 否则用UUID.randomUUID函数生成一个UUID,并保存，然后返回。
     *
     * @return UUID值
     */
    private String getUUID() {

        // The UUID is kept under the key uuid, so it stays the same across runs while the
        // properties file persists; if the properties were never loaded, a new UUID is made on
        // each call and not saved.
        String aUuid = getStringProperty(KEY_UUID, "");
        if (aUuid == null || aUuid.length()<=0) {
            aUuid = UUID.randomUUID().toString();
            saveStringProperty(KEY_UUID, aUuid);
        }

        return aUuid;
    }


}
