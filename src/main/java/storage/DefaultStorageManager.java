package storage;

public class DefaultStorageManager implements StorageManager {
    public static String description = "DefaultStorageManager";
}
