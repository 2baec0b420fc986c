package anticheat.tracking;

/**
 * Measures the server's ticks per second once a second. The packet limits grow with the lag factor.
 */
public final class TpsTracker {
	public double value = 20;
	private long lastMeasure;

	/**
	 * Called every 20 ticks, so 20 ticks over the time since the last call. A server that keeps up
	 * reads 20, never more.
	 */
	public void measure() {
		long now = System.currentTimeMillis();
		if (lastMeasure != 0) {
			value = Math.min(20, 20000.0 / (now - lastMeasure));
		}
		lastMeasure = now;
	}

	/**
	 * 0 at 20 TPS; 1 at 10 TPS, which doubles every limit.
	 */
	public double getLagFactor() {
		return 20 / value - 1;
	}

}
