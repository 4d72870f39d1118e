/*
 * Holds a copy of a twitter4j UserList's id, owner id, slug, name, description and public flag,
 * and turns it into and back from one flat string. getItemsString writes key<:>value pairs joined
 * by <,>. setItem(String) splits such a string and passes each pair to setItem(key, value), which
 * parses the value according to its key.
 */
package net.galnoren.android.twitter;

import java.io.Serializable;

import twitter4j.UserList;

/**
 * ユーザーリスト
 */
public class TwitterUserList implements Serializable {

    /**
     * リストID
     */
    public long _id = 0;
    /**
     * オーナーID
     */
    public long _ownerId = 0;
    /**
     * スラッグ
     */
    public String _slug = null;
    /**
     * リスト名
     */
    public String _name = null;
    /**
     * 概要
     */
    public String _description = null;

    /**
     * パブリックフラグ
     */
    public boolean _isPublic = false;

    /**
     * コンストラクタ
     */
    public TwitterUserList() {
    }

    /**
     * コンストラクタ
     *
     * @param id          リストID
     * @param ownerId     オーナーID
     * @param slug        スラッグ
     * @param name        リスト名
     * @param description 概要
     * @param isPublic    パブリックフラグ
     */
    public TwitterUserList(long id, long ownerId, String slug, String name, String description, boolean isPublic) {
        _id = id;
        _ownerId = ownerId;
        _slug = slug;
        _name = name;
        _description = description;
        _isPublic = isPublic;
    }

    /**
     * コンストラクタ
     */
    public TwitterUserList(UserList userList) {
        // The owner id is read from the list's user, so userList.getUser() must not be null.
        this(userList.getId(), userList.getUser().getId(), userList.getSlug(), userList.getName(), userList.getDescription(), userList.isPublic());
    }

    /**
     * アイテムセパレータ
     */
    private final static String S_ITEMS_SEPARATOR = "<,>";

    /**
     * キーバリューセパレータ
     */
    private final static String S_KEY_VALUE_SEPARATOR = "<:>";

    /**
     * アイテムの文字列を取得する
     */
    public String getItemsString() {
        String result = "";
        // For id 5, owner 7, slug a, name b, an empty description and public true, this builds
        // id<:>5<,>ownerId<:>7<,>slug<:>a<,>name<:>b<,>description<:><,>isPublic<:>true.
        result += "id" + S_KEY_VALUE_SEPARATOR + String.valueOf(_id);
        result += S_ITEMS_SEPARATOR + "ownerId" + S_KEY_VALUE_SEPARATOR + _ownerId;
        result += S_ITEMS_SEPARATOR + "slug" + S_KEY_VALUE_SEPARATOR + _slug;
        result += S_ITEMS_SEPARATOR + "name" + S_KEY_VALUE_SEPARATOR + _name;
        result += S_ITEMS_SEPARATOR + "description" + S_KEY_VALUE_SEPARATOR + _description;
        result += S_ITEMS_SEPARATOR + "isPublic" + S_KEY_VALUE_SEPARATOR + _isPublic;
        return result;
    }

    /**
     * アイテムを設定する
     */
    public void setItem(String key, String value) {
        // Unknown keys are ignored; id and ownerId throw NumberFormatException on non-numeric
        // text, and isPublic becomes true only for the text true, in any letter case.
        if ("id".equals(key)) {
            _id = Long.parseLong(value);
        } else if ("ownerId".equals(key)) {
            _ownerId = Long.parseLong(value);
        } else if ("slug".equals(key)) {
            _slug = value;
        } else if ("name".equals(key)) {
            _name = value;
        } else if ("description".equals(key)) {
            _description = value;
        } else if ("isPublic".equals(key)) {
            _isPublic = Boolean.parseBoolean(value);
        }
    }

    /**
     * アイテムの文字列を設定する
     */
    public void setItem(String itemsString) {
        // String.split takes a regular expression; neither separator contains regex
        // metacharacters, so both match literally.
        String[] keyPairs = itemsString.split(S_ITEMS_SEPARATOR);
        for (String pair : keyPairs) {
            // The -1 limit keeps a trailing empty value, so description<:> splits into description
            // and an empty string instead of a one-element array that would fail at values[1].
            String[] values = pair.split(S_KEY_VALUE_SEPARATOR, -1);
            setItem(values[0], values[1]);
        }
    }
}
