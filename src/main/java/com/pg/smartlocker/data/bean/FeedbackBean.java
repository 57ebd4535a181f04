/*
 * Carries one user feedback submission: text, device serial number and attached media previews,
 * plus a session id and state set later. createFeedbackBean fills the submitter's email from
 * LockerConfig and the current time as the date. Being Serializable, the bean can go through Java
 * serialization, which needs the preview list and its elements to be serializable too.
 */
package com.pg.smartlocker.data.bean;

import com.pg.smartlocker.data.config.LockerConfig;

import java.io.Serializable;
import java.util.List;

public class FeedbackBean implements Serializable {

    public static FeedbackBean createFeedbackBean(String content, String sn, List<FeedbackMediaPreview> feedbackMediaPreviewList) {
        FeedbackBean feedbackBean = new FeedbackBean();
        feedbackBean.userEmail = LockerConfig.getUserEmail();
        // The date is the current epoch milliseconds as a decimal string.
        feedbackBean.date = String.valueOf(System.currentTimeMillis());
        feedbackBean.content = content;
        feedbackBean.serialNumber = sn;
        // The list is stored as given rather than copied, so later changes to it show through;
        // sessionId and state stay null and 0 until set.
        feedbackBean.feedbackMediaPreviewList = feedbackMediaPreviewList;
        return feedbackBean;
    }

    private String userEmail;
    private String date;
    private String content;
    private List<FeedbackMediaPreview> feedbackMediaPreviewList;
    private String serialNumber;
    private String sessionId;
    private int state;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public List<FeedbackMediaPreview> getFeedbackMediaPreviewList() {
        return feedbackMediaPreviewList;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getState() {
        return state;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFeedbackMediaPreviewList(List<FeedbackMediaPreview> feedbackMediaPreviewList) {
        this.feedbackMediaPreviewList = feedbackMediaPreviewList;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
