package com.zalrilio.msg.rec;

/**
 * Maps result set columns to numeric field tags.
 */
public interface SQLColumnTagMapper {

    /**
     * converts a column to a tag number
     *
     * @param columnNum column number
     * @param columnName column name
     */
    int mapTo(int columnNum, String columnName);

}
