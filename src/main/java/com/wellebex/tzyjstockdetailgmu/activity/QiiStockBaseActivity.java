/*
 * Base activity for quote screens that fetch information over HTTP on a background thread.
 * Subclasses supply the query map through getRequestHashmapParam, or getRequestHashmapParam_Info
 * for QiiQuoteStockActivity, and receive the response body in parserInfoResponse. InfoRequestTask
 * ties these together: it calls sendInfomationRequest in doInBackground and passes the resulting
 * string to parserInfoResponse in onPostExecute. Messages posted to mHandler are forwarded to the
 * handleMessageDo hook.
 */
package com.wellebex.tzyjstockdetailgmu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpRequestManager;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.quotationbase.datacenter.ConnectionManager;

import java.util.HashMap;
import java.util.Map;

public abstract class QiiStockBaseActivity extends GMUBaseActivity {

    public Context mContext;
    private Activity mAct;
    protected String mRequestFuncNum;
    private HashMap<String, Object> mRequestMapParam;
    /**
     * Calls the overridable handleMessageDo after the default handling, so subclasses override
     * handleMessageDo rather than the handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMessageDo(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public static String getGMUName() {
        return "";
    }

    protected void handleMessageDo(Message msg) {
    }

    /**
     * Returns this activity unless InfoRequestTask has already stored the activity it was given.
     */
    public Activity getmAct() {
        if (mAct == null) {
            this.mAct = this;
        }
        return mAct;
    }

    public void parserInfoResponse(String response, boolean posted) {

    }

    public String sendRequest(Activity act, int splitePage,
                              int sortType, String requestType) {
        String url = AppConfig.QII_SERVER_ROOT + "service";
        mRequestMapParam = getRequestHashmapParam();
        mRequestMapParam.put("pageid", "" + splitePage);
        mRequestMapParam.put("count", ""
                + sortType);
        return "";
    }

    public HashMap<String, Object> getRequestHashmapParam() {
        return null;
    }

    public HashMap<String, Object> getRequestHashmapParam_Info() {
        return null;
    }

    /**
     * QiiQuoteStockActivity instances use the _Info map and every other subclass uses the regular
     * one. The map is turned into a query string and sent as a GET with the connection manager's
     * authorization value; this runs on the task's background thread.
     */
    public String sendInfomationRequest(Activity act, String url) {
        if (act instanceof QiiQuoteStockActivity) {
            mRequestMapParam = getRequestHashmapParam_Info();
        } else {
            mRequestMapParam = getRequestHashmapParam();
        }
        return HttpRequestManager.sendGet(url,
                buildRequestParam(mRequestMapParam),
                ConnectionManager.AC_AUTHORIZATION);
    }

    /**
     * Joins entries as key=value pairs separated by &, in HashMap iteration order; for example,
     * {page_no=1, filter=content} gives page_no=1&filter=content. A null or empty map yields an
     * empty string.
     */
    private String buildRequestParam(HashMap<String, Object> paramMap) {
        String param = "";
        if (paramMap != null) {
            String key;
            Object value;
            for (Map.Entry<String, Object> setEntry : paramMap.entrySet()) {
                key = setEntry.getKey();
                value = setEntry.getValue();
                param = param + key + "=" + value + "&";
            }

            // Drops the trailing & left by the loop.
            if (!TextUtils.isEmpty(param) && param.contains("&")) {
                param = param.substring(0, param.lastIndexOf("&"));
            }
        }
        return param;
    }

    /**
     * Declared as an inner class so it can call the enclosing activity's request and parse
     * methods; onPostExecute runs on the UI thread, so parserInfoResponse may touch views.
     */
    public class InfoRequestTask extends AsyncTask<Object, Object, Object> {
        private Context context;

        public InfoRequestTask() {

        }

        public InfoRequestTask(Context context) {
            this.context = context;
        }

        private String requestType = "";
        private int pageId = 0;
        private int pageCount = 0;
        private String url = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (context != null) {

            }
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Object doInBackground(Object... params) {
            Object result = null;
            mAct = (Activity) params[0];
            requestType = (String) params[1];
            if (TextUtils.isEmpty(requestType)) {
                return result;
            }
            if (requestType.equals("getInfomation")) {
                pageId = (Integer) params[2];
                pageCount = (Integer) params[3];
                url = (String) params[4];
                result = sendInfomationRequest(mAct, url);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Null results, such as those from an empty or unknown request type, are dropped
            // without calling the parser.
            super.onPostExecute(result);

            if (TextUtils.isEmpty(requestType)) {
                return;
            }
            if (result == null) {
                return;
            }

            if (requestType.equals("getInfomation")) {
                parserInfoResponse((String) result, true);
            }
        }
    }

}
