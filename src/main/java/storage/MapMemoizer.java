package storage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in map for the storage manager.
 */
public final class MapMemoizer
{
    public final DefaultStorageManager manager;

    public final ConcurrentHashMap map;

    public MapMemoizer( DefaultStorageManager manager, ConcurrentHashMap map )
    {
        this.manager = manager;
        this.map = map;
    }
}
