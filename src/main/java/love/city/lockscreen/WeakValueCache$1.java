package love.city.lockscreen;

import java.util.LinkedHashMap;
import java.util.Map;

final class WeakValueCache$1 extends LinkedHashMap {

    private final int maxSize;
    final WeakValueCache cache;

    WeakValueCache$1(WeakValueCache cache) {
        // Access order true makes the iteration order least recently used first, so eviction drops
        // the oldest access.
        super(10, 0.75F, true);
        this.cache = cache;
        this.maxSize = 10;
    }

    protected final boolean removeEldestEntry(Map.Entry eldest) {
        // Evicts once an eleventh entry is added, keeping at most 10.
        return this.size() > this.maxSize;
    }
}
