/*
 * Runs a four-choice quiz screen whose game rules live in the single GameContext held by
 * MyApplication. ViewHolder binds the layout's views and turns clicks into calls on that context:
 * onAnswer with 1 to 4, onStart, onNext and onEnd. The activity implements DisplayInterface, and
 * GameContext.init receives it in onCreate so the game can redraw the screen through setView,
 * showQuestion, showAnswer, showStatus and showLastScore. Those methods all use _viewHolder, so
 * initView must run before initGame. Share icons, the popup menu and the report action send out
 * whatever question and answers are currently displayed.
 */
package net.galnoren.android.kotaericcha.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.galnoren.android.kotaericcha.KotaericchaUtils;
import net.galnoren.android.kotaericcha.MyApplication;
import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.data.QuestionSet;
import net.galnoren.android.kotaericcha.state.DisplayInterface;
import net.galnoren.android.kotaericcha.state.GameContext;
import net.galnoren.android.kotaericcha.state.GameState;
import net.galnoren.android.kotaericcha.state.GameStateEnding;
import net.galnoren.android.kotaericcha.state.GameStatePlaying;
import net.galnoren.android.kotaericcha.state.GameStateStarting;
import net.galnoren.android.kotaericcha.state.GameStateWaiting;
import net.galnoren.android.kotaericcha.viewholder.GameNavigatorViewHolder;
import net.galnoren.android.kotaericcha.wedget.PopupMenuWithIcon;
import net.galnoren.android.util.AndroidUtils;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.android.util.KeyEventUtils;
import net.galnoren.android.util.ViewUtils;
import net.galnoren.android.view.ViewHolderHelper;
import net.galnoren.util.NumberUtils;
import net.galnoren.util.StringUtils;

public class GameActivity extends ActionBarActivity implements DisplayInterface {

	/**
	 * Java runs these field initializers after ViewHolderHelper's constructor returns, so the view
	 * lookups and the navigator's use of _activity depend on the super constructor having already
	 * set _activity.
	 */
	public static class ViewHolder extends ViewHolderHelper implements
			View.OnClickListener, PopupMenuWithIcon.OnMenuItemClickListener {
		public final GameNavigatorViewHolder _gameNavigatorViewHolder = new GameNavigatorViewHolder(
				_activity);

		public final TextView _questionTextView = findTextViewById(R.id.questionTextView);
		public final TextView _tagsTextView = findTextViewById(R.id.tagsTextView);

		public final Button _startButton = findButtonById(R.id.startButton);
		public final Button _nextButton = findButtonById(R.id.nextButton);
		public final Button _endButton = findButtonById(R.id.exitButton);
		public final Button _answerButton1 = findButtonById(R.id.answerButton1);
		public final Button _answerButton2 = findButtonById(R.id.answerButton2);
		public final Button _answerButton3 = findButtonById(R.id.answerButton3);
		public final Button _answerButton4 = findButtonById(R.id.answerButton4);
		public final TextView _answerTextView1 = findTextViewById(R.id.answerTextView1);
		public final TextView _answerTextView2 = findTextViewById(R.id.answerTextView2);
		public final TextView _answerTextView3 = findTextViewById(R.id.answerTextView3);
		public final TextView _answerTextView4 = findTextViewById(R.id.answerTextView4);

		public final ImageView _markImageView1 = findImageViewById(R.id.markImageView1);
		public final ImageView _markImageView2 = findImageViewById(R.id.markImageView2);
		public final ImageView _markImageView3 = findImageViewById(R.id.markImageView3);
		public final ImageView _markImageView4 = findImageViewById(R.id.markImageView4);

		/**
		 * Array position n-1 holds the mark for answer n, which showAnswer relies on when it
		 * indexes with a 1-based answer number.
		 */
		public final ImageView[] _markImageViews = { _markImageView1,
				_markImageView2, _markImageView3, _markImageView4 };

		public final TextView _questionCountTextView = findTextViewById(R.id.questionCountTextView);
		public final TextView _lifeCountTextView = findTextViewById(R.id.lifeCountTextView);
		public final TextView _gameTimeTextView = findTextViewById(R.id.gameTimeTextView);
		public final TextView _scoreTextView = findTextViewById(R.id.scoreTextView);
		public final TextView _countTextView = findTextViewById(R.id.countTextView);
		public final TextView _rateTextView = findTextViewById(R.id.rateTextView);
		public final TextView _gameStatusTextView = findTextViewById(R.id.gameStatusTextView);
		public final ImageView _twitterIconImageView = findImageViewById(R.id.twitterIconImageView);
		public final ImageView _lineIconImageView = findImageViewById(R.id.lineIconImageView);
		public final ImageView _menuMoreImageView = findImageViewById(R.id.menuMoreImageView);

		public final View _authorRelativeLayout = findViewById(R.id.authorRelativeLayout);
		public final TextView _authorNameTextView = findTextViewById(R.id.authorNameTextView);
		public final ImageView _authorLinkIconImageView = findImageViewById(R.id.authorLinkIconImageView);

		/**
		 * Registers this holder as the single listener for all eleven clickable views, so onClick
		 * must tell them apart by view id.
		 */
		public ViewHolder(Activity activity) {
			super(activity);

			_startButton.setOnClickListener(this);
			_nextButton.setOnClickListener(this);
			_endButton.setOnClickListener(this);
			_answerButton1.setOnClickListener(this);
			_answerButton2.setOnClickListener(this);
			_answerButton3.setOnClickListener(this);
			_answerButton4.setOnClickListener(this);
			_twitterIconImageView.setOnClickListener(this);
			_lineIconImageView.setOnClickListener(this);
			_menuMoreImageView.setOnClickListener(this);
			_authorRelativeLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Game actions are not handled locally; every case fetches the shared GameContext from
			// MyApplication, so the same game state survives across activity instances.
			final int viewId = view.getId();

			switch (viewId) {
			// Answer numbers passed on are 1-based and match the button and mark numbering, for
			// example answerButton3 gives onAnswer(3).
			case R.id.answerButton1:
				MyApplication.getInstance(_activity)._gameContext.onAnswer(1);
				break;
			case R.id.answerButton2:
				MyApplication.getInstance(_activity)._gameContext.onAnswer(2);
				break;
			case R.id.answerButton3:
				MyApplication.getInstance(_activity)._gameContext.onAnswer(3);
				break;
			case R.id.answerButton4:
				MyApplication.getInstance(_activity)._gameContext.onAnswer(4);
				break;
			case R.id.startButton:
				MyApplication.getInstance(_activity)._gameContext
						.onStart(_activity);
				break;
			case R.id.nextButton:
				MyApplication.getInstance(_activity)._gameContext.onNext();
				break;
			case R.id.exitButton:
				MyApplication.getInstance(_activity)._gameContext.onEnd();
				break;
			case R.id.twitterIconImageView: {
				// The texts are read from the views at click time, so after resetView the post may
				// contain empty strings.
				KotaericchaUtils.openPostQuestionPromotion(_activity,
						KotaericchaUtils.PostType.Twitter, _questionTextView.getText()
								.toString(), _answerTextView1.getText()
								.toString(), _answerTextView2.getText()
								.toString(), _answerTextView3.getText()
								.toString(), _answerTextView4.getText()
								.toString());
			}
				break;
			case R.id.lineIconImageView: {
				KotaericchaUtils.openPostQuestionPromotion(_activity,
						KotaericchaUtils.PostType.Line, _questionTextView.getText().toString(),
						_answerTextView1.getText().toString(), _answerTextView2
								.getText().toString(), _answerTextView3
								.getText().toString(), _answerTextView4
								.getText().toString());
			}
				break;
			case R.id.menuMoreImageView: {
				// The popup is anchored to the three-dot icon and inflated fresh on each tap, with
				// this holder handling its item clicks.
				final PopupMenuWithIcon popupMenu = new PopupMenuWithIcon(
						_activity, _menuMoreImageView);
				popupMenu.getMenuInflater().inflate(R.menu.menu_game,
						popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(this);
				popupMenu.show();
			}
				break;
			// The link comes from the layout's tag, which showAuthor sets or clears for each
			// question.
			case R.id.authorRelativeLayout:
				showAuthorLinkUrl();
			default:
				break;
			}
		}

		/**
		 * Only a non-empty tag value opens a browser, so tapping an author without a link does
		 * nothing.
		 */
		public void showAuthorLinkUrl() {
			final String linkUrl = StringUtils.toString(_authorRelativeLayout
					.getTag());

			if (!StringUtils.isNullOrEmpty(linkUrl)) {
				AndroidUtils.openUrl(_activity, linkUrl);
			}
		}

		/**
		 * Returns false for every item, including those it has already handled.
		 */
		@Override
		public boolean onMenuItemClick(MenuItem item) {

			switch (item.getItemId()) {

			case R.id.share: {
				KotaericchaUtils.openPostQuestionPromotion(_activity,
						KotaericchaUtils.PostType.Share, _questionTextView.getText().toString(),
						_answerTextView1.getText().toString(), _answerTextView2
								.getText().toString(), _answerTextView3
								.getText().toString(), _answerTextView4
								.getText().toString());
			}
				break;
			case R.id.report_this_quiz: {
				// The report body is the same promotion text used for sharing, followed by a line
				// asking the user for a reason, and the subject embeds the app hashtag.
				final String questionMessage = KotaericchaUtils
						.getQuestionPromotion(_activity, _questionTextView
								.getText().toString(), _answerTextView1
								.getText().toString(), _answerTextView2
								.getText().toString(), _answerTextView3
								.getText().toString(), _answerTextView4
								.getText().toString());

				AndroidUtils
						.sendMail(
								_activity,
								"quiz-report@mail.example",
								_activity
										.getString(
												R.string.format_report_this_quiz,
												_activity
														.getString(R.string.hashtag_appname)),
								questionMessage
										+ "\n"
										+ _activity
												.getString(R.string.message_please_describe_the_reason_for_the_report));
			}
				break;

			default:
				break;
			}

			return false;
		}

	}

	/**
	 * Stays null until initView runs, and every DisplayInterface method dereferences it.
	 */
	public ViewHolder _viewHolder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because ViewHolder looks up its views in it.
		setContentView(R.layout.activity_game);

		// common setting
		initView();
		initGame();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated here, because the action bar is hidden and the game menu comes from
		// ViewHolder's popup instead.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	//
	// DisplayInterface
	//
	public void showQuestionCount(long questionCount) {
		_viewHolder._questionCountTextView.setText(String
				.valueOf(questionCount));
	}

	/**
	 * A negative life count is shown as "XX" rather than as a number.
	 */
	public void showLifeCount(long lifeCount) {
		if (0 > lifeCount) {
			_viewHolder._lifeCountTextView.setText("XX");
		} else {
			_viewHolder._lifeCountTextView.setText(String.valueOf(lifeCount));
		}
	}

	/**
	 * A negative time shows the fixed "--.-" placeholder; otherwise the value is formatted with
	 * the "00.0" pattern.
	 */
	public void showGameTime(double totalTime) {
		if (0 <= totalTime) {
			_viewHolder._gameTimeTextView.setText(NumberUtils.format(totalTime,
					"00.0"));
		} else {
			_viewHolder._gameTimeTextView.setText("--.-");
		}
	}

	public void showScore(long score) {
		_viewHolder._scoreTextView.setText(NumberUtils.format(score));
	}

	/**
	 * For example, 7 correct answers out of 10 games displays "7/10".
	 */
	public void showCount(long correctCount, long gameCount) {
		_viewHolder._countTextView.setText(String.format("%1$d/%2$d",
				correctCount, gameCount));
	}

	/**
	 * The parameters are doubles, so the long tallies from showResult are widened and divided
	 * without integer truncation, for example 7/10 gives 0.7 before percent formatting. A game
	 * count of zero shows zero, avoiding a NaN.
	 */
	public void showRate(double correctCount, double gameCount) {
		if (0 == gameCount) {
			_viewHolder._rateTextView.setText(NumberUtils.format(0, "00.00%"));
		} else {
			_viewHolder._rateTextView.setText(NumberUtils.format(correctCount
					/ gameCount, "00.00%"));
		}
	}

	/**
	 * Refreshes every counter from the shared GameContext fields; the time shown is what the timer
	 * reports as the total time left after the last run.
	 */
	public void showResult() {
		final GameContext gameContext = MyApplication.getInstance(this)._gameContext;

		showQuestionCount(gameContext._questionCount);
		showLifeCount(gameContext._lifeCount);
		showGameTime(gameContext._androidNanoTimer.getTotalLastTimeLeft());
		showScore(gameContext._totalScore);
		showCount(gameContext._correctCount, gameContext._gameCount);
		showRate(gameContext._correctCount, gameContext._gameCount);
	}

	@Override
	public void setView(GameState state) {
		// The match is on the exact class, so a subclass of these states would leave all three
		// buttons invisible. Each button is visible only in its own state: start while starting,
		// next while waiting, exit while ending.
		final Class aClass = state.getClass();
		final boolean isStarting = GameStateStarting.class == aClass;
		final boolean isPlaying = GameStatePlaying.class == aClass;
		final boolean isWaitng = GameStateWaiting.class == aClass;
		final boolean isEnding = GameStateEnding.class == aClass;

		_viewHolder._startButton.setVisibility(isStarting ? View.VISIBLE
				: View.INVISIBLE);
		_viewHolder._nextButton.setVisibility(isWaitng ? View.VISIBLE
				: View.INVISIBLE);
		_viewHolder._endButton.setVisibility(isEnding ? View.VISIBLE
				: View.INVISIBLE);

		// While playing, the counters are not refreshed here; showStatus updates only the time and
		// status. In the starting state, setStarting clears the board before the results are
		// redrawn.
		if (isStarting) {
			setStarting();
			showResult();
		} else if (!isPlaying) {
			showResult();
		}
	}

	@Override
	public void showStatus(double totalTimeLeft, String status) {
		showGameTime(totalTimeLeft);
		_viewHolder._gameStatusTextView.setText(status);
	}

	/**
	 * Blanks the question, answers and status, hides all four marks, and still renders the tags
	 * label with an empty value.
	 */
	public void resetView() {
		_viewHolder._questionTextView.setText(null);
		_viewHolder._tagsTextView.setText(getString(R.string.format_tags, ""));
		_viewHolder._answerTextView1.setText(null);
		_viewHolder._answerTextView2.setText(null);
		_viewHolder._answerTextView3.setText(null);
		_viewHolder._answerTextView4.setText(null);

		_viewHolder._markImageView1.setVisibility(View.INVISIBLE);
		_viewHolder._markImageView2.setVisibility(View.INVISIBLE);
		_viewHolder._markImageView3.setVisibility(View.INVISIBLE);
		_viewHolder._markImageView4.setVisibility(View.INVISIBLE);
		_viewHolder._gameStatusTextView.setText(null);
	}

	/**
	 * The link is stored on the clickable layout's tag for showAuthorLinkUrl. The link icon and
	 * underline appear only when a link is present.
	 */
	public void showAuthor(String author, final String linkUrl) {
		_viewHolder._authorNameTextView.setText(author);

		if (StringUtils.isNullOrEmpty(linkUrl)) {
			_viewHolder._authorRelativeLayout.setTag(null);
			_viewHolder._authorLinkIconImageView.setVisibility(View.GONE);

			ViewUtils.setUnderlineText(_viewHolder._authorNameTextView, false);
		} else {
			_viewHolder._authorRelativeLayout.setTag(linkUrl);
			_viewHolder._authorLinkIconImageView.setVisibility(View.VISIBLE);

			ViewUtils.setUnderlineText(_viewHolder._authorNameTextView, true);
		}
	}

	/**
	 * Falls back to the app name when the author is null or empty, and passes a link only when
	 * KotaericchaUtils reports ads enabled for the entity's link record.
	 */
	public void showAuthor(final QuestionSet questionSet) {
		String author = questionSet._questionMasterEntity._authorName;
		String linkUrl = null;

		if (StringUtils.isNullOrEmpty(author)) {
			author = getString(R.string.app_name);
		}

		if (KotaericchaUtils
				.isAdsEnabled(questionSet._questionMasterEntity._adsByLinkMasterEntity)) {
			linkUrl = questionSet._questionMasterEntity._adsByLinkMasterEntity._linkUrl;
		}

		showAuthor(author, linkUrl);
	}

	@Override
	public void showQuestion(QuestionSet questionSet) {
		// The board is reset first so that marks from the previous question do not stay visible.
		resetView();
		showAuthor(questionSet);

		_viewHolder._questionTextView
				.setText(questionSet._questionMasterEntity._questionText);
		_viewHolder._tagsTextView.setText(getString(R.string.format_tags,
				questionSet._questionMasterEntity._tags));
		// The answer list needs at least four entries; indexes 0 to 3 fill answers 1 to 4 in the
		// same order the buttons report.
		_viewHolder._answerTextView1.setText(questionSet._answerTextList.get(0));
		_viewHolder._answerTextView2.setText(questionSet._answerTextList.get(1));
		_viewHolder._answerTextView3.setText(questionSet._answerTextList.get(2));
		_viewHolder._answerTextView4.setText(questionSet._answerTextList.get(3));
	}

	@Override
	public void showLastScore(int score) {
		// The final score is shown in an info dialog as "Score: n".
		DialogUtils.showInfo(this, String.format("Score: %1$d", score));
	}

	@Override
	public void showAnswer(int answerNo, boolean result) {
		// answerNo must be 1 to 4, for example 3 selects index 2, which is _markImageView3. A
		// correct result shows the check icon and a wrong one shows the close icon.
		_viewHolder._markImageViews[answerNo - 1]
				.setImageResource(result ? R.drawable.check_1_icon
						: R.drawable.close_2_icon);
		_viewHolder._markImageViews[answerNo - 1].setVisibility(View.VISIBLE);
	}

	public void setStarting() {
		resetView();
		// Passing null for both values clears the author name and hides the link icon.
		showAuthor(null, null);
		_viewHolder._questionTextView
				.setText(getString(R.string.press_start_to_begin));
	}

	public MyApplication getMyApplication() {
		return MyApplication.getInstance(this);
	}

	//
	// initialize
	//
	public void initView() {
		// The action bar is hidden, and the display scale is set before ViewHolder is built.
		AndroidUtils.setHardwareAccelarate(this, true);

		getSupportActionBar().hide();
		KotaericchaUtils.setDisplayPixelScale(this);
		_viewHolder = new ViewHolder(this);
	}

	public void initGame() {
		// This activity is passed as both arguments, and init needs _viewHolder to exist already.
		getMyApplication()._gameContext.init(this, this);
	}

	//
	// KeyEvent
	//
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;

		// A back key event that KeyEventUtils matches is consumed by returning true, so the screen
		// is not closed with the back key. All other key events go to the default dispatch.
		if (KeyEventUtils.isActionDownKeyCodeBack(event)) {
			// swallow the back key
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}
}
