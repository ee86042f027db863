package com.wellebex.winner.exam;

/**
 * Told when the user changes the chosen options of one exam question.
 */
public interface AnswerChangeListener {

    /** answer holds the one-based chosen options ("2", or "1\|3" for several), null for none. */
    void onAnswerChanged(int questionIndex, String answer);
}
