/*
 * Splits a raw record into a 128-byte payload and five inherited int fields via feed; the array
 * constructors pass their input to CardDecoder.
 */
package card.ccid;

public class DataFrame extends CardDecoder {
	private byte[] payload;

	public DataFrame() {
	}

	@Override
	public void feed(byte[] data, int offset, int n) {
		// Reads reach offset + 135, so at least 136 bytes are needed; rejected input returns
		// early, keeping the payload and fields from the last accepted call.
		if (n < (128 + 8) || data == null || offset < 0 || (n + offset) > data.length) {
			return;
		}

		payload = new byte[128];
		System.arraycopy(data, offset + 4, payload, 0, payload.length);

		this.state = data[offset + 4 + 127 + 2] & 0xFF;

		// Top bit set, e.g. 0x85: high 0x4F, low 0x85; otherwise, e.g. 0x12: high 0x12, low 0. The
		// next byte follows the same pattern with 0x28.
		if ((data[offset + 4 + 127 + 3] & 0x80) != 0) {
			this.high = 0x4F;
			this.low = data[offset + 4 + 127 + 3] & 0xFF;
		} else {
			this.high = data[offset + 4 + 127 + 3] & 0xFF;
			this.low = 0x00;
		}

		if ((data[offset + 4 + 127 + 4] & 0x80) != 0) {
			this.third = 0x28;
			this.fourth = data[offset + 4 + 127 + 4] & 0xFF;
		} else {
			this.third = data[offset + 4 + 127 + 4] & 0xFF;
			this.fourth = 0x00;
		}
	}

	public byte[] getPayload() {
		return payload;
	}

	/**
	 * @see card.ccid.CardDecoder#CardDecoder(byte[])
	 */
	public DataFrame(byte[] data) {
		super(data);
	}

	/**
	 * @see card.ccid.CardDecoder#CardDecoder(byte[], int, int)
	 */
	public DataFrame(byte[] data, int offset, int n) {
		super(data, offset, n);
	}
}
