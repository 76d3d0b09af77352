/*
 * Shared delimiter constants; ProductUpdate inherits FILED_DELIM by implementing this interface to
 * split its fields.
 */
package com.zalrilio.quote;

public interface QSDataItem {
    public static final String FILED_DELIM        = "|";
    public static final String INTER_FIELD_DELIM  = "+";
    public static final String DATA_BLOCK_DELIM  = "&";
    public static final String RECORD_DELIM       = "^";
}
