/*
 * Reports whether the device looks rooted, first by checking for a Superuser.apk file under
 * /system/app and then by trying to run "busybox df". execCommand launches the process, collects
 * its stdout lines, then closes the streams and destroys the process. It returns null only when
 * the process could not be started.
 */
package com.obtalor.baseutils.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class DeviceRootUtils {

    /**
     * 执行命令
     *
     * @param command 命令及参数
     * @return 输出行，命令无法执行时为 null
     */
    private static ArrayList<String> execCommand(String[] command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        // The writer is never written to; it wraps the process input only so that it gets closed
        // in the finally block.
        BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(
                process.getOutputStream()));

        BufferedReader bufReader = new BufferedReader(new InputStreamReader(
                process.getInputStream()));

        ArrayList<String> result = new ArrayList<String>();

        String line;
        try {
            // readLine blocks until the command ends its output; a read error keeps the lines
            // already collected.
            while ((line = bufReader.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufWriter);
            closeQuietly(bufReader);
            closeQuietly(process.getErrorStream());
            process.destroy();
        }
        return result;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * 判断设备有没有root
     *
     * @return true 表示root，false 表示没有root
     */
    public static boolean isDeviceRooted() {
        boolean hasSuperuserApk = false;
        try {
            hasSuperuserApk = new File("/system/app/Superuser.apk").exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasSuperuserApk) return true;
        boolean isroot = false;
        // The class lock serialises concurrent callers, so only one probe process runs at a time.
        synchronized (DeviceRootUtils.class) {
            try {
                // Any returned list, even an empty one, counts as root; null means exec threw, for
                // example when no busybox binary can be found.
                if (execCommand(new String[]{"busybox", "df"}) != null) {
                    isroot = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isroot;
    }
}
