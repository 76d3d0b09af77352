/*
 * Sorts open orders by a selectable key (product, open date or side), breaking ties with further
 * keys. One shared instance exists, so setOrder changes the ordering for every caller using it.
 * The key must be set before comparing, because a switch on a null orderBy throws
 * NullPointerException.
 */
package com.zalrilio.ui.util;

import com.zalrilio.model.FXOrderOpen;

import java.io.Serializable;
import java.util.Comparator;

public class FXOrderOpenComparator implements Comparator<FXOrderOpen>, Serializable {

    private static FXOrderOpenComparator comparator;
    private static final long serialVersionUID = 6442416918070847801L;
    /**
     * Sort key chosen through setOrder; it is held on the shared instance.
     */
    private Order orderBy;

    /**
     * Each constant carries a display label; SIDE has none, so desc() returns null for it.
     */
    public enum Order {
        PRODUCT("Product"),
        DATE("Open Date"),
        SIDE(null);
        private final String desc;

        Order(String desc) {
            this.desc = desc;
        }

        public String desc() {
            return desc;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the comparator.
     */
    private FXOrderOpenComparator() {
       }

    public static synchronized FXOrderOpenComparator getInstance() {
        if (comparator == null) {
            comparator = new FXOrderOpenComparator();
        }
        return comparator;
    }

    public void setOrder(Order o) {
        orderBy = o;
    }

    @Override
    public int compare(FXOrderOpen lhs, FXOrderOpen rhs) {
        int r;
        // Product ties fall back to open value. Date ties fall back to client code. Side ties fall
        // back to client code and then to open value.
        switch (orderBy) {
            case PRODUCT:
                r = orderByProductName(lhs, rhs);
                if (r == 0) {
                    r = orderByOpen(lhs, rhs);
                }
                break;

            case DATE:
                r = orderByOpen(lhs, rhs);
                if (r == 0) {
                    r = orderByClientCode(lhs, rhs);
                }
                break;

            case SIDE:
                r = orderBySide(lhs, rhs);
                if (r == 0) {
                    r = orderByClientCode(lhs, rhs);
                    if (r == 0) {
                        r = orderByOpen(lhs, rhs);
                    }
                }
                break;
            default:
                // Compares by order ID for any key outside the three handled cases.
                r = orderById(lhs, rhs);
                break;

        }
        return r;
    }

    private static int orderByClientCode(FXOrderOpen lhs, FXOrderOpen rhs) {
        return lhs.getClientCode().compareTo(rhs.getClientCode());
    }

    private static int orderById(FXOrderOpen lhs, FXOrderOpen rhs) {
        return lhs.getID().compareTo(rhs.getID());
    }

    private static int orderByOpen(FXOrderOpen lhs, FXOrderOpen rhs) {
        return lhs.getOpen().compareTo(rhs.getOpen());
    }

    private static int orderByProductName(FXOrderOpen lhs, FXOrderOpen rhs) {
        return lhs.getProductName().compareTo(rhs.getProductName());
    }

    private static int orderBySide(FXOrderOpen lhs, FXOrderOpen rhs) {
        return lhs.getSide().compareTo(rhs.getSide());
    }
}
