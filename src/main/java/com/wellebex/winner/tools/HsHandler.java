/*
 * Base Handler for network responses that sorts each Message into success or error and drives the
 * subclass hooks. handleMessage passes a ResponseMessage with return code 0 to onMessage. Anything
 * else goes to handleNoData or, unless interceptError claims it, to handleResult, which picks a
 * toast and an AppException kind. Every error path here calls onRequestEnd once before onAppError,
 * while the success path leaves ending the request to onMessage. Function 1800 errors are also
 * checked for the 610355 marker, which opens a dialog that either drops the trade session or
 * reconnects to its broker.
 */
package com.wellebex.winner.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.utils.AppExceptionHelper;
import com.wellebex.winner.utils.AppExceptionHelper.AppException;

public abstract class HsHandler extends Handler {
    private SessionType sessionType;

    public enum SessionType {
        TRADE_SESSION,
        QUERY_SESSION,
    }
    
    public HsHandler() {
    }
    
    public HsHandler(Looper looper) {
    	super(looper);
    }

    /**
     * Empty by default; receives the classified AppException after any toast and onRequestEnd.
     */
    public void onAppError(AppException ex) {};

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * @note msg.obj may be something other than ResponseMessage
     */
    @Override
    public void handleMessage(Message msg) {
        // A missing message or payload counts as no data: toast, onRequestEnd, then a runtime
        // AppException.
        if (msg == null || msg.obj == null) {
        	handleNoData();
        	onAppError(AppExceptionHelper.ofRuntime(new RuntimeException()));
        	return;
        }
        
        if (!(msg.obj instanceof ResponseMessage)) {
        	handleNoData();
        	onAppError(AppExceptionHelper.ofRuntime(new RuntimeException()));
        	return;
        }
        
        ResponseMessage result = (ResponseMessage) msg.obj;
        // A nonzero return code means failure. If interceptError returns true, handling ends with
        // no toast, no onRequestEnd and no onAppError, so the subclass must do those itself.
        if (result.getReturnCode() != 0) {
            // intercept an error
            if (interceptError(result)) return;
            
            handleResult(result);
            return;
        }
        
        onMessage(msg);
    }

    /**
     * Hook for subclasses; returning true takes over the whole error response.
     */
    protected boolean interceptError(ResponseMessage result) {
        // by default no error is intercepted
        return false;
    }
    
    protected void handleServerError(ResponseMessage result) {
        Log.i("WinnerNetError", String.valueOf(result.getErrorNo()));

        try {
            // The text is trimmed first; empty text gives no toast, though onRequestEnd still runs
            // after the try block.
            String result_string = result.getErrorInfo().trim();
            if (!TextUtils.isEmpty(result_string)) {
                /* 1800 时截取到第二个 "]" 为止 */
                boolean handled = false;
                if (result.getFunctionId() == 1800) {
                    // For function 1800 the text is cut after the second ']', so "[a][b] tail"
                    // becomes "[a][b]"; with fewer than two brackets it stays whole.
                    int first = result_string.indexOf("]");
                    if (first != -1) {
                        first = result_string.indexOf("]", first + 1);
                        if (first != -1) {
                            result_string = result_string.substring(0, first + 1);
                        }
                    }
                    handled = handleLoginConflict(result_string);
                }
                // A login conflict shows its own dialog instead of the toast.
                if (!handled) {
                    WinnerUtils.showToast(result_string);
                }
            }
        }
        catch (Exception e) {
            // Any exception here, such as trim on a null error info, is printed, and handling goes
            // on to onRequestEnd.
            e.printStackTrace();
        }
        
    	onRequestEnd();
    }

    protected void handleDataError(ResponseMessage result) {
        WinnerUtils.showToast("数据返回错误，请稍后再试！");
    	onRequestEnd();
    }
        
    public void handleResult(ResponseMessage result) {
        String errorCode = result.getErrorNo();
        // Only an error number accepted by isDigitsOnly is parsed; null or any other string is
        // treated as malformed data.
        if (errorCode != null && WinnerUtils.isDigitsOnly(errorCode)) {
            int intNum = Integer.parseInt(errorCode);
            switch (intNum) {
            // Both network groups end the request and report a network AppException without a
            // toast.
            case -10500:
            case -10400:
            	onRequestEnd();
            	onAppError(AppExceptionHelper.ofNetwork(new Exception(result.getErrorInfo())));
            	break;
            	
            case -10300:
            case -10200:
            	onRequestEnd();
            	onAppError(AppExceptionHelper.ofNetwork(new Exception(result.getErrorInfo())));
            	break;
            	
            default:
            	// Other numeric codes toast the server text through handleServerError, then report
            	// the number as a T2 code.
            	handleServerError(result);
            	onAppError(AppExceptionHelper.ofT2Code(intNum, new Exception(result.getErrorInfo())));
            	break;
            }
        } else {
            // Malformed errors get the generic data-error toast and a T2 error.
            handleDataError(result);
            onAppError(AppExceptionHelper.ofT2Error(new Exception(result.getErrorInfo())));
        }
    }

    public void handleNoData() {
        WinnerUtils.showToast("无数据返回，请稍后再试！");
        onRequestEnd();
    }
    
    /**
     * 请求结束时调用
     */
    public abstract void onRequestEnd(); 
    
    /**
     * @note called when no error happened
     */
    public abstract void onMessage(Message msg);
    
    /**
     * 错误信息含 610355 时弹出提示框，点击后重新连接券商或退出交易。
     */
    private boolean handleLoginConflict(String message) {
        
        // The dialog is shown and true returned at once; the session work happens only when the
        // user clicks.
        if (message.contains("610355")) {
            WinnerUtils.showWarningDialogWithListener(ActivityStack.getInstance().getTopActivity(), message,
                    new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            
                            final UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
                            
                            // With no session, or one pending logout, it opens route 1-21-1, drops
                            // the session and broadcasts the local trade-exit intent.
                            if (session == null || session.isLogoutPending()) {
                                PageRouter.openPage(ActivityStack.getInstance().getTopActivity(),
                                        "1-21-1");
                                WinnerApplication.getInstance().getDataManager().removeCurrentSession();
                                LocalBroadcastManager.getInstance(ActivityStack.getInstance().getTopActivity()).sendBroadcast(
                                        new Intent("com.wellebex.hsnet.maidanbao.local.trade_exit"));
                                
                            } else {

                                // Otherwise it reconnects to the broker of the session's trade
                                // account.
                                Broker broker = WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(
                                        session.getTradeAccount().getBrokerId());
                                ConnectionManager2.getInstance().switchBroker(broker, new ReConnectListener() {
                                    
                                    @Override
                                    public void onReConnect(int netId) {
                                        
                                    }
                                    
                                    @Override
                                    public void onConnectSuccess(int netId) {
                                        // Once connected, the same session object is removed and
                                        // set again, then route 1-21 opens; the other callbacks do
                                        // nothing.
                                        WinnerApplication.getInstance().getDataManager().removeCurrentSession();
                                        WinnerApplication.getInstance().getDataManager().setCurrentSession(session);
                                        
                                        PageRouter.openPage(ActivityStack.getInstance().getTopActivity(), "1-21");
                                    }
                                    
                                    @Override
                                    public void onConnectStatusChanged(int netId) {
                                        
                                    }
                                    
                                    @Override
                                    public void onConnectFailed(int netId) {
                                        
                                    }
                                    
                                    @Override
                                    public void onConnectClosed(int netId) {
                                        
                                    }
                                });

                            }
                            
                        }
                    });
            return true;
        }
        
        return false;
    }
    
}
