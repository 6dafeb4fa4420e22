/*
 * Provides small static helpers over java.io.File: the external storage root as a path prefix, an
 * existence check, an in-place rename and a human-readable size string.
 */
package com.zensator.util;

import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件工具：存储根目录、文件是否存在、重命名、大小格式化
 */
public class FileUtil {

    /**
     * 存储根目录，以 "/" 结尾
     */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public static boolean isExistSDFile(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 把 oldPath 的文件改名为同目录下的 newFileName
     */
    public static void rename(String oldPath, String newFileName) {
        File file = new File(oldPath);
        // The new file stays in the same directory as the old one. The boolean from renameTo is
        // not passed back to the caller.
        file.renameTo(new File(file.getParentFile(), newFileName));
    }

    /**
     * 字节数格式化为 B/KB/MB/GB，保留两位小数
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB. For example, 1536
        // becomes "1.50KB", and 5e12 stays in GB as "4656.61GB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // HALF_UP rounds to two places, and toPlainString avoids exponent notation. No space is
        // placed before the unit.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
