/*
 * Runs a PIN-based OAuth flow through twitter4j in two calls. getAuthorizationURL gets a request
 * token for the consumer key and secret and returns the URL where the user grants access.
 * setOAuthAccessToken then trades that request token and the user's PIN for an access token, which
 * getAccessToken returns. Both calls use the same OAuthAuthorization and request token held in
 * fields, so they must run in that order on the same instance.
 */
package net.galnoren.android.twitter;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationContext;

/**
 * Twitter認証
 */
public class TwitterAuthorization {

    /**
     * コンシューマキー
     */
    private String _consumerKey;

    /**
     * コンシューマシークレット
     */
    private String _consumerSecret;

    /**
     * OAuth認証
     */
    private OAuthAuthorization _oAuthAuthorization;

    /**
     * アクセストークン
     */
    private AccessToken _accessToken;

    /**
     * リクエストトークン
     */
    private RequestToken _requestToken;

    /**
     * アクセストークンを取得する
     */
    public AccessToken getAccessToken() {
        return _accessToken;
    }

    /**
     * コンストラクタ
     *
     * @param consumerKey    コンシューマキー
     * @param consumerSecret コンシューマシークレット
     */
    public TwitterAuthorization(String consumerKey, String consumerSecret) {
        _consumerKey = consumerKey;
        _consumerSecret = consumerSecret;
    }

    public String getAuthorizationURL() throws TwitterException {
        Configuration conf = ConfigurationContext.getInstance();
        _oAuthAuthorization = new OAuthAuthorization(conf);
        _oAuthAuthorization.setOAuthConsumer(_consumerKey, _consumerSecret);
        _requestToken = _oAuthAuthorization.getOAuthRequestToken();
        return _requestToken.getAuthorizationURL();
    }

    public void setOAuthAccessToken(String pin) throws TwitterException {
        _accessToken = _oAuthAuthorization.getOAuthAccessToken(_requestToken, pin);
    }
}
