/*
 * Records a privilege being granted, with its name, duration and the user's status. The fields are
 * private and written only through chained setters after create().
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class PrivilegeGetModel extends BaseModel {

    /**
     * 特权名称
     */
    private String PrivilegeName = "无";

    /**
     * 特权时长
     */
    private String PrivilegeDuration = "无";

    /**
     * 用户状态
     */
    private String UserStatus = "无";

    public static PrivilegeGetModel create() {
        // The inherited factory for EventType.PrivilegeGet must yield this class for the cast to
        // succeed.
        return (PrivilegeGetModel) create(EventType.PrivilegeGet);
    }

    public PrivilegeGetModel(EventType eventType) {
        super(eventType);
    }

    public PrivilegeGetModel privilegeName(String privilegeName) {
        PrivilegeName = privilegeName;
        return this;
    }

    /**
     * The duration is kept as free text with no parsing or unit check.
     */
    public PrivilegeGetModel privilegeDuration(String privilegeDuration) {
        PrivilegeDuration = privilegeDuration;
        return this;
    }

    public PrivilegeGetModel userStatus(String userStatus) {
        UserStatus = userStatus;
        return this;
    }
}
