/*
 * Reassembles frames from a byte stream that arrives in chunks of any size. onReceive queues
 * incoming bytes and scans them one at a time: it waits for the header 0xAA 0x7F, collects bytes
 * until a CR LF pair, reads a little-endian 16-bit length from buffer offsets 2 and 3, and hands a
 * copy of the frame to the subclass's onFrame when the size matches. A null from the subclass's
 * getParams makes incoming bytes be dropped. Scanner state is guarded by the lock on pending, so
 * it carries over between calls, and reset clears it.
 */
package net.valroza;

import app.util.log.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class FrameParser {

    private final Logger log = Logger.getLogger("TscSocketClient Parser");
    private byte[] header = new byte[2];
    /**
     * Holds header, body and tail of the frame being built; writing past 2048 bytes throws, and
     * the catch below then drops the partial frame.
     */
    private byte[] buffer = new byte[2048];
    private int bufLen = 0;
    /**
     * Slot 0 holds a candidate CR, slot 1 the byte that followed it.
     */
    private byte[] tailMarker = new byte[2];
    /**
     * Bytes not yet scanned; this list is also the lock for all scanner state.
     */
    private List<Byte> pending = new LinkedList<>();

    public void reset() {
        synchronized (pending) {
            pending.clear();
            Arrays.fill(header, (byte) 0);
            Arrays.fill(buffer, (byte) 0);
            Arrays.fill(tailMarker, (byte) 0);
            bufLen = 0;
        }
    }

    public void onReceive(byte[] frame) {
        try {
            byte bt;
            log.debug("OnTcpReceive");
            synchronized (pending) {
                // Returns before queueing, so bytes that arrive while getParams is null are lost,
                // not kept for later.
                boolean enabled = getParams() != null;
                if (!enabled) return;

                for (byte i : frame) {
                    pending.add(i);
                }
                // Drains the whole queue on each call; a frame split over several calls is joined
                // because header, buffer and tail state persist.
                while (!pending.isEmpty()) {
                    bt = pending.remove(0);
                    // 帧头为 0xAA 0x7F，帧尾为 CR LF
                    if (header[0] == -86 && header[1] == 127) {//头合适
                        //检测尾部是否合适
                        if (tailMarker[0] == 13) {//上一个字符仍然合适
                            tailMarker[1] = bt;
                            // A non-LF byte after CR becomes the new candidate, so CR CR LF still
                            // ends a frame.
                            if (tailMarker[1] != 10) {//当前字符不适合
                                tailMarker[0] = tailMarker[1];
                            }
                        } else {
                            tailMarker[0] = bt;
                        }
                        // bufLen counts the two header bytes, the body and the CR LF itself.
                        buffer[bufLen++] = bt;//放入数据
                        //如果到最后两个字节是CR LF则放入
                        if (tailMarker[0] == 13 && tailMarker[1] == 10) {
                            //取出包体长度判断
                            byte[] length = {buffer[2], buffer[3]};
                            // Example: offsets 2 and 3 holding 0x10 0x00 give 16, so sumLen
                            // becomes 50.
                            int len = ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getShort();

                            int sumLen = len + 34;

                            // Accepts a total of len+34 or len+23 bytes; with len 16 that means 50
                            // or 39 bytes.
                            if ((sumLen == bufLen) || (sumLen - 11 == bufLen)) {
                                byte[] rs = new byte[bufLen];
                                System.arraycopy(buffer, 0, rs, 0, bufLen);
                                Arrays.fill(header, (byte) 0);
                                Arrays.fill(buffer, (byte) 0);
                                Arrays.fill(tailMarker, (byte) 0);
                                bufLen = 0;
                                // State is cleared before the callback, which still runs while the
                                // lock is held.
                                onFrame(rs);
                            } else if (bufLen < sumLen) {
                                byte[] rs = new byte[bufLen];
                                System.arraycopy(buffer, 0, rs, 0, bufLen);
                                log.debug(Thread.currentThread().getId() + "长度太小--len:" + (len + 34) + ",readLen" + bufLen);
                                Arrays.fill(tailMarker, (byte) 0);
                            } else {
                                byte[] rs = new byte[bufLen];
                                System.arraycopy(buffer, 0, rs, 0, bufLen);
                                log.debug(Thread.currentThread().getId() + "长度过大--len:" + (len + 34) + ",readLen" + bufLen);
                                // Too long: the partial frame is discarded and the scanner waits
                                // for a new header.
                                Arrays.fill(header, (byte) 0);
                                Arrays.fill(buffer, (byte) 0);
                                Arrays.fill(tailMarker, (byte) 0);
                                bufLen = 0;
                            }

                        }
                    } else if (header[0] == -86) {//第一个头字节合适
                        if (bt == 127) {
                            header[1] = bt;
                            // Header bytes go to offsets 0 and 1, so the length field always sits
                            // at offsets 2 and 3.
                            buffer[bufLen++] = header[0];//放入头部字节
                            buffer[bufLen++] = header[1];
                        } else {
                            // If this byte is 0xAA the header stays primed, so 0xAA 0xAA 0x7F
                            // still starts a frame.
                            header[0] = bt;//不匹配头部字节重置
                        }
                    } else {
                        if (bt == -86) {
                            header[0] = bt;
                        }
                    }
                }
            }


        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            synchronized (pending) {
                // Bytes still in pending stay queued and are scanned on the next onReceive call.
                Arrays.fill(header, (byte) 0);
                Arrays.fill(buffer, (byte) 0);
                Arrays.fill(tailMarker, (byte) 0);
                bufLen = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a new array running from the header through the CR LF.
     */
    protected abstract void onFrame(byte[] frame);

    protected abstract ConnParams getParams();
}
