package com.fenvidor.library.tracker.entity;

import android.os.Build;

import com.fenvidor.library.tracker.EventType;

/**
 * Device and network properties added to every event; the device fields are read once, the
 * network fields follow notifyNetworkChange.
 */
public class StableStatusModel extends BaseModel {
    /**
     * The $-prefixed names are sent as they stand, as JSON keys, so renaming one changes the data
     * sent.
     */
    public String $app_version = "";
    public String $country = "";
    public String $city = "";
    public String $province = "";
    public String $lib = "Android";
    public String $lib_version = "";
    /**
     * The Build values are read when each instance is made.
     */
    public String $manufacturer = Build.MANUFACTURER;
    public String $model = Build.MODEL;
    public String $os = "Android";
    public String $os_version = Build.VERSION.RELEASE;
    public int $screen_height = 0;
    public int $screen_width = 0;
    /**
     * Starts false and is not changed here.
     */
    public boolean $wifi = false;
    public String $browser = "";
    public String $browser_version = "";
    public String $carrier = "";
    public String $network_type = "";

    public StableStatusModel(EventType event) {
        super(event);
    }
}
