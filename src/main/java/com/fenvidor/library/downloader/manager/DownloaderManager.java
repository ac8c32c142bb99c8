package com.fenvidor.library.downloader.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the downloads that may only run on Wi-Fi. When the network changes, the app pauses them all
 * (pauseAllWaitWiFiStatus) or lets them go on (resumeAllWaitWiFiStatus).
 */
public class DownloaderManager {

    /** A download that runs only on Wi-Fi. */
    public interface WifiOnlyTask {
        void pause();

        void resume();
    }

    private static final DownloaderManager manager = new DownloaderManager();

    /**
     * Guarded by this object's monitor.
     */
    private final List<WifiOnlyTask> wifiOnlyTasks = new ArrayList<>();
    private boolean waitingForWifi;

    public static DownloaderManager getManager() {
        return manager;
    }

    public synchronized void addWifiOnlyTask(WifiOnlyTask task) {
        // Null and already-added tasks are ignored.
        if (task != null && !wifiOnlyTasks.contains(task)) {
            wifiOnlyTasks.add(task);
            // A task added while Wi-Fi is awaited is paused at once, so it matches the others.
            if (waitingForWifi) {
                task.pause();
            }
        }
    }

    public void pauseAllWaitWiFiStatus() {
        // pause and resume run outside the lock, on a copy of the list.
        for (WifiOnlyTask task : snapshot(true)) {
            task.pause();
        }
    }

    public void resumeAllWaitWiFiStatus() {
        for (WifiOnlyTask task : snapshot(false)) {
            task.resume();
        }
    }

    /**
     * The flag is set and the copy taken together, so a task added meanwhile still gets the right
     * state.
     */
    private synchronized List<WifiOnlyTask> snapshot(boolean waiting) {
        waitingForWifi = waiting;
        return new ArrayList<>(wifiOnlyTasks);
    }
}
