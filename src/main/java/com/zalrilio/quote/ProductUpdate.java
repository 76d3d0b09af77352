/*
 * Splits one pipe-delimited update string at construction into a market code and description,
 * exposed through read-only getters.
 */
package com.zalrilio.quote;

import java.util.StringTokenizer;

public class ProductUpdate implements QSDataItem {
    public static final int FIELD_MARKET_CODE           = 0;
    public static final int FIELD_QS_DESCRIPTION        = 1;

    /**
     * Stays -1 when the source has no tokens.
     */
    private int nMarketCode = -1;
    private String sQSDescription;

    public ProductUpdate(String src) {
        setData(src);
    }

    /**
     * Adjacent delimiters collapse, so an empty field shifts later values left; a non-numeric
     * first token throws NumberFormatException.
     */
    private void setData(String productUpdate) {
        // put product update string to a tokenizer
        StringTokenizer st = new StringTokenizer(productUpdate,FILED_DELIM);
        String term = null;
        int counter = 0;
        // loop through tokens,
        // store each of them in defined field
        while (st.hasMoreTokens()) {
            term = st.nextToken();
            // Extra tokens are ignored: "12|Open|x" gives code 12, description "Open".
            switch (counter) {
                case FIELD_MARKET_CODE:
                    nMarketCode = Integer.parseInt(term);
                    break;
                case FIELD_QS_DESCRIPTION:
                    sQSDescription = term;
                    break;
            }
            counter++;
        }
    }

    public int getMarketCode() {
        return nMarketCode;
    }

    public String getQSDescription() {
        return sQSDescription;
    }
}
