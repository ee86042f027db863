package com.wellebex.winner.exam;

import java.util.ArrayList;
import java.util.List;

/**
 * One exam question: its text, its options, whether several options may be chosen, and the
 * answer given so far.
 */
public class ExamQuestion {

    private String title;
    private List<String> options = new ArrayList<String>();
    private boolean multiple;
    private String answer;

    public ExamQuestion(String title, List<String> options, boolean multiple) {
        this.title = title;
        this.options = options;
        this.multiple = multiple;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getOptions() {
        return options;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
