/*
 * Pairs a Serializable value with an int SQLType in public, mutable fields.
 */
package com.zalrilio.model;

import java.io.Serializable;

public class ParamItem {

    public Serializable value;
    public int SQLType;

    public ParamItem(Serializable value, int SQLType) {
        this.value = value;
        this.SQLType = SQLType;
    }
}
