/*
 * Checks incoming messages that have already been split into tag-to-value maps, and turns one
 * delimited news record into a NewsItem. Each validator first confirms that every required tag for
 * its message kind is present, then checks selected values through Utilities; it returns true on
 * success and otherwise throws InvalidMessageFormatException, so the boolean never carries false.
 * appendNewsItem parses a record, runs the same presence check for News_Format tags, and appends
 * the built item to the caller's list.
 */
package com.zalrilio.market.common;

import com.zalrilio.market.exception.InvalidMessageFormatException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

public class NewsWorker implements MessageConst
{
    private Logger log = Logger.getLogger("NewsWorker");

    public NewsWorker(){
    }

    /**
     * The four reply validators below run the same two checks: all Request_Reply tags present, and
     * REPLY_STATUS exactly OK or FAIL.
     */
    public static boolean validateSubscriptionReply(HashMap tagValue)
        throws InvalidMessageFormatException
    {
        Utilities.validateMessageTagValue(tagValue, Request_Reply.TAGS_KEY);
        Utilities.validateReplyStatus((String)tagValue.get("REPLY_STATUS"));

        return true;
    }

    public static boolean validateRequestNewsStoryReply (HashMap tagValue)
            throws InvalidMessageFormatException
    {
        Utilities.validateMessageTagValue(tagValue, Request_Reply.TAGS_KEY);
        Utilities.validateReplyStatus((String)tagValue.get("REPLY_STATUS"));

        return true;
    }

    public static boolean validateNewsContributionReply(HashMap tagValue)
            throws InvalidMessageFormatException
    {
        Utilities.validateMessageTagValue(tagValue, Request_Reply.TAGS_KEY);
        Utilities.validateReplyStatus((String)tagValue.get("REPLY_STATUS"));

        return true;
    }

    public static boolean validateUnsubscriptionReply(HashMap tagValue)
            throws InvalidMessageFormatException
    {
        Utilities.validateMessageTagValue(tagValue, Request_Reply.TAGS_KEY);
        Utilities.validateReplyStatus((String)tagValue.get("REPLY_STATUS"));

        return true;
    }

    /**
     * A publication must carry the required charset, a compression flag of 0 or 1, and
     * NEWS_FULLUPDATE and NEWS_COUNT that isNumeric accepts, so a count such as 3.0 is rejected.
     */
    public static boolean validateNewsPublication(HashMap tagValue)
            throws InvalidMessageFormatException
    {
        Utilities.validateMessageTagValue(tagValue, Publish_News.TAGS_KEY);
        Utilities.validateCharset((String)tagValue.get("NEWS_CHARSET"));
        Utilities.validateCompressionCode((String)tagValue.get("NEWS_COMPRESSION"));
        if (!Utilities.isNumeric((String)tagValue.get("NEWS_FULLUPDATE")))
            throw new InvalidMessageFormatException(null, null, "NEWS_FULLUPDATE is not an integer");
        if (!Utilities.isNumeric((String)tagValue.get("NEWS_COUNT")))
            throw new InvalidMessageFormatException(null, null, "NEWS_COUNT is not an integer");
        return true;
    }

    public static boolean validateNewsReply(HashMap tagValue)
            throws InvalidMessageFormatException
    {
        Utilities.validateMessageTagValue(tagValue, Reply_News.TAGS_KEY);
        Utilities.validateLanguageCode((String)tagValue.get("NEWS_LANG"));
        Utilities.validateCompressionCode((String)tagValue.get("NEWS_COMPRESSION"));
        if (!Utilities.isNumeric((String)tagValue.get("NEWS_COUNT")))
            throw new InvalidMessageFormatException(null, null, "NEWS_COUNT is not an integer");
        return true;
    }

    public static boolean validateNewsStoryReply(HashMap tagValue)
            throws InvalidMessageFormatException
    {
        Utilities.validateMessageTagValue(tagValue, Reply_NewsStory.TAGS_KEY);
        Utilities.validateCharset((String)tagValue.get("NEWSSTORY_CHARSET"));
        Utilities.validateCompressionCode((String)tagValue.get("NEWSSTORY_COMPRESSION"));
        return true;
    }

    public static void appendNewsItem(ArrayList newsList, String msg, String charset) throws InvalidMessageFormatException
    {
        HashMap field = new HashMap();
        // fields are separated by \u001d, tag and value by \u001e
        String[] fields = msg.split(String.valueOf('\u001d'));
        int size = fields.length;
        int index = 0;
        while (index < size)
        {
            // A field without the tag-value separator aborts the whole record, including the
            // single empty field that an empty msg splits into.
            int n = fields[index].indexOf(String.valueOf('\u001e'));
            if (n < 0)
                throw new InvalidMessageFormatException(null, null, "DESC_DELIMITER not found");
            // The limit of -1 keeps an empty value, so a field ending right after the separator
            // yields an empty string instead of a missing element; text after a second separator
            // in one field is dropped, and a repeated tag overwrites the earlier value.
            String[] tagValueStrs = fields[index].split(String.valueOf('\u001e'), -1);
            field.put(tagValueStrs[0], tagValueStrs[1]);
            ++index;
        }
        Utilities.validateMessageTagValue(field, News_Format.TAGS_KEY);

        // Timestamps must be in the JDBC form yyyy-mm-dd hh:mm:ss[.f] and NEWS_TIMEZONE a decimal
        // int; otherwise Timestamp.valueOf or parseInt throws an IllegalArgumentException, which
        // propagates as is.
        NewsItem item = new NewsItem((String)field.get("NEWS_ID"),
                                     Timestamp.valueOf((String)field.get("NEWS_LASTUPDATE")),
                                     Timestamp.valueOf((String)field.get("NEWS_CREATE")),
                                     (String)field.get("NEWS_LANG"),
                                     (String)field.get("NEWS_HEADLINE"),
                                     charset,
                                     Integer.parseInt((String)field.get("NEWS_TIMEZONE")));
        newsList.add(item);
    }
}
