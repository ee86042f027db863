/*
 * A vertical container showing one checkbox per option of a multiple-choice question, which
 * reports the checked set to an AnswerChangeListener. bindQuestion records the question index and
 * rebuilds the checkboxes in a posted runnable. Each later check change rebuilds the answer string
 * from the current children and passes it, with that index, to the listener. Colour, text size and
 * padding are read from resources once, when the view is created.
 */
package com.wellebex.winner.exam;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;

import java.util.List;

/**
 * 多选题答案容器
 */

public class ExamAnswerMultiGroupView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private AnswerChangeListener listener;

    //  当前问题下标
    private int questionIndex;
    //  文本大小
    private int textSize;
    //  颜色
    private int textColor;
    //  边界
    private int padding;

    public ExamAnswerMultiGroupView(Context context) {
        super(context);
        initView();
    }

    public ExamAnswerMultiGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExamAnswerMultiGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor ends here, so the style values are loaded before bindQuestion builds any
     * checkbox.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        textColor = getResources().getColor(R.color.font_color5);
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_28);
        padding =  getResources().getDimensionPixelOffset(R.dimen.pagecontent_margin);
    }

    /**
     * A null question only updates the index and leaves the existing checkboxes in place.
     */
    public void bindQuestion(final int index, final ExamQuestion question) {
        questionIndex = index;
        if (question != null) {
            // The rebuild runs later on the UI thread rather than during this call, so the
            // children change after bindQuestion returns.
            post(new Runnable() {
                @Override
                public void run() {
                    removeAllViews();
                    List<String> list = question.getOptions();
                    String answers = question.getAnswer();
                    for (int i=0;i<list.size();i++) {
                        CheckBox checkBox = new CheckBox(getContext());
                        checkBox.setButtonDrawable(R.drawable.exam_single_chioce_button);
                        checkBox.setPadding(0,padding,0,padding);
                        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                        checkBox.setTextColor(textColor);
                        checkBox.setText(list.get(i));
                        // Preselection tests whether the stored answer string contains the
                        // option's zero-based index as text, e.g. the third option (i = 2) is
                        // marked when the answer contains "2".
                        checkBox.setSelected(answers != null && answers.contains(String.valueOf(i)));
                        checkBox.setOnCheckedChangeListener(ExamAnswerMultiGroupView.this);
                        addView(checkBox);
                    }
                }
            });
        }
    }


    /**
     * Walks the children in order and joins the one-based positions of the checked boxes with the
     * separator below, returning null when none is checked; e.g. checking the first and third
     * boxes gives "1", then that string plus the separator plus "3".
     */
    private String getSelectedAnswers() {
        int count = getChildCount();
        String result = null;
        for (int i = 0;i < count;i++) {
            // The cast holds because bindQuestion adds only CheckBox children.
            CheckBox comp = (CheckBox) getChildAt(i);
            if (comp.isChecked()) {
                if (result == null) {
                    result = String.valueOf(i + 1);
                } else {
                    result += "\\|" + String.valueOf(i + 1);
                }
            }
        }
        return result;
    }

    public void setListener(AnswerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no listener set, changes are dropped; otherwise every toggle sends the whole
        // current selection, not just the box that changed.
        if (listener != null) {
            listener.onAnswerChanged(questionIndex, getSelectedAnswers());
        }
    }
}
