/*
 * Copies bytes between streams, drains a stream into bytes or UTF-8 text, and writes collections
 * to object streams. The copy methods move an input into an output, then close whichever ends the
 * flag bits select. Every close goes through closeQuietly, which discards close errors. The write
 * helpers copy a collection that is not serializable into a standard one first.
 */
package com.bratavik.android.utils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * stream utils，智能帮助对字符串,FILE等进行相关操作
 *
 */
public class StreamUtils {

    private static final String TAG = "StreamUtils";
    private static final boolean DEBUG = false;
    /**
     * The close flags are separate bits that can be combined: FLAG_CLOSE_ALL is 1 | 2 = 3 and
     * closes both ends.
     */
    public static final int FLAG_CLOSE_INPUT = 1;
    public static final int FLAG_CLOSE_OUTPUT = 1 << 1;
    public static final int FLAG_CLOSE_ALL = FLAG_CLOSE_INPUT | FLAG_CLOSE_OUTPUT;
    /**
     * This is the default chunk size for copy and for readBytes. It is static and not final, so
     * changing it affects every later call.
     */
    private static int BUFFER_SIZE = 8192;

    /**
     * 复制流时指定的参数 整数 注解
     *
     */
    @IntDef(flag = true, value = {
            FLAG_CLOSE_INPUT,
            FLAG_CLOSE_OUTPUT,
            FLAG_CLOSE_ALL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamFlag {
    }

    /**
     * 无实例
     */
    private StreamUtils() {
    }

    /**
     * 安静关闭
     *
     * @param <T>      类型参数
     * @param resource 用于操作的资源（@link Clase或者反射方法）
     */
    static <T> void closeQuietly(@Nullable T resource) {
        // Null is ignored. A Closeable is closed directly, any other object has its "close" method
        // invoked through ReflectUtils, and exceptions from either path are discarded.
        if (resource != null) {
            try {
                if (resource instanceof Closeable) {
                    final Closeable closeable = (Closeable) resource;
                    closeable.close();
                } else {
                    ReflectUtils.callMethod(resource, "close");
                }
            } catch (Exception e) {
                // NONE Catch
            }
        }
    }

    /**
     * 复制IO流
     *
     * @param input  输入资源
     * @param output 输出资源
     * @param flags  复制时指定的标识,复制结束后按此标识关闭流
     * @return 指示复制操作结果
     * @see #copyWithFlags(java.io.InputStream, java.io.OutputStream, int, int)
     * @see #FLAG_CLOSE_INPUT
     * @see #FLAG_CLOSE_OUTPUT
     * @see #FLAG_CLOSE_ALL
     * @see #BUFFER_SIZE
     */
    public static boolean copy(@Nullable InputStream input, @Nullable OutputStream output, @StreamFlag int flags) {
        return copyWithFlags(input, output, BUFFER_SIZE, flags);
    }

    /**
     * 带管理标识的复制流到另一个流
     *
     * @param input      输入流
     * @param output     输出流
     * @param bufferSize 复制缓冲区大小
     * @param flags      标识
     * @return 指示复制成功与否
     */
    public static boolean copyWithFlags(@Nullable InputStream input, @Nullable OutputStream output, int bufferSize, @StreamFlag int flags) {
        // With a null input or a null output, nothing is read or closed and false is returned.
        if (input != null && output != null) {
            try {
                int bytesRead;
                final byte[] buffer = new byte[bufferSize];
                // Only bytesRead bytes are written on each pass, because the final chunk is
                // usually shorter than the buffer.
                while (-1 != (bytesRead = input.read(buffer))) {
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // The finally block runs after both success and an IOException. Example: flags 1
                // closes only the input, since 1 & 2 is 0 and so the output stays open.
                if (FLAG_CLOSE_INPUT == (flags & FLAG_CLOSE_INPUT)) {
                    closeQuietly(input);
                }
                if (FLAG_CLOSE_OUTPUT == (flags & FLAG_CLOSE_OUTPUT)) {
                    closeQuietly(output);
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 读取字节并在需要的时候继续关闭流
     *
     * @param input          输入流
     * @param closeOnEofFile 读取结束后是否关闭内部缓冲输出流
     * @return 字节数据
     */
    public static byte[] readBytes(@NonNull InputStream input, boolean closeOnEofFile) {
        byte[] output = null;
        ByteArrayOutputStream baos = null;
        int read;
        byte[] bytes;
        try {
            baos = new ByteArrayOutputStream(BUFFER_SIZE);
            bytes = new byte[BUFFER_SIZE];
            while ((read = input.read(bytes, 0, bytes.length)) != -1) {
                baos.write(bytes, 0, read);
            }
            output = baos.toByteArray();
        } catch (IOException e) {
            // NONE Catch
        } finally {
            // This closes only the internal ByteArrayOutputStream, whose close has no effect; the
            // caller's input stays open. An IOException leaves output null.
            if (closeOnEofFile) {
                closeQuietly(baos);
            }
        }
        return output;
    }

    /**
     * 从输入流读取配置并转换为字符串
     *
     * @param input      输入流
     * @param closeInput 取出操作后指示是否关闭输入流
     * @return 字符串配置
     */
    public static String readString(@NonNull InputStream input, boolean closeInput) {
        BufferedReader reader = null;
        try {
            // Lines are decoded as UTF-8 and rejoined with '\n' between them and no trailing
            // newline, so "a\r\nb\n" becomes "a\nb" and an empty stream gives "". An IOException
            // returns null.
            reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            final StringBuilder resultBuilder = new StringBuilder();

            String line;
            boolean flag = false;
            while ((line = reader.readLine()) != null) {
                if (flag) {
                    resultBuilder.append('\n');
                } else {
                    flag = true;
                }
                resultBuilder.append(line);
            }
            return resultBuilder.toString();
        } catch (IOException e) {
            return null;
        } finally {
            // The reader is closed before the input it wraps. When closeInput is false, both stay
            // open for the caller.
            if (closeInput) {
                closeQuietly(reader);
                closeQuietly(input);
            }
        }
    }

    /**
     * 以对象流的形式写一个列表
     *
     * @param out  写入去
     * @param list 要写的列表
     * @throws IOException 关联流抛出异常
     */
    public static <T extends Serializable> void writeList(@NonNull ObjectOutput out, @Nullable List<T> list) throws IOException {
        // A Serializable list is written unchanged and null is written as null. Any other list is
        // copied into an ArrayList so that writeObject can serialize it. The map and set writers
        // below follow the same rule.
        out.writeObject(list instanceof Serializable ? list : list == null ? null : new ArrayList<T>(list));
    }

    /**
     * 写一个map类型的对象
     *
     * @param out 输出的对象
     * @param map 需要写的map
     * @throws IOException 关联流写异常
     */
    public static <K extends Serializable, V extends Serializable> void writeMap(@NonNull ObjectOutput out, @Nullable Map<K, V> map) throws IOException {
        out.writeObject(map instanceof Serializable ? map : map == null ? null : new HashMap<>(map));
    }

    /**
     * 写入一个set类型
     *
     * @param out 输出对象
     * @param set set集合类型
     * @throws IOException 异常，关联流
     */
    public static <T extends Serializable> void writeSet(@NonNull ObjectOutput out, @Nullable Set<T> set) throws IOException {
        out.writeObject(set instanceof Serializable ? set : set == null ? null : new HashSet<T>(set));
    }

}
