package com.zalrilio.msg.rec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps field names to field indices.
 */
public class NTagSet {

    private ArrayList<String> tagList;
    /**
     * Built lazily on the first case-insensitive lookup and never rebuilt, so tagMap must not
     * change after that.
     */
    private LinkedHashMap<String, Integer> utagMap;
    /**
     * Insertion order follows the constructor list, which keeps iteration order equal to the
     * indices.
     */
    LinkedHashMap<String, Integer> tagMap;

    /**
     * Constructs a new {@code NTagSet}.
     *
     * @param tags a list of field names; each name is mapped to its position
     * in the list
     */
    public NTagSet(ArrayList<String> tags) {
        this.tagMap = new LinkedHashMap<>(tags.size());
        for (int i = 0; i < tags.size(); i++) {
            String s = tags.get(i);
            // A duplicate name overwrites the earlier entry, so it keeps the later index and
            // size() counts it once.
            this.tagMap.put(s, i);
        }
    }

    /**
     * Does this set contain the given field tag?
     *
     * @param tag field tag name
     * @return <tt>true</tt> if, and only if, this tag set contains a field
     * tagged with tag
     */
    public boolean containsTag(String tag) {
        return getIndexByTagNoThrow(tag) != -1;
    }

    /**
     * Get the index based on the specified {@code tag}. This method provides a
     * safe way to see if the value exists in this {@code NTagSet}.
     *
     * <p>Use {@link #containsTag(java.lang.String) containsTag} to test if
     * {@code tag} is in this {@code NTagSet}.
     *
     * @param tag the unique tag name
     * @return the unique index, -1 if not found
     */
    public int getIndexByTagNoThrow(String tag) {
        // please note that tags are case sensitive, eg,
        // SVR_TIME <> Svr_Time, so try by original tag first
        Integer index = this.tagMap.get(tag);
        if (index != null) {
            return index;
        }

        // there is no index associated with tag as is,
        // so try by converting tag to upper case
        if (this.utagMap == null) {
            // If two tags differ only by case, the later one wins here, so an upper-case lookup
            // can return an index other than the earlier tag's.
            this.utagMap = new LinkedHashMap<>(this.tagMap.size());
            for (Map.Entry<String, Integer> es : this.tagMap.entrySet()) {
                this.utagMap.put(es.getKey().toUpperCase(), es.getValue());
            }
        }

        // A null tag throws here, since the exact lookup above returns null for it and falls
        // through.
        String utag = tag.toUpperCase();
        index = this.utagMap.get(utag);
        if (index != null) {
            return index;
        }

        return -1;
    }

    /**
     * Get the tag index based on the specified {@code tag}.
     *
     * @param tag the tag name
     * @return field index
     * @throws FieldNotFoundException if the field has not been found
     */
    public int getIndexByTag(String tag) throws FieldNotFoundException {
        int index = getIndexByTagNoThrow(tag);
        if (index == -1) {
            throw new FieldNotFoundException("Field " + tag + " was not found!");
        }
        return index;
    }

    /**
     * Get the total number of tags in this {@code NTagSet}.
     *
     * @return total count
     */
    public int size() {
        return this.tagMap.size();
    }

    /**
     * Get the field tag for the given field <tt>index</tt>.
     *
     * @param index field index
     * @return tag
     */
    public String getTagByIndex(int index) {
        if (tagList == null) {
            // The list is built once from the key order; with duplicate names it is shorter than
            // the constructor list, so positions can drift from stored indices.
            this.tagList = new ArrayList<>(this.tagMap.keySet());
        }
        return this.tagList.get(index);
    }
}
