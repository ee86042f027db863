/*
 * Builds a stock search screen from one layout: a custom multi-key keyboard that types into a
 * menu-less edit field, a result list, a history title, a tool grid and a clear button. Both
 * constructors run init, which finds every child view and binds the keyboard to the edit field, so
 * all other methods rely on it having run. Tapping the edit field opens the custom keyboard, and
 * the clear button clears text through the keyboard. The host fills and listens to the list, grid
 * and text through the getters and listener methods.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellebex.quotewidget.R;

/**
 * 自选股搜索界面
 */
public class QwSearchView extends LinearLayout {

    private QwMultiKeyBoardView mKeyboardView;//搜索键盘
    private LinearLayout mStockSearchInputEtLL;
    private LinearLayout mStockSearchEditContent;
    private NoMenuEditText mInputEditView;//搜索输入框
    private ListView mListView;//搜索列表
    private RelativeLayout mHistoryTitle;
    private RelativeLayout mSelectToolContainer;
    private GridView mSelectTools;
    private ImageView mCleanBtn;//清除搜索输入框的文字

    public QwSearchView(Context context) {
        super(context);
        init(context);
    }

    public QwSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置左侧数字区内容
     */
    public void setLeftNumKeys(String[] keys) {
        // Passes the keys straight to the keyboard view, which must already exist from init.
        mKeyboardView.setLeftNumKeys(keys);
    }

    /**
     * 清空输入框
     */
    public void clearText() {
        // Setting empty text notifies any TextWatcher registered through addTextChangedListener.
        mInputEditView.setText("");
    }

    public void changeKeyboard(int kind) {
        mKeyboardView.setKeyBoardKind(kind);
    }

    private void init(Context context) {
        inflate(context, R.layout.hlkb_qw_widget_search_view, this);
        mKeyboardView = (QwMultiKeyBoardView) findViewById(R.id.hlkb_qw_m_keyboardview);
        mStockSearchInputEtLL = (LinearLayout) findViewById(R.id.hlkb_StockSearchInputEtLL);
        mStockSearchEditContent = (LinearLayout) findViewById(R.id.hlkb_search_edit_content);
        mInputEditView = (NoMenuEditText) findViewById(R.id.hlkb_qw_code_edit);
        // Turning off select-all on focus and long-click keeps taps from selecting the text or
        // starting long-press handling in the field.
        mInputEditView.setSelectAllOnFocus(false);
        mInputEditView.setLongClickable(false);
        // The keyboard is given the edit field as its target, so its key presses and onClearText
        // act on that field; both views must be found first.
        mKeyboardView.setTargetTextView(mInputEditView);
        mListView = (ListView) findViewById(R.id.hlkb_qw_stock_list);
        mHistoryTitle = (RelativeLayout) findViewById(R.id.hlkb_history_title);
        mSelectToolContainer = (RelativeLayout) findViewById(R.id.select_tool_container);
        mSelectTools = (GridView) findViewById(R.id.select_tool);
        mCleanBtn = (ImageView) findViewById(R.id.hlkb_search_clean);
        mCleanBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the keyboard rather than setText on the field.
                mKeyboardView.onClearText();
                // The button hides itself after clearing; the host can show it again through
                // getClearBtn.
                mCleanBtn.setVisibility(GONE);
            }
        });
        mInputEditView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacting only to ACTION_UP opens the keyboard once per tap, not again on down
                // and move events.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mKeyboardView.showKeyboard();
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // A null watcher is ignored rather than passed on.
        if (mInputEditView != null && watcher != null) {
            mInputEditView.addTextChangedListener(watcher);
        }
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        if (mInputEditView != null && watcher != null) {
            mInputEditView.removeTextChangedListener(watcher);
        }
    }

    /**
     * Row clicks go straight to the host's listener; this class adds no handling of its own.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }

    public ListView getListView() {
        return mListView;
    }

    public RelativeLayout getHistoryTitle() {
        return mHistoryTitle;
    }

    public RelativeLayout getSelectToolContainer() {
        return mSelectToolContainer;
    }

    public GridView getSelectTools() {
        return mSelectTools;
    }

    public LinearLayout getStockSearchInputEtLL() {
        return mStockSearchInputEtLL;
    }

    public EditText getStockSearchInputEt() {
        return mInputEditView;
    }

    public LinearLayout getStockSearchEditContent() {
        return mStockSearchEditContent;
    }

    public ImageView getClearBtn() {
        return mCleanBtn;
    }

    public QwMultiKeyBoardView getStockSearchKeyboardView() {
        return mKeyboardView;
    }
}
