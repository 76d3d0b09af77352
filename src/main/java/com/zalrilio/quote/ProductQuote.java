/*
 * Holds the latest quote for one market code and can be passed between Android components as a
 * Parcelable. It is built from a QuotePriceUpdate, with previous close, today's open, decimals and
 * pipette filled from the shared FEControlManager. setProductQuote then applies later updates,
 * comparing each new bid and ask with the previous one to pick an up, down or plain color. A color
 * persists across unchanged ticks until the gap between updates exceeds QUOTE_TIMEOUT. Change and
 * percent change compare the bid with the previous close, and equality and hashing use only the
 * market code.
 */
package com.zalrilio.quote;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.zalrilio.Main;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXCurrencyPair;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.Helper;

import java.math.BigDecimal;

public class ProductQuote implements Parcelable {
	public static final String	tag					= "ProductQuote";
	/**
	 * Compared with the gap between consecutive update timestamps in getPriceColor.
	 */
	private final static long	QUOTE_TIMEOUT		= 2000;

	/**
	 * Set from the app context on every construction, including unparceling.
	 */
	private FEControlManager FEControlMgr = Main.getAppContext().getFEControlMgr();
	private String			sQSDescription;
	private String			sBid;
	private String			sAsk;
	private String			sHighBid;
	private String			sLowBid;
	private String			sIndicator;
	private long			nTimestamp;
	private int				nMarketCode;
	private String			sPrevClose;
	private String			sTodayOpen;

	private QuoteColor		bidColor;
	private QuoteColor		askColor;

	/**
	 * Previous bid and ask as Float.floatToIntBits values, or 0 before any valid price.
	 * nLastTimestamp stays 0 until setProductQuote has run, which keeps the first update's colors
	 * plain.
	 */
	private int				nLastBid;
	private int				nLastAsk;
	private QuoteColor		lastBidColor;
	private QuoteColor		lastAskColor;
	private long			nLastTimestamp;
	private int				nDecimal;
	private int				nPipette;

	public ProductQuote() 
	{		
	}
	
	private ProductQuote(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * A null update leaves every field at its default; otherwise both colors start plain.
	 */
	public ProductQuote(QuotePriceUpdate priceUpdate) {
		if (priceUpdate == null) {
			return;
		}
		this.sQSDescription = priceUpdate.getQSDescription();
		this.sBid = priceUpdate.getBid();
		this.sAsk = priceUpdate.getAsk();
		this.sHighBid = priceUpdate.getHighBid();
		this.sLowBid = priceUpdate.getLowBid();
		this.sIndicator = priceUpdate.getIndicator();
		this.nTimestamp = priceUpdate.getTimestamp();
		this.nMarketCode = priceUpdate.getMarketCode();

		FXCurrencyPair param = FEControlMgr.getFXCurrencyPair(nMarketCode);
		
		BigDecimal price = Helper.formatDecimal(FEControlMgr.getPrevClosingPrice(nMarketCode), param);
		if (price != null) {
			this.sPrevClose = price.toString();
		}
		
		price = Helper.formatDecimal(FEControlMgr.getTodayOpenPrice(nMarketCode), param);
		if (price != null) {
			this.sTodayOpen = price.toString();
		}
		
		this.bidColor = QuoteColor.TEXT;
		this.askColor = QuoteColor.TEXT;
		this.nDecimal = param != null ? param.getDecimal() : 0;
		this.nPipette = param != null ? param.getPipette() : 0;
	}

	/**
	 * The product parameter's description and market code replace the update's, and previous close
	 * and precision are reloaded for that market. Today's open keeps the value looked up for the
	 * update's market code.
	 */
	public ProductQuote(QuotePriceUpdate priceUpdate, FXClientProductParam param) {
		this(priceUpdate);
		this.sQSDescription = param.getQSDescription();
		this.nMarketCode = param.getMarketCode();
		
		FXCurrencyPair currencyPair = FEControlMgr.getFXCurrencyPair(nMarketCode);
		
		BigDecimal price = Helper.formatDecimal(FEControlMgr.getPrevClosingPrice(nMarketCode), currencyPair);
		if (price != null) {
			this.sPrevClose = price.toString();
		}
		
		this.nDecimal = currencyPair != null ? currencyPair.getDecimal() : 0;
		this.nPipette = currencyPair != null ? currencyPair.getPipette() : 0;
	}

	void setProductQuote(QuotePriceUpdate priceUpdate) {
		if (priceUpdate == null) {
			return;
		}
		this.sQSDescription = priceUpdate.getQSDescription();
		this.sBid = priceUpdate.getBid();
		this.sAsk = priceUpdate.getAsk();
		this.sHighBid = priceUpdate.getHighBid();
		this.sLowBid = priceUpdate.getLowBid();
		this.sIndicator = priceUpdate.getIndicator();
		this.nTimestamp = priceUpdate.getTimestamp();
		this.nMarketCode = priceUpdate.getMarketCode();

		FXCurrencyPair param = FEControlMgr.getFXCurrencyPair(nMarketCode);
		
		BigDecimal price = Helper.formatDecimal(FEControlMgr.getPrevClosingPrice(nMarketCode), param);
		if (price != null) {
			this.sPrevClose = price.toString();
		}

		// Colors are computed before the last-price fields are overwritten, because getPriceColor
		// compares against the previous tick.
		this.bidColor = getPriceColor(nLastBid, getFloatIntBitsFromString(sBid), lastBidColor);
		this.askColor = getPriceColor(nLastAsk, getFloatIntBitsFromString(sAsk), lastAskColor);

		// A missing or unparsable price keeps the previous value, so the next comparison is still
		// against the last good price.
		this.nLastBid = getLastPrice(sBid, nLastBid);
		this.nLastAsk = getLastPrice(sAsk, nLastAsk);
		this.lastBidColor = bidColor;
		this.lastAskColor = askColor;
		this.nLastTimestamp = nTimestamp;
		this.nDecimal = param != null ? param.getDecimal() : 0;
		this.nPipette = param != null ? param.getPipette() : 0;
	}

	/**
	 * Comparing bit patterns as ints keeps the order of positive floats. Example: a new bid of
	 * 1.2346 after 1.2345 gives PRICE_UP; an equal bid 1500 after the last update keeps the
	 * previous color, and one 2500 after resets to TEXT.
	 */
	private QuoteColor getPriceColor(int prevBid, int bid, QuoteColor lastColor) {
		if (nLastTimestamp == 0 || bid == -1) {
			return QuoteColor.TEXT;
		}
		if (bid > prevBid) {
			return QuoteColor.PRICE_UP;
		} else if (bid < prevBid) {
			return QuoteColor.PRICE_DOWN;
		} else if (nTimestamp - nLastTimestamp > QUOTE_TIMEOUT) {
			return QuoteColor.TEXT;
		} else {
			return lastColor;
		}
	}

	/**
	 * Returns -1 when Helper.isNullString rejects the text or parsing fails, logging the failure
	 * with the description.
	 */
	private int getFloatIntBitsFromString(String price) {
		int intBits = -1;
		if (Helper.isNullString(price)) {
			return intBits;
		}
		try {
			intBits = Float.floatToIntBits(Float.parseFloat(price));
		} catch (NumberFormatException e) {
			Log.e(tag, String.format("getFloatIntBitsFromString: %s, %s", sQSDescription, price), e);
		}
		return intBits;
	}

	private int getLastPrice(String price, int defaultPrice) {
		if (Helper.isNullString(price)) {
			return defaultPrice;
		}
		int nPrice = getFloatIntBitsFromString(price);
		return (nPrice == -1) ? defaultPrice : nPrice;
	}

	public String getQSDescription() {
		return sQSDescription;
	}

	public String getBid() {
		return sBid;
	}

	public String getAsk() {
		return sAsk;
	}

	public String getHighBid() {
		return sHighBid;
	}

	public String getLowBid() {
		return sLowBid;
	}

	public String getIndicator() {
		return sIndicator;
	}

	public long getTimestamp() {
		return nTimestamp;
	}

	public int getMarketCode() {
		return nMarketCode;
	}
	
	/**
	 * Falls back to the N/A text when the lookup gave no price.
	 */
	public String getPrevClose() {
		return (sPrevClose == null) ? RS.T("N/A") : sPrevClose;
	}
	
	public String getTodayOpen() {
		return (sTodayOpen == null) ? RS.T("N/A") : sTodayOpen;
	}

	/**
	 * Null when either price is missing, which callers turn into N/A and the TEXT color.
	 */
	private BigDecimal getPipsChangeValue() {
		if (TextUtils.isEmpty(sPrevClose) || TextUtils.isEmpty(sBid) || "null".equalsIgnoreCase(sBid)) {
			return null;
		}
		return new BigDecimal(sBid).subtract(new BigDecimal(sPrevClose));
	}

	public String getPipsChange() {
		BigDecimal change = getPipsChangeValue();
		if (change == null) {
			return RS.T("N/A");
		}
		// Zero counts as non-negative and gets a '+', e.g. bid 1.2345 with previous close 1.2345
		// gives '+0.0000'.
		return (change.compareTo(BigDecimal.ZERO) > -1 ? "+" : "") + change.toString();
	}

	public QuoteColor getPipsChangeColor() {
		if (getPipsChangeValue() == null) {
			return QuoteColor.TEXT;
		}
		// BigDecimal.compareTo returns exactly -1, 0 or 1 here, so the final return is only a
		// fallback.
		switch (getPipsChangeValue().compareTo(BigDecimal.ZERO)) {
		case -1:
			return QuoteColor.PRICE_DOWN;
		case 0:
			return QuoteColor.TEXT;
		case 1:
			return QuoteColor.PRICE_UP;
		}
		return QuoteColor.TEXT;
	}

	private BigDecimal getPipsChgPctValue() {
		if (TextUtils.isEmpty(sPrevClose) || TextUtils.isEmpty(sBid) || "null".equalsIgnoreCase(sBid)) {
			return null;
		}
		BigDecimal prevClose = new BigDecimal(sPrevClose);
		// The percentage is rounded to 2 places. For example, bid 1.2345 with previous close
		// 1.2000 gives 0.0345 * 100 / 1.2000 = 2.88.
		return new BigDecimal(sBid).subtract(prevClose)
				.multiply(new BigDecimal(100)).divide(prevClose, 2, BigDecimal.ROUND_HALF_UP);
	}

	public String getPipsChgPct() {
		BigDecimal change = getPipsChgPctValue();
		if (change == null) {
			return RS.T("N/A");
		}

		// Zero also shows a sign, as '+0.00%'.
		return (change.compareTo(BigDecimal.ZERO) > -1 ? "+" : "") + change.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
	}

	public QuoteColor getBidColor() {
		return bidColor;
	}

	public QuoteColor getAskColor() {
		return askColor;
	}

	public int getDecimal() {
		return nDecimal;
	}

	public int getPipette() {
		return nPipette;
	}

	public void setPipette(int nPipette) {
		this.nPipette = nPipette;
	}

	/**
	 * Also returns true for a QuotePriceUpdate with the same market code; hashCode returns the
	 * market code to match.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof QuotePriceUpdate) {
			return nMarketCode == ((QuotePriceUpdate) o).getMarketCode();
		} else if (o instanceof ProductQuote) {
			return nMarketCode == ((ProductQuote) o).nMarketCode;
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		return nMarketCode;
	}

	@Override
	public String toString() {
		return sQSDescription;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order must match readFromParcel exactly. Previous close, today's open and the
	 * current bid/ask colors are not written, so an unparceled quote shows N/A for both prices
	 * until setProductQuote reloads previous close. The last colors are written as color ints and
	 * must be non-null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sQSDescription);
		dest.writeString(sBid);
		dest.writeString(sAsk);
		dest.writeString(sHighBid);
		dest.writeString(sLowBid);
		dest.writeString(sIndicator);
		dest.writeLong(nTimestamp);
		dest.writeInt(nMarketCode);
		
		dest.writeInt(nLastBid);
		dest.writeInt(nLastAsk);
		dest.writeInt(lastBidColor.color());
		dest.writeInt(lastAskColor.color());
		dest.writeLong(nLastTimestamp);
		dest.writeInt(nDecimal);
		dest.writeInt(nPipette);
	}
	
	public void readFromParcel(Parcel in) {
		sQSDescription = in.readString();
		sBid = in.readString();
		sAsk = in.readString();
		sHighBid = in.readString();
		sLowBid = in.readString();
		sIndicator = in.readString();
		nTimestamp = in.readLong();
		nMarketCode = in.readInt();
		
		nLastBid = in.readInt();
		nLastAsk = in.readInt();
		// Colors are rebuilt from their int values through QuoteColor.getQuoteColor.
		lastBidColor = QuoteColor.getQuoteColor(in.readInt());
		lastAskColor = QuoteColor.getQuoteColor(in.readInt());
		nLastTimestamp = in.readLong();
		nDecimal = in.readInt();
		nPipette = in.readInt();
	}

	public static final Parcelable.Creator<ProductQuote> CREATOR = new Parcelable.Creator<ProductQuote>() {
		
		@Override
		public ProductQuote createFromParcel(Parcel in) {
			return new ProductQuote(in);
		} 

		@Override
		public ProductQuote[] newArray(int size) {
			return new ProductQuote[size];
		}
	};
	
}
