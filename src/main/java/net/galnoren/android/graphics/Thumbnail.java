package net.galnoren.android.graphics;

/**
 * Thumbnails of a tweet's media. TweetData only declares a cache of ThumbnailUrl.
 */
public class Thumbnail {
	public static class ThumbnailUrl {
	}
}
