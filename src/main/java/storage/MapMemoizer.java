package storage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The storage manager's memoizer over map; nothing reads it, so it keeps nothing.
 */
public final class MapMemoizer {
    /**
     * Neither argument is read, so both may be null.
     */
    public MapMemoizer(DefaultStorageManager manager, ConcurrentHashMap map) {
    }
}
