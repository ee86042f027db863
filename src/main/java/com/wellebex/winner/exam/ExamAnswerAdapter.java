/*
 * Keeps its own list of questions and builds a fresh row for each one on every getView. Each row's
 * option group gets its position and question, and reports changes back to this adapter as
 * AnswerChangeListener; onAnswerChanged stores the answer on the ExamQuestion. Because answers
 * live on the question objects, they outlast rebuilt rows. checkAnswers scans the same list.
 */
package com.wellebex.winner.exam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.trade.model.TypeName;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam's questions, one row each: the question text and its single- or multiple-choice
 * options. Chosen options are kept on the questions.
 */
public class ExamAnswerAdapter extends BaseAdapter implements AnswerChangeListener {

    private final Context context;
    /**
     * setQuestions copies the references, not the objects, so answers set here also land on the
     * caller's ExamQuestion instances.
     */
    private final List<ExamQuestion> questions = new ArrayList<ExamQuestion>();

    public ExamAnswerAdapter(Context context) {
        this.context = context;
    }

    public void setQuestions(List<ExamQuestion> list) {
        questions.clear();
        if (list != null) {
            questions.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Type "-1" when a question is unanswered: the name is the message and the drawable field the
     * position of the first such question. Type "0" when all are answered.
     */
    public TypeName checkAnswers() {
        // The first unanswered question wins. If the third is empty, the result is "-1", "第3题还未作答"
        // and 2. An empty string counts as unanswered, and an empty list returns "0".
        for (int i = 0; i < questions.size(); i++) {
            String answer = questions.get(i).getAnswer();
            if (answer == null || answer.length() == 0) {
                return new TypeName("-1", "第" + (i + 1) + "题还未作答", i);
            }
        }
        return new TypeName("0", "", 0);
    }

    @Override
    public void onAnswerChanged(int questionIndex, String answer) {
        // questionIndex is the position given to bindQuestion, so it indexes this list directly;
        // an index outside the list throws.
        questions.get(questionIndex).setAnswer(answer);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call builds new views and attaches a new listener.
        ExamQuestion question = questions.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText((position + 1) + ". " + question.getTitle());
        row.addView(title);
        // The question's multiple flag picks the group view: the multi-choice group when set, the
        // single-choice group otherwise.
        if (question.isMultiple()) {
            ExamAnswerMultiGroupView group = new ExamAnswerMultiGroupView(context);
            group.setListener(this);
            group.bindQuestion(position, question);
            row.addView(group);
        } else {
            ExamAnswerSingleGroupView group = new ExamAnswerSingleGroupView(context);
            group.setListener(this);
            group.bindQuestion(position, question);
            row.addView(group);
        }
        return row;
    }
}
