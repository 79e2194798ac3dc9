package card.ccid;

/** Conteúdos da lista payload */
final class Payload {
	/* Os conteudos do payload */
	private byte[] bytes;

	/**
	 * Define os conteudos do payload
	 * @param bytes O byte[]
	 */
	public final void setBytes(byte[] bytes) {
		// Stores the caller's array itself, so changes made by either side are visible to the
		// other.
		this.bytes = bytes;
	}

	/**
	 * Obtem os conteudos do payload
	 * @return O byte[]
	 */
	public final byte[] getBytes() {
		return bytes;
	}
}
