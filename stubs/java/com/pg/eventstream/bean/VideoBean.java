/*
 * Stand-in for the maker's event-stream module (com.pg.eventstream), which is not available.
 * VideoBean is a video entry of the event list: a device video event or a local recording, with
 * its thumbnail.
 */
package com.pg.eventstream.bean;

import com.pg.camera.sdk.cmd.IoCtrl;

import java.util.Date;

public class VideoBean extends EventStreamBean {

    private IoCtrl.SAvEvent2 event;
    private String extra;
    private String thumbnailPath;
    private String videoPath;
    private boolean localVideo;
    private int modelType;

    public VideoBean(Date date) {
        super(date, "");
    }

    public IoCtrl.SAvEvent2 getEvent() {
        return event;
    }

    public void setEvent(IoCtrl.SAvEvent2 event) {
        this.event = event;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    @Override
    public String getDetail() {
        return videoPath;
    }
}
