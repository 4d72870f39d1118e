/*
 * Events a game state reacts to, each one receiving the shared GameContext.
 */
package net.galnoren.android.kotaericcha.state;

public interface GameState {

    void onStart(GameContext context);

    void onNext(GameContext context);

    void onEnd(GameContext context);

    void onAnswer(GameContext context, int answerNo);

}
