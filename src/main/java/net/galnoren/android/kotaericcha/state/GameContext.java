/*
 * Runs one quiz stage as a state machine. prepare loads the current stage, its questions and a
 * timer, resets the counters and enters the Starting state. The screen forwards user events
 * through onStart, onNext, onAnswer and onEnd, and the current GameState singleton ignores each
 * one or routes it to start, next, answer or end. Every answer or timeout goes through postAnswer,
 * which scores it, records it and then either moves to Waiting or calls finish. finish saves stage
 * records, reports to the game service, shows the result dialog and switches to Ending.
 */
package net.galnoren.android.kotaericcha.state;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import net.galnoren.android.gms.GameServiceController;
import net.galnoren.android.kotaericcha.MyApplication;
import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.data.QuestionMasterSet;
import net.galnoren.android.kotaericcha.data.QuestionSet;
import net.galnoren.android.kotaericcha.database.KotaericchaSQLiteOpen;
import net.galnoren.android.kotaericcha.database.entity.QuestionDataEntity;
import net.galnoren.android.kotaericcha.database.entity.QuestionMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.StageDataEntity;
import net.galnoren.android.kotaericcha.database.entity.StageMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.TagMasterEntity;
import net.galnoren.android.kotaericcha.database.init.CategoryMasterInit;
import net.galnoren.android.util.AndroidNanoTimer;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.util.NumberUtils;
import net.galnoren.util.StringUtils;

public class GameContext implements AndroidNanoTimer.NanoTimerCallback {

    /**
     * The per-question limit handed to the timer, unless the stage's own time lies between 0 and
     * this value.
     */
    public static final int DEFAULT_QUESTION_TIME = 10;

    public DisplayInterface _displayInterface = null;
    public StageMasterEntity _stageMasterEntity = null;
    public List<QuestionMasterEntity> _questionMasterEntityList = null;
    public QuestionMasterSet _questionMasterSet = null;
    public QuestionSet _questionSet = null;

    protected Activity _activity = null;
    protected GameState _gameState = null;

    /**
     * Questions still to ask. It is decremented once per answer or timeout.
     */
    public long _questionCount = 0;
    /**
     * Lowered by each miss, and the game ends once it drops below zero; a stage value of 3 allows
     * three misses and ends on the fourth.
     */
    public long _lifeCount = 0;
    /**
     * Set to the stage game time, or to -1 when the stage has none.
     */
    public double _stageTime = 0;
    public long _totalScore = 0;
    public long _gameCount = 0;
    public long _correctCount = 0;
    public long _thisScore = 0;
    /**
     * Counts consecutive correct answers; a wrong answer or a timeout resets it to zero.
     */
    public long _comboCount = 0;
    public long _thisComboScore = 0;

    public AndroidNanoTimer _androidNanoTimer = null;

    /**
     * The display must be set before prepare, because prepare already calls setView on it.
     */
    public void init(Activity activity, DisplayInterface displayInterface) {
        _displayInterface = displayInterface;
        prepare(activity);
    }

    /**
     * Can be called again to reset every counter and restart the same stage from the Starting
     * state.
     */
    public void prepare(Activity activity) {
        _activity = activity;
        _stageMasterEntity = MyApplication.getCurrentStageMasterEntity(_activity);
        _questionMasterEntityList = QuestionMasterEntity.selectByStageMasterEntity(KotaericchaSQLiteOpen.getDb(activity), _stageMasterEntity);
        _questionMasterSet = new QuestionMasterSet(_questionMasterEntityList);
        // The timer gets the stage game time and reports back to this object's callbacks.
        _androidNanoTimer = new AndroidNanoTimer(_stageMasterEntity._gameTime, this);

        // When a stage has no fixed count (zero or below), every loaded question counts.
        _questionCount = ((0 < _stageMasterEntity._questionCount) ? _stageMasterEntity._questionCount : _questionMasterEntityList.size());
        _lifeCount = _stageMasterEntity._lifeCount;
        _stageTime = (0 < _stageMasterEntity._gameTime) ? _stageMasterEntity._gameTime : -1.0;

        _correctCount = 0;
        _totalScore = 0;
        _gameCount = 0;
        _correctCount = 0;
        _thisScore = 0;
        _comboCount = 0;
        _thisComboScore = 0;

        TagMasterEntity.replaceTags(KotaericchaSQLiteOpen.getDb(activity), _questionMasterEntityList);

        _gameState = GameStateStarting.getInstance();
        _displayInterface.setView(_gameState);
    }

    public void end() {
        _activity.setResult(Activity.RESULT_OK, null);
        _activity.finish();
    }

    /**
     * Stages without a fixed question count always use the game-over title; the others show clear
     * or failed. A blank line and the new-record lines are added only when a record was raised.
     */
    public void showResult(boolean isCleared, boolean isHighScoreUdated, boolean isCorrectCountUdated) {
        final StringBuilder messageStringBuilder = new StringBuilder();
        String title;
        if (0 >= _stageMasterEntity._questionCount) {
            title = _activity.getString(R.string.game_over);
        } else {
            title = _activity.getString((isCleared) ? R.string.stage_clear : R.string.stage_failed);
        }
        messageStringBuilder.append(_activity.getString(R.string.score) + ": " + NumberUtils.format(_totalScore));
        messageStringBuilder.append("\n" + _activity.getString(R.string.correct_count) + ": " + NumberUtils.format(_correctCount));
        if (isHighScoreUdated || isCorrectCountUdated) {
            messageStringBuilder.append("\n");
            if (isHighScoreUdated) {
                messageStringBuilder.append("\n" + _activity.getString(R.string.new_high_score));
            }
            if (isCorrectCountUdated) {
                messageStringBuilder.append("\n" + _activity.getString(R.string.new_correct_count));
            }
        }
        DialogUtils.showDialog(DialogUtils.DialogType.Infomation, _activity, title, messageStringBuilder.toString(), null);
    }

    /**
     * Loads the stored record for this stage id. A first play inserts a new record and reports
     * both records as new. Later plays add one to the clear count when cleared, and raise a record
     * only when it is strictly beaten, so a tie with a stored high score of 5000 is not new.
     */
    public void updateStageData() {
        // Cleared needs a fixed question count, a life count still at zero or above, and no
        // question left: all asked, or the list used up. Running out of total time leaves one.
        boolean isCleared = (0 >= _stageMasterEntity._questionCount) ? false
                : (0 <= _lifeCount && (0 >= _questionCount || null == _questionMasterSet.getCurrent()));

        StageDataEntity stageDataEntity = StageDataEntity.selectById(KotaericchaSQLiteOpen.getDb(_activity), _stageMasterEntity._id);
        boolean isHighScoreUdated = false;
        boolean isCorrectCountUdated = false;
        if (null == stageDataEntity) {
            stageDataEntity = new StageDataEntity();
            stageDataEntity._id = _stageMasterEntity._id;
            stageDataEntity._clearCount = (isCleared) ? 1 : 0;
            stageDataEntity._highScore = _totalScore;
            stageDataEntity._topCorrectCount = _correctCount;
            isHighScoreUdated = true;
            isCorrectCountUdated = true;
            StageDataEntity.insert(KotaericchaSQLiteOpen.getDb(_activity), Arrays.asList(stageDataEntity));
        } else {
            stageDataEntity._clearCount += (isCleared) ? 1 : 0;
            if (stageDataEntity._highScore < _totalScore) {
                isHighScoreUdated = true;
                stageDataEntity._highScore = _totalScore;
            }
            if (stageDataEntity._topCorrectCount < _correctCount) {
                isCorrectCountUdated = true;
                stageDataEntity._topCorrectCount = _correctCount;
            }
            StageDataEntity.update(KotaericchaSQLiteOpen.getDb(_activity), Arrays.asList(stageDataEntity));
        }
        showResult(isCleared, isHighScoreUdated, isCorrectCountUdated);
    }

    /**
     * Does nothing unless the game service is connected. It submits the total score only when the
     * stage has a leaderboard id.
     */
    public void updateGameService() {
        final GameServiceController gameServiceController = MyApplication.getGameServiceController(_activity);
        if (gameServiceController.isConnected()) {
            gameServiceController.unlockAchievement(_activity.getString(R.string.achievement_play_quiz));
            gameServiceController.incrementAchievement(_activity.getString(R.string.achievement_play_quiz_10_times));
            if (StringUtils.isValid(_stageMasterEntity._leaderBoardId)) {
                gameServiceController.submitScore(_stageMasterEntity._leaderBoardId, _totalScore);
            }
            if (StringUtils.equals(CategoryMasterInit.CategoryId.tweecha.name(), _stageMasterEntity._categoryId)) {
                gameServiceController.unlockAchievement(_activity.getString(R.string.achievement_play_tweecha_quiz));

                // The extra achievement needs the stage id "999999" and at least 15 correct
                // answers.
                if (StringUtils.equals("999999", _stageMasterEntity._stageId)
                        && 15 <= _correctCount) {
                    gameServiceController.unlockAchievement(_activity.getString(R.string.achievement_tweecha_quiz_60sec_15_correct));
                }
                if (0 <= _lifeCount
                        && 37 == _stageMasterEntity._stageNo) {
                    gameServiceController.unlockAchievement(_activity.getString(R.string.achievement_play_tweecha_quiz));
                }
            }
        }
    }

    /**
     * Records are saved and the result dialog is shown before the switch to Ending. A null status,
     * as passed from start and postAnswer, adds no status text.
     */
    public void finish(String status) {
        updateStageData();
        updateGameService();
        _gameState = GameStateEnding.getInstance();
        _displayInterface.setView(_gameState);
        if (StringUtils.isValid(status)) {
            showStatus(status);
        }
    }

    /**
     * An empty question set ends the stage at once with no status.
     */
    public void start() {
        if (false == getNext()) {
            finish(null);
        } else {
            next();
        }
    }

    /**
     * Advances the question set even when it returns false. It returns false when no question is
     * left or when a fixed count is reached, for example an index of 10 or more with a count of
     * 10.
     */
    public boolean getNext() {
        QuestionMasterEntity questionMasterEntity = _questionMasterSet.getNext();
        if (null == questionMasterEntity
                || (0 < _stageMasterEntity._questionCount && _stageMasterEntity._questionCount <= _questionMasterSet._currentIndex)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Example: a stage time of 5 gives 5 per question, a time of 60 gives 10, and -1 (no limit)
     * gives 10.
     */
    public void startTimer() {
        double questionTime = DEFAULT_QUESTION_TIME;
        if (0 <= _stageTime && DEFAULT_QUESTION_TIME > _stageTime) {
            questionTime = _stageTime;
        }
        _androidNanoTimer.start(questionTime);
    }

    /**
     * Reads the question through getCurrent, so getNext must already have advanced the set; the
     * timer starts only after the question is shown.
     */
    public void next() {
        _gameState = GameStatePlaying.getInstance();
        _questionSet = QuestionSet.getShuffledInstance(_questionMasterSet.getCurrent());
        _displayInterface.setView(_gameState);
        _displayInterface.showQuestion(_questionSet);
        startTimer();
    }

    public void showStatus(String status) {
        _displayInterface.showStatus(_androidNanoTimer.getTotalLastTimeLeft(), status);
    }

    /**
     * Writes one row per answer, with 1 when correct and 0 otherwise.
     */
    public void insertQuestionData(String id, boolean isAnswerCorrected) {
        QuestionDataEntity questionDataEntity = new QuestionDataEntity();
        questionDataEntity._id = id;
        questionDataEntity._isCorrectAtFirst = (isAnswerCorrected) ? 1 : 0;
        QuestionDataEntity.insert(KotaericchaSQLiteOpen.getDb(_activity), Arrays.asList(questionDataEntity), false);
    }

    /**
     * answerNo 0 stands for a timeout; only numbers of 1 or more are marked on screen as the
     * chosen answer.
     */
    public void postAnswer(int answerNo) {
        final boolean isAnswerCorrected = (_questionSet._correctAnswerNo == answerNo);
        insertQuestionData(_questionMasterSet.getCurrent()._id, isAnswerCorrected);

        _questionCount--;
        _gameCount++;

        if (isAnswerCorrected) {
            _correctCount++;
            _comboCount++;
            // The score is the time left times 10000, truncated; 3.5 seconds left gives 35000.
            _thisScore = (long) (_androidNanoTimer.getLastTimeLeft() * 10000);
            // The bonus is 0.25 times the score for each earlier answer in the streak, so a third
            // correct answer in a row worth 35000 adds 17500.
            _thisComboScore = (long) ((_comboCount - 1) * 0.25 * _thisScore);

            _totalScore += _thisScore + _thisComboScore;
            _displayInterface.showAnswer(answerNo, isAnswerCorrected);

            String status = _activity.getString(R.string.format_correct, NumberUtils.format(_thisScore));
            // Combo text appears only from the second consecutive correct answer.
            if (2 <= _comboCount) {
                status += "\n" + _activity.getString(R.string.format_combo, _comboCount, NumberUtils.format(_thisComboScore));
            }
            showStatus(status);
        } else {
            _lifeCount--;
            _comboCount = 0;
            if (1 <= answerNo) {
                _displayInterface.showAnswer(answerNo, isAnswerCorrected);
            }
            // A stage with _isShowAnswer set to 1 also marks the correct choice.
            if (1 == _stageMasterEntity._isShowAnswer) {
                _displayInterface.showAnswer(_questionSet._correctAnswerNo, true);
            }
            // Running out of lives ends the game here with a game-over status, skipping getNext.
            if (0 > _lifeCount) {
                finish(_activity.getString(R.string.game_over));
                return;
            }
            showStatus(_activity.getString(R.string.incorecct));
        }

        // Advances now, so the Waiting state already holds the next question for onNext.
        if (false == getNext()) {
            finish(null);
        } else {
            _gameState = GameStateWaiting.getInstance();
            _displayInterface.setView(_gameState);
        }
    }

    /**
     * Proceeds only when the timer's stop() returns true; otherwise the answer is dropped.
     */
    public void answer(int answerNo) {
        if (_androidNanoTimer.stop()) {
            postAnswer(answerNo);
        }
    }

    /**
     * Each event goes to the current state, which decides whether to act; the activity argument is
     * not used.
     */
    public void onStart(Activity activity) {
        _gameState.onStart(this);
    }

    public void onNext() {
        _gameState.onNext(this);
    }

    public void onEnd() {
        _gameState.onEnd(this);
    }

    public void onAnswer(int answerNo) {
        _gameState.onAnswer(this, answerNo);
    }

    @Override
    public void onPostUpdate(AndroidNanoTimer timer) {
        showStatus(_androidNanoTimer.getLastTimeLeftString());
    }

    @Override
    public void onPostTotalTimeOver(AndroidNanoTimer timer) {
        finish(_activity.getString(R.string.game_over));
    }

    @Override
    public void onPostTimeOver(AndroidNanoTimer timer) {
        postAnswer(0);
        showStatus(_activity.getString(R.string.time_over));
    }
}
