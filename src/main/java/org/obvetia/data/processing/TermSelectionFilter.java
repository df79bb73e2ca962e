/*
 * Narrows data to a fixed list of term indices. Each processed instance is replaced by a copy of
 * its selection over those indices before the InstanceFilter passes it on. A dictionary can be cut
 * down to the same terms, so the two stay aligned.
 */
package org.obvetia.data.processing;

import org.obvetia.data.Instance;
import org.obvetia.data.termselection.TermSelection;
import org.obvetia.process.InstanceFilter;
import org.obvetia.process.InstanceProcess;
import org.obvetia.process.ProcessingException;
import org.obvetia.util.HashIndexedSet;
import org.obvetia.util.IndexedSet;

public class TermSelectionFilter extends InstanceFilter {

    /**
     * Term indices used by both doProcess methods; the array is stored as given, not copied.
     */
    protected int[] terms;


    /**
     * The selection is computed once here, so later changes to the TermSelection's thresholds do
     * not reach this filter.
     */
    public TermSelectionFilter(TermSelection ts) {
        this(ts.getSelectedTerms(), null);
    }

    public TermSelectionFilter(int[] terms) {
        this(terms, null);
    }

    public TermSelectionFilter(TermSelection ts, InstanceProcess out) {
        this(ts.getSelectedTerms(), out);
    }

    public TermSelectionFilter(int[] terms, InstanceProcess out) {
        super(out);
        this.terms = terms;
    }

    @Override
    public Instance doProcess(Instance in) throws ProcessingException {
        return super.doProcess((Instance)in.viewSelection(terms).copy());
    }

    public IndexedSet doProcess(IndexedSet dic) {
        // The kept entries are gathered before dic is cleared, since dic.get needs the old
        // positions.
        IndexedSet tmp = new HashIndexedSet(terms.length);
        for (int i : terms)
            tmp.add(dic.get(i));
        dic.clear();
        dic.addAll(tmp);
        return dic;
    }

}
