/*
 * A SAX handler that builds an AnnouncementDataSet from an announcement feed. startDocument
 * creates a fresh data set. Start tags set a flag for the text element being entered; characters
 * collects text only while such a flag is set. The matching end tag appends the collected text to
 * the list for that element. A notification's category and lang attributes are saved at its start
 * tag and added when it closes. getData returns the result after parsing.
 */
package com.zalrilio.news;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AnnouncementHandler extends DefaultHandler {

    private AnnouncementDataSet dataSet;
    private boolean in_notification = false;
    private boolean in_headline = false;
    private boolean in_date = false;
    private boolean in_dueDate = false;
    private boolean in_dateFormat = false;
    private boolean in_content = false;
    /**
     * Text is accumulated rather than assigned because a parser may deliver one element's text
     * over several characters calls.
     */
    private String sCurrentValue = "";
    private String sCategory = null;
    private String sLang = null;

    public AnnouncementDataSet getData() {
        return dataSet;
    }

    @Override
    public void startDocument() throws SAXException {
        // getData returns null until this runs, and each parse with this handler replaces the
        // previous result.
        dataSet = new AnnouncementDataSet();
    }

    @Override
    public void endDocument() throws SAXException {
        // Nothing to do
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
            throws SAXException {
        if (localName.equals("notification")) {
            // These are kept until the notification's end tag, so each notification adds one
            // category and one lang entry, null when the attribute is absent.
            sCategory = atts.getValue("category");
            sLang = atts.getValue("lang");
        } else if (localName.equals("headline")) {
            in_headline = true; 
        } else if (localName.equals("date")){
            in_date = true;
        } else if (localName.equals("dueDate")){
            in_dueDate = true;
        } else if (localName.equals("dateFormat")){
            in_dateFormat = true;
        } else if (localName.equals("content")){
            in_content = true;
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        if (localName.equals("notification")) {
            dataSet.addCategory(sCategory);
            dataSet.addLang(sLang);
            in_notification = false;
        } else if (localName.equals("headline")) {
            dataSet.addHeadline(sCurrentValue);
            in_headline = false;
        } else if (localName.equals("date")){
            dataSet.addDate(sCurrentValue);
            in_date = false;
        } else if (localName.equals("dueDate")){
            dataSet.addDueDate(sCurrentValue);
            in_dueDate = false;
        } else if (localName.equals("dateFormat")){
            dataSet.addDateFormat(sCurrentValue);
            in_dateFormat = false;
        } else if (localName.equals("content")){
            dataSet.addContent(sCurrentValue);
            in_content = false;
        }
        // Cleared after every end tag so text from one element is not carried into the next.
        sCurrentValue = "";
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (in_notification || in_headline || in_date || in_dueDate || in_dateFormat || in_content) {
            sCurrentValue += new String(ch, start, length);
        }
    }
}
