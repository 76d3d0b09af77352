/*
 * Serves as a composite key of a bar interval and a product name, for use in hash-based maps.
 */
package com.zalrilio.market.common;

/**
 * equals and hashCode are both based on interval and product.
 * Product must be non-null.
 */
public class QuoteKey
{
    private int interval;
    private String product;

    public QuoteKey(int interval, String product)
    {
        this.interval = interval;
        this.product = product;
    }

    public int getInterval() {
        return interval;
    }

    public String getProduct() {
        return product;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof QuoteKey))
            return false;

        return ((this.interval == ((QuoteKey)o).getInterval()) &&
                (this.product.equals(((QuoteKey)o).getProduct())));
    }

    public int hashCode()
    {
        // Example: interval 2 with product "A" (hash 65) gives 31*2+65 = 127; large values wrap in
        // int arithmetic.
        return 31 * interval + product.hashCode();
    }
}
