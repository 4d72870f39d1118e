/*
 * Singleton state while a question is on screen: only answers are acted on, passed to
 * GameContext.answer, which stops the timer first; other events are ignored.
 */
package net.galnoren.android.kotaericcha.state;

public class GameStatePlaying implements GameState {
    private static final GameStatePlaying _singleton = new GameStatePlaying();

    private GameStatePlaying() {
    }

    public static GameState getInstance() {
        return _singleton;
    }

    public void onStart(GameContext context) {
    }

    public void onNext(GameContext context) {
    }

    public void onEnd(GameContext context) {
    }

    public void onAnswer(GameContext context, int answerNo) {
        context.answer(answerNo);
    }
}
