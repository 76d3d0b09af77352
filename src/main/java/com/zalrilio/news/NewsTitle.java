/*
 * Holds one headline and its story, copied from a NewsItem, with dates stored as epoch
 * milliseconds. It is Parcelable, so News can save its list in a Bundle and pass one title to
 * NewsStory in an Intent. The story can be replaced after construction when the full text arrives.
 */
package com.zalrilio.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrilio.market.common.NewsItem;

public class NewsTitle implements Parcelable {

	private String sNewsID;
	private long nLastUpdate;
	private long nCreate;
	private String sLang;
	private String sHeadline;
	private String sStory;
	private String sCharset;
	private int nTimezone;

	NewsTitle(NewsItem item) {
		sNewsID = item.getNewsID();
		// getTime gives milliseconds since the epoch, and NewsAdapter adds the server offset to
		// this value.
		nLastUpdate = item.getLastUpdate().getTime();
		nCreate = item.getCreate().getTime();
		sLang = item.getLang();
		sHeadline = item.getHeadline();
		sStory = item.getStory();
		sCharset = item.getCharset();
		nTimezone = item.getTimezone();
	}

	private NewsTitle(Parcel in) {
		readFromParcel(in);
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(sNewsID);		
		out.writeLong(nLastUpdate);
		out.writeLong(nCreate);
		out.writeString(sLang);
		out.writeString(sHeadline);
		out.writeString(sStory);
		out.writeString(sCharset);
		out.writeInt(nTimezone);
	}

	/**
	 * Must read in exactly the order writeToParcel writes: id, two longs, four strings, then an
	 * int. Changing one method without the other shifts every later field.
	 */
	public void readFromParcel(Parcel in) {
		sNewsID = in.readString();
		nLastUpdate = in.readLong();
		nCreate = in.readLong();
		sLang = in.readString();
		sHeadline = in.readString();
		sStory = in.readString();
		sCharset = in.readString();
		nTimezone = in.readInt();
	}

	public static final Parcelable.Creator<NewsTitle> CREATOR = new Parcelable.Creator<NewsTitle>() {
		public NewsTitle createFromParcel(Parcel in) {
			return new NewsTitle(in);
		}

		public NewsTitle[] newArray(int size) {
			return new NewsTitle[size];
		}
	};

	public String getNewsID() {
		return sNewsID;
	}

	public long getLastUpdate() {
		return nLastUpdate;
	}

	public long getCreate() {
		return nCreate;
	}

	public String getLang() {
		return sLang;
	}

	public String getHeadline() {
		return sHeadline;
	}

	public void setStory(String story) {
		sStory = story;
	}

	public String getStory() {
		return sStory;
	}

	public String getCharset() {
		return sCharset;
	}

	public int getTimezone() {
		return nTimezone;
	}

	public int describeContents() {
		return 0;
	}
}
