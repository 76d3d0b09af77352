/*
 * Collects static checks used when validating messages held as tag-to-value maps, plus a lookup of
 * interval descriptions and a char-to-bytes helper. Each validate method returns normally when the
 * value passes and throws InvalidMessageFormatException carrying a short reason otherwise; several
 * numeric checks share isNumeric, and the interval and point checks scan tables from
 * QuoteData_Interval.
 */
package com.zalrilio.market.common;

import com.zalrilio.market.exception.InvalidMessageFormatException;

import java.util.Date;
import java.util.HashMap;

public class Utilities implements MessageConst
{
    /**
     * Accepts only strings that Integer.parseInt can read and that contain no dot, so "-5" passes
     * while "5.0", "", " 5" and "2147483648" fail; the argument must be non-null.
     */
    public static boolean isNumeric(String str)
    {
        if (str.indexOf(".") >= 0)
            return false;
        try
        {
            Integer.parseInt(str);
            return true;
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
    }

    /**
     * Accepts any string that parses as a long, read as milliseconds since the epoch; negative
     * values pass, while text such as "abc" fails.
     */
    public static boolean isDate(String str)
    {
        try
        {
            new Date(Long.parseLong(str));
            return true;
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
    }

    /**
     * Splits a char into two bytes, low byte first: 'A' (0x0041) gives {0x41, 0x00} and U+1234
     * gives {0x34, 0x12}.
     */
    public static byte[] charToByteArray(char ch)
    {
        byte[] ret = new byte[2];
        ret[0] = (byte) (ch & 0xFF);
        ret[1] = (byte) (ch>>8 & 0xFF);
        return ret;
    }

    public static void validateLanguageCode(String code) throws InvalidMessageFormatException
    {
        boolean isValid = false;
        // Matching is exact and case-sensitive against the entries of Language.LANG_CODE.
        for (int i=0; i<Language.LANG_CODE.length; i++)
        {
            if (code.equals(Language.LANG_CODE[i]))
                isValid = true;
        }
        if (!isValid)
            throw new InvalidMessageFormatException(null, null, "Invalid language code");
    }

    public static void validateCompressionCode(String code) throws InvalidMessageFormatException
    {
        if (code.equals("1") || code.equals("0"))
            return;
        else
            throw new InvalidMessageFormatException(null, null, "Invalid compression value");
    }

    /**
     * Only presence is checked, with containsKey, so a tag mapped to null counts as present; the
     * first missing tag in array order is named in the exception, and an empty tags array always
     * passes.
     */
    public static void validateMessageTagValue(HashMap tagValue, String[] tags) throws InvalidMessageFormatException
    {
        for (int i=0; i<tags.length; i++)
        {
            if (!tagValue.containsKey(tags[i]))
            {
                throw new InvalidMessageFormatException(null, null, "Missing " + tags[i]);
            }
        }
    }

    public static void validateBranchCode(String branchCode) throws InvalidMessageFormatException
    {
        if (!isNumeric(branchCode))
            throw new InvalidMessageFormatException(null, null, "Invalid branch code");
    }

    public static void validateIsAgent(String isAgent) throws InvalidMessageFormatException
    {
        if (!isNumeric(isAgent))
            throw new InvalidMessageFormatException(null, null, "Invalid agent indicator");
    }

    public static void validateHourBefore(String hourBefore) throws InvalidMessageFormatException
    {
        if (!isNumeric(hourBefore))
            throw new InvalidMessageFormatException(null, null, "Invalid hourBefore indicator");
    }

    public static void validateDate(String date) throws InvalidMessageFormatException
    {
        if (!isDate(date))
            throw new InvalidMessageFormatException(null, null, "Invalid date indicator");
    }

    public static void validateChartInterval(String chartInterval) throws InvalidMessageFormatException
    {
        if (!isNumeric(chartInterval))
            throw new InvalidMessageFormatException(null, null, "Invalid chart interval");
    }

    public static void validateChartPoint(String chartPoint) throws InvalidMessageFormatException
    {
        if (!isNumeric(chartPoint))
            throw new InvalidMessageFormatException(null, null, "Invalid chart point");
    }

    public static void validateReplyStatus(String status) throws InvalidMessageFormatException
    {
        if (status.equals("OK") ||
            status.equals("FAIL"))
            return;
        else
            throw new InvalidMessageFormatException(null, null, "Invalid reply status value");
    }

    /**
     * Compares exactly against the name reported by MarketCharset.get(false, null), so an alias or
     * a different letter case of the same charset is rejected.
     */
    public static void validateCharset(String charset) throws InvalidMessageFormatException
    {
        if (!charset.equals(MarketCharset.get(false, null).name()))
            throw new InvalidMessageFormatException(null, null,
                    "Charset of the message must be " + MarketCharset.get(false, null).name());
    }

    public static void validateQSInterval(String chartInterval) throws InvalidMessageFormatException
    {
        for (int i=0; i<QuoteData_Interval.qsInterval.length; i++)
        {
            if (chartInterval.equals(QuoteData_Interval.qsInterval[i][0]))
                return;
        }
        throw new InvalidMessageFormatException(null, null, "Invalid currency description");
    }

    /**
     * Returns the second column of the first row whose first column equals chartInterval, or null
     * when no row matches, so callers must handle null.
     */
    public static String getQSIntervalDesc(String chartInterval)
    {
        String intervalDesc = null;
        for (int i=0; i<QuoteData_Interval.qsInterval.length; i++)
        {
            if (chartInterval.equals(QuoteData_Interval.qsInterval[i][0]))
            {
                intervalDesc = QuoteData_Interval.qsInterval[i][1];
                break;
            }
        }
        return intervalDesc;
    }

    /**
     * Each table entry is turned into its string form before comparing, so the input must match
     * that text exactly, with no padding.
     */
    public static void validateQSPoint(String chartPoint) throws InvalidMessageFormatException
    {
        for (int i=0; i<QuoteData_Interval.qsPoint.length; i++)
        {
            if (chartPoint.equals(String.valueOf(QuoteData_Interval.qsPoint[i])))
                return;
        }
        throw new InvalidMessageFormatException(null, null, "Invalid point");
    }

    public static void validateQSDesc(String qsDesc) throws InvalidMessageFormatException
    {
        return;
    }

    public static void validateRequestID(String requestID) throws InvalidMessageFormatException
    {
        if (!isNumeric(requestID))
            throw new InvalidMessageFormatException(null, null, "Invalid requestID");
    }
}
