package unnamed;

/** One of the bitsliced circuits: it rewrites the words of its shared BitState in place. */
interface Transform {
	void transform(byte[] a, byte[] b);
}
