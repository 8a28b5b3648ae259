// Stand-in for the Play services client piece that wraps and unwraps a value.
package unnamed;

public final class ObjectWrapperUtils {
    public static WrappedObject wrap(Object value) {
        return new WrappedObject(value);
    }

    public static Object unwrap(WrappedObject wrapper) {
        return wrapper.value;
    }
}
