package net.galnoren.android.kotaericcha.data;

import static org.junit.Assert.assertEquals;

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
}
