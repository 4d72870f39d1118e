/*
 * Small working replacement for the text-lengthening service's client. It keeps each full text in
 * this process under a new id and answers a text short enough for a tweet: the start of the text,
 * then " (cont) " and a link built from that id.
 */
package com.teamboid.twitterapi.utilities;

import java.util.ArrayList;
import java.util.List;

public final class TwitlongerHelper {
	public static final int MAX_LENGTH = 140;
	public static final String URL_PREFIX = "http://twitlonger.example/show/";
	private static final List<String> s_texts = new ArrayList<String>();

	private TwitlongerHelper() {
	}

	public static TwitlongerHelper create(final String appName, final String apiKey, final String userName) {
		return new TwitlongerHelper();
	}

	public TwitlongerPost post(final String text, final long inReplyToId, final String inReplyToScreenName) {
		final int id;
		synchronized (s_texts) {
			id = s_texts.size();
			s_texts.add(text);
		}
		final String suffix = " (cont) " + URL_PREFIX + id;
		final int length = Math.min(text.length(), MAX_LENGTH - suffix.length());
		return new TwitlongerPost(text.substring(0, length) + suffix);
	}

	public static final class TwitlongerPost {
		private final String _content;

		TwitlongerPost(final String content) {
			_content = content;
		}

		public String getContent() {
			return _content;
		}
	}
}
