/*
 * Connects MyDataActivity2's fields to views in its layout and routes taps on seven profile rows
 * to the activity's click method. unbind undoes both. Each lookup throws, naming the field or
 * method, when its id is missing, so the layout must contain all fifteen ids. Clicks pass through
 * DebouncingOnClickListener, so a rapid double tap on a row reaches click only once. unbind clears
 * the activity's fields, removes the listeners and drops the stored row views.
 */
package com.ixratia.app.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;
import com.ixratia.app.ui.widget.MyDataProgressView;

public class MyDataActivity2_ViewBinding<T extends MyDataActivity2> extends BaseActivity_ViewBinding<T> {
    /**
     * Row views are kept only so that unbind can detach their listeners.
     */
    private View avatarZoneView;
    private View nicknameZoneView;
    private View sexZoneView;
    private View birthdayZoneView;
    private View introZoneView;
    private View professionZoneView;
    private View industryZoneView;

    @UiThread
    public MyDataActivity2_ViewBinding(T target, View source) {
        super(target, source);

        // Reused for each row: the view is looked up, stored in its field and then given a
        // listener.
        View view;
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarView'", ImageView.class);
        target.mNickNameView = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mNickNameView'", TextView.class);
        target.mSexView = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSexView'", TextView.class);
        target.mBirthdayView = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthdayView'", TextView.class);
        target.mIntroView = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mIntroView'", TextView.class);
        target.mProfessionView = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'mProfessionView'", TextView.class);
        target.mIndustryView = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'mIndustryView'", TextView.class);
        target.mMyDataProgressView = Utils.findRequiredViewAsType(source, R.id.data_progress, "field 'mMyDataProgressView'", MyDataProgressView.class);
        // The lookup message names the method, so a missing row id is reported as method 'click'.
        view = Utils.findRequiredView(source, R.id.avatar_zone, "method 'click'");
        avatarZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // All seven rows call the same click method with the tapped view, so the activity
                // must tell them apart from the view it receives.
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nickname_zone, "method 'click'");
        nicknameZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sex_zone, "method 'click'");
        sexZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.birthday_zone, "method 'click'");
        birthdayZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.intro_zone, "method 'click'");
        introZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.profession_zone, "method 'click'");
        professionZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.industry_zone, "method 'click'");
        industryZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is held in a local so the activity's fields can still be cleared after
        // super.unbind.
        T target = this.target;

        super.unbind();

        target.mAvatarView = null;
        target.mNickNameView = null;
        target.mSexView = null;
        target.mBirthdayView = null;
        target.mIntroView = null;
        target.mProfessionView = null;
        target.mIndustryView = null;
        target.mMyDataProgressView = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // holds the activity.
        avatarZoneView.setOnClickListener(null);
        avatarZoneView = null;
        nicknameZoneView.setOnClickListener(null);
        nicknameZoneView = null;
        sexZoneView.setOnClickListener(null);
        sexZoneView = null;
        birthdayZoneView.setOnClickListener(null);
        birthdayZoneView = null;
        introZoneView.setOnClickListener(null);
        introZoneView = null;
        professionZoneView.setOnClickListener(null);
        professionZoneView = null;
        industryZoneView.setOnClickListener(null);
        industryZoneView = null;
    }
}
