/*
 * Static client for KRAudioService. It starts and binds the service through the application
 * context, forwards playback commands over the IAudioService binder, and wraps each
 * AudioUiListener in a ListenerStub that is registered as a playback callback. Commands that must
 * not be lost are queued in pending until the binding completes. onServiceConnected then runs them
 * in order, after all known listeners have been registered. The listeners map survives
 * disconnects, so a new connection registers every stub again. Queries return -1, false or null
 * when there is no service or a remote call fails, and simple commands are dropped in that case.
 */
package com.ixratia.app.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.ixratia.app.R;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.service.DownloadService;
import com.ixratia.app.utils.CommonUtils;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.db.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器的客户端: 启动并绑定 KRAudioService, 转发播放控制, 把界面的 AudioUiListener 注册为服务的回调。
 * 服务未连上时, 要执行的操作先排队, 连上后依次执行; 状态查询返回 -1 / false / null。
 */
public final class AudioPlayManager {

    /**
     * Null until the service connects, and again after a disconnect; every method checks it before
     * a remote call.
     */
    private static IAudioService service;
    /**
     * True from a successful bindService until the connection callback, so repeated bind() calls
     * do not bind twice.
     */
    private static boolean binding;
    /**
     * Holds actions that wait for the connection; onServiceConnected runs them once and clears the
     * list.
     */
    private static final List<Runnable> pending = new ArrayList<>();
    /** 每个页面 (Context) 注册的监听, 按注册顺序 */
    private static final Map<Context, List<ListenerStub>> listeners = new LinkedHashMap<>();

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Reset first so that a later bind() after a disconnect can bind again.
            binding = false;
            service = IAudioService.AudioServiceBinder.asInterface(binder);
            // A null interface leaves the listeners unregistered and the pending actions still
            // queued.
            if (service == null) {
                return;
            }
            // Stubs are registered before the queued actions run, so callbacks fired by a queued
            // openAudioList reach the listeners.
            for (List<ListenerStub> stubs : listeners.values()) {
                for (ListenerStub stub : stubs) {
                    register(stub);
                }
            }
            // The queue is copied and cleared before running, so an action that queues more work
            // cannot disturb the loop, and no action runs twice.
            List<Runnable> actions = new ArrayList<>(pending);
            pending.clear();
            for (Runnable action : actions) {
                action.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Listeners stay in the map and are registered again on the next connection.
            service = null;
            binding = false;
        }
    };

    private AudioPlayManager() {
    }

    /** 连上服务后执行 onConnected; 服务无法绑定时执行 onFail */
    public static void connect(Activity activity, Runnable onConnected, Runnable onFail) {
        // Runs at once when connected; otherwise queues onConnected and binds.
        if (service != null) {
            onConnected.run();
            return;
        }
        pending.add(onConnected);
        if (!bind(activity)) {
            // If binding fails, the action is taken back out of the queue so it cannot run on a
            // later connection, and onFail runs instead.
            pending.remove(onConnected);
            onFail.run();
        }
    }

    private static boolean bind(Context context) {
        // A bind already in progress counts as success; the queued action runs when that bind
        // completes.
        if (binding) {
            return true;
        }
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app, KRAudioService.class);
        // The service is started as well as bound, so it keeps running after the last binding goes
        // away.
        app.startService(intent);
        // The result of bindService becomes the in-progress flag; false means the system could not
        // bind.
        binding = app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return binding;
    }

    /** 服务已连上时立即执行, 否则连上后执行 */
    private static void whenConnected(Runnable action) {
        if (service != null) {
            action.run();
        } else {
            pending.add(action);
            // Binds through the application object because no caller context is passed. A failed
            // bind here leaves the action queued.
            bind(KrApplication.getBaseApplication());
        }
    }

    public static void addAudioCallback(Context context, AudioUiListener listener) {
        // A listener is kept once per context, compared by identity; adding the same object again
        // under the same context does nothing.
        List<ListenerStub> stubs = listeners.get(context);
        if (stubs == null) {
            stubs = new ArrayList<>();
            listeners.put(context, stubs);
        }
        for (ListenerStub stub : stubs) {
            if (stub.listener == listener) {
                return;
            }
        }
        ListenerStub stub = new ListenerStub(listener);
        stubs.add(stub);
        // Without a service, the stub waits in the map and onServiceConnected registers it once
        // the bind completes.
        if (service != null) {
            register(stub);
        } else {
            bind(context);
        }
    }

    /**
     * 页面注销它的监听: 页面自己就是监听时只注销它自己, 否则 (页面里的控件注册的) 注销该页面的其它监听
     */
    public static void removeAudioCallback(Context context) {
        List<ListenerStub> stubs = listeners.get(context);
        if (stubs == null) {
            return;
        }
        boolean self = false;
        // self becomes true when the context is itself one of its registered listeners.
        for (ListenerStub stub : stubs) {
            self |= stub.listener == context;
        }
        Iterator<ListenerStub> it = stubs.iterator();
        while (it.hasNext()) {
            ListenerStub stub = it.next();
            // Removes only the stubs on the side chosen by self. Take an activity registered as a
            // listener plus two of its views: removeAudioCallback(activity) removes just the
            // activity's stub and keeps the views. If the activity is not a listener, all its
            // stubs go.
            if ((stub.listener == context) == self) {
                it.remove();
                // Unregistering is skipped when there is no service, but the stub is still dropped
                // from the map, so it will not be registered again.
                unregister(stub);
            }
        }
        // An empty entry is removed so the map no longer holds the context.
        if (stubs.isEmpty()) {
            listeners.remove(context);
        }
    }

    private static void register(ListenerStub stub) {
        try {
            // Only called while service is set. A remote error is ignored, which leaves the stub
            // in the map but not registered with the service.
            service.addPlaybackCallback(stub);
        } catch (RemoteException ignored) {
        }
    }

    private static void unregister(ListenerStub stub) {
        if (service != null) {
            try {
                service.removePlaybackCallback(stub);
            } catch (RemoteException ignored) {
            }
        }
    }

    public static void openAudioList(List<Audio> list) {
        // Starts playback at the first item.
        openAudioList(list, 0);
    }

    public static void openAudioList(final List<Audio> list, final int index) {
        // Queued until connected, so the list still opens when this is called before binding.
        whenConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    service.openAudioList(list, index);
                } catch (RemoteException ignored) {
                }
            }
        });
    }

    public static void addAudioList(final List<Audio> list) {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    service.addAudioList(list);
                } catch (RemoteException ignored) {
                }
            }
        });
    }

    public static List<Audio> getAudioList() {
        try {
            // Null means either no service or a remote failure; callers cannot tell which.
            return service == null ? null : service.getAudioList();
        } catch (RemoteException e) {
            return null;
        }
    }

    public static long getAudioId() {
        try {
            return service == null ? -1 : service.getAudioId();
        } catch (RemoteException e) {
            return -1;
        }
    }

    public static Audio getCurrentAudio() {
        try {
            return service == null ? null : service.getCurrentAudio();
        } catch (RemoteException e) {
            return null;
        }
    }

    public static boolean isPlaying() {
        try {
            return service != null && service.isPlaying();
        } catch (RemoteException e) {
            return false;
        }
    }

    /** 播放器有内容 (不是空闲或播完) */
    public static boolean playerNotIdle() {
        // Not connected (-1), idle and ended all count as idle, so state 2 or 3 gives true.
        int state = playbackState();
        return state != -1 && state != ExoPlayer.STATE_IDLE && state != ExoPlayer.STATE_ENDED;
    }

    public static long duration() {
        try {
            return service == null ? -1 : service.duration();
        } catch (RemoteException e) {
            return -1;
        }
    }

    public static long position() {
        try {
            return service == null ? -1 : service.position();
        } catch (RemoteException e) {
            return -1;
        }
    }

    public static long bufferedPosition() {
        try {
            return service == null ? -1 : service.bufferedPosition();
        } catch (RemoteException e) {
            return -1;
        }
    }

    /** -1 未连接; 1 空闲, 2 缓冲, 3 就绪, 4 结束 */
    public static int playbackState() {
        try {
            return service == null ? -1 : service.playbackState();
        } catch (RemoteException e) {
            return -1;
        }
    }

    public static boolean enablePrevious() {
        try {
            return service != null && service.enablePrevious();
        } catch (RemoteException e) {
            return false;
        }
    }

    public static boolean enableNext() {
        try {
            return service != null && service.enableNext();
        } catch (RemoteException e) {
            return false;
        }
    }

    /** 让服务把当前音频的信息再发给各监听 */
    public static void recoveryAudioInfo() {
        if (service != null) {
            try {
                service.recoveryAudioInfo();
            } catch (RemoteException ignored) {
            }
        }
    }

    public static void seek(long position) {
        // Dropped when not connected, unlike openAudioList and addAudioList, which are queued.
        if (service != null) {
            try {
                service.seek(position);
            } catch (RemoteException ignored) {
            }
        }
    }

    public static void playOrPause() {
        if (service != null) {
            try {
                // Toggles based on the state the service reports; without a service nothing
                // happens and nothing is queued.
                if (service.isPlaying()) {
                    service.pause();
                } else {
                    service.play();
                }
            } catch (RemoteException ignored) {
            }
        }
    }

    public static void previous() {
        if (service != null) {
            try {
                service.previous();
            } catch (RemoteException ignored) {
            }
        }
    }

    public static void next() {
        if (service != null) {
            try {
                service.next();
            } catch (RemoteException ignored) {
            }
        }
    }

    /** 暂停; forceStop 时清空列表并取消通知 */
    public static void reset(boolean forceStop) {
        if (service != null) {
            try {
                service.reset(forceStop);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * 下载音频 (null: 当前播放的)。check 为 true 时先检查: 无存储卡、无网络时提示并返回 false;
     * 移动网络下返回 true, 由调用方询问用户后再以 check=false 调用; Wi-Fi 下直接下载。
     *
     * @return 是否需要询问用户 (移动网络)
     */
    public static boolean downloadAudio(Context context, boolean check, Audio audio) {
        // Falls back to the current audio; with neither, there is nothing to download.
        Audio target = audio != null ? audio : getCurrentAudio();
        if (target == null) {
            return false;
        }
        if (check) {
            if (!CommonUtils.isMediaMounted()) {
                ToastUtils.showMessage(R.string.download_toast_no_sdcard);
                return false;
            }
            if (!NetworkUtils.isAvailable()) {
                ToastUtils.showMessage(R.string.download_toast_net_work_fail);
                return false;
            }
            // On mobile data this returns true so the caller can ask the user, then call again
            // with check false.
            if (!NetworkUtils.isWifi()) {
                return true;
            }
        }
        // The id is narrowed to int for the database and download keys; an id beyond int range
        // wraps around.
        int id = (int) target.getId();
        AudioInfo old = DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, id);
        // A finished record whose file still exists only shows a toast; a finished record whose
        // file is gone is downloaded again.
        if (old != null && old.getStatus() == DownloadInfo.STATUS_COMPLETED && old.getFilePath() != null
                && new File(old.getFilePath()).exists()) {
            ToastUtils.showMessage(R.string.download_toast_complete);
            return false;
        }
        // Prefers the raw url over the playable url.
        String url = target.getRawUrl() != null ? target.getRawUrl() : target.getUrl();
        AudioInfo info = new AudioInfo(id, url, target.getTitle(), target.getArticleTitle(), target.getDuration(),
                target.getFileSize(), System.currentTimeMillis());
        // Saves the record with the current time, then asks DownloadService to fetch the same id
        // and url.
        DatabaseManager.INSTANCE.save(Collections.singletonList(info));
        DownloadService.intentDownload(context, id, url, new DownloadInfo(id, url, target.getTitle(), 0));
        // Returns false here too, since the return value only signals the mobile-network question.
        return false;
    }

    /** 把 AudioUiListener 包成服务的回调 */
    private static final class ListenerStub extends AudioPlaybackCallback.Stub {
        /**
         * Compared by identity in addAudioCallback and removeAudioCallback.
         */
        final AudioUiListener listener;

        ListenerStub(AudioUiListener listener) {
            this.listener = listener;
        }

        /**
         * Each callback forwards to the listener on whatever thread the binder delivers it; no
         * thread switch happens here.
         */
        @Override
        public void refreshPlayPauseButton() {
            listener.refreshPlayPauseButton();
        }

        @Override
        public void refreshNavigation() {
            listener.refreshNavigation();
        }

        @Override
        public void refreshProgress() {
            listener.refreshProgress();
        }

        @Override
        public void refreshAudioInfo(Audio audio) {
            listener.refreshAudioInfo(audio);
        }

        @Override
        public void refreshControllerButton() {
            listener.refreshControllerButton();
        }

        @Override
        public void refreshLoading(boolean isVisible) {
            listener.refreshLoading(isVisible);
        }
    }
}
