/*
 * A guide video: the remote video and preview image (JSON video_url, image_url, video_step, as the
 * remote config sends them) or a local recording with its thumbnail, plus the step text shown
 * under it.
 */
package com.pg.smartlocker.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The three fields named for JSON are filled by Gson from the remote config; the rest are set in
 * code, for example a local recording's paths with localVideo true.
 */
public class VideoBean implements Serializable {

    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Has no setter, so a value only arrives through JSON parsing.
     */
    @SerializedName("video_step")
    private String videoStep;
    /**
     * Separate from videoStep and set only by code, never read from the JSON names above.
     */
    private String videoDesc;
    private String text;
    private String videoPath;
    private String thumbnailPath;
    private boolean localVideo;
    private int modelType;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoStep() {
        // Returns an empty string when the config left out video_step, so callers can display it
        // without a null check.
        return videoStep == null ? "" : videoStep;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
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
}
