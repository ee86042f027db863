/*
 * Builds a radio group for one single-choice question and reports the chosen option through an
 * AnswerChangeListener. bindQuestion stores the question index, registers this view as its own
 * check listener and rebuilds the buttons on the UI thread. The stored answer is compared as a
 * zero-based index, while the reported answer is the one-based position of the checked button.
 */
package com.wellebex.winner.exam;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.hsnet.maidanbao.R;

import java.util.List;

/**
 * 单选题答案容器
 */
public class ExamAnswerSingleGroupView extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    private AnswerChangeListener listener;

    //  当前问题下标
    private int questionIndex;
    //  文本大小
    private int textSize;
    //  颜色
    private int textColor;
    //  边界
    private int padding;

    public ExamAnswerSingleGroupView(Context context) {
        super(context);
        initView();
    }

    public ExamAnswerSingleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        textColor = getResources().getColor(R.color.font_color5);
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_28);
        padding = getResources().getDimensionPixelOffset(R.dimen.pagecontent_margin);
    }

    /**
     * The group listener is set again on every bind, so the group always reports to this view.
     */
    public void bindQuestion(int index, final ExamQuestion question) {
        questionIndex = index;
        if (question != null) {
            setOnCheckedChangeListener(this);
            post(new Runnable() {
                @Override
                public void run() {
                    // Clears the previous question's buttons before adding the new ones, so the
                    // view can be rebound safely.
                    removeAllViews();
                    List<String> list = question.getOptions();
                    String answer = question.getAnswer();
                    for (int i=0;i<list.size();i++) {
                        RadioButton checkBox = new RadioButton(getContext());
                        checkBox.setButtonDrawable(R.drawable.exam_single_chioce_button);
                        checkBox.setPadding(0,padding,0,padding);
                        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                        checkBox.setTextColor(textColor);
                        checkBox.setText(list.get(i));
                        // Only an exact match selects a button. The answer "1" selects option 1,
                        // and a null answer selects none.
                        checkBox.setSelected(answer != null && answer.equals(String.valueOf(i)));
                        addView(checkBox);
                    }
                }
            });
        }
    }

    /**
     * Returns the one-based position of the first checked button, for example "3" for the third
     * option, or null when none is checked. Each child is cast to RadioButton.
     */
    private String getSelectedAnswer() {
        int count = getChildCount();
        String result = null;
        for (int i = 0;i < count;i++) {
            RadioButton comp = (RadioButton) getChildAt(i);
            if (comp.isChecked()) {
                result =  String.valueOf(i + 1);
                break;
            }
        }
        return result;
    }

    public void setListener(AnswerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The checkedId argument is ignored. The selection is found by scanning the children, so a
     * cleared group reports null.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (listener != null) {
            listener.onAnswerChanged(questionIndex, getSelectedAnswer());
        }
    }


}
