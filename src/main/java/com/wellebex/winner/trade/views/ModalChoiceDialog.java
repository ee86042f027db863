/*
 * Shows an alert dialog and blocks the calling thread in a nested message loop until a button is
 * pressed, then returns a result that a subclass builds from that button. showAndGetResult runs
 * runModal, which makes a Handler, shows the dialog and enters Looper.loop(). The button listener
 * stores the result, dismisses the dialog and posts a message whose handler throws, which unwinds
 * the loop back into runModal. The public show() does nothing, so the dialog appears only through
 * showAndGetResult.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.winner.views.CustomAlertDialog;

/**
 * 可以将父activity模态阻塞的选择框
 * 注意：必须处于GUI线程调用，否则看不到对话框
 */
public abstract class ModalChoiceDialog extends CustomAlertDialog {
    private Handler handler;//主线程消息循环的handler
    private Object result;//对话框结果
    private boolean shown = false;

    public ModalChoiceDialog(Context context) {
        super(context);
        // Not cancelable, so the back key cannot close the dialog. A button click is the only path
        // that posts the message ending the nested loop.
        setCancelable(false);
    }

    /**
     * 增加按钮
     *
     * @param type 按钮类型，{@link DialogInterface#BUTTON_POSITIVE}，{@link DialogInterface#BUTTON_NEGATIVE}等
     */
    public void addButton(int type) {
        switch (type) {
            case DialogInterface.BUTTON_POSITIVE:
                setButton(DialogInterface.BUTTON_POSITIVE, "确定", clickListener);
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                setButton(DialogInterface.BUTTON_NEUTRAL, "取消", clickListener);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                setButton(DialogInterface.BUTTON_NEGATIVE, "返回", clickListener);
                break;
        }
    }

    // 对话框点击事件
    private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            //构造结果
            result = null;
            result = buildResult(which);

            //终止消息循环
            dismiss();
            // Sent after dismiss; runModal catches the exception its handling throws, so
            // showAndGetResult returns with result already set.
            Message msg = handler.obtainMessage();
            handler.sendMessage(msg);
        }
    };

    /**
     * 构造对话框结果，子类实现
     *
     * @param buttonType 触发对话框消失的按钮类型
     * @return 对话框结果
     */
    protected abstract Object buildResult(int buttonType);

    /**
     * 显示对话框，同时挂起线程，并获取对话框结果。直到对话框消失。
     *
     * @return 对话框结果
     */
    public Object showAndGetResult() {
        runModal();
        return result;
    }

    /**
     * 非正常显示对话框。进行模态阻塞
     */
    private void runModal() {
        if (!shown) {
            shown = true;
            super.dismiss();
        }
        // Built without a Looper argument, so it binds to the calling thread's looper, which is
        // the one Looper.loop() below runs. Throwing from handleMessage is how that loop is left.
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                throw new RuntimeException();
            }
        };
        super.show();
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (final RuntimeException e) {
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void dismiss() {
        shown = false;
        super.dismiss();
    }
}
