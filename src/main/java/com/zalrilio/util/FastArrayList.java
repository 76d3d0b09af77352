package com.zalrilio.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ArrayList that can also be used as a set: addSet adds an element only if it is not in the list yet.
 */
public class FastArrayList extends ArrayList
{
	public FastArrayList()
	{
		super();
	}

	public FastArrayList(Collection c)
	{
		super(c);
	}

	/**
	 * Adds the element if the list does not contain it.
	 *
	 * @return true if the element was added, false if it was already there
	 */
	public boolean addSet(Object o)
	{
		// contains is a linear scan using equals, so addSet costs O(n), and null is stored at most
		// once like any other element.
		if (contains(o))
			return false;
		return add(o);
	}
}
