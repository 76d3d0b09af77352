/*
 * Sorts FXOrderConsolidateItem entries by the key picked through setOrder, reading every value
 * from each item's getOrder() result. PRODUCT compares product name, then processed time; DATE
 * compares processed time, then client code; SIDE compares side, then client code, then processed
 * time. All callers share one instance from getInstance, so the chosen key is shared state.
 * setOrder must run before sorting, because switching on a null orderBy throws
 * NullPointerException.
 */
package com.zalrilio.ui.util;

import java.io.Serializable;
import java.util.Comparator;

public class FXOrderConsolidateComparator implements Comparator<FXOrderConsolidateItem>, Serializable {
    /**
     * desc gives a display label for each key; SIDE has none and returns null.
     */
    public enum Order {
        PRODUCT ("Product"),
        DATE    ("Open Date"),
        SIDE    (null);

        private final String desc;

        Order(String desc) {
            this.desc = desc;
        }

        public String desc() {
            return desc;
        }
    };

    private Order orderBy;
    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still build only one
     * instance.
     */
    private static FXOrderConsolidateComparator comparator;

    private static final long serialVersionUID = 6442416918070847801L;

    // Private constructor prevents instantiation from other classes
    private FXOrderConsolidateComparator() {}

    public static synchronized FXOrderConsolidateComparator getInstance() {
        if (comparator == null) {
            comparator = new FXOrderConsolidateComparator();
        }

        return comparator;
    }

    /**
     * Changes the order for every holder of the singleton, so set it just before each sort.
     */
    public void setOrder(Order orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public int compare(FXOrderConsolidateItem lhs, FXOrderConsolidateItem rhs) {
        int nResult;

        // Each key sorts ascending by its compareTo, and ties fall through to the next key; for
        // example, two items with equal product names under PRODUCT are ordered by processed time.
        switch(orderBy) {

            case PRODUCT: {

                nResult = orderByProductName(lhs, rhs);

                if (nResult == 0) {
                    nResult = orderByOpen(lhs,rhs);
                }

                return nResult;
            }

            case DATE: {

                nResult = orderByOpen(lhs,rhs);
                if (nResult == 0) {
                    nResult = orderByClientCode(lhs, rhs);
                }

                return nResult;
            }

            case SIDE: {

                nResult = orderBySide(lhs,rhs);
                if (nResult == 0) {

                    nResult = orderByClientCode(lhs,rhs);
                    if (nResult == 0) {
                        nResult = orderByOpen(lhs,rhs);
                    }
                }

                return nResult;
            }

            default: {

                nResult = orderById(lhs, rhs);
                return nResult;
            }

        }

    }

    private static int orderByClientCode(FXOrderConsolidateItem lhs, FXOrderConsolidateItem rhs) {
        // Each helper calls compareTo on the lhs value, so a null field on lhs throws
        // NullPointerException.
        return lhs.getOrder().getsClientCode().compareTo(rhs.getOrder().getsClientCode());
    }

    private static int orderById(FXOrderConsolidateItem lhs, FXOrderConsolidateItem rhs) {
        return lhs.getOrder().getnID().compareTo(rhs.getOrder().getnID());
    }

    private static int orderByOpen(FXOrderConsolidateItem lhs, FXOrderConsolidateItem rhs) {
        return lhs.getOrder().getDtProcessed().compareTo(rhs.getOrder().getDtProcessed());
    }

    private static int orderByProductName(FXOrderConsolidateItem lhs, FXOrderConsolidateItem rhs) {
        return lhs.getOrder().getsProductName().compareTo(rhs.getOrder().getsProductName());
    }

    private static int orderBySide(FXOrderConsolidateItem lhs, FXOrderConsolidateItem rhs) {
        return lhs.getOrder().getnSide().compareTo(rhs.getOrder().getnSide());
    }

}
