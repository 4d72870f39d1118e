/*
 * Static helpers for Twitter text and navigation. The text helpers pull hashtags and screen names
 * out of tweet text and split compose text into a leading reply prefix, a trailing RT/QT suffix
 * and the user's own input. The TwitLonger helpers post the full text and shorten the original to
 * fit the tweet limit, leaving room for an attached image. The remaining helpers format relative
 * timestamps and build twitter.com and favstar.fm URLs, which they launch as ACTION_VIEW intents.
 * Intents bound for the official app are restricted to its package and are only started after an
 * install check succeeds.
 */
package net.galnoren.android.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.teamboid.twitterapi.utilities.TwitlongerHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.galnoren.android.R;
import net.galnoren.android.util.AndroidUtils;
import net.galnoren.util.DateUtils;
import net.galnoren.util.StringUtils;

/**
 * Twitter関連のクラスです.
 */
public final class TwitterUtils
{
	/**
	 * Private so the class cannot be instantiated; every helper is static.
	 */
	private TwitterUtils()
	{}

	// ////////////////////////////////////////////////////////////////////////
	// 定数類

	/**
	 * 変更したくない場合に位置を入れる定数
	 */
	public static final long DONT_MOVE = -999;
	/**
	 * Twitterの最大文字数.
	 */
	public static final int MAX_TWEET_LENGTH = 140;
	/**
	 * 画像の文字数
	 */
	public static final int MEDIA_TWITTER_LENGTH = 23;
	/**
	 * TwitterのshortentURLの文字数.
	 */
	public static final int SHORTENED_URL_LENGTH = 22;

	/**
	 * スクリーン名を認識するマーク.
	 */
	public static final String SCREEN_NAME_MARK = "@";
	/**
	 * Full-width form of the mark; getScreenNameWithoutMark strips it, but the findScreenNames
	 * pattern only matches the ASCII form.
	 */
	public static final String SCREEN_NAME_MARK_WIDE = "＠";

	/**
	 * Hashtagのuri.
	 */
	public static final String URL_PROTOCOL_HASHTAG = "hashtag://";
	/**
	 * ユーザーリンクのuri.
	 */
	public static final String URL_PROTOCOL_USER = "user://";
	/**
	 * Twitterのトップのuri.
	 */
	public static final String URL_TWITTER = "https://twitter.com";
	/**
	 * ユーザーリンクのプレフィクス.
	 */
	public static final String URL_PREFIX_TWITTER_USER = URL_TWITTER + "/";
	/**
	 * ハッシュタグ検索のプレフィクス.
	 */
	public static final String URL_PREFIX_TWITTER_SEARCH_HASHTAG = URL_TWITTER + "/search?q=";
	/**
	 * Twitterのステータス.
	 */
	public static final String URL_TWITTER_STATUS = "http://status.twitter.com/";
	/**
	 * Twitterのステータス（日本語）.
	 */
	public static final String URL_TWITTER_STATUS_JAPANESE = "http://status.twitter.jp/";

	/**
	 * リプライテキスト形式.
	 */
	public static final String FORMAT_REPLY = "%s ";
	/**
	 * QTテキスト形式.
	 */
	public static final String FORMAT_QT = " %s @%s: %s";

	public static final int DEFAULT_GET_COUNT = 20;
	public static final int MAX_LOOKUP_USERS = 100;

	/**
	 * Used both for the install check and with setPackage, so those intents go only to this app.
	 */
	public static final String PACKAGE_TWITTER_ANDROID = "com.twitter.android";

	public static final String IMG_URL_TWITTER = "http://t.co/xxxxxxxxx";
	public static final String IMG_URL_TWITPIC = "http://twitpic.com/xxxxxx";

	// ///////////////////////////////////////////////////////////////////////
	// メソッド

	public static String getScreenNameWithMark(String screenName)
	{
		return SCREEN_NAME_MARK + screenName;
	}

	public static String getScreenNameWithMarkWide(String screenName)
	{
		return SCREEN_NAME_MARK_WIDE + screenName;
	}

	/**
	 * 先頭に@や＠がついていた場合まとめて消します。
	 * 
	 * @param screenName
	 * @return
	 */
	public static String getScreenNameWithoutMark(String screenName)
	{
		// Strips at most one ASCII mark and then at most one full-width mark, in that order:
		// "@＠abc" becomes "abc", while "＠@abc" becomes "@abc".
		String s = screenName;
		if (s.startsWith(SCREEN_NAME_MARK))
			s = screenName.substring(SCREEN_NAME_MARK.length());
		if (s.startsWith(SCREEN_NAME_MARK_WIDE))
			s = s.substring(SCREEN_NAME_MARK_WIDE.length());
		return s;
	}

	/**
	 * 文中のHashtagを検出して返します。
	 * 
	 * @param s
	 * @return
	 */
	public static List<String> findHashtags(String s)
	{
		List<String> hashtags = new ArrayList<String>();

		// 全角スペースを普通の半角スペースに置き換え
		String replaced = s.replace("　", " ");

		// Full-width spaces were changed to ASCII spaces above because \S does not exclude them,
		// so a tag would otherwise run on past one. A tag keeps its "#" and runs to the next
		// whitespace, punctuation included: "#foo, bar" yields "#foo,".
		Pattern pattern = Pattern.compile("#[\\S]+", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(replaced);

		while (matcher.find())
		{
			String group = matcher.group();
			// Repeated tags are all kept, in order of appearance.
			hashtags.add(group);
		}

		return hashtags;
	}

	/**
	 * 文中のスクリーンネームを検出して返します。
	 * 
	 * @param s
	 * @return
	 */
	public static Set<String> findScreenNames(String s)
	{
		Set<String> screenNames = new HashSet<String>();

		// 全角スペースを普通の半角スペースに置き換え
		String replaced = s.replace("　", " ");

		// Only ASCII letters, digits and underscore count, so "@foo.bar" yields "foo".
		Pattern pattern = Pattern.compile(SCREEN_NAME_MARK + "[a-zA-Z0-9_]+", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(replaced);

		while (matcher.find())
		{
			String group = matcher.group();
			// The leading "@" is dropped; the set removes exact duplicates, but "Foo" and "foo"
			// are both kept.
			screenNames.add(group.substring(1));
		}

		return screenNames;
	}

	/**
	 * TwitLongerにテキストを投稿し、返された短縮テキストを取得します.
	 * 
	 * @param userName
	 * @param text
	 * @param inReplyToId
	 * @param inReplyToScreenName
	 * @return
	 * @throws Exception
	 */
	public static String postToTwitLonger(String userName, String text, long inReplyToId, String inReplyToScreenName) throws Exception
	{
		// Posts the full text with the reply target and returns the content string of the
		// TwitLonger response.
		return TwitlongerHelper.create("YOUR_TWITLONGER_APP_NAME", "YOUR_TWITLONGER_API_KEY", userName)
				.post(text, inReplyToId, inReplyToScreenName).getContent();
	}

	/**
	 * Tcに対応していないアプリ用に短縮テキスト計算.
	 * 
	 * @param userName
	 * @param text
	 * @param inReplyToId
	 * @param inReplyToScreenName
	 * @param maxLength
	 * @return
	 * @throws Exception
	 */
	public static String getShortenTextWithTwitLonger(String userName, String text, long inReplyToId, String inReplyToScreenName, int maxLength)
			throws Exception
	{
		String tw = postToTwitLonger(userName, text, inReplyToId, inReplyToScreenName);

		// The returned text must contain " (cont)"; otherwise indexOf gives -1 and substring
		// throws StringIndexOutOfBoundsException. The suffix runs from that marker to the end of
		// the response.
		int n = tw.indexOf(" (cont)");
		String suf = tw.substring(n);

		// Shortens the original text, not TwitLonger's version, to maxLength minus 3 and passes
		// along the borrowed suffix.
		return StringUtils.shorten(text,maxLength-3,suf);
	}

	/**
	 * TwitLongerを利用して、画像の有無を考慮した短縮テキストを取得します。
	 * 
	 * @param userName
	 * @param text
	 * @param inReplyToId
	 * @param inReplyToScreenName
	 * @param imageUrl
	 * @return
	 * @throws Exception
	 */
	public static String getShortenTextWithTwitLonger(String userName, String text, long inReplyToId, String inReplyToScreenName,
			String imageUrl) throws Exception
	{
		boolean hasMedia = false;

		if (!StringUtils.isNullOrEmpty(imageUrl)) hasMedia = true;

		int maxLength = MAX_TWEET_LENGTH;
		// The limit is 140 without an image and 140 - 23 = 117 with one; the overload below then
		// passes 114 to StringUtils.shorten.
		if (hasMedia) maxLength -= MEDIA_TWITTER_LENGTH;

		return getShortenTextWithTwitLonger(userName, text, inReplyToId, inReplyToScreenName, maxLength);
	}

	/**
	 * get string when time passed.
	 * 
	 * @param context
	 * @param date
	 * @return
	 */
	public static String getTwitterTimeStamp(Context context, Date date, boolean dateOver24hours, int secR, int minR, int hourR, int dateR)
	{
		final long now = new Date().getTime();
		final long t = date.getTime();
		final long diff = now - t;

		// The age picks a unit and is divided with truncation. For example, 90,000 ms gives 1 with
		// minR, and 5,400,000 ms gives 1 with hourR. A date in the future gives a negative diff,
		// which lands in this seconds branch.
		if(60 * 1000 > diff)
		{
			return context.getString(secR,diff/1000);
		}
		else if(60 * 60 * 1000 > diff)
		{
			return context.getString(minR,diff/ (60 * 1000));
		}
		else if(24 * 60 * 60 * 1000 > diff)
		{
			return context.getString(hourR,diff / (60 * 60 * 1000));
		}
		else if(dateOver24hours)
		{
			return DateUtils.format(context.getString(dateR), date);
		}
		else
		{
			// Dates 24 hours old or more give an empty string when dateOver24hours is false.
			return "";
		}
	}

	public static void openFavstarRecent(Context context, String screenName)
	{
		// The screen name is concatenated without URL encoding, as is the status id below.
		Uri uri = Uri.parse("http://favstar.fm/users/" + screenName + "/recent");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	public static void openTweetOnFavstar(Context context, String screenName, long id)
	{
		Uri uri = Uri.parse("http://favstar.fm/users/" + screenName + "/status/" + id);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	/**
	 * ツイートのURLを取得します。
	 * 
	 * @param mobile
	 * @param favorite
	 * @param screenName
	 * @param statusId
	 * @return
	 */
	public static String getTweetUrl(boolean mobile, boolean favorite, String screenName, long statusId)
	{
		String mbl = mobile ? "mobile." : "";
		String frt = favorite ? "/favorites" : "";
		String url = "https://" + mbl + "twitter.com/" + screenName + ((0 < statusId) ? ("/status/" + statusId + frt) : "");
		return url;
	}

	// ////////////////////////////////////////////////////////////////////////
	// ツイート投稿系

	/**
	 * ツイートを投稿するURLを取得します。
	 * 
	 * @param text
	 * @return
	 */
	public static String getPostTweetUrl(String text)
	{
		String url = "";

		try
		{
			// URLEncoder does form encoding, so spaces become "+" and non-ASCII characters become
			// UTF-8 percent escapes.
			url = "https://twitter.com/intent/tweet?text=" + URLEncoder.encode(text, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// Empty if encoding failed, although UTF-8 is a charset every Java platform must support.
		return url;
	}

	/**
	 * デフォルトのブラウザ等を使ってツイートのページを開きます。
	 * 
	 * @param mobile
	 * @param favorite
	 * @param activity
	 * @param screenName
	 * @param statusId
	 */
	public static void openTweetOnUrlApp(boolean mobile, boolean favorite, Activity activity, String screenName, long statusId)
	{
		// ユーザーのツイートのURLを取得
		String url = getTweetUrl(mobile, favorite, screenName, statusId);

		// uri取得
		Uri uri = Uri.parse(url);

		// インテント作成
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// 実行
		activity.startActivity(intent);
	}

	/**
	 * 公式アプリを使ってツイートのページを開きます。
	 * 
	 * @param activity
	 * @param screenName
	 * @param statusId
	 */
	public static void openTweetOnOfficialTwitterApp(Activity activity, String screenName, long statusId)
	{
		// Returns silently when the app is not installed, so the caller gets no indication that
		// nothing opened.
		if (!TwitterUtils.checkInstalledTwitterOfficialApp(activity))
			return;

		// ユーザーのツイートのURLを取得
		String url = getTweetUrl(false, false, screenName, statusId);

		// uri取得
		Uri uri = Uri.parse(url);

		// インテント作成
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// パッケージ指定
		intent.setPackage(PACKAGE_TWITTER_ANDROID);

		// 実行
		activity.startActivity(intent);
	}

	/**
	 * デフォルトのブラウザ等を使って投稿画面を開きます。
	 * 
	 * @param activity
	 * @param requestCode
	 * @param text
	 */
	public static void openPostTweet(Activity activity, int requestCode, String text)
	{

		// 投稿用のURLを取得
		String url = getPostTweetUrl(text);

		// uri取得
		Uri uri = Uri.parse(url);

		// インテント作成
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// 実行
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 公式アプリを使って投稿画面を開きます。
	 * 
	 * @param activity
	 * @param requestCode
	 * @param text
	 */
	public static void openPostTweetOnOfficialTwitterApp(Activity activity, int requestCode, String text)
	{
		if (!TwitterUtils.checkInstalledTwitterOfficialApp(activity))
			return;

		// 投稿用のURLを取得
		String url = getPostTweetUrl(text);

		// uri取得
		Uri uri = Uri.parse(url);

		// インテント作成
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// パッケージ指定
		intent.setPackage(PACKAGE_TWITTER_ANDROID);

		// 実行
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 公式アプリがインストールされているかチェックします。
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean checkInstalledTwitterOfficialApp(Activity activity)
	{
		// Delegates to AndroidUtils.checkInstalled, passing the app's display name from resources
		// alongside the package.
		return AndroidUtils.checkInstalled(activity, PACKAGE_TWITTER_ANDROID, activity.getString(R.string.twitter_official_app));
	}

	// ////////////////////////////////////////////////////////////////////////
	// ユーザー系

	/**
	 * 公式アプリでユーザーページを開くためのIntentを取得します。
	 * 
	 * @param activity
	 * @param screenName
	 * @return
	 */
	public static Intent getIntentForOpenUserOnOfficialTwitterApp(Activity activity, String screenName)
	{
		// インストールの確認
		if (!TwitterUtils.checkInstalledTwitterOfficialApp(activity))
			return null;

		// ユーザーのURLを取得
		String url = URL_PREFIX_TWITTER_USER + screenName;

		// uri取得
		Uri uri = Uri.parse(url);

		// インテント作成
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// パッケージ指定
		intent.setPackage(PACKAGE_TWITTER_ANDROID);

		return intent;
	}

	/**
	 * 公式アプリでユーザーをフォローしたり詳細を見るためにユーザーページを開きます。
	 * 
	 * @param activity
	 * @param requestCode
	 * @param screenName
	 */
	public static void openUserOnOfficialTwitterApp(Activity activity, int requestCode, String screenName)
	{
		// A null intent means the install check failed; nothing is started.
		Intent intent = getIntentForOpenUserOnOfficialTwitterApp(activity, screenName);
		if (null != intent)
			activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 公式アプリでユーザーをフォローしたり詳細を見るためにユーザーページを開きます。
	 * 
	 * @param fragment
	 * @param requestCode
	 * @param screenName
	 */
	public static void openUserOnOfficialTwitterApp(Fragment fragment, int requestCode, String screenName)
	{
		// The install check uses the hosting activity, but the fragment starts the intent, so the
		// result is delivered to the fragment's onActivityResult.
		Intent intent = getIntentForOpenUserOnOfficialTwitterApp(fragment.getActivity(), screenName);
		if (null != intent)
			fragment.startActivityForResult(intent, requestCode);
	}

	// ////////////////////////////////////////////////////////////////////////
	// その他util

	/**
	 * ツイートの先頭にある、ロード中でも変更されることを想定しない部分を取得します。<br/>
	 * [リプライ先@ ...]
	 * 
	 * @param text
	 * @return
	 */
	public static String getTweetPrifix(String text)
	{
		// Group 1 keeps the leading run of "@name " tokens, each followed by exactly one space.
		// (.|\n) lets the rest match across newlines, since "." alone excludes them. Example: "@a
		// @b hello" gives "@a @b ". Text not starting with "@", or "@a" with no trailing space,
		// gives "".
		String regex = "^((@[\\S]+ )*)((.|\\n)*)";
		String replacement = "$1";

		String s = text.replaceAll(regex, replacement);

		return s;
	}

	/**
	 * ツイートの末尾にある、ロード中でも変更されることを想定しない部分を取得します。<br/>
	 * [RT/QT元ツイート,元ツイッタラー名,QTの前のコメント]
	 * 
	 * @param text
	 * @return
	 */
	public static String getTweetSuffix(String text)
	{
		// The lazy head stops at the first " RT @" or " QT @", and group 2 takes everything from
		// there to the end. Example: "nice RT @bob: hi" gives " RT @bob: hi".
		String regex = "^(.|\\n)*?( (RT|QT) @(.|\\n)*)*$";
		String replacement = "$2";

		String s = text.replaceAll(regex, replacement);

		/**
		 * ' @ null'対策.
		 */
		if (null == s || "null".equals(s)) s = "";
		// Results of "null", "\n" and "null\n" are reduced to an empty suffix.
		if ("\n".equals(s)) s = "";
		if ("null\n".equals(s)) s = "";

		return s;
	}

	/**
	 * Splits compose text so the reply prefix and RT/QT suffix can be held fixed while the middle
	 * part is edited.
	 */
	public static class TweetTextData
	{
		/**
		 * <u>prefix</u>RT @X コメント RT @Y xxxxxxxxxxxxxxxxxxxx
		 */
		public String _prefix;
		/**
		 * RT @X コメント RT @Y xxxxxxxxxxxxxxxxxxxx<u>suffix</u>
		 */
		public String _suffix;
		/**
		 * RT @X コメント<u>userInput</u>RT @Y xxxxxxxxxxxxxxxxxxxx
		 */
		public String _userInput;

		public TweetTextData(String currentText)
		{
			_prefix = getTweetPrifix(currentText);
			_suffix = getTweetSuffix(currentText);

			if (currentText.length() < _prefix.length() + _suffix.length())
			{
				_userInput = "";
			}
			else
			{
				// Takes the text between the end of the prefix and the start of the suffix.
				_userInput = currentText.substring(_prefix.length(), currentText.length() - _suffix.length());
			}
		}

		/**
		 * Joins the three parts in their original order.
		 */
		public String getText()
		{
			return _prefix + _userInput + _suffix;
		};
	}

	/**
	 * 文中から@で始まるユーザー名部分を抜き出します。
	 * 
	 * @param source
	 * @return
	 */
	public static List<String> matchScreenName(String source)
	{
		// Unlike findScreenNames, group 0 keeps the "@" and the pattern also accepts hyphens.
		String regex = "@[\\d\\w\\-]+";
		return StringUtils.match(source, regex, 0);
	}
}
