package com.fenvidor.library.tracker.entity;

import android.os.SystemClock;

import com.fenvidor.library.tracker.EventType;

/**
 * The app was left, either sent to the background or closed; StayTime is the time in seconds
 * since it last came to the foreground.
 */
public class QuitAppModel extends BaseModel {
    /**
     * Shared by all instances; volatile so a value written on one thread is seen on another.
     */
    private static volatile long foregroundTime = 0;

    public String QuitAppWay = "无"; // 退出方式
    /**
     * Stays 0 when no foreground time was marked.
     */
    public long StayTime = 0; // 停留时长，秒

    public static QuitAppModel create() {
        return (QuitAppModel) create(EventType.QuitApp);
    }

    public QuitAppModel(EventType event) {
        super(event);
    }

    /**
     * Marks the moment the app came to the foreground.
     */
    public static void onInForeground() {
        foregroundTime = SystemClock.elapsedRealtime();
    }

    public void onInBackground() {
        QuitAppWay = "切到后台";
        trackStay();
    }

    public void onQuit() {
        QuitAppWay = "退出应用";
        trackStay();
    }

    private void trackStay() {
        if (foregroundTime > 0) {
            // elapsedRealtime is not moved by wall-clock changes. For example, 95,400 ms gives 95
            // s, because integer division truncates.
            StayTime = (SystemClock.elapsedRealtime() - foregroundTime) / 1000L;
            // Cleared so a second report without a new onInForeground leaves StayTime at 0.
            foregroundTime = 0;
        }
        track();
    }
}
