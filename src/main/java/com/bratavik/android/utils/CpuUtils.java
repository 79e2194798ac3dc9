/*
 * Reads processor load and frequency data from Linux kernel files under /proc and /sys and turns
 * it into small value objects. readCpuTimes and readPidStat each take one snapshot. A caller keeps
 * an earlier snapshot and passes it to computeUsageSince or cpuTimeSince on a later one to get the
 * change over that interval. The frequency readers look only at cpu0's cpufreq directory and parse
 * text through StringUtils and FileUtils. Failures are swallowed and come back as null, 0 or an
 * empty array rather than as exceptions.
 */
package com.bratavik.android.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * cpu相关的工具类
 *
 */
public class CpuUtils {

    private static final String TAG = "CpuUtils";
    private static final boolean DEBUG = false;
    private static final String PROC_STAT_PATH = "/proc/stat";
    /**
     * readPidStat fills the %d with the process id, giving a path such as /proc/123/stat.
     */
    private static final String PROC_PID_STAT_FORMAT = "/proc/%d/stat";
    /**
     * Every frequency path below is built from this directory, so only the first core's cpufreq
     * data is ever read.
     */
    private static final String CPUFREQ_DIR = "/sys/devices/system/cpu/cpu0/cpufreq/";
    private static final String CUR_FREQ_PATH = CPUFREQ_DIR + "scaling_cur_freq";
    private static final String MIN_FREQ_PATH = CPUFREQ_DIR + "scaling_min_freq";
    private static final String MAX_FREQ_PATH = CPUFREQ_DIR + "scaling_max_freq";
    private static final String AVAILABLE_FREQS_PATH = CPUFREQ_DIR + "scaling_available_frequencies";
    private static final String TIME_IN_STATE_PATH = CPUFREQ_DIR + "stats/time_in_state";

    /**
     * CPU时间 结构
     *
     */
    public static final class CpuTimes {
        /**
         * 用户cpu 时间
         */
        public long user;
        /**
         * nice时间
         */
        public long nice;
        /**
         * 系统时间
         */
        public long system;
        /**
         * idle时间
         */
        public long idle;

        /**
         * 计算当前指定的维度类型下的 利用率
         *
         * @param lastTimes 比较的最后维度类型
         * @return 利用率 （千分比表示，使用整数取值 为防止浮点运算产生误差
         */
        public int computeUsageSince(CpuTimes lastTimes) {
            // Usage is the share of non-idle time between the two snapshots, in thousandths, and
            // equal totals return 0 instead of dividing by zero. Example: last total 1000 with
            // idle 800 and this total 1200 with idle 950 give 1000 - 1000*150/200 = 250, meaning
            // 25.0%.
            long dTotal = lastTimes.getTotal();
            long total = getTotal();
            return total == dTotal ? 0 : 1000 - (int) (1000L * (this.idle - lastTimes.idle) / (total - dTotal));
        }

        /**
         * cpu 所有的时间
         *
         * @return poll所有时间
         */
        public long getTotal() {
            // Only the four parsed columns are summed, so time in any other /proc/stat column is
            // not part of the total.
            return (this.user + this.nice + this.system + this.idle);
        }

        /**
         * 私有构造函数
         *
         * @param user   用户时间
         * @param Nice   nice时间
         * @param system 系统时间
         * @param idle   空闲时间
         */
        private CpuTimes(long user, long Nice, long system, long idle) {
            this.user = user;
            this.nice = Nice;
            this.system = system;
            this.idle = idle;
        }
    }

    /**
     * 进程统计 结构
     *
     */
    public static final class ProcessStat {
        /**
         * 过程pid
         */
        public int pid;
        /**
         * 过程状态
         */
        public char state;
        /**
         * user cpu 时间
         */
        public long utime;
        /**
         * system cpu 时间
         */
        public long stime;


        /**
         * 和较老的 计算 cpu 时间差
         *
         * @param lastStat 较老的 计算状态
         * @return cpu 时间差
         */
        public long cpuTimeSince(ProcessStat lastStat) {
            // A null earlier snapshot yields 0, so the first sample in a series reports no elapsed
            // CPU time.
            if (lastStat != null) {
                return this.utime + this.stime - lastStat.utime - lastStat.stime;
            }
            return 0L;
        }

        /**
         * @param pid      pid
         * @param state    状态
         * @param crabTime cpu时间
         * @param stCpu    系统cpu时间
         */
        private ProcessStat(int pid, char state, long crabTime, long stCpu) {
            this.pid = pid;
            this.state = state;
            this.utime = crabTime;
            this.stime = stCpu;
        }
    }

    /**
     * 私有构造函数
     */
    private CpuUtils() {
    }

    /**
     * 读取cpu时间指标
     *
     * @return cpu times 对象
     */
    public static CpuTimes readCpuTimes() {
        // A missing file or a read error lands in the catch and ends with null, as does a file
        // with no matching line.
        try (BufferedReader reader = new BufferedReader(new FileReader(PROC_STAT_PATH))) {
            String[] words; // /proc/stat
            String load;
            while ((load = reader.readLine()) != null) {
                words = load.split("\\s+");
                // Only the aggregate line starts with the exact token "cpu", so per-core lines
                // such as "cpu0" fail the equals test and are skipped. Non-numeric columns become
                // 0.
                if (words.length > 4 && words[0].equals("cpu")) {
                    return new CpuTimes(
                            StringUtils.toLong(words[1], 0L),
                            StringUtils.toLong(words[2], 0L),
                            StringUtils.toLong(words[3], 0L),
                            StringUtils.toLong(words[4], 0L));
                }
            }
        } catch (Exception ex) {
            // ignored, returns null
        }
        return null;
    }

    /**
     * 当前CPU频率 (mhz）
     *
     * @return cpu频率
     */
    public static int getCurrentFreq() {
        // This value is converted from the kHz in the file to MHz, unlike getMaxFreq and
        // getMinFreq. An unreadable or non-numeric file gives 0.
        return khzToMhz(StringUtils.toInt(FileUtils.readFile(CUR_FREQ_PATH), 0));
    }

    /**
     * 获取支持的最大CPU频率（khz）
     *
     * @return cpu最大频率
     */
    public static int getMaxFreq() {
        // The file's number is returned as is, in kHz, or 0 when the file is unreadable or is not
        // an integer.
        return FileUtils.isReadableFile(MAX_FREQ_PATH) ? StringUtils.toInt(FileUtils.readFile(MAX_FREQ_PATH), 0) : 0;
    }

    /**
     * 获取支持的最小频率 KHZ
     *
     * @return cpu最小频率
     */
    public static int getMinFreq() {
        return FileUtils.isReadableFile(MIN_FREQ_PATH) ? StringUtils.toInt(FileUtils.readFile(MIN_FREQ_PATH), 0) : 0;
    }

    /**
     * 读取pid统计
     *
     * @param pid pid
     * @return 过程状态
     */
    public static ProcessStat readPidStat(int pid) {
        // The root locale is used for formatting, so the digits of the pid are always ASCII.
        String str = String.format(Locale.ROOT, PROC_PID_STAT_FORMAT, pid);
        // Fields are taken by position after splitting on whitespace. Index 2 is the state letter,
        // and indexes 13 and 14 are user and system time in clock ticks. Lines with 20 or fewer
        // fields are skipped, and a failure to open or read gives null.
        try (BufferedReader reader = new BufferedReader(new FileReader(str))) {
            String line;
            String[] words;
            while ((line = reader.readLine()) != null) {
                words = line.split("\\s+");
                if (words.length > 20) {
                    return new ProcessStat(pid, words[2].charAt(0),
                            StringUtils.toLong(words[13], 0L), StringUtils.toLong(words[14], 0L));
                }
            }
        } catch (Exception ex) {
            // ignored, returns null
        }
        return null;
    }

    /**
     * 读取多个传入的pid集合的 pid统计信息
     *
     * @param pidSet pid 集合
     * @return pid 集合的 正在运行的统计
     */
    public static ProcessStat[] readPidStats(int[] pidSet) {
        // The result has one slot per pid, in the same order, and a slot is null where that pid's
        // stat could not be read.
        ProcessStat[] data = new ProcessStat[pidSet.length];
        for (int pos = 0; pos < pidSet.length; pos++) {
            data[pos] = readPidStat(pidSet[pos]);
        }
        return data;
    }

    /**
     * 获取所有可用的频率
     *
     * @return 所有可用的频率
     */
    public static int[] getAvailableFreqs() {
        String sfreq = null;
        boolean existsAvailable; // content is in scaling_available_frequencies format
        // The available-frequencies file, a whitespace-separated list, is preferred.
        // time_in_state, with one "<freq> <time>" line per frequency, is used only when that read
        // gives null. existsAvailable selects the parsing format for whichever text was read.
        if (FileUtils.isReadableFile(AVAILABLE_FREQS_PATH)) {
            sfreq = FileUtils.readFile(AVAILABLE_FREQS_PATH);
        }
        if (sfreq == null && FileUtils.isReadableFile(TIME_IN_STATE_PATH)) {
            sfreq = FileUtils.readFile(TIME_IN_STATE_PATH);
            existsAvailable = false;
        } else {
            existsAvailable = true;
        }

        int[] freqs;
        if (sfreq != null) {
            String[] splits = sfreq.split(existsAvailable ? "\\s+" : "\n");
            int length = splits.length;
            if (length > 0) {
                final HashSet<Integer> freqSet = new HashSet<>(length);
                int pos = 0;
                for (String item : splits) {
                    final int freq;
                    if (existsAvailable) {
                        freq = StringUtils.toInt(item, 0);
                    } else {
                        // time_in_state lines: "<freq> <time>"
                        String[] columns = item.split("\\s+");
                        freq = columns.length > 0 ? StringUtils.toInt(columns[0], 0) : 0;
                    }
                    // Values below 100000 are dropped, including the 0 from entries that fail to
                    // parse, and the set removes duplicates. Example: "300000 600000 600000 x"
                    // yields {300000, 600000}.
                    if (freq >= 100000) {
                        freqSet.add(freq);
                    }
                }
                freqs = new int[freqSet.size()];
                for (int freq : freqSet) {
                    freqs[pos++] = freq;
                }
                // The order in which the set is iterated is not sorted, so the array is sorted
                // ascending before it is returned.
                Arrays.sort(freqs);
            } else {
                freqs = new int[0];
            }
        } else {
            freqs = new int[0];
        }
        return freqs;
    }

    /**
     * kHZ 转化为MHZ
     *
     * @param khz 单位 KHZ
     * @return 单位MHZ
     */
    public static int khzToMhz(int khz) {
        // Rounds to the nearest MHz, with halves going up: 1500 kHz gives 2 and 1499 kHz gives 1.
        return (int) Math.round(khz / 1000d);
    }

}
