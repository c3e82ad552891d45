/*
 * Maps keys to values that are held only through soft references, so the garbage collector may
 * reclaim values under memory pressure. A lookup that finds a cleared reference returns null and
 * drops that entry.
 */
package common.Moreapp.caching;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K,V> {

    Hashtable<K, SoftReference<V> > mTable = new Hashtable<K, SoftReference<V> >(); 

    /**
     * Returns the value previously stored for the key, or null if there was none or it had already
     * been collected.
     */
    public V put(K key, V value) {
        SoftReference<V> ret = mTable.put(key, new SoftReference<V>(value));
        if (ret == null)
            return null;
        return ret.get();
    }

	public V get(K key) {
        SoftReference<V> val = mTable.get(key);
        if (val == null)
            return null;
        V ret = val.get();
        // drop entries whose value has been garbage collected
        if (ret == null)
            mTable.remove(key);
        return ret;
    }
    
	public V remove(K k) {
        SoftReference<V> v = mTable.remove(k);
        return v == null ? null : v.get();
    }
}
