/*
 * Checks that getShuffledInstance keeps all four answers and that its 1-based _correctAnswerNo
 * still points at the text the original _answerNo named.
 */
package net.galnoren.android.kotaericcha.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.galnoren.android.kotaericcha.database.entity.QuestionMasterEntity;

public class QuestionSetTest {

    @Test
    public void shuffleKeepsTheRightAnswer() {
        final QuestionMasterEntity question = new QuestionMasterEntity();
        question._answerText1 = "a";
        question._answerText2 = "b";
        question._answerText3 = "c";
        question._answerText4 = "d";
        for (long answerNo = 1; answerNo <= 4; answerNo++) {
            question._answerNo = answerNo;
            // Ten rounds per answer meet several random orders. A fixed order would also pass, so
            // this checks correctness, not randomness.
            for (int i = 0; i < 10; i++) {
                final QuestionSet questionSet = QuestionSet.getShuffledInstance(question);
                assertEquals(4, questionSet._answerTextList.size());
                // For answerNo 3, substring(2, 3) gives "c", the text of answer 3.
                assertEquals("abcd".substring((int) answerNo - 1, (int) answerNo),
                        questionSet._answerTextList.get(questionSet._correctAnswerNo - 1));
            }
        }
    }
}
