/*
 * Keeps trend locations as a tree held in a sorted map. TwitterTrends stores each TrendsLocation
 * under a string key and links it into its parent's set of child keys: one worldwide root,
 * countries keyed by name beneath it, and towns keyed as country name, slash, town name beneath
 * their country. The add helpers must be called root first, then countries, then towns, because
 * each looks up a parent among entries already added. _currentKey selects the entry getCurrent
 * returns.
 */
package net.galnoren.android.twitter;

import java.io.Serializable;
import java.util.Date;
import java.util.TreeMap;
import java.util.TreeSet;

import twitter4j.Location;
import twitter4j.Trend;

/**
 * <code>Trends</code>ユーティリティクラスです。
 *
 */
public final class TrendsUtils {

    /** 地域コード:世界全体 */
    public final static int WOEID_WORLDWIDE = 1;

    /** 地域コード:国 */
    public final static int PLACE_CODE_COUNTRY = 12;

    /** 地域コード:市区町村 */
    public final static int PLACE_CODE_TOWN = 7;

    /** 地域コード:団体 */
    public final static int PLACE_CODE_SUPERNAME = 19;

    /**
     *
     *
     */
    private TrendsUtils() {
        // NOP
    }

    /**
     *
     *
     */
    public static class TwitterTrends implements Serializable {

        /** */
        private static final long serialVersionUID = 1L;

        // /////////////////////////////////////////////////////
        //
        // Fields
        //
        // /////////////////////////////////////////////////////

        /** カレントキー */
        public String _currentKey = null;

        /**
         * Key of the root, set by add whenever no parent key is given; addCountry uses it as the
         * parent.
         */
        public String _worldWideKey = null;

        /** キー:地名 値:{@link TrendsLocation} */
        public TreeMap<String, TrendsUtils.TrendsLocation> _values = new TreeMap<String, TrendsUtils.TrendsLocation>();

        /**
         *
         *
         * @param parentKey
         * @param key
         * @param location
         */
        public void add(final String parentKey, final String key, final Location location) {

            // A repeated key replaces the earlier entry along with the children set that entry
            // had.
            _values.put(key, new TrendsUtils.TrendsLocation(parentKey, location));

            // A null parent marks the root, so each later add with a null parent moves
            // _worldWideKey to the new key.
            if (null == parentKey) {
                // World Wide
                _worldWideKey = key;

            } else {
                // If the parent has not been added yet, the child still sits in _values but is not
                // linked into the tree.
                TrendsUtils.TrendsLocation parentLocation = _values.get(parentKey);

                if (null != parentLocation) {
                    // Children are recorded by child key, so a town keyed "Japan/Tokyo" appears
                    // in its parent's set as "Japan/Tokyo" and can be looked up in _values.
                    parentLocation._children.add(key);
                }
            }

        }

        /**
         * 
         *
         * @param location
         */
        public void addWorldWide(final Location location) {
            add(null, location.getName(), location);
        }

        /**
         * 
         *
         * @param location
         */
        public void addCountry(final Location location) {
            // If addWorldWide has not run, _worldWideKey is null and this country becomes the root
            // instead.
            add(_worldWideKey, location.getName(), location);
        }

        /**
         * 
         *
         * @param location
         */
        public void addTown(final Location location) {
            // Example: a town named Tokyo in the country Japan is stored under "Japan/Tokyo" with
            // parent key "Japan", which is the key addCountry gives that country. The prefix keeps
            // towns with the same name in different countries apart.
            add(location.getCountryName(), location.getCountryName() + "/" + location.getName(), location);
        }

        public TrendsUtils.TrendsLocation getCurrent() {
            // A TreeMap with natural ordering throws NullPointerException for a null key, so
            // _currentKey must be set before this call; a key that is not present returns null.
            return _values.get(_currentKey);
        }
    }

    /**
     * <code>TrendsLocation</code>クラスです。
     *
     *
     */
    public static class TrendsLocation implements Serializable {

        /** */
        private static final long serialVersionUID = 1L;

        /** 親キー */
        public final String _parentKey;

        /** 地域 */
        public final int _placeCode;

        /** WOEID */
        public final int _woeid;

        /** 国コード */
        public final String _countryCode;

        /** 地名 */
        public final String _name;

        /** 子キー */
        public TreeSet<String> _children = new TreeSet<String>();

        /** 日付 */
        public Date _asOf = null;

        /** Trend値 */
        public Trend[] _trends = null;

        /**
         * コンストラクタです。
         *
         * @param parentKey
         * @param placeCode
         * @param woeid
         * @param countryCode
         * @param name
         */
        public TrendsLocation (
                final String parentKey,
                final int placeCode,
                final int woeid,
                final String countryCode,
                final String name) {

            _parentKey = parentKey;
            _placeCode = placeCode;
            _woeid = woeid;
            _countryCode = countryCode;
            _name = name;
        }

        /**
         * Copies place code, WOEID, country code and name from the twitter4j Location. The
         * children set starts empty, and the date and trends start null.
         */
        public TrendsLocation(final String parentKey, final Location location) {
            this(
                    parentKey,
                    location.getPlaceCode(),
                    location.getWoeid(),
                    location.getCountryCode(),
                    location.getName());
        }
    }
}
