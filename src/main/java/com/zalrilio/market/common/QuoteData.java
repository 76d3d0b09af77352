/*
 * Represents one bid price bar (open, high, low and close) for a market code, a bar interval and a
 * start time. Equality, hashing and ordering all use only the code, interval and start time, so
 * two bars for the same slot with different prices count as the same entry.
 */
package com.zalrilio.market.common;

import java.sql.Timestamp;

public class QuoteData implements Comparable{
    private int nQSMarketCode;
    private int nInterval;
    private Timestamp dtFrom;
    private double numOpenBid;
    private double numHighBid;
    private double numLowBid;
    private double numCloseBid;

public QuoteData(int icode
, int iinterval
, Timestamp idtFrom
, double inumOpenBid
, double inumHighBid
, double inumLowBid
, double inumCloseBid
)
{
    super();
    nQSMarketCode = icode;
    nInterval = iinterval;
    dtFrom = idtFrom;
    numOpenBid = inumOpenBid;
    numHighBid = inumHighBid;
    numLowBid = inumLowBid;
    numCloseBid = inumCloseBid;
}

public int getQSMarketCode()
{
    return nQSMarketCode;
}

public int getInterval()
{
    return nInterval;
}

public Timestamp getDTFrom()
{
    return dtFrom;
}

public double getOpenBid()
{
    return numOpenBid;
}

public double getHighBid()
{
    return numHighBid;
}

public double getLowBid()
{
    return numLowBid;
}

public double getCloseBid()
{
    return numCloseBid;
}

public boolean equals(Object o)
{
    if (o instanceof QuoteData)
        return ((nQSMarketCode == ((QuoteData)o).getQSMarketCode())
                && (nInterval == ((QuoteData)o).getInterval())
                && (dtFrom.equals(((QuoteData)o).getDTFrom())))
        ;
    else
        return false;
}

/**
 * Hashes the decimal code, the interval and the timestamp text joined together; code 12 with
 * interval 5 and code 1 with interval 25 both begin with 125, which only makes hashes collide,
 * since equals still compares the fields separately.
 */
public int hashCode()
{
    StringBuffer sb = new StringBuffer();
    sb.append(nQSMarketCode).append(nInterval).append(dtFrom.toString());
    return sb.toString().hashCode();
}

public int compareTo(Object o)
{
    QuoteData data = (QuoteData) o;
    if (nQSMarketCode != data.getQSMarketCode())
        return ((nQSMarketCode <= data.getQSMarketCode()) ? -1 : 1);
    if (nInterval != data.getInterval())
        return ((nInterval <= data.getInterval()) ? -1 : 1);
    return (dtFrom.compareTo(data.getDTFrom()));
}
}
