package unnamed;

/** Each circuit answers to both names: it overrides one, and the default of the other calls it. */
interface Transform {
	default void transform(byte[] a, byte[] b) {
		permute(a, b);
	}

	default void permute(byte[] a, byte[] b) {
		transform(a, b);
	}
}
