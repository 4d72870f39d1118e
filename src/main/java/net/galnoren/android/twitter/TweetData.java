/*
 * Holds one timeline row, built from a twitter4j Status, User, DirectMessage, stream notification
 * or a read-more placeholder, and turns tweet text into HTML with links. Constructors call setUser
 * before setStatus, because the reply text that setStatus builds starts with the author's screen
 * name. getHtmlText first uses TextReplacer to insert END_MARK after each mention and hashtag
 * span, then escapes the text, then swaps media URLs, URLs, mentions and hashtags for anchors,
 * appending media and expanded URLs to the caller's lists. Rows are keyed as
 * "account:type:originalId", and the status URL, parsed text and linked text are cached on first
 * use.
 */
package net.galnoren.android.twitter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.galnoren.android.graphics.Thumbnail;
import net.galnoren.android.log.LogUtilsAndroid;
import net.galnoren.util.CodePointUtils;
import net.galnoren.util.DateUtils;
import net.galnoren.util.StringUtils;

import twitter4j.DirectMessage;
import twitter4j.HashtagEntity;
import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.URLEntity;
import twitter4j.User;
import twitter4j.UserList;
import twitter4j.UserMentionEntity;

/**
 * Tweet DTO
 *
 */
public class TweetData {

	// Constant
	public static final long RANDOM_ID = 1000000000L;
	/**
	 * Argument 1 is the href and argument 2 the visible link text; getHtmlText and
	 * getStatusLinkedText both fill it.
	 */
	public static final String FORMAT_LINK = "<a href=\"%1$s\">%2$s</a>";
	
	// Variable
	private String _account = "";
	/**
	 * Stays null only after the default constructor; getKey calls _type.name() and getStausUrl
	 * switches on it, so it must be set before either is used.
	 */
	private TweetDataType _type = null;
	/**
	 * Only the notification constructor sets it; every other row keeps undefined.
	 */
	public StreamNotificationType _notificationType = StreamNotificationType.undefined; 
	/**
	 * Third part of the key: the status id, the user id, the creation time in milliseconds for
	 * notifications, or a random value for read-more rows.
	 */
	private long _originalId = 0L;
	private long _userId = 0L;
	private String _screenName = "";
	private String _name = "";
	private String _text = "";
	/**
	 * HTML produced by getHtmlText, or by StringUtils.toHtml for messages; getSpannedText and
	 * getDisplayText both derive from it.
	 */
	private String _spannableText = "";
	/**
	 * Marked author name followed by the marked names of each distinct mention, separated by
	 * spaces, as built by the static getReplyText.
	 */
	private String _replyText = "";
	private Date _createdAt = null;
	private String _source = "";
	public String _profileUrlMini = null;
	public String _profileUrlNormal = null;
	public String _profileUrlBigger = null;
	public String _profileUrlOriginal = null;
	private String _inReplyToScreenName = "";
	private long _inReplyToStatusId = 0;
	private long _inReplyToUserId = 0;
	/**
	 * A non-empty value makes hasRetweetedStatus return true.
	 */
	private String _retweetedStatusDataKey = "";
	private long _retweetCount = 0;
	private long _favoriteCount = 0;
	private String _senderScreenName = "";
	private boolean _isVerified = false;
	private Boolean _isProtected = false;
	private Boolean _isFavorited = false;
	private Boolean _isRecently = true;
	/**
	 * Appended to by getHtmlText as an out parameter and never cleared here, so each setStatus
	 * call on the same object adds its media again. Index i matches index i of _mediaTypes.
	 */
	public List<String> _mediaUrls = new ArrayList<String>();
	public List<MediaType> _mediaTypes = new ArrayList<MediaType>();
	/**
	 * Expanded form of each URL entity that getHtmlText turned into a link.
	 */
	public List<String> _expandedUrls = new ArrayList<String>();
	
	private TwitterCursor _twitterCursor = new TwitterCursor();
	
	// Cache
	private Spanned _spannedText = null;
	/**
	 * Null means not yet computed; an empty string is a computed value for messages.
	 */
	private String _statusUrl = null;
	private Spanned _statusLinkedText = null;
	/**
	 * When non-empty, getThumbnailCount counts these instead of _mediaUrls.
	 */
	public List<Thumbnail.ThumbnailUrl> _thumbnailUrls = null; // Cached thumbnail URLs
	public boolean _isGifAnimation = false;
	
	/**
	 * Default constructor
	 */
	public TweetData() {
	}
	
	/**
	 * Status constructor
	 * 
	 * @param status Original status
	 */
	public TweetData(Context context, String account, Status status, String retweetedStatusDataKey) {
		this._account = account;
		this._type = TweetDataType.status;
		// Must run first: setStatus reads _screenName to put the author at the head of the reply
		// text.
		this.setUser(status.getUser());
		this.setStatus(context, account, status, retweetedStatusDataKey);
		// Set last, so the status id wins over any value set by the calls above.
		this._originalId = status.getId();
	}
	
	public TweetData(Context context, String account, User user) {
		this._account = account;
		this._type = TweetDataType.user;
		this.setUser(user);
		// A user with no status passes null, and setStatus then leaves the text fields at their
		// defaults.
		this.setStatus(context, account, user.getStatus(), null);
		this._originalId = user.getId();
	}
	
	/**
	 * UserStream Notification constructor
	 * 
	 * @param notificationType
	 * @param account
	 * @param source
	 * @param status
	 * @param target
	 */
	public TweetData(
			Context context, 
			StreamNotificationType notificationType, 
			String account, 
			User source,
			Status status,
			UserList target) {
		this._account = account;
		this._type = TweetDataType.notification;
		this._notificationType = notificationType;
		this.setUser(source);
		this.setStatus(context, account, status, null);
		// Replaces the created time set by setStatus with the moment this notification object is
		// built; that time in milliseconds also becomes the id.
		this._createdAt = new Date();
		this._originalId = this._createdAt.getTime();
		
		// target is read only in the list case, where the list name replaces any status text.
		switch (notificationType) {
		case list:
			this._text = target.getName();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Read more Data constructor
	 * 
	 * @param account
	 * @param text
	 */
	public TweetData(String account, String text) {
		this._account = account;
		this._type = TweetDataType.read_more;
		// Math.random() is in [0, 1), so the id lies from 0 up to but below RANDOM_ID; for example
		// 0.25 gives 250000000.
		this._originalId = (long)(RANDOM_ID * Math.random()); // ReadMore OriginalId is Random ID
		this._text = text;
		this._twitterCursor = new TwitterCursor();
	}
	
	/**
	 * Message constructor
	 * 
	 * @param account
	 * @param message
	 */
	public TweetData(String account, DirectMessage message) {
		this._account = account;
		this._type = TweetDataType.message;
		this.setUser(message.getSender());
		this._originalId = message.getId();
		this._text = message.getText();
		// Messages skip entity linking; only the plain text is converted.
		this._spannableText = StringUtils.toHtml(this._text);
		this._replyText = "";
		this._createdAt = message.getCreatedAt();
		this._source = "";
		this._senderScreenName = message.getSenderScreenName();
		// For messages this field holds the recipient, not a reply target.
		this._inReplyToScreenName = message.getRecipientScreenName();
	}
	
	// Getter / Setter
	public String getAccount() {
		return _account;
	}
	
	public TweetDataType getType() {
		return _type;
	}

	public long getOriginalId() {
		return _originalId;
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

	public String getText() {
		return _text;
	}

	public String getSpannableText() {
		return _spannableText;
	}
	
	public String getReplyText() {
		return _replyText;
	}
	
	public Date getCreatedAt() {
		return _createdAt;
	}

	public String getSource() {
		return _source;
	}

	public String getInReplyToScreenName() {
		// A null stored by a setter or by setStatus is read back as an empty string.
		return _inReplyToScreenName != null ? _inReplyToScreenName : "";
	}

	public long getInReplyToStatusId() {
		return _inReplyToStatusId;
	}

	public long getInReplyToUserId() {
		return _inReplyToUserId;
	}

	public String getRetweetedStatusDataKey() {
		return _retweetedStatusDataKey;
	}

	public long getRetweetCount() {
		return _retweetCount;
	}

	public long getFavoriteCount() {
		return _favoriteCount;
	}

	public String getSenderScreenName() {
		return _senderScreenName;
	}

	public Boolean isVerified() {
		return _isVerified;
	}

	public Boolean isProtected() {
		return _isProtected;
	}

	public Boolean isFavorited() {
		return _isFavorited;
	}

	public Boolean isRecently() {
		return _isRecently;
	}

	public List<String> getExpandedUrls() {
		return _expandedUrls;
	}
	
	public TwitterCursor getTwitterCursor() {
		return _twitterCursor;
	}
	
	public Boolean hasRetweetedStatus() {
		return !StringUtils.isNullOrEmpty(_retweetedStatusDataKey);
	}
	
	// Setter
	public void setAccount(String account) {
		_account = account;
	}

	public void setType(TweetDataType type) {
		_type = type;
	}

	public void setOriginalId(long id) {
		_originalId = id;
	}

	public void setUserId(long userId) {
		_userId = userId;
	}

	public void setScreenName(String screenName) {
		_screenName = screenName;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setText(String text) {
		_text = text;
	}

	public void setSpannableText(String spannableText) {
		_spannableText = spannableText;
	}
	
	public void setReplyText(String replyText) {
		_replyText = replyText;
	}
	
	public void setCreateAt(Date createdAt) {
		_createdAt = createdAt;
	}

	public void setSource(String source) {
		_source = source;
	}

	public void setInReplyToScreenName(String inReplyToScreenName) {
		_inReplyToScreenName = inReplyToScreenName;
	}

	public void setInReplyToStatusId(long inReplyToStatusId) {
		_inReplyToStatusId = inReplyToStatusId;
	}

	public void setInReplyToUserId(long inReplyToUserId) {
		_inReplyToUserId = inReplyToUserId;
	}

	public void setRetweetedStatusDataKey(String retweetedStatusDataKey) {
		_retweetedStatusDataKey = retweetedStatusDataKey;
	}

	public void setRetweetCount(long retweetCount) {
		_retweetCount = retweetCount;
	}

	public void setFavoriteCount(long favoriteCount) {
		_favoriteCount = favoriteCount;
	}

	public void setSenderScreenName(String senderScreenName) {
		_senderScreenName = senderScreenName;
	}

	public void setVerified(boolean isVerified) {
		_isVerified = isVerified;
	}

	public void setProtected(Boolean isProtected) {
		_isProtected = isProtected;
	}

	public void setFavorited(Boolean isFavorited) {
		_isFavorited = isFavorited;
	}
	
	public void setRecently(Boolean isRecently) {
		_isRecently = isRecently;
	}

	public void setExpandedUrls(List<String> expandedUrls) {
		_expandedUrls = expandedUrls;
	}
	
	public void setTwitterCursor(TwitterCursor twitterCursor) {
		_twitterCursor = twitterCursor;
	}

	// Getter
	public static String getKey(String account, String tweetDataType, long originalId) {
		// Example: getKey("acct", "status", 42) gives "acct:status:42". getOriginalId(String)
		// reads part index 2, so the account must not contain ':'.
		return new StringBuilder(account)
		.append(":")
		.append(tweetDataType)
		.append(":")
		.append(Long.toString(originalId))
		.toString();
	}
	
	public static String[] getKeys(String key) {
		return key.split(":");
	}
	
	public static Long getOriginalId(String key) {
		return Long.valueOf(getKeys(key)[2]);
	}
	
	public String getKey() {
		// Uses the enum name, such as "status", not its int value.
		return getKey(this._account, this._type.name(), getOriginalId());
	}
	
	/**
	 * Set user to TweetData
	 * 
	 * @param user
	 */
	public void setUser(User user) {
		// A null user leaves all user fields at their current values.
		if (user != null) {
			this._userId = user.getId();
			this._screenName = user.getScreenName();
			this._name = user.getName();
			this._profileUrlOriginal = user.getOriginalProfileImageURL();
			this._profileUrlMini = user.getMiniProfileImageURL();
			this._profileUrlNormal = user.getProfileImageURL();
			this._profileUrlBigger = user.getBiggerProfileImageURL();
			this._isVerified = user.isVerified();
			this._isProtected = user.isProtected();
		}
	}
	
	public void setStatus(Context context, String account, Status status, String retweetedStatusDataKey) {
		// A null status leaves all status fields untouched.
		if (status != null) {
			this._text = status.getText();
			// Passes this object's own lists as out parameters, so media and expanded URLs are
			// appended to them here.
			this._spannableText = getHtmlText(context, this._text, this._mediaUrls, this._mediaTypes, this._expandedUrls, status);
			this._replyText = getReplyText(this._screenName, status);
			this._createdAt = status.getCreatedAt();
			this._source = status.getSource();
			this._isFavorited = status.isFavorited();
			this._inReplyToScreenName = status.getInReplyToScreenName();
			this._inReplyToStatusId = status.getInReplyToStatusId();
			this._inReplyToUserId = status.getInReplyToUserId();
			this._retweetCount = status.getRetweetCount();
			this._favoriteCount = status.getFavoriteCount();
			// A null key keeps whatever key was already stored.
			if (retweetedStatusDataKey != null) {
				this._retweetedStatusDataKey = retweetedStatusDataKey;
			}
		}
	}
	
	public String getScreenNameWithMark() {
		return TwitterUtils.getScreenNameWithMark(this._screenName);
	}
	
	public static String getReplyText(String screenName, Status status) {
		// The author is always first; each mention is added only if its marked name is not already
		// present, compared case-sensitively. Example: author a with mentions b, a, b gives the
		// marked forms of a and b only. A null status gives just the author.
		ArrayList<String> screenNames = new ArrayList<String>();
	    screenNames.add(TwitterUtils.getScreenNameWithMark(screenName));
		if (status != null) {
			UserMentionEntity[] userMentionEntities = status.getUserMentionEntities();
			for (UserMentionEntity userMentionEntity : userMentionEntities) {
				if (!screenNames.contains(TwitterUtils.getScreenNameWithMark(userMentionEntity.getScreenName()))) {
					screenNames.add(TwitterUtils.getScreenNameWithMark(userMentionEntity.getScreenName()));
				}
			}
		}
	    return StringUtils.join(screenNames.toArray(new String[0]), " "); 
	}
	
	public String getReplyText(String ownerScreenName) {
		// Only " @owner" with a leading space and ending at a space or the end is removed, so the
		// owner is never stripped when the owner is the author in first place, nor from a longer
		// name. Example: "@a @me @b" with owner "me" gives "@a @b"; "@a @meb" stays.
		return this._replyText.replaceAll(" @" + Pattern.quote(ownerScreenName) + "(?= |$)", "");
	}
	
	public String getFormatedCreatedAt(String format) {
		// Returns an empty string instead of formatting when there is no date.
		return this._createdAt == null ? "" : DateUtils.format(format, this._createdAt);
	}
	
	public String getTimestamp(
			Context context, 
			boolean showsOver24Hours,
			int secondAgoResId,
			int minuteAgoResId,
			int hourAgoResId,
			int dateFormatResId
			) {
		// The resource ids are passed through unchanged; a null date gives an empty string.
		return this._createdAt == null ? "" : TwitterUtils.getTwitterTimeStamp(
				context,
				this._createdAt,
				showsOver24Hours,
				secondAgoResId,
				minuteAgoResId,
				hourAgoResId,
				dateFormatResId
				);
	}
	
	/**
	 * 独自ホルダー<href>で、各要素を挟む
	 * 
	 * @param targetText 対象のText(Status Text)
	 * @param mediaUrls Media URLs (in/out)
	 * @param mediaTypes Media types (in/out)
	 * @param expandedUrls Expanded URLs (in/out)
	 * @param status Status
	 * 
	 * @return ホルダーで挟まれたHTML
	 */
	public static String getHtmlText(
			Context context, 
			String targetText, 
			List<String> mediaUrls, 
			List<MediaType> mediaTypes, 
			List<String> expandedUrls,
			Status status) {
		// Dereferences status to unpack its entity arrays, so status must not be null.
		return getHtmlText(
				context,
				targetText, 
				mediaUrls, 
				mediaTypes, 
				expandedUrls,
				status.getMediaEntities(), 
				status.getExtendedMediaEntities(), 
				status.getURLEntities(), 
				status.getUserMentionEntities(), 
				status.getHashtagEntities());
	}
	
	/**
	 * Get status URL
	 * 
	 * @return Status URL (empty for message)
	 */
	public String getStausUrl() {
		if (this._statusUrl != null) {
			return this._statusUrl;
		}
		
		// Messages get an empty URL, users their profile URL, and every other type a status URL
		// built from the screen name and _originalId.
		switch (this._type) {
		case message:
			this._statusUrl = "";
			break;
		case user:
			this._statusUrl = String.format("https://twitter.com/%1$s", this._screenName);
			break;
		default:
			this._statusUrl = String.format("https://twitter.com/%1$s/status/%2$s", this._screenName, Long.valueOf(this._originalId));
			break;
		}
		return this._statusUrl;
	}
	
	/**
	 * Get text linked to status URL
	 * 
	 * @param text
	 * @return Linked text or null if text is empty
	 */
	public Spanned getStatusLinkedText(String text) {
		// After the first non-empty call the cached Spanned is returned as is.
		if (this._statusLinkedText != null) {
			return this._statusLinkedText;
		}
		
		// Runs before the empty check, so the status URL cache is filled even when null is
		// returned.
		String url = getStausUrl();
		if (StringUtils.isNullOrEmpty(text)) {
			return null;
		}
		
		String htmlText;
		switch (this._type) {
		// Message URLs are empty, so the text is parsed without an anchor.
		case message:
			htmlText = text;
			break;
		case user:
			htmlText = String.format(FORMAT_LINK, url, text);
			break;
		default:
			htmlText = String.format(FORMAT_LINK, url, text);
			break;
		}
		this._statusLinkedText = Html.fromHtml(htmlText);
		return this._statusLinkedText;
	}
	
	/**
	 * 独自ホルダー<href>で、各要素を挟む
	 * 
	 * @param targetText 対象のText(Status Text)
	 * @param mediaUrls Media URLs (in/out)
	 * @param mediaTypes Media types (in/out)
	 * @param expandedUrls Expanded URLs (in/out)
	 * @param mediaEntities Media Entity
	 * @param extendedMediaEntities Extended Media Entity
	 * @param urlEntities URL Entity
	 * @param userMentionEntities User Entity
	 * @param hashtagEntities Hashtag Entity
	 * 
	 * @return ホルダーで挟まれたHTML
	 */
	public static String getHtmlText(
			Context context, 
			String targetText, 
			List<String> mediaUrls, 
			List<MediaType> mediaTypes, 
			List<String> expandedUrls,
			MediaEntity[] mediaEntities, 
			MediaEntity[] extendedMediaEntities, 
			URLEntity[] urlEntities, 
			UserMentionEntity[] userMentionEntities, 
			HashtagEntity[] hashtagEntities) {
		
		// User MentionとHash TagにHTMLタグを追加して対応
		List<TextReplacer> textReplacers = new ArrayList<TextReplacer>();
		// Entities are walked from last to first; any whose end lies past the text length is
		// dropped before it can be used as a cut position.
		if (userMentionEntities != null) {
			for (int i = (userMentionEntities.length - 1); i >= 0; i--) {
				UserMentionEntity userMentionEntity = userMentionEntities[i];
				int end = userMentionEntity.getEnd();
				if (end <= targetText.length()) // User Entityは信じにくい。。。
					textReplacers.add(new TextReplacer(TextReplacerType.User, userMentionEntity.getStart(), userMentionEntity.getEnd(), userMentionEntity.getScreenName()));
			}
		}
		if (hashtagEntities != null) {
			for (int i = (hashtagEntities.length - 1); i >= 0; i--) {
				HashtagEntity hashtagEntity = hashtagEntities[i];
				int end = hashtagEntity.getEnd();
				if (end <= targetText.length())
					textReplacers.add(new TextReplacer(TextReplacerType.HashTag, hashtagEntity.getStart(), hashtagEntity.getEnd(), hashtagEntity.getText()));
			}
		}
		// Marks each entity's end so that later patterns match only real entity occurrences.
		// Example: "@b hi @bc" with an entity for b at 0..2 becomes "@b%END% hi @bc", and the
		// pattern for b then skips "@bc". The marks are inserted before HTML escaping, while the
		// offsets still refer to the raw text.
		targetText = TextReplacer.replaceToPlaceHolders(targetText, textReplacers);
		
		// HTMLタグ対応
		targetText = StringUtils.replaceToHtml(targetText);

		// Replace media URL to HTML tag
		if (mediaEntities != null) {
			// Each media URL is compiled as a case-insensitive pattern, and every match becomes an
			// anchor to the media file with the display URL as its text.
			for (MediaEntity mediaEntity : mediaEntities) {
				Pattern mediaPattern = Pattern.compile(mediaEntity.getURL().toString(), Pattern.CASE_INSENSITIVE);
				Matcher mediaMatcher = mediaPattern.matcher(targetText);
				if (mediaMatcher.find()) {
					targetText = StringUtils.replaceAll(mediaMatcher, String.format(FORMAT_LINK, 
							mediaEntity.getMediaURL().toString(),
							mediaEntity.getDisplayURL()
							)); 
				}
			}
		}

		// Set media URL to in/out param
		if (extendedMediaEntities != null && extendedMediaEntities.length > 0) {
			// Extended entities take precedence; the basic media entities fill the lists only when
			// the extended array is null or empty.
			for (MediaEntity mediaEntity : extendedMediaEntities) {
				mediaUrls.add(mediaEntity.getMediaURL().toString());
				mediaTypes.add(MediaType.parse(mediaEntity.getType()));
			}
		} else if (mediaEntities != null) {
			for (MediaEntity mediaEntity : mediaEntities) {
				mediaUrls.add(mediaEntity.getMediaURL().toString());
				mediaTypes.add(MediaType.parse(mediaEntity.getType()));
			}
		}

		// Replace URL to HTML tag
		if (urlEntities != null) {
			// A URL becomes a link only when both its display and expanded forms exist; only those
			// expanded URLs are added to the out list.
			for (URLEntity urlEntity : urlEntities) {
				Pattern urlPattern = Pattern.compile(urlEntity.getURL().toString(), Pattern.CASE_INSENSITIVE);
				Matcher urlMatcher = urlPattern.matcher(targetText);
				if (urlMatcher.find()) {
					if (urlEntity.getDisplayURL() != null && urlEntity.getExpandedURL() != null) {
						targetText = StringUtils.replaceAll(urlMatcher, String.format(FORMAT_LINK, 
								urlEntity.getExpandedURL().toString(),
								urlEntity.getDisplayURL()
								)); 
						// Set expanded URL to in/out param
						expandedUrls.add(urlEntity.getExpandedURL().toString());
					}
				}
			}
		}
		
		// Replace User mention screen name to HTML tag
		if (userMentionEntities != null) {
			for (UserMentionEntity userMentionEntity : userMentionEntities) {
				Pattern userMentionPattern = Pattern.compile(TwitterUtils.getScreenNameWithMark(userMentionEntity.getScreenName()) + TextReplacer.END_MARK, Pattern.CASE_INSENSITIVE);
				Matcher userMentionMatcher = userMentionPattern.matcher(targetText);
				if (userMentionMatcher.find()) {
					targetText = StringUtils.replaceFirst(userMentionMatcher, String.format(FORMAT_LINK, 
							"user://" + userMentionEntity.getScreenName(),
							TwitterUtils.getScreenNameWithMark(userMentionEntity.getScreenName())
							)); 
				}
			}
			// Second pass for names written with the wide mark, which the first pattern does not
			// match.
			for (UserMentionEntity userMentionEntity : userMentionEntities) {
				Pattern userMentionPattern = Pattern.compile(TwitterUtils.getScreenNameWithMarkWide(userMentionEntity.getScreenName()) + TextReplacer.END_MARK, Pattern.CASE_INSENSITIVE);
				Matcher userMentionMatcher = userMentionPattern.matcher(targetText);
				if (userMentionMatcher.find()) {
					targetText = StringUtils.replaceFirst(userMentionMatcher, String.format(FORMAT_LINK, 
							"user://" + userMentionEntity.getScreenName(),
							TwitterUtils.getScreenNameWithMarkWide(userMentionEntity.getScreenName())
							)); 
				}
			}
		}
		
		// Replace Hash tag to HTML text
		if (hashtagEntities != null) {
			for (HashtagEntity hashtagEntity : hashtagEntities) {
				// The query encodes the tag with its ASCII '#' as UTF-8, so "#abc" becomes
				// "%23abc".
				Pattern hashtagPattern = Pattern.compile("#" + hashtagEntity.getText() + TextReplacer.END_MARK, Pattern.CASE_INSENSITIVE);
				Matcher hashtagMatcher = hashtagPattern.matcher(targetText);
				if (hashtagMatcher.find()) {
					try {
						targetText = StringUtils.replaceFirst(hashtagMatcher, String.format(FORMAT_LINK, 
								"https://twitter.com/search?q=" + URLEncoder.encode("#" + hashtagEntity.getText(), "UTF-8"),
								"#" + hashtagEntity.getText()
								));
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is always supported by Java, so this branch only satisfies the
						// checked exception; if it ran, the tag would be left unlinked.
						LogUtilsAndroid.e("TweetData", "ERR-TweetData-001: " + e.toString());
						e.printStackTrace();
					}
				}
			}
			// Full-width '＃' variant: the link text keeps the full-width sign, but the search
			// query still uses ASCII '#'.
			for (HashtagEntity hashtagEntity : hashtagEntities) {
				Pattern hashtagPattern = Pattern.compile("＃" + hashtagEntity.getText() + TextReplacer.END_MARK, Pattern.CASE_INSENSITIVE);
				Matcher hashtagMatcher = hashtagPattern.matcher(targetText);
				if (hashtagMatcher.find()) {
					try {
						targetText = StringUtils.replaceFirst(hashtagMatcher, String.format(FORMAT_LINK, 
								"https://twitter.com/search?q=" + URLEncoder.encode("#" + hashtagEntity.getText(), "UTF-8"),
								"＃" + hashtagEntity.getText()
								));
					} catch (UnsupportedEncodingException e) {
						LogUtilsAndroid.e("TweetData", "ERR-TweetData-001: " + e.toString());
						e.printStackTrace();
					}
				}
			}
		}
		
		return targetText;
	}
	
	public String getDisplayText() {
		// Plain text derived from the HTML, not the raw _text.
		return StringUtils.toTextFromHtml(this._spannableText);
	}
	
	public Spanned getSpannedText() {
		// Parsed once; a later setSpannableText does not change the cached value.
		if (this._spannedText != null) {
			return this._spannedText;
		}
		
		this._spannedText = Html.fromHtml(this._spannableText);
		return this._spannedText;
	}
	
	public int getThumbnailCount() {
		// Falls back to the media URL count when no thumbnail URLs are cached or the cached list
		// is empty.
		return (this._thumbnailUrls != null && this._thumbnailUrls.size() > 0) ? this._thumbnailUrls.size() : this._mediaUrls.size();
	}
	
	/**
	 * Replacer for text (User  / Hashtag)
	 * 
	 */
	public static class TextReplacer implements Comparable<TextReplacer> {
		
		// Constant
		public static final String END_MARK = "%END%";
		
		// Data
		public final TextReplacerType _textReplacerType;
		/**
		 * Code point offsets of the entity; _start is used only for ordering, while _end is where
		 * the mark goes.
		 */
		public final int _start;
		public final int _end;
		public final String _text;
		
		/**
		 * Constructor
		 * 
		 * @param textReplacerType
		 * @param start
		 * @param end
		 * @param text
		 */
		public TextReplacer(TextReplacerType textReplacerType, int start, int end, String text) {
			_textReplacerType = textReplacerType;
			_start = start;
			_end = end;
			_text = text;
		}
		
		/**
		 * Compare start position
		 * 
		 * @return  変換対象のテキスト位置を終端から差分みるので、intとしては順序逆転で大小関係を返す
		 */
		@Override
		public int compareTo(TextReplacer another) {
			// Sorts by descending start. Example: starts 0 and 6 are ordered 6, 0, so the mark
			// inserted at the later position never shifts the earlier offsets.
			return (this._start - another._start) * -1;
		}
		
		/**
		 * Replace text to place holders
		 * 
		 * @param text
		 * @param textReplacers
		 * @return Text with end marks inserted
		 */
		public static String replaceToPlaceHolders(String text, List<TextReplacer> textReplacers) {
			String result = text;
			// Sorts the caller's list in place.
			Collections.sort(textReplacers);
			for (TextReplacer value : textReplacers) {
				try {
				    result = CodePointUtils.substring(result, 0, value._end) + END_MARK + CodePointUtils.substring(result, value._end); // Positions are counted in code points
				} catch (NegativeArraySizeException e) {
					// Rethrows with the current text and entity positions, so a bad offset can be
					// traced.
					throw new IllegalStateException("NegativeArraySizeException. result: " + result + "\nvalue: " + value._text + "\npos: " + value._start + ", " + value._end);
				}
			}
			return result;
		}
		
	}
	
	/**
	 * User / Hash tag type
	 * 
	 */
	public enum TextReplacerType {
		User,
		HashTag,
	}

	/**
	 * User Stream Notification Type
	 * 
	 */
	public enum StreamNotificationType {
		undefined,
		retweet,
		favorite,
		follow,
		list,
		;
		
		/**
		 * Null, empty or unknown names give undefined; matching is case-sensitive, so "follow"
		 * gives follow but "Follow" gives undefined.
		 */
		public static StreamNotificationType toEnum(String value) {
			StreamNotificationType result = undefined;
			if (StringUtils.isNullOrEmpty(value)) {
				return result;
			}
			try {
				result = StreamNotificationType.valueOf(value);
			} catch (Exception e) {
				result = undefined;
			}
			return result;
		}
	}
	
	/**
	 * Tweet datatype
	 * 
	 */
	public enum TweetDataType {
		read_more(0),
		status(1),
		user(2),
		message(3),
		tweet(4),
		notification(5),
		spacer(999),
				;
		/**
		 * Fixed int codes, separate from the ordinals; spacer uses 999.
		 */
		private int _value;
		
		TweetDataType(int value) {
			_value = value;
		}
		
		public int getValue() {
			return _value;
		}
		
		/**
		 * to Enum type from int type
		 * 
		 * @param value
		 * @return Matching type or null
		 */
		public static TweetDataType valueOf(int value) {
			// Linear search over the constants; for example 3 gives message, and a code with no
			// constant, such as 6, gives null.
			TweetDataType result = null;
			for (TweetDataType e : TweetDataType.values()) {
				if (e.getValue() == value) {
					result = e;
					break;
				}
			}
			return result;
		}
	}
	
	/**
	 * Tweet Data Key & Souce screen name & name
	 *
	 */
	public static final class TweetDataIds {
		private String _screenName;
		private String _name;
		private String _title;
		private List<String> _itemIds;
		
		public String getScreenName() {
			return _screenName;
		}

		public String getName() {
			return _name;
		}
		
		public String getTitle() {
			return _title;
		}
		
		public List<String> getItemIds() {
			return _itemIds;
		}

		/**
		 * Constructor
		 * 
		 * @param screenName
		 * @param name
		 * @param title
		 * @param itemIds
		 */
		public TweetDataIds(String screenName, String name, String title, List<String> itemIds) {
			this._screenName = screenName;
			this._name = name;
			// An empty or null title falls back to the name.
			this._title = (!StringUtils.isNullOrEmpty(title)) ? title : name;
			// A null list becomes a new empty list; otherwise the caller's list is stored as
			// given, not copied.
			this._itemIds = (itemIds == null) ? new ArrayList<String>() : itemIds;
		}
		
		/**
		 * Constructor
		 * 
		 * @param screenName
		 * @param name
		 * @param title
		 */
		public TweetDataIds(String screenName, String name, String title) {
			this(screenName, name, title, null);
		}
		
		/**
		 * Get Key
		 * 
		 * @return screenName:name
		 */
		public String getKey() {
			// Format is "screenName:name", for example "abc:home".
			return this._screenName + ":" + this._name;
		}
	}
	
}
