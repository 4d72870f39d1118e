package net.galnoren.android.twitter;

import java.io.Serializable;

/**
 * カーソルデータ
 */
public class TwitterCursor implements Serializable {

    /**
     * シリアルライズID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ユーザー
     */
    public static final String SEARCH_USER = "search_user";
    /**
     * キーワード
     */
    public static final String SEARCH_KEYWORD = "search_keyword";
    /**
     * スプリッタ-
     */
    public static final String KEYWORD_SPLITTER = "%SPLITTER%";

    /**
     * 前回読み込み末のメッセージのID
     */
    private long _maxId = 0;
    /**
     * 前回読み込み始のメッセージのID
     */
    private long _sinceId = 0;
    /**
     * IDの配列
     */
    private long[] _ids = new long[0];
    /**
     * サーチ対象
     */
    private String _searchTarget = "";
    /**
     * サーチキーワード
     */
    private String _keyword = "";

    /**
     * 前回読み込んだ末のメッセージのIDを取得する
     *
     * @return 前回読み込んだ末のメッセージのID
     */
    public long getMaxId() {
        return _maxId;
    }

    /**
     * 前回読み込んだ始のメッセージのIDを取得する
     *
     * @return 前回読み込んだ始のメッセージのID
     */
    public long getSinceId() {
        return _sinceId;
    }

    /**
     * ID配列を取得する
     *
     * @return ID配列
     */
    public long[] getIDs() {
        return _ids;
    }

    /**
     * サーチ対象を取得する
     *
     * @return サーチ対象
     */
    public String getSearchTarget() {
        return _searchTarget;
    }

    /**
     * サーチキーワードを取得する
     *
     * @return サーチキーワード
     */
    public String getKeyword() {
        return _keyword;
    }

    /**
     * 受信メッセージのMaxIDの設定
     *
     * @param value 受信した末のメッセージのID
     */
    public void setMaxId(long value) {
        _maxId = value;
    }

    /**
     * 受信メッセージのSinceIDの設定
     *
     * @param value 受信した始のメッセージのID
     */
    public void setSinceId(long value) {
        _sinceId = value;
    }

    /**
     * 受信メッセージのIDを設定する
     *
     * @param value 受信したID配列
     */
    public void setIDs(long[] value) {
        // Stores the caller's array itself, not a copy, so later changes to it show through
        // getIDs.
        _ids = value;
    }

    /**
     * サーチターゲットの設定
     *
     * @param value サーチターゲット
     */
    public void setSearchTarget(String value) {
        _searchTarget = value;
    }

    /**
     * サーチキーワードの設定
     *
     * @param value サーチキーワード
     */
    public void setKeyword(String value) {
        _keyword = value;
    }

    /**
     * サーチキーワード-スプリッタ-分離
     *
     * @param keywords キーワード
     * @return サーチキーワード
     */
    public static String[] splitKeyword(String keywords) {
        // split takes a regular expression, and "%SPLITTER%" has no metacharacters, so it matches
        // literally. Trailing empty parts are dropped: "search_user%SPLITTER%" yields one element,
        // not two. A keyword that itself contains the splitter yields more than two.
        return keywords.split(KEYWORD_SPLITTER);
    }

    /**
     * サーチターゲットとキーワードを一つにする
     *
     * @param searchTarget サーチターゲット
     * @param keyword      サーチキーワード
     * @return text サーチキーワード
     */
    public static String combineKeywords(String searchTarget, String keyword) {
        // Example: ("search_user", "abc") gives "search_user%SPLITTER%abc", which splitKeyword
        // turns back into both parts.
        return searchTarget + KEYWORD_SPLITTER + keyword;
    }

}
