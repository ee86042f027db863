/*
 * Holds one trading login's state. In multi-account mode it also acts as a container for a list of
 * such sessions, with one of them marked current. Most per-login fields live in a string map that
 * is created on first write, under keys that match the constants at the bottom, and are reached
 * through paired getters and setters. Each account loader rebuilds the per-exchange account groups
 * and lookup tables from a reply packet; those groups then feed the display arrays, the
 * default-account ordering and the keyed lookups. fillRequestParams copies stored login fields
 * into outgoing packets, and removeCurrentUser switches to another session and sends a local exit
 * broadcast.
 */
package com.wellebex.winner.model;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.PositionQuery;
import com.wellebex.armo.sdk.common.busi.trade.account.AccountRecordPacket;
import com.wellebex.armo.sdk.common.busi.trade.query.StockAccountPacket;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ConfigEntry;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.packet.client.StockHolderPacket;
import com.wellebex.winner.packet.trade.EnableAmountPacket;
import com.wellebex.winner.tools.InactivityTimer;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户信息 处理用户所有信息的
 */
public class UserSession {

    /**
     * One-shot flag shared by every instance: markPendingRelogin sets it, and
     * consumePendingRelogin reads and clears it, so only the first caller after a mark sees true.
     */
    private static boolean pendingRelogin = false;

    /**
     * Sessions held when this instance acts as a container. It stays null until
     * setMultiAccount(true), and until then addUser and removeCurrentUser return without doing
     * anything.
     */
    private List<UserSession> userList;
    /**
     * Session from userList treated as active; removeCurrentUser replaces it with the last
     * remaining entry, or null when none remain.
     */
    private UserSession currentUser;

    /**
     * Login fields keyed by the string constants below. The map is created by the first setter or
     * putInfo call, so getters return null both before any write and for an absent key.
     */
    private Map<String, String> infoMap;
    /**
     * Cached pair of parallel arrays built by getDisplayItems: row 0 holds exchange-type keys, row
     * 1 the stock account at the same index.
     */
    private CharSequence[][] displayItems;
    /**
     * Exchange type mapped to a group of accounts; each item's key is a stock account and its
     * value a main flag, with main accounts placed first by the loaders.
     */
    private Map<String, MenuGroup> accountGroups;
    /**
     * Exchange type mapped to (stock account, holder name) entries; filled by
     * loadAccountsFromResult, loadAccountsFromPacket and loadAccountsFromRecords, and left empty
     * by the query and reply loaders.
     */
    private Map<String, List<AccountEntry>> entryMap;
    /** Seat number per stock account and market, from the 667004 reply. */
    private Map<String, String> seatNos = new HashMap<String, String>();
    /**
     * Client information reply; setClientInfo ignores null, so an earlier packet survives a null
     * update.
     */
    private BusiPacket clientInfo;
    /**
     * Settings for market 1 (MARKET_SH), read by getOptions, getOptionNames and getOptionLabels.
     */
    private TradeSettings[] shOptions;
    /**
     * Settings for market 2 (MARKET_SZ), read through the same three methods as shOptions.
     */
    private TradeSettings[] szOptions;
    private TradeAccount tradeAccount;
    private UserSession parentUser;
    private BusiPacket tradeParams;
    private boolean ready;
    private String tradeSession;
    private boolean multiAccount;
    private String sessionKey;
    private boolean selected;

    private boolean logoutPending;
    /**
     * Rows of three strings: exchange type, stock account and a third value that depends on the
     * loader (holder rights or delist agreement status); searched by findPairValueA.
     */
    private ArrayList<ArrayList<String>> accountRowsA;
    /**
     * Same row shape as accountRowsA, with holder status as the third value; searched by
     * findPairValueB.
     */
    private ArrayList<ArrayList<String>> accountRowsB;
    private String pendingNotice;
    private String loginName;
    /**
     * Time of the last markActive call in epoch milliseconds; stays 0 until that call, which
     * isSessionExpired then treats as long idle.
     */
    private long lastActiveTime;
    /**
     * Map for ad-hoc values, created on first putExtraIfAbsent; a key keeps the first value stored
     * under it.
     */
    public HashMap<String, String> extras;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public boolean isMultiAccount() {
        return multiAccount;
    }

    /**
     * Passing true replaces any existing list with an empty one, dropping sessions added earlier;
     * passing false keeps the list as it is and only clears the flag.
     */
    public void setMultiAccount(boolean mutiAcc) {
        if (mutiAcc) {
            this.userList = new ArrayList();
        }
        this.multiAccount = mutiAcc;
    }

    /**
     * Starts as a single, not-ready session with empty row tables; infoMap, accountGroups and
     * entryMap stay null until a setter or loader creates them.
     */
    public UserSession() {
        this.userList = null;
        this.ready = false;
        this.tradeSession = null;
        this.multiAccount = false;
        this.sessionKey = null;
        this.selected = false;
        this.logoutPending = false;
        this.accountRowsA = new ArrayList();
        this.accountRowsB = new ArrayList();
        this.pendingNotice = null;
    }

    public boolean isLogoutPending() {
        return logoutPending;
    }

    public void setLogoutPending(boolean logoutPending) {
        this.logoutPending = logoutPending;
    }

    public void setTradeAccount(TradeAccount account) {
        tradeAccount = account;
    }

    public TradeAccount getTradeAccount() {
        return tradeAccount;
    }

    /** A session without a signed-in trade account. */
    public boolean isGuest() {
        return tradeAccount == null;
    }

    public void setLoginName(String name) {
        loginName = name;
    }

    public String getLoginName() {
        return loginName;
    }

    /**
     * Linear search of accountRowsB for the first row whose first two entries equal the arguments.
     * A row must have exactly three entries to match, so the two-entry rows from
     * loadAccountsFromPacket never match. Example: row ["1","A001","0"] searched with ("1","A001")
     * returns "0"; no match returns null.
     */
    public String findPairValueB(String value1, String value2) {
        for (int i = 0; i < accountRowsB.size(); i++) {
            ArrayList<String> params = accountRowsB.get(i);
            if ((params != null) && (params.size() == 3) && (params.get(0).equals(value1)) && (params.get(1).equals(value2))) {
                return params.get(2);
            }
        }
        return null;
    }

    /**
     * Same search over accountRowsA; the third value returned is holder rights or delist agreement
     * status, depending on which loader filled the rows.
     */
    public String findPairValueA(String value1, String value2) {
        for (int i = 0; i < accountRowsA.size(); i++) {
            ArrayList<String> params = accountRowsA.get(i);
            if ((params != null) && (params.size() == 3) && (params.get(0).equals(value1)) && (params.get(1).equals(value2))) {
                return params.get(2);
            }
        }
        return null;
    }

    /**
     * Replace-or-add: removes every row keyed by the same exchange type and account, then appends
     * a fresh three-entry row. After the call exactly one matching row exists, and it is the last
     * one.
     */
    public void upsertRowA(String value1, String value2, String fundAccount) {
        // Walks backwards so that removing index i does not shift rows the loop has yet to visit.
        for (int i = accountRowsA.size() - 1; i >= 0; i--) {
            ArrayList<String> item = accountRowsA.get(i);
            if ((item.get(0).equals(value1)) && (item.get(1).equals(value2))) {
                accountRowsA.remove(i);
            }
        }
        ArrayList<String> params = new ArrayList();
        params.add(value1);
        params.add(value2);
        params.add(fundAccount);
        accountRowsA.add(params);
    }

    /**
     * Same upsert over accountRowsB; existing rows need at least two entries, which every loader
     * writes. A two-entry row for the same key is replaced by a full row that findPairValueB can
     * then find.
     */
    public void upsertRowB(String value1, String value2, String fundAccount) {
        for (int i = accountRowsB.size() - 1; i >= 0; i--) {
            ArrayList<String> item = accountRowsB.get(i);
            if ((item.get(0).equals(value1)) && (item.get(1).equals(value2))) {
                accountRowsB.remove(i);
            }
        }
        ArrayList<String> params = new ArrayList();
        params.add(value1);
        params.add(value2);
        params.add(fundAccount);
        accountRowsB.add(params);
    }

    public void setTradeParams(BusiPacket packet) {
        tradeParams = packet;
    }

    public BusiPacket getTradeParams() {
        return tradeParams;
    }

    public UserSession getParentUser() {
        return parentUser;
    }

    public void setParentUser(UserSession userSession) {
        parentUser = userSession;
    }

    /**
     * @return true 如果需要重新登录系统，def为false
     */
    public static boolean consumePendingRelogin() {
        // Read-and-clear: after one markPendingRelogin, two calls return true and then false.
        boolean result = false;
        if (pendingRelogin) {
            pendingRelogin = false;
            result = true;
        }
        return result;
    }

    public static void markPendingRelogin() {
        pendingRelogin = true;
    }

    /**
     * Null when infoMap is absent or empty; otherwise whatever is stored under client_risklevel,
     * which may itself be null.
     */
    public String getClientRiskLevel() {
        String result = null;
        if ((infoMap != null) && (infoMap.size() > 0)) {
            result = infoMap.get("client_risklevel");
        }
        return result;
    }

    public String getValidFlag() {
        String result = null;
        if ((infoMap != null) && (infoMap.size() > 0)) {
            result = infoMap.get("valid_flag");
        }
        return result;
    }

    /**
     * Generic write for keys that have no dedicated setter; creates the map on first use.
     */
    public void putInfo(String key, String value) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put(key, value);
    }

    public Map<String, String> getInfoMap() {
        return infoMap;
    }

    public void setInfoMap(Map<String, String> infoMap) {
        this.infoMap = infoMap;
    }

    public BusiPacket getClientInfo() {
        return clientInfo;
    }

    /**
     * Null packets are ignored. When client_type is blank, organ_prop is copied into it on the
     * given packet itself before that packet is stored, so getClientType falls back to organ_prop.
     */
    public void setClientInfo(BusiPacket packet) {
        if (packet != null) {
            if (TextUtils.isEmpty(packet.getParam("client_type"))) {
                String organProp = packet.getParam("organ_prop");
                if (!TextUtils.isEmpty(organProp)) {
                    packet.setParam("client_type", organProp);
                }
            }
            clientInfo = packet;
        }
    }

    public String getClientType() {
        String result = null;
        if (clientInfo != null) {
            result = clientInfo.getParam("client_type");
        }
        return result;
    }

    public Map<String, MenuGroup> getAccountGroups() {
        return accountGroups;
    }

    /**
     * Returns the stock account at a position within one exchange type's group. It gives null when
     * groups were never loaded, the type is absent, or the position is past the end. Position 0 is
     * the main account or the saved default moved forward by selectDefaultAccount. Callers must
     * pass a non-negative position.
     */
    public String getAccountOption(String value, int position) {
        String result = null;
        if (accountGroups != null) {
            MenuGroup group = accountGroups.get(value);
            if ((group != null) && (group.getItems().size() != 0) && (position < group.getItems().size())) {
                result = group.getItems().get(position).getKey();
            }
        }
        return result;
    }

    /**
     * 处理数据
     */
    public void loadAccountsFromResult(StockAccountPacket packet) {
        // Each call starts from empty groups, entry lists and row tables, so accounts from an
        // earlier load do not carry over; a null packet leaves all of them empty.
        accountGroups = new HashMap();
        entryMap = new HashMap();
        accountRowsA = new ArrayList();
        accountRowsB = new ArrayList();
        if (packet != null) {
            // Rewinds the packet cursor so that the nextRow calls in the loop visit rows starting
            // from the first.
            packet.beforeFirst();
            for (int i = 0; i < packet.getRowCount(); i++) {
                packet.nextRow();
                String fundAccount = packet.getExchangeType();
                MenuGroup menuGroup = accountGroups.get(fundAccount);
                // The exchange type keys the group, so all accounts of one market gather in one
                // group.
                if ((menuGroup == null) && (menuGroup == null)) {
                    menuGroup = new MenuGroup();
                }
                // A main flag of "1" puts the account at the front with value "1"; any other flag,
                // including blank, appends it with value "0". Example: in market "1", rows A001
                // (flag "0") then A002 (flag "1") give items [A002, A001].
                String optFlag = packet.getMainFlag();
                if (!WinnerUtils.isBlank((CharSequence) optFlag) && (optFlag.equals("1"))) {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(packet.getStockAccount());
                    keyValue.setValue(optFlag);
                    menuGroup.getItems().add(0, keyValue);
                } else {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(packet.getStockAccount());
                    keyValue.setValue("0");
                    menuGroup.getItems().add(keyValue);
                }
                // Written back on every row, because a newly created group is not in the map until
                // this put.
                accountGroups.put(fundAccount, menuGroup);
                List<AccountEntry> entries = entryMap.get(packet.getExchangeType());
                if (entries == null) {
                    entries = new ArrayList();
                }
                // No de-duplication is done: an account that appears twice in one market gets two
                // entries and two group items.
                entries.add(new AccountEntry(packet.getStockAccount(), packet.getHolderName()));
                entryMap.put(packet.getExchangeType(), entries);
                // Row for findPairValueA: exchange type, stock account, holder rights.
                ArrayList<String> rowA = new ArrayList();
                rowA.add(fundAccount);
                rowA.add(packet.getStockAccount());
                rowA.add(packet.getHolderRights());
                accountRowsA.add(rowA);
                // Row for findPairValueB: the same key, with holder status.
                ArrayList<String> rowB = new ArrayList();
                rowB.add(fundAccount);
                rowB.add(packet.getStockAccount());
                rowB.add(packet.getHolderStatus());
                accountRowsB.add(rowB);
            }
            // Runs once all rows are grouped, moving the saved default account to the front:
            // market "1" uses the sh preference key and market "2" the sz key.
            selectDefaultAccount("1", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("trade_sh_account_select_key"));
            selectDefaultAccount("2", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("trade_sz_account_select_key"));
        }
    }

    /**
     * Groups accounts like loadAccountsFromResult, but its row tables get two-entry rows with no
     * third value. findPairValueA and findPairValueB therefore return null for these accounts
     * until upsertRowA or upsertRowB adds full rows. No saved default is applied here.
     */
    public void loadAccountsFromPacket(StockHolderPacket packet) {
        accountGroups = new HashMap();
        entryMap = new HashMap();
        accountRowsA = new ArrayList();
        accountRowsB = new ArrayList();
        if (packet != null) {
            packet.beforeFirst();
            for (int i = 0; i < packet.getRowCount(); i++) {
                packet.nextRow();
                String fundAccont = packet.getExchangeType();
                MenuGroup menuGroup = accountGroups.get(fundAccont);
                if (menuGroup == null) {
                    menuGroup = new MenuGroup();
                }
                String optFlag = packet.getMainFlag();
                if (!WinnerUtils.isBlank((CharSequence) optFlag) && (optFlag.equals("1"))) {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(packet.getStockAccount());
                    keyValue.setValue(optFlag);
                    menuGroup.getItems().add(0, keyValue);
                } else {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(packet.getStockAccount());
                    keyValue.setValue("0");
                    menuGroup.getItems().add(keyValue);
                }
                accountGroups.put(fundAccont, menuGroup);
                List<AccountEntry> entries = entryMap.get(packet.getExchangeType());
                if (entries == null) {
                    entries = new ArrayList();
                }
                entries.add(new AccountEntry(packet.getStockAccount(), packet.getHolderName()));
                entryMap.put(packet.getExchangeType(), entries);
                ArrayList<String> rowA = new ArrayList();
                rowA.add(fundAccont);
                rowA.add(packet.getStockAccount());
                accountRowsA.add(rowA);
                ArrayList<String> rowB = new ArrayList();
                rowB.add(fundAccont);
                rowB.add(packet.getStockAccount());
                accountRowsB.add(rowB);
            }
        }
    }

    /**
     * Builds groups only: entryMap and both row tables are left empty after the reset, so
     * getEntries and the pair lookups find nothing for this source. Saved defaults are applied
     * after the loop, as in loadAccountsFromResult.
     */
    public void loadAccountsFromQuery(PositionQuery query) {
        ArrayList<ConfigEntry> entryList = new ArrayList();
        accountGroups = new HashMap();
        entryMap = new HashMap();
        accountRowsA = new ArrayList();
        accountRowsB = new ArrayList();
        if (query != null) {
            query.beforeFirst();
            // nextRow returns false once rows run out, so this loop needs no row count.
            while (query.nextRow()) {
                String fundAccount = query.getExchangeType();
                MenuGroup menuGroup = accountGroups.get(fundAccount);
                if (menuGroup == null) {
                    menuGroup = new MenuGroup();
                }
                String optFlag = query.getMainFlag();
                if (!WinnerUtils.isBlank((CharSequence) optFlag) && (optFlag.equals("1"))) {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(query.getStockAccount());
                    keyValue.setValue(optFlag);
                    menuGroup.getItems().add(0, keyValue);
                } else {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(query.getStockAccount());
                    keyValue.setValue("0");
                    menuGroup.getItems().add(keyValue);
                }
                accountGroups.put(fundAccount, menuGroup);
                ConfigEntry configEntry = new ConfigEntry();
                configEntry.setKey(fundAccount);
                configEntry.setGroup(optFlag);
                configEntry.setValue(query.getStockAccount());
                entryList.add(configEntry);
            }
            selectDefaultAccount("1", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("trade_sh_account_select_key"));
            selectDefaultAccount("2", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("trade_sz_account_select_key"));
        }
    }

    /**
     * Moves the account whose key starts with the saved value to the front of one exchange type's
     * group. It does nothing for an empty saved value, a missing group, or a group with a single
     * account, where the order cannot change.
     */
    private void selectDefaultAccount(String option, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        MenuGroup group = accountGroups.get(option);
        if ((group != null) && (group.getItems().size() > 1)) {
            ArrayList<KeyValue> items = group.getItems();
            boolean expanded = false;
            KeyValue keyValue = null;
            // The last matching account wins when several keys share the prefix; for example,
            // saved "A00" against A001 and A002 picks A002.
            for (KeyValue val : items) {
                // Each value is compared with itself, so expanded is true after the loop whenever
                // the group has items, which the size check above guarantees.
                expanded = val.getValue() == val.getValue();
                if (val.getKey().startsWith(value)) {
                    keyValue = val;
                }
            }
            group.setExpanded(expanded);
            // Removing and then inserting at 0 moves the account to the front while keeping it in
            // the list exactly once.
            if ((expanded) && (keyValue != null)) {
                group.getItems().remove(keyValue);
                group.getItems().add(0, keyValue);
            }
        }
    }

    /**
     * Groups accounts like the other loaders and records each account's seat number; entryMap and
     * the row tables stay empty, and no saved default is applied. seatNos is not reset here, so
     * seat numbers from earlier replies remain unless the same key is written again.
     */
    public void loadAccountsFromReply(EnableAmountPacket packet) {
        ArrayList<ConfigEntry> entryList = new ArrayList();
        accountGroups = new HashMap();
        entryMap = new HashMap();
        accountRowsA = new ArrayList();
        accountRowsB = new ArrayList();
        if (packet != null) {
            packet.beforeFirst();
            while (packet.nextRow()) {
                String fundAccount = packet.getExchangeType();
                MenuGroup menuGroup = accountGroups.get(fundAccount);
                if (menuGroup == null) {
                    menuGroup = new MenuGroup();
                }
                String optFlag = packet.getMainFlag();
                if (!WinnerUtils.isBlank((CharSequence) optFlag) && (optFlag.equals("1"))) {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(packet.getStockAccount());
                    keyValue.setValue(optFlag);
                    menuGroup.getItems().add(0, keyValue);
                } else {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(packet.getStockAccount());
                    keyValue.setValue("0");
                    menuGroup.getItems().add(keyValue);
                }
                accountGroups.put(fundAccount, menuGroup);
                ConfigEntry configEntry = new ConfigEntry();
                configEntry.setKey(fundAccount);
                configEntry.setGroup(optFlag);
                configEntry.setValue(packet.getStockAccount());
                // The key must match the "account|exchange" string that getSeatNo builds for its
                // lookup.
                seatNos.put(packet.getStockAccount() + "|" + fundAccount, packet.getSeatNo());
                entryList.add(configEntry);
            }
        }
    }

    /**
     * Reads rows by index with setIndex rather than through a cursor. Unlike the other loaders it
     * does not reset accountRowsA or accountRowsB, so its rows are appended after whatever earlier
     * loads left, and findPairValueA returns the first matching row. Non-main accounts keep their
     * raw main flag as the item value instead of "0".
     */
    public void loadAccountsFromRecords(AccountRecordPacket records) {
        accountGroups = new HashMap();
        entryMap = new HashMap();
        if (records != null) {
            for (int i = 0; i < records.getRowCount(); i++) {
                records.setIndex(i);
                String account = records.getExchangeType();
                MenuGroup menu = accountGroups.get(account);
                if (menu == null) {
                    menu = new MenuGroup();
                }
                String optFlag = records.getMainFlag();
                if (!WinnerUtils.isBlank((CharSequence) optFlag) && (optFlag.equals("1"))) {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(records.getStockAccount());
                    keyValue.setValue(optFlag);
                    menu.getItems().add(0, keyValue);
                } else {
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(records.getStockAccount());
                    keyValue.setValue(optFlag);
                    menu.getItems().add(keyValue);
                }
                accountGroups.put(account, menu);
                List<AccountEntry> entries = entryMap.get(records.getExchangeType());
                if (entries == null) {
                    entries = new ArrayList();
                }
                entries.add(new AccountEntry(records.getStockAccount(), records.getHolderName()));
                entryMap.put(records.getExchangeType(), entries);
                // Row for findPairValueA, with delist_agreement_status as the third value.
                ArrayList<String> params = new ArrayList();
                params.add(records.getExchangeType());
                params.add(records.getStockAccount());
                params.add(records.getString("delist_agreement_status"));
                accountRowsA.add(params);
            }
        }
    }

    /**
     * Builds the arrays once, while displayItems is null and groups exist; later calls return the
     * same arrays, and it returns null when no groups were loaded. Every account in every group
     * becomes one column, placed by insertion sort on the first character of its exchange type,
     * with accounts whose types share that character kept in arrival order.
     */
    public CharSequence[][] getDisplayItems() {
        if ((displayItems == null) && (accountGroups != null)) {
            Iterator iterator = accountGroups.entrySet().iterator();
            List<CharSequence> marketKeys = new ArrayList(accountGroups.size());
            List<CharSequence> accountKeys = new ArrayList(accountGroups.size());
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                MenuGroup menuGroup = (MenuGroup) entry.getValue();
                // Only the first character is compared, so exchange types that share a leading
                // character sort as equal.
                char c = ((String) entry.getKey()).charAt(0);
                Iterator itemIterator = menuGroup.getItems().iterator();
                while (itemIterator.hasNext()) {
                    KeyValue keyValue = (KeyValue) itemIterator.next();
                    int index;
                    if (marketKeys.size() == 0) {
                        marketKeys.add((CharSequence) entry.getKey());
                        accountKeys.add(keyValue.getKey());
                    } else {
                        // Scans back from the end past entries with a greater first character,
                        // then inserts after the first one that is not greater. Example:
                        // marketKeys ["2"] and new key "1": index starts at 0, '2' > '1' moves it
                        // to -1, and the insert at 0 gives ["1","2"].
                        index = marketKeys.size() - 1;
                        while ((index > -1) && (marketKeys.get(index).charAt(0) > c)) {
                            index--;
                        }
                        marketKeys.add(index + 1, (CharSequence) entry.getKey());
                        // Always inserts at the same position as in marketKeys, so the two lists stay
                        // index-aligned.
                        accountKeys.add(index + 1, keyValue.getKey());
                    }
                }
            }
            displayItems = new CharSequence[2][];
            displayItems[0] = marketKeys.toArray(new CharSequence[0]);
            displayItems[1] = accountKeys.toArray(new CharSequence[0]);
        }
        return displayItems;
    }

    /**
     * Market 1 returns the sh settings, 2 the sz settings, and any other value null.
     */
    public TradeSettings[] getOptions(int market) {
        TradeSettings[] tradeSettings = null;
        if (market == 1) {
            tradeSettings = shOptions;
        } else if (market == 2) {
            tradeSettings = szOptions;
        }
        return tradeSettings;
    }

    public void setShOptions(TradeSettings[] setting) {
        shOptions = setting;
    }

    /**
     * One name per setting, taken from its hint; null for an unknown market or when settings for
     * that market were never set.
     */
    public String[] getOptionNames(int market) {
        String[] names = null;
        TradeSettings[] settings;
        if (market == 1) {
            settings = shOptions;
        } else if (market == 2) {
            settings = szOptions;
        } else {
            return names;
        }
        if (settings != null) {
            names = new String[settings.length];
            for (int i = 0; i < settings.length; i++) {
                names[i] = settings[i].getHint();
            }
        }
        return names;
    }

    /**
     * Each label joins the setting's label and hint with "-"; for example, label "X" and hint "Y"
     * give "X-Y". Returns null in the same cases as getOptionNames.
     */
    public String[] getOptionLabels(int market) {
        String[] labels = null;
        TradeSettings[] settings;
        if (market == 1) {
            settings = shOptions;
        } else if (market == 2) {
            settings = szOptions;
        } else {
            return labels;
        }
        if (settings != null) {
            labels = new String[settings.length];
            for (int i = 0; i < settings.length; i++) {
                labels[i] = (settings[i].getLabel() + "-" + settings[i].getHint());
            }
        }
        return labels;
    }

    /**
     * Null when entryMap is absent or empty, or when the exchange type has no entries.
     */
    public List<AccountEntry> getEntries(String entryKey) {
        List<AccountEntry> resultList = null;
        if ((entryMap != null) && (entryMap.size() > 0)) {
            resultList = entryMap.get(entryKey);
        }
        return resultList;
    }

    /**
     * Returns the holder name stored for an account under an exchange type. It gives null when no
     * entries are loaded at all, an empty string when entries exist but the type or account is not
     * found, and otherwise the first match's value.
     */
    public String getEntryValue(String accountKey, String account) {
        String result = null;
        if ((entryMap != null) && (entryMap.size() > 0)) {
            List<AccountEntry> entries = entryMap.get(accountKey);
            if ((entries != null) && (entries.size() > 0)) {
                for (int i = 0; i < entries.size(); i++) {
                    AccountEntry entry = entries.get(i);
                    if ((entry != null) && (entry.getKey().equals(account))) {
                        return entry.getValue();
                    }
                }
            }
            result = "";
        }
        return result;
    }

    /**
     * The accessors below read and write infoMap under the key constants at the bottom; setters
     * create the map on first use, while getters return null without creating it.
     */
    public String getFundAccount() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("fund_account");
    }

    public void setFundAccount(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("fund_account", account);
    }

    public String getPassword() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("password");
    }

    public void setPassword(String password) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("password", password);
    }

    public String getBranchNo() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("branch_no");
    }

    public void setBranchNo(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("branch_no", account);
    }

    public String getOpBranchNo() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("op_branch_no");
    }

    public void setOpEntrustWay(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("op_entrust_way", account);
    }

    public String getOpEntrustWay() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("op_entrust_way");
    }

    public void setEntrustWay(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("entrust_way", account);
    }

    public String getEntrustWay() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("entrust_way");
    }

    public void setOpStation(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("op_station", account);
    }

    public String getOpStation() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("op_station");
    }

    public void setOpBranchNo(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("op_branch_no", account);
    }

    public String getLoginDate() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("login_date");
    }

    public void setLoginDate(String password) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("login_date", password);
    }

    public String getAccountContent() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("account_content");
    }

    public void setAccountContent(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("account_content", account);
    }

    public String getClientId() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("client_id");
    }

    /** The token the multi-account login reply stored under "user_token". */
    public String getUserToken() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("user_token");
    }

    public String getPasswordType() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("password_type");
    }

    public String getStockAccount() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("stock_account");
    }

    public void setClientId(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("client_id", account);
    }

    public String getClientName() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("client_name");
    }

    public void setClientName(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("client_name", account);
    }

    public String getWebClientId() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("web_client_id");
    }

    public void setWebClientId(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("web_client_id", account);
    }

    public void setSzOptions(TradeSettings[] options) {
        szOptions = options;
    }

    public String getCorpRiskLevel() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("corp_risk_level");
    }

    public void setCorpRiskLevel(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("corp_risk_level", account);
    }

    public String getCorpRiskLevelName() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("corp_risklevel_name");
    }

    public void setCorpRiskLevelName(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("corp_risklevel_name", account);
    }

    public String getCorpEndDate() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("corp_end_date");
    }

    public void setCorpEndDate(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("corp_end_date", account);
    }

    public String getUserReserveMesg() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("user_reserve_mesg");
    }

    public void setUserReserveMesg(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("user_reserve_mesg", account);
    }

    public String getLastOpIp() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("last_op_ip");
    }

    public void setLastOpIp(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("last_op_ip", account);
    }

    /**
     * Uses the same "account|exchange" key that loadAccountsFromReply writes; null when no reply
     * has supplied that pair.
     */
    public String getSeatNo(String stockAccount, String exchangeType) {
        return seatNos.get(stockAccount + "|" + exchangeType);
    }

    /**
     * Reads the MAC_ADDR key, "mac_addr"; no dedicated setter writes it, so its value comes
     * through putInfo or setInfoMap.
     */
    public String getMacAddress() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get(MAC_ADDR);
    }

    public String getLastMacAddr() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("last_mac_addr");
    }

    public void setLastMacAddr(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("last_mac_addr", account);
    }

    public String getLastLoginRegion() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("last_login_region");
    }

    public void setLastLoginRegion(String account) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("last_login_region", account);
    }

    /**
     * Key "SessionNo" is the same one fillRequestParams forwards on its non-institution path.
     */
    public String getSessionNo() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("SessionNo");
    }

    public void setSessionNo(String sessionNo) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("SessionNo", sessionNo);
    }

    /**
     * l_op_code has no getter here; it is readable only through getInfoMap.
     */
    public void setLOpCode(String value) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("l_op_code", value);
    }

    public String getLLoginData() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("l_login_data");
    }

    public void setLLoginData(String data) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("l_login_data", data);
    }

    public String getLLoginSession() {
        if (infoMap == null) {
            return null;
        }
        return infoMap.get("l_login_session");
    }

    public void setLLoginSession(String r_value) {
        if (infoMap == null) {
            infoMap = new HashMap();
        }
        infoMap.put("l_login_session", r_value);
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Returns false when no extras exist yet, without creating the map.
     */
    public Boolean hasExtra(String key) {
        if (extras == null) {
            return false;
        }
        return extras.containsKey(key);
    }

    public void putExtraIfAbsent(String key, String value) {
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        if (!extras.containsKey(key)) {
            extras.put(key, value);
        }
    }

    /**
     * Returns "" both for a missing key and when no extras exist, but a key stored with a null
     * value returns null.
     */
    public String getExtra(String key) {
        if(extras == null){
            return "";
        }
        if(extras.containsKey(key)){
            return extras.get(key);
        }else{
            return "";
        }
    }

    /**
     * Sent as trade_session on the institution-connection path of fillRequestParams.
     */
    public String getTradeSession() {
        return tradeSession;
    }

    public void setTradeSession(String tradeSession) {
        this.tradeSession = tradeSession;
    }

    /**
     * isSessionExpired measures idle time from the moment of this call.
     */
    public void markActive() {
        lastActiveTime = System.currentTimeMillis();
    }

    /**
     * Expired after more than 1,500,000 ms (25 minutes) since markActive. Example: active at t and
     * checked at t + 1,500,001 ms gives true, while exactly 1,500,000 ms gives false. If
     * markActive was never called, lastActiveTime is 0, so the check returns true.
     */
    public boolean isSessionExpired() {
        long millis = System.currentTimeMillis();
        if ((millis - lastActiveTime) > 1500000L) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setPendingNotice(String notice) {
        pendingNotice = notice;
    }

    public String getPendingNotice() {
        return pendingNotice;
    }

    /**
     * Null unless setMultiAccount(true) was called.
     */
    public List<UserSession> getUserList() {
        return userList;
    }

    /**
     * Appends the session unless an equivalent one (as defined by indexOfUser) is already listed;
     * setCurrent makes the given object current in both cases. No-op when userList or user is
     * null.
     */
    public void addUser(UserSession user, boolean setCurrent) {
        if ((userList == null) || (user == null)) {
            return;
        }
        int index = indexOfUser(user);
        if (index == -1) {
            userList.add(user);
            if (setCurrent) {
                setCurrentUser(user);
            }
        }
        else if (setCurrent) {
            setCurrentUser(user);
        }
    }

    public UserSession getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserSession user) {
        currentUser = user;
    }

    /**
     * Two sessions match when fund account, account content, trade type and input content are all
     * equal. Listed sessions must have these fields and a trade account set, since equals is
     * called on them directly.
     */
    private int indexOfUser(UserSession user) {
        if ((userList == null) || (user == null)) {
            return -1;
        }
        for (int i = 0; i < userList.size(); i++) {
            UserSession existing = userList.get(i);
            if ((existing.getFundAccount().equals(user.getFundAccount())) && (existing.getAccountContent().equals(user.getAccountContent())) && (existing.getTradeAccount().getTradeType().equals(user.getTradeAccount().getTradeType())) && (existing.getTradeAccount().getInputContent().equals(user.getTradeAccount().getInputContent()))) {
                return i;
            }
        }
        return -1;
    }

    public synchronized Boolean hasCurrentUser() {
        return (currentUser != null);
    }

    /**
     * Drops the current session and makes the last remaining one current; when none remain it
     * cancels the shared inactivity timer. Returns early, with no broadcast, when userList is
     * null.
     */
    public void removeCurrentUser() {
        if (userList == null) {
            return;
        }
        userList.remove(currentUser);
        currentUser = null;
        // The last element is the most recently appended session still listed.
        if (userList.size() != 0) {
            currentUser = userList.get(userList.size() - 1);
        }
        else {
            InactivityTimer.getInstance().cancel();
        }
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // for that action receive it.
        LocalBroadcastManager.getInstance(WinnerApplication.getInstance()).sendBroadcast(new Intent("com.example.app.local.trade_exit"));
    }

    /**
     * Logging out is the same operation as removeCurrentUser on this container.
     */
    public void logout() {
        removeCurrentUser();
    }

    /**
     * Fills login fields into an outgoing request, choosing between two field sets by the broker
     * parameter for the trade account's broker id. tradeAccount must be set, and on the second
     * path infoMap must exist, because getInfoMap().get is called directly.
     */
    public void fillRequestParams(BusiPacket packet) {
        BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(getTradeAccount().getBrokerId());
        // This path sends fixed institution and certificate ids, the trade session and the
        // broker's comp id; no login fields are taken from infoMap.
        if (brokerParam.isItnConn()) {
            packet.setParam("inst_id", "YOUR_INST_ID");
            packet.setParam("cert_id", "YOUR_CERT_ID");
            packet.setParam("trade_session", getTradeSession());
            packet.setObjectParam("71", brokerParam.getCompId());
            // Broker type "9" additionally gets a three-element object param under "48".
            if (getTradeAccount().getBrokerType().equals("9")) {
                packet.setObjectParam("48", new String[]{"", "", "0"});
            }
        }
        else {
            // Fund account and password are filled only when the packet lacks them, so a caller
            // can send other values; every field below is always overwritten.
            if (TextUtils.isEmpty(packet.getParam("fund_account"))) {
                packet.setParam("fund_account", getFundAccount());
            }
            if (TextUtils.isEmpty(packet.getParam("password"))) {
                packet.setParam("password", getPassword());
            }
            // These user-code, session and user-param values come straight from infoMap under
            // their raw keys; an absent key passes null to setParam.
            packet.setParam("UserCode", getInfoMap().get("UserCode"));
            packet.setParam("SessionNo", getInfoMap().get("SessionNo"));
            packet.setParam("branch_no", getBranchNo());
            packet.setParam("op_branch_no", getOpBranchNo());
            packet.setParam("client_id", getClientId());
            packet.setParam("UserParam1", getInfoMap().get("UserParam1"));
            packet.setParam("UserParam2", getInfoMap().get("UserParam2"));
            packet.setParam("UserParam3", getInfoMap().get("UserParam3"));
            packet.setParam("entrust_safety", getTradeAccount().getSafe());
            packet.setParam("op_entrust_way", brokerParam.getEntrustWay());
            // The MAC address and device id come from the shared device helper, not from infoMap.
            DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
            packet.setParam("mac_addr", deviceInfo.getMac());
            packet.setParam("disk_serial_id", deviceInfo.getDeviceId());
            packet.setParam("client_ver", WinnerApplication.getInstance().getVersionName());
            // These three fields are always sent as empty strings.
            packet.setParam("internal_ip", "");
            packet.setParam("cpuid", "");
            packet.setParam("safety_info", "");
            // op_station comes from the "mobile" client preference, not from the value
            // setOpStation stores.
            packet.setParam("op_station", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("mobile"));
        }
    }

    /**
     * Pair of stock account (key) and holder name (value) stored in entryMap; as a non-static
     * inner class, each instance holds a reference to its enclosing UserSession.
     */
    public class AccountEntry {
        private String key;
        private String value;

        public AccountEntry(String value1, String value2) {
            key = value1;
            value = value2;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Keys into infoMap and request packets; some constants share a value, such as CORP_VALID_FLAG
     * with CORP_VALID_FLAG_KEY, and STATUS_ON with ALT_STATUS_ON.
     */
    public static final String CORP_VALID_FLAG = "corp_valid_flag";
    public static final String CLIENT_RISK_LEVEL = "client_risklevel";
    public static final String VALID_FLAG = "valid_flag";
    public static final String OP_STATUS = "op_status";
    public static final String USER_TOKEN = "user_token";
    public static final String SAFETY = "safety";
    public static final String SAFETY_PWD = "safetypwd";
    public static final String ACCOUNT_CODE = "accountcode";
    public static final String TERMINAL_WAY = "terminal_way";
    public static final String TERMINAL_OS = "terminal_os";
    public static final String IMEI_CODE = "imei_code";
    public static final String MACHINE_CODE = "machine_code";
    /**
     * Market codes accepted by getOptions, getOptionNames and getOptionLabels.
     */
    public static final int MARKET_SH = 1;
    public static final int MARKET_SZ = 2;
    public static final String CORP_VALID_FLAG_KEY = "corp_valid_flag";
    public static final String STATUS_ON = "1";
    public static final String STATUS_OFF = "0";
    public static final String STATUS_PENDING = "2";
    public static final String PASSWORD = "password";
    public static final String OP_ENTRUST_WAY = "op_entrust_way";
    public static final String ENTRUST_WAY = "entrust_way";
    public static final String BRANCH_NO = "branch_no";
    public static final String OP_BRANCH_NO = "op_branch_no";
    public static final String LOGIN_DATE = "login_date";
    public static final String ACCOUNT_CONTENT = "account_content";
    public static final String ENTRUST_SAFETY = "entrust_safety";
    public static final String CLIENT_ID = "client_id";
    public static final String WEB_CLIENT_ID = "web_client_id";
    public static final String USER_CODE = "UserCode";
    public static final String SESSION_NO = "SessionNo";
    public static final String LOGON_SESSION = "logon_session";
    public static final String LOGON_TOKEN = "logon_token";
    public static final String OP_STATION = "op_station";
    public static final String INIT_DATE = "init_date";
    public static final String CLIENT_VER = "client_ver";
    public static final String INTERNAL_IP = "internal_ip";
    public static final String CPU_ID = "cpuid";
    public static final String SAFETY_INFO = "safety_info";
    public static final String MAC_ADDR = "mac_addr";
    public static final String DISK_SERIAL_ID = "disk_serial_id";
    public static final String CORP_RISK_LEVEL = "corp_risk_level";
    public static final String CORP_RISK_LEVEL_NAME = "corp_risklevel_name";
    public static final String CORP_END_DATE = "corp_end_date";
    public static final String USER_RESERVE_MESSAGE = "user_reserve_mesg";
    public static final String LAST_OP_IP = "last_op_ip";
    public static final String LAST_MAC_ADDR = "last_mac_addr";
    public static final String LAST_LOGIN_REGION = "last_login_region";
    public static final String FUND_ACCOUNT = "fund_account";
    public static final String L_OP_CODE = "l_op_code";
    public static final String L_LOGIN_DATA = "l_login_data";
    public static final String L_LOGIN_SESSION = "l_login_session";
    public static final String L_WORKGROUP_ID = "l_workgroup_id";
    public static final String L_FUND_ID = "L_FUND_ID";
    public static final String INPUT_CONTENT = "input_content";
    public static final String CLIENT_RIGHTS = "client_rights";
    public static final String CONTENT_TYPE = "content_type";
    public static final String FUND_ACCOUNT_COMM = "fund_account_comm";
    public static final String FUND_ACCOUNT_OPT = "fund_account_opt";
    public static final String FUTU_ACCOUNT_COMM = "futu_account_comm";
    public static final String CLIENT_NAME = "client_name";
    public static final String CLIENT_RISK_LEVEL_NAME = "client_risklevel_name";
    public static final String LOCAL_NOTICE_TEXT = "用户基金风险等级数据已在本地";
    public static final String ETC_CONVENTION_RIGHTS = "etcconvention_rights";
    public static final String FUND_RULES_STATUS = "fund_rules_status";
    public static final String ALT_STATUS_ON = "1";
    public static final String ALT_STATUS_OFF = "0";
    public static final String IS_CHOICE = "is_choice";
    public static final String OPTION_2_ALT = "2";
    public static final String OPTION_0 = "0";
    public static final String OPTION_3 = "3";
    public static final String OPTION_2 = "2";
    public static final String OPTION_1 = "1";
    /**
     * Keys that fillRequestParams copies from infoMap into the request.
     */
    public static final String USER_PARAM_3 = "UserParam3";
    public static final String USER_PARAM_2 = "UserParam2";
    public static final String USER_PARAM_1 = "UserParam1";
}
