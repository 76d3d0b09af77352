package com.zalrilio.market.common;

import java.nio.charset.Charset;

/**
 * Constants of the market server text messages: language codes, charset, chart intervals and
 * points, and the tags each message must carry.
 */
public interface MessageConst {

	public static interface Language {
		public static final String[] LANG_CODE = { "en", "enfx", "zh_t", "zh_s", "jp", "jpdj", "jpsc", "jpdjsc", "kr" };
	}

	/**
	 * Every message text is in UTF-8.
	 */
	public static class MarketCharset {
		/**
		 * Both arguments are ignored, so a story or a headline in any language decodes the same
		 * way.
		 */
		public static Charset get(boolean isStory, String langCode) {
			return Charset.forName("UTF-8");
		}
	}

	/**
	 * Rows of {interval in minutes, description}; 0 is tick, 32767 weekly and 31 monthly, as in
	 * MarketControlManager.CHART_INTERVAL_VALUES.
	 */
	public static interface QuoteData_Interval {
		/**
		 * Weekly (32767) and monthly (31) are codes, not minute counts, so they cannot be used as
		 * durations, and 31 sorts below 60 although it is the longest interval.
		 */
		public static final String[][] qsInterval = {
			{ "0", "Tick Chart" },
			{ "1", "1 min Chart" },
			{ "5", "5 min Chart" },
			{ "15", "15 min Chart" },
			{ "30", "30 min Chart" },
			{ "60", "Hourly Chart" },
			{ "240", "4 Hourly Chart" },
			{ "1440", "Daily Chart" },
			{ "32767", "Weekly Chart" },
			{ "31", "Monthly Chart" }
		};

		/**
		 * Choices of chart points, smallest first.
		 */
		public static final int[] qsPoint = { 100, 200, 300 };
	}

	public static interface Request_Reply {
		public static final String[] TAGS_KEY = { "REPLY_STATUS" };
	}

	public static interface Publish_News {
		public static final String[] TAGS_KEY = { "NEWS_CHARSET", "NEWS_COMPRESSION", "NEWS_FULLUPDATE", "NEWS_COUNT" };
	}

	public static interface Reply_News {
		public static final String[] TAGS_KEY = { "NEWS_LANG", "NEWS_COMPRESSION", "NEWS_COUNT" };
	}

	public static interface Reply_NewsStory {
		public static final String[] TAGS_KEY = { "NEWSSTORY_CHARSET", "NEWSSTORY_COMPRESSION" };
	}

	public static interface News_Format {
		public static final String[] TAGS_KEY = { "NEWS_ID", "NEWS_LASTUPDATE", "NEWS_CREATE", "NEWS_LANG", "NEWS_HEADLINE", "NEWS_TIMEZONE" };
	}
}
