package card.ccid;

/**
 * Six ints with no checks on their values; reset brings them back to their initial zero.
 */
final class Registers {
	private int first;
	private int second;
	private int third;
	private int fourth;
	private int fifth;
	private int sixth;

	/**
	 * Reinicia os valores
	 */
	public final void reset() {
		// Clears all six so a reused instance matches a new one.
		first = 0;
		second = 0;
		third = 0;
		fourth = 0;
		fifth = 0;
		sixth = 0;
	}

	/**
	 * Define o primeiro valor
	 * @param value O int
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
	 * @param value O int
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

	/**
	 * Define o terceiro valor
	 * @param value O int
	 */
	public final void setThird(int value) {
		third = value;
	}

	/**
	 * Obtem o terceiro valor
	 * @return O int
	 */
	public final int getThird() {
		return third;
	}

	/**
	 * Define o quarto valor
	 * @param value O int
	 */
	public final void setFourth(int value) {
		fourth = value;
	}

	/**
	 * Pega o quarto valor
	 * @return O int
	 */
	public final int getFourth() {
		return fourth;
	}

	/**
	 * Define o quinto valor
	 * @param value O int
	 */
	public final void setFifth(int value) {
		fifth = value;
	}

	/**
	 * Obtem o quinto valor
	 * @return O int
	 */
	public final int getFifth() {
		return fifth;
	}

	/**
	 * Define o sexto valor
	 * @param value O int
	 */
	public final void setSixth(int value) {
		sixth = value;
	}

	/**
	 * Obtem o sexto valor
	 * @return O int
	 */
	public final int getSixth() {
		return sixth;
	}
}
