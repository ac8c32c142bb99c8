package com.fenvidor.comic.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a report of each uncaught exception into the app's cache (crash/ folder), then hands the
 * exception on to the previous handler so the process still ends as usual. Settings' "clear
 * cache" removes the reports.
 */
public class CrashHandleManager implements Thread.UncaughtExceptionHandler {

    /**
     * Volatile so the double-checked lock never hands out a half-built instance.
     */
    private static volatile CrashHandleManager instance;

    private Thread.UncaughtExceptionHandler previousHandler;
    private File crashDir;

    public static CrashHandleManager getInstance() {
        if (instance == null) {
            synchronized (CrashHandleManager.class) {
                if (instance == null) {
                    instance = new CrashHandleManager();
                }
            }
        }
        return instance;
    }

    private CrashHandleManager() {
    }

    public void init(Context context) {
        crashDir = new File(context.getCacheDir(), "crash");
        // Installs only once. A second init leaves the chain as it is, so this handler never
        // becomes its own previous handler.
        if (previousHandler == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            saveReport(thread, throwable);
        } catch (Throwable ignored) {
            // a failing report must not hide the crash itself
        }
        // The previous handler still gets the exception, so the process ends as it would without
        // the report.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void saveReport(Thread thread, Throwable throwable) throws Exception {
        // Without a folder, or when none can be made, the report is skipped.
        if (crashDir == null || (!crashDir.exists() && !crashDir.mkdirs())) {
            return;
        }
        // Names files crash-yyyyMMdd-HHmmss.txt, and Locale.US keeps ASCII digits whatever the
        // device language. Two crashes in the same second write to one file, and the later one
        // replaces it.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        PrintWriter writer = new PrintWriter(new FileWriter(new File(crashDir, "crash-" + time + ".txt")));
        try {
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } finally {
            // Closed in finally, so the report is flushed even if printing throws.
            writer.close();
        }
    }

    /**
     * Deletes the saved crash reports.
     */
    public void clearCache() {
        if (crashDir == null) {
            return;
        }
        // listFiles returns null when the folder does not exist yet.
        File[] files = crashDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
