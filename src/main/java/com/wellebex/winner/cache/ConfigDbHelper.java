/*
 * Stores configuration as key rows in one SQLite table, each row holding an imported default in
 * the local column and an override in the user column. Keys and values go through
 * PushStringHelper.encode before every write and every key lookup, so queries match the stored
 * form. importProperties and importFromPacket bulk-load entries inside a transaction, and putValue
 * writes single overrides. getValue and findMatching read entries back, with the user column
 * taking precedence over local. All methods share the one writable database opened in the
 * constructor, which close releases.
 */
package com.wellebex.winner.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.macs.ConfigPacket;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.CursorWrapper;
import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.WinnerLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class ConfigDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "winner";
    public static final String TABLE_NAME = "config";

    public static final String COLUMN_KEY = "key";
    /**
     * Holds the value written by the imports; putValue never writes it.
     */
    public static final String COLUMN_LOCAL = "local";
    /**
     * Override column; when it is non-null it wins over local in getValue and findMatching.
     */
    public static final String COLUMN_USER = "user";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (" + COLUMN_KEY + " TEXT PRIMARY KEY,"
            + COLUMN_LOCAL + " TEXT," + COLUMN_USER + " TEXT)";

    private static final String[] VALUE_COLUMNS = {COLUMN_LOCAL, COLUMN_USER};
    private static final String DEBUG_PROPERTY = "android_debug";

    private SQLiteDatabase database;

    /**
     * Opening the writable database here runs onCreate on first use, so every later method can
     * assume the table exists.
     */
    public ConfigDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
        database = getWritableDatabase();
        database.setLocale(Locale.CHINESE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Only reapplies the IF NOT EXISTS create, so existing rows are kept unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public void importProperties(Properties props) {

        if (props == null) {
            return;
        }
        // The stored version is read from the local column (index 0); a missing row or an
        // unparsable value leaves -1.
        CursorWrapper cursor = new CursorWrapper(database.query(TABLE_NAME, VALUE_COLUMNS, COLUMN_KEY + "=?",
                new String[]{PushStringHelper.encode("version")}, null, null, null));

        int currentVersion = -1;
        if (cursor.moveToFirst()) {
            String nullBytesStr = cursor.getString(0);
            currentVersion = WinnerUtils.parseIntOrDefault(nullBytesStr, -1);
        }
        cursor.close();

        // Import is skipped only when both versions parse and the incoming one is not newer. A
        // stored 5 with an incoming 5 returns here, while an incoming 6 or a missing version goes
        // on to import.
        if (currentVersion != -1) {
            int newVersion = WinnerUtils.parseIntOrDefault(props.getProperty("version"), -1);
            if (newVersion != -1 && newVersion <= currentVersion) {
                return;
            }
        }
        String debugProperty = props.getProperty(DEBUG_PROPERTY);
        List<TypeName> typeNames = new ArrayList<TypeName>();
        database.beginTransaction();

        for (Object keyObj : props.keySet()) {
            try {
                String key = (String) keyObj;
                if (key.equals(DEBUG_PROPERTY)) {
                    continue;
                }
                String local = props.getProperty(key);
                // Properties 以 ISO-8859-1 读入, 转回 UTF-8
                local = new String(local.getBytes("ISO-8859-1"), "utf-8");
                String user;
                // The version row gets "0" as its user value, while the check above reads only its
                // local column.
                if (key.equals("version")) {
                    user = "0";
                } else {
                    user = local;
                }
                // A key such as "name.X", where X is the android_debug value, is not stored
                // itself. The part before the first dot becomes a key whose value is applied after
                // the loop. With no android_debug entry, the suffix compared is ".null".
                if (key.endsWith("." + debugProperty)) {
                    String name = key.substring(0, key
                            .indexOf("."));
                    if (!name.equals("version")) {
                        typeNames.add(new TypeName(name, local));
                    }
                } else {
                    // Existing rows are updated with both columns, so an import replaces any
                    // override that putValue had stored for that key.
                    cursor = new CursorWrapper(database.query(TABLE_NAME, VALUE_COLUMNS, COLUMN_KEY
                            + "=?", new String[]{PushStringHelper.encode(key)}, null, null, null));
                    if (cursor.getCount() > 0) {
                        updateEntry(key, local, user);
                    } else {
                        insertEntry(key, local, user);
                    }
                }
            } catch (Exception ep) {
                // 跳过无法处理的配置项
            } finally {
                // Closes the most recent cursor even when decoding or the query throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Applied after every plain key, so these values overwrite a plain entry of the same name
        // whatever order the Properties set iterates in. The value goes to both columns.
        if (typeNames.size() > 0) {
            for (TypeName typeName : typeNames) {
                cursor = new CursorWrapper(database.query(TABLE_NAME, VALUE_COLUMNS, COLUMN_KEY + "=?",
                        new String[]{PushStringHelper.encode(typeName.getType())}, null, null, null));
                if (cursor.getCount() > 0) {
                    updateEntry(typeName.getType(),
                            typeName.getName(), typeName.getName());
                } else {
                    insertEntry(typeName.getType(),
                            typeName.getName(), typeName.getName());
                }

                cursor.close();
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * True when at least one row matched the encoded key.
     */
    private boolean updateEntry(String key, String local, String user) {

        return database.update(TABLE_NAME, buildValues(key, local, user),
                COLUMN_KEY + "=?", new String[]{PushStringHelper.encode(key)}) > 0;
    }

    /**
     * insert returns the new row id, or -1 on failure, so only a positive id counts as success.
     */
    private boolean insertEntry(String key, String local, String user) {
        return database.insert(TABLE_NAME, COLUMN_KEY, buildValues(key, local, user)) > 0;
    }

    /**
     * Returns the user column when set, otherwise local. Returns "" when the key is absent or both
     * columns are null. The stored string is returned as read.
     */
    public String getValue(String key) {

        CursorWrapper cursor = new CursorWrapper(database.query(true, TABLE_NAME,
                VALUE_COLUMNS, COLUMN_KEY + "=?", new String[]{PushStringHelper.encode(
                key)}, null, null, null, null));
        String result;
        if (cursor.moveToFirst()) {
            result = cursor.getString(1);
            if (result == null) {
                result = cursor.getString(0);
            }
        } else {
            result = "";
        }
        cursor.close();
        if (result == null) {
            result = "";
        }

        return result;
    }

    /**
     * Writes only the user column: local is passed as null, which buildValues omits. An update
     * therefore keeps the imported default, and a new row gets a null local.
     */
    public boolean putValue(String key, String value) {
        WinnerLog.logVerbose(String.format("Key:%s  Value:%s", key, value));
        boolean exists = false;
        CursorWrapper cursor = new CursorWrapper(database.query(TABLE_NAME, VALUE_COLUMNS, COLUMN_KEY + "=?",
                new String[]{PushStringHelper.encode(key)}, null, null, null));
        if (cursor.getCount() > 0) {
            exists = true;
        }
        cursor.close();
        // Existence is checked first because insert on an existing primary key fails instead of
        // replacing the row.
        return exists ? updateEntry(key, null, value) : insertEntry(key,
                null, value);
    }

    /**
     * A leading '%' selects suffix matching and a trailing one selects prefix matching, with the
     * matched part stripped from the returned key; otherwise the key must equal category. The
     * leading check wins, so only one '%' is removed, and an empty category throws at charAt(0).
     */
    public List<TypeName> findMatching(String category) {
        int matchingType = -1;
        List<TypeName> list = new ArrayList<TypeName>();
        if (category.charAt(0) == '%') {
            matchingType = 0;
            category = category.substring(1);
        } else if (category.charAt(category.length() - 1) == '%') {
            matchingType = 1;
            category = category.substring(0, category.length() - 1);
        }

        // Every row is read and filtered in Java rather than by a LIKE clause.
        CursorWrapper cursor = new CursorWrapper(database.query(true, TABLE_NAME,
                new String[]{COLUMN_KEY, COLUMN_LOCAL, COLUMN_USER}, null, null,
                null, null, null, null));

        while (cursor.moveToNext()) {
            String key = cursor.getString(0);
            boolean needAdd = false;
            String filteredKey = null;
            // Example: category "%.color" keeps key "quote.color" as "quote", and "quote.%" keeps
            // it as "color".
            if (matchingType == 0) {
                if (key.endsWith(category)) {
                    needAdd = true;
                    filteredKey = key.substring(0, key.length()
                            - category.length());
                }
            } else if (matchingType == 1) {
                if (key.startsWith(category)) {
                    needAdd = true;
                    filteredKey = key.substring(category.length());
                }
            } else if (key.equals(category)) {
                needAdd = true;
                filteredKey = key;
            }
            // The value follows the same precedence as getValue: user column (index 2) first, then
            // local, which may itself be null.
            if (needAdd) {
                String value = cursor.getString(2);
                if (value == null) {
                    value = cursor.getString(1);
                }
                list.add(new TypeName(filteredKey, value));
            }
        }
        cursor.close();

        return list;
    }

    /**
     * Closes the database opened in the constructor; the shared field is not reopened afterwards.
     */
    @Override
    public void close() {
        database.close();
    }

    /**
     * A null local or user is left out of the values, so an update leaves that column untouched
     * and an insert leaves it null.
     */
    private ContentValues buildValues(String key, String local, String user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, PushStringHelper.encode(key));
        if (local != null) {
            values.put(COLUMN_LOCAL, PushStringHelper.encode(local));
        }

        if (user != null) {
            values.put(COLUMN_USER, PushStringHelper.encode(user));
        }
        return values;
    }

    public void importFromPacket(ConfigPacket packet) {

        if (packet != null) {
            // The success flag is set only after all rows are written. If any row throws,
            // endTransaction in the finally discards the writes made so far.
            database.beginTransaction();
            try {

            // Resets the packet cursor so nextRow visits every row from the start.
            packet.beforeFirst();
            String service = WinnerApplication.getInstance().getServiceManager().getAppType();
            // Rows are handled by config type when the app type is empty or "stock". Any other app
            // type keeps only rows prefixed by that type.
            boolean isServiceLoaded = true;
            if (!TextUtils.isEmpty(service)) {
                if (!service.equals("stock")) {
                    isServiceLoaded = false;
                }
            }
            while (packet.nextRow()) {
                String value;
                String key = packet.getConfigKey();

                if (isServiceLoaded) {

                    // Type 1 stores the config value under its key. Type 3 stores the request
                    // value under "req_" plus the key, except "version_req", which keeps its
                    // config value. Other types are ignored.
                    if (packet.getConfigType() == 1) {
                        value = packet.getConfigValue();
                        putValue(key, value);
                    } else if (packet.getConfigType() == 3) {
                        if (key.equals("version_req")) {
                            value = packet.getConfigValue();
                            putValue(key, value);
                        } else {
                            value = packet.getRequestValue();
                            putValue("req_" + key, value);
                        }
                    }
                } else {
                    // Example: app type "fund" turns key "fund.home" into "home"; keys with other
                    // prefixes are dropped.
                    if (key.startsWith(service + ".")) {
                        value = packet.getConfigValue();
                        String sKey = key.substring(service.length() + 1);
                        putValue(sKey, value);
                    }
                }
            }
            database.setTransactionSuccessful();
            } finally {
            database.endTransaction();
            }
        }

    }
}
