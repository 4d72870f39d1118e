/*
 * Holds quiz items and shuffles their order once on construction. Each getNext also shuffles that
 * item's answers and sets its 1-based _answerNo to where _trueAnswer landed. Past the end, getNext
 * returns null.
 */
package net.galnoren.android.kotaericcha.data;

import java.util.Collections;
import java.util.List;

import net.galnoren.util.StringUtils;

// 問題セットクラス

@Deprecated
public class QuizDataSet {
    public List<QuizData> _quizDataList;
    public int _answerIndex;

    /**
     * Shuffles the given list in place, so the caller's list order changes too.
     */
    public QuizDataSet(List<QuizData> value) {
        _quizDataList = value;
        _answerIndex = -1;
        Collections.shuffle(_quizDataList);
    }

    public QuizData getNext() {
        _answerIndex++;
        if (_quizDataList.size() > _answerIndex) {
            final QuizData result = _quizDataList.get(_answerIndex);
            Collections.shuffle(result._answerList);
            for (int i = 0; i < result._answerList.size(); i++) {
                final String currentQuizText = result._answerList.get(i);
                if (StringUtils.equals(result._trueAnswer, currentQuizText)) {
                    result._answerNo = i + 1;
                    break;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    public QuizData getCurrent() {
        return _quizDataList.get(_answerIndex);
    }
}
