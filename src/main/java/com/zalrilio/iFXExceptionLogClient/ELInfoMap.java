/*
 * Merges reported exceptions by their ELKey, so repeats update a single entry, and returns all
 * entries sorted by last occurrence. initELMap must be called before any other method, because the
 * map field is null until then.
 */
package com.zalrilio.iFXExceptionLogClient;

import com.zalrilio.model.ELInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class ELInfoMap {
    private HashMap exceptionLogMap;

    public HashMap getExceptionLogMap() {
        return this.exceptionLogMap;
    }

    /**
     * When the key is already present, the stored record is kept and only its last-occurrence time
     * and client are updated from the new record, which is then discarded.
     */
    public void addELInfoToELMap(ELInfo ei) {
        if (this.exceptionLogMap.containsKey(ei.getELKey())) {
            ELInfo temp = (ELInfo) this.exceptionLogMap.get(ei.getELKey());
            temp.updateELInfo(ei.getLastOccur(), ei.getLastClient());
        } else {
            this.exceptionLogMap.put(ei.getELKey(), ei);
        }
    }

    public void clearELMap() {
        this.exceptionLogMap.clear();
    }

    public void initELMap() {
        this.exceptionLogMap = new HashMap();
    }

    public ArrayList getELInfoListOrderByLastOccur() {
        ArrayList tempList = new ArrayList(this.exceptionLogMap.size());
        Iterator i = this.exceptionLogMap.values().iterator();
        while (i.hasNext()) {
            tempList.add((ELInfo) i.next());
        }
        // Ascending order: last-occurrence values 300, 100, 200 come back as 100, 200, 300, so the
        // oldest entry comes first.
        Collections.sort(tempList, new ELInfoMap.ELInfoTimeComparator());
        return tempList;
    }

    public class ELInfoTimeComparator implements Comparator {
        public int compare(Object arg0, Object arg1) {
            ELInfo aELInfo = (ELInfo) arg0;
            ELInfo bELInfo = (ELInfo) arg1;
            // Equal times return 0, and because Collections.sort is stable, such entries keep the
            // order the map's iterator gave them.
            return aELInfo.getLastOccur() < bELInfo.getLastOccur() ? -1 : (aELInfo.getLastOccur() > bELInfo.getLastOccur() ? 1 : 0);
        }
    }
}
