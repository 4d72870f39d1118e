/*
 * Builds Intents for another Android app's plugin interface and starts them. Tweet and user data
 * are copied into extras under the keys held by TwiccaExtraType. Action strings come from
 * TwiccaActionType.getFullActionName and category strings from CategoryType.getFullCategoryName.
 * The show-tweet, show-user and settings helpers go through a chooser with startActivity and get
 * no result back. The edit, upload and launchMushroom helpers call startActivityForResult with the
 * caller's request code, so the reply arrives in that Activity's onActivityResult, and when no app
 * handles the action they catch ActivityNotFoundException and show the caller's errorMessage in a
 * dialog. The class keeps no state, and EditTweetData only carries the text parts and cursor that
 * the edit helpers read.
 */
package net.galnoren.android.twitter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.galnoren.android.util.DialogUtils;
import net.galnoren.util.StringUtils;

/**
 * Twiccaを使用するユーティリティ
 */
public final class TwiccaUtils {

    /**
     * パッケージ名
     */
    public static final String PACKAGE_NAME = "jp.r246.twicca";
    /**
     * カテゴリー DEFAULT
     */
    public static final String CATEGORY_DEFUALT = "android.intent.category.DEFAULT";

    /**
     * コンストラクタ
     */
    private TwiccaUtils() {

    }

    /**
     * Twiccaツイート表示
     *
     * @param tweetData Tweetデータ
     */
    public static void shareToShowTweet(Context context, TweetData tweetData) {
        // The action is the enum constant name after the package prefix, so this one ends in
        // .ACTION_SHOW_TWEET; a receiver matches on that exact text.
        Intent shareIntent = new Intent(TwiccaActionType.getFullActionName(TwiccaActionType.ACTION_SHOW_TWEET));
        // CATEGORY_DEFUALT holds the same text as Intent.CATEGORY_DEFAULT, and each builder in
        // this class except launchMushroom adds it.
        shareIntent.addCategory(CATEGORY_DEFUALT);
        shareIntent.putExtra(Intent.EXTRA_TEXT, tweetData.getText());
        // Numeric values are sent as text through StringUtils.toString, so the receiver reads them
        // as String extras; the id sent is getOriginalId, not another id of the tweet.
        shareIntent.putExtra(TwiccaExtraType.id._key, StringUtils.toString(tweetData.getOriginalId()));
        // created_at is the Date's epoch milliseconds as text, e.g. a time 1.5 seconds after the
        // epoch is sent as "1500"; getCreatedAt must return a non-null Date or this line throws.
        shareIntent.putExtra(TwiccaExtraType.created_at._key, StringUtils.toString(tweetData.getCreatedAt().getTime()));
        shareIntent.putExtra(TwiccaExtraType.source._key, tweetData.getSource());
        shareIntent.putExtra(TwiccaExtraType.in_reply_to_status_id._key, StringUtils.toString(tweetData.getInReplyToStatusId()));
        shareIntent.putExtra(TwiccaExtraType.user_screen_name._key, tweetData.getScreenName());
        shareIntent.putExtra(TwiccaExtraType.user_name._key, tweetData.getName());
        shareIntent.putExtra(TwiccaExtraType.user_id._key, StringUtils.toString(tweetData.getUserId()));
        // The four profile image URLs are read straight from TweetData fields, one extra per image
        // size.
        shareIntent.putExtra(TwiccaExtraType.user_profile_image_url._key, tweetData._profileUrlOriginal);
        shareIntent.putExtra(TwiccaExtraType.user_profile_image_url_mini._key, tweetData._profileUrlMini);
        shareIntent.putExtra(TwiccaExtraType.user_profile_image_url_normal._key, tweetData._profileUrlNormal);
        shareIntent.putExtra(TwiccaExtraType.user_profile_image_url_bigger._key, tweetData._profileUrlBigger);
        // twicca経由するための呼び出し
        context.startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Twiccaツイート編集
     *
     * @param activity     Intent結果を返すActivity
     * @param requestCode  リクエストコード
     * @param errorMessage Twiccaがない場合のエラーメッセージ
     * @param data         Tweet情報
     */
    public static void shareToEditTweet(Activity activity, int requestCode, String errorMessage, EditTweetData data) {
        // Same intent shape as shareToShowTweet but with the ACTION_EDIT_TWEET action and no
        // chooser, so the edited result can return to activity under requestCode.
        Intent shareIntent = new Intent(TwiccaActionType.getFullActionName(TwiccaActionType.ACTION_EDIT_TWEET));
        shareIntent.addCategory(CATEGORY_DEFUALT);
        // The EditTweetData fields are passed as given: a null string becomes a null extra, and
        // the reply id stays the caller's text rather than being converted.
        shareIntent.putExtra(Intent.EXTRA_TEXT, data._text);
        shareIntent.putExtra(TwiccaExtraType.in_reply_to_status_id._key, data._inReplyToStatusId);
        // prefix, suffix and user_input carry the text split around the user's own input; the
        // _latitude and _longitude fields of EditTweetData are not sent.
        shareIntent.putExtra(TwiccaExtraType.prefix._key, data._prefix);
        shareIntent.putExtra(TwiccaExtraType.suffix._key, data._suffix);
        shareIntent.putExtra(TwiccaExtraType.user_input._key, data._userInput);
        // The cursor position goes as an int extra, unlike the numeric ids elsewhere that are sent
        // as text.
        shareIntent.putExtra(TwiccaExtraType.cursor._key, data._cursor);
        // twicca経由するための呼び出し
        try {
            // Started directly rather than through a chooser, so a missing handler shows up as
            // ActivityNotFoundException.
            activity.startActivityForResult(shareIntent, requestCode);
        } catch (ActivityNotFoundException ex) {
            // With no handler for the action, the caller's errorMessage is shown in a dialog and
            // onActivityResult is not called for this request.
            DialogUtils.showInfo(activity, errorMessage);
        }
    }

    /**
     * Twiccaアップロード
     *
     * @param activity     Intent結果を返すActivity
     * @param requestCode  リクエストコード
     * @param errorMessage Twiccaがない場合のエラーメッセージ
     * @param data         コンテンツURI
     */
    public static void shareToUpload(Activity activity, int requestCode, String errorMessage, Uri data, String text, String screenName, String inReplyToStatusId) {
        // Upload request: the content is passed as the Intent's data URI, and the text, account
        // and reply id go as extras.
        Intent shareIntent = new Intent(TwiccaActionType.getFullActionName(TwiccaActionType.ACTION_UPLOAD));
        shareIntent.addCategory(CATEGORY_DEFUALT);
        // The flag lets the receiving activity read the content URI set as data below without
        // holding its own permission for that URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setData(data);
        // TwiccaExtraType.text maps to the standard EXTRA_TEXT key, the same key the other helpers
        // reach through Intent.EXTRA_TEXT.
        shareIntent.putExtra(TwiccaExtraType.text._key, text);
        // The screen name goes under the package-qualified key of twicca_user_screen_name, not
        // under user_screen_name.
        shareIntent.putExtra(TwiccaExtraType.twicca_user_screen_name._key, screenName);
        shareIntent.putExtra(TwiccaExtraType.in_reply_to_status_id._key, inReplyToStatusId);
        // twicca経由するための呼び出し
        try {
            // Result returns to activity under requestCode.
            activity.startActivityForResult(shareIntent, requestCode);
        } catch (ActivityNotFoundException ex) {
            // No activity accepts the action, so the caller's message is shown instead.
            DialogUtils.showInfo(activity, errorMessage);
        }
    }

    /**
     * Twiccaユーザー表示
     *
     * @param data        ユーザーデータ
     * @param ownerData   オーナーデータ
     * @param isOwner     オーナーか否か
     */
    public static void shareToShowUser(Context context, AccountData data, AccountData ownerData, boolean isOwner) {
        // Show-user request carrying two accounts: the user being shown and the owner account.
        Intent shareIntent = new Intent(TwiccaActionType.getFullActionName(TwiccaActionType.ACTION_SHOW_USER));
        shareIntent.addCategory(CATEGORY_DEFUALT);
        // A second category tells the receiver which kind of account is shown: isOwner true adds
        // the OWNER category name, false adds USER.
        shareIntent.addCategory(CategoryType.getFullCategoryName(isOwner ? CategoryType.OWNER : CategoryType.USER));
        // The screen name, not the numeric id, goes in EXTRA_TEXT; the id follows as text under
        // the id key.
        shareIntent.putExtra(Intent.EXTRA_TEXT, data.getScreenName());
        // name, location, url and description use literal keys with no TwiccaExtraType entry; url
        // is filled from getWebsite.
        shareIntent.putExtra("name", data.getName());
        shareIntent.putExtra(TwiccaExtraType.id._key, StringUtils.toString(data.getUserId()));
        shareIntent.putExtra("location", data.getLocation());
        shareIntent.putExtra("url", data.getWebsite());
        shareIntent.putExtra("description", data.getDescription());
        shareIntent.putExtra(TwiccaExtraType.user_profile_image_url._key, data._profileUrlOriginal);
        shareIntent.putExtra(TwiccaExtraType.user_profile_image_url_mini._key, data._profileUrlMini);
        shareIntent.putExtra(TwiccaExtraType.user_profile_image_url_normal._key, data._profileUrlNormal);
        shareIntent.putExtra(TwiccaExtraType.user_profile_image_url_bigger._key, data._profileUrlBigger);
        // The owner_ keys repeat the user fields for ownerData, so ownerData must be non-null even
        // when isOwner is true.
        shareIntent.putExtra("owner_screen_name", ownerData.getScreenName());
        shareIntent.putExtra("owner_name", ownerData.getName());
        shareIntent.putExtra("owner_id", StringUtils.toString(ownerData.getUserId()));
        shareIntent.putExtra("owner_location", ownerData.getLocation());
        shareIntent.putExtra("owner_url", ownerData.getWebsite());
        shareIntent.putExtra("owner_description", ownerData.getDescription());
        shareIntent.putExtra("owner_profile_image_url", ownerData._profileUrlOriginal);
        shareIntent.putExtra("owner_profile_image_url_mini", ownerData._profileUrlMini);
        shareIntent.putExtra("owner_profile_image_url_normal", ownerData._profileUrlNormal);
        shareIntent.putExtra("owner_profile_image_url_bigger", ownerData._profileUrlBigger);
        // twicca経由するための呼び出し
        context.startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Twiccaプラグイン設定の表示
     */
    public static void openSettings(Context context) {
        // The settings request carries only the action and the DEFAULT category, with no extras.
        Intent shareIntent = new Intent(TwiccaActionType.getFullActionName(TwiccaActionType.ACTION_PLUGIN_SETTINGS));
        shareIntent.addCategory(CATEGORY_DEFUALT);
        context.startActivity(Intent.createChooser(shareIntent, null));
    }

    // //////////////////////////////////////////////////////////////////////
    // EditTweetData
    // //////////////////////////////////////////////////////////////////////

    /**
     * ツイート編集データ
     */
    public static class EditTweetData {

        /**
         * テキスト
         */
        public String _text = "";
        /**
         * 緯度
         */
        public String _latitude = "";
        /**
         * 経度
         */
        public String _longitude = "";
        /**
         * リプライID
         */
        public String _inReplyToStatusId = "";
        /**
         * 接頭語
         */
        public String _prefix = "";
        /**
         * 接尾語
         */
        public String _suffix = "";
        /**
         * 接頭語・接尾語を除いたツイートテキスト
         */
        public String _userInput = "";
        /**
         * カーソル位置
         */
        public int _cursor = 0;

        /**
         * コンストラクタ
         *
         * @param text             テキスト
         * @param inReplyToStatusId リプライID
         * @param prefix           接頭辞
         * @param suffix           接尾辞
         * @param userInput        ユーザー入力
         * @param cursor           カーソル位置
         */
        public EditTweetData(String text, String inReplyToStatusId, String prefix, String suffix, String userInput, int cursor) {
            // Stores the arguments as given, so a null argument replaces the empty-string default
            // with null; _latitude and _longitude keep their empty defaults.
            _text = text;
            _inReplyToStatusId = inReplyToStatusId;
            _prefix = prefix;
            _suffix = suffix;
            _userInput = userInput;
            _cursor = cursor;
        }

        /**
         * コンストラクタ
         *
         * @param tweetTextData TweetText分離データ
         * @param inReplyToId   リプライID
         * @param cursor        カーソル位置
         */
        public EditTweetData(TwitterUtils.TweetTextData tweetTextData, String inReplyToId, int cursor) {
            // The full text comes from tweetTextData.getText() and the three split parts from its
            // fields; the reply id and cursor come from the caller.
            _text = tweetTextData.getText();
            _inReplyToStatusId = inReplyToId;
            _prefix = tweetTextData._prefix;
            _suffix = tweetTextData._suffix;
            _userInput = tweetTextData._userInput;
            _cursor = cursor;
        }
    }

    /**
     * アクションタイプ
     */
    public enum TwiccaActionType {
        /**
         * ツイート表示
         */
        ACTION_SHOW_TWEET,
        /**
         * ツイート編集
         */
        ACTION_EDIT_TWEET,
        /**
         * ユーザー表示
         */
        ACTION_SHOW_USER,
        /**
         * アップロード
         */
        ACTION_UPLOAD,
        /**
         * プラグイン設定
         */
        ACTION_PLUGIN_SETTINGS;

        /**
         * 完全名を取得する
         *
         * @param type アクションタイプ
         * @return 完全名
         */
        public static String getFullActionName(TwiccaActionType type) {
            // Builds the action from the constant name, e.g. ACTION_UPLOAD gives the package name
            // followed by .ACTION_UPLOAD, so renaming a constant changes the action string the
            // receiver sees.
            return "jp.r246.twicca." + type.name();
        }
    }

    /**
     * カテゴリータイプ
     */
    public enum CategoryType {
        /**
         * Constant names go verbatim into the category string, so renaming one changes what the
         * receiver matches.
         */
        OWNER,
        USER;

        /**
         * カテゴリタイプの完全名を取得する
         * 【例】
         * jp.r246.twicca.category.OWNER
         * jp.r246.twicca.category.USER
         *
         * @param type カテゴリタイプ
         * @return カテゴリタイプの完全名を取得
         */
        public static String getFullCategoryName(CategoryType type) {
            // Same prefix scheme as the action names, with .category inserted before the constant
            // name.
            return "jp.r246.twicca.category." + type.name();
        }
    }

    /**
     * 拡張タイプ
     */
    public enum TwiccaExtraType {
        /**
         * Each constant carries its literal extra key in _key and only _key is sent; text and
         * twicca_user_screen_name are the constants whose key differs from their own name.
         */
        text("android.intent.extra.TEXT"),
        id("id"),
        latitude("latitude"),
        longitude("longitude"),
        created_at("created_at"),
        source("source"),
        in_reply_to_status_id("in_reply_to_status_id"),
        user_screen_name("user_screen_name"),
        user_name("user_name"),
        user_id("user_id"),
        user_profile_image_url("user_profile_image_url"),
        user_profile_image_url_mini("user_profile_image_url_mini"),
        user_profile_image_url_normal("user_profile_image_url_normal"),
        user_profile_image_url_bigger("user_profile_image_url_bigger"),
        prefix("prefix"),
        suffix("suffix"),
        user_input("user_input"),
        cursor("cursor"),
        twicca_user_screen_name("jp.r246.twicca.USER_SCREEN_NAME");

        /**
         * コンストラクタ
         *
         * @param key キー
         */
        private TwiccaExtraType(String key) {
            _key = key;
        }

        /**
         * キー
         */
        public final String _key;
    }

    /**
     * Mushroom連携アクションタイプ
     */
    public enum MushroomActionType {
        /**
         * Mushroom起動
         */
        ACTION_LAUNCH_MUSHROOM("ACTION_LAUNCH_MUSHROOM"),
        /**
         * Mushroomプラグイン連携
         */
        ACTION_INTERCEPT("com.adamrocker.android.simeji.ACTION_INTERCEPT"),
        /**
         * Mushroom Replace
         */
        REPLACE("com.adamrocker.android.simeji.REPLACE");

        /**
         * コンストラクタ
         *
         * @param key キー
         */
        private MushroomActionType(String key) {
            _key = key;
        }

        /**
         * キー
         */
        public final String _key;
    }

    /**
     * Mushroom連携補足情報
     */
    public enum MushroomExtraType {
        /**
         * 取り換え位置キー
         */
        replace_key
    }

    /**
     * Mushroom連携データ：Replace(入力取り換え)
     *
     * @param activity     親Activity
     * @param requestCode  リクエストコード
     * @param errorMessage エラーメッセージ
     * @param replaceData  取り換えデータ
     */
    public static void launchMushroom(Activity activity, int requestCode, String errorMessage, EditTweetData replaceData) {
        // The full ACTION_INTERCEPT string is the action, and the REPLACE string is added as a
        // category, not as the action.
        Intent shareIntent = new Intent(MushroomActionType.ACTION_INTERCEPT._key);
        shareIntent.addCategory(MushroomActionType.REPLACE._key);
        // The key is the enum constant name replace_key, and only replaceData._text is sent; the
        // other EditTweetData fields are ignored.
        shareIntent.putExtra(MushroomExtraType.replace_key.name(), replaceData._text);
        // Mushroom経由するための呼び出し
        try {
            // The replacement text is expected back through onActivityResult under requestCode.
            activity.startActivityForResult(shareIntent, requestCode);
        } catch (ActivityNotFoundException ex) {
            // No handler for the intercept action, so the caller's message is shown.
            DialogUtils.showInfo(activity, errorMessage);
        }
    }
}
