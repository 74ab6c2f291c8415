package wt.fc.collections;

class ReferenceMap$1 extends ReferenceMap.FilteredClassIterator {
    final ReferenceMap referenceMap;
    
    ReferenceMap$1(ReferenceMap map, FilterUtility.Filter filter, boolean z) {
        this.referenceMap = map;
        map.super(filter, z);
    }
    
    /**
     * Inverts the base filter, so only classes the base rejects are returned.
     */
    boolean accept(Class cls) {
        return !super.accept(cls);
    }
}
