/*
 * Runs audio playback inside an Android service. Bound clients (through ServiceBinder),
 * notification buttons, the media session and plain broadcasts all call the service's synchronized
 * public methods, which delegate to PlayerController; that class wraps an ExoPlayer with a single
 * audio renderer. Player events flow back through PlayerController, which notifies the registered
 * remote callbacks and posts messages to ServiceHandler on a dedicated HandlerThread. That handler
 * reacts to audio focus, ramps the volume, stops at the end of the list, handles errors and
 * refreshes the notification. An elapsed-realtime alarm sends ACTION_SHUTDOWN back to the service,
 * which then stops only if nothing is playing, no transient-focus pause or end-of-list stop is
 * pending, and no client is bound.
 */
package com.ixratia.app.player;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.app.utils.ImageLoader;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Audio Player Service
 */
@NBSInstrumented
public class KRAudioService extends Service {

    private static final String TAG = "KRAudioService";
    private static final boolean DEBUG = false;

    /**
     * 发送错误信息时拼接到intent中的Extra名字
     */
    public static final String EXTRA_ERROR_MESSAGE = "audio_service_error_extra";

    /**
     * 发生播放错误时，发送广播
     */
    public static final String ACTION_ERROR = "com.ixratia.app.error";
    /**
     * 播放，暂停
     */
    public static final String ACTION_PLAY_PAUSE = "com.ixratia.app.playpause";
    /**
     * 前一个音频
     */
    public static final String ACTION_PREVIOUS = "com.ixratia.app.previous";
    /**
     * 下一个音频
     */
    public static final String ACTION_NEXT = "com.ixratia.app.next";
    /**
     * 停止服务
     */
    private static final String ACTION_SHUTDOWN = "com.ixratia.app.shutdown";

    /**
     * 无播放过后，停止服务
     */
    private static final int AUTO_STOP_DELAY_MS = 12 * 60 * 1000;

    /**
     * 更新通知
     */
    private static final int MSG_PREPARE_AUDIO = -1;
    /**
     * 刷新播放状态
     */
    private static final int MSG_REFRESH_STATE = -2;

    /**
     * 播放，焦点变化逻辑
     */
    private static final int MSG_FOCUS_CHANGE = 0;
    /**
     * 逐步降低音量
     */
    private static final int MSG_FADE_IN = 1;
    /**
     * 逐步恢复音量
     */
    private static final int MSG_FADE_OUT = 2;

    /**
     * 列表播放结束后，回到开头并暂停
     */
    private static final int MSG_STOP_AT_END = 10;
    /**
     * Posted by PlayerController.onPlayerError with the user-facing message as obj; the handler
     * pauses through error() and then broadcasts ACTION_ERROR with that text.
     */
    private static final int MSG_ERROR = 100;

    /**
     * 无通知
     */
    private static final int STATE_NONE = 0;
    /**
     * 正在播放，前台通知
     */
    private static final int STATE_FOREGROUND = 1;
    /**
     * 暂停不久，保留通知
     */
    private static final int STATE_BACKGROUND = 2;
    /**
     * 通知
     */
    private static final int NOTIFICATION_ID = 2000001;

    /**
     * 是否有客户端绑定了该服务
     */
    private boolean inBound = false;
    /**
     * 最后一次启动的ID
     */
    private int lastStartId = -1;

    /**
     * The binder keeps only a weak reference to the service, so a client still holding the binder
     * after destruction gets -1, null or false back instead of reaching a dead service.
     */
    private final IBinder binder = new ServiceBinder(this);

    /**
     * Set in onCreate and nulled in onDestroy; every public method checks it under the service
     * lock, so calls arriving after destruction do nothing.
     */
    private PlayerController player;
    /**
     * Runs on playerThread. The renderer also receives it as its event handler, so focus changes,
     * volume ramps, cover updates and errors are all handled on that one thread.
     */
    private ServiceHandler handler;
    private AudioManager audioManager;
    private MediaSessionCompat mediaSession;
    private NotificationManager notificationManager;
    /**
     * Quit in onDestroy, after pending handler messages have been removed.
     */
    private HandlerThread playerThread;

    private AlarmManager alarmManager;
    /**
     * Targets this service with ACTION_SHUTDOWN; both scheduleShutdown and cancelShutdown use this
     * same PendingIntent, so each new alarm replaces the previous one.
     */
    private PendingIntent shutdownIntent;

    /**
     * The service's own play flag. It is set only in play() and cleared by pause, reset and error;
     * isPlaying reads this flag, not the ExoPlayer state.
     */
    private boolean playing;
    /**
     * Lets cancelShutdown skip AlarmManager.cancel when no alarm is armed; it is cleared when the
     * alarm's ACTION_SHUTDOWN arrives.
     */
    private boolean shutdownScheduled;

    /**
     * One of STATE_NONE, STATE_FOREGROUND or STATE_BACKGROUND; updateNotification reads it when a
     * cover load finishes to decide how, or whether, to post.
     */
    private int foregroundState = STATE_NONE;
    /**
     * True only when a playing track was paused by AUDIOFOCUS_LOSS_TRANSIENT. It keeps the service
     * from stopping and makes a later focus gain resume playback; every user-initiated pause
     * clears it.
     */
    private boolean pausedByFocusLoss = false;
    /**
     * Wall-clock time of the last pause, compared against AUTO_STOP_DELAY_MS in isRecentlyPaused.
     */
    private long pausedAt;
    /**
     * 0 means unset. The first notification build fixes it, so later updates keep the same
     * timestamp; it returns to 0 whenever the notification is cancelled.
     */
    private long notificationWhen;

    /**
     * Forwards audio focus changes to the handler
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Hands the focus code over as arg1, so focus handling runs on the player thread
            // together with the volume ramp it controls.
            handler.obtainMessage(MSG_FOCUS_CHANGE, focusChange, 0).sendToTarget();
        }
    };

    /**
     * Static so that ServiceBinder and PlayerController can reach it without a service instance;
     * it is created in onCreate and killed in onDestroy.
     */
    private static RemoteCallbackList<AudioPlaybackCallback> callbacks;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binding cancels any pending idle-shutdown alarm; onUnbind decides later whether to
        // arm it again.
        cancelShutdown();

        inBound = true;
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Routes hardware media buttons to the library MediaButtonReceiver; play() registers it
        // again each time focus is granted.
        audioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(),
                MediaButtonReceiver.class.getName()));
        // The media session is only created on Lollipop and above, and every later use of
        // mediaSession is behind the same check.
        if (AppVersionUtils.isLollipop()) {
            setupMediaSession();
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Player runs on its own thread
        playerThread = new HandlerThread("KRAudioPlayerHandler", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper(), which the handler below needs.
        playerThread.start();

        handler = new ServiceHandler(playerThread.getLooper(), this);
        // The controller receives the handler so that its renderer events and its refresh,
        // stop-at-end and error messages all land on the player thread.
        player = new PlayerController(this, handler);

        // Listen for notification actions
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY_PAUSE);
        filter.addAction(ACTION_PREVIOUS);
        filter.addAction(ACTION_NEXT);
        // Catches plain broadcasts with these actions. The notification buttons instead use
        // createActionIntent, which delivers them to onStartCommand.
        registerReceiver(actionReceiver, filter);

        // Alarm that shuts the service down when idle
        Intent shutdownIntent = new Intent(this, KRAudioService.class);
        shutdownIntent.setAction(ACTION_SHUTDOWN);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0 and flags 0; the intent's action keeps this PendingIntent distinct from
        // the notification button intents that target the same service.
        this.shutdownIntent = PendingIntent.getService(this, 0, shutdownIntent, 0);
        // Armed at creation, so a service that is started but never used still stops after twelve
        // minutes.
        scheduleShutdown();

        // remote process callback
        callbacks = new RemoteCallbackList<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf(lastStartId) only stops the service if no newer start request has arrived since
        // this one.
        lastStartId = startId;
        if (intent != null) {
            String action = intent.getAction();
            // The idle alarm fired. The flag is cleared because that alarm is spent, and
            // stopIfIdle still refuses to stop while playing or while a focus or end-of-list pause
            // is pending.
            if (ACTION_SHUTDOWN.equals(action)) {
                shutdownScheduled = false;
                stopIfIdle();
                // Not sticky: if the process is killed, the system does not restart the service
                // with a null intent.
                return START_NOT_STICKY;
            }
            handleAction(intent);
        }

        // Every start command pushes the idle alarm out by another AUTO_STOP_DELAY_MS, replacing
        // the earlier alarm.
        scheduleShutdown();
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        inBound = false;
        // Leaves the service alone while it is playing or waiting to resume after a transient
        // focus loss.
        if (!playing && !pausedByFocusLoss) {
            // With no next item and no pending end-of-list stop there is nothing left to play, so
            // the service stops at once; otherwise the alarm gives it twelve minutes.
            if (!enableNext() && !handler.hasMessages(MSG_STOP_AT_END)) {
                // No active playlist, OK to stop the service right now
                stopSelf(lastStartId);
            } else {
                scheduleShutdown();
            }
        }
        // Returning true makes the system call onRebind rather than onBind when a client binds
        // again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        // Same as onBind: rebinding cancels the idle alarm and marks the service as bound.
        cancelShutdown();
        inBound = true;
    }

    @Override
    public void onDestroy() {
        // The player is released and nulled before the handler is cleared, so any synchronized
        // method that still runs sees null and returns.
        player.release();
        player = null;
        // Drops queued fades, cover updates and errors so that none of them touches the released
        // player.
        handler.removeCallbacksAndMessages(null);
        quitPlayerThread();

        audioManager.abandonAudioFocus(focusChangeListener);
        if (AppVersionUtils.isLollipop()) {
            mediaSession.release();
        }

        // Undoes the registerReceiver and the alarm set up in onCreate; leaving either in place
        // would outlive the service.
        unregisterReceiver(actionReceiver);
        alarmManager.cancel(shutdownIntent);

        // unregister all callbacks
        callbacks.kill();

        super.onDestroy();
    }


    /**
     * Dynamically registered in onCreate for the three notification actions and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleAction(intent);
        }
    };

    /**
     * Builds an explicit service intent, so a button click reaches onStartCommand and then
     * handleAction. All three buttons share request code 0, but their different actions keep the
     * PendingIntents separate.
     */
    private PendingIntent createActionIntent(String action) {
        ComponentName serviceComponent = new ComponentName(this, KRAudioService.class);
        Intent intent = new Intent(action);
        intent.setComponent(serviceComponent);
        return PendingIntent.getService(this, 0, intent, 0);
    }

    private void handleAction(Intent intent) {
        String action = intent.getAction();
        // Toggles on the service's playing flag. An explicit pause clears pausedByFocusLoss, so a
        // later focus gain does not restart audio the user stopped.
        if (ACTION_PLAY_PAUSE.equals(action)) {
            if (isPlaying()) {
                pause();
                pausedByFocusLoss = false;
            } else {
                play();
            }
        } else if (ACTION_PREVIOUS.equals(action)) {
            previous();
        } else if (ACTION_NEXT.equals(action)) {
            next();
        }
    }

    /**
     * Maps a STATE_ value to a readable label; unknown values give an empty string.
     */
    private String foregroundStateName(int state) {
        switch (state) {
            case STATE_NONE:
                return "None";
            case STATE_FOREGROUND:
                return "Foreground";
            case STATE_BACKGROUND:
                return "Background";
            default:
                return "";
        }
    }

    /**
     * Runs on the player thread after a cover load. In STATE_NONE it posts nothing, so a cover
     * that arrives after playback went idle does not bring the notification back.
     */
    private void updateNotification(AudioNotificationData data) {
        // Calling startForeground again with the same id replaces the notification shown for the
        // foreground service.
        if (foregroundState == STATE_FOREGROUND) {
            // Keep the service in the foreground
            startForeground(NOTIFICATION_ID, buildNotification(data));
        } else if (foregroundState == STATE_BACKGROUND) {
            // Update the notification externally when the service is paused
            notificationManager.notify(NOTIFICATION_ID, buildNotification(data));
        }
    }

    /**
     * Builds the custom-view notification from the current play flag and the playlist position.
     * The play/pause icon and the enabled state of previous/next are read at build time, so every
     * state change needs a rebuild.
     */
    private Notification buildNotification(AudioNotificationData data) {
        int playPauseNotificationIcon = isPlaying() ? R.drawable.ic_notify_kr_audio_pause : R.drawable.ic_notify_kr_audio_play;
        Intent gotoPlayer = KRAudioActivity.gIntent(this, KRAudioActivity.class);
        // -1 when the player has not prepared anything yet, as returned by getAudioId.
        gotoPlayer.putExtra("extra_audio_id", getAudioId());
        gotoPlayer.putExtra("extra_notification", true);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so the activity
        // always receives the newest audio id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, gotoPlayer, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap coverBitmap = data.getCoverBitmap();

        // Set only once per visible notification, so updates do not reorder it by time.
        if (notificationWhen == 0) {
            notificationWhen = System.currentTimeMillis();
        }
        RemoteViews audioNotifyView = new RemoteViews(getPackageName(), R.layout.view_notify_audio_play);
        audioNotifyView.setOnClickPendingIntent(R.id.previous, createActionIntent(ACTION_PREVIOUS));
        audioNotifyView.setOnClickPendingIntent(R.id.playpause, createActionIntent(ACTION_PLAY_PAUSE));
        audioNotifyView.setOnClickPendingIntent(R.id.next, createActionIntent(ACTION_NEXT));
        audioNotifyView.setTextViewText(R.id.title, data.getAudio().getTitle());
        audioNotifyView.setImageViewBitmap(R.id.icon, coverBitmap);
        audioNotifyView.setImageViewResource(R.id.playpause, playPauseNotificationIcon);
        // RemoteViews calls setEnabled on the button views; at the first or last item the matching
        // button is disabled.
        audioNotifyView.setBoolean(R.id.previous, "setEnabled", enablePrevious());
        audioNotifyView.setBoolean(R.id.next, "setEnabled", enableNext());

        int smallIcon = AppVersionUtils.isLollipop() ? R.drawable.ic_notification_small_l :
                R.drawable.ic_notification_small;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setWhen(notificationWhen)
                .setCustomContentView(audioNotifyView);
        // On JELLY_BEAN_MR1 and above the timestamp is hidden, while when is still passed in for
        // ordering.
        if (AppVersionUtils.isJellyBeanMR1()) {
            builder.setShowWhen(false);
        }
        return builder.build();
    }

    /**
     * Maps media session transport controls onto the same service methods the notification and the
     * binder use.
     */
    private void setupMediaSession() {
        mediaSession = new MediaSessionCompat(this, "newsreader");
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPause() {
                // A pause from the session counts as a user pause, so a focus gain will not resume
                // it.
                pause();
                pausedByFocusLoss = false;
            }

            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onSeekTo(long pos) {
                seekTo(pos);
            }

            @Override
            public void onSkipToNext() {
                next();
            }

            @Override
            public void onSkipToPrevious() {
                previous();
            }

            @Override
            public void onStop() {
                // Stop means pause, rewind the current item to 0 and then give up focus and the
                // notification if nothing else keeps the service busy.
                pause();
                pausedByFocusLoss = false;
                seekToStart();
                stopIfIdle();
            }
        });

        // Declares that the session handles transport controls; the support library applies this
        // flag on older platforms.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    }

    /**
     * Sent to any receiver listening for ACTION_ERROR, with the message under EXTRA_ERROR_MESSAGE.
     */
    private void broadcastError(String errorMsg) {
        Intent errorIntent = new Intent(ACTION_ERROR);
        errorIntent.putExtra(EXTRA_ERROR_MESSAGE, errorMsg);
        sendBroadcast(errorIntent);
    }

    /**
     * ELAPSED_REALTIME_WAKEUP counts from boot, so wall-clock changes do not move the alarm, and
     * it wakes the device. Example: called at elapsedRealtime 1,000,000 ms, it fires at 1,720,000
     * ms.
     */
    private void scheduleShutdown() {
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + (AUTO_STOP_DELAY_MS), shutdownIntent);
        shutdownScheduled = true;
    }

    /**
     * Only calls the AlarmManager when this service itself armed an alarm.
     */
    private void cancelShutdown() {
        if (shutdownScheduled) {
            alarmManager.cancel(shutdownIntent);
            shutdownScheduled = false;
        }
    }

    /**
     * Idle means not playing, not waiting to resume after a transient focus loss, and no queued
     * end-of-list stop. Only then are the notification, audio focus and media session released.
     */
    private void stopIfIdle() {
        if (!isPlaying() && !pausedByFocusLoss && !handler.hasMessages(MSG_STOP_AT_END)) {
            stopForegroundNotification();
            audioManager.abandonAudioFocus(focusChangeListener);
            if (AppVersionUtils.isLollipop()) {
                mediaSession.setActive(false);
            }
            // While a client is bound the service keeps running; onUnbind decides about stopping
            // it later.
            if (!inBound) {
                stopSelf(lastStartId);
            }
        }
    }

    /**
     * quitSafely, available from API 18, lets messages that are already due finish; older devices
     * fall back to quit, which drops them.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void quitPlayerThread() {
        if (AppVersionUtils.isJellyBeanMR2()) {
            playerThread.quitSafely();
        } else {
            playerThread.quit();
        }
    }

    /**
     * Picks the notification mode: FOREGROUND while playing, BACKGROUND within twelve minutes of a
     * pause, NONE otherwise. It removes the old presentation on a mode change and then rebuilds
     * the notification asynchronously with cover art.
     */
    private void updateForegroundState() {
        int newState;
        if (isPlaying()) {
            newState = STATE_FOREGROUND;
        } else if (isRecentlyPaused()) {
            newState = STATE_BACKGROUND;
        } else {
            newState = STATE_NONE;
        }
        // Leaving FOREGROUND: on Lollipop and above the notification is kept when moving to
        // BACKGROUND; on older versions it is always removed and reappears once the cover load
        // posts an update.
        if (foregroundState != newState) {
            if (foregroundState == STATE_FOREGROUND) {
                if (AppVersionUtils.isLollipop()) {
                    stopForeground(newState == STATE_NONE);
                } else {
                    stopForeground(true);
                }
            } else if (newState == STATE_NONE) {
                // BACKGROUND to NONE: the notification was posted through NotificationManager, so
                // it has to be cancelled there.
                notificationManager.cancel(NOTIFICATION_ID);
                notificationWhen = 0;
            }
        }
        // Drops an update that is queued but not yet handled, then loads the cover on a new plain
        // thread. A load already running can still post after this one.
        if (player != null && newState != STATE_NONE) {
            final Audio currentAudio = player.getCurrentAudio();
            if (currentAudio != null) {
                // Update the notification async (fetch album art)
                handler.removeMessages(MSG_PREPARE_AUDIO);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadNotificationCover(currentAudio);
                    }
                }).start();
            }
        }
        // Stored after the loader thread starts; updateNotification reads the value that holds
        // when its message is handled.
        foregroundState = newState;
    }

    /**
     * Always true while playing. When paused, it is true only if less than 720,000 ms have passed
     * since pausedAt; for example, a pause five minutes ago gives 300,000 ms, so the state is
     * BACKGROUND. If pausedAt was never set, the gap is huge and the result is false.
     */
    private boolean isRecentlyPaused() {
        boolean isPausedTooLong = !isPlaying() && (System.currentTimeMillis() - pausedAt) >= AUTO_STOP_DELAY_MS;
        return !isPausedTooLong;
    }

    /**
     * Removes the notification whatever the current mode and forces STATE_NONE, so the next
     * updateForegroundState starts from scratch.
     */
    private void stopForegroundNotification() {
        stopForeground(true);
        notificationManager.cancel(NOTIFICATION_ID);
        notificationWhen = 0;
        foregroundState = STATE_NONE;
    }

    /**
     * Runs on a worker thread, so the image fetch never blocks the player thread.
     */
    final void loadNotificationCover(Audio audio) {
        Bitmap bitmap = null;
        try {
            // Any exception from the loader is swallowed and handled like a missing image.
            bitmap = ImageLoader.instance().getAudioNotificationLargeIcon(getApplicationContext(), audio.getCover());
        } catch (Exception ignored) {
        }
        // Falls back to the bundled default picture, so the notification always has an icon.
        if (bitmap == null) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.pic_audio_default);
        }
        // Hands the audio and its bitmap to the player thread, where the notification is actually
        // built.
        handler.obtainMessage(MSG_PREPARE_AUDIO, new AudioNotificationData(audio, bitmap))
                .sendToTarget();
    }

    /**
     * Appends to the end of the current list; the current item and index stay as they are.
     */
    public void addAudioList(List<Audio> additionalAudios) {
        synchronized (this) {
            if (player != null) {
                player.appendAudioList(additionalAudios);
            }
        }
    }

    /**
     * Empties the list and forgets the current item; the ExoPlayer itself is not stopped here.
     */
    public void clearAudioList() {
        synchronized (this) {
            if (player != null) {
                player.clearList();
            }
        }
    }

    /**
     * Used by the notification, by onUnbind and next(), and through the binder to enable the next
     * button.
     */
    public boolean enableNext() {
        synchronized (this) {
            return player != null && player.hasNext();
        }
    }

    public boolean enablePrevious() {
        synchronized (this) {
            return player != null && player.hasPrevious();
        }
    }

    /**
     * Reached from MSG_ERROR. It marks the service as not playing and pauses while flagging
     * pendingPlay, so the next play re-prepares the source at the saved position. It also arms the
     * idle alarm and removes the notification.
     */
    public void error() {
        synchronized (this) {
            if (player != null) {
                playing = false;
                // pauseAndTrack saves the position before setting pendingPlay, which
                // resumePlayback uses to rebuild the media source.
                player.pauseAndTrack();
                scheduleShutdown();
                stopForegroundNotification();
            }
        }
    }

    /**
     * Skips 15 seconds, capped at the duration; it is ignored until a source has been prepared.
     */
    public void fastForward() {
        synchronized (this) {
            if (player != null && player.isPrepared()) {
                player.fastForward();
            }
        }
    }

    /**
     * -1 until the first source has been prepared; after that, the current item's id, or -1 once
     * the list was cleared.
     */
    public long getAudioId() {
        synchronized (this) {
            return player != null && player.isPrepared() ? player.getAudioId() : -1;
        }
    }

    /**
     * Returns the controller's live list rather than a copy; it is null until something has been
     * prepared.
     */
    public List<Audio> getAudioList() {
        synchronized (this) {
            return player != null && player.isPrepared() ? player.getAudioList() : null;
        }
    }

    public long getBufferedPosition() {
        synchronized (this) {
            return player != null && player.isPrepared() ? player.getBufferedPosition() : -1;
        }
    }

    public Audio getCurrentAudio() {
        synchronized (this) {
            return player != null && player.isPrepared() ? player.getCurrentAudio() : null;
        }
    }

    public long getDuration() {
        synchronized (this) {
            return player != null && player.isPrepared() ? player.getDuration() : -1;
        }
    }

    public long getPosition() {
        synchronized (this) {
            return player != null && player.isPrepared() ? player.getPosition() : -1;
        }
    }

    /**
     * Reads the flag without the lock; a value set in play() or pause() on another thread may be
     * seen slightly late.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Moving to the next item also starts it through startAudio, which calls play(). The idle
     * alarm is armed only if the result is still paused and at the end of the list.
     */
    public void next() {
        synchronized (this) {
            if (player != null && player.isPrepared()) {
                player.next();
                // enableNext re-enters the service lock; Java monitors are reentrant, so this does
                // not block.
                if (!isPlaying() && !enableNext()) {
                    scheduleShutdown();
                }
            }
        }
    }

    /**
     * Plays the first item in the current list whose id matches. An unknown id is ignored, and the
     * same id only resumes playback if it was paused.
     */
    private void openAudioById(long audioId) {
        synchronized (this) {
            if (player != null) {
                player.playAudioById(audioId);
            }
        }
    }

    public void openAudioList(List<Audio> additionalAudios, int position) {
        synchronized (this) {
            if (player != null) {
                player.openAudioList(additionalAudios, position);
            }
        }
    }

    /**
     * autoPlay false prepares the chosen item without starting it; the two-argument form always
     * plays.
     */
    public void openAudioList(List<Audio> additionalAudios, int position, boolean autoPlay) {
        synchronized (this) {
            if (player != null) {
                player.openAudioListAt(additionalAudios, position, autoPlay);
            }
        }
    }

    /**
     * Stops any upward volume ramp, pauses and saves the position, arms the idle alarm and
     * switches the notification toward BACKGROUND. It does nothing before the first prepare.
     */
    public void pause() {
        synchronized (this) {
            if (player != null && player.isPrepared()) {
                // Without removing it, a pending MSG_FADE_OUT step would keep raising the volume
                // after the pause.
                handler.removeMessages(MSG_FADE_OUT);
                playing = false;
                player.pausePlayback();
                scheduleShutdown();
                // Must be set before updateForegroundState, which uses it through isRecentlyPaused
                // to choose BACKGROUND.
                pausedAt = System.currentTimeMillis();
                updateForegroundState();
            }
        }
    }

    /**
     * Focus is requested outside the lock. If it is denied, nothing changes at all: no flag, no
     * playback, no notification.
     */
    public void play() {
        int result = audioManager.requestAudioFocus(
                focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // Registered again on each grant so hardware buttons return to this app after another
            // app took them.
            audioManager.registerMediaButtonEventReceiver(new ComponentName(
                    getPackageName(), MediaButtonReceiver.class.getName()));
            if (AppVersionUtils.isLollipop()) {
                mediaSession.setActive(true);
            }
            // The player is only resumed once a source exists; otherwise the focus stays held but
            // playing remains false.
            synchronized (this) {
                if (player != null && player.isPrepared()) {
                    playing = true;
                    player.resumePlayback();
                    handler.removeMessages(MSG_FADE_IN);
                    // Starts the volume ramp up from the handler's current level, 0.01 every 10
                    // ms. Starting from 0.0 (after a transient focus loss) this takes about 100
                    // steps, roughly one second.
                    handler.sendEmptyMessage(MSG_FADE_OUT);
                    updateForegroundState();
                    cancelShutdown();
                }
            }
        }
    }

    /**
     * Returns the ExoPlayer STATE_ constant, or -1 once the player is released; it does not
     * require a prepared source.
     */
    public int playbackState() {
        synchronized (this) {
            return player != null ? player.getPlaybackState() : -1;
        }
    }

    /**
     * Mirrors next(): the alarm is armed only if still paused and there is no earlier item.
     */
    public void previous() {
        synchronized (this) {
            if (player != null && player.isPrepared()) {
                player.skipToPrevious();
                if (!isPlaying() && !enablePrevious()) {
                    scheduleShutdown();
                }
            }
        }
    }

    /**
     * Re-sends the current item to all registered callbacks, for example after a client
     * reconnects.
     */
    public void recoveryAudioInfo() {
        synchronized (this) {
            if (player != null) {
                player.refreshAudioInfo();
            }
        }
    }

    /**
     * @param forceStop clear the list and cancel the notification
     */
    public void reset(boolean forceStop) {
        // pausedAt is updated only when audio was actually playing, so an earlier pause keeps its
        // time.
        synchronized (this) {
            if (player != null) {
                if (playing) {
                    pausedAt = System.currentTimeMillis();
                }
                handler.removeMessages(MSG_FADE_OUT);
                playing = false;
                player.pausePlayback();
                // A forced stop clears the list and removes the notification without arming the
                // alarm. A normal reset arms the alarm and drops the notification to BACKGROUND or
                // NONE.
                if (forceStop) {
                    player.clearList();
                    // reset audio cancel notification
                    stopForegroundNotification();
                } else {
                    scheduleShutdown();
                    updateForegroundState();
                }
            }
        }
    }

    public void rewind() {
        synchronized (this) {
            if (player != null && player.isPrepared()) {
                player.rewind();
            }
        }
    }

    /**
     * Returns the requested position as passed, not clamped, or -1 when there is no player or
     * nothing has been prepared.
     */
    public long seekTo(long position) {
        synchronized (this) {
            if (player == null) {
                return -1;
            }
            if (player.isPrepared()) {
                return player.seekTo(position);
            }
            return -1;
        }
    }

    public void seekToStart() {
        synchronized (this) {
            if (player != null && player.isPrepared()) {
                player.seekToStart();
            }
        }
    }

    /**
     * Volume is the renderer gain from 0.0 to 1.0 and is separate from the system stream volume.
     */
    public void setVolume(float volume) {
        synchronized (this) {
            if (player != null && player.isPrepared()) {
                player.setPlayerVolume(volume);
            }
        }
    }

    /**
     * Holds the service weakly, so queued messages do not keep a destroyed service alive; they are
     * skipped once it is collected.
     */
    private static final class ServiceHandler extends Handler {
        private final WeakReference<KRAudioService> serviceRef;
        /**
         * Current ramp level shared by the focus and fade messages; only this handler's thread
         * changes it.
         */
        private float volume = 1.0f;

        ServiceHandler(Looper looper, KRAudioService service) {
            super(looper);
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            KRAudioService service = serviceRef.get();
            if (service != null) {
                // Locks the handler, not the service; the service methods called below take the
                // service lock themselves.
                synchronized (this) {
                    switch (msg.what) {
                        case MSG_FOCUS_CHANGE:
                            switch (msg.arg1) {
                                // Ducking: cancels any upward ramp and lowers the volume step by
                                // step to 0.2 instead of pausing.
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                    removeMessages(MSG_FADE_OUT);
                                    sendEmptyMessage(MSG_FADE_IN);
                                    break;
                                case AudioManager.AUDIOFOCUS_LOSS:
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                    // The flag is set only if audio was playing: true for a
                                    // transient loss, false for a permanent one, so only a
                                    // transient loss resumes on gain.
                                    if (service.isPlaying()) {
                                        service.pausedByFocusLoss = msg.arg1 == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                                    }
                                    service.pause();
                                    break;
                                // Gain after a transient pause restarts from silence: volume 0,
                                // then play() ramps it back up. Any other gain, such as after
                                // ducking, only ramps up from the current level.
                                case AudioManager.AUDIOFOCUS_GAIN:
                                    if (!service.isPlaying() && service.pausedByFocusLoss) {
                                        service.pausedByFocusLoss = false;
                                        volume = 0.0f;
                                        service.setVolume(volume);
                                        service.play();
                                    } else {
                                        removeMessages(MSG_FADE_IN);
                                        sendEmptyMessage(MSG_FADE_OUT);
                                    }
                                    break;
                            }
                            break;
                        // Lowers the volume by 0.05 every 10 ms and clamps it at 0.2. From 1.0 it
                        // takes about 16 steps, roughly 160 ms.
                        case MSG_FADE_IN:
                            volume -= .05f;
                            if (volume > .2f) {
                                sendEmptyMessageDelayed(MSG_FADE_IN, 10);
                            } else {
                                volume = .2f;
                            }
                            service.setVolume(volume);
                            break;
                        // Raises the volume by 0.01 every 10 ms and clamps it at 1.0. From the
                        // ducked 0.2 it takes about 80 steps, roughly 800 ms.
                        case MSG_FADE_OUT:
                            volume += .01f;
                            if (volume < 1.0f) {
                                sendEmptyMessageDelayed(MSG_FADE_OUT, 10);
                            } else {
                                volume = 1.0f;
                            }
                            service.setVolume(volume);
                            break;
                        case MSG_PREPARE_AUDIO:
                            service.updateNotification((AudioNotificationData) msg.obj);
                            break;
                        // Posted when the last item ends. Seeking to 0 before pausing makes pause
                        // save position 0, so the next play starts the item from the beginning.
                        case MSG_STOP_AT_END:
                            // seek to start
                            service.seekToStart();
                            service.pause();
                            break;
                        case MSG_REFRESH_STATE:
                            service.updateForegroundState();
                            break;
                        // error() runs first so the service is already paused and out of the
                        // foreground when receivers get ACTION_ERROR.
                        case MSG_ERROR:
                            service.error();
                            service.broadcastError(String.valueOf(msg.obj));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Adapts remote calls onto the service. When the weak reference is gone, queries return -1,
     * null or false and commands are dropped.
     */
    private static final class ServiceBinder extends IAudioService.AudioServiceBinder {

        private final WeakReference<KRAudioService> serviceRef;

        ServiceBinder(KRAudioService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void addAudioList(List<Audio> additionalAudios) throws RemoteException {
            // get() is called twice; each call reads the same weak reference.
            if (serviceRef.get() != null) {
                serviceRef.get().addAudioList(additionalAudios);
            }
        }

        @Override
        public void addPlaybackCallback(AudioPlaybackCallback listener) throws RemoteException {
            // RemoteCallbackList drops a callback automatically when its client process dies; null
            // listeners are ignored.
            if (listener != null) {
                KRAudioService.callbacks.register(listener);
            }
        }

        @Override
        public long bufferedPosition() throws RemoteException {
            // -1 when the service is gone, or when the service itself has nothing prepared.
            return serviceRef.get() == null ? -1 : serviceRef.get().getBufferedPosition();
        }

        @Override
        public void clearAudioList() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().clearAudioList();
            }
        }

        @Override
        public long duration() throws RemoteException {
            return serviceRef.get() == null ? -1 : serviceRef.get().getDuration();
        }

        @Override
        public boolean enableNext() throws RemoteException {
            return serviceRef.get() != null && serviceRef.get().enableNext();
        }

        @Override
        public boolean enablePrevious() throws RemoteException {
            return serviceRef.get() != null && serviceRef.get().enablePrevious();
        }

        @Override
        public void fastForward() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().fastForward();
            }
        }

        @Override
        public long getAudioId() throws RemoteException {
            return serviceRef.get() == null ? -1 : serviceRef.get().getAudioId();
        }

        @Override
        public List<Audio> getAudioList() throws RemoteException {
            return serviceRef.get() == null ? null : serviceRef.get().getAudioList();
        }

        @Override
        public Audio getCurrentAudio() throws RemoteException {
            return serviceRef.get() == null ? null : serviceRef.get().getCurrentAudio();
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return serviceRef.get() != null && serviceRef.get().isPlaying();
        }

        @Override
        public void next() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().next();
            }
        }

        @Override
        public void openAudio(long audioId) throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().openAudioById(audioId);
            }
        }

        @Override
        public void openAudioList(List<Audio> list, int position) throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().openAudioList(list, position);
            }
        }

        @Override
        public void openAudioList2(List<Audio> list, int position, boolean autoPlay) throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().openAudioList(list, position, autoPlay);
            }
        }

        @Override
        public void pause() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().pause();
            }
        }

        @Override
        public void play() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().play();
            }
        }

        @Override
        public int playbackState() throws RemoteException {
            return serviceRef.get() == null ? -1 : serviceRef.get().playbackState();
        }

        @Override
        public long position() throws RemoteException {
            return serviceRef.get() == null ? -1 : serviceRef.get().getPosition();
        }

        @Override
        public void previous() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().previous();
            }
        }

        @Override
        public void recoveryAudioInfo() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().recoveryAudioInfo();
            }
        }

        @Override
        public void removePlaybackCallback(AudioPlaybackCallback listener) throws RemoteException {
            // Unregistering does not need the service, because the callback list is static.
            if (listener != null) {
                callbacks.unregister(listener);
            }
        }

        @Override
        public void reset(boolean forceStop) throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().reset(forceStop);
            }
        }

        @Override
        public void rewind() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().rewind();
            }
        }

        @Override
        public long seek(long position) throws RemoteException {
            return serviceRef.get() == null ? -1 : serviceRef.get().seekTo(position);
        }
    }

    /**
     * Owns the ExoPlayer, the playlist and its cursor. Public service calls arrive here, and
     * player events leave as broadcastState calls to remote callbacks plus messages to the service
     * handler.
     */
    private static final class PlayerController implements AudioRendererEventListener, ExoPlayer.EventListener {
        /**
         * Event codes that only select which callback methods broadcastState invokes; they are
         * never posted to the handler, so their values do not clash with the service's MSG_
         * constants.
         */
        static final int MSG_POSITION_CHANGED = 1;
        static final int MSG_PLAYER_ERROR = 2;
        static final int MSG_TIMELINE_CHANGED = 3;
        static final int MSG_STATE_CHANGED = 4;
        static final int MSG_STATE_ENDED = 5;
        static final int MSG_BUFFERING = 6;
        static final int MSG_INFO_RECOVERY = 7;
        static final int MSG_PLAY_PAUSE = 8;
        static final int MSG_PLAYLIST_CHANGED = 9;

        /**
         * Prefix test, so "https" URLs also match; anything else is treated as a file path.
         */
        static final String HTTP_SCHEME = "http";

        /**
         * Skip sizes in milliseconds, copied into rewindMs and fastForwardMs; a value of 0 or less
         * disables the skip.
         */
        static final int REWIND_MS = 5000;
        static final int FAST_FORWARD_MS = 15000;

        private static final long STOP_DELAY_MS = 3000;

        private final WeakReference<KRAudioService> serviceRef;
        private final Context appContext;
        private final Handler handler;
        private final ExoPlayer player;
        private final Renderer audioRenderer;

        /**
         * Set by the first prepareSource and kept true afterwards; the service's methods check it
         * before touching playback.
         */
        private boolean prepared = false;
        /**
         * Set after an error so the next resume rebuilds the media source at the saved position
         * instead of just unpausing.
         */
        private boolean pendingPlay = false;
        /**
         * True after pausePlayback. A resume while it is true seeks to the position saved in
         * AppPreferences, and starting a new item clears it.
         */
        private boolean paused = false;

        private int rewindMs;
        private int fastForwardMs;

        private Audio currentAudio;
        /**
         * Index of currentAudio in audioList; hasNext and hasPrevious derive from it.
         */
        private int currentIndex;
        private List<Audio> audioList = new ArrayList<>();

        /**
         * Builds a single-renderer ExoPlayer, audio only. There is no DRM session manager (null),
         * and renderer events are delivered through the service handler.
         */
        PlayerController(KRAudioService service, Handler handler) {
            serviceRef = new WeakReference<>(service);
            appContext = service.getApplicationContext();
            this.handler = handler;
            rewindMs = REWIND_MS;
            fastForwardMs = FAST_FORWARD_MS;

            // The adaptive selector is fed by a bandwidth meter; with one audio track per source
            // it simply picks that track.
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            audioRenderer = new MediaCodecAudioRenderer(
                    MediaCodecSelector.DEFAULT,
                    null,
                    true,
                    this.handler,
                    this,
                    AudioCapabilities.getCapabilities(appContext));
            player = ExoPlayerFactory.newInstance(new Renderer[]{audioRenderer}, trackSelector, loadControl);
            // Player events come back through the EventListener methods below and become callback
            // broadcasts.
            player.addListener(this);
        }

        /**
         * Any value other than BUFFERING, READY or ENDED is reported as IDLE.
         */
        private String stateName(int state) {
            switch (state) {
                case ExoPlayer.STATE_BUFFERING:
                    return "STATE_BUFFERING";
                case ExoPlayer.STATE_READY:
                    return "STATE_READY";
                case ExoPlayer.STATE_ENDED:
                    return "STATE_ENDED";
                default:
                    return "STATE_IDLE";
            }
        }

        private void reportProgress(@NonNull Audio audio, long currentPosition, long duration) {
        }

        /**
         * Fans one event out to every remote callback. beginBroadcast and finishBroadcast must be
         * paired and cannot nest, hence the lock. Example: MSG_TIMELINE_CHANGED calls
         * refreshLoading(false), refreshProgress, refreshNavigation and refreshAudioInfo, and
         * queues one MSG_REFRESH_STATE.
         */
        private void broadcastState(int what) {
            synchronized (this) {
                // Snapshot of the registered callbacks; with zero callbacks no method is called
                // and no notification refresh is queued.
                final int count = KRAudioService.callbacks.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    try {
                        AudioPlaybackCallback channel = KRAudioService.callbacks.getBroadcastItem(i);
                        // MSG_PLAY_PAUSE only updates the button, MSG_INFO_RECOVERY only resends
                        // the item, and MSG_BUFFERING only shows the loading indicator.
                        if (what == MSG_PLAY_PAUSE) {
                            channel.refreshPlayPauseButton();
                        } else if (what == MSG_INFO_RECOVERY) {
                            if (this.currentAudio != null) {
                                channel.refreshAudioInfo(this.currentAudio);
                            }
                        } else if (what == MSG_BUFFERING) {
                            channel.refreshLoading(true);
                        } else {
                            // All remaining events end loading. PLAYLIST_CHANGED skips progress,
                            // STATE_CHANGED skips navigation, and both skip the audio-info and
                            // notification refresh.
                            channel.refreshLoading(false);
                            if (what != MSG_PLAYLIST_CHANGED) {
                                channel.refreshProgress();
                            }
                            if (what != MSG_STATE_CHANGED) {
                                channel.refreshNavigation();
                            }
                            if (what != MSG_PLAYLIST_CHANGED && what != MSG_STATE_CHANGED) {
                                if (this.currentAudio != null) {
                                    channel.refreshAudioInfo(this.currentAudio);
                                    // Removing first keeps a single MSG_REFRESH_STATE queued even
                                    // though the loop runs once per callback.
                                    handler.removeMessages(MSG_REFRESH_STATE);
                                    handler.sendEmptyMessage(MSG_REFRESH_STATE);
                                }
                            }
                        }
                    } catch (RemoteException e) {
                    }
                }
                // Always reached: a RemoteException from one client is caught inside the loop, and
                // the remaining clients still get the event.
                KRAudioService.callbacks.finishBroadcast();
            }
        }

        /**
         * Readable label for an event code; MSG_PLAY_PAUSE and unknown codes fall to the default.
         */
        private String stateEventName(int what) {
            switch (what) {
                case MSG_POSITION_CHANGED:
                    return "onPositionDiscontinuity";
                case MSG_TIMELINE_CHANGED:
                    return "onTimelineChanged";
                case MSG_STATE_CHANGED:
                    return "onPlayerStateChanged";
                case MSG_STATE_ENDED:
                    return "onPlayerStateChanged end";
                case MSG_PLAYLIST_CHANGED:
                    return "set/addAudioList";
                case MSG_BUFFERING:
                    return "buffering";
                case MSG_PLAYER_ERROR:
                    return "onPlayerError";
                case MSG_INFO_RECOVERY:
                    return "recoveryAudioInfo";
                default:
                    return "play | pause | stop";
            }
        }

        @Nullable
        Audio getCurrentAudio() {
            return currentAudio;
        }

        /**
         * Sends the gain to the renderer as a player message, so it takes effect on the player's
         * internal thread.
         */
        void setPlayerVolume(float volume) {
            ExoPlayer.ExoPlayerMessage message = new ExoPlayer.ExoPlayerMessage(audioRenderer, C.MSG_SET_VOLUME, volume);
            player.sendMessages(message);
        }

        /**
         * Linear search that takes the first item with the matching id.
         */
        void playAudioById(long audioId) {
            Audio audio = null;
            int index = -1;
            int size = audioList.size();
            for (int i = 0; i < size; i++) {
                Audio it = audioList.get(i);
                if (it.getId() == audioId) {
                    audio = it;
                    index = i;
                    break;
                }
            }
            if (audio != null) {
                // A different item starts from 0 and plays; the same item resumes only when it was
                // paused or waiting to be rebuilt after an error.
                if (currentAudio == null || audio.getId() != currentAudio.getId()) {
                    if (currentAudio != null) {
                        long position = player.getCurrentPosition();
                        long duration = player.getDuration();
                        reportProgress(currentAudio, position, duration);
                    }
                    currentAudio = audio;
                    currentIndex = index;
                    paused = false;
                    pendingPlay = false;
                    startAudio(currentAudio, false, true);
                } else if (paused || pendingPlay) {
                    // Goes through service.play() so that audio focus is requested before playback
                    // resumes.
                    KRAudioService service = serviceRef.get();
                    if (service != null) {
                        service.play();
                    }
                }
            }
        }

        /**
         * Prepares the audio's source for playback.
         */
        void prepareSource(Audio audio, boolean resetPosition) {
            // Builds a progressive source for one file or URL; each call creates a new data source
            // factory and bandwidth meter.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(appContext,
                    Util.getUserAgent(appContext, "newsreader"), new DefaultBandwidthMeter());
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            String sourcePath = audio.getUrl();
            Uri sourceUri;
            // Values starting with "http" are parsed as URLs; any other value is wrapped with
            // Uri.fromFile as a local path.
            if (TextUtils.isEmpty(sourcePath) || !sourcePath.startsWith(HTTP_SCHEME)) {
                sourceUri = Uri.fromFile(new File(sourcePath));
            } else {
                sourceUri = Uri.parse(sourcePath);
            }
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(sourceUri, dataSourceFactory, extractorsFactory, null, null);
            // resetPosition drives both resetPosition and resetState: true starts a new item at 0,
            // while false, used after an error, keeps the current position.
            player.prepare(mediaSource, resetPosition, resetPosition);
            prepared = true;
        }

        /**
         * Prepares the item from the start and, if play is set, resumes through the service so
         * focus is handled. seekOnly true does nothing at all.
         */
        void startAudio(Audio audio, boolean seekOnly, boolean play) {
            if (!seekOnly) {
                prepareSource(audio, true);
                if (play) {
                    KRAudioService service = serviceRef.get();
                    if (service != null) {
                        service.play();
                    }
                }
            }
        }

        /**
         * Only appends; the startAudio call with seekOnly true leaves playback and the current
         * item unchanged.
         */
        void appendAudioList(List<Audio> additionalAudios) {
            audioList.addAll(additionalAudios);
            startAudio(null, true, true);
        }

        void openAudioList(List<Audio> list, int position) {
            openAudioListAt(list, position, true);
        }

        /**
         * Replaces the list. An out-of-range position keeps the old current item and sends no
         * event. Example: current B, list [X, B] at 1: B is not reloaded, only the index becomes
         * 1.
         */
        void openAudioListAt(List<Audio> newAudioList, int position, boolean play) {
            audioList.clear();
            audioList.addAll(newAudioList);
            if (position >= 0 && position < newAudioList.size()) {
                Audio audio = newAudioList.get(position);
                if (currentAudio == null || audio.getId() != currentAudio.getId()) {
                    if (currentAudio != null) {
                        long currentPosition = player.getCurrentPosition();
                        long duration = player.getDuration();
                        reportProgress(currentAudio, currentPosition, duration);
                    }
                    currentAudio = audio;
                    currentIndex = position;
                    paused = false;
                    pendingPlay = false;
                    startAudio(currentAudio, false, play);
                    return;
                }
                // Same item as before, so only the cursor moves; playback resumes if it was
                // paused, even when play is false.
                currentIndex = position;
                broadcastState(MSG_PLAYLIST_CHANGED);
                if (paused || pendingPlay) {
                    KRAudioService service = serviceRef.get();
                    if (service != null) {
                        service.play();
                    }
                }
            }
        }

        /**
         * auto is true when called because the item ended. It moves one index forward and starts
         * that item from 0 with playback.
         */
        void skipToNext(boolean auto) {
            if (hasNext()) {
                if (currentAudio != null) {
                    long position = auto ? 1 : player.getCurrentPosition();
                    long duration = auto ? 1 : player.getDuration();
                    reportProgress(currentAudio, position, duration);
                }
                // The bounds check below cannot fail after hasNext, which already proved that
                // index + 1 is below the size.
                currentIndex++;
                if (currentIndex >= 0 && currentIndex < audioList.size()) {
                    Audio audio = audioList.get(currentIndex);
                    currentAudio = audio;
                    startAudio(currentAudio, false, true);
                }
            }
        }

        /**
         * If paused, the new position is saved so that resumePlayback's seek to the stored
         * position does not undo this seek.
         */
        long seekTo(long position) {
            player.seekTo(position);
            if (paused && currentAudio != null) {
                AppPreferences.AudioSettings.savePosition(currentAudio.getId(), player.getCurrentPosition());
            }
            return position;
        }

        List<Audio> getAudioList() {
            return audioList;
        }

        boolean isPrepared() {
            return prepared;
        }

        int getPlaybackState() {
            return player.getPlaybackState();
        }

        /**
         * Two paths. After an error (pendingPlay) it rebuilds the source at the current position
         * and replays through the service; otherwise it unpauses, restoring the saved position if
         * paused and logging an analytics click.
         */
        void resumePlayback() {
            // The recursive service.play() re-enters this method with pendingPlay already false,
            // so it takes the else branch.
            if (pendingPlay && currentAudio != null) {
                pendingPlay = false;
                prepareSource(currentAudio, false);
                KRAudioService service = serviceRef.get();
                if (service != null) {
                    service.play();
                }
            } else {
                if (currentAudio != null && !audioList.isEmpty()) {
                    // Only a resume from pause seeks to the saved position; a freshly started item
                    // has paused false and begins at 0.
                    if (paused) {
                        long seekPosition = AppPreferences.AudioSettings.getPosition(currentAudio.getId());
                        player.seekTo(seekPosition);
                    }
                    // The analytics name is kkName for subscribed items and columnName otherwise.
                    boolean isSubscribe = currentAudio.isSubscribe();
                    String name = isSubscribe ? currentAudio.getKkName() : currentAudio.getColumnName();
                    SensorsTracker.clickAudioPlay(String.valueOf(currentAudio.getId()), name, isSubscribe);
                }
                player.setPlayWhenReady(true);
                paused = false;
                broadcastState(MSG_PLAY_PAUSE);
            }
        }

        /**
         * Saves the position per audio id, so resumePlayback, and seekTo while paused, can restore
         * it.
         */
        void pausePlayback() {
            player.setPlayWhenReady(false);
            paused = true;
            broadcastState(MSG_PLAY_PAUSE);
            if (currentAudio != null) {
                long id = currentAudio.getId();
                long position = player.getCurrentPosition();
                AppPreferences.AudioSettings.savePosition(id, position);
                long duration = player.getDuration();
                reportProgress(currentAudio, position, duration);
            }
        }

        void stopPlayback() {
            player.stop();
            broadcastState(MSG_PLAY_PAUSE);
        }

        /**
         * Order matters: pausePlayback saves the position first, and pendingPlay then makes the
         * next resume re-prepare from it.
         */
        void pauseAndTrack() {
            pausePlayback();
            pendingPlay = true;
        }

        /**
         * Example: index 0 gives false; index 1 gives true.
         */
        boolean hasPrevious() {
            return currentIndex > 0;
        }

        /**
         * Example: with 3 items, index 2 gives 2 < 2, false. An empty list gives 0 < -1, false.
         */
        boolean hasNext() {
            return currentIndex < audioList.size() - 1;
        }

        void skipToPrevious() {
            if (hasPrevious()) {
                if (currentAudio != null) {
                    long position = player.getCurrentPosition();
                    long duration = player.getDuration();
                    reportProgress(currentAudio, position, duration);
                }
                currentIndex--;
                if (currentIndex >= 0 && currentIndex < audioList.size()) {
                    Audio audio = audioList.get(currentIndex);
                    currentAudio = audio;
                    startAudio(currentAudio, false, true);
                }
            }
        }

        void next() {
            skipToNext(false);
        }

        /**
         * Moves back 5 seconds, never below 0: at 3,000 ms it seeks to 0.
         */
        void rewind() {
            if (rewindMs > 0) {
                player.seekTo(Math.max(player.getCurrentPosition() - rewindMs, 0));
            }
        }

        /**
         * Moves forward 15 seconds, capped at the duration: at 50,000 of 60,000 ms it seeks to
         * 60,000.
         */
        void fastForward() {
            if (fastForwardMs > 0) {
                player.seekTo(Math.min(player.getCurrentPosition() + fastForwardMs, player.getDuration()));
            }
        }

        /**
         * Window 0, position 0; each prepared source is a single item, so this is the start of the
         * current audio.
         */
        void seekToStart() {
            player.seekTo(0,0);
        }

        /**
         * Seeks and jumps notify all clients through the default branch of broadcastState.
         */
        @Override
        public void onPositionDiscontinuity() {
            broadcastState(MSG_POSITION_CHANGED);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            broadcastState(MSG_TIMELINE_CHANGED);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        /**
         * Logs the error and picks a user message. A host lookup failure in the HTTP source gives
         * the network message, a missing file in the file source gives the local message, and
         * everything else gives the generic one. The message is posted to the service 200 ms
         * later.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.w(TAG, "Audio player error: " + error.toString());
            String stateName = stateName(player.getPlaybackState());
            Log.w(TAG, "Audio player state: " + stateName);
            String detailMessage = error.toString();
            Log.w(TAG, "Audio detail message: " + detailMessage);
            String errorMsg = KrApplication.getBaseApplication().getString(R.string.audio_service_source_error_other);
            Throwable cause = error.getCause();
            if (cause != null) {
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    if (cause.getCause() instanceof UnknownHostException) {
                        errorMsg = KrApplication.getBaseApplication().getString(R.string.audio_service_source_error_net);
                    }
                } else if (cause instanceof FileDataSource.FileDataSourceException) {
                    if (cause.getCause() instanceof FileNotFoundException) {
                        errorMsg = KrApplication.getBaseApplication().getString(R.string.audio_service_source_error_local);
                    }
                }
                // Falls back to the cause's own message only if the chosen string resource is
                // empty.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = cause.getMessage();
                }
            }
            Message message = handler.obtainMessage(MSG_ERROR, errorMsg);
            handler.sendMessageDelayed(message, 200);

            // Runs before the delayed MSG_ERROR, so clients stop their loading indicator first.
            broadcastState(MSG_PLAYER_ERROR);
        }

        /**
         * Translates player state changes into client events and drives automatic advance through
         * the list.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Ended while meant to play: the item finished.
            if (playWhenReady && playbackState == ExoPlayer.STATE_ENDED) {
                broadcastState(MSG_STATE_ENDED);
                // At the last item, skipToNext below does nothing, and MSG_STOP_AT_END rewinds and
                // pauses instead.
                if (!hasNext()) {
                    handler.sendEmptyMessage(MSG_STOP_AT_END);
                }
                skipToNext(true);
            } else if (playbackState == ExoPlayer.STATE_BUFFERING) {
                // Buffering shows the loading indicator; READY, IDLE and an end while paused clear
                // it as STATE_CHANGED.
                broadcastState(MSG_BUFFERING);
            } else {
                broadcastState(MSG_STATE_CHANGED);
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        /**
         * Thin pass-throughs to ExoPlayer, in milliseconds; the service exposes them only once
         * prepared.
         */
        long getPosition() {
            return player.getCurrentPosition();
        }

        long getBufferedPosition() {
            return player.getBufferedPosition();
        }

        long getDuration() {
            return player.getDuration();
        }

        /**
         * Called on client request to resend the current item.
         */
        void refreshAudioInfo() {
            broadcastState(MSG_INFO_RECOVERY);
        }

        /**
         * -1 when no current item, for example after clearList.
         */
        long getAudioId() {
            return currentAudio != null ? currentAudio.getId() : -1;
        }


        /**
         * 服务销毁时释放播放器
         */
        void release() {
            // The ExoPlayer cannot be used after release; the service nulls its reference right
            // after this call.
            player.release();
            if (audioList != null) {
                audioList.clear();
            }
        }

        void clearList() {
            if (audioList != null) {
                audioList.clear();
            }

            // Clearing the current item makes the next open of any id treat it as new and prepare
            // it.
            this.currentAudio = null;
        }

        /**
         * Renderer event callbacks delivered on the service handler; their bodies are empty.
         */
        @Override
        public void onAudioEnabled(DecoderCounters counters) {
        }

        @Override
        public void onAudioSessionId(int audioSessionId) {
        }

        @Override
        public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs,
                                              long initializationDurationMs) {
        }

        @Override
        public void onAudioInputFormatChanged(Format format) {
        }

        @Override
        public void onAudioDisabled(DecoderCounters counters) {
        }

        @Override
        public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        }
    }

    /**
     * Pairs an audio item with its cover bitmap so that one handler message carries both to
     * updateNotification.
     */
    private static final class AudioNotificationData {
        private Audio audio;
        private Bitmap coverBitmap;

        AudioNotificationData(Audio audio, Bitmap coverBitmap) {
            this.audio = audio;
            this.coverBitmap = coverBitmap;
        }

        public Audio getAudio() {
            return audio;
        }

        public Bitmap getCoverBitmap() {
            return coverBitmap;
        }
    }

}
