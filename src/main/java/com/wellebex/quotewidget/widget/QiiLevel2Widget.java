/*
 * Shows a Level-2 quote panel whose content depends on the user's login and access state. At first
 * it inflates a prompt area, and changeLevel2WidgetShow fills that area with text and buttons for
 * the given status code. Clicks are passed to the host through the ILevel2Widget callback set with
 * setInterface. When access is confirmed, showLevel2Data replaces the prompt area with a portrait
 * data view and broadcasts a local "level2_check_sucess" intent; showLevel2LandspaceData hands a
 * landscape view to the host instead. A delayed Handler message acts as a three-second timeout for
 * the access check.
 */
package com.wellebex.quotewidget.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * The host must call setInterface before any button is clicked or data is shown, because most
 * paths dereference mInterface without a null check.
 */
public class QiiLevel2Widget extends LinearLayout {
    /**
     * Status codes for changeLevel2WidgetShow; LEVEL2_STATUS_CHECK_AUTH_RENEW only records the
     * status and runs the color callback, leaving the current prompt views unchanged.
     */
    public static final int LEVEL2_STATUS_NO_LOGIN = 1; //未登录
    public static final int LEVEL2_STATUS_LOGIN_NO_CHECK_AUTH = 2; // 只登录
    public static final int LEVEL2_STATUS_CHECK_AUTH_NO_BUY = 3; //无权限
    public static final int LEVEL2_STATUS_CHECK_AUTH_NO_RENEW = 4; //有权限 不续购
    public static final int LEVEL2_STATUS_CHECK_AUTH_RENEW = 5; //有权限或者续费
    /**
     * Screen mode values held in mCurrentScreenMode, which starts in vertical mode.
     */
    public static final int SCREEN_VERTICAL_MODE = 6; //竖屏模式 默认
    public static final int SCREEN_LANDSPACE_MODE = 7; //横屏模式

    /**
     * Last status passed to changeLevel2WidgetShow; the timeout handler reads it so the timeout
     * text only replaces the "checking" prompt.
     */
    private int mCurrentStatus = LEVEL2_STATUS_NO_LOGIN;
    private int mCurrentScreenMode = SCREEN_VERTICAL_MODE;
    private ILevel2Widget mInterface;
    private Context mContext;
    /**
     * mProcessVb is looked up in initView, while the two data stubs are looked up only the first
     * time their data view is shown. Their references are kept because an inflated ViewStub is no
     * longer found by its own id.
     */
    private ViewStub mProcessVb = null;
    private ViewStub mDataVb = null;
    private ViewStub mLandspaceDataVb = null;
    /**
     * Found only after their stub inflates. Until then the forwarding setters below ignore their
     * input.
     */
    private QiiLevel2PortraitWidget mLevel2DataPortWidget; //竖屏行情
    private QiiLevel2LandscapeWidget mLevel2DataLandspaceWidget; //横屏行情
    private TextView mInfo_01;
    private TextView mInfo_02;
    private TextView mInfo_03;
    private TextView mAlreadytxt;
    private TextView mTelnumber;
    private View mDivider;
    private Button mFuncBtn;
    private Stock mStock;
    /**
     * Both dialogs are built on first use and later only re-shown, so their text and captured
     * arguments come from the first call.
     */
    protected AlertDialog mLevel2PopupWindow;
    /**
     * Becomes true once the user picks "continue" in the expiry reminder. After that,
     * remainingDaysNotification shows the data directly and skips the dialog.
     */
    private boolean contineUse = false;
    /**
     * Set when the access check starts; the timeout message only changes text while it is true.
     */
    private boolean checkAuthTimeOut = false;
    private JSONObject mGmuStyleConfig;
    protected AlertDialog mTelDialog;
    /**
     * Inserted into the greetings for statuses 3 and 4, so set it before calling
     * changeLevel2WidgetShow. It defaults to empty.
     */
    private String mUserNickName = "";

    public QiiLevel2Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QiiLevel2Widget(Context context) {
        this(context, null);
    }

    public void setUserNickName(String nickName) {
        mUserNickName = nickName;
    }

    /**
     * Inflates the layout into this view itself. Making mProcessVb visible inflates the stub, so
     * it must happen before the prompt TextViews and button are looked up, or findViewById would
     * return null for them.
     */
    private void initView(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.hlsdb_widget_level2, this);
        mProcessVb = (ViewStub) findViewById(R.id.hlsdb_Level2ProcessViewStub);
        mProcessVb.setVisibility(View.VISIBLE);
        if (mDataVb != null) {
            mDataVb.setVisibility(View.GONE);
        }
        if (mLandspaceDataVb != null) {
            mLandspaceDataVb.setVisibility(View.GONE);
        }
        mInfo_01 = (TextView) findViewById(R.id.hlsdb_Level2processInfoTv01);
        mInfo_02 = (TextView) findViewById(R.id.hlsdb_Level2processInfoTv02);
        mInfo_03 = (TextView) findViewById(R.id.hlsdb_Level2processInfoTv03);
        mAlreadytxt = (TextView) findViewById(R.id.hlsdb_level2_already_txt);
        mTelnumber = (TextView) findViewById(R.id.hlsdb_level2_tel_txt);
        // Opens a confirmation dialog for the phone URI rather than dialing at once.
        mTelnumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                showCallDialog("tel://0000-00000000,0");
            }

        });
        mDivider = findViewById(R.id.hlsdb_level2_divider);
        mFuncBtn = (Button) findViewById(R.id.hlsdb_Level2processBtn);
    }

    /**
     * Only forwarded to the portrait data widget, so calls made before showLevel2Data has created
     * it have no effect.
     */
    public void setTheme(int boardBgColor, int defaultTextColor, int textColorPrice, int textColorRise, int textColorFall, int textColorHighlight) {
        if (mLevel2DataPortWidget != null) {
            mLevel2DataPortWidget.setTheme(boardBgColor, defaultTextColor, textColorPrice, textColorRise, textColorFall, textColorHighlight);
        }
    }

    /**
     * Every case sets the visibility of each prompt view it uses, because the same views are
     * reused across statuses. deadTime is only read for LEVEL2_STATUS_CHECK_AUTH_NO_RENEW.
     */
    public void changeLevel2WidgetShow(int status, String deadTime) {
        mCurrentStatus = status;
        switch (status) {
            case LEVEL2_STATUS_NO_LOGIN:
                mInfo_01.setVisibility(View.VISIBLE);
                mInfo_01.setText("您还没有登录\n登录后，可查看更多level2行情");
                mInfo_02.setVisibility(View.GONE);
                mInfo_03.setVisibility(View.GONE);
                mAlreadytxt.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
                mFuncBtn.setVisibility(View.VISIBLE);
                mFuncBtn.setText("登录");
                mFuncBtn.setTextColor(0xFFFF0000);
                // Listeners are replaced on every call, and mInterface is read when the click
                // happens, not when the listener is attached.
                mFuncBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mInterface.login();
                    }
                });
                break;
            case LEVEL2_STATUS_LOGIN_NO_CHECK_AUTH:
                mInfo_01.setVisibility(View.VISIBLE);
                mInfo_01.setText("加载中... \n level2权限验证中");
                mInfo_02.setVisibility(View.GONE);
                mAlreadytxt.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
                mInfo_03.setVisibility(View.GONE);
                mFuncBtn.setVisibility(View.GONE);
                // Starts the access-check timeout. Statuses 3 and 4, and showing portrait data,
                // remove message 1 again; if none of these happens within 3000 ms, the handler
                // shows the timeout text.
                checkAuthTimeOut = true;
                handler.sendEmptyMessageDelayed(1, 3000);
                break;
            case LEVEL2_STATUS_CHECK_AUTH_NO_BUY:
                // The access check answered, so the pending timeout is cancelled before the prompt
                // is rebuilt.
                handler.removeMessages(1);
                String info_01 = "亲爱的 " + mUserNickName + "\n您还没有开通Level2权限";
                mInfo_01.setVisibility(View.GONE);
                mInfo_02.setText(info_01);
                mInfo_02.setVisibility(View.VISIBLE);
                mInfo_03.setText("Level2把握牛股更准更及时，限量体验活动正在火热进行中");
                mInfo_03.setVisibility(View.VISIBLE);
                mDivider.setVisibility(View.VISIBLE);
                mAlreadytxt.setVisibility(View.VISIBLE);
                mAlreadytxt.setText("已有权限");
                // Adds UNDERLINE_TEXT_FLAG to the paint's existing flag set.
                mAlreadytxt.getPaint().setFlags(mAlreadytxt.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                mAlreadytxt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mInterface.haveToBuy();
                    }
                });
                mFuncBtn.setVisibility(View.VISIBLE);
                mFuncBtn.setText("立即抢Level2");
                mFuncBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInterface.order();
                    }
                });
                break;
            case LEVEL2_STATUS_CHECK_AUTH_NO_RENEW:
                handler.removeMessages(1);
                // Converts an eight-digit yyyyMMdd value to yyyy-MM-dd for display. If parsing
                // fails, the stack trace is printed and deadTime is shown as received.
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Date date = sdf.parse(deadTime);
                    SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd");
                    deadTime = displayFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                info_01 = "亲爱的" + mUserNickName + "\n您的Level2权限已于" + deadTime + "到期";
                mInfo_01.setVisibility(View.GONE);
                mInfo_02.setText(info_01);
                mInfo_02.setVisibility(View.VISIBLE);
                mInfo_03.setText("开通Level2尊享更多功能，把握牛股节奏更准更及时");
                mInfo_03.setVisibility(View.VISIBLE);
                mDivider.setVisibility(View.VISIBLE);
                mAlreadytxt.setVisibility(View.VISIBLE);
                mAlreadytxt.setText("我已续费");
                mAlreadytxt.getPaint().setFlags(mAlreadytxt.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                mAlreadytxt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mInterface.haveToRenew();
                    }
                });
                mFuncBtn.setVisibility(View.VISIBLE);
                mFuncBtn.setText("立即续费");
                mFuncBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInterface.renew();
                    }
                });
                break;
            case LEVEL2_STATUS_CHECK_AUTH_RENEW:
                break;
        }
        // Runs after every status change so the host can recolor the three info lines. Unlike the
        // click handlers, this call is null-guarded.
        if (mInterface != null) {
            mInterface.updateInfoColor(mInfo_01, mInfo_02, mInfo_03);
        }
    }

    /**
     * Cancels the timeout, swaps the prompt area for the portrait stub, and looks up the portrait
     * widget once. The broadcast is sent on every call, so receivers can see it more than once.
     */
    protected void showLevel2PortitcalData(Stock stock) {
        handler.removeMessages(1);
        mStock = stock;
        if (mProcessVb != null) {
            mProcessVb.setVisibility(View.GONE);
        }
        if (mDataVb == null) {
            mDataVb = (ViewStub) findViewById(R.id.hlsdb_Level2DataViewStub);
        }
        mDataVb.setVisibility(View.VISIBLE);
        if (mLevel2DataPortWidget == null) {
            mLevel2DataPortWidget = (QiiLevel2PortraitWidget) findViewById(R.id.hlsdb_Level2DataPortraitWidget);
        }
        if (mInterface != null) {
            mInterface.updateWidgetColor(this);
        }
        Intent intent = new Intent();
        intent.setAction("level2_check_sucess");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Hides both the prompt area and the portrait data and inflates the landscape stub. The
     * landscape widget is passed to the host, and no broadcast or timeout cancellation happens
     * here.
     */
    protected void showLevel2LandspaceData(Stock stock) {
        mStock = stock;
        if (mProcessVb != null) {
            mProcessVb.setVisibility(View.GONE);
        }
        if (mDataVb != null) {
            mDataVb.setVisibility(View.GONE);
        }
        if (mLandspaceDataVb == null) {
            mLandspaceDataVb = (ViewStub) findViewById(R.id.hlsdb_Level2LandspaceDataViewStub);
        }
        mLandspaceDataVb.setVisibility(View.VISIBLE);
        if (mLevel2DataLandspaceWidget == null) {
            mLevel2DataLandspaceWidget = (QiiLevel2LandscapeWidget) findViewById(R.id.hlsdb_Level2DataLandspaceWidget);
        }
        mInterface.landspaceCallback(mLevel2DataLandspaceWidget);
    }

    /**
     * 剩余日期提醒
     * @param deadLine 到期时间
     */
    public void remainingDaysNotification(Activity activity, final Stock stock, String deadLine) {
        // The reminder text uses the deadLine of the first call that builds the dialog, since
        // later calls only re-show it.
        String message = "您的Level2权限将于 " + deadLine + " 到期,请及时续费";
        if (!contineUse) {
            if (mLevel2PopupWindow == null) {
                View contentView = inflate(mContext, R.layout.hlsdb_level2_infotip, null);
                TextView tipTv = (TextView) contentView.findViewById(R.id.hlsdb_level2_infotip);
                TextView continueBtn = (TextView) contentView.findViewById(R.id.hlsdb_buyButton);
                TextView buyBtn = (TextView) contentView.findViewById(R.id.hlsdb_continueButton);
                tipTv.setText(message);
                // Builder.show() creates and displays an empty dialog. Setting the content view
                // afterwards replaces the layout the AlertDialog installs when it is first shown.
                mLevel2PopupWindow = new AlertDialog.Builder(mContext).show();
                mLevel2PopupWindow.setContentView(contentView);
                // Delegates renewal to the host and then closes the reminder.
                continueBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mInterface.renew();
                        mLevel2PopupWindow.dismiss();
                    }
                });
                // Records the choice and reports it to the host before showing the data. The stock
                // captured here comes from the call that built the dialog.
                buyBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        contineUse = true;
                        mInterface.continueUse(contineUse);
                        showLevel2Data(stock);
                        mLevel2PopupWindow.dismiss();
                    }
                });
                mLevel2PopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            } else {
                mLevel2PopupWindow.show();
            }
        } else {
            // The user already chose to continue, so the data is shown without asking again.
            showLevel2Data(stock);
        }
    }

    /**
     * In a landscape host only the prompt area is hidden; the landscape view is expected to come
     * from showLevel2LandspaceData.
     */
    public void showLevel2Data(Stock stock) {
        if (mProcessVb != null) {
            mProcessVb.setVisibility(View.GONE);
        }
        if (!mInterface.isStockDetailLandscapeActivity()) {
            showLevel2PortitcalData(stock);
        }
    }

    /**
     * Drops the update if the portrait widget has not been created yet.
     */
    public void setRealtime(Realtime realtime) {
        if (mLevel2DataPortWidget != null) {
            mLevel2DataPortWidget.setRealtime(realtime);
        }
    }

    /**
     * Exceptions thrown while the portrait widget handles trade detail data are caught and
     * printed, so they do not reach the caller.
     */
    public void setZhubiData(DealDetails joDate) {
        if (mLevel2DataPortWidget != null) {
            try {
                mLevel2DataPortWidget.setZhubiData(joDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same forwarding and exception handling as setZhubiData.
     */
    public void setTranscation(QiiLevel2PortraitWidget.ITranscation transcation) {
        if (mLevel2DataPortWidget != null) {
            try {
                mLevel2DataPortWidget.setTranscation(transcation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the dialog once, so telUrl from the first call stays bound to the confirm button.
     */
    private void showCallDialog(final String telUrl) {
        if (mTelDialog == null) {
            View contentView = inflate(mContext, R.layout.hlsdb_level2_infotip, null);
            TextView tipTv = (TextView) contentView.findViewById(R.id.hlsdb_level2_infotip);
            TextView buyBtn = (TextView) contentView.findViewById(R.id.hlsdb_buyButton);
            TextView continueBtn = (TextView) contentView.findViewById(R.id.hlsdb_continueButton);
            tipTv.setText(telUrl.substring(telUrl.indexOf("//") + 2));
            mTelDialog = new AlertDialog.Builder(mContext).show();
            mTelDialog.setContentView(contentView);
            buyBtn.setText("确定");
            continueBtn.setText("取消");
            // Hands the full URI to the host, which decides how to act on it.
            buyBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mInterface.enterBuyLevel2Page(getContext(), telUrl);
                    mTelDialog.dismiss();
                }
            });
            continueBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTelDialog.dismiss();
                }
            });
        } else {
            mTelDialog.show();
        }
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the view.
     * Message 1 is the access-check timeout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        if (checkAuthTimeOut) {
                            // The status check skips the timeout text once another status has been
                            // shown, even if its message was not removed.
                            if (mCurrentStatus == LEVEL2_STATUS_LOGIN_NO_CHECK_AUTH) {
                                mInfo_01.setText("抱歉，连接服务器超时...\n请稍后再试！");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public ILevel2Widget getInterface() {
        return mInterface;
    }

    /**
     * Supplies the host callbacks used by every button, dialog and color update.
     */
    public void setInterface(ILevel2Widget level2Interface) {
        this.mInterface = level2Interface;
    }

    /**
     * Host-side callbacks that carry out login, purchase, renewal, dialing and theming for the
     * widget.
     */
    public interface ILevel2Widget {
        void haveToBuy();

        void enterBuyLevel2Page(Context context, String stockUrl);

        void renew();

        void order();

        void landspaceCallback(QiiLevel2LandscapeWidget level2LandspaceWidget);

        boolean isStockDetailLandscapeActivity();

        void haveToRenew();

        void continueUse(boolean flag);

        void login();

        void updateInfoColor(TextView info01, TextView info02, TextView info03);

        void updateWidgetColor(QiiLevel2Widget level2DataPortraitWidget);
    }
}
