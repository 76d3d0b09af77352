/*
 * Lets list code tell section header entries from ordinary order rows.
 */
package com.zalrilio.ui.util;

public interface FXOrderItem {

    public boolean isSection();
}
