/*
 * Search title bar that combines an edit box, a clear icon and a home button. Every text edit goes
 * through one TextWatcher, which stores on the context Activity's intent whether the edit came
 * from setSearchText. The watcher then shows or hides the clear icon and forwards the text to the
 * listener. A lazily created Timer delays showing the soft keyboard and is cancelled when the view
 * is detached.
 */
package com.wellebex.winner.search.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;

import java.util.Timer;
import java.util.TimerTask;

public class SearchTitleView extends LinearLayout implements View.OnClickListener {

    /**
     * Created by focusAndShowKeyboard and set back to null on detach, because a cancelled Timer
     * cannot schedule new tasks.
     */
    private Timer timer;
    public interface SearchTitleListener {
        void onTextChanged2(Editable editable);

        void onHomeClick();
    }

    private EditText searchEdit;
    private ImageView clearButton;

    private Button homeButton;
    private SearchTitleListener listener;
    /**
     * Raised by setSearchText and lowered after the next afterTextChanged, so it marks at most one
     * edit.
     */
    private boolean fromHistory;

    /**
     * Sets the listener.
     *
     * @param listener the new listener
     */
    public void setListener(SearchTitleListener listener) {
        this.listener = listener;
    }

    /**
     * Instantiates a new search title view.
     *
     * @param context the context
     */
    public SearchTitleView(Context context) {
        super(context);
        initView();
    }

    /**
     * Instantiates a new search title view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setSearchText(String text) {
        fromHistory = true;
        if (!TextUtils.isEmpty(text)) {
            searchEdit.setText(text);
            // Puts the caret after the inserted text so that further typing appends to it.
            searchEdit.setSelection(text.length());
        }
    }

    /**
     * Inits the view.
     */
    private void initView() {
        inflate(getContext(), R.layout.search_title_view_layout, this);
        searchEdit = findViewById(R.id.search_edit);
        clearButton = findViewById(R.id.clear_button);
        // This id comes from a different R class than the other two views; onClick matches the
        // home button by the same id.
        homeButton = findViewById(com.wellebex.quotationbase.R.id.home_button);
        clearButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The context is cast to Activity, so this view must be inflated with an Activity
                // context or this line throws ClassCastException.
                if (fromHistory) {
                    ((Activity)getContext()).getIntent().putExtra("his", true);
                } else {
                    ((Activity)getContext()).getIntent().putExtra("his", false);
                }
                fromHistory = false;

                // The clear icon is shown only while the box holds text.
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onTextChanged2(s);
                }
            }
        });
    }

    /**
     * Sets the hint.
     *
     * @param hint the new hint
     */
    public void setHint(String hint) {
        searchEdit.setHint(hint);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.wellebex.quotationbase.R.id.home_button:
                if (listener != null) {
                    listener.onHomeClick();
                }
                break;
            case R.id.clear_button:
                // Clearing runs afterTextChanged with empty text, which hides the clear icon and
                // passes the empty text to the listener.
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    public void focusAndShowKeyboard() {
        searchEdit.requestFocus();
        // Reuses the existing timer across repeated calls, so each call only queues another task.
        if (null == timer) {
            //防止输入法延迟
            timer  = new Timer();
        }
        // The keyboard request is delayed by 500 ms after focus is requested, and it runs on the
        // Timer's background thread.
        timer.schedule(new TimerTask() {
            public void run(){
                InputMethodManager inputManager = (InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            }
        }, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != timer) {
            // Cancelling drops any keyboard request still pending, so none runs after the view has
            // left the window.
            timer.cancel();
            timer = null;
        }
    }
}
