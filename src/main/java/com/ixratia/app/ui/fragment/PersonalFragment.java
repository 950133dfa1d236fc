package com.ixratia.app.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.app.AppConfig;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.WebViewToolbarActivity;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.entity.Count;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.detail.UserDetail;
import com.ixratia.app.login.exception.LoginRequiredException;
import com.ixratia.app.login.retry.LoginRetryPolicy;
import com.ixratia.app.login.ui.LoginActivity;
import com.ixratia.app.module.common.log.EmailHelper;
import com.ixratia.app.module.detail.patchClock.ClockPatchActivity;
import com.ixratia.app.module.userBusiness.balance.BalanceFragment;
import com.ixratia.app.module.userBusiness.collection.MyCollectionActivity2;
import com.ixratia.app.module.userBusiness.comment.MyCommentActivity2;
import com.ixratia.app.module.userBusiness.coupon.AvailableCouponFragment;
import com.ixratia.app.module.userBusiness.focus.FocusActivity;
import com.ixratia.app.module.userBusiness.note.NoteListFragment;
import com.ixratia.app.module.userBusiness.push.pushList.PushListFragment;
import com.ixratia.app.module.userBusiness.readHistory.ReadHistoryFragment;
import com.ixratia.app.module.userBusiness.trade.TradeFragment;
import com.ixratia.app.module.userBusiness.user.FansFragment;
import com.ixratia.app.module.userBusiness.user.UserHomeActivity;
import com.ixratia.app.module.userCredits.credits.UserCreditDetailActivity;
import com.ixratia.app.module.userCredits.sign.UserSignActivity;
import com.ixratia.app.service.InitService;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.MyAudioActivity;
import com.ixratia.app.ui.SettingActivity;
import com.ixratia.app.ui.presenter.PersonalPresenter;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.ui.callback.PersonalView;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.ui.widget.RedDotView;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.login.entity.User;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.baiiu.log.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.PermissionCallBackM;
import rx.Observable;
import rx.Subscriber;

@NBSInstrumented
public class PersonalFragment extends BaseFragment implements PersonalView {

    @BindView(R.id.prs_comment_count)
    TextView mCommentCountView;

    @BindView(R.id.prs_avatar)
    ImageView mPersonalImgView;

    @BindView(R.id.prs_name)
    TextView mPersonalNameView;

    @BindView(R.id.prs_flag)
    TextView mFlagView;

    @BindView(R.id.prs_normal)
    TextView mNormalView;

    @BindView(R.id.prs_follow_count)
    TextView mFollowCountView;

    @BindView(R.id.prs_fans_count)
    TextView mFansCountView;

    @BindView(R.id.prs_article)
    View mArticleView;
    @BindView(R.id.prs_article_count)
    TextView mArticleCountView;

    @BindView(R.id.prs_activity_count)
    TextView mActivityCountView;
    @BindView(R.id.prs_credits_count)
    TextView mCreditCount;
    @BindView(R.id.prs_data)
    View mPersonalDataView;

    @BindView(R.id.prs_info)
    View mPersonalInfoView;

    @BindView(R.id.prs_sign)
    ViewGroup mSignRoot;// 签到模块容器
    @BindView(R.id.prs_sign_shake)
    ImageView mShake;
    @BindView(R.id.prs_sign_title)
    TextView mSignTitle;
    @BindView(R.id.prs_sign_score)
    TextView mSignNextDayScore;// 明日期可得

    @BindView(R.id.feedback_count)
    TextView mFeedbackCountView;

    @BindView(R.id.credit_msg_task)
    View mCreditTask;

    @BindView(R.id.iv_mall_desc)
    TextView mMallDesc;

    @BindView(R.id.tv_mall_new_function)
    TextView mMallNewFunc;

    @BindView(R.id.tv_new_function)
    View tv_new_function;

    private PersonalPresenter presenter;
    private RedDotView redDot;
    private KRProgressDialog progressDialog;

    /**
     * Runs a navigation action that requires login. It is static and holds only the Context passed
     * in, so it keeps no reference to the fragment. It emits nothing; its only effect is the
     * started screen.
     */
    private static class ActionOnSubscribe implements Observable.OnSubscribe<Void> {

        private Context context;
        private int action;

        ActionOnSubscribe(Context context, int action) {
            this.context = context;
            this.action = action;
        }

        @Override
        public void call(Subscriber<? super Void> subscriber) {
            // Throwing here rather than calling subscriber.onError still reaches the subscriber in
            // RxJava 1, because subscribe catches exceptions from call(). The throw is what lets
            // retryWhen(LoginRetryPolicy.accountExpired()) react. Every retry runs call() again
            // from this check, so the screen opens only once login holds.
            if (!AccountManager.UserManager.getInstance().isLogin()) {
                throw new LoginRequiredException();
            }
            // Only the ids listed here do anything. Any other id passed to runPersonalAction
            // completes without opening a screen.
            switch (action) {
                case R.id.prs_info: {
                    String userId = AccountManager.UserManager.getInstance().getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        UserHomeActivity.start(context, userId);
                    }
                    break;
                }
                case R.id.prs_comment:
                    MyCommentActivity2.start(context);
                    break;
                case R.id.prs_note_zone:
                    context.startActivity(ContainerToolbarActivity.newInstance(context, context.getString(R.string.prs_note), NoteListFragment.class.getName()));
                    break;
                case R.id.prs_balance_zone:
                    BalanceFragment.startFromMy(context);
                    break;
                case R.id.prs_my_balance:
                    ClockPatchActivity.toHere(context, AppConfig.MY_BALANCE_URL);
                    break;
                case R.id.prs_coupon_zone:
                    AvailableCouponFragment.toHere(context, context.getString(R.string.prs_coupon), false);
                    break;
                case R.id.prs_exchange_zone:
                    WebViewToolbarActivity.toHere(context, 2, AppConfig.EXCHANGE_CODE_URL);
                    break;
                case R.id.prs_order_zone:
                    TradeFragment.start(context);
                    break;
            }
        }
    }

    /**
     * No scheduler is set, so the first attempt runs on the calling UI thread and startActivity
     * happens there. onError is empty, so when the retry policy gives up, the click has no visible
     * result.
     */
    private void runPersonalAction(int action) {
        Observable.create(new ActionOnSubscribe(mActivity, action))
                .retryWhen(LoginRetryPolicy.accountExpired())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        // NO OP
                    }

                    @Override
                    public void onError(Throwable e) {
                        // NO OP
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // NO OP
                    }
                });
    }

    //处理新消息的逻辑
    private void saveMsgFlagAndRefresh(@NonNull String key, boolean visible) {
        // Callers come from the UI thread and from the feedback callback. The fragment monitor
        // serialises the write and the redraw.
        synchronized (this) {
            if (getActivity() != null) {
                if (key.equals("personal_msg_enable_comment")) {
                    mCommentCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                AppPreferences.PreferenceHelper.get().put(key, visible).commit();
                ((MainActivity) mActivity).updateMsgRed();
            }
        }
    }

    private void showSignedState(int nextDayScore) {
        mSignTitle.setText(getContext().getString(R.string.user_credits_already_sign));
        mSignTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_integral_grey, 0);
        mSignTitle.setCompoundDrawablePadding(ResourceUtils.dp(8));
        mSignRoot.setBackgroundResource(R.drawable.user_already_sign_jump_bg);
        mSignTitle.setTextColor(Color.parseColor("#999CA0"));
        // This visibility is also the signed/unsigned marker that the prs_sign click reads. Keep
        // it VISIBLE only in the signed state.
        mSignNextDayScore.setVisibility(View.VISIBLE);
        mSignNextDayScore.setText(String.format(ResourceUtils.getString(R.string.user_sign_next_day_score), nextDayScore));
        mShake.setVisibility(View.GONE);
        mSignRoot.setVisibility(View.VISIBLE);
        redDot.show(false);// 关闭签到红点
    }

    /**
     * Hides the personal data block, clears the comment flag and turns the sign reminder flag on.
     * It then resets the header to the default name and avatar. The unsigned sign state is drawn
     * last, which also starts the shake.
     */
    private void showLoggedOutState() {
        mPersonalInfoView.setPadding(0, 0, 0, ResourceUtils.dp(30));
        mPersonalDataView.setVisibility(View.GONE);// 隐藏我的关注等模块
        saveMsgFlagAndRefresh("personal_msg_enable_comment", false);// 隐藏评论提醒
        saveMsgFlagAndRefresh("SIGNED_TODAY", true);// 显示签到提醒

        mPersonalNameView.setText(R.string.personal_name);
        mNormalView.setVisibility(View.VISIBLE);
        mNormalView.setText(R.string.prs_login_tips);
        mFlagView.setVisibility(View.GONE);
        mPersonalImgView.setImageResource(R.drawable.ic_avatar_default);
        showUnsignedState();
    }

    /**
     * A null user keeps whatever name and avatar are already shown. The bottom padding is 10dp
     * here against 30dp when logged out.
     */
    private void showLoggedInState() {
        User user = AccountManager.UserManager.getInstance().getUser();
        if (user != null) {
            mPersonalNameView.setText(user.nickName);
            ImageLoader.instance().disCropCircle(mActivity, user.avatar, mPersonalImgView);
        }
        mPersonalInfoView.setPadding(0, 0, 0, ResourceUtils.dp(10));
        mPersonalDataView.setVisibility(View.VISIBLE);
    }

    /**
     * The callback may arrive off the main thread, so views are touched only through
     * runOnUiThread. It is dropped when the fragment is detached. The view null checks cover views
     * that have already been unbound.
     */
    private void refreshFeedbackCount() {
        //处理反馈信息.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int count) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showFeedbackCount(count));
                }
            }

            @Override
            public void onError(int i, String s) {
                Logger.e("Feedback error i: " + i + " | message: " + s);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> hideFeedbackCount());
                }
            }

            final void showFeedbackCount(int count) {
                if (mFeedbackCountView != null) {
                    // A count of zero or less hides the badge and clears the stored flag. An error
                    // does the same.
                    if (count > 0) {
                        saveMsgFlagAndRefresh("personal_msg_enable_feedback", true);
                        mFeedbackCountView.setVisibility(View.VISIBLE);
                        mFeedbackCountView.setText(String.valueOf(count));
                    } else {
                        saveMsgFlagAndRefresh("personal_msg_enable_feedback", false);
                        mFeedbackCountView.setVisibility(View.GONE);
                    }
                }
            }

            final void hideFeedbackCount() {
                if (mFeedbackCountView != null) {
                    saveMsgFlagAndRefresh("personal_msg_enable_feedback", false);
                    mFeedbackCountView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The dialog is created once and reused for later sends.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(getActivity());
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    private void showUnsignedState() {
        mSignTitle.setText(getContext().getString(R.string.user_credits_sign));
        mSignTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_integral, 0);
        mSignTitle.setCompoundDrawablePadding(ResourceUtils.dp(4));
        mSignTitle.setTextColor(ResourceUtils.getColor(R.color.color_F95355));
        mSignRoot.setBackgroundResource(R.drawable.user_sign_jump_bg);
        mSignNextDayScore.setVisibility(View.GONE);
        mShake.setVisibility(View.VISIBLE);
        mSignRoot.setVisibility(View.VISIBLE);
        redDot.show(true);// 显示签到红点
        shakeSignIcon();
    }

    /**
     * The icon swings from -12° to 12° about its centre. With REVERSE and 3 repeats there are 4
     * passes of 100 ms, about 400 ms in all. fillAfter is left false, so the icon returns to its
     * unrotated pose afterwards.
     */
    private void shakeSignIcon() {
        RotateAnimation rotate = new RotateAnimation(-12, 12, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(100);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(3);
        mShake.startAnimation(rotate);
    }

    final void onEmailSent() {
        dismissProgressDialog();
    }

    /**
     * Only the positive button sends. The progress dialog stays up until the send callback reaches
     * onEmailSent.
     */
    final void onEmailDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                showProgressDialog();
                EmailHelper.sendEmail(getActivity(), () -> onEmailSent());
                break;
            default:
                break;
        }
    }

    @Override
    protected String getCameraDeniedMessage(int requestCode) {
        return ResourceUtils.getString(R.string.system_user_camera_denied);
    }

    /**
     * redDot is used by showSignedState and showUnsignedState, so it must exist before either
     * runs. The EventBus registration made here is undone in onDestroy.
     */
    @Override
    protected void initPresenter() {
        redDot = new RedDotView(mActivity);
        redDot.setDiameter(5);
        redDot.setTargetView(mSignTitle, ResourceUtils.dp(4), 0);

        EventBus.getDefault().register(this);
        presenter = new PersonalPresenter(this);
        presenter.init();
        // The "new" marker shows until the push message entry is tapped once. That tap stores
        // false.
        if (AppPreferences.PreferenceHelper.get().get("first_push_message_new", true)) {
            tv_new_function.setVisibility(View.VISIBLE);
        } else {
            tv_new_function.setVisibility(View.GONE);
        }
        // An empty or unset mall text hides the description instead of showing a blank line.
        String text = AppPreferences.PreferenceHelper.get().get("score_mall_text", "");
        if (!TextUtils.isEmpty(text)) {
            mMallDesc.setVisibility(View.VISIBLE);
            mMallDesc.setText(text);
        } else {
            mMallDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        if (AccountManager.UserManager.getInstance().isLogin()) {
            setLogin();
            presenter.loadUserProfile();
        } else {
            showLoggedOutState();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
    }

    @OnClick({R.id.prs_info, R.id.prs_follow, R.id.prs_fans, R.id.prs_article,
            R.id.prs_activity, R.id.prs_credits, R.id.prs_collection, R.id.prs_history,
            R.id.prs_comment, R.id.prs_note_zone, R.id.prs_balance_zone,
            R.id.prs_coupon_zone, R.id.prs_exchange_zone, R.id.prs_order_zone,
            R.id.prs_settings_zone, R.id.prs_report_zone, R.id.push_msg_zone,
            R.id.prs_feedback_zone, R.id.prs_my_balance, R.id.credit_msg_task, R.id.credit_msg_zone,
            R.id.prs_sound_zone, R.id.prs_sign, R.id.prs_clock_in})
    public void onClick(View v) {
        // Every path out of onClick must reach onClickEventExit to pair with this enter call,
        // including the double-click early return.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (MiscUtils.isFastDoubleClick()) {
            // 防止双击
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.prs_info:
                // When logged out, this entry opens login directly instead of relying on the retry
                // policy inside runPersonalAction.
                if (AccountManager.UserManager.getInstance().isLogin()) {
                    runPersonalAction(v.getId());
                } else {
                    LoginActivity.startDirectly(getContext());
                }
                break;
            case R.id.prs_follow: {
                String userId = AccountManager.UserManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    FocusActivity.startFocusActivity(getContext(), userId);
                }
                break;
            }
            case R.id.prs_fans: {
                String userId = AccountManager.UserManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    FansFragment.start(getContext(), userId);
                }
                break;
            }
            case R.id.prs_article: {
                String userId = AccountManager.UserManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    UserHomeActivity.start(mActivity, userId, true);
                }
                break;
            }
            case R.id.prs_activity: {
                String userId = AccountManager.UserManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    UserHomeActivity.start(mActivity, userId);
                }
                break;
            }
            case R.id.prs_credits:
                SensorsTracker.trackClick("click_me_coin");
                Intent intent = new Intent(mActivity, UserCreditDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.prs_collection:
                SensorsTracker.trackClick("click_me_favourite");
                MyCollectionActivity2.startMyCollectionActivity2(getContext());
                break;
            case R.id.prs_history:
                SensorsTracker.trackClick("click_me_readhistory");
                startActivity(ContainerToolbarActivity.newInstance(mActivity, getString(R.string.prs_history_read), ReadHistoryFragment.class.getName()));
                break;
            case R.id.prs_comment:
                SensorsTracker.trackClick("click_me_comment");
                runPersonalAction(v.getId());
                // The comment badge flag is cleared on tap, whether or not the comment screen
                // actually opens.
                saveMsgFlagAndRefresh("personal_msg_enable_comment", false);
                break;
            case R.id.prs_clock_in://打卡
                ClockPatchActivity.toHere(mActivity, AppConfig.CLOCK_IN_URL);
                SensorsTracker.clickWithLoginStatus("click_me_moringsign", AccountManager.UserManager.getInstance().isLogin());
                break;
            case R.id.credit_msg_task:
                ClockPatchActivity.toHere(mActivity, AppConfig.CREDIT_TASK_URL);
                SensorsTracker.trackClick("click_me_cointask");
                break;
            case R.id.credit_msg_zone://积分商城
                WebViewToolbarActivity.toHere(mActivity, 4, AppConfig.CREDIT_MALL_URL);
                SensorsTracker.clickWithLoginStatus("click_me_mall", AccountManager.UserManager.getInstance().isLogin());
                break;

            case R.id.push_msg_zone://推送消息==============================================================
                SensorsTracker.trackClick("click_me_pushinfo");
                if (AppPreferences.PreferenceHelper.get().get("first_push_message_new", true)) {
                    tv_new_function.setVisibility(View.GONE);
                    AppPreferences.PreferenceHelper.get().put("first_push_message_new", false).commit();
                }
                startActivity(ContainerToolbarActivity.newInstance(mActivity, "推送消息", PushListFragment.class.getName()));
                break;
            case R.id.prs_sound_zone://我的电台
                SensorsTracker.trackClick("click_me_downloadedaudio");
                MyAudioActivity.startIntent(getContext(), MyAudioActivity.class);
                break;
            case R.id.prs_note_zone:
                SensorsTracker.trackClick("click_me_notes");
                runPersonalAction(v.getId());
                break;
            case R.id.prs_balance_zone:
                SensorsTracker.trackClick("click_me_balance");
                runPersonalAction(v.getId());
                break;
            case R.id.prs_my_balance:
                runPersonalAction(v.getId());
                break;
            case R.id.prs_coupon_zone:
                runPersonalAction(v.getId());
                break;
            case R.id.prs_exchange_zone:
                SensorsTracker.trackClick("click_me_code");
                runPersonalAction(v.getId());
                break;
            case R.id.prs_order_zone:
                SensorsTracker.trackClick("click_me_orderhistory");
                runPersonalAction(v.getId());
                break;
            case R.id.prs_settings_zone:
                SensorsTracker.trackClick("click_me_settings");
                SettingActivity.startSettingActivity(getContext());
                break;
            case R.id.prs_feedback_zone:
                SensorsTracker.trackClick("click_me_feedback");
                String content = ResourceUtils.getString(R.string.system_user_camera_rationale);
                // Feedback opens only after CAMERA is granted. A denial shows a toast and nothing
                // opens.
                requestPermissionWithRationale(123, new String[]{Manifest.permission.CAMERA}, content,
                        new PermissionCallBackM() {
                            @Override
                            public void onPermissionDeniedM(int requestCode, String... perms) {
                                ToastUtils.showMessage(R.string.system_user_camera_denied);
                            }

                            @Override
                            public void onPermissionGrantedM(int requestCode, String... perms) {
                                FeedbackAPI.openFeedbackActivity();
                            }
                        });
                break;
            case R.id.prs_report_zone:
                SensorsTracker.trackClick("click_me_reportme");
                String kefuUrl = AppPreferences.AudioSettings.getReportServicePlatform();
                // An empty configured service address falls back to the built-in one.
                if (TextUtils.isEmpty(kefuUrl)) {
                    kefuUrl = "https://kefu.easemob.com/webim/im.html?tenantId=YOUR_TENANT_ID";
                }
                WebViewToolbarActivity.toHere(getContext(), -1, kefuUrl);
                break;
            case R.id.prs_sign:// 签到
                // The signed state is read back from the view. mSignNextDayScore is VISIBLE only
                // after showSignedState and GONE after showUnsignedState. If either method changes
                // that view's visibility, this flag and the tracked event change with it.
                boolean notSigned = mSignNextDayScore.getVisibility() == View.GONE;
                UserSignActivity.start(getActivity(), notSigned, "me");
                SensorsTracker.clickMeSignButton(notSigned, AccountManager.UserManager.getInstance().isLogin());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Delivered on the main thread, so the handlers below may touch views directly.
        switch (event.MessageEventCode) {
            case 1010:
                setLogin();
                InitService.start("com.ixratia.app.user");
                InitService.start("com.ixratia.app.log");
                break;
            case 1020:
                showLoggedOutState();
                break;
            case 1022:
                presenter.getPersonalInfo();
                break;
            case 6005:// 签到后积分变了
                AccountManager.UserManager.getInstance().getUserDetail();
                break;
            case 1060:
                // When logged out, this event only replays the sign icon shake.
                if (AccountManager.UserManager.getInstance().isLogin()) {
                    presenter.getCommentCount();
                } else {
                    shakeSignIcon();
                }
                break;
            case 1066:
                // 启动手机号登录窗口.
                Intent intent = ((MainActivity) mActivity).getIntent();
                String phone = intent.getStringExtra("key_phone");
                String zone = intent.getStringExtra("key_zone");

                Bundle bundle = new Bundle();
                bundle.putString("key_phone", phone);
                bundle.putString("key_zone", zone);

                ((ScrollView) mRootView.findViewById(R.id.scrollView)).scrollTo(0, 0);
                LoginActivity.startDirectly(mActivity, bundle);
                break;
            case 1074:
                showLoggedInState();
                break;
        }
    }

    @Override
    public void onFailure(String message, int resultCode) {

    }

    /**
     * Showing a hidden fragment does not call onResume, so the feedback badge is refreshed here as
     * well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshFeedbackCount();
        }
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    @OnLongClick(R.id.prs_feedback_zone)
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.prs_feedback_zone:
                KrDialog dialog = new KrDialog.Builder()
                        .content(getString(R.string.personal_feedback_email))
                        .positiveText(getString(R.string.dialog_feedback_email_action_send))
                        .build();
                dialog.setListener((dialogInterface, which) -> onEmailDialogClick(dialogInterface, which));
                dialog.showDialog(getFragmentManager());
                return true;
            default:
                return false;
        }
    }

    /**
     * presenter is created in initPresenter; the null check covers a resume before that has
     * happened.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshFeedbackCount();
        if (presenter != null) {
            presenter.updateSignInfo();
        }
    }

    /**
     * Only Count results are handled here. A total of 0 leaves the badge and flag as they were.
     * Totals above 99 show the capped string: 42 shows "42", while 150 shows
     * personal_comment_count_max.
     */
    @Override
    public void onSuccess(Object object, int resultCode, boolean isEmpty) {
        if (object instanceof Count) {
            Count count = (Count) object;
            if (count.total_items > 0) {
                saveMsgFlagAndRefresh("personal_msg_enable_comment", true);
                if (count.total_items <= 99) {
                    mCommentCountView.setText(String.valueOf(count.total_items));
                } else {
                    mCommentCountView.setText(R.string.personal_comment_count_max);
                }
            }
        }
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * A null detail is ignored and leaves the current screen as it is. Only sign_state == 1 counts
     * as signed. Missing sign data or any other value shows the unsigned state.
     */
    @Override
    public void refreshPersonalInfo(UserDetail userDetail) {
        if (userDetail == null) return;
        UserDetail.SignData signData = userDetail.sign;
        if (AccountManager.UserManager.getInstance().isLogin()) {// 如果已登录
            if (signData != null && signData.sign_state == 1) {
                // 已签到
                showSignedState(signData.next_sign_integral);
                saveMsgFlagAndRefresh("SIGNED_TODAY", false);
            } else {
                // 未签到
                showUnsignedState();
                // SIGNED_TODAY is stored as true whenever the sign reminder should show. This
                // matches showLoggedOutState, so do not flip it on its own.
                saveMsgFlagAndRefresh("SIGNED_TODAY", true);
            }
        } else {
            saveMsgFlagAndRefresh("SIGNED_TODAY", true);
        }
        boolean hasFlag = userDetail.isAuthor();
        if (!hasFlag) {
            mNormalView.setVisibility(View.VISIBLE);
            mNormalView.setText(R.string.prs_flag_default);
            mFlagView.setVisibility(View.GONE);
        } else {
            mFlagView.setVisibility(View.VISIBLE);
            mFlagView.setText(userDetail.getTitle());
            mNormalView.setVisibility(View.GONE);
        }
        mFollowCountView.setText(userDetail.getFollowCount());
        mFansCountView.setText(userDetail.getFansCount());
        // The article entry exists only for authors. For everyone else it stays hidden, and its
        // count is not updated.
        if (hasFlag) {
            mArticleView.setVisibility(View.VISIBLE);
            mArticleCountView.setText(userDetail.getArticleCount());
        } else {
            mArticleView.setVisibility(View.GONE);
        }
        mActivityCountView.setText(userDetail.getDynamicCount());//动态总数
        mCreditCount.setText(userDetail.getIntegral());
    }

    /**
     * Skipped while the host activity is finishing, so no requests start during teardown.
     */
    @Override
    public void setLogin() {
        if (!getActivity().isFinishing()) {
            presenter.getCommentCount();
            showLoggedInState();
            if (presenter != null) {
                presenter.updateSignInfo();
            }
        }
    }
}
