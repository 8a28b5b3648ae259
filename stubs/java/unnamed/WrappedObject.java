// Stand-in for the Play services client piece that carries a value wrapped by ObjectWrapperUtils.
package unnamed;

public final class WrappedObject {
    final Object value;

    WrappedObject(Object value) {
        this.value = value;
    }
}
