/*
 * Records a single bid for a market code at one timestamp. Two ticks are equal when code and
 * timestamp match, hashing joins the code and the timestamp text, and the natural order sorts by
 * code ascending and then by time, so a sorted set holds one bid per code and instant.
 */
package com.zalrilio.market.common;

import java.sql.Timestamp;

public class QuoteTick implements Comparable{
    private int nQSMarketCode;
    private Timestamp dtTimestamp;
    private double numBid;

public QuoteTick(int icode
, Timestamp idtTimestamp
, double inumBid
)
{
    super();
    nQSMarketCode = icode;
    dtTimestamp = idtTimestamp;
    numBid = inumBid;
}
public int getQSMarketCode()
{
    return nQSMarketCode;
}

public Timestamp getTimestamp()
{
    return dtTimestamp;
}

public double getBid()
{
    return numBid;
}

public boolean equals(Object o)
{
    if (o instanceof QuoteTick)
        return ((nQSMarketCode == ((QuoteTick)o).getQSMarketCode())
                && (dtTimestamp.equals(((QuoteTick)o).getTimestamp())))
        ;
    else
        return false;
}

public int hashCode()
{
    StringBuffer sb = new StringBuffer();
    sb.append(nQSMarketCode).append(dtTimestamp.toString());
    return sb.toString().hashCode();
}

public int compareTo(Object o)
{
    QuoteTick tick = (QuoteTick) o;
    if (nQSMarketCode != tick.getQSMarketCode())
        return ((nQSMarketCode > tick.getQSMarketCode()) ? 1 : -1);
    return (dtTimestamp.compareTo(tick.getTimestamp()));
}
}
