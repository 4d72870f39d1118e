/*
 * Callbacks GameContext uses to drive the screen: the view for each state, the question, status
 * text, scores and answer marks.
 */
package net.galnoren.android.kotaericcha.state;

import net.galnoren.android.kotaericcha.data.QuestionSet;

public interface DisplayInterface {
    void setView(GameState gameState);

    void showQuestion(QuestionSet questionSet);

    void showStatus(double totalTimeLeft, String status);

    void showLastScore(int score);

    void showAnswer(int answerNo, boolean result);
}
