/*
 * Array-backed spinner adapter whose item list can be replaced in place, keeping the list object
 * the superclass was built with.
 */
package com.zalrilio.ui.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ExtendedSpinnerAdapter<T> extends ArrayAdapter<T> {

    private final Context context;
    private List<T> itemList;

    public ExtendedSpinnerAdapter(Context context, int textViewResourceId, List<T> list) {
        super(context, textViewResourceId, list);
        this.context = context;
        this.itemList = list;
    }

    public void refreshItemList(List<T> list) {
        // The list given to the constructor must support clear and addAll, since the new items are
        // copied into that same list object.
        this.itemList.clear();
        this.itemList.addAll(list);
        this.notifyDataSetChanged();
    }
}
