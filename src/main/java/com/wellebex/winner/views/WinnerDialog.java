/*
 * Dialog built on a fixed frame with a title bar, a message line, a content area and up to three
 * buttons. setButton shows a button and stores a template message that holds its listener. A click
 * copies that template into a new message for the handler, which calls the listener with the
 * button code, and the dialog is then dismissed. The setContentView calls fill the content area
 * and hide the message, while setTitle does the opposite, so whichever is called last decides
 * which one shows.
 */
package com.wellebex.winner.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

public class WinnerDialog extends Dialog {

    /**
     * Bound to the constructing thread's looper, so listeners run there after the click handler
     * returns, not inside it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                case -2:
                case -3:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(WinnerDialog.this, msg.what);
                    break;

                default:
                    break;
            }
        }
    };
    private ImageView titleIcon;
    private TextView titleText;
    private ImageButton closeButton;
    private TextView messageView;
    private LinearLayout contentLayout;
    private LinearLayout buttonLayout;
    private Button yesButton;
    private Button noButton;
    private Button cancelButton;
    /**
     * Also serves the close button, which has no case and so only dismisses.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        public void onClick(View v) {
            Message message = null;
            switch (v.getId()) {
                case R.id.winner_dialog_button_yes:
                    message = positiveMessage;
                    break;
                case R.id.winner_dialog_button_no:
                    message = negativeMessage;
                    break;
                case R.id.winner_dialog_button_cancel:
                    message = cancelMessage;
                    break;
            }
            if (message != null) {
                // A fresh copy is sent each time, which keeps the stored template reusable for
                // later clicks; a message that has been sent cannot be sent again.
                Message msg = handler.obtainMessage();
                msg.obj = message.obj;
                msg.what = message.what;
                msg.sendToTarget();
            }
            // dismiss is called before the queued message is handled, so the listener runs after
            // the dialog is closed.
            dismiss();
        }
    };
    private Message positiveMessage;
    private Message negativeMessage;
    private Message cancelMessage;


    public WinnerDialog(Context context) {
        super(context, R.style.WinnerDialog);
        // The parent's version loads the frame, because this class's setContentView adds into
        // contentLayout, which only exists after this line.
        super.setContentView(R.layout.winner_dialog);

        titleIcon = (ImageView) findViewById(R.id.winner_dialog_title_icon);
        titleText = (TextView) findViewById(R.id.winner_dialog_title_text);
        closeButton = (ImageButton) findViewById(R.id.winner_dialog_title_close);

        messageView = (TextView) findViewById(R.id.winner_dialog_message);

        contentLayout = (LinearLayout) findViewById(R.id.winner_dialog_content);

        buttonLayout = (LinearLayout) findViewById(R.id.winner_dialog_button_layout);
        yesButton = (Button) findViewById(R.id.winner_dialog_button_yes);
        noButton = (Button) findViewById(R.id.winner_dialog_button_no);
        cancelButton = (Button) findViewById(R.id.winner_dialog_button_cancel);

        closeButton.setOnClickListener(buttonListener);
        yesButton.setOnClickListener(buttonListener);
        noButton.setOnClickListener(buttonListener);
        cancelButton.setOnClickListener(buttonListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        View content = getLayoutInflater().inflate(layoutResID, null);
        // Adds to the content already there rather than replacing it.
        contentLayout.addView(content);
        contentLayout.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(View view) {
        contentLayout.addView(view);
        contentLayout.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
        contentLayout.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also hides the content area and shows the message view, so to keep custom content, call
        // it before setContentView.
        titleText.setText(title);
        contentLayout.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        titleText.setText(titleId);
        contentLayout.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setTitleIcon(int resourceId) {
        titleIcon.setImageResource(resourceId);
    }

    public void setTitleIcon(Drawable drawable) {
        titleIcon.setImageDrawable(drawable);
    }

    public Button getButton(int whichButton) {
        Button button = null;
        // Any other code returns null.
        switch (whichButton) {
            case -1:
                button = yesButton;
                break;
            case -2:
                button = noButton;
                break;
            case -3:
                button = cancelButton;
                break;
        }
        return button;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    /**
     * Unlike setContentView, this leaves the visibility of the content and the message untouched.
     */
    public void appendContentView(View view) {
        contentLayout.addView(view);
    }

    public void appendContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        Message message = null;
        // With a null listener the button still shows, and a click only dismisses.
        if (listener != null) {
            // For example, setButton(-1, "OK", l) stores what -1 and obj l; tapping yes later
            // calls l.onClick(this, -1).
            message = handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case -1:
                yesButton.setText(text);
                yesButton.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                positiveMessage = message;
                break;
            case -2:
                noButton.setText(text);
                noButton.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                negativeMessage = message;
                break;
            case -3:
                cancelButton.setText(text);
                cancelButton.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                cancelMessage = message;
                break;
            default:
                // Codes other than -1, -2 and -3 are rejected.
                throw new IllegalArgumentException("Button does not exist");
        }
    }
}
