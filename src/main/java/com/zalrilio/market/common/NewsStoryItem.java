/*
 * Pairs a news id with its story text and the charset to encode it in; equality, hashing and
 * natural order all rest on the id alone, ordered ascending by String.compareTo, so a sorted set
 * keeps one story per id.
 */
package com.zalrilio.market.common;

import java.io.UnsupportedEncodingException;

public class NewsStoryItem implements Comparable
{
    private String newsID;
    private String story;
    private String charset;

    public NewsStoryItem(String newsID, String story, String charset)
    {
        this.newsID = newsID;
        this.story = story;
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public String getNewsID() {
        return newsID;
    }

    public String getStory() {
        return story;
    }

    /**
     * Returns the story encoded in charset, or in the platform default when that name is
     * unsupported.
     */
    public byte[] getDecodedStory()
    {
        try {
            return story.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return story.getBytes();
        }
    }

    public boolean equals(Object o)
    {
        if (o instanceof NewsStoryItem)
            return (((NewsStoryItem)o).newsID.equals(newsID));
        else
            return false;
    }

    public int hashCode()
    {
        return newsID.hashCode();
    }

    public int compareTo(Object o)
    {
        NewsStoryItem item = (NewsStoryItem)o;
        return (this.newsID.compareTo(item.newsID));
    }
}
