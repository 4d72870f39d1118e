/*
 * Holds the consumer key and secret plus an access token, and builds a configured twitter4j
 * Twitter client from them. The constructor stores the consumer pair first and then calls
 * setAccessToken, which builds the client through createTwitter. If either token string is null or
 * empty, setAccessToken returns without change, so getAccessToken and getTwitter return null after
 * construction without a token.
 */
package net.galnoren.android.twitter;

import java.io.Serializable;

import net.galnoren.util.StringUtils;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter情報
 */
public class TwitterInfo implements Serializable {

    /**
     * コンシューマキー
     */
    private String _consumerKey;

    /**
     * コンシューマシークレット
     */
    private String _consumerSecret;

    /**
     * アクセストークン
     */
    private AccessToken _accessToken;

    /**
     * コンシューマキーを取得する
     */
    public String getConsumerKey() {
        return _consumerKey;
    }

    /**
     * コンシューマシークレットを取得する
     */
    public String getConsumerSecret() {
        return _consumerSecret;
    }

    /**
     * アクセストークンを取得する
     */
    public AccessToken getAccessToken() {
        return _accessToken;
    }

    /**
     * Twitterを取得する
     */
    public Twitter getTwitter() {
        return _twitter;
    }

    /**
     * Twitter
     */
    private Twitter _twitter;

    /**
     * コンストラクタ
     *
     * @param consumerKey       コンシューマキー
     * @param consumerSecret    コンシューマシークレット
     * @param accessTokenString アクセストークン文字列
     * @param accessTokenSecret アクセストークンシークレット
     */
    public TwitterInfo(String consumerKey, String consumerSecret, String accessTokenString, String accessTokenSecret) {
        // The consumer fields must be set before setAccessToken, because it reads them to build
        // the client.
        _consumerKey = consumerKey;
        _consumerSecret = consumerSecret;
        setAccessToken(accessTokenString, accessTokenSecret);
    }

    /**
     * アクセストークンを設定する
     *
     * @param accessTokenString アクセストークン文字列
     * @param accessTokenSecret アクセストークンシークレット
     */
    public void setAccessToken(String accessTokenString, String accessTokenSecret) {
        // Both token parts are required; if one is missing, any earlier token and client are kept,
        // not cleared.
        if (StringUtils.isNullOrEmpty(accessTokenString) || StringUtils.isNullOrEmpty(accessTokenSecret)) {
            return;
        }
        _accessToken = new AccessToken(accessTokenString, accessTokenSecret);
        _twitter = createTwitter(_consumerKey, _consumerSecret, _accessToken);
    }

    /**
     * Twitterを作成する
     *
     * @param consumerKey    コンシューマキー
     * @param consumerSecret コンシューマシークレット
     * @param accessToken    アクセストークン
     * @return Twitter
     */
    public static Twitter createTwitter(String consumerKey, String consumerSecret, AccessToken accessToken) {
        Twitter twitter;
        // A null token gives a null client rather than one without user credentials.
        if (accessToken == null) {
            twitter = null;
        } else {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey(consumerKey);
            cb.setOAuthConsumerSecret(consumerSecret);
            cb.setOAuthAccessToken(accessToken.getToken());
            cb.setOAuthAccessTokenSecret(accessToken.getTokenSecret());
            // 接続タイムアウト20秒
            cb.setHttpConnectionTimeout(20 * 1000);
            // Each call builds its own configuration and factory, so every client gets these
            // credentials and a 20 * 1000 = 20000 ms connection timeout.
            TwitterFactory factory = new TwitterFactory(cb.build());
            twitter = factory.getInstance();
        }
        return twitter;
    }

}
