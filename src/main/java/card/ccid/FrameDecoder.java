package card.ccid;

import android.os.SystemClock;

/**
 * Classe que implementa a logica para decodificar frames
 *
 */
final class FrameDecoder {
	/**
	 * Byte-at-a-time parser: a 0x23 start byte, two length bytes high first, then the body.
	 */
	private enum ParseState {
		INITIAL,
		LENGTH1,
		LENGTH2,
		DATA
	}

	private ParseState state = ParseState.INITIAL;
	/**
	 * 0x131 is 305 bytes, three header bytes plus the largest accepted length of 0x12E (302).
	 */
	private byte[] buffer = new byte[0x131];
	private int position;
	private int frameLength;

	/* Timestamp do ultimo byte no elapsedRealtime */
	private long lastByteTime;

	/**
	 * Atualiza o tempo do ultimo byte
	 */
	public final void updateTimestamp() {
		lastByteTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Byte de alimentacao do decodificador
	 * @param b O byte alimentado
	 * @return O frame decodificado ou nulo, se nao houver nenhum
	 */
	public final byte[] feedByte(int b) {
		/* Verificar se decodificação do byte não foi processado por muito tempo */
		if (state != ParseState.INITIAL) {
			// A gap of 500 ms or more since the previous byte drops a partial frame; this byte is
			// then only a candidate start byte.
			if (Math.abs(SystemClock.elapsedRealtime() - lastByteTime) >= 500) {
				state = ParseState.INITIAL;
			}
		}

		byte[] ret = null;

		switch (state) {
		case INITIAL:
			if (b == 0x23) {
				position = 0;
				frameLength = 0x000;

				buffer[position++] = (byte)b;
				state = ParseState.LENGTH1;
			}

			break;

		case LENGTH1:
			buffer[position++] = (byte)b;
			frameLength = (b & 0xFF) << 8;
			state = ParseState.LENGTH2;

			break;

		case LENGTH2:
			buffer[position++] = (byte)b;
			frameLength |= (b & 0xFF);

			// Lengths below 3 or above 0x12E abort the frame, so DATA never outgrows the buffer.
			if (frameLength < 0x003 || frameLength > 0x12E) {
				state = ParseState.INITIAL;
			} else {
				state = ParseState.DATA;
			}

			break;

		case DATA:
			// The frame is complete once the 3 header bytes plus frameLength body bytes are
			// stored; length 3 gives a 6-byte result.
			if (position < (frameLength + 3)) {
				if (position + 1 <= buffer.length) {
					buffer[position] = (byte)b;
				}

				++position;
			}
			if (position >= (frameLength + 3)) {
				if (position <= buffer.length) {
					// The returned array is a fresh copy, so later bytes do not overwrite a frame
					// the caller holds.
					ret = new byte[position];
					System.arraycopy(buffer, 0x000, ret, 0x000, position);
				}
				state = ParseState.INITIAL;
			}

			break;

		default:
			state = ParseState.INITIAL;
			break;
		}

		/* Guardar timestamp */
		lastByteTime = SystemClock.elapsedRealtime();

		return ret;
	}
}
