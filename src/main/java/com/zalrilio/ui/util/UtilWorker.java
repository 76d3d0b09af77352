/*
 * Static helpers for the UI layer: reading typed values out of result-set records with a fallback
 * default, lenient parsing and date comparison, counting and filtering lists of order objects by
 * numeric type and status codes, mapping order-type codes to and from translated labels, and small
 * decimal arithmetic on scaled values. Each FX getter unwraps an FXResultSet and delegates to the
 * matching NResultSet getter, which catches any exception and returns the caller's default. The
 * list filters always build and return a new list, and return an empty one for null input. Label
 * conversions go through RS.t, so the strings compared and returned are translated ones. No state
 * is kept, and power serves both the bit-mask and the decimal scaling code.
 */
package com.zalrilio.ui.util;

import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXOrderClose;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderConsolidateHistorical;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXResultSet;
import com.zalrilio.msg.rec.NResultSet;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UtilWorker {

  /**
   * Zero with two decimal places, so it prints as 0.00; BigDecimal.equals also compares scale, so
   * this equals other scale-2 zeros but not plain BigDecimal.ZERO.
   */
  public static final BigDecimal numZero = BigDecimal.ZERO.setScale(2);
  /**
   * The platform's path separator, read once when the class loads.
   */
  public static final String separator = System.getProperty("file.separator");

  /**
   * Private, so the class is used only through its static members.
   */
  private UtilWorker() {
  }

  /**
   * Any exception thrown while reading the record or the tag, including from a null rs, returns
   * defRetValue instead of propagating.
   */
  public static String getNResultString(NResultSet rs, String key,
                                        String defRetValue) {
    try {
      return String.valueOf(rs.rec().getValueByTag(key));
    }
    catch (Exception e) {
      return defRetValue;
    }
  }

  /**
   * Unwraps the FX result set and delegates; a null rs throws here, outside the delegate's try
   * block, so the default does not apply, and the same holds for the other FX wrappers.
   */
  public static String getFXResultString(FXResultSet rs, String key,
                                         String defRetValue) {
    return getNResultString(rs.getNResultSet(), key, defRetValue);
  }

  /**
   * The stored value must already be an Integer: a Long or String value fails the cast and a null
   * fails unboxing, and both return the default, so no conversion between number types happens.
   */
  public static int getNResultInteger(NResultSet rs, String key,
                                      int defRetValue) {
    try {
      return (Integer) rs.rec().getValueByTag(key);
    }
    catch (Exception e) {
      return defRetValue;
    }
  }

  public static int getFXResultInteger(FXResultSet rs, String key,
                                       int defRetValue) {
    return getNResultInteger(rs.getNResultSet(), key, defRetValue);
  }

  /**
   * Same rule as the Integer getter: only a stored Long is returned, and any other type or null
   * gives the default.
   */
  public static long getNResultLong(NResultSet rs, String key,
                                    long defRetValue) {
    try {
      return (Long) rs.rec().getValueByTag(key);
    }
    catch (Exception e) {
      return defRetValue;
    }
  }

  public static long getFXResultLong(FXResultSet rs, String key,
                                     long defRetValue) {
    return getNResultLong(rs.getNResultSet(), key, defRetValue);
  }

  /**
   * The stored value must be a Date, formatted with the caller's pattern; a non-Date value or a
   * null sdf returns the default.
   */
  public static String getNResultDateInString(NResultSet rs, String key,
                                              SimpleDateFormat sdf,
                                              String defRetValue) {
    try {
      return sdf.format( (Date) rs.rec().getValueByTag(key));
    }
    catch (Exception e) {
      return defRetValue;
    }
  }

  public static String getFXResultDateInString(FXResultSet rs, String key,
                                               SimpleDateFormat sdf,
                                               String defRetValue) {
    return getNResultDateInString(rs.getNResultSet(), key, sdf, defRetValue);
  }

  /**
   * Rounds half up to the requested scale, e.g. 1.235 at scale 2 becomes 1.24 and 1.234 becomes
   * 1.23; the default is returned as given, without rescaling.
   */
  public static BigDecimal getNResultBigDecimal(NResultSet rs, String key,
                                                int scale,
                                                BigDecimal defRetValue) {
    try {
      return ( (BigDecimal) rs.rec().getValueByTag(key)).setScale(scale,
          BigDecimal.ROUND_HALF_UP);
    }
    catch (Exception e) {
      return defRetValue;
    }
  }

  public static BigDecimal getFXResultDecimal(FXResultSet rs, String key,
                                              int scale,
                                              BigDecimal defRetValue) {
    return getNResultBigDecimal(rs.getNResultSet(), key, scale, defRetValue);
  }

  /**
   * Null or empty input and any text Integer.parseInt rejects, such as "12a", " 5" or a value
   * above Integer.MAX_VALUE, all return defRetValue.
   */
  public static final int parseInt(String s, int defRetValue) {
    if (s == null || s.length() == 0) {
      return defRetValue;
    }
    try {
      return Integer.parseInt(s);
    }
    catch (Exception e) {
    }
    return defRetValue;
  }

  /**
   * Tests the object's toString form; null, decimals like "1.5" and values outside the int range
   * all give false.
   */
  public static boolean isInt(Object obj) {
    try {
      Integer.parseInt(obj.toString());
    }
    catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Walks the characters from the end and accepts only digits (codes 48 to 57), comma (44) and
   * period (46); it checks characters, not their arrangement, so "1.2.3" passes while a sign or a
   * space fails, and a null argument throws.
   */
  public static boolean isValidNumber(String strInput) {
    for (int i = strInput.length(); i > 0; i--) {
      if ( ( (strInput.charAt(i - 1) < 48) ||
            (strInput.charAt(i - 1) > 57)) &&
          (strInput.charAt(i - 1) != 44) && (strInput.charAt(i - 1) != 46)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Compares only the year, month and day fields as each Calendar reports them in its own time
   * zone; the time of day is ignored.
   */
  public static boolean isSameDate(Calendar d1, Calendar d2) {
    if (d1.get(Calendar.YEAR) != d2.get(Calendar.YEAR)) {
      return false;
    }
    if (d1.get(Calendar.MONTH) != d2.get(Calendar.MONTH)) {
      return false;
    }
    if (d1.get(Calendar.DAY_OF_MONTH) != d2.get(Calendar.DAY_OF_MONTH)) {
      return false;
    }
    return true;
  }

  /**
   * Close orders count when their close order type code is 2, their status code is 4 or 5 or their
   * create-trade getTime() equals id, and their close source type is not 5; pending orders count
   * when their open order type is 8 or 2 under the same status-or-id test. Null lists are skipped,
   * and each element must be of the cast type or a ClassCastException is thrown.
   */
  public static int getRequoteDataWithRejectAndDoneCount(List closeOrder,
      List pendingOrder, long id) {
    int iCount = 0;
    if (closeOrder != null) {
      for (int i = closeOrder.size(); i > 0; i--) {
        if ( ( (FXOrderClose) closeOrder.get(i - 1)).getCloseOrderType().getType() ==
            2) {
          if ( ( ( (FXOrderClose) closeOrder.get(i - 1)).getCloseOrderStatusType().
                getType() == 4) ||
              ( ( (FXOrderClose) closeOrder.get(i - 1)).getCloseOrderStatusType().
               getType() == 5) ||
              ( ( (FXOrderClose) closeOrder.get(i - 1)).getCreateTrade().
               getTime() == id)) {
            if ( ( (FXOrderClose) closeOrder.get(i - 1)).getCloseSourceType().
                intValue() != 5) {
              iCount++;
            }
          }
        }
      }
    }
    if (pendingOrder != null) {
      for (int i = pendingOrder.size(); i > 0; i--) {
        if ( ( ( (FXOrderOpen) pendingOrder.get(i - 1)).getOpenOrderType().getType() ==
            8) ||
            ( ( (FXOrderOpen) pendingOrder.get(i - 1)).getOpenOrderType().
             getType() == 2)) {
          if ( ( ( (FXOrderOpen) pendingOrder.get(i - 1)).getOpenOrderStatusType().
                getType() == 4) ||
              ( ( (FXOrderOpen) pendingOrder.get(i - 1)).getOpenOrderStatusType().
               getType() == 5) ||
              ( ( (FXOrderOpen) pendingOrder.get(i - 1)).getCreateTrade().
               getTime() == id)) {
            iCount++;
          }
        }
      }
    }
    return iCount;
  }

  /**
   * The status code matched differs by kind: 5 for close orders and 6 for open orders, while
   * getPendingDataCount matches 4 and 5.
   */
  public static int getRequoteDataCount(List closeOrder, List pendingOrder) {
    int iCount = 0;
    if (closeOrder != null) {
      for (int i = closeOrder.size(); i > 0; i--) {
        if (5 == ( ( (FXOrderClose) closeOrder.get(i - 1)).
                  getCloseOrderStatusType().getType())) {
          iCount++;
        }
      }
    }
    if (pendingOrder != null) {
      for (int i = pendingOrder.size(); i > 0; i--) {
        if (6 == ( ( (FXOrderOpen) pendingOrder.get(i - 1)).getOpenOrderStatusType().
                  getType())) {
          iCount++;
        }
      }
    }
    return iCount;
  }

  /**
   * Counts close orders with status code 4 and open orders with status code 5, each one lower than
   * the codes getRequoteDataCount matches; null lists count as zero.
   */
  public static int getPendingDataCount(List closeOrder, List pendingOrder) {
    int iCount = 0;
    if (closeOrder != null) {
      for (int i = closeOrder.size(); i > 0; i--) {
        if (4 == ( ( (FXOrderClose) closeOrder.get(i - 1)).
                  getCloseOrderStatusType().getType())) {
          iCount++;
        }
      }
    }
    if (pendingOrder != null) {
      for (int i = pendingOrder.size(); i > 0; i--) {
        if (5 == ( ( (FXOrderOpen) pendingOrder.get(i - 1)).getOpenOrderStatusType().
                  getType())) {
          iCount++;
        }
      }
    }
    return iCount;
  }

  // orderTypeCodes is a bit mask; bit n is set for order type code n
  public static ArrayList<String> getOrderType(int orderTypeCodes, final RS rs) {
    // Checks bits 3 to 6 in that order, so labels come out as Daily, GTF, GTC, MOC; e.g. codes 40
    // (8 + 32) set bits 3 and 5 and give [Daily, GTC]. Other bits, including bit 7, add nothing.
    ArrayList<String> list = new ArrayList<String> ();
    if ( (UtilWorker.power(2, 3) & orderTypeCodes) > 0) {
      list.add(rs.t("Daily"));
    }
    if ( (UtilWorker.power(2, 4) &
          orderTypeCodes) > 0) {
      list.add(rs.t("GTF"));
    }
    if ( (UtilWorker.power(2, 5) &
          orderTypeCodes) > 0) {
      list.add(rs.t("GTC"));
    }
    if ( (UtilWorker.power(2, 6) &
          orderTypeCodes) > 0) {
      list.add(rs.t("MOC"));
    }
    return list;
  }

  /**
   * Compares against labels translated through rs, so the input must come from the same
   * translations; any unmatched text, including the GTF label, maps to 4, and a null orderType
   * throws.
   */
  public static int getOrderType(String orderType, final RS rs) {
    if (orderType.equals(rs.t("Daily"))) {
      return 3;
    }
    if (orderType.equals(rs.t("GTC"))) {
      return 5;
    }
    if (orderType.equals(rs.t("MOC"))) {
      return 6;
    }
    if (orderType.equals(rs.t("TAO"))) {
      return 7;
    }
    return 4;
  }

  /**
   * Reverse of the method above, except that every code other than 3, 4, 5 and 7, including 6,
   * falls through to the MOC label.
   */
  public static String getOrderTypeString(int orderType, final RS rs) {
    if (orderType == 3) {
      return rs.t("Daily");
    }
    if (orderType == 5) {
      return rs.t("GTC");
    }
    if (orderType == 4) {
      return rs.t("GTF");
    }
    if (orderType == 7) {
      return rs.t("TAO");
    }
    return rs.t("MOC");
  }

  /**
   * Turns an integer count into a decimal step at the given scale, e.g. scale 3 and num 5 gives 5
   * / 1000 = 0.005; the division is done in double and rounded half up to the scale, which trims
   * the binary fraction digits new BigDecimal(double) carries. A scale of zero or below returns
   * num unchanged with scale 0.
   */
  public static BigDecimal getInterval(int iBigScale, int num) {
    if (iBigScale <= 0) {
      return new BigDecimal((double) num);
    }
    double mod = power(10, iBigScale);
    mod = num / mod;
    return new BigDecimal(mod).setScale(iBigScale, BigDecimal.ROUND_HALF_UP);
  }

  /**
   * Both operands are turned into integers of 10^iBigScale units, the integer remainder is taken,
   * and the result is scaled back. For example, 5.25 and 2 at scale 2 give 525 % 200 = 125, which
   * becomes 1.25. If divisor rounds to zero at that scale, % throws ArithmeticException, and values
   * beyond the int range are truncated by intValue().
   */
  public static BigDecimal getRemainder(double dividend, double divisor,
                                        int iBigScale) {
    BigDecimal bDiv = new BigDecimal(String.valueOf(power(10, iBigScale))).
        setScale(iBigScale);
    int scaledDividend = new BigDecimal(dividend).setScale(iBigScale, BigDecimal.ROUND_HALF_UP).
        multiply(bDiv).intValue();
    int scaledDivisor = new BigDecimal(divisor).setScale(iBigScale, BigDecimal.ROUND_HALF_UP).
        multiply(bDiv).intValue();
    // Java's % keeps the dividend's sign, so -5.25 and 2 at scale 2 give -525 % 200 = -125, which
    // becomes -1.25.
    BigDecimal remainder = new BigDecimal(String.valueOf(scaledDividend % scaledDivisor)).
        setScale(iBigScale);
    // Dividing an integer remainder by a power of ten is exact, and the result keeps the
    // remainder's scale, iBigScale.
    BigDecimal finalRemainder = remainder.divide(bDiv, BigDecimal.ROUND_HALF_UP);
    return finalRemainder;
  }

  /**
   * Keeps FXOrderClose entries when isClose is set, otherwise FXOrderOpen and FXOrderConsolidate
   * entries; other classes are dropped. Unless allOrderType is set, spot mode keeps entries whose
   * order type code is not 8 (or consolidated ones that are not options), and non-spot mode keeps
   * code-8 or option entries whose option type equals optionOrderType. Input order is kept.
   */
  public static List extractOrder(List allOrder, boolean isSpot, boolean isClose,
                                  boolean allOrderType, int optionOrderType)
  {
      List orderList = new ArrayList();
      if(allOrder == null)
      {
          return orderList;
      } else
      {
         for(int i = 0; i < allOrder.size(); i++)
         {
              if(isClose && (allOrder.get(i) instanceof FXOrderClose))
              {
                  if(allOrderType)
                  {
                      orderList.add(allOrder.get(i));
                  } else
                  if(isSpot && ((FXOrderClose)allOrder.get(i)).getCloseOrderType().getType() != 8)
                  {
                      orderList.add(allOrder.get(i));
                  } else
                  if(!isSpot && ((FXOrderClose)allOrder.get(i)).getCloseOrderType().getType() == 8 && ((FXOrderClose)allOrder.get(i)).getOptionType().intValue() == optionOrderType)
                  {
                      orderList.add(allOrder.get(i));
                  }
              } else
              if(!isClose && (allOrder.get(i) instanceof FXOrderOpen))
              {
                  if(allOrderType)
                  {
                      orderList.add(allOrder.get(i));
                  } else
                  if(isSpot && ((FXOrderOpen)allOrder.get(i)).getOpenOrderType().getType() != 8)
                  {
                      orderList.add(allOrder.get(i));
                  } else
                  if(!isSpot && ((FXOrderOpen)allOrder.get(i)).getOpenOrderType().getType() == 8 && ((FXOrderOpen)allOrder.get(i)).getOptionType().intValue() == optionOrderType)
                  {
                      orderList.add(allOrder.get(i));
                  }
              } else
              if(!isClose && (allOrder.get(i) instanceof FXOrderConsolidate))
              {
                  if(allOrderType)
                  {
                      orderList.add(allOrder.get(i));
                  } else
                  if(isSpot && !((FXOrderConsolidate)allOrder.get(i)).isOption())
                  {
                      orderList.add(allOrder.get(i));
                  } else
                  if(!isSpot && ((FXOrderConsolidate)allOrder.get(i)).isOption() && ((FXOrderConsolidate)allOrder.get(i)).getOptionType().intValue() == optionOrderType)
                  {
                      orderList.add(allOrder.get(i));
                  }
              }
          }

          return orderList;
      }
  }

  // market code 50 is spot gold
  public static List extractSpotGoldOrder(List allOrder, boolean isClose) {
	      // Same choice of classes as extractOrder, but the only test is the market code, with no
	      // spot or option filter; consolidated entries are considered only when isClose is false.
	      List orderList = new ArrayList();
	      if (allOrder == null)
	          return orderList;
	      for (int i = 0; i < allOrder.size(); i++) {
	    	  if (isClose && allOrder.get(i) instanceof FXOrderClose)
	    	  {
	    		  if ((((FXOrderClose) allOrder.get(i)).getMarketCode().intValue() == 50))
		               {
	              			orderList.add(allOrder.get(i));
	               		}
	    	  }
	    	  else if (!isClose && allOrder.get(i) instanceof FXOrderOpen)
	          {
	              if ((((FXOrderOpen) allOrder.get(i)).getMarketCode().intValue() == 50))
	              {
	            	  orderList.add(allOrder.get(i));
	               }
	           } 
	          else if(!isClose && (allOrder.get(i) instanceof FXOrderConsolidate)) {
	        	  // The unbraced if still guards the add below; the blank line between them does
	        	  // not end it.
	        	  if ((((FXOrderConsolidate) allOrder.get(i)).getMarketCode().intValue() == 50))
		                
	        		  orderList.add(allOrder.get(i));
	          }
	      }
	      return orderList;
	  }    

  /**
   * Unlike the overload above, this filters on each entry's limit flags: && binds tighter than ||,
   * so an entry passes when allOrderType is set or it is neither a limit order nor a limit settle.
   */
  public static List<FXOrderConsolidateHistorical> extractOrder(List<FXOrderConsolidateHistorical> fxOrderConsolidateHistoricalList,
                                 boolean isSpot, boolean isClose,
                                 boolean allOrderType) {
    List<FXOrderConsolidateHistorical> orderList = new ArrayList();
    if (fxOrderConsolidateHistoricalList == null) {
      return orderList;
    }
    for (int i = 0; i < fxOrderConsolidateHistoricalList.size(); i++) {
      if (allOrderType || !fxOrderConsolidateHistoricalList.get(i).isLimitOrder() && !fxOrderConsolidateHistoricalList.get(i).isLimitSettle()) {
        // With isClose every passing entry is kept whatever isSpot says; otherwise order type code
        // 8 separates non-spot entries from spot ones.
        if (isClose) {
          orderList.add(fxOrderConsolidateHistoricalList.get(i));
        }else if (isSpot && fxOrderConsolidateHistoricalList.get(i).getOrderType().intValue() != 8) {
          orderList.add(fxOrderConsolidateHistoricalList.get(i));
        }else if (!isSpot && fxOrderConsolidateHistoricalList.get(i).getOrderType().intValue() == 8) {
          orderList.add(fxOrderConsolidateHistoricalList.get(i));
        }
      }
    }
    return orderList;
  }


	/**
	 * With isHist it keeps only historical entries whose isClose() is true, limited to those
	 * processed today when today is set; without isHist it keeps live FXOrderConsolidate entries.
	 * Both paths then apply the same filter: everything when allOrderType is set, non-options for
	 * spot, or options whose option type equals buySellForOption.
	 */
	public static List extractOrderConsolidate(List orderConsolidateList, boolean isSpot, boolean isHist, boolean allOrderType, int buySellForOption ,boolean today){
		List orderList = new ArrayList();
	    if (orderConsolidateList == null)
	            return orderList;
	   	// Read once, so every entry is compared against the same moment.
	   	Date todayDate= Calendar.getInstance().getTime();
	    for (int i = 0; i < orderConsolidateList.size(); i++) {
	            if (isHist && orderConsolidateList.get(i) instanceof FXOrderConsolidateHistorical){
	                //FIXME: Do NOT use Date.getDate();
           	 	FXOrderConsolidateHistorical ochTmp = (FXOrderConsolidateHistorical) orderConsolidateList.get(i);
           	 	Date d = ochTmp.getProcessed();
           	 	if(ochTmp.isClose()){
           	 		if(today){
           	 			// Day, month and year come from the Date getters in the default time zone,
           	 			// so the time of day is ignored; when today is set the processed date must
           	 			// be non-null.
           	 			if((d.getDate()==todayDate.getDate() && d.getMonth()==todayDate.getMonth() && d.getYear()==todayDate.getYear())){
	           	 			if (allOrderType)
		                            orderList.add(orderConsolidateList.get(i));
		                    else if (isSpot && !((FXOrderConsolidateHistorical) orderConsolidateList.get(i)).isOption())
		                            orderList.add(orderConsolidateList.get(i));
		                    else if (!isSpot && ((FXOrderConsolidateHistorical) orderConsolidateList.get(i)).isOption() && ((FXOrderConsolidateHistorical) orderConsolidateList.get(i)).getOptionType().intValue() == buySellForOption)
		                            orderList.add(orderConsolidateList.get(i));
           	 			}
           	 		}else{
           	 			if (allOrderType)
	                            orderList.add(orderConsolidateList.get(i));
	                    else if (isSpot && !((FXOrderConsolidateHistorical) orderConsolidateList.get(i)).isOption())
	                            orderList.add(orderConsolidateList.get(i));
	                    else if (!isSpot && ((FXOrderConsolidateHistorical) orderConsolidateList.get(i)).isOption() && ((FXOrderConsolidateHistorical) orderConsolidateList.get(i)).getOptionType().intValue() == buySellForOption)
	                            orderList.add(orderConsolidateList.get(i));
           	 		}
           	 	}
			}
	        else if (!isHist && orderConsolidateList.get(i) instanceof FXOrderConsolidate){
	                if (allOrderType)
	                        orderList.add(orderConsolidateList.get(i));
	                else if (isSpot && !((FXOrderConsolidate) orderConsolidateList.get(i)).isOption())
	                        orderList.add(orderConsolidateList.get(i));
	                else if (!isSpot && ((FXOrderConsolidate) orderConsolidateList.get(i)).isOption() && ((FXOrderConsolidate) orderConsolidateList.get(i)).getOptionType().intValue() == buySellForOption)
	                        orderList.add(orderConsolidateList.get(i));
	        }
	    }
	    return orderList;
	}

  /**
   * A buySellCode of 0 selects the up-touch names and any other code the down-touch names;
   * optionTouch 0 gives the No form, 1 the plain form, and anything else an empty string. E.g. (0,
   * 1) gives Up-Touch and (2, 0) gives No Down-Touch; these are literals, not passed through RS.
   */
  public static String getOptionBuySellName(int buySellCode, int optionTouch){
	  if(buySellCode==0){
		  switch(optionTouch){
		  case 0: return "No Up-Touch";
		  case 1: return "Up-Touch";
		  default: return "";
		  }
	  } else {
		  switch(optionTouch){
		  case 0 : return "No Down-Touch";
		  case 1 : return "Down-Touch";
		  default : return "";
		  }
	  }
  }

  /**
   * Integer power by repeated multiplication, looping pow - 1 times: power(10, 3) is 10 * 10 * 10
   * = 1000. A pow of 0 gives 1 for any value, including 0, a negative pow gives 0, and results
   * beyond the int range wrap around silently, as with power(10, 10).
   */
  public static int power(int value, int pow) {
    if (pow == 0) {
      return 1;
    }
    if (pow < 0) {
      return 0;
    }
    int retValue = value;
    for (; pow > 1; pow--) {
      retValue *= value;
    }
    return retValue;
  }

}
