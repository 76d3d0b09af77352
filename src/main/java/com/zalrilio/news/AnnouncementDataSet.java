/*
 * Holds parsed notifications as parallel string lists, one list per field, filled by
 * AnnouncementHandler in document order. Readers such as Announcement treat the same index in each
 * list as one notification. That match holds only while every notification adds exactly one value
 * to each list read together.
 */
package com.zalrilio.news;

import java.util.ArrayList;

public class AnnouncementDataSet {

    /**
     * The getters below return these same list objects, so a caller that changes a returned list
     * changes the data set.
     */
    private ArrayList<String> category = new ArrayList<String>();
    private ArrayList<String> lang = new ArrayList<String>();
    private ArrayList<String> headline = new ArrayList<String>();
    private ArrayList<String> date = new ArrayList<String>();
    private ArrayList<String> dueDate = new ArrayList<String>();
    private ArrayList<String> dateFormat = new ArrayList<String>();
    private ArrayList<String> content = new ArrayList<String>();

    public void addCategory(String _item) {
        category.add(_item);
    }

    public void addLang(String _item) {
        lang.add(_item);
    }

    public void addHeadline(String _item) {
        headline.add(_item);
    }

    public void addDate(String _item) {
        date.add(_item);
    }

    public void addDueDate(String _item) {
        dueDate.add(_item);
    }

    public void addDateFormat(String _item) {
        dateFormat.add(_item);
    }
    
    public void addContent(String _item) {
        content.add(_item);
    }
    
    public ArrayList<String> getCategory() {
        return category;
    }

    public ArrayList<String> getLang() {
        return lang;
    }
    
    public ArrayList<String> getHeadline() {
        return headline;
    }
    
    public ArrayList<String> getDate() {
        return date;
    }
    
    public ArrayList<String> getDueDate() {
        return dueDate;
    }
    
    public ArrayList<String> getDateFormat() {
        return dateFormat;
    }
    
    public ArrayList<String> getContent() {
        return content;
    }
}
