/*
 * Binds PersonalFragment's fields to views in an inflated layout using ButterKnife, and routes
 * their taps to the fragment. The constructor looks up each view by id in the source tree and
 * stores it on the target. It attaches a debouncing click listener that forwards to the target's
 * single onClick, plus one long-click listener. Listener-bearing views are also kept in this
 * object's private fields so unbind can detach their listeners. unbind then nulls every target
 * field and this object's reference; a second unbind call fails.
 */
package com.ixratia.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {

    /**
     * The fragment whose fields are filled and whose handlers are called; it is null after unbind,
     * which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Each private View field below holds a view that got a listener, only so unbind can clear
     * that listener; many of them, such as follow, fans and the zone views, have no field on the
     * target, so this is their only reference.
     */
    private View prsInfoView;

    private View articleView;

    private View signView;

    private View creditTaskView;

    private View followView;

    private View fansView;

    private View activityView;

    private View creditsView;

    private View creditMsgZoneView;

    private View collectionView;

    private View historyView;

    private View commentView;

    private View soundZoneView;

    private View noteZoneView;

    private View balanceZoneView;

    private View couponZoneView;

    private View exchangeZoneView;

    private View orderZoneView;

    private View settingsZoneView;

    private View feedbackZoneView;

    private View reportZoneView;

    private View pushMsgZoneView;

    private View clockInView;

    private View myBalanceView;

    /**
     * Must run on the main thread, because it touches views and sets listeners. If a required id
     * is absent from source, the lookup throws IllegalStateException, and no later bindings are
     * made.
     */
    @UiThread
    public PersonalFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // One local is reused for each lookup that also needs a listener; the value is copied into
        // a field before the next lookup overwrites it.
        View view;
        // The description string only feeds the error message when the id is missing; it names the
        // target field and handler this view serves.
        view = Utils.findRequiredView(source, R.id.prs_info, "field 'mPersonalInfoView' and method 'onClick'");
        target.mPersonalInfoView = view;
        prsInfoView = view;
        // DebouncingOnClickListener drops a click that arrives before ButterKnife re-enables
        // clicks after the previous one, so a quick double tap calls onClick once instead of
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                // Every click listener in this constructor forwards to the same onClick, so the
                // view passed in is the only thing that tells the taps apart.
                target.onClick(v);
            }
        });

        // This view and the count and label views after it get no listener; they are only stored,
        // so unbind nulls them on the target without any listener to clear.
        target.mPersonalDataView = Utils.findRequiredView(source, R.id.prs_data, "field 'mPersonalDataView'");
        // findRequiredViewAsType checks the found view against TextView and throws if the layout
        // gives this id another widget type, so the field type and the layout must stay in step.
        target.mFollowCountView = Utils.findRequiredViewAsType(source, R.id.prs_follow_count, "field 'mFollowCountView'", TextView.class);
        target.mFansCountView = Utils.findRequiredViewAsType(source, R.id.prs_fans_count, "field 'mFansCountView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.prs_article, "field 'mArticleView' and method 'onClick'");
        target.mArticleView = view;
        articleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mArticleCountView = Utils.findRequiredViewAsType(source, R.id.prs_article_count, "field 'mArticleCountView'", TextView.class);
        target.mActivityCountView = Utils.findRequiredViewAsType(source, R.id.prs_activity_count, "field 'mActivityCountView'", TextView.class);
        target.mPersonalImgView = Utils.findRequiredViewAsType(source, R.id.prs_avatar, "field 'mPersonalImgView'", ImageView.class);
        target.mPersonalNameView = Utils.findRequiredViewAsType(source, R.id.prs_name, "field 'mPersonalNameView'", TextView.class);
        target.mNormalView = Utils.findRequiredViewAsType(source, R.id.prs_normal, "field 'mNormalView'", TextView.class);
        target.mFlagView = Utils.findRequiredViewAsType(source, R.id.prs_flag, "field 'mFlagView'", TextView.class);
        target.mFeedbackCountView = Utils.findRequiredViewAsType(source, R.id.feedback_count, "field 'mFeedbackCountView'", TextView.class);
        target.mCommentCountView = Utils.findRequiredViewAsType(source, R.id.prs_comment_count, "field 'mCommentCountView'", TextView.class);
        // Stored as a plain View, so the layout may use any widget type for this id.
        target.tv_new_function = Utils.findRequiredView(source, R.id.tv_new_function, "field 'tv_new_function'");

        // The lookup returns a plain View for the private field and listener, while the target
        // field gets the same object cast to ViewGroup below.
        view = Utils.findRequiredView(source, R.id.prs_sign, "field 'mSignRoot' and method 'onClick'");
        // castView throws if the view under prs_sign is not a ViewGroup, for example a lone
        // TextView, even though the lookup already succeeded.
        target.mSignRoot = Utils.castView(view, R.id.prs_sign, "field 'mSignRoot'", ViewGroup.class);
        signView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mSignNextDayScore = Utils.findRequiredViewAsType(source, R.id.prs_sign_score, "field 'mSignNextDayScore'", TextView.class);
        target.mShake = Utils.findRequiredViewAsType(source, R.id.prs_sign_shake, "field 'mShake'", ImageView.class);
        target.mSignTitle = Utils.findRequiredViewAsType(source, R.id.prs_sign_title, "field 'mSignTitle'", TextView.class);
        target.mCreditCount = Utils.findRequiredViewAsType(source, R.id.prs_credits_count, "field 'mCreditCount'", TextView.class);
        target.mMallNewFunc = Utils.findRequiredViewAsType(source, R.id.tv_mall_new_function, "field 'mMallNewFunc'", TextView.class);
        target.mMallDesc = Utils.findRequiredViewAsType(source, R.id.iv_mall_desc, "field 'mMallDesc'", TextView.class);

        view = Utils.findRequiredView(source, R.id.credit_msg_task, "field 'mCreditTask' and method 'onClick'");
        target.mCreditTask = view;
        creditTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // From here on, each view is bound only for its click; the target keeps no field for it,
        // so the private field is the only handle unbind has.
        view = Utils.findRequiredView(source, R.id.prs_follow, "method 'onClick'");
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_fans, "method 'onClick'");
        fansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_activity, "method 'onClick'");
        activityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_credits, "method 'onClick'");
        creditsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.credit_msg_zone, "method 'onClick'");
        creditMsgZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_collection, "method 'onClick'");
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_history, "method 'onClick'");
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_comment, "method 'onClick'");
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_sound_zone, "method 'onClick'");
        soundZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_note_zone, "method 'onClick'");
        noteZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_balance_zone, "method 'onClick'");
        balanceZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_coupon_zone, "method 'onClick'");
        couponZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_exchange_zone, "method 'onClick'");
        exchangeZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_order_zone, "method 'onClick'");
        orderZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_settings_zone, "method 'onClick'");
        settingsZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The one view bound to two handlers: a debounced click and a long click.
        view = Utils.findRequiredView(source, R.id.prs_feedback_zone, "method 'onClick' and method 'onLongClick'");
        feedbackZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The long-click listener is not debounced, and it returns the target's result, so a true
        // return consumes the press and a false return lets the framework handle it as usual.
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_report_zone, "method 'onClick'");
        reportZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.push_msg_zone, "method 'onClick'");
        pushMsgZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_clock_in, "method 'onClick'");
        clockInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.prs_my_balance, "method 'onClick'");
        myBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local so it can be checked once and used below.
        T target = this.target;
        // A second unbind, or one after the target was cleared, throws rather than failing
        // silently on the null target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing each target field drops the fragment's hold on the view tree, so views from a
        // destroyed layout are not kept alive through these fields.
        target.mPersonalInfoView = null;
        target.mPersonalDataView = null;
        target.mFollowCountView = null;
        target.mFansCountView = null;
        target.mArticleView = null;
        target.mArticleCountView = null;
        target.mActivityCountView = null;
        target.mPersonalImgView = null;
        target.mPersonalNameView = null;
        target.mNormalView = null;
        target.mFlagView = null;
        target.mFeedbackCountView = null;
        target.mCommentCountView = null;
        target.tv_new_function = null;
        target.mSignRoot = null;
        target.mSignNextDayScore = null;
        target.mShake = null;
        target.mSignTitle = null;
        target.mCreditCount = null;
        target.mMallNewFunc = null;
        target.mMallDesc = null;
        target.mCreditTask = null;

        // Each listener is removed before its field is nulled. This is needed because each
        // anonymous listener holds the target, so a view that outlives this call would otherwise
        // still call into the fragment.
        prsInfoView.setOnClickListener(null);
        prsInfoView = null;
        articleView.setOnClickListener(null);
        articleView = null;
        signView.setOnClickListener(null);
        signView = null;
        creditTaskView.setOnClickListener(null);
        creditTaskView = null;
        followView.setOnClickListener(null);
        followView = null;
        fansView.setOnClickListener(null);
        fansView = null;
        activityView.setOnClickListener(null);
        activityView = null;
        creditsView.setOnClickListener(null);
        creditsView = null;
        creditMsgZoneView.setOnClickListener(null);
        creditMsgZoneView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        soundZoneView.setOnClickListener(null);
        soundZoneView = null;
        noteZoneView.setOnClickListener(null);
        noteZoneView = null;
        balanceZoneView.setOnClickListener(null);
        balanceZoneView = null;
        couponZoneView.setOnClickListener(null);
        couponZoneView = null;
        exchangeZoneView.setOnClickListener(null);
        exchangeZoneView = null;
        orderZoneView.setOnClickListener(null);
        orderZoneView = null;
        settingsZoneView.setOnClickListener(null);
        settingsZoneView = null;
        // Both listeners are removed here, matching the two set in the constructor.
        feedbackZoneView.setOnClickListener(null);
        feedbackZoneView.setOnLongClickListener(null);
        feedbackZoneView = null;
        reportZoneView.setOnClickListener(null);
        reportZoneView = null;
        pushMsgZoneView.setOnClickListener(null);
        pushMsgZoneView = null;
        clockInView.setOnClickListener(null);
        clockInView = null;
        myBalanceView.setOnClickListener(null);
        myBalanceView = null;

        // Nulled last, so a failure partway through leaves target set and a later unbind would try
        // again from the start.
        this.target = null;
    }
}
