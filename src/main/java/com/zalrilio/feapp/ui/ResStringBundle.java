package com.zalrilio.feapp.ui;

/**
 * Strings resource bundle class
 * 
 * These interfaces make possible to implement multiple language versions of
 * the resource classes.
 */
public interface ResStringBundle {

    /**
     * This method returns a two string dimensional array.
     * The first strings are the resource names, while the second strings are the
     * corresponding language texts.
     * @return The resource table
     */
    public String[][] getContents();
}
