/*
 * Singleton state set by GameContext.prepare: only onStart acts, calling start to show the first
 * question or finish at once; other events are ignored.
 */
package net.galnoren.android.kotaericcha.state;

public class GameStateStarting implements GameState {
    private static final GameStateStarting _singleton = new GameStateStarting();

    private GameStateStarting() {
    }

    public static GameState getInstance() {
        return _singleton;
    }

    public void onStart(GameContext context) {
        context.start();
    }

    public void onNext(GameContext context) {
    }

    public void onEnd(GameContext context) {
    }

    public void onAnswer(GameContext context, int answerNo) {
    }
}
