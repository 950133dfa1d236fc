package com.ixratia.app.module.tabHome.listAudio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class LatestAudioHolder_ViewBinding<T extends LatestAudioHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LatestAudioHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_listen_on_key_down = Utils.findRequiredView(source, R.id.tv_listen_on_key_down, "field 'tv_listen_on_key_down'");
        target.fl_lookup_latest_audios = Utils.findRequiredView(source, R.id.fl_lookup_latest_audios, "field 'fl_lookup_latest_audios'");
        target.container_latest_audio = Utils.findRequiredViewAsType(source, R.id.container_latest_audio, "field 'container_latest_audio'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_listen_on_key_down = null;
        target.fl_lookup_latest_audios = null;
        target.container_latest_audio = null;

        this.target = null;
    }
}
