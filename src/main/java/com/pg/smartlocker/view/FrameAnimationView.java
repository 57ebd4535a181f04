/*
 * ImageView that plays a guide animation made of drawable frames: the frames are shown one after
 * another, each for the given number of milliseconds, looping until stopped. View animations
 * (startAnimation(Animation)) still work as on any view.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class FrameAnimationView extends AppCompatImageView {

    private int[] frames;
    private long frameDuration;
    private int index;
    private boolean playing;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing || frames == null || frames.length == 0) {
                return;
            }
            setImageResource(frames[index]);
            index = (index + 1) % frames.length;
            postDelayed(this, frameDuration);
        }
    };

    public FrameAnimationView(Context context) {
        super(context);
    }

    public FrameAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loops frames, each shown for durationMs; a running animation is replaced. */
    public void startFrameAnimation(int[] frames, long durationMs) {
        stopFrameAnimation();
        if (frames == null || frames.length == 0) {
            return;
        }
        this.frames = frames.clone();
        this.frameDuration = Math.max(1, durationMs);
        this.index = 0;
        this.playing = true;
        post(nextFrame);
    }

    /** Stops on the frame shown last. */
    public void stopFrameAnimation() {
        playing = false;
        removeCallbacks(nextFrame);
    }

    public boolean isFrameAnimationRunning() {
        return playing;
    }

    /** Same as startFrameAnimation (the name some screens use). */
    public void playFrames(int[] frames, long durationMs) {
        startFrameAnimation(frames, durationMs);
    }

    /** Same as stopFrameAnimation (the name some screens use). */
    public void stopFrames() {
        stopFrameAnimation();
    }

    /** Same as startFrameAnimation (the name some screens use). */
    public void startAnimation(int[] frames, long durationMs) {
        startFrameAnimation(frames, durationMs);
    }

    /** Same as stopFrameAnimation (the name some screens use). */
    public void stopAnimation() {
        stopFrameAnimation();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopFrameAnimation();
        super.onDetachedFromWindow();
    }
}
