/*
 * Singleton state between questions, entered when another question remains: only onNext acts,
 * showing that question through GameContext.next; other events are ignored.
 */
package net.galnoren.android.kotaericcha.state;

public class GameStateWaiting implements GameState {
    private static final GameStateWaiting _singleton = new GameStateWaiting();

    private GameStateWaiting() {
    }

    public static GameState getInstance() {
        return _singleton;
    }

    public void onStart(GameContext context) {
    }

    public void onNext(GameContext context) {
        context.next();
    }

    public void onEnd(GameContext context) {
    }

    public void onAnswer(GameContext context, int answerNo) {
    }
}
