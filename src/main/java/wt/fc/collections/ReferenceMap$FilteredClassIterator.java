package wt.fc.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a snapshot of the map's classes, skipping any that accept rejects. next and remove throw
 * IllegalStateException once the value from _access$400 differs from the one captured at
 * construction.
 */
class FilteredClassIterator implements Iterator {
    final FilterUtility.Filter filter;
    final boolean includeSubclasses;
    int expectedModCount;
    Class[] classArray;
    int cursor;
    int last;
    
    FilteredClassIterator(FilterUtility.Filter filter, boolean z) {
        ReferenceMap._access$300(ReferenceMap.this);
        this.filter = filter;
        this.includeSubclasses = z;
        this.expectedModCount = ReferenceMap._access$400(ReferenceMap.this);
        // The array is a snapshot, so later changes to classes do not change what is iterated.
        this.classArray = (Class[]) ReferenceMap.this.classes.toArray(new Class[ReferenceMap.this.classes.size()]);
        this.last = -1;
        // peek leaves cursor on the first accepted class, so hasNext only has to compare indexes.
        peek();
    }
    
    public boolean hasNext() {
        return this.cursor < this.classArray.length;
    }
    
    public Object next() {
        if (this.cursor == this.classArray.length) {
            throw new NoSuchElementException();
        }
        if (this.expectedModCount != ReferenceMap._access$400(ReferenceMap.this)) {
            throw new IllegalStateException();
        }
        // last keeps the returned index for remove, and peek then skips ahead past rejected
        // classes.
        this.last = this.cursor++;
        peek();
        return this.classArray[this.last];
    }
    
    public void remove() {
        if (this.last == -1) {
            throw new IllegalStateException();
        }
        if (this.expectedModCount != ReferenceMap._access$400(ReferenceMap.this)) {
            throw new IllegalStateException();
        }
        // The class goes first, then each of its references. expectedModCount is read again
        // afterwards so these removals do not fail the next call.
        ReferenceMap.this.classes.remove(this.classArray[this.last]);
        ReferenceMap.ReferenceIterator referenceIterator = new ReferenceMap.ReferenceIterator(ReferenceMap.this, ReferenceMap.this.getReferenceList(this.classArray[this.last]).getReferences(this.includeSubclasses));
        while (referenceIterator.hasNext()) {
            referenceIterator.next();
            referenceIterator.remove();
        }
        // A second remove without a call to next in between throws.
        this.last = -1;
        this.expectedModCount = ReferenceMap._access$400(ReferenceMap.this);
    }
    
    private void peek() {
        while (this.cursor < this.classArray.length && !accept(this.classArray[this.cursor])) {
            this.cursor++;
        }
    }
    
    boolean accept(Class cls) {
        // State 0 is always accepted, state 1 only when includeSubclasses is set, and any other
        // state is rejected.
        switch (this.filter.getState(cls)) {
            case 0:
                return true;
            case 1:
                return this.includeSubclasses;
            default:
                return false;
        }
    }
}
