package com.zalrilio.feapp.ui;

/**
 * Text localization: translates a key, putting up to four parameters into the text.
 */
public interface RSInterface {

    public String t(String key);

    public String t(String key, String p1);

    public String t(String key, String p1, String p2);

    public String t(String key, String p1, String p2, String p3);

    public String t(String key, String p1, String p2, String p3, String p4);

}
