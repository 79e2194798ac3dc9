/*
 * Stores Java-serialized values either as a byte array or as a file made of a four-byte length
 * header followed by one ObjectOutputStream payload. A Writer buffers every write in memory
 * through one lazily created ObjectOutputStream, and save() writes the buffered length and then
 * the bytes to disk together. A Reader loads and checks the whole file on its first read call,
 * then serves values from one ObjectInputStream. Values must therefore be read back in the same
 * order and with the same types they were written.
 */
package app.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.utils.ConvertUtils;
import com.bratavik.android.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 允許生成序列化對象文件
 * <p>
 * 若文件內容錯誤，讀取強制拋出IOException，可以此規則直接清空文件
 */
public class ObjectSerializer {

    private static final String TAG = "ObjectSerializer";
    private static final boolean DEBUG = false;

    private static final int BUFFER_SIZE = 8192;

    /**
     * 從字節數組中解析對象
     *
     * @param bytes 對象序列化字節
     * @param <T>   目標類型
     * @return 解析出的對象，任意錯誤將返回空
     */
    @Nullable
    public static <T extends Serializable> T deserialize(byte[] bytes) {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);

        // The cast to T is unchecked and erased, so a payload of the wrong type is not caught
        // here; it fails with ClassCastException where the caller uses the result.
        try (ObjectInputStream os = new ObjectInputStream(in)) {
            return (T) os.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * 序列化對象
     *
     * @param object 需要序列化的數據
     * @param <T>    任意可序列化對象
     * @return 序列化結果，任意錯誤將返回空
     */
    @Nullable
    public static <T extends Serializable> byte[] serialize(T object) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try (ObjectOutputStream os = new ObjectOutputStream(out)) {

            os.writeObject(object);
            // Flushing pushes ObjectOutputStream's block-data buffer into out; without it
            // toByteArray could miss the tail of the payload.
            os.flush();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 打開對象讀取流
     *
     * @param file 對象文件
     * @return 對象讀取流
     */
    public static Reader openReader(File file) {
        // Only stores the file; the existence and header checks run on the first read call.
        return new Reader(file);
    }

    /**
     * 打開對象讀取流
     *
     * @param path 文件路徑
     * @return 對象讀取流
     */
    public static Reader openReaderPath(String path) {
        return openReader(new File(path));
    }

    /**
     * 打開對象儲存方法流
     *
     * @param file 對象文件
     * @return 對象儲存流
     * @see Writer#save()
     */
    public static Writer openWriter(File file) {
        // Nothing touches the disk until Writer.save(), where the parent directory goes through
        // FileUtils.ensureDirectory.
        return new Writer(file);
    }

    /**
     * 打開對象儲存方法流
     *
     * @param path 對象文件
     * @return 對象儲存流
     * @see Writer#save()
     */
    public static Writer openWriterPath(String path) {
        return openWriter(new File(path));
    }

    public static class Reader {
        private File file;

        private ObjectInputStream stream;

        /**
         * Built on first use, which is when the whole file is loaded; every later read continues
         * on this same stream, so each call consumes the next value in write order.
         */
        private ObjectInputStream getStream() throws IOException {
            ObjectInputStream stream = this.stream;
            if (stream == null) {
                this.stream = stream = new ObjectInputStream(readFileContent());
            }
            return stream;
        }

        /**
         * Checks the header against the remaining byte count before loading. Example: a 2-byte
         * file reads 2 header bytes rather than -1, so the first check passes, but available()
         * then reports 0 and the size test throws; a file with header 120 and 120 bytes after it
         * is loaded whole.
         */
        private ByteArrayInputStream readFileContent() throws IOException {
            File file = this.file;
            if (!file.exists()) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }

            try (FileInputStream input = new FileInputStream(file)) {
                byte[] buffer = new byte[4];
                if (-1 == input.read(buffer, 0, buffer.length)) {
                    throw new IOException("malformed file header info:" + file.getName());
                }

                int expectedSize = ConvertUtils.bytesToInt(buffer);
                int fileSize = input.available();
                // Any mismatch throws, which under the class contract lets callers treat
                // IOException as a sign to clear the file.
                if (expectedSize != fileSize || fileSize == 0) {
                    throw new IOException("malformed file:" + file.getName());
                }

                byte[] internal = new byte[fileSize];

                int sum = 0, red;
                buffer = new byte[BUFFER_SIZE];
                while ((red = input.read(buffer)) != -1) {
                    System.arraycopy(buffer, 0, internal, sum, red);
                    sum += red;
                }

                return new ByteArrayInputStream(internal);
            }
        }

        /**
         * The typed reads must mirror the Writer's calls in order and in type.
         */
        public boolean readBoolean() throws IOException {
            return getStream().readBoolean();
        }

        public double readDouble() throws IOException {
            return getStream().readDouble();
        }

        public float readFloat() throws IOException {
            return getStream().readFloat();
        }

        public int readInt() throws IOException {
            return getStream().readInt();
        }

        public long readLong() throws IOException {
            return getStream().readLong();
        }

        public <T extends Serializable> T readObject() throws IOException {
            try {
                // ClassNotFoundException is rewrapped so every read failure reaches the caller as
                // IOException.
                return (T) getStream().readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }

        private Reader(@NonNull File file) {
            this.file = file;
        }
    }

    public static class Writer {
        private File file;
        /**
         * Holds the entire serialized payload in memory until save(); its size becomes the file
         * header.
         */
        private final ByteArrayOutputStream buffer;

        private ObjectOutputStream stream;

        private ObjectOutputStream getStream() throws IOException {
            ObjectOutputStream stream = this.stream;
            if (stream == null) {
                this.stream = stream = new ObjectOutputStream(buffer);
            }
            return stream;
        }

        /**
         * Writes nothing when no write method was ever called, since stream is then null. Both
         * streams are closed by try-with-resources on exit, and any IOException, including a
         * failed file open, is swallowed, so callers get no sign that the file was not written.
         */
        public void save() {

            try (ObjectOutputStream stream = this.stream;
                 ByteArrayOutputStream buffer = this.buffer) {
                if (stream != null) {
                    if (FileUtils.ensureDirectory(file.getParentFile())) {
                        // Flush first so the buffer.size() used for the header counts all block
                        // data the object stream still holds.
                        stream.flush();
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            // Header is the payload length in four bytes, matching the check in
                            // Reader.readFileContent.
                            fos.write(ConvertUtils.intToBytes(this.buffer.size()));
                            fos.write(this.buffer.toByteArray());
                            fos.flush();
                        }
                    }
                }
            } catch (IOException ignored) {
                //寫入失敗時不做處理
            }
        }

        public <T extends Serializable> void writeObject(T serializable) throws IOException {
            // Writes only append to the memory buffer; call save() to put them on disk.
            getStream().writeObject(serializable);
        }

        public void writeBoolean(boolean value) throws IOException {
            getStream().writeBoolean(value);
        }

        public void writeDouble(double value) throws IOException {
            getStream().writeDouble(value);
        }

        public void writeFloat(float value) throws IOException {
            getStream().writeFloat(value);
        }

        public void writeInt(int value) throws IOException {
            getStream().writeInt(value);
        }

        public void writeLong(long value) throws IOException {
            getStream().writeLong(value);
        }

        private Writer(@NonNull File file) {
            this.file = file;
            this.buffer = new ByteArrayOutputStream();
        }
    }

}
