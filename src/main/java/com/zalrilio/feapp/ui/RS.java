/*
 * Keeps the interface texts for one language as a key-to-text map, filled either from a String[][]
 * table picked by language code and customer flags or from a ResourceBundle, plus a reverse map
 * from text back to key and a class-wide copy read by the static T. Lookups return the key itself
 * when no entry exists, can fill %1 to %4 placeholders, and translate the pieces of a key marked
 * with [[ ]] one by one. The constructor loads a table before any flag setter can run, so the
 * flags only take effect on a later set(String) or tLang call. The HTML language labels are built
 * once in the constructor from whatever table was loaded then.
 */
package com.zalrilio.feapp.ui;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Resource Bundle / text localization class
 * RB = Resource Bundle
 *
 * Messages can be loaded either from String[][] message tables or from a ResourceBundle.
 */

public class RS implements RSInterface {

    /**
     * Language codes compared by getResMsg; only ENGLISH, CHINESE_TRADITIONAL, CHINESE_SIMPILIED
     * and JAPANESE select their own table, and every other code gets the default table. The
     * constructor also passes these codes to t() as keys to get each language's display name.
     */
    public static final String ENGLISH = "en";
    public static final String ENGLISH_FX = "enfx";
    public static final String CHINESE_TRADITIONAL = "zh_TW";
    public static final String CHINESE_SIMPILIED = "zh_GB";
    public static final String JAPANESE = "ja";
    public static final String JAPANESE_DOWJONES = "jpdj";
    public static final String JAPANESE_SEARCHINA = "jpsc";
    public static final String JAPANESE_DJSC = "jpdjsc";
    public static final String ARABIC = "ar";
    public static final String KOREAN = "kr";
    public static final String FRENCH = "fr";
    public static final String INDONESIA = "id";
    public static final String RUSSIAN = "ru";
    public static final String HUNGARIAN = "hu";
    

    private static Logger log = Logger.getLogger("RS");
    /**
     * Shared by all instances; every set call clears it and copies in that instance's map, so T
     * answers from whichever instance loaded a table last.
     */
    private static HashMap<String, String> staticMap = new HashMap<String, String>();
    /**
     * The flags from isHorizon to isHPI are read by getResMsg, except isCCIBiTradingFX,
     * isKingsway, isV8 and isDv, which are read by getCustomValueByAppletTitle. All start false.
     */
    private boolean isHorizon = false;
    private boolean isAyers = false;
    private boolean isHorizonCFD = false;
    private boolean isCityTrader2 = false;
    private boolean isCCIBiTradingFX = false;
    private boolean isCocus = false;
    private boolean isKingsway = false;
    private boolean isV8 = false;
    private boolean isDv = false;
    private boolean isWinnerCap = false;
    private boolean isiStateTrader = false;
    private boolean isTradeSquare = false;
    private boolean isAA = false;
    private boolean isHPI = false;

    /**
     * Plain defaults that the constructor replaces with HTML labels.
     */
    private String sLangArabic_html = "Arabic";
    private String sLangEnglish_html = "English";
    private String sLangChineseTrad_html = "Traditional Chinese";
    private String sLangChineseSimp_html = "Simplified Chinese";
    private String sLangJapanese_html = "Japanese";
    private String sLangKorean_html = "Korean";
    private String sLangFrench_html = "French";
    private String sLangIndonesia_html = "Indonesia";
    private String sLangRussian_html = "Russian";
    private String sLangHungarian_html = "Hungarian";

    /**
     * map holds key to displayed text after currency substitution, and reverseMap holds the
     * table's original text to key; with duplicate texts the later entry wins.
     */
    private HashMap<String, String> map;
    private HashMap<String, String> reverseMap;
    public String languageCode = ""; //the raw code

    /**
     * Constructor
     * @param languageCode String
     */
    public RS(String languageCode) {
        // Assigned here and again inside set(String), which loads the table while all flags are
        // still false.
        this.languageCode = languageCode;
        map = new HashMap<String, String>();
        reverseMap = new HashMap<String, String>();
        set(languageCode);

        // Built through t() after the table is loaded, so each label shows that language's name as
        // the current table spells it, or the bare code such as ar if the table has no such key.
        sLangArabic_html = "<html><font FACE=Verdana>" + t(ARABIC) + "</font><html>";
        sLangEnglish_html = "<html><font FACE=Verdana>" + t(ENGLISH) + "</font><html>";
        sLangChineseTrad_html = "<html><font FACE="+"'MingLiU,SimSun,"+ ("細明體")+",SimHei'"+">" + t(CHINESE_TRADITIONAL) + "</font><html>";
        sLangChineseSimp_html = "<html><font FACE="+"'MingLiU,SimSun,"+ ("細明體")+",SimHei'"+">" + t(CHINESE_SIMPILIED) + "</font><html>";
        sLangJapanese_html = "<html><font FACE="+"'MS Mincho,MS Gothic,MingLiU,SimSun,"+ ("細明體")+",SimHei'"+">" + t(JAPANESE) + "</font><html>";
        sLangKorean_html = "<html><font FACE=Gulim>" + t(KOREAN) + "</font><html>";
        sLangIndonesia_html = "<html><font FACE=Verdana>" + t(INDONESIA) + "</font><html>";
        sLangFrench_html = "<html><font FACE=Verdana>" + t(FRENCH) + "</font><html>";
        sLangRussian_html = "<html><font FACE=Verdana>" + t(RUSSIAN) + "</font><html>";
        sLangHungarian_html = "<html><font FACE=Verdana>" + t(HUNGARIAN) + "</font><html>";


    }

    /**
     * These getters return the labels fixed at construction; a later set call does not rebuild
     * them.
     */
    public String getHTMLArabic() {
        return sLangArabic_html;
    }

    public String getHTMLEnglish() {
        return sLangEnglish_html;
    }

    public String getHTMLChineseTraditional() {
        return sLangChineseTrad_html;
    }

    public String getHTMLChinseSimplified() {
        return sLangChineseSimp_html;
    }

    public String getHTMLJapanese() {
        return sLangJapanese_html;
    }

    public String getHTMLKorean() {
        return sLangKorean_html;
    }
    public String getHTMLIndonesia() {
        return sLangIndonesia_html;
    }
    public String getHTMLFrench() {
        return sLangFrench_html;
    }
    public String getHTMLRussian() {
        return sLangRussian_html;
    }

    public String getHTMLHungarian() {
        return sLangHungarian_html;
    }
    /**
     * The setters only store a flag and load nothing; call set(String) afterwards for the flag to
     * change which table or currency texts are used.
     */
    public void setIsAyers(boolean isAyers) {
        this.isAyers = isAyers;
    }

    public void setIsHorizon(boolean isHorizon) {
        this.isHorizon = isHorizon;
    }

    public void setIsHorizonCFD(boolean isHorizonCFD) {
        this.isHorizonCFD = isHorizonCFD;
    }

    public void setIsCityTrader2(boolean isCityTrader2) {
        this.isCityTrader2 = isCityTrader2;
    }

    public void setIsCCIBiTradingFX(boolean isCCIBiTradingFX) {
        this.isCCIBiTradingFX = isCCIBiTradingFX;
    }
    public void setIsCocus(boolean isCocus) {
        this.isCocus = isCocus;
    }
    public void setIsKingsway(boolean isKingsway) {
        this.isKingsway = isKingsway;
    }
    public void setIsV8(boolean isV8) {
        this.isV8 = isV8;
    }
    public void setIsDv(boolean isDv){
        this.isDv = isDv;
    }
    public void setIsWinnerCap(boolean isWinnerCap) {
        this.isWinnerCap = isWinnerCap;
    }
    public void setIsiStateTrader(boolean isiStateTrader) {
        this.isiStateTrader = isiStateTrader;
    }
    public void setIsTradeSquare(boolean isTradeSquare) {
        this.isTradeSquare = isTradeSquare;
    }
    public void setIsAA(boolean isAA) {
        this.isAA = isAA;
    }
     public void setIsHPI(boolean isHPI) {
        this.isHPI = isHPI;
    }


    /**
     * Set the language codes
     * @param languageCode String
     */
    public void set(String languageCode) {
        // Keeps the raw code for getLangCode, then loads the table that getResMsg picks for it and
        // the current flags.
        this.languageCode = languageCode; //get the raw code
        set(getResMsg(languageCode));
    }

    /**
     * Chooses a message table by language code, then by flag in a fixed order where the first true
     * flag wins. For example, en with isCocus set gives the Cocus English table, and en with
     * isHorizon and isAyers both set gives the Horizon one. ja always gives the Horizon Japanese
     * table, and a null code throws NullPointerException at equals.
     */
    private String[][] getResMsg(String languageCode){
        // English with no matching flag keeps this default, because the English branch has no
        // final else.
        String[][] rsMsg = ResMsgE.MSGS;    //assign default en

        if (languageCode.equals(ENGLISH)) {
            if (isHorizon){
                rsMsg = ResMsgHorizonE_en.MSGS;
            } else if (isCocus) {
                rsMsg = ResMsgCocusE_en.MSGS;
            } else if (isWinnerCap) {
                rsMsg = ResMsgWinnerE_en.MSGS;
            } else if (isiStateTrader) {
                rsMsg = ResMsgiStateTraderE_en.MSGS;
            } else if (isTradeSquare) {
                rsMsg = ResMsgHorizonE_en.MSGS;
            } else if(isAyers){
                rsMsg = ResMsgAyers_en.MSGS;
            } else if (isAA) {
                rsMsg = ResMsgHorizonE_en.MSGS;
            } else if (isHPI) {
                rsMsg = ResMsgHorizonE_en.MSGS;
            }
        }else if(languageCode.equals(CHINESE_TRADITIONAL)){

            if (isHorizon){
                rsMsg = ResMsgHorizonE_zh_TW.MSGS;
            } else if (isCocus) {
                rsMsg = ResMsgCocusE_zh_TW.MSGS;
            } else if (isWinnerCap) {
                rsMsg = ResMsgWinnerE_zh_TW.MSGS;
            } else if (isiStateTrader) {
                rsMsg = ResMsgiStateTraderE_zh_TW.MSGS;
            } else if (isTradeSquare) {
                rsMsg = ResMsgHorizonE_zh_TW.MSGS;
            } else if (isAyers){
                rsMsg = ResMsgAyers_zh_TW.MSGS;
           } else if (isAA) {
                rsMsg = ResMsgHorizonE_zh_TW.MSGS;
            } else if (isHPI) {
                rsMsg = ResMsgHorizonE_zh_TW.MSGS;
            } else {
                rsMsg = ResMsgE_zh_TW.MSGS;
            }
        }else if(languageCode.equals(CHINESE_SIMPILIED)){
            if (isHorizon){
                rsMsg = ResMsgHorizonE_zh_GB.MSGS;
            } else if (isCocus) {
                rsMsg = ResMsgCocusE_zh_GB.MSGS;
            } else if (isWinnerCap) {
                rsMsg = ResMsgWinnerE_zh_GB.MSGS;
            } else if (isiStateTrader) {
                rsMsg = ResMsgiStateTraderE_zh_GB.MSGS;
            } else if (isTradeSquare) {
                rsMsg = ResMsgHorizonE_zh_GB.MSGS;
            } else if(isAyers){
                rsMsg = ResMsgAyers_zh_GB.MSGS;
            } else if (isAA) {
                rsMsg = ResMsgHorizonE_zh_GB.MSGS;
            } else if (isHPI) {
                rsMsg = ResMsgHorizonE_zh_GB.MSGS;
            } else {
                rsMsg = ResMsgE_zh_GB.MSGS;
            }
        }else if (languageCode.equals(JAPANESE)) {

            rsMsg = ResMsgHorizonE_ja.MSGS;
        }else {
            rsMsg = ResMsgE.MSGS;
        }
        return rsMsg ;
    }

    /**
     * Scans from the last entry toward the first, so with duplicate keys the later entry wins;
     * returns defaultValue unchanged when the key is absent.
     */
    private String getValueByKey(String key , String[][] messages, String defaultValue ){
        int i = messages.length;

        while (i-- > 0) {
            if (messages[i][0].equals(key) ){
                defaultValue = messages[i][1];
                break;

            }
        }

        return defaultValue;
    }
    /**
     * For certain customised builds, currency titles are shown with the product texts instead.
     */
    private String getCustomValueByAppletTitle(String appTitle , String[][] messages, String value){
        // Only for these four flags: the entries keyed Curr. or Currency take the text of the
        // Product entry, and Val_Select_Currency. takes the text of Val_Select_Product. If that
        // target key is missing, the entry keeps its own text.
        if(isCCIBiTradingFX || isKingsway || isV8 || isDv) {

            if (appTitle.equals("Curr.")
                    || appTitle.equals("Curr.")
                    || appTitle.equals("Currency")) {
                    return getValueByKey("Product" , messages, value);
            }
            if (appTitle.equals("Val_Select_Currency.")) {
                    return getValueByKey("Val_Select_Product" , messages, value);
            }
        }
        return value;

    }

    /**
     * Set the language codes
     * @param messages String[][]
     */
    public void set(String[][] messages) {
        // Cleared first so keys from the previously loaded table cannot linger.
        map.clear();
        reverseMap.clear();

        for (String[] entry: messages) {
            String key = entry[0];
            // Uses the whole table so the substituted text can come from another entry.
            String changedValue = getCustomValueByAppletTitle(key, messages , entry[1]);
            String oldvalue = entry[1];
            // The forward map stores the substituted text, but the reverse map below is keyed by
            // the unmodified entry text, so getKey matches the table's original wording.
            map.put(key, changedValue);

            if (log.isLoggable(Level.FINE)) {
                log.fine("Loading " + key + " = " + changedValue);
            }

            //Reverse Map
            reverseMap.put(oldvalue, key);
        }

        //static map
        staticMap.clear();
        // Replaces the shared map with this instance's entries.
        staticMap.putAll(map);
    }

    /**
     * Set the resource bundle
     * @param rb ResourceBundle
     */
    public void set(ResourceBundle rb) {
        // Bundle values are stored as given; the currency substitution used for String[][] tables
        // is not applied here, and languageCode is left unchanged.
        map.clear();
        reverseMap.clear();

        String value, key;
        for (Enumeration<String> keys = rb.getKeys(); keys.hasMoreElements(); ) {
            key = keys.nextElement();

            value = rb.getString(key);

            if (log.isLoggable(Level.FINE)) {
                log.fine("Loading " + key + " = " + value);
            }

            map.put(key, value);

            //Reverse Map
            reverseMap.put(value, key);
        }

        //static map
        staticMap.clear();
        staticMap.putAll(map);
    }

    /**
     * @return String
     */
    public String getLangCode() {
        // Returns the code last given to the constructor or set(String); loading a table or bundle
        // directly does not change it.
        return this.languageCode;
    }

    /**
     * Looks up one key in another language's table without touching map, reverseMap or staticMap.
     * It scans front to back, so the first duplicate wins, unlike getValueByKey, and it applies
     * the same currency substitution to each entry before comparing.
     */
    public String tLang(String language, String key){

        String returnValue = null; //stays null if the key is not found
        String[][] rsMsg = getResMsg(language);

        for (String[] entry : rsMsg) {
            String k = entry[0];
            String v = getCustomValueByAppletTitle(k, rsMsg ,entry[1]);
            
            if (k.equals(key)){
                returnValue = v;
                break;
            }
        }

        //if still not found perform errror handling.
         if (returnValue == null){
             if (log.isLoggable(Level.FINE)) {
                log.fine("Resource not found, key: '" + key + "'");
            }

            return key; //fall back to return the key.
        }

        return returnValue;
    }

    @Override
    public String t(String key){
        // The shorter overloads pass null for the missing parameters, which leaves those
        // placeholders untouched.
        return t(key , null, null, null,null);
    }

    @Override
    public String t(String key ,String p1){
        return t(key , p1 , null, null,null);
    }

    @Override
    public String t(String key ,String p1, String p2){
        return t(key , p1 , p2, null,null);
    }

    @Override
    public String t(String key ,String p1, String p2, String p3){
        return t(key , p1 , p2, p3,null);
    }

    /**
     * Getter; parts enclosed in [[ ]] are translated separately, as is the text around them.
     * @param key String
     * @return String
     */
    @Override
    public String t(String key ,String p1, String p2, String p3, String p4) {

        // Translates the text before the first [[, each bracketed part, and each run of text
        // between or after the brackets as separate keys, joining the results. Example: for Buy
        // [[Qty]] at [[Price]], the keys looked up are "Buy ", "Qty", " at " and "Price", spaces
        // included. Each piece gets the same p1 to p4.
        StringBuffer sb = new StringBuffer(key.length());

        int pos1 = key.indexOf("[[");
        int pos2 = key.indexOf("]]");

        // If there is no [[ or ]], or the first ]] comes before the first [[, the whole string is
        // a single key.
        if (pos1 == -1||pos2 == -1||pos2 <= pos1){
            sb.append(_t(key ,p1,  p2,  p3, p4));

        }else{
            int len = key.length();

            String ss = key.substring(0, pos1);
            if(ss.length()>0){
                sb.append(_t(ss,p1,  p2,  p3, p4));
            }

            // In the example, after Qty next is 11 and the next pair is found at 15 and 22, so "
            // at " is text 11 to 15. After Price next equals the length 24, so there is no
            // trailing text, and pos1 becomes -1, which ends the loop.
            while (pos1 != -1 && pos2 != -1 && pos2 > pos1) {
                ss = key.substring(pos1+2, pos2 );

                sb.append(_t(ss,p1,  p2,  p3, p4));

                int next = pos2+2;

                pos1 = key.indexOf("[[", pos2);
                pos2 = key.indexOf("]]", pos1);

                if ( next < len){
                    if (pos1 != -1)
                        ss = key.substring(next, pos1);
                    else
                        ss = key.substring(next, len);

                    if(ss.length()>0){
                        sb.append(_t(ss,p1,  p2,  p3, p4));
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Getter
     * @param key String
     * @return String
     */
    public String _t(String key) {

        // Plain lookup with no [[ ]] splitting and no placeholder filling; a missing key comes
        // back as itself.
        String result = map.get(key);

        if (result == null){
            if (log.isLoggable(Level.FINE)) {
                    log.fine("Resource not found, key: '" + key + "'");
            }

            return key; //fall back to return the key.
        }

        return result;
    }

    /**
     * Getter with replacement
     * @param key String
     * @param p1 String
     * @param p2 String
     * @param p3 String
     * @param p4 String
     * @return String
     */
    public String _t(String key, String p1, String p2, String p3, String p4) {

        // Placeholders are filled even when the key itself is returned as fallback. They are
        // replaced in order %1 to %4, so a p1 containing %2 is then replaced by p2. Example: Sell
        // %1 of %2 with 100 and ABC gives Sell 100 of ABC, and a null parameter leaves its
        // placeholder as written.
        String replace = map.get(key);

        if (replace == null){
            if (log.isLoggable(Level.FINE)) {
                log.fine("Resource not found, key: '" + key + "'");
            }

            replace = key; //fall back to return the key.
        }

        if (p1 != null) {
            replace = replace.replace("%1", p1);
        }
        if (p2 != null) {
            replace = replace.replace("%2", p2);
        }
        if (p3 != null) {
            replace = replace.replace("%3", p3);
        }
        if (p4 != null) {
            replace = replace.replace("%4", p4);
        }

        return replace;
    }


    /**
     * Reverse Getter
     * @param value String
     * @return String
     */
    public String getKey(String value) {

        // Maps a displayed text back to its key, returning the text itself when it is not known.
        String returnKey = reverseMap.get(value);

        if (returnKey != null) {
            return returnKey;
        } else {
            return value;
        }
    }

    /**
     * Static lookup in the shared map with no placeholder filling or [[ ]] splitting; before any
     * instance has loaded a table it returns every key unchanged.
     */
    public static String T(String key){
        String result = staticMap.get(key);
        if (result == null){
            if (log.isLoggable(Level.FINE)) {
                log.fine("Resource not found, key: '" + key + "'");
            }
            return key;
        }

        return result;
    }
}
