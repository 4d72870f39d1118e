/*
 * Builds one playable question from a question entity. It copies the entity's four answer texts,
 * shuffles them, and records the 1-based position where the correct text landed.
 */
package net.galnoren.android.kotaericcha.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.galnoren.android.kotaericcha.database.entity.QuestionMasterEntity;
import net.galnoren.util.StringUtils;

public class QuestionSet {
    public final QuestionMasterEntity _questionMasterEntity;
    public List<String> _answerTextList = new ArrayList<>();
    public int _correctAnswerNo = 0;

    public QuestionSet(QuestionMasterEntity questionMasterEntity) {
        _questionMasterEntity = questionMasterEntity;
    }

    public static QuestionSet getShuffledInstance(QuestionMasterEntity questionMasterEntity) {
        final QuestionSet questionSet = new QuestionSet(questionMasterEntity);
        questionSet._answerTextList.add(questionMasterEntity._answerText1);
        questionSet._answerTextList.add(questionMasterEntity._answerText2);
        questionSet._answerTextList.add(questionMasterEntity._answerText3);
        questionSet._answerTextList.add(questionMasterEntity._answerText4);
        // _answerNo is 1-based, so a value of 1 picks _answerText1. The correct text is saved
        // before the shuffle because the positions change.
        final String trueAnswer = questionSet._answerTextList.get((int) questionMasterEntity._answerNo - 1);
        Collections.shuffle(questionSet._answerTextList);
        // Finds the first shuffled slot whose text equals the correct text and stores its position
        // 1-based. For example, if that text moved to index 2, _correctAnswerNo becomes 3;
        // duplicate texts match the earliest slot.
        for (int i = 0; i <= questionSet._answerTextList.size(); i++) {
            final String currentQuizText = questionSet._answerTextList.get(i);
            if (StringUtils.equals(trueAnswer, currentQuizText)) {
                questionSet._correctAnswerNo = i + 1;
                break;
            }
        }
        return questionSet;
    }
}
