/*
 * Parses one '|'-delimited feed price line into a FeedPriceUpdate, whose getters then expose the
 * parsed fields. The FIELD_* constants give each field's position in that line. Parsing happens
 * once, in the constructor, and each token fills the field whose index it sits at. Two values are
 * derived on first request and cached: getSmallPrice cuts a short tail from the price string, and
 * getTime formats the timestamp with the first formatter it is given. Fields absent from the line
 * keep their defaults: 0 for the numbers, an empty price type and null for the other strings.
 */
package com.zalrilio.quote;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

/**
 * FeedPriceUpdate - Price update object for live feed price broadcast.
 */
public class FeedPriceUpdate
    implements QSDataItem {
  /**
   * Positions of each field in the '|'-separated feed line, counted from 0; setData matches each
   * token's index against these.
   */
  public static final int FIELD_VENDOR_ID = 0;
  public static final int FIELD_MARKET_CODE = 1;
  public static final int FIELD_PRICE = 2;
  public static final int FIELD_TIMESTAMP = 3;
  public static final int FIELD_PRICE_TYPE = 4;
  public static final int FIELD_UNALIGNED_MID = 5;
  public static final int FIELD_UNALIGNED_EMA_MID = 6;
  public static final int FIELD_UNALIGNED_BID = 7;
  public static final int FIELD_UNALIGNED_ASK = 8;
  public static final int FIELD_UNALIGNED_LAST = 9;
  public static final int FIELD_MID_ALIGN = 10;

  private int nVendorID;
  private int nMarketCode;
  private String sPrice;
  /**
   * Cached result of getSmallPrice; null means not yet derived, and setData resets it whenever a
   * price is read.
   */
  private String sSmallPrice;
  private long timestamp;
  /**
   * Cached formatted timestamp; getTime fills it once and then keeps returning it.
   */
  private String time;
  private String priceType = "";
  private String unalignedMid;
  private String unalignedEmaMid;
  private String unalignedBid;
  private String unalignedAsk;
  private String unalignedLast;
  private String midAlign;

  public FeedPriceUpdate(String feedData) {
    setData(feedData);
  }

  // Fields are '|'-separated, in FIELD_* order
  private void setData(String aData) {
    // StringTokenizer treats consecutive '|' as one separator and yields no empty token, so an
    // empty field shifts every later field down one index. Tokens past index 10 are counted but
    // not stored.
    StringTokenizer tk = new StringTokenizer(aData, "|");
    int nIndex = 0;

    String sToken;
    while (tk.hasMoreTokens()) {
      sToken = tk.nextToken();
      switch (nIndex) {
        case FIELD_PRICE_TYPE:
          priceType = sToken;
          break;
        case FIELD_VENDOR_ID:
          // parseInt and parseLong throw NumberFormatException on non-numeric text, which aborts
          // construction.
          nVendorID = Integer.parseInt(sToken);
          break;
        case FIELD_MARKET_CODE:
          nMarketCode = Integer.parseInt(sToken);
          break;
        case FIELD_PRICE:
          sPrice = sToken.substring(0, sToken.length());
          sSmallPrice = null;
          break;
        case FIELD_TIMESTAMP:
          timestamp = Long.parseLong(sToken);
          time = null;
          break;
        case FIELD_UNALIGNED_MID:
          unalignedMid = sToken;
          break;
        case FIELD_UNALIGNED_EMA_MID:
          unalignedEmaMid = sToken;
          break;
        case FIELD_UNALIGNED_BID:
          unalignedBid = sToken;
          break;
        case FIELD_UNALIGNED_ASK:
          unalignedAsk = sToken;
          break;
        case FIELD_UNALIGNED_LAST:
          unalignedLast = sToken;
          break;
        case FIELD_MID_ALIGN:
          midAlign = sToken;
          break;
      }
      nIndex++;
    }
  }

  public int getVendorID() {
    return nVendorID;
  }

  public int getMarketCode() {
    return nMarketCode;
  }

  public String getPrice() {
    return sPrice;
  }

  public String getPriceType() {
    return priceType;
  }

  /**
   * Picks a tail of the price by where its last '.' sits. With no dot, or with 2 or 3 decimals, it
   * takes the last two characters: 12345 gives 45 and 1.234 gives 34. With 1 decimal it takes the
   * last three: 123.4 gives 3.4. With 4 decimals it takes the last two, unless the price ends in
   * 0000 and is longer than 6, when it takes the two before the dot: 12.0000 gives 12. Any other
   * layout leaves the cache null and returns null.
   */
  public String getSmallPrice() {
    if (sSmallPrice == null) {
      if (sPrice.lastIndexOf(".") == -1) {
        sSmallPrice = sPrice.substring(sPrice.length() - 2, sPrice.length());
      }
      else {
        if (sPrice.lastIndexOf(".") == sPrice.length() - 2) {
          sSmallPrice = sPrice.substring(sPrice.length() - 3, sPrice.length());
        }
        else if (sPrice.lastIndexOf(".") == sPrice.length() - 3) {
          sSmallPrice = sPrice.substring(sPrice.length() - 2, sPrice.length());
        }
        else if (sPrice.lastIndexOf(".") == sPrice.length() - 4) {
          sSmallPrice = sPrice.substring(sPrice.length() - 2, sPrice.length());
        }
        else if (sPrice.lastIndexOf(".") == sPrice.length() - 5) {
          if (sPrice.endsWith("0000") && sPrice.length() > 6) {
            sSmallPrice = sPrice.substring(sPrice.length() - 7, sPrice.length() - 5);
          }
          else {
            sSmallPrice = sPrice.substring(sPrice.length() - 2, sPrice.length());
          }
        }
      }
    }
    return sSmallPrice;
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Formats only on the first call; later calls return that cached text even when another
   * formatter is passed.
   */
  public String getTime(SimpleDateFormat time_fmt) {
    if (time != null) {
      return time;
    }
    else {
      time = time_fmt.format(new Timestamp(timestamp));
      return time;
    }
  }

  public String getUnalignedMid() {
    return unalignedMid;
  }

  public String getUnalignedEmaMid() {
    return unalignedEmaMid;
  }

  public String getUnalignedBid() {
    return unalignedBid;
  }

  public String getUnalignedAsk() {
    return unalignedAsk;
  }

  public String getUnalignedLast() {
    return unalignedLast;
  }

  public String getMidAlign() {
    return midAlign;
  }
}
