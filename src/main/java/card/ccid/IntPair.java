package card.ccid;

/**
 * Holds two plain ints with no checks; reset puts both back to zero.
 */
final class IntPair {
	private int first;
	private int second;

	/**
	 * Reinicia o par
	 */
	public final void reset() {
		// Sets the same values as a newly built pair.
		first = 0;
		second = 0;
	}

	/**
	 * Define o primeiro valor
	 * @param value o int valor
	 */
	public final void setFirst(int value) {
		first = value;
	}

	/**
	 * Obtem o primeiro valor
	 * @return O int
	 */
	public final int getFirst() {
		return first;
	}

	/**
	 * Define o segundo valor
	 * @param value O int valor
	 */
	public final void setSecond(int value) {
		second = value;
	}

	/**
	 * Obtem o segundo valor
	 * @return O int
	 */
	public final int getSecond() {
		return second;
	}

}
