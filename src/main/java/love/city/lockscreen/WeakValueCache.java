/*
 * Maps keys to values in two layers. A strong LRU map holds the ten most recently used entries,
 * and a map of weak references can still find a value after it leaves the LRU map, until the
 * garbage collector reclaims it. Every put and get first drops the weak entries whose values were
 * collected, and the public methods synchronize on the cache.
 */
package love.city.lockscreen;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WeakValueCache<K, V> {

    private final HashMap<K, WeakValueEntry<K, V>> entries = new HashMap<K, WeakValueEntry<K, V>>();
    private final HashMap<K, V> lruCache = new LruMap(this);
    private ReferenceQueue<V> queue = new ReferenceQueue<V>();
    private CacheListener listener;

    public final synchronized V put(K k, V v) {
        this.expungeStale();
        this.lruCache.put(k, v);
        WeakValueEntry<K, V> oldEntry = this.entries.put(k, new WeakValueEntry<K, V>(k, v, this.queue));
        // Returns the value stored before under this key, or null if there was none or it has
        // already been collected.
        return oldEntry == null ? null : oldEntry.get();
    }

    public final synchronized V get(K k) {
        WeakValueEntry<K, V> entry;
        this.expungeStale();

        //1.lurcache
        V v = this.lruCache.get(k);
        //2.弱引用cache
        if (v == null) {
            entry = this.entries.get(k);
            if (entry == null) {
                v = null;
            } else {
                v = entry.get();
            }
        }
        return v;
    }

    private void expungeStale() {
        WeakValueEntry entry;
        while ((entry = (WeakValueEntry) this.queue.poll()) != null) {
            if (this.listener != null) {
                entry.get();
            }
            // A newer entry put under the same key stays.
            if (this.entries.get(entry.key) == entry) {
                this.entries.remove(entry.key);
            }
        }
    }

    private static final class WeakValueEntry<K, V> extends WeakReference<V> {

        K key;

        public WeakValueEntry(K k, V v, ReferenceQueue queue) {
            super(v, queue);
            this.key = k;
        }
    }

    public interface CacheListener {
    }

    private static final class LruMap extends LinkedHashMap {

        private final int maxSize;
        final WeakValueCache cache;

        LruMap(WeakValueCache cache) {
            // The third argument turns on access order, so get moves an entry to the end and the
            // eldest entry is the least recently used.
            super(10, 0.75F, true);
            this.cache = cache;
            this.maxSize = 10;
        }

        protected final boolean removeEldestEntry(Map.Entry eldest) {
            // Checked after each insertion, so adding an eleventh distinct key evicts the least
            // recently used one.
            return this.size() > this.maxSize;
        }
    }
}
