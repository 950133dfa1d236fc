/*
 * Declares the calls a client makes on the audio service to manage the playlist, control playback
 * and read its state. The nested AudioServiceBinder is the service-side base class: it registers
 * itself as the local interface under a fixed descriptor. asInterface hands back that same object
 * when given its binder. A binder whose local interface is not an IAudioService yields null
 * instead of a proxy, so callers must handle null.
 */
package com.ixratia.app.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ixratia.app.player.model.Audio;

import java.util.List;

/**
 * KRAudioService 的接口: 播放列表、播放控制与状态; 客户端 (AudioPlayManager) 绑定服务后经它调用
 */
public interface IAudioService extends IInterface {

    void addAudioList(List<Audio> list) throws RemoteException;

    void addPlaybackCallback(AudioPlaybackCallback callback) throws RemoteException;

    long bufferedPosition() throws RemoteException;

    void clearAudioList() throws RemoteException;

    long duration() throws RemoteException;

    boolean enableNext() throws RemoteException;

    boolean enablePrevious() throws RemoteException;

    void fastForward() throws RemoteException;

    long getAudioId() throws RemoteException;

    List<Audio> getAudioList() throws RemoteException;

    Audio getCurrentAudio() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void next() throws RemoteException;

    void openAudio(long audioId) throws RemoteException;

    void openAudioList(List<Audio> list, int position) throws RemoteException;

    void openAudioList2(List<Audio> list, int position, boolean autoPlay) throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;

    int playbackState() throws RemoteException;

    long position() throws RemoteException;

    void previous() throws RemoteException;

    void recoveryAudioInfo() throws RemoteException;

    void removePlaybackCallback(AudioPlaybackCallback callback) throws RemoteException;

    void reset(boolean forceStop) throws RemoteException;

    void rewind() throws RemoteException;

    long seek(long position) throws RemoteException;

    /** The service side: the binder returned from onBind (the service runs in the app's process). */
    abstract class AudioServiceBinder extends Binder implements IAudioService {
        /**
         * Must be the same string on both sides. attachInterface stores it and queryLocalInterface
         * looks it up, so changing only one makes asInterface return null.
         */
        private static final String DESCRIPTOR = "com.ixratia.app.player.IKRAudioService";

        public AudioServiceBinder() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns the service itself.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder from onServiceConnected, or null when it is not this process's service. */
        public static IAudioService asInterface(IBinder obj) {
            // A null binder, as after a failed bind, gives a null service rather than an
            // exception.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The result is a local object or null. No proxy is built for a binder from another
            // process, because its local interface is absent.
            return iin instanceof IAudioService ? (IAudioService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            // The binder and the interface are the same object.
            return this;
        }
    }
}
