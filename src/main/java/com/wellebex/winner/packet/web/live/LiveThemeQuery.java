/*
 * Requests the themes of a live room, paged by start and limit, and builds a list of LiveTheme
 * objects from the reply's "data" array.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveThemeQuery extends LiveRequest {

    private List<LiveTheme> themes;

    public LiveThemeQuery() {
        super("812008");
        setRawBody("live812008");
    }

    public LiveThemeQuery(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
        // Unlike the talk queries, this uses the strict JSONObject getters, so a missing array or
        // field is left to their handling; they are declared to throw JSONException.
        JSONArray themeList = data.getJSONArray("data");
        for (int i = 0; i < themeList.length(); i++) {
            JSONObject themeObject = themeList.getJSONObject(i);
            LiveTheme theme = new LiveTheme();
            theme.setCreateDatetime(themeObject.getString("create_datetime"));
            theme.setLiveId(themeObject.getString("live_id"));
            theme.setTheme(themeObject.getString("theme"));
            theme.setThemeId(themeObject.getString("theme_id"));
            // The list is created lazily, so an empty array leaves themes null, and a second parse
            // on the same object appends to it.
            if (themes == null) {
                themes = new ArrayList<LiveTheme>();
            }
            themes.add(theme);
        }
    }

    public void setLiveId(String liveId) {
        addParam("live_id", liveId);
    }

    public void setStart(String start) {
        addParam("start", start);
    }

    public void setLimit(String limit) {
        addParam("limit", limit);
    }

    /**
     * Null until at least one theme has been parsed.
     */
    public List<LiveTheme> getThemes() {
        return themes;
    }
}
