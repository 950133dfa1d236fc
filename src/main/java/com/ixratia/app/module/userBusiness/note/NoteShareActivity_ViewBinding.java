/*
 * Binds NoteShareActivity's views by id and wires the close button and three share buttons to its
 * close and click methods. findRequiredView throws if the layout lacks any of these ids.
 * References to the four buttons are kept so that unbind can detach their listeners. unbind also
 * clears the activity's view fields, so no view references are held afterwards.
 */
package com.ixratia.app.module.userBusiness.note;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;

public class NoteShareActivity_ViewBinding<T extends NoteShareActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public NoteShareActivity_ViewBinding(T target, View source) {
        // The base binding runs first, before this class binds its own fields.
        super(target, source);

        target.container_write_note = Utils.findRequiredView(source, R.id.container_write_note, "field 'container_write_note'");
        target.container_note = Utils.findRequiredView(source, R.id.container_note, "field 'container_note'");
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);

        // Each button gets a DebouncingOnClickListener, which ignores rapid repeat clicks, so a
        // double tap cannot start two close or share actions.
        View temp;
        temp = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        closeButton = temp;
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });

        // All three share buttons call the same click method, which tells them apart by view id.
        temp = Utils.findRequiredView(source, R.id.wechat_friends, "method 'click'");
        wechatFriendsButton = temp;
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        temp = Utils.findRequiredView(source, R.id.wechat_moments, "method 'click'");
        wechatMomentsButton = temp;
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        temp = Utils.findRequiredView(source, R.id.share_storage, "method 'click'");
        shareStorageButton = temp;
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Each button reference is held only so that unbind can remove its listener.
     */
    private View closeButton;

    private View wechatFriendsButton;

    private View wechatMomentsButton;

    private View shareStorageButton;

    @Override
    public void unbind() {
        // target is read into a local before super.unbind runs, so the fields below can still be
        // cleared afterwards.
        NoteShareActivity target = this.target;

        super.unbind();

        target.container_write_note = null;
        target.container_note = null;
        target.iv_avatar = null;
        target.tv_name = null;
        target.tv_note = null;
        target.tv_description = null;
        target.tv_from = null;
        target.tv_title = null;
        target.imageView = null;

        // Listeners are detached before the references are dropped, so the buttons no longer point
        // back at the activity.
        closeButton.setOnClickListener(null);
        closeButton = null;


        wechatFriendsButton.setOnClickListener(null);
        wechatFriendsButton = null;

        wechatMomentsButton.setOnClickListener(null);
        wechatMomentsButton = null;

        shareStorageButton.setOnClickListener(null);
        shareStorageButton = null;
    }
}
