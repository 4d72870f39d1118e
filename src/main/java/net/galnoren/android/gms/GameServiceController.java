/*
 * Wraps a GoogleApiClient for the Games API and receives that client's connection callbacks
 * itself. A caller first attaches an activity and an optional callback (attacheActivity, or
 * connect with both arguments), then connects. onConnected shows a toast on that activity, and
 * onConnectionFailed resolves sign-in through it. Achievement updates run only while connected.
 * The leaderboard and achievement screens start a connection instead when disconnected, so the
 * caller must ask again afterwards. onActivityResult disconnects on the reconnect-required result
 * code.
 */
package net.galnoren.android.gms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.BaseGameUtils;

import net.galnoren.android.util.DialogUtils;

public class GameServiceController implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Fired from onConnected and onConnectionSuspended when a callback is attached.
	 */
	public interface GameServiceControllerConnectCallback {
		public void onConnectedGameService();
		public void onConnectionSuspendedGameService();
	}
	
	/**
	 * Request code passed to the sign-in resolution, so the attached activity's onActivityResult
	 * can recognise the returning sign-in flow.
	 */
	public static int RC_SIGN_IN = 9001;
	
	protected GoogleApiClient _googleApiClient = null;
	
	/**
	 * コンテキスト
	 */
	protected Context _context = null;
	
	/**
	 * String resource passed as the sign-in failure message; 0 turns off failure handling in
	 * onConnectionFailed.
	 */
	protected int _signInOtherErrorResId = 0;
	
	/**
	 * 接続確認のメッセージ
	 */
	protected int _connectedMessageResId = 0;
	
	/**
	 * ActivityForResultの呼び出し元のActivity.
	 */
	protected Activity _connectActivity = null;
	
	/**
	 * 接続時のコールバック.
	 */
	protected GameServiceControllerConnectCallback _connectCallback = null;
	
	
	public GameServiceController(Context context, int signInOtherErrorResId,
			int connectedMessageResId) {
		_context = context;
		_signInOtherErrorResId = signInOtherErrorResId;
		_connectedMessageResId = connectedMessageResId;
		
		// The client is built once here with this object as both listeners; it only connects when
		// connect is called.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(_context);
		builder.addConnectionCallbacks(this);
		builder.addOnConnectionFailedListener(this);
		builder.addApi(Games.API);
		builder.addScope(Games.SCOPE_GAMES);
		
		_googleApiClient = builder.build();
	}
	
	/**
	 * 接続処理を呼び出す.
	 * ActivityForResultの後にこのメソッドを呼び出すこと.
	 * （クラスメンバ変数の_connectActivity、_connectCallbackの中身が変わる可能性有り）
	 */
	public void connect() {
		// Calling connect while already connected does nothing.
		if (!isConnected()) {
			_googleApiClient.connect();
		}
	}
		
	
	/**
	 * Activityをフィールドにアタッチする.
	 * ActivityForResultの前に呼び出すこと.
	 * @param activity 呼び出し元のActivity(Fragment)
	 * @param callback 接続時のコールバック. 不要の場合はnull.
	 */
	public void attacheActivity(Activity activity, GameServiceControllerConnectCallback callback) {
		// Both fields are read later by the connection callbacks, so they must be set before
		// connecting; each call replaces the previous pair.
		_connectActivity = activity;
		_connectCallback = callback;
	}
	
	/**
	 * ActivityForResultの呼び出し元を渡して、接続する.
	 * @param activity 呼び出し元のActivity(Fragment)
	 * @param callback 接続時のコールバック. 不要の場合はnull.
	 */
	public void connect(Activity activity, GameServiceControllerConnectCallback callback) {
		attacheActivity(activity, callback);
		connect();
	}
	
	public void disconnect() {
		_googleApiClient.disconnect();
	}
	
	/**
	 * サインアウト.
	 */
	public void signOut() {

		// Signs out and disconnects only while connected; otherwise nothing happens.
		if (isConnected()) {
			Games.signOut(_googleApiClient);
			_googleApiClient.disconnect();
		}
		
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		// The toast and the connect callback both sit behind this check, so with a message id of 0
		// the callback is never called.
		if (_connectedMessageResId > 0) {
			Player player = Games.Players.getCurrentPlayer(_googleApiClient);
			// Name shown when no current player is returned.
			String displayName = "???";
			if (player != null) {
				displayName = player.getDisplayName();
			}
			DialogUtils.showInfoToast(_connectActivity, _context.getString(_connectedMessageResId, displayName));
			
			if (_connectCallback != null) {
				_connectCallback.onConnectedGameService();
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		if (_connectCallback != null) {
			_connectCallback.onConnectionSuspendedGameService();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
		// Resolution is attempted only when a failure message resource was supplied, and it runs
		// through the attached activity using RC_SIGN_IN.
		if ( _signInOtherErrorResId > 0 ) {
			
			// ログインエラーの処理
			if (BaseGameUtils.resolveConnectionFailure(_connectActivity, _googleApiClient, result, RC_SIGN_IN, _context.getString(_signInOtherErrorResId))) {
				
			} else {
				
			}
		}
		
		
	}
	
	public boolean isConnected() {
		// Reports false when there is no client, so the guarded methods do nothing.
		return _googleApiClient == null ? false : _googleApiClient.isConnected();
	}

	public void unlockAchievement(String achievmentId) {
		if (isConnected()) {
			Games.Achievements.unlock(_googleApiClient, achievmentId);
		}
	}

	public void incrementAchievement(String achievmentId, int count) {
		if (isConnected()) {
			Games.Achievements.increment(_googleApiClient, achievmentId, count);
		}
	}
	
	public void incrementAchievement(String achievmentId) {
		if (isConnected()) {
			Games.Achievements.increment(_googleApiClient, achievmentId, 1);
		}
	}
	
	public void submitEvent(String eventId) {
		Games.Events.increment(_googleApiClient, eventId, 1);
	}


	/**
	 * When disconnected, this only starts a connection and shows nothing; the caller must call it
	 * again once connected.
	 */
	public void showLeaderBoard(Activity activity, int requestCode, String leaderBoardId, int connectMessageResId) {
		if (!isConnected()) {
			connect();
		} else {
			activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(_googleApiClient, leaderBoardId), requestCode);
		}
	}

	/**
	 * Same connect-or-show rule as showLeaderBoard.
	 */
	public void showAchivements(Activity activity, int requestCode, int connectMessageResId) {
		if (!isConnected()) {
			connect();
		} else {
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(_googleApiClient), requestCode);
		}
	}

	public void submitScore(String leaderBoardId, long score) {
		Games.Leaderboards.submitScore(_googleApiClient, leaderBoardId, score);
	}
	
	public void onActivityResult(int resultCode) {
		final int RESULT_RECONNECT_REQUIRED = 10001;
		// On this result the client is disconnected, so a later connect starts from scratch.
		if (RESULT_RECONNECT_REQUIRED == resultCode) {
	        disconnect();

		}
		
	}



}
