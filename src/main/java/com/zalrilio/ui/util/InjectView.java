package com.zalrilio.ui.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field to be filled by UIHelper.injectViews with the view of the given id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	/**
	 * The view's id; runtime retention lets injectViews read the annotation.
	 */
	int value();
}
