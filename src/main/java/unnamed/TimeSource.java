/*
 * Declares three clock readings — wall-clock milliseconds, elapsed realtime, and nanosecond time —
 * behind one interface that callers can implement.
 */
package unnamed;

public interface TimeSource {
  long getCurrentTimeMillis();

  long getElapsedRealtime();

  long getNanoTime();
}
