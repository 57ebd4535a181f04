/*
 * Stand-in for the maker's push module (com.pingenie.push), which is not available: one push
 * notification as the push channel broadcasts it inside the app (received by
 * com.pg.smartlocker.service.PushNotificationReceiver).
 */
package com.pingenie.push.bean;

import java.io.Serializable;

public class PushNotificationInfo implements Serializable {

    private String messageId;
    private String title;
    private String content;
    private String body;
    private String payload;
    private String pushTimestamp;
    private String pushId;
    private String requestId;
    private String ag;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAg(String ag) {
        this.ag = ag;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBody() {
        return body;
    }

    public String getPayload() {
        return payload;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public String getPushId() {
        return pushId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAg() {
        return ag;
    }
}
