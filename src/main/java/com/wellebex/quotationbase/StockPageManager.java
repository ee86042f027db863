/*
 * Opens quote pages. openStockPage sends a block to the block-stocks page and any other non-null
 * stock to the stock detail page, both by GMU URL with the same JSON of code, type and name.
 * forward opens a named page through HybridCore. Before that it checks the name against
 * sNeedAuthPages and requires login for listed names, then adds slide-in and slide-out animation
 * ids to the intent extras.
 */
package com.wellebex.quotationbase;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供页面跳转的方法，可以进行登录验证
 */
public class StockPageManager {

    public static final String STOCK_DETAIL = "stock_detail";
    public static final String BLOCK_LIST = "block_list";
    public static final String STOCK_EDITSTOCK = "stock_edit_stock";
    public static final String STOCK_LANDSCAPE = "stock_landscape";
    public static final String RANK_PAGE = "rank_page";
    public static final String STOCK_BLOCK = "stock_block";
    public static final String STOCK_FUTURE = "stock_future";


    /**
     * Names here are compared exactly against activityName. The array is empty, so isNeedAuth
     * returns false for every name.
     */
    private static String[] sNeedAuthPages = new String[]{};

    //判断该页面是否需要加入登录判断
    static boolean isNeedAuth(String activityName) {
        boolean result = false;
        if (!TextUtils.isEmpty(activityName)) {
            for (int i = 0; i < sNeedAuthPages.length; i++) {
                if (sNeedAuthPages[i].equals(activityName)) {
                    result = true;
                    return result;
                }
            }
        }
        return result;
    }

    public static void openStockPage(Activity activity, Stock stock, Intent intent) {
        // isBlock receives the stock before any null check. The else-if below only skips a null
        // stock that isBlock rejects.
        if (QWQuoteBase.isBlock(stock)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("stockCode", stock.getStockCode());
                jsonObject.put("stocktype", stock.getCodeType());
                jsonObject.put("stockName", stock.getStockName());
            } catch (JSONException e) {
                // A failed put is only printed, and the page still opens with whatever fields were
                // set before the failure.
                e.printStackTrace();
            }
            GmuManager.getInstance().openGmu(activity, "gmu://blockstocks", jsonObject, null);
        } else if (stock != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("stockCode", stock.getStockCode());
                jsonObject.put("stocktype", stock.getCodeType());
                jsonObject.put("stockName", stock.getStockName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GmuManager.getInstance().openGmu(activity, "gmu://" + STOCK_DETAIL, jsonObject, null);
        }
    }

    /**
     * 跳转到行情的其他页面，需要登录验证的页面在未登录时不跳转
     *
     * @param activityName 跳转的页面名称
     * @param intent       携带的参数，为null时新建
     */
    public static void forward(Activity context, String activityName, Intent intent) {
        // A new Intent is created so the animation extras always have a place to go.
        if (intent == null) {
            intent = new Intent();
        }
        // A null context makes the whole call do nothing.
        if (context != null) {
            boolean isNeedAuth = false;
            isNeedAuth = isNeedAuth(activityName);
            if (isNeedAuth) {
                //该页面未登录，存储意图，不跳转
                if (!AppConfig.checkLoginAuth(context)) {
                    // If the user is not logged in, the method returns before the animation extras
                    // are added and before the page opens.
                    Intent saveIntent = new Intent();
                    saveIntent.putExtra("qii_key_activity_intent", intent);
                    return;
                }
            }

            int anim_in = R.anim.hlqb_slide_in_right;
            int anim_out = R.anim.hlqb_slide_out_left;
            intent.putExtra("hl_key_anim_in", anim_in);
            intent.putExtra("hl_key_anim_out", anim_out);
            // Only the extras reach HybridCore, so the action, data and flags of the caller's
            // intent are not passed on.
            HybridCore.getInstance().openPage(activityName, null, intent.getExtras());
        }
    }

}
