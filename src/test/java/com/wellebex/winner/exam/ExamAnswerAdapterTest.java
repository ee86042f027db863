/*
 * Checks that ExamAnswerAdapter.checkAnswers returns type "-1" while a question is unanswered,
 * with getDrawable holding the index of the first such question. Once every question has an answer
 * it returns type "0".
 */
package com.wellebex.winner.exam;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.wellebex.winner.trade.model.TypeName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class ExamAnswerAdapterTest {

    @Test
    public void submitPointsAtTheFirstUnansweredQuestionUntilAllAreAnswered() {
        ExamAnswerAdapter adapter = new ExamAnswerAdapter(RuntimeEnvironment.getApplication());
        // q1 has two options and q2 three. Only q2 has the third argument set to true.
        adapter.setQuestions(Arrays.asList(
                new ExamQuestion("q1", Arrays.asList("a", "b"), false),
                new ExamQuestion("q2", Arrays.asList("a", "b", "c"), true)));

        // Answering q1 alone leaves q2 (index 1) as the first unanswered question.
        adapter.onAnswerChanged(0, "2");
        TypeName check = adapter.checkAnswers();
        assertEquals("-1", check.getType());
        assertEquals(1, check.getDrawable());

        // The Java literal is the four characters 1\|3, given as q2's answer.
        adapter.onAnswerChanged(1, "1\\|3");
        assertEquals("0", adapter.checkAnswers().getType());

        // unticking every option of a question makes it unanswered again
        adapter.onAnswerChanged(0, null);
        // Clearing q1 makes index 0 the first unanswered question again.
        assertEquals(0, adapter.checkAnswers().getDrawable());
    }
}
