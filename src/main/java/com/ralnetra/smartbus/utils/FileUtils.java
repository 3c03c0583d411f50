/*
 * Static helpers for writing a string to a file and for reading the total and free space of
 * internal and external storage through StatFs. External space is reported only while storage is
 * mounted; otherwise the result is -1 or a message string.
 */
package com.ralnetra.smartbus.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * @param content  写入的内容
     * @param filePath 具体路径，包含文件名
     */
    public static boolean writeStringToFile(String content, String filePath,
                                            boolean append) {
        // An empty dirPath means no directory is created first.
        return writeStringToFile(content, "", filePath, append);
    }

    /**
     * @param content  写入的内容
     * @param dirPath  目录路径
     * @param filePath 具体路径，包含文件名
     */
    public static boolean writeStringToFile(String content, String dirPath,
                                            String filePath, boolean append) {
        boolean result = false;
        // Null or empty content returns false and does not touch the file system.
        if (TextUtils.isEmpty(content)) {
            return result;
        }
        // dirPath is created independently of filePath, so it only helps when it is the parent of
        // filePath. The result of mkdirs is ignored.
        if (!TextUtils.isEmpty(dirPath)) {
            File destDir = new File(dirPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        }

        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // With append false the file is truncated; with append true the content is added at
            // the end.
            final FileOutputStream stream = new FileOutputStream(file, append);

            try {
                // The content is encoded with the platform default charset.
                stream.write(content.getBytes());
                // In append mode each write ends with "||". For example, writing "a" and then "b"
                // leaves "a||b||".
                if (append) {
                    stream.write("||".getBytes());
                }
                stream.flush();
                // True only after both the write and the flush have succeeded.
                result = true;
            } catch (IOException ex) {
                if (LogUtils.DEBUG) {
                    LogUtils.e(ex);
                }
            } finally {
                // An exception from close reaches the outer catch, but result may already be true
                // by then.
                stream.close();
            }
        } catch (Exception e) {
            if (LogUtils.DEBUG) {
                LogUtils.e(e);
            }
        } catch (OutOfMemoryError e) {
            if (LogUtils.DEBUG) {
                e.printStackTrace();
            }
        }
        return result;
    }


    //判断sdcard 空间是否够
    public static boolean isDiskAvailable(long availableSpace) {
        // The size is in bytes, and equal free space counts as not enough. Unmounted storage,
        // whose free space is a message, has none.
        return isSDCardEnable() && (Long.parseLong(getFreeSpace())) > availableSpace;
    }


    //获取内存大小
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Block size and count are held as longs before multiplying, so large volumes don't
        // overflow int. For example, 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000
        // bytes.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static boolean isSDCardEnable() {
        // Only a read-write mount counts; read-only or removed storage returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    //获取外存大小
    public static long getTotalExternalMemorySize() {
        if (isSDCardEnable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            // -1 marks external storage as unavailable.
            return -1;
        }
    }

    public static String getFreeSpace() {
        if (!isSDCardEnable()) {
            // A message is returned instead of a number here. isDiskAvailable parses the result
            // only after its mounted check has passed.
            return "sdcard unable!";
        }

        // 取得sdcard文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getAbsolutePath());
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        return String.valueOf(availableBlocks * blockSize);
    }
}
