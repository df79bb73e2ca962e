package org.obvetia.analysis;

/**
 * A half-open character interval [start, end) of a text. Spans order by start, then by end.
 */
public class Span implements Comparable<Span> {

    protected int start;
    protected int end;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int start() {
        return start;
    }

    public int end() {
        return end;
    }

    public int compareTo(Span other) {
        if (start != other.start) {
            return (start < other.start) ? -1 : 1;
        }
        return (end < other.end) ? -1 : (end > other.end) ? 1 : 0;
    }
}
