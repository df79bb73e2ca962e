package org.obvetia.analysis.wordnet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvetia.util.Arrays;

/**
 * Represents the target of a pointer.  This is the base class of Synset and
 * WordSense.
 *
 */
public class PointerTarget {
	/**
	 * Parallel with pointerTargets: entry i holds the type of the pointer whose target is
	 * pointerTargets[i].
	 */
	protected PointerType[] pointerTypes;
	
	protected PointerTarget[] pointerTargets;
	
	/**
	 * Gets the number of pointers in this target.
	 *
	 * @return the number of pointers in this target.
	 */
	public int getPointerCount() {
		// Returns -1 rather than throwing when no pointers are loaded, unlike the accessors below.
		return pointerTypes != null ? pointerTypes.length : -1;
	}

	/**
	 * Gets the PointerType of the ith pointer.
	 *
	 * @param index the index into the pointers. The index starts at 0.
	 * @return the PointerType of the ith pointer.
	 */
	public PointerType getPointerType(int index) {
		if (pointerTypes == null)
			throw new UnsupportedOperationException();
		return pointerTypes[index];
	}

	/**
	 * Gets the PointerTarget of the ith pointer.
	 *
	 * @param index the index into the pointers. The index starts at 0.
	 * @return the PointerTarget of the ith pointer.
	 */
	public PointerTarget getPointerTarget(int index) {
		if (pointerTypes == null)
			throw new UnsupportedOperationException();
		return pointerTargets[index];
	}
	
	/**
	 * Returns a list containing all the pointers from this target. The
	 * list is immutable.
	 *
	 * @return A list containing all the pointers from this target.
	 */
	public List<Pointer> getPointers() {
		if (pointerTypes == null)
			throw new UnsupportedOperationException();
		
		// Fresh Pointer objects are built on every call, each with this target as its source.
		Pointer[] pointers = new Pointer[pointerTypes.length];
		for (int i=0;i<pointers.length;i++)
			pointers[i] = new Pointer(pointerTypes[i],this,pointerTargets[i]);
		return Arrays.asUnmodifiableList(pointers);
	}
	
	public List<Pointer> getPointers(PointerType type) {
		if (pointerTypes == null)
			throw new UnsupportedOperationException();
		
		List<Pointer> pointers = new ArrayList<Pointer>(pointerTypes.length);
		for (int i=0;i<pointerTypes.length;i++)
			if (type == pointerTypes[i]) {
				pointers.add(
						new Pointer(pointerTypes[i],this,pointerTargets[i]));
			}
		return Collections.unmodifiableList(pointers);
	}
}
