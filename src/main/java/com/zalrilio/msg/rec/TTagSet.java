package com.zalrilio.msg.rec;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Class representing fields tag set to use with result set
 */
public class TTagSet
{
    /**
     * Maps each tag to its column index, in insertion (column) order. It is package-visible
     * because TResultSet.writeTo iterates its keys to emit tags.
     */
    LinkedHashMap<Integer, Integer> tagMap =null;

    /**
     * Lazy cache for getTagByIndex; it is not the constructor argument.
     */
    private ArrayList<Integer> tagList =null;

    /**
     * Constructor
     * @param tagList index by tag list
     */
    public TTagSet(ArrayList<Integer> tagList)
    {
        tagMap =new LinkedHashMap<>(tagList.size());
        // A repeated tag keeps its first position in iteration order but maps to its last index,
        // and size() counts it once.
        for(int i=0; i<tagList.size(); i++)
            tagMap.put(tagList.get(i), i);
    }

    /**
     * Returns true if tag map contains given tag
     * @param tag field id tag
     * @return true if tag map contains given tag
     */
    public boolean containsTag(Integer tag)
    {
        return tagMap.containsKey(tag);
    }

    /**
     * Method is used to get column index by tag,
     * this is not an error situation if there is no
     * tag within map, returned value should be compared to -1 if
     * you want to verify tag existence
     * @param tag field id tag
     * @return index of column having given tag
     */
    public int getIndexByTagNoThrow(Integer tag) throws FieldNotFoundException
    {
        // A missing tag returns -1 instead of throwing.
        Integer index =tagMap.get(tag);
        if (index !=null)
            return index;
        else
            return -1;
    }

    /**
     * Method is used to get column index by tag, throws exception if value
     * do not exist within given map
     * @param tag field id tag
     * @return index of column having given tag
     * @throws FieldNotFoundException
     */
    public int getIndexByTag(Integer tag) throws FieldNotFoundException
    {
        Integer index =tagMap.get(tag);
        if (index ==null)
            throw new FieldNotFoundException("Tag "+tag+" was not found!");
        else
            return index;
    }

    /**
     * Returns size of this tag set
     * @return size of this tag set
     */
    public int size()
    {
        return tagMap.size();
    }

    /**
     * Returns tag set label by index position
     * @param index index position to retrieve tag from
     * @return tag set label by index position
     */
    public int getTagByIndex(int index)
    {
        // Built on first use from the key order; later changes to tagMap are not reflected.
        if (tagList ==null)
            tagList =new ArrayList<>(tagMap.keySet());

        return tagList.get(index);
    }
}
