package com.zalrilio.model;

import java.util.Objects;

/**
 * Hash key made of an upper bound / lower bound sequence pair.
 */
public class FXUBLBSeq {

    /**
     * The upper bound sequence.
     */
    private Integer nUBSeq;

    /**
     * The lower bound sequence.
     */
    private Integer nLBSeq;

    /**
     * Instantiates a new fX ub lb sequence.
     * 
     * @param seq
     *            the upper bound sequence
     * @param pos
     *            the lower bound sequence
     */
    public FXUBLBSeq(Integer seq, Integer pos) {
        nUBSeq = seq;
        nLBSeq = pos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Difference of the two hashes, so (5,3) and (7,5) both hash to 2, and equal pairs give 0.
        // Null parts throw NullPointerException here, even though equals handles nulls.
        return nUBSeq.hashCode() - nLBSeq.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object aArg) {
        // Also returns false for null, because instanceof is false for null.
        if (!(aArg instanceof FXUBLBSeq)) {
            return false;
        } else {
            FXUBLBSeq otherPair = (FXUBLBSeq) aArg;
            return (Objects.equals(nUBSeq, otherPair.nUBSeq) && Objects.equals(nLBSeq, otherPair.nLBSeq));
        }
    }
}
