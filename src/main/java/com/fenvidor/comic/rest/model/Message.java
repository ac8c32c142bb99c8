/*
 * Gson model of one notification message: title, description, optional image with its width and
 * height, notify time, sender, action target, source number and extra parameters, each mapped from
 * a JSON key. Fields without SerializedName (id, description, title, nickname, SendUser.id) take
 * the key of their own name. Unlike the comment models, it is not Parcelable.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

public class Message {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * message_image and its width and height are separate fields; nothing here checks that they
     * are set together, and an absent size stays at 0.
     */
    @SerializedName("message_image")
    private String messageImage;

    public String getMessageImage() {
        return messageImage;
    }

    public void setMessageImage(String messageImage) {
        this.messageImage = messageImage;
    }

    @SerializedName("message_image_width")
    private int messageImageWidth;

    public int getMessageImageWidth() {
        return messageImageWidth;
    }

    public void setMessageImageWidth(int messageImageWidth) {
        this.messageImageWidth = messageImageWidth;
    }

    @SerializedName("message_image_height")
    private int messageImageHeight;

    public int getMessageImageHeight() {
        return messageImageHeight;
    }

    public void setMessageImageHeight(int messageImageHeight) {
        this.messageImageHeight = messageImageHeight;
    }

    /**
     * Raw long from notify_at; no unit or conversion is applied here.
     */
    @SerializedName("notify_at")
    private long notifyAt;

    public long getNotifyAt() {
        return notifyAt;
    }

    public void setNotifyAt(long notifyAt) {
        this.notifyAt = notifyAt;
    }

    @SerializedName("send_user")
    private SendUser sendUser;

    public SendUser getSendUser() {
        return sendUser;
    }

    public void setSendUser(SendUser sendUser) {
        this.sendUser = sendUser;
    }

    /**
     * Reuses the Banner model for the action_target key, so the target is decoded into Banner's
     * fields.
     */
    @SerializedName("action_target")
    private Banner actionTarget;

    public Banner getActionTarget() {
        return actionTarget;
    }

    public void setActionTarget(Banner actionTarget) {
        this.actionTarget = actionTarget;
    }

    /**
     * Raw int from message_source, stored without interpretation.
     */
    @SerializedName("message_source")
    private int messageSource;

    @SerializedName("message_define_param")
    private MessageParam messageParam;

    /**
     * Non-static inner class for the send_user key: id and nickname are matched by name and
     * avatarUrl by avatar_url.
     */
    class SendUser {
        long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        @SerializedName("avatar_url")
        private String avatarUrl;
        private String nickname;
    }

    /**
     * Returns an empty string only when send_user was missing; a present sender with no nickname
     * still yields null.
     */
    public String getSendUserNickname() {
        return sendUser == null ? "" : sendUser.getNickname();
    }

    /**
     * Same fallback as the nickname: empty string for a missing sender, the raw avatarUrl
     * otherwise, null included.
     */
    public String getSendUserAvatar() {
        return sendUser == null ? "" : sendUser.getAvatarUrl();
    }

    public int getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(int messageSource) {
        this.messageSource = messageSource;
    }

    public MessageParam getMessageParam() {
        return messageParam;
    }

    public void setMessageParam(MessageParam messageParam) {
        this.messageParam = messageParam;
    }
}
