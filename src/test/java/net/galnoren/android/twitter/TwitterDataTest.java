/*
 * Builds Twitter objects from handwritten JSON through TwitterObjectFactory. It checks two things:
 * how TweetData forms reply text from the author and the mentions, and how
 * TrendsUtils.TwitterTrends links places to their children by key.
 */
package net.galnoren.android.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twitter4j.Location;
import twitter4j.TwitterObjectFactory;

@RunWith(RobolectricTestRunner.class)
public class TwitterDataTest {

    private static String mention(final String screenName, final int start) {
        return "{\"screen_name\":\"" + screenName + "\",\"name\":\"" + screenName + "\",\"id\":" + start
                + ",\"indices\":[" + start + "," + (start + screenName.length() + 1) + "]}";
    }

    @Test
    public void replyLeavesOutTheOwnerOnly() throws Exception {
        // "me" is also a prefix of "meb", so the assertions show that names are matched whole.
        final String json = "{\"id\":1,\"text\":\"@me @meb @c hi\",\"created_at\":\"Wed Aug 27 13:08:45 +0000 2008\","
                + "\"user\":{\"id\":2,\"screen_name\":\"a\",\"name\":\"A\",\"created_at\":\"Wed Aug 27 13:08:45 +0000 2008\"},"
                + "\"entities\":{\"user_mentions\":[" + mention("me", 0) + "," + mention("meb", 4) + "," + mention("c", 9)
                + "],\"urls\":[],\"hashtags\":[]}}";
        final TweetData tweet = new TweetData(RuntimeEnvironment.getApplication(), "me", TwitterObjectFactory.createStatus(json), null);
        // The author @a comes first, then the mentions in text order. With no name passed, @me is
        // still included.
        assertEquals("@a @me @meb @c", tweet.getReplyText());
        // Only the exact name is left out: "me" goes, "meb" stays.
        assertEquals("@a @meb @c", tweet.getReplyText("me"));
        // Leaving out "c" drops the last mention and keeps the others in order.
        assertEquals("@a @me @meb", tweet.getReplyText("c"));
    }

    private static Location location(final String name, final int placeCode, final String country) throws Exception {
        // Only the name, the place type code and the country change between calls; the other
        // fields are fixed.
        return TwitterObjectFactory.createLocation("{\"name\":\"" + name + "\",\"placeType\":{\"code\":" + placeCode
                + ",\"name\":\"x\"},\"url\":\"\",\"parentid\":1,\"country\":\"" + country + "\",\"woeid\":" + name.length()
                + ",\"countryCode\":\"XX\"}");
    }

    @Test
    public void childrenOfAPlaceAreFoundInTheMap() throws Exception {
        final TrendsUtils.TwitterTrends trends = new TrendsUtils.TwitterTrends();
        trends.addWorldWide(location("Worldwide", TrendsUtils.PLACE_CODE_SUPERNAME, ""));
        trends.addCountry(location("Japan", TrendsUtils.PLACE_CODE_COUNTRY, "Japan"));
        trends.addTown(location("Tokyo", TrendsUtils.PLACE_CODE_TOWN, "Japan"));
        for (final String key : new String[]{"Worldwide", "Japan"}) {
            // Every child listed under a parent must itself be a key in _values. The child string
            // serves as the assertion message.
            for (final String child : trends._values.get(key)._children) {
                assertNotNull(child, trends._values.get(child));
            }
        }
        // A town's key joins its country and its name with a slash, so Japan's children hold
        // "Japan/Tokyo".
        assertEquals("[Japan/Tokyo]", trends._values.get("Japan")._children.toString());
    }
}
