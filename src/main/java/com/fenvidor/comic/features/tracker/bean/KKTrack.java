package com.fenvidor.comic.features.tracker.bean;

/**
 * One row of the KKTrack table: tracking data kept on the device until it is uploaded. The
 * track key tells the kind of row ("content_item_imp", "comic_read_duration"); the meaning of the
 * generic columns c1..c6 depends on that kind.
 */
public class KKTrack {
    /**
     * transient keeps these out of Java serialization and out of JSON mappers that skip transient
     * fields.
     */
    public transient long id;
    public transient String trackKey;
    public transient boolean isSingle;
    public transient long createTime;

    /**
     * A subclass that overrides every accessor, as KKComicReadDuration does, leaves these fields
     * unused.
     */
    private transient String c1;
    private transient String c2;
    private transient String c3;
    private transient String c4;
    private transient String c5;
    private transient String c6;

    public String getC1() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getC2() {
        return c2;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public String getC3() {
        return c3;
    }

    public void setC3(String c3) {
        this.c3 = c3;
    }

    public String getC4() {
        return c4;
    }

    public void setC4(String c4) {
        this.c4 = c4;
    }

    public String getC5() {
        return c5;
    }

    public void setC5(String c5) {
        this.c5 = c5;
    }

    public String getC6() {
        return c6;
    }

    public void setC6(String c6) {
        this.c6 = c6;
    }

    /**
     * Never throws: null, "" and "12a" give 0, "-5" gives -5, and a value beyond the long range
     * gives 0.
     */
    static long toLong(String value) {
        if (value == null || value.length() == 0) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
