/*
 * Checks the sizes and first entry of the two built-in quiz lists. It also checks that
 * QuizDataSet.getNext returns an entry whose 1-based _answerNo points at its true answer.
 */
package net.galnoren.android.kotaericcha.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class QuizDataTest {

    @Test
    public void bothListsBuildFromTheirLeadingNewlineText() {
        final List<QuizData> history = QuizData.generateHistoryQuizDataList();
        assertEquals(35, history.size());
        assertEquals("中江兆民", history.get(0)._trueAnswer);
        assertEquals(73, QuizData.generateTennantQuizDataList().size());
    }

    @Test
    public void nextQuestionPointsAtItsTrueAnswer() {
        final QuizData shuffled = new QuizDataSet(QuizData.generateHistoryQuizDataList()).getNext();
        assertEquals(shuffled._trueAnswer, shuffled._answerList.get(shuffled._answerNo - 1));

        // The second answer is changed by hand, yet getNext on a one-item set still returns this
        // very object; assertSame checks identity.
        final QuizData changed = new QuizData("1", "a", "", "", "q", "w", "x", "y", "z", 2);
        changed._answerList.set(1, "x2");
        assertSame(changed, new QuizDataSet(Collections.singletonList(changed)).getNext());
    }
}
