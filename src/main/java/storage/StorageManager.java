/*
 * Marker interface with no methods; DefaultStorageManager implements it.
 */
package storage;

public interface StorageManager {
}
