/*
 * Gathers device hardware figures as strings. CPU core count, name, hardware and maximum frequency
 * come from Build and the /sys and /proc files, RAM from ActivityManager, internal storage from
 * StatFs on the data directory, and screen size from display metrics. Memory figures are divided
 * by unit_size. Most readers return "" or 0 on failure instead of throwing.
 */
package com.zennolio.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class MobileInfoUtil {
    // 按系统版本选择 1024 或 1000 作为换算单位
    public static final int unit_size = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) ? 1024 : 1000;

    /**
     * cpu 相关
     */
    // 取得CPU核心数
    public static int getCpuCores() {
        // Counts entries named cpu plus a single digit, so cpu0 to cpu7 give 8 while cpufreq and
        // cpuidle are skipped. An unreadable directory gives 0.
        int count = 0;
        try {
            count = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (Exception e) {
        }
        return count;
    }

    public static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return Pattern.matches("cpu[0-9]", file.getName());
        }
    };

    // 当前CPU硬件名称
    public static String getCpuHardWare() {
        return Build.HARDWARE;
    }

    // 当前CPU最大频率
    public static String getCpuMaxFreq() {
        // The value is read through a cat process, then divided by 1000 and truncated, so 1800000
        // becomes "1800". Any failure leaves "".
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            String text = "";
            while (in.read(re) != -1) {
                text = text + new String(re);
            }
            in.close();
            if (!TextUtils.isEmpty(text)) {
                Double freq = Double.parseDouble(text) / 1000;
                result = String.valueOf(freq.intValue());
            }
        } catch (Exception e) {
        }
        return result.trim();
    }

    // CPU名称
    public static String getCpuName() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            // Keeps the text of the first line after the first colon and the whitespace that
            // follows it. The limit of 2 keeps any later colons in the result.
            String[] array = text.split(":\\s+", 2);
            return array[1];
        } catch (IOException e) {

        }
        return "";
    }

    /**
     * ram 运行内存相关
     */
    // 获取运行内存、可用
    public static String getRamAvailableMemory(Context context) {
        String tmp = "";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am != null) am.getMemoryInfo(mi);
            // If the service is missing, mi keeps its zero fields and the result is "0". For
            // example, 3,000,000,000 available bytes give "3000000" with unit 1000 or "2929687"
            // with 1024.
            tmp += (mi.availMem / unit_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    // 获取运行内存、总共
    public static String getRamTotalMemory(Context context) {
        String tmp = "";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am != null) am.getMemoryInfo(mi);
            tmp += (mi.totalMem / unit_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * rom 机身内存相关
     */
    // 获取内部存储 可用内存（内部存储空间）
    public static String getRomAvailableMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Available blocks times block size gives bytes, which are then divided by unit_size. 1000
        // blocks of 4096 bytes give "4096" with unit 1000 or "4000" with 1024.
        return String.valueOf(availableBlocks * blockSize / unit_size);
    }

    // 获取内部存储 总内存（内部存储空间）
    public static String getRomTotalMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return String.valueOf(totalBlocks * blockSize / unit_size);
    }

    /**
     * 屏幕分辨率
     */
    public static String getScreenResolution(Context act) {
        String resolution;
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        // Width, then height in pixels, for example "1080x2340".
        resolution = dm.widthPixels + "x" + dm.heightPixels;
        return resolution;
    }
}
