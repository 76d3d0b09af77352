/*
 * Holds one news entry (id, last-update and creation times, language, headline, optional story
 * text, charset and a timezone number) as a value set only through its constructors. Equality and
 * hashing use the news id alone, while the natural order puts the most recently updated items
 * first, with the id breaking ties. The headline can be turned into bytes in the item's own
 * charset or packed into a TRecord for sending.
 */
package com.zalrilio.market.common;

import com.zalrilio.msg.rec.TRecord;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;

public class NewsItem implements Comparable{
    private String newsID;
    private Timestamp lastUpdate;
    private Timestamp create;
    private String lang;
    private String headline;
    private String story;
    private String charset;
    private int timezone;
    private boolean bWithStory;

    public NewsItem(String newsID
                   ,Timestamp LastUpdate
                   ,Timestamp create
                   ,String lang
                   ,String headline
                   ,String story
                   ,String charset
                   ,int timezone
                   ,boolean bWithStory){
        this.newsID = newsID;
        this.lastUpdate = LastUpdate;
        this.create = create;
        this.lang = lang;
        this.headline = headline;
        this.story = story;
        this.charset = charset;
        this.timezone = timezone;
        this.bWithStory = bWithStory;
    }

    public NewsItem(String newsID
                   ,Timestamp LastUpdate
                   ,Timestamp create
                   ,String lang
                   ,String headline
                   ,String charset
                   ,int timezone
                   ,boolean bWithStory){
        this.newsID = newsID;
        this.lastUpdate = LastUpdate;
        this.create = create;
        this.lang = lang;
        this.headline = headline;
        this.charset = charset;
        this.timezone = timezone;
        this.bWithStory = bWithStory;
    }

    /**
     * Leaves story null and bWithStory false, so containsStory reports no story; appendNewsItem in
     * NewsWorker builds items this way.
     */
    public NewsItem(String newsID
                   ,Timestamp LastUpdate
                   ,Timestamp create
                   ,String lang
                   ,String headline
                   ,String charset
                   ,int timezone){
        this.newsID = newsID;
        this.lastUpdate = LastUpdate;
        this.create = create;
        this.lang = lang;
        this.headline = headline;
        this.charset = charset;
        this.timezone = timezone;
    }


    /**
     * Equality looks only at the news id, ignoring times and text; newsID must be non-null here.
     */
    public boolean equals(Object o)
    {
        if (o instanceof NewsItem)
        {
            return (((NewsItem)o).newsID.equals(newsID));
        }
        else
            return false;
    }

    public int hashCode()
    {
        return newsID.hashCode();
    }

    /**
     * NewsItem with newer last update will come first (sorting in descending order)
     */
    public int compareTo(Object o)
    {
        NewsItem item = (NewsItem)o;
        int result = this.lastUpdate.compareTo(item.lastUpdate);
        if (result == 0)
            result = this.newsID.compareTo(item.newsID);
        // Flips the ascending result: if this item was updated at 10:00 and the other at 11:00,
        // result is negative and 1 is returned, so the newer item sorts first; equal times fall
        // back to the ids, also reversed, and the value is always -1, 0 or 1.
        if (result == 0)
            return result;
        else
            return ( (result < 0) ? 1 : -1 );
    }

    public String getNewsID() {
        return newsID;
    }

    public Timestamp getLastUpdate() {
        return lastUpdate;
    }

    public Timestamp getCreate() {
        return create;
    }

    public String getLang() {
        return lang;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Encodes the headline into bytes using charset; an unsupported charset name falls back to the
     * platform default rather than failing.
     */
    public byte[] getDecodedHeadline()
    {
        try {
            return headline.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return headline.getBytes();
        }
    }

    public String getStory() {
        return story;
    }

    public String getCharset() {
        return charset;
    }

    public int getTimezone() {
        return timezone;
    }

    public boolean containsStory() {
        return bWithStory;
    }

    /**
     * Packs the id, both timestamps, the headline and the story flag under numeric tags; lang,
     * story, charset and timezone are left out of the record.
     */
    public TRecord toHeadlineTRecord()
    {
        TRecord tRecord = new TRecord();
        tRecord.add(1001, this.newsID);
        tRecord.add(1004, this.lastUpdate);
        tRecord.add(1005, this.create);
        tRecord.add(1006, this.headline);
        tRecord.add(1009, this.bWithStory);
        return tRecord;
    }
}
