/*
 * Singleton state after a stage finishes: only onEnd acts, closing the activity through
 * GameContext.end, while start, next and answer events are ignored.
 */
package net.galnoren.android.kotaericcha.state;

public class GameStateEnding implements GameState {
    private static final GameStateEnding _singleton = new GameStateEnding();

    private GameStateEnding() {
    }

    public static GameState getInstance() {
        return _singleton;
    }

    public void onStart(GameContext context) {
    }

    public void onNext(GameContext context) {
    }

    public void onEnd(GameContext context) {
        context.end();
    }

    public void onAnswer(GameContext context, int answerNo) {
    }
}
