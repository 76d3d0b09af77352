/*
 * Holds the constants of a tagged message protocol in nested interfaces: byte codes for message
 * headers and for request headers, integer result codes and user types, and integer field tags
 * grouped by feature.
 */
package com.zalrilio.market.common;

public interface MarketConst {

	/**
	 * Values 1 to 10 plus 99, each distinct within this group.
	 */
	public static interface Header {
		public static final byte BYTE_HEARTBEAT = 1;
		public static final byte BYTE_CONTROL = 2;
		public static final byte BYTE_NEWS_FULL = 3;
		public static final byte BYTE_NEWS_PARTIAL = 4;
		public static final byte BYTE_NEWS_REQUEST = 5;
		public static final byte BYTE_STORY = 6;
		public static final byte BYTE_CHART_FULL = 7;
		public static final byte BYTE_CHART_PARTIAL = 8;
		public static final byte BYTE_NEWS_UNSUBSCRIBE_ACK = 9;
		public static final byte BYTE_CHART_UNSUBSCRIBE_ACK = 10;

		public static final byte BYTE_ERROR = 99;
	}

	/**
	 * These bytes reuse Header's numbers with other meanings: 6 is BYTE_STORY in Header but
	 * BYTE_CHART_SUBSCRIBE here, so the group must be known before decoding.
	 */
	public static interface RequestHeader {
		public static final byte BYTE_INFO = 1;
		public static final byte BYTE_NEWS_SUBSCRIBE = 2;
		public static final byte BYTE_NEWS_UNSUBSCRIBE = 3;
		public static final byte BYTE_NEWS_STORY = 4;
		public static final byte BYTE_NEWS_REQUEST = 5;
		public static final byte BYTE_CHART_SUBSCRIBE = 6;
		public static final byte BYTE_CHART_UNSUBSCRIBE = 7;
		public static final byte BYTE_DISCONNECT = 8;
	}

	/**
	 * SUCCESS is 1; failures fall in blocks: 10 to 13 general, 1000s news, 2000s chart.
	 */
	public static interface ResultType {
		public static final int SUCCESS = 1;
		public static final int FAIL_NO_SUCH_LANG = 1000;
		public static final int FAIL_NO_SUCH_STORY = 1001;
		public static final int FAIL_NO_SUCH_INTERVAL = 2000;
		public static final int FAIL_NO_SUCH_PRODUCT = 2001;
		public static final int FAIL_INVALID_SESSION = 10;
		public static final int FAIL_DATABASE_ERROR = 11;
		public static final int FAIL_IO_ERROR = 12;
		public static final int FAIL_MESSAGE_EXCEPTION = 13;
	}

	/**
	 * Tags 1 to 5 overlap no other tag group shown here.
	 */
	public static interface CommonTag {
		public static final int SESSION_ID = 1;
		public static final int REQUEST_ID = 2;
		public static final int USER_TYPE = 3;
		public static final int BRANCH_CODE = 4;
		public static final int LOGIN_ID = 5;
	}

	public static interface UserType {
		public static final int CLIENT = 1;
		public static final int AGENT = 2;
		public static final int DEALER = 3;
	}

	/**
	 * Error and reply tags sit far above the 1000s news and 2000s chart ranges, so they cannot
	 * collide with them.
	 */
	public static interface ErrorMsgTag {
		public static final int ERROR_TYPE = 990000;
		public static final int ERROR_MSG = 990001;
	}

	public static interface ReplyMsgTag {
		public static final int RESULT_TYPE = 800000;
	}

	public static interface NewsTag {
		public static final int LANG_CODE = 1000;
		public static final int NEWS_ID = 1001;
		public static final int HOUR_BEFORE = 1002;
		public static final int NEWS_CONTENT = 1003;
		public static final int LAST_UPDATE = 1004;
		public static final int CREATE_TIME = 1005;
		public static final int HEADLINE = 1006;
		public static final int NEWS_CHARSET = 1007;
		public static final int NEWS_TIMEZONE = 1008;
		public static final int WITH_STORY = 1009;
		public static final int TIME_FROM = 1010;
		public static final int TIME_TO = 1011;
		public static final int FLAG_FIFO = 1012;
	}

	/**
	 * NEWS_ID and NEWS_CHARSET also exist in NewsTag with other numbers (1001 and 1007 there, 1020
	 * and 1021 here), so the enclosing interface name must be used.
	 */
	public static interface NewsStoryTag {
		public static final int NEWS_ID = 1020;
		public static final int NEWS_CHARSET = 1021;
		public static final int NEWS_STORY = 1022;
	}

	/**
	 * TIME_FROM is 2007 here but 1010 in NewsTag.
	 */
	public static interface ChartTag {
		public static final int CHART_ID = 2000;
		public static final int MARKET_CODE = 2001;
		public static final int PRODUCT_DESC = 2002;
		public static final int CHART_INTERVAL = 2003;
		public static final int CHART_POINT = 2004;
		public static final int CHART_DATA = 2005;
		public static final int CHART_POINT_COUNT = 2006;
		public static final int TIME_FROM = 2007;
	}

	/**
	 * Bar tags 2020 to 2024 and tick tags 2040 to 2041 extend the chart range in separate blocks.
	 */
	public static interface QuoteDataTag {
		public static final int QUOTE_DATA_TIME = 2020;
		public static final int QUOTE_DATA_HIGH = 2021;
		public static final int QUOTE_DATA_LOW = 2022;
		public static final int QUOTE_DATA_OPEN = 2023;
		public static final int QUOTE_DATA_CLOSE = 2024;
	}

	public static interface QuoteTickTag {
		public static final int QUOTE_TICK_TIME = 2040;
		public static final int QUOTE_TICK_BID = 2041;
	}
}
