package org.obvetia.data;

import org.obvetia.util.IntSet;

/**
 * Represents the classification of an item. The classification of an item
 * will be the ids of the categories to which the item belongs.
 *
 */
public class Classification extends IntSet {
	/**
	 * Creates a classification with no known categories. Categories can be
	 * added later with add(int number).
	 */
	public Classification() {
		super();
	}

	/**
	 * Creates a classification for an item with initial space for capacity
	 * categories the item belongs to.
	 *
	 * @param capacity the initial number of categories to be used.
	 */
	public Classification(int capacity) {
		super(capacity);
	}

	/**
	 * Creates a classification for an item with the categories specified.
	 *
	 * @param set The IntSet holding the categories the item belongs to.
	 */
	public Classification(IntSet set) {
		super(set);
	}
}
