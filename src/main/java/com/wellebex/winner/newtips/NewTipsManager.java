/*
 * Loads the tip definitions once, in the singleton's constructor, from the JSON asset
 * newtips/news, and answers per-tip lookups from that object. A named entry can give a type, an
 * images array whose items carry an image file name and an optional click rectangle, a point flag
 * and a close text color. Whether a tip or its point was already shown is kept in AppConfig2 under
 * keys that begin with the app version code. Each new version code therefore starts with unset
 * keys, which the getters read as true. Lookups return null or -1 when the asset, the entry or the
 * field is missing or malformed.
 */
package com.wellebex.winner.newtips;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.AppConfig2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 新手提示
 * </pre>
 */
public class NewTipsManager {

    /**
     * Created lazily by getInstance with a check, a lock on lock, and a second check, so
     * concurrent first callers end up sharing one instance.
     */
    private static NewTipsManager instance;
    private static Object lock = new Object();

    private AppConfig2 config = WinnerApplication.getInstance().getAppManager().getAppConfig();
    /**
     * Null when the asset could not be read or parsed; every lookup then falls back to its
     * not-found value.
     */
    private JSONObject tips;

    public static NewTipsManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NewTipsManager();
                }
            }
        }
        return instance;
    }

    public NewTipsManager() {
        try {
            AssetManager am = WinnerApplication.getInstance().getAssets();
            InputStream in = am.open("newtips/news");
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined with nothing between them, which
            // JSON text does not need.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            isr.close();
            in.close();
            tips = new JSONObject(sb.toString());
        } catch (Exception e) {
            tips = null;
        }
    }

    private boolean hasConfig(String name) {
        return tips != null ? tips.has(name) : false;
    }

    /**
     * The version-code prefix keeps flags per app version; version 12 with name guide and key
     * image gives 12_guide_image.
     */
    private String buildKey(String name, String key) {
        return new StringBuffer().append(WinnerApplication.getInstance().getVersionCode()).append("_").append(name).append("_").append(key).toString();
    }

    private JSONObject getTipConfig(String name) {
        if (hasConfig(name)) {
            try {
                return tips.getJSONObject(name);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Returns -1 once markShown has stored false for the image key, or when the entry or its int
     * type is missing; an unset key reads as true.
     */
    public int getTipType(String name) {
        boolean imageShow = config.getBooleanOr(buildKey(name, "image"), true);
        if (imageShow) {
            JSONObject json = getTipConfig(name);
            if (json != null) {
                try {
                    return json.getInt("type");
                } catch (JSONException e) {
                }
            }
        }
        return -1;
    }

    /**
     * Turns each item's image name into an asset URL under the newtips asset folder; one bad item
     * makes the whole result null, and an empty array gives an empty list.
     */
    public List<String> getImages(String name) {
        JSONObject json = getTipConfig(name);
        if (json != null) {
            try {
                JSONArray array = json.getJSONArray("images");
                List<String> images = new ArrayList<String>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject image = array.getJSONObject(i);
                    String str = "file:///android_asset/newtips/" + image.getString("image");
                    images.add(str);
                }
                return images;
            } catch (JSONException e) {
            }
        }
        return null;
    }

    public Map<String, RectF> getClickRects(String name) {
        // The stored screen size serves only as a gate: when either dimension is 0 the method
        // returns null, and the values are not used further.
        int screenWidth = WinnerApplication.getInstance().getAppManager().getSettingsStore().getInt("screen_width", 0);
        int screenHeight = WinnerApplication.getInstance().getAppManager().getSettingsStore().getInt("screen_height", 0);
        if (screenWidth != 0 && screenHeight != 0) {
            JSONObject json = getTipConfig(name);
            if (json != null) {
                try {
                    JSONArray array = json.getJSONArray("images");
                    Map<String, RectF> result = new HashMap<String, RectF>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject image = array.getJSONObject(i);
                        String click = image.getString("click");
                        // Items without a click value are skipped, so the map holds only clickable
                        // images.
                        if (TextUtils.isEmpty(click)) {
                            continue;
                        }
                        String[] clickStrs = click.split(",");
                        // The click value must be exactly four comma-separated parts, read as
                        // left, top, right and bottom.
                        if (clickStrs.length != 4) {
                            continue;
                        }
                        // A part that does not parse becomes -1 and the item is skipped, and a
                        // literal -1 coordinate is skipped the same way; 10,20,110,60 gives
                        // RectF(10, 20, 110, 60).
                        float left = WinnerUtils.parseFloatOrDefault(clickStrs[0], -1f);
                        float top = WinnerUtils.parseFloatOrDefault(clickStrs[1], -1f);
                        float right = WinnerUtils.parseFloatOrDefault(clickStrs[2], -1f);
                        float bottom = WinnerUtils.parseFloatOrDefault(clickStrs[3], -1f);
                        if (left == -1 || top == -1 || right == -1 || bottom == -1) {
                            continue;
                        }
                        RectF r = new RectF(left, top, right, bottom);
                        // Keyed by the same asset URL that getImages builds, so a caller can match
                        // a rectangle to the page showing that image.
                        String str = "file:///android_asset/newtips/" + image.getString("image");
                        result.put(str, r);
                    }
                    return result;
                } catch (JSONException e) {
                }
            }
        }
        return null;
    }

    /**
     * Stores the string false, which getTipType reads back through getBooleanOr, so the tip is not
     * offered again under this version code.
     */
    public void markShown(String name) {
        config.setString(buildKey(name, "image"), "false");
        /** 只要图片展示过了，红点就不应该展示了 */
        config.setString(buildKey(name, "point"), "false");
    }

    public boolean shouldShowPoint(String name) {
        boolean point = config.getBooleanOr(buildKey(name, "point"), true);
        if (point) {
            JSONObject json = getTipConfig(name);
            if (json != null) {
                // Any point key in the entry, whatever its value, turns the point off; with no
                // entry, the stored flag alone decides.
                point = !json.has("point");
            }
        }
        return point;
    }

    public void markPointShown(String name) {
        config.setString(buildKey(name, "point"), "false");
    }

    /**
     * Returns -1 when the entry lacks close_text_color or when Color.parseColor rejects the
     * string.
     */
    public int getCloseTextColor(String name) {
        JSONObject json = getTipConfig(name);
        if (json != null && json.has("close_text_color")) {
            try {
                return Color.parseColor(json.getString("close_text_color"));
            } catch (JSONException | IllegalArgumentException e) {}
        }
        return -1;
    }

}
