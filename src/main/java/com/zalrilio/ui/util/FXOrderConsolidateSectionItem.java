package com.zalrilio.ui.util;

/**
 * Section header row in the open position list.
 */
public class FXOrderConsolidateSectionItem implements FXOrderItem {

	private final String title;

	public FXOrderConsolidateSectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Always true, so the list shows this row as a header and not as an order.
	 */
	@Override
	public boolean isSection() {
		return true;
	}
}
