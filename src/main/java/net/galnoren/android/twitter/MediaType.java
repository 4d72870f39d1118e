/*
 * Names the kinds of media attached to a post and converts between them and their string names.
 * parse maps a string to a constant and falls back to unknown; getStrings turns a list of
 * constants back into their names.
 */
package net.galnoren.android.twitter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 */
public enum MediaType {

    /** */
    photo,
    /** */
    video,
    /** */
    animated_gif,
    /** */
    unknown,
    MediaType;

    /**
     * 文字列を解析します。解析できない場合は unknown を返します。
     *
     * @param typeString
     */
    public static MediaType parse(final String typeString) {

        // valueOf is case-sensitive and throws for null or any unmatched name, so "photo" gives
        // photo while "Photo", "gif" or null give unknown.
        try {
            return MediaType.valueOf(typeString);
        } catch (final Exception e) {
            return MediaType.unknown;
        }
    }

    /**
     *
     *
     * @return
     */
    public static String[] getStrings(final List<MediaType> valueList) {

        final List<String> results = new ArrayList<String>();

        for (final MediaType value : valueList) {
            // toString of a constant is its name, so [photo, animated_gif] becomes {"photo",
            // "animated_gif"}, and an empty list gives an empty array.
            results.add(value.toString());
        }

        return results.toArray(new String[0]);
    }
}
