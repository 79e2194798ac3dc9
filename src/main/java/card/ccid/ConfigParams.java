/*
 * Holds a settable value and three fixed settings; only value has a setter, so the others come
 * solely from the chosen constructor.
 */
package card.ccid;

/**
 * O objeto config params
 *
 */
final class ConfigParams {
	private int value;

	/* Taxas da base */
	private int baseRate;

	private int seed;

	/* Tempo de timeout*/
	private int timeoutMs;

	/**
	 * Construtor
	 */
	public ConfigParams() {
		// Leaves every field at zero.
		super();
	}

	/**
	 * Construtor
	 */
	public ConfigParams(int register, int rate, int bit, int stop, int dtr, int dsr, int parity) {
		value = 0;
		baseRate = 4800;
		seed = 0x3267;
		// 10 * 60 * 1000 gives 600000 milliseconds, ten minutes.
		timeoutMs = 10 * 60 * 1000;
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public final int getBaseRate() {
		return baseRate;
	}

	public final int getSeed() {
		return seed;
	}

	public final int getTimeoutMs() {
		return timeoutMs;
	}
}
