/*
 * Pairs a seconds count with display text; toString shows the text while equals compares only the
 * seconds.
 */
package com.zalrilio.model;

public class FXGenOptionSTBTimeSpan {
    private int nTotalSeconds;
    private String sDisplayName;
    
    public FXGenOptionSTBTimeSpan(int nTotalSeconds, String sDisplayName) {
        this.nTotalSeconds = nTotalSeconds;
        this.sDisplayName = sDisplayName;
    }
    
    /**
     * Example: spans built from 5415 with two different names are equal, while any object that is
     * not a span, null included, is not.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FXGenOptionSTBTimeSpan) {
            return this.nTotalSeconds == ((FXGenOptionSTBTimeSpan)o).nTotalSeconds;
        }
        return false;
    }

    public int getnTotalSeconds() {
        return nTotalSeconds;
    }

    public String getsDisplayName() {
        return sDisplayName;
    }
    
    @Override
    public String toString() {
        return this.sDisplayName;
    }
}
