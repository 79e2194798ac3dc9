/*
 * Appends timestamped lines to text files on external storage. The level methods put "e | ", "i |
 * " or "w | " before the text and write to the main log file. logDump and logTest write text
 * without a prefix to files of their own. Each write opens the file in append mode, writes one
 * line, flushes and closes it, so nothing is held in a buffer between calls.
 */
package etc.obu.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class XLogger
{
    private static void doLog(String sText, String sLogLevel) {
        doLog("/mnt/sdcard/goetc.txt", sText, sLogLevel);
    }

    public static void logDump(String sData) {
        doLog("/mnt/sdcard/goetc_dump.txt", sData, "");
    }

    public static void logErr(String sData) {
        doLog("e | "+sData, "e");
    }

    public static void logOut(String sData) {
        doLog("i | "+sData, "i");
    }

    public static void logTest(String sData) {
        doLog("/mnt/sdcard/goetc_test.txt", sData, "");
    }

    public static void logWarning(String sData) {
        doLog("w | "+sData, "w");
    }

    private static void doLog(String sFilename, String sText, String LogLevel) {
        File file = new File(sFilename);
        // 检查日志文件大小，超过1M则删除
        if (file.exists()&&file.isFile()) {
            long lLength = file.length();
            if(lLength > 0x100000){ //1048576
                file.delete();
            }
        }

        try {
            String sOut = "";
            // Empty text writes a bare CRLF with no timestamp. Any other text is written as
            // "<yyyy/MM/dd HH:mm:ss.SSS> ", then the text, then CRLF.
            if (sText.length() > 0) {
                // <2013/12/12 15:03:10.055> e | no java code running
                String sTimerStamp = "<" + XTimer.datetimeString("yyyy/MM/dd HH:mm:ss.SSS") + "> ";
                sOut = sTimerStamp + sText + "\r\n";
            } else {
                sOut = "\r\n";
            }

            FileWriter fileWriter;
            fileWriter = new FileWriter(sFilename,true); // 后面为true则写入为追加
            try {
                fileWriter.write(sOut);
                fileWriter.flush();
            } finally {
                // Closing in finally releases the file handle even when the write fails; an
                // IOException is printed, not rethrown to the caller.
                fileWriter.close();
            }
        } catch (IOException e){
            e.printStackTrace();
        }
    }
}
