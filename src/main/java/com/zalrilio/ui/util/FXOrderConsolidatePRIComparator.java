/*
 * Sorts consolidated orders by invest ID and then by invest sequence, both ascending, through one
 * lazily created shared instance.
 */
package com.zalrilio.ui.util;

import com.zalrilio.model.FXOrderConsolidate;

import java.io.Serializable;
import java.util.Comparator;

public class FXOrderConsolidatePRIComparator implements Comparator<FXOrderConsolidate>, Serializable {

    private static FXOrderConsolidatePRIComparator comparator;

    /**
     * Creating the instance under the class lock means concurrent callers share a single instance.
     */
    public static synchronized FXOrderConsolidatePRIComparator getInstance() {
        if (comparator == null) {
            comparator = new FXOrderConsolidatePRIComparator();
        }
        return comparator;
    }

    @Override
    public int compare(FXOrderConsolidate lhs, FXOrderConsolidate rhs) {
        // Invest sequence decides only ties: (5, 2) against (5, 7) gives an ID difference of 0 and
        // then 2 - 7 = -5, so the left one sorts first.
        int nDiff = lhs.getInvestID()-rhs.getInvestID();
        return (nDiff == 0) ? lhs.getInvestSeq() - rhs.getInvestSeq() : nDiff;
    }
}
