package bytes;

public final class ByteTables {
    public static final byte[] table = new byte[0];
}
