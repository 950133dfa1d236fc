/*
 * Handles audio focus for a player through abstract hooks that a subclass implements to apply
 * volume and pause or resume. It requests and releases long-term focus on the music stream. A
 * ducking loss lowers the volume itself, while other losses and the gain are passed on. A volume
 * step from 0 to STEPS is shared between ducking, setVolumeStep and a fade-in loop on the main
 * thread. fadeInVolume raises the volume from the current step back to full.
 */
package com.ixratia.app.player.focus;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 播放器的音频焦点: 取得焦点才播放; 暂时失去焦点时暂停 (之后可恢复), 被压低音量时降低音量; 恢复时音量渐入
 */
public abstract class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Fade steps and the delay between them: a fade from 0 takes 10 steps × 50 ms, about 500 ms.
     */
    private static final int STEPS = 10;
    private static final long STEP_DELAY = 50;
    private static final float DUCK_VOLUME = 0.2f;

    private final AudioManager audioManager;
    /**
     * Bound to the main looper, so the fade always runs on the main thread whichever thread starts
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at full, so fadeInVolume does nothing until ducking or setVolumeStep lowers the step.
     */
    private int volumeStep = STEPS;

    /**
     * Each run raises the step by one and applies step/10, then reschedules itself until it
     * reaches 10. For example, from a ducked step of 2 it sets 0.3, 0.4, … 1.0 over eight runs,
     * about 400 ms.
     */
    private final Runnable fadeIn = new Runnable() {
        @Override
        public void run() {
            if (volumeStep < STEPS) {
                volumeStep++;
                setVolume(volumeStep / (float) STEPS);
                handler.postDelayed(this, STEP_DELAY);
            }
        }
    };

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public abstract void setVolume(float volume);

    /** 重新取得焦点 */
    public abstract void audioFocusGain();

    /** @param canResume 暂时失去 (来电、其他应用短暂播放), 之后可以继续播放 */
    public abstract void audioFocusLoss(boolean canResume);

    /** 渐入的起点: 0 到 10 */
    public void setVolumeStep(int step) {
        // Clamped to 0..10, so 15 becomes 10 and −3 becomes 0.
        volumeStep = Math.max(0, Math.min(STEPS, step));
    }

    /** 请求焦点; 得到时返回 true */
    public boolean enable() {
        // Asks for long-term focus on the music stream; any result other than granted returns
        // false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void fadeInVolume() {
        // Cancelling first keeps a single fade chain running; otherwise two chains would each add
        // a step per tick and finish twice as fast.
        handler.removeCallbacks(fadeIn);
        handler.post(fadeIn);
    }

    public void disable() {
        // Stops any fade before releasing focus. The volume stays at whatever step the fade had
        // reached.
        handler.removeCallbacks(fadeIn);
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Regaining focus does not fade in by itself; the subclass's audioFocusGain decides
            // what to do.
            case AudioManager.AUDIOFOCUS_GAIN:
                audioFocusGain();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking cancels any fade and sets the step to (int)(0.2 × 10) = 2. The volume is
                // set to 0.2, so a later fade-in starts from there.
                handler.removeCallbacks(fadeIn);
                volumeStep = (int) (DUCK_VOLUME * STEPS);
                setVolume(DUCK_VOLUME);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                audioFocusLoss(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                audioFocusLoss(false);
                break;
            // Other focus codes are ignored.
            default:
                break;
        }
    }
}
