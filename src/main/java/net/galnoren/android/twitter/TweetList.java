package net.galnoren.android.twitter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.galnoren.util.StringUtils;

/**
 * Tweet lists
 */
public class TweetList implements Serializable {

	/**
	 * Changing this makes previously serialized lists fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	public String _screenName = null;
	public String _name = null;
	public String _title = null;
	public ArrayList<String> _itemIds = null;
	public int _iconId = 0;
	public TwitterUserList _twitterUserList = null;
	
	/**
	 * Constructor
	 * 
	 * @param screenName
	 * @param name
	 */
	public TweetList(String screenName, String name, String title, int iconId, ArrayList<String> itemIds, TwitterUserList twitterUserList) {
		this._screenName = screenName;
		this._name = name;
		// A null or empty title falls back to the name.
		this._title = (!StringUtils.isNullOrEmpty(title)) ? title : name;
		// A null item list becomes an empty one, so getItemIds never returns null from
		// construction. A given list is stored as is.
		this._itemIds = (itemIds == null) ? new ArrayList<String>() : itemIds;
		this._iconId = iconId;
		this._twitterUserList = twitterUserList;
	}

	// Getter
	public String getScreenName() {
		return this._screenName;
	}
	
	public String getName() {
		return this._name;
	}
	
	public String getTitle() {
		return this._title;
	}
	
	public ArrayList<String> getItemIds() {
		return this._itemIds;
	}
	
	public int getIconId() {
		return this._iconId;
	}
	
	/**
	 * Constructor
	 * 
	 * @param screenName
	 * @param name
	 */
	public TweetList(String screenName, String name, String title, int iconId, TwitterUserList twitterUserList) {
		// Every shorter constructor delegates here, with icon 0 and a null user list where they
		// are omitted.
		this(screenName, name, title, iconId, null, twitterUserList);
	}
	
	/**
	 * Constructor
	 * 
	 * @param screenName
	 * @param name
	 */
	public TweetList(String screenName, String name, String title, TwitterUserList twitterUserList) {
		this(screenName, name, title, 0, null, twitterUserList);
	}
	
	/**
	 * Constructor
	 * 
	 * @param screenName
	 * @param name
	 */
	public TweetList(String screenName, String name, String title, int iconId) {
		this(screenName, name, title, iconId, null, null);
	}
	
	/**
	 * Constructor
	 * 
	 * @param screenName
	 * @param name
	 */
	public TweetList(String screenName, String name, String title) {
		this(screenName, name, title, 0);
	}
	
	/**
	 * Get Key
	 * 
	 * @param screenName
	 * @param name
	 * @return screenName:name
	 */
	public static String getKey(String screenName, String name) {
		// Example: "abc" and "home" give "abc:home".
		return screenName + ":" + name;
	}
	
	/**
	 * Get Key
	 * 
	 * @return screenName:name
	 */
	public String getKey() {
		return getKey(this._screenName, this._name);
	}
	
	/**
	 * ScreenName ids to Short ids
	 * 
	 * @param screenName
	 * @param itemIds
	 * @return Ids without the screen name prefix
	 */
	public static List<String> getShortIds(String screenName, List<String> itemIds) {
		List<String> result = new ArrayList<String>();
		for (String itemId : itemIds) {
			// Only a leading "screenName:" is removed. Example: "abc:home" with "abc" gives "home".
			result.add(itemId.startsWith(screenName + ":") ? itemId.substring(screenName.length() + 1) : itemId);
		}
		return result;
	}
	
}
