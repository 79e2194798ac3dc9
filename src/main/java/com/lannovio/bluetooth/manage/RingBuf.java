/*
 * Fixed 2048-byte circular byte queue: ringWrite appends at writePointer, ringRead consumes from
 * readPointer, and size counts the unread bytes. keepReadPoint saves the read position and count,
 * and restoreReadPoint rewinds to them, so a caller can read ahead and undo the read.
 */
package com.lannovio.bluetooth.manage;

public class RingBuf {
	private int max = 2048;
	private byte[] buffer = new byte[2048];
	private int size = 0;
	private int writePointer = 0;
	private int readPointer = 0;
	private int keepReadPointer = 0;
	private int keepSize = 0;

	public void initRing() {
		size = 0;
		writePointer = 0;
		readPointer = 0;
		keepReadPointer = 0;
		keepSize = 0;
	}

	public void keepReadPoint() {
		keepReadPointer = readPointer;
		keepSize = size;
	}

	public void restoreReadPoint() {
		readPointer = keepReadPointer;
		size = keepSize;
	}

	public int ringRead(byte[] pBuf, int offset, int len) {
		int untilEnd, fromStart;
		if (pBuf == null)
			return 0;
		if (len == 0)
			return 0;

		// len is clamped to size, and the returned value is the number of bytes copied.
		if (len > size) {
			len = size;
		}

		// A wrapping read splits the copy: with readPointer 2040 and len 10, 8 bytes come from the
		// end and 2 from the start, leaving readPointer at 2.
		if ((readPointer + len) >= max) {
			untilEnd = max - readPointer;
			System.arraycopy(buffer, readPointer, pBuf, offset, untilEnd);
			fromStart = len - untilEnd;
			System.arraycopy(buffer, 0, pBuf, offset + untilEnd, fromStart);
			readPointer = fromStart;
		} else {
			System.arraycopy(buffer, readPointer, pBuf, offset, len);
			readPointer += len;
		}

		size -= len;

		return len;
	}

	public int ringSize() {
		return size;
	}

	public void ringWrite(byte[] pBuf, int offset, int len) {
		int untilEnd = 0, fromStart = 0;

		if (pBuf == null)
			return;
		if (len == 0)
			return;

		if ((writePointer + len) >= max) {
			untilEnd = max - writePointer;
			System.arraycopy(pBuf, offset, buffer, writePointer, untilEnd);
			fromStart = len - untilEnd;
			System.arraycopy(pBuf, offset + untilEnd, buffer, 0, fromStart);
			writePointer = fromStart;
		} else {
			System.arraycopy(pBuf, offset, buffer, writePointer, len);
			writePointer += len;
		}
		size += len;
		if (size > max) {
			size = max;
		}
		// keepSize also grows on writes, so a rewind after new data arrives still counts that
		// data.
		keepSize += len;
		if (keepSize > max) {
			keepSize = max;
		}
	}
}
