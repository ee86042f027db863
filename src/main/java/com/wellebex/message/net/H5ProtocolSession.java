/*
 * Keeps a client session with a protocol server: it connects, syncs the protocol template, then
 * logs in, registers and updates user info through encrypted JSON requests. setEventListener
 * starts initRunnable on a daemon thread, which tries each configured server in turn and calls
 * ensureLoaded once a socket connects. The template reply comes back through onReceived and
 * writeMessage, which store it and then either re-login or report TEMPLATE_SYNC_SUCCESS. Requests
 * share one lazily built cipher, a JSON body from buildRequest and a callback-driven send. Session
 * settings such as the template checksum, template version and a device uuid persist in a
 * per-title properties file.
 */
package com.wellebex.message.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellebex.message.Envelope;
import com.wellebex.message.FieldMessage;
import com.wellebex.message.Packet;
import com.wellebex.message.field.NullField;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.interfaces.IH5Session.MessageErrors;
import com.wellebex.message.interfaces.IH5Session.SessionStatus;
import com.wellebex.message.interfaces.MessageCallback;
import com.wellebex.message.interfaces.ResultListener;
import com.wellebex.message.interfaces.SessionEventListener;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * H5协议会话：连接服务器、同步模板，并处理登录、注册与用户信息更新
 */
public class H5ProtocolSession extends H5Session {

    /**
     * AppID
     */
    public static final int TAG_APP_ID = 20005;
    /**
     * 额外字段
     */
    public static final int TAG_EXTRA_ITEMS = 30065;
    /**
     * 客户端类型
     */
    public static final String CLIENT_TYPE_PC = "pc";
    /**
     * 客户端类型
     */
    public static final String CLIENT_TYPE_MOBILE = "mobile";
    /**
     * 客户端类型
     */
    public static final String CLIENT_TYPE_PAD = "pad";
    /**
     * 客户端类型
     */
    public static final String CLIENT_TYPE_WATCH = "watch";

    /**
     * Sent under TAG_APP_ID in every login, update and register request body.
     */
    protected static final int APP_ID_VALUE = 100004002;
    /**
     * Request id for registration packets; login uses 1001 and update uses 1007 inline.
     */
    protected static final int REGISTER_REQUEST_ID = 1005;

    public static final String KEY_REQUEST = "request";
    public static final String KEY_RESPONSE = "response";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_AUTH_ID = "auth_id";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_RESULT = "result";
    public static final String KEY_ERROR = "error";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_TEL = "tel";
    public static final String KEY_USERINFO_ERROR = "userinfo_error";

    protected static final String KEY_CLIENT_TYPE = "client_type";
    protected static final String KEY_TOKEN = "token";
    protected static final String KEY_APP_KEY = "app_key";
    protected static final String KEY_OS_TYPE = "os_type";

    /**
     * Body field of a login reply holding the session timeout in seconds, multiplied by 1000
     * before it reaches the config.
     */
    public static final int TAG_SESSION_TIMEOUT = 108;
    /**
     * Header field of a successful login reply whose bytes become sessionKey.
     */
    public static final int TAG_SERVER_SESSION_ID = 8;
    public static final int TAG_ITEM_NAME = 20018;
    /**
     * Body field that carries the encrypted JSON request going out and the encrypted user info
     * coming back.
     */
    public static final int TAG_USER_INFO = 20123;
    /**
     * Body field filled with the bytes of config.getPath() on each request.
     */
    public static final int TAG_APP_KEY_BYTES = 20124;

    /**
     * Stays null until loadProperties runs, and while null, reads return their defaults and
     * saveProperty does nothing.
     */
    Properties properties;

    /**
     * Built on first use by ensureCipher from config.getMode(), so every request method calls
     * ensureCipher before encrypting.
     */
    private CryptoHelper cipher;

    public static final String LOG_TAG = H5ProtocolSession.class.getName();

    /**
     * Start time of the last init thread, used by setEventListener to suppress restarts within 10
     * seconds.
     */
    private long lastLoginTime;

    /**
     * Credentials from the last login or successful registration, reused by writeMessage to log in
     * again after a reconnect.
     */
    private String userName;
    private String password;
    private String pendingToken;
    /**
     * The uuid most recently added to a request by buildRequest.
     */
    private String uuid;

    protected H5ProtocolSession() {
    }

    /**
     * 初始化连接
     *
     * @param index
     */
    protected void connect(int index) {
        // Only builds the connection object for the server at this index and does not open it; any
        // failure leaves connection null, which initRunnable counts as a failed attempt.
        try {
            ServerInfo info = config.getItem(index);
            connection = new SocketConnection(this);
            connection.setAddress(new InetSocketAddress(info.getName(), info.getPort()));
            connection.setListener(connectionListener);
        } catch (Exception e) {
            e.printStackTrace();
            connection = null;
        }
    }

    /**
     * 发送本地模板的校验值和版本，请求同步模板
     */
    void ensureLoaded() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            int crc;
            // Both values default to 0 when nothing is stored, so a first run asks the server for
            // a full template.
            crc = getPropertyInt("template_crc_" + templateSuffix(), 0);
            int version = getPropertyInt("template_version_" + templateSuffix(), 0);
            baos.write(ByteConverter.intToBytes(crc));
            baos.write(ByteConverter.intToBytes(version));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The payload is 8 bytes: 4 for the stored checksum followed by 4 for the version, and it
        // goes out as session 1 so the reply is routed to writeMessage by onReceived.
        byte[] payload = baos.toByteArray();
        Envelope env = buildMessage(payload, buildHeader(Envelope.TYPE_SESSION, 1, payload));
        // With no connection or no built envelope, the request is silently dropped.
        if (connection != null) {
            if (env != null) {
                connection.send(env.toBytes());
            }
        }

    }

    /*
     * 设置事件监听并启动初始化线程，初始化中10秒内不重复启动
     */
    @Override
    public void setEventListener(SessionEventListener listener) {
        // Once destroyed, the session never restarts initialisation.
        if (status == SessionStatus.DESTROY) {
            System.out.println("Session has destroed! initiate ignore!");
        } else {
            long cur = System.currentTimeMillis() - lastLoginTime;
            // A call while INITIATING is ignored unless 10 seconds have passed since the last
            // start: calls at 0 s and 4 s start one thread, while a call at 12 s starts another.
            if (status != SessionStatus.INITIATING || cur >= 10 * 1000) {
                loadProperties();
                lastLoginTime = System.currentTimeMillis();
                super.setEventListener(listener);
                status = SessionStatus.INITIATING;
                // The daemon flag keeps this connection thread from holding the JVM open.
                Thread thread = new Thread(initRunnable, "InitThread");
                thread.setDaemon(true);
                thread.start();
            }
        }

    }

    /**
     * Always returns false; requests here pass their callback directly to send instead.
     */
    @Override
    public boolean addCallback(MessageCallback callback) {
        return false;
    }

    /**
     * 加载配置文件
     */
    private void loadProperties() {
        // Loads only once; later calls keep the in-memory copy.
        if (properties == null) {
            File file;
            // Assigned before any file access, so even when reading or creating the file fails the
            // session works with an empty set.
            properties = new Properties();
            try {
                file = new File(buildTemplateKey());
                // A missing file is created and written with an empty property set so that later
                // saves and loads find it.
                if (!file.exists()) {
                    file.createNewFile();
                    FileOutputStream fis = new FileOutputStream(file);
                    try {
                        properties.store(fis, "init");
                    } finally {
                        fis.close();
                    }
                } else {
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        properties.load(fis);
                    } finally {
                        fis.close();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the stored text, or the text form of defaultValue when the key is absent.
     */
    protected int getPropertyInt(String key, int defaultValue) {
        return Integer.parseInt(getProperty(key, "" + defaultValue));

    }

    /**
     * Returns defaultValue when properties have not been loaded or the key is absent.
     */
    protected String getProperty(String key, String defaultValue) {
        if (properties == null || !properties.containsKey(key)) {
            return defaultValue;
        }
        return properties.getProperty(key);
    }

    protected void putPropertyInt(String key, int value) {
        saveProperty(key, "" + value);
    }

    /**
     * 获取配置文件路径
     *
     * @return
     */
    protected String buildTemplateKey() {
        // Example: a config title of "main" gives "main_session.properties" in the working
        // directory.
        StringBuilder builder = new StringBuilder();
        builder.append(config.getTitle());
        builder.append("_");
        builder.append("session.properties");
        return builder.toString();
    }

    /**
     * 存储参数至Properties
     *
     * @param propertyKey
     * @param propertyValue
     */
    protected void saveProperty(String propertyKey, String propertyValue) {
        // Does nothing before loadProperties has run.
        if (properties != null) {
            // Empty or null keys and values are never stored; otherwise the whole property set is
            // rewritten to disk on each save.
            if (!isEmpty(propertyKey) && !isEmpty(propertyValue)) {
                properties.put(propertyKey, propertyValue);
                try {
                    File file = new File(buildTemplateKey());
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        properties.store(fos, "save properties");
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * 接收信息
     */
    @Override
    protected void onReceived(Envelope env) {
        // Only session 1, the template-sync reply requested by ensureLoaded, is handled; other
        // sessions are ignored here.
        switch (env.getHeader().getSession()) {
            case 1:
                writeMessage(env);
                break;

            default:
                break;
        }
    }

    /**
     * 保存会话文件
     *
     * @param path
     * @param obj
     */
    protected void saveFile(String path, byte[] obj) {
        // The path is appended directly to the config title with no separator.
        File file = new File(config.getTitle() + path);
        try {
            OutputStream fos = new FileOutputStream(file);
            try {
                fos.write(obj);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析并保存服务端下发的协议模板
     *
     * @param data
     * @param offset
     */
    private synchronized void saveTemplate(byte[] data, int offset) {
        // Layout after the type byte: 4 bytes checksum, 4 bytes version, 4 bytes length, then
        // content; with offset 1, content of length 100 occupies bytes 13 to 112.
        int crc32 = ByteConverter.readInt(data, offset);
        offset += 4;
        int version = ByteConverter.readInt(data, offset);
        offset += 4;
        int length = ByteConverter.readInt(data, offset);
        offset += 4;
        byte[] content = new byte[length];
        System.arraycopy(data, offset, content, 0, length);
        String suffix = templateSuffix();
        // Template content is written before the checksum and version are stored, so the next
        // ensureLoaded reports the template now on disk.
        saveFile("h5_protocol_template" + suffix, content);
        putPropertyInt("template_crc_" + suffix, crc32);
        putPropertyInt("template_version_" + suffix, version);
        // Reloads templates only after the file and properties are updated.
        loadTemplates();
    }

    /**
     * 打印服务端会话ID
     */
    @Override
    public void close() {
        // Prints the server session id and nothing more.
        if (sessionKey == null) {
            System.out.println("ServerSessionId:" + sessionKey);
        } else {
            StringBuilder message = new StringBuilder(30);
            message.append("ServerSessionId:");
            // Each byte is appended as a signed decimal with no separator, so {1, -2} prints
            // "ServerSessionId:1-2".
            for (int i = 0; i < sessionKey.length; i++) {
                message.append(sessionKey[i]);
            }
            System.out.println(message.toString());
        }
    }

    @Override
    public void subscribe(String authId, String token, ResultListener listener) {
        // Token-based login: sends auth_id and token in place of user name and password, with
        // nulls sent as empty strings.
        ensureCipher();
        JsonObject json = buildRequest(null);
        json.addProperty(KEY_REQUEST, "login");
        if (token == null) {
            token = "";
        }
        if (authId == null) {
            authId = "";
        }
        json.addProperty(KEY_AUTH_ID, authId);
        json.addProperty(KEY_TOKEN, token);
        sendLogin(listener, json);

    }

    @Override
    public void login(String userName, String password, ResultListener listener) {
        ensureCipher();
        // A null or empty user name switches to guest credentials, and the guest password
        // overrides whatever was passed.
        if (userName == null || userName.isEmpty()) {
            userName = "guest";
            password = "guest";
        }
        // Stored before sending so writeMessage can repeat this login after a reconnect.
        this.userName = userName;
        this.password = password;
        JsonObject json;
        json = buildRequest(null);

        json.addProperty(KEY_REQUEST, "login");
        // Only a null password remains possible here, since the name was already replaced when
        // empty.
        if (password == null) {
            password = "";
        }
        if (userName == null) {
            userName = "";
        }
        json.addProperty(KEY_USER_NAME, userName);
        json.addProperty(KEY_PASSWORD, password);
        sendLogin(listener, json);
    }

    /**
     * Creates the cipher on first use from config.getMode() and reuses it afterwards.
     */
    private void ensureCipher() {
        if (cipher == null) {
            cipher = new CryptoHelper(config.getMode());
        }
    }

    /**
     * 用户登录
     * @param resultListener
     * @param json
     */
    private void sendLogin(final ResultListener resultListener, JsonObject json) {
        // Login packet with request id 1001; the body receives the encrypted JSON, app id and app
        // key.
        Packet packet = createPacket(3, 1001, 0);

        FieldMessage fieldMsg = packet.getBody();
        byte[] encrypted;
        try {
            encrypted = cipher.encrypt(json.toString().getBytes());
            if (encrypted == null) {
                String message = "加密登录信息失败，拒绝执行登录操作(Refuse to do login)";
                System.out.println(message);
                // Local failures here go to the session event listener as LOGIN_FAILED; the result
                // listener is not called.
                if (listener != null) {
                    listener.onEvent(SessionEvents.LOGIN_FAILED, message, this);
                }
                return;
            } else {
                fieldMsg.setBytesField(TAG_USER_INFO, encrypted);
                fieldMsg.setUInt32Field(TAG_APP_ID, APP_ID_VALUE);
                fieldMsg.setBytesField(TAG_APP_KEY_BYTES, config.getPath().getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onEvent(SessionEvents.LOGIN_FAILED, "登录设置异常", this);
            }
            return;
        }
        // The callback is named onError but receives every outcome, and success is recognised by
        // MSG_SUCCESS.
        send(packet, new MessageCallback() {
            @Override
            public void onError(MessageErrors errorCode, Packet response) {
                // User info and extra item names are read whatever the error code, so the result
                // listener can get data even after a failed login.
                JsonObject userInfo = parseUserInfo(response);
                String extraItems = addSessionCallback(response);
                HashMap<String, String> newUserInfo = null;
                if (userInfo != null) {
                    newUserInfo = new Gson().fromJson(userInfo, HashMap.class);
                }
                // Joined extra item names are added under "access" only when user info exists and
                // at least one name was read.
                if (newUserInfo != null && !extraItems.equals("")) {
                    newUserInfo.put("access", extraItems);
                }
                if (MessageErrors.MSG_SUCCESS == errorCode) {
                    sessionKey = response.getHeader().getBytesField(TAG_SERVER_SESSION_ID);
                    // A timeout of 30 seconds becomes 30000 passed to setProtocolVersion; zero or
                    // negative values leave the config unchanged.
                    int timeout = response.getBody().getIntField(TAG_SESSION_TIMEOUT) ;
                    if (timeout > 0) {
                        config.setProtocolVersion(timeout * 1000);
                    }
                    // Status becomes INITIATED on any successful reply, even when the session key
                    // is missing and LOGIN_FAILED is reported below.
                    status = SessionStatus.INITIATED;
                    if (listener != null) {
                        if (sessionKey != null) {
                            listener.onEvent(SessionEvents.LOGIN_SUCCESS, null, H5ProtocolSession.this);
                        } else {
                            listener.onEvent(SessionEvents.LOGIN_FAILED, "Server session id is null!", H5ProtocolSession.this);
                        }
                    }
                } else {
                    // The failure text is the reply number and text joined by a semicolon, for
                    // example "403;denied".
                    if (listener != null) {
                        listener.onEvent(SessionEvents.LOGIN_FAILED, response.getNumber() + ";" + response.getText(), H5ProtocolSession.this);
                    }
                }
                // The result listener always gets a map: the parsed user info, or a single
                // userinfo_error entry.
                if (resultListener != null) {
                    if (newUserInfo == null) {
                        HashMap<String, String> result = new HashMap<>();
                        result.put(KEY_USERINFO_ERROR, "未获取到用户信息");
                        resultListener.onResult(result, H5ProtocolSession.this);
                    } else {
                        resultListener.onResult(newUserInfo, H5ProtocolSession.this);
                    }
                }
                // Clears the reconnect flag so the next template reply fires TEMPLATE_SYNC_SUCCESS
                // instead of logging in again.
                reconnecting = false;
            }
        });
    }

    /**
     * 更新用户信息
     */
    @Override
    public void query(final HashMap<String, String> params, final ResultListener resultListener) {
        ensureCipher();
        // Caller params become the JSON base, with request set to "update" and the uuid, client
        // type and app key added by buildRequest.
        JsonObject json = buildRequest(params);
        json.addProperty(KEY_REQUEST, "update");
        // Update packet with request id 1007.
        Packet packet = createPacket(3, 1007, 0);
        FieldMessage fieldMsg = packet.getBody();
        byte[] encrypted;

        try {
            encrypted = cipher.encrypt(json.toString().getBytes());
            // Here local failures go to the result listener as a userinfo_error map rather than to
            // the event listener.
            if (encrypted == null) {
                String message = "加密用户信息失败，拒绝执行更新用户信息！";
                System.out.println(message);
                if (resultListener != null) {
                    HashMap<String, String> errorInfo = new HashMap<>();
                    errorInfo.put(KEY_USERINFO_ERROR, message);
                    resultListener.onResult(errorInfo, this);
                }
                return;
            } else {
                fieldMsg.setBytesField(TAG_USER_INFO, encrypted);
                fieldMsg.setUInt32Field(TAG_APP_ID, APP_ID_VALUE);
                fieldMsg.setBytesField(TAG_APP_KEY_BYTES, config.getPath().getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (resultListener != null) {
                HashMap<String, String> errorInfo = new HashMap<>();
                errorInfo.put(KEY_USERINFO_ERROR, "本地未知错误");
                resultListener.onResult(errorInfo, this);
            }
            return;
        }
        send(packet, new MessageCallback() {
            @Override
            public void onError(MessageErrors errorCode, Packet response) {
                // The error code is not checked; the result depends only on whether user info can
                // be decrypted and parsed.
                JsonObject userInfo = parseUserInfo(response);
                Gson gson = new Gson();
                HashMap<String, String> newUserInfo = null;
                if (userInfo != null) {
                    newUserInfo = gson.fromJson(userInfo, HashMap.class);
                }
                if (resultListener != null) {
                    if (newUserInfo == null) {
                        HashMap<String, String> result = new HashMap<>();
                        result.put(KEY_USERINFO_ERROR, "未获取到用户信息");
                        resultListener.onResult(result, H5ProtocolSession.this);
                    } else {
                        resultListener.onResult(newUserInfo, H5ProtocolSession.this);
                    }
                }
            }
        });
    }

    /**
     * 解密应答中的用户信息，解密结果为乱码时改用备用密钥
     *
     * @param response
     * @return
     */
    private JsonObject parseUserInfo(Packet response) {
        try {
            JsonObject userInfo = null;
            // A reply without this field yields null.
            byte[] encrypted = response.getBody().getBytesField(TAG_USER_INFO);
            byte[] decrypted;
            if (encrypted != null) {
                decrypted = cipher.decrypt(encrypted);
                if (decrypted != null) {
                    String messyCode = new String(decrypted);
                    // Decrypted text that looks garbled is decrypted again with a fixed fallback
                    // key, and if that text is garbled too the method returns null.
                    if (isMessyCode(messyCode)) {
                        // A null from this decrypt makes new String throw, which ends in the catch
                        // and returns null.
                        decrypted = CryptoHelper.decryptWithKey(encrypted, "PLACEHOLDER".getBytes());
                        messyCode = new String(decrypted);
                        if (isMessyCode(messyCode)) {
                            System.out.println("UserInfo is messy code！");
                            return userInfo;
                        }

                    }
                    JsonParser parser = new JsonParser();
                    // Text that is not a JSON object throws here and also results in null.
                    userInfo = parser.parse(messyCode).getAsJsonObject();
                }
            }
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注册用户信息
     */
    @Override
    public void loginWithParams(final String userName, final String password, HashMap<String, String> params,
                                final ResultListener listener) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Registers rather than logs in: the name and password are put into the caller's map,
        // which is modified in place, and autoLogin is false.
        params.put(KEY_USER_NAME, userName);
        params.put(KEY_PASSWORD, password);
        sendRegister(params, listener, false);
    }

    private void sendRegister(HashMap<String, String> params, final ResultListener listener
            , final boolean autoLogin) {
        ensureCipher();
        // Caller params form the JSON base, with request set to "register".
        JsonObject json = buildRequest(params);
        json.addProperty(KEY_REQUEST, "register");

        // Register packet with request id REGISTER_REQUEST_ID.
        Packet packet = createPacket(3, REGISTER_REQUEST_ID, 0);
        FieldMessage fieldMsg = packet.getBody();
        byte[] encrypted;
        try {
            if (json != null) {
                encrypted = cipher.encrypt(json.toString().getBytes());
                if (encrypted == null) {
                    String message = "加密注册用户信息失败，拒绝执行注册操作！";
                    System.out.println(message);
                    if (listener != null) {
                        HashMap<String, String> errorInfo = new HashMap<>();
                        errorInfo.put(KEY_USERINFO_ERROR, message);
                        listener.onResult(errorInfo, this);
                    }
                    return;
                } else {
                    fieldMsg.setBytesField(TAG_USER_INFO, encrypted);
                }
            }
            fieldMsg.setUInt32Field(TAG_APP_ID, APP_ID_VALUE);
            fieldMsg.setBytesField(TAG_APP_KEY_BYTES, config.getPath().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                HashMap<String, String> errorInfo = new HashMap<>();
                errorInfo.put(KEY_USERINFO_ERROR, "本地未知错误");
                listener.onResult(errorInfo, this);
            }
            return;
        }

        send(packet, new MessageCallback() {
            @Override
            public void onError(MessageErrors error, Packet pkt) {
                try {
                    // On a non-success code the listener gets a userinfo_error map holding the
                    // error's string form.
                    if (MessageErrors.MSG_SUCCESS == error) {
                        JsonObject userInfo = parseUserInfo(pkt);
                        addSessionCallback(pkt);
                        HashMap<String, String> newUserInfo = null;
                        // A reply without a result field throws here and ends in the catch, so the
                        // listener gets no call.
                        if (userInfo != null && userInfo.get(KEY_RESULT).getAsInt() == 0) {
                            // These assign the session's userName and password fields, so a
                            // registered account is remembered for later re-login.
                            userName = userInfo.get(KEY_USER_NAME).getAsString();
                            password = userInfo.get(KEY_PASSWORD).getAsString();
                            newUserInfo = new Gson().fromJson(userInfo, HashMap.class);
                        }
                        /**If Register success and auto login flag is true, then do login*/
                        if (autoLogin && userName != null && !userName.isEmpty()) {
                            // With autoLogin, the stored name is checked, which may come from an
                            // earlier login when the reply returned no user; the same listener
                            // receives the login result.
                            login(userName, password, listener);
                        } else if (listener != null) {
                            if (newUserInfo == null) {
                                HashMap<String, String> result = new HashMap<>();
                                result.put(KEY_USERINFO_ERROR, "未获取到用户信息");
                                listener.onResult(result, H5ProtocolSession.this);
                            } else {
                                listener.onResult(newUserInfo, H5ProtocolSession.this);
                            }
                        }
                    } else if (listener != null) {
                        // Reports the error code's name under userinfo_error.
                        HashMap<String, String> result = new HashMap<>();
                        result.put(KEY_USERINFO_ERROR, String.valueOf(error));
                        listener.onResult(result, H5ProtocolSession.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 读取Packet中额外字段（30065）各项的名称，以逗号拼接
     * @param response
     * @return
     */
    public String addSessionCallback(Packet response) {
        String value = "";
        try {
            // Returns an empty string on a null packet or body, when the field is a NullField, or
            // on any exception.
            if (response != null && response.getBody() != null) {
                if (!(response.getBody().getField(TAG_EXTRA_ITEMS) instanceof NullField)) {
                    SequenceField items = (SequenceField) response.getBody().getField(TAG_EXTRA_ITEMS);
                    int count = items.size();
                    // Reads each element's item name and joins them with commas, so three items
                    // "a", "b", "c" give "a,b,c".
                    for (int i = 0; i < count; i++) {
                        value = value + items.getElement(i).getStringField(TAG_ITEM_NAME);
                        if (i != count - 1) {
                            value = value + ",";
                        }
                    }
                    response.getBody().getBytesField(TAG_EXTRA_ITEMS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }


    private JsonObject buildRequest(HashMap<String, String> params) {
        JsonObject json = new JsonObject();
        String value;
        // Caller params become the starting JSON object; with null params an empty object is used.
        if (params != null) {
            json = new Gson().toJsonTree(params).getAsJsonObject();
        }
        // A uuid supplied in params is kept; otherwise the persisted device uuid is added, or an
        // empty string when none is available.
        if (params == null || !params.containsKey(KEY_UUID)) {
            uuid = getOrCreateUuid();
            if (uuid == null) {
                uuid = "";
            }
            json.addProperty(KEY_UUID, uuid);
        }
        // The client_type value comes from config.getAccount(), and addProperty replaces any
        // same-named key taken from params.
        value = config.getAccount();
        if (value == null) {
            value = "";
        }
        json.addProperty(KEY_CLIENT_TYPE, value);

        // app_key comes from config.getPath(), matching the bytes placed in the TAG_APP_KEY_BYTES
        // body field.
        value = config.getPath();
        if (value == null) {
            value = "";
        }
        json.addProperty(KEY_APP_KEY, value);
        return json;
    }

    /**
     * 处理模板同步应答
     * @param env
     */
    private void writeMessage(Envelope env) {
        byte[] content = env.getPayload();
        // Only type byte 1 carries a template; any other type still falls through to the re-login
        // or sync event below.
        switch (content[0]) {
            case 1:
                saveTemplate(content, 1);
                break;
            default:
                break;
        }
        // After a reconnect the stored credentials are used to log in again with no result
        // listener; otherwise the template sync is reported as successful.
        if (reconnecting) {
            login(userName, password, null);
        } else {
            if (listener != null) {
                listener.onEvent(SessionEvents.TEMPLATE_SYNC_SUCCESS, null, this);
            }
        }
    }

    private String getOrCreateUuid() {
        final String key = "uuid";
        // The uuid is created once and persisted, so it survives restarts; before properties are
        // loaded the save does nothing and each call returns a fresh value.
        String result = getProperty(key, "");
        if (result == null || result.length() <= 0) {
            result = UUID.randomUUID().toString();
            saveProperty(key, result);
        }
        return result;
    }

    private boolean isCjkChar(char item) {
        // Characters in CJK ideograph, CJK symbol, general punctuation and half- or full-width
        // blocks count as normal text for isMessyCode.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(item);
        return Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == block
                || Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == block
                || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == block
                || Character.UnicodeBlock.GENERAL_PUNCTUATION == block
                || Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION == block
                || Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS == block;
    }

    /**
     * try to decide whether a string contain unregular characters.
     *
     * @param uncertainString
     * @return
     */
    private boolean isMessyCode(String uncertainString) {
        // Matches runs of whitespace, so replaceAll removes every whitespace character.
        Pattern p = Pattern.compile("\\s*|\t*|\r*|\n*");
        Matcher m = p.matcher(uncertainString);
        String after = m.replaceAll("");
        // Strips Unicode punctuation before counting, so only letters, digits and symbols remain.
        after = after.replaceAll("\\p{P}", "");
        after = after.trim();

        // Counts characters that are neither letters, digits nor CJK-block characters; "ab©®"
        // gives 2 of 4, that is 0.5, which counts as messy, while "abc©" gives 0.25.
        char[] chars = after.toCharArray();
        float count = chars.length;
        float guide = 0;
        for (int i = 0; i < chars.length; i++) {
            char item = chars[i];
            if (!Character.isLetterOrDigit(chars[i])) {
                if (!isCjkChar(item)) {
                    guide++;
                }
            }
        }
        // An empty remainder gives 0/0, which is NaN, and NaN > 0.4 is false, so empty text is
        // never judged messy.
        return guide / count > 0.4;
    }

    // 依次尝试连接各服务器，连接上则同步模板，全部失败则通知连接失败
    final Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is attempted once the session is destroyed.
            boolean connected = false;
            if (status != SessionStatus.DESTROY) {
                // The first server tried is the one at config.getSize(), and each failure moves to
                // the next index modulo the item count.
                templateIndex = config.getSize();
                int count = config.getItems().size();
                int i = 0;
                // Each server is tried at most once: with 3 items and a start of 1 the order is 1,
                // 2, 0.
                while (i < count && !connected) {
                    connect(templateIndex);
                    // A null connection means building it failed in connect, which counts the same
                    // as a refused connect.
                    connected = connection != null && connection.connect();
                    if (connected) {
                        ensureLoaded();
                        break;
                    } else {
                        // Each failed attempt resets status to NEW, so a later setEventListener
                        // call can restart without waiting 10 seconds.
                        status = SessionStatus.NEW;
                    }
                    i++;
                    // 失败的时候使用下一个服务器
                    templateIndex = (templateIndex + 1) % count;
                }
                // CONNECTED_FAIL is reported only after every server has failed.
                if (!connected && listener != null) {
                    listener.onEvent(SessionEvents.CONNECTED_FAIL, null, H5ProtocolSession.this);
                }
            }
        }
    };
}
