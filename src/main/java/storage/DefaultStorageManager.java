/*
 * Empty StorageManager implementation that adds no members of its own.
 */
package storage;

public class DefaultStorageManager implements StorageManager {
}
