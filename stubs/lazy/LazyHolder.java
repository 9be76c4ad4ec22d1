// Stands in for Kotlin's Lazy (kotlin.Lazy) as the Kakao SDK v2 (inlined by R8) holds its clients: one value.
package lazy;

public final class LazyHolder {
    private final Object value;

    public LazyHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
