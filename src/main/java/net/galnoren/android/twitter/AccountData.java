/*
 * Holds one logged-in account: its access token pair, profile fields copied from a twitter4j User,
 * the profile image as bytes and, once set, a TwitterInfo built from consumer and access
 * credentials. update and the User constructor both copy every profile field through setUser and
 * stamp _modifiedAt with the current time; update also replaces the tokens and the icon. setUser
 * sets _key to the screen name, so the key follows the account's current screen name at the last
 * refresh.
 */
package net.galnoren.android.twitter;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Date;

import net.galnoren.android.graphics.ImageUtils;

import twitter4j.User;

/**
 * アカウント情報データクラスです。
 *
 *
 */
public class AccountData implements Serializable {

    // ///////////////////////////////////////////////////////////////
    //
    // static
    //
    // ///////////////////////////////////////////////////////////////

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    // ///////////////////////////////////////////////////////////////
    //
    // Member variables
    //
    // ///////////////////////////////////////////////////////////////

    /** キー */
    private String _key = "";

    /** 更新日時 */
    private Date _modifiedAt = null;

    /** アクセストークン */
    private String _accessToken = "";

    /** アクセストークンシークレット */
    private String _accessTokenSecret = "";

    /** ユーザーID */
    private long _userId = 0;

    /** スクリーン名 */
    private String _screenName = "";

    /** 名前 */
    private String _name = "";

    /** ユーザー説明文 */
    private String _description = "";

    /** 場所 */
    private String _location = "";

    /** ウェブサイトURL */
    private String _website = null;

    /** オリジナルプロフィール画像URL */
    public String _profileUrlOriginal = null;

    /** ミニサイズプロフィール画像URL */
    public String _profileUrlMini = null;

    /** 通常サイズプロフィール画像URL */
    public String _profileUrlNormal = null;

    /** 大きいサイズプロフィール画像URL */
    public String _profileUrlBigger = null;

    /** プロフィールバナー画像URL */
    private String _headerImageUrl = null;

    /** アイコン画像 */
    private byte[] _icon = new byte[0];

    /** ツイート数 */
    private int _statusesCount = 0;

    /** フォロー数 */
    private int _friendsCount = 0;

    /** フォロワー数 */
    private int _followersCount = 0;

    /** いいね数 */
    private int _favoritesCount = 0;

    /** Offical Usr? */
    private boolean _isVerified = false;

    /** protected user? */
    private Boolean _isProtected = false;

    /**
     * Built only by the setTwitterInfo overloads. It stays null until one of them runs, and a
     * later update that changes the tokens does not rebuild it.
     */
    public TwitterInfo _twitterInfo = null;


    // ///////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    // ///////////////////////////////////////////////////////////////
    /**
     * コンストラクタです。
     */
    public AccountData() {

    }

    /**
     * コンストラクタです。
     *
     * @param accessToken
     * @param accessTokenSecret
     * @param user
     * @param profileImage
     */
    public AccountData(final String accessToken, final String accessTokenSecret, final User user, final Bitmap profileImage) {

        // Sets the time, tokens and icon and then all profile fields, through the same path used
        // for a later refresh.
        update(accessToken, accessTokenSecret, user, profileImage);
    }

    /**
     * コンストラクタです。
     *
     * @param user
     */
    public AccountData(final User user) {

        // This form stamps the time and copies the profile fields, but leaves both tokens as ""
        // and the icon as an empty array.
        _modifiedAt = new Date();
        setUser(user);
    }

    // ///////////////////////////////////////////////////////////////
    //
    // Getter/Setter
    //
    // ///////////////////////////////////////////////////////////////

    public String getKey() {
        return _key;
    }

    public Date getModifiedAt() {
        return _modifiedAt;
    }

    public String getAccessToken() {
        return _accessToken;
    }

    public String getAccessTokenSecret() {
        return _accessTokenSecret;
    }

    /**
     * Login time and modification time are the same field, so setLoggedInAt and setModifiedAt
     * overwrite each other.
     */
    public Date getLoggedInAt() {
        return _modifiedAt;
    }

    public long getUserId() {
        return _userId;
    }

    public String getScreenName() {
        return _screenName;
    }

    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    public String getLocation() {
        return _location;
    }

    public String getWebsite() {
        return _website;
    }

    public String getHeaderImageUrl() {
        return _headerImageUrl;
    }

    public byte[] getIcon() {
        return _icon;
    }

    public int getStatusesCount() {
        return _statusesCount;
    }

    public int getFriendsCount() {
        return _friendsCount;
    }

    public int getFollowersCount() {
        return _followersCount;
    }

    public int getFavoritesCount() {
        return _favoritesCount;
    }

    public int getListedCount() {
        return _listedCount;
    }

    /** リストされた数 */
    private int _listedCount = 0;

    /**
     * Boxes the primitive _isVerified, so this never returns null, whereas isProtected returns
     * null if setProtected was given null.
     */
    public Boolean isVerified() {
        return _isVerified;
    }

    public Boolean isProtected() {
        return _isProtected;
    }

    public void setKey(final String value) {
        this._key = value;
    }

    public void setModifiedAt(final Date value) {
        this._modifiedAt = value;
    }

    public void setAccessToken(final String value) {
        this._accessToken = value;
    }

    public void setAccessTokenSecret(final String value) {
        this._accessTokenSecret = value;
    }

    public void setLoggedInAt(final Date value) {
        this._modifiedAt = value;
    }

    public void setUserId(final long userId) {
        this._userId = userId;
    }

    public void setScreenName(final String value) {
        this._screenName = value;
    }

    public void setName(final String value) {
        this._name = value;
    }

    public void setDescription(final String value) {
        this._description = value;
    }

    public void setLocation(final String value) {
        this._location = value;
    }

    public void setWebsite(final String value) {
        this._website = value;
    }

    public void setHeaderImageUrl(final String value) {
        this._headerImageUrl = value;
    }

    public void setIcon(final byte[] value) {
        this._icon = value;
    }

    public void setStatusesCount(final int value) {
        this._statusesCount = value;
    }

    public void setFriendsCount(final int value) {
        this._friendsCount = value;
    }

    public void setFollowersCount(final int value) {
        this._followersCount = value;
    }

    public void setFavoritesCount(final int value) {
        this._favoritesCount = value;
    }

    public void setListedCount(final int value) {
        this._listedCount = value;
    }

    public void setVerified(final boolean value) {
        this._isVerified = value;
    }

    public void setProtected(final Boolean value) {
        this._isProtected = value;
    }

    // ///////////////////////////////////////////////////////////////
    //
    // Method
    //
    // ///////////////////////////////////////////////////////////////

    /**
     * 
     *
     * @param accessToken
     * @param accessTokenSecret
     * @param user
     * @param profileImage
     */
    public void update(final String accessToken, final String accessTokenSecret, final User user, final Bitmap profileImage) {

        // Timestamp first, then tokens and icon, then setUser, which also resets _key to the
        // user's screen name.
        _modifiedAt = new Date();
        _accessToken = accessToken;
        _accessTokenSecret = accessTokenSecret;
        // The image is kept as bytes rather than as a Bitmap; android.graphics.Bitmap is not
        // Serializable, while a byte array is.
        _icon = ImageUtils.toByteArray(profileImage);

        setUser(user);
    }

    public void setTwitterInfo(final String consumerKey, final String consumerSecret) {

        // Uses the access tokens currently stored. On an instance built only from a User these are
        // still "", so the four-argument overload or update must run first when the tokens are
        // needed.
        _twitterInfo = new TwitterInfo(consumerKey, consumerSecret, _accessToken, _accessTokenSecret);
    }

    public void setTwitterInfo(final String consumerKey, final String consumerSecret, final String accessToken, final String accessTokenSecret) {

        // The tokens are stored before delegating, so the two-argument form picks up the new
        // values.
        _accessToken = accessToken;
        _accessTokenSecret = accessTokenSecret;
        setTwitterInfo(consumerKey, consumerSecret);
    }

    private void setUser(final User user) {

        // Key and screen name come from the same value; a renamed account gets a new key on its
        // next update.
        _key = user.getScreenName();
        _userId = user.getId();
        _screenName = user.getScreenName();
        _name = user.getName();
        _description = user.getDescription();
        _location = user.getLocation();
        // The website is taken as the expanded form of the profile's URL entity.
        _website = user.getURLEntity().getExpandedURL();
        _profileUrlOriginal = user.getOriginalProfileImageURL();
        _profileUrlMini = user.getMiniProfileImageURL();
        _profileUrlNormal = user.getProfileImageURL();
        _profileUrlBigger = user.getBiggerProfileImageURL();
        _headerImageUrl = user.getProfileBannerURL();
        _statusesCount = user.getStatusesCount();
        _friendsCount = user.getFriendsCount();
        _followersCount = user.getFollowersCount();
        _favoritesCount = user.getFavouritesCount();
        _listedCount = user.getListedCount();
        _isVerified = user.isVerified();
        // Assigning the primitive into the Boolean field boxes it, so after setUser _isProtected
        // is never null.
        _isProtected = user.isProtected();
    }
}
