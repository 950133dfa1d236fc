/*
 * Phone-number login screen that checks an SMS or voice code and can also open account login,
 * WeChat or Weibo sign-in. initViews attaches watchers that pass field emptiness and the typed
 * code to a LoginPresenter. In turn the presenter drives the login button through setLoginView,
 * the code countdown through setTimeView and the zone label through setZone. Phone logins and
 * third-party tokens both end in onSuccess(UloginData), which stores the data and asks for the
 * profile. onProfileSuccess then saves it, sets RESULT_OK, posts on EventBus and RxBus and
 * finishes. Callers of start get an RxBus Observable of LoginEvent, which this screen feeds with a
 * success event and with a back event from postBackEvent.
 */
package com.ixratia.app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.app.ActivityStackManager;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.login.event.LoginEvent;
import com.ixratia.app.user.loginChoice.LoginChoiceActivity;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.lib.base.BaseActivity;
import com.ixratia.lib.rxbus.RxBus;
import com.ixratia.lib.statusbar.StatusBarUtils;
import com.ixratia.login.callback.WeChatCallback;
import com.ixratia.login.callback.AuthCallback;
import com.ixratia.login.presenter.LoginPresenter;
import com.ixratia.login.social.WeChatAuth;
import com.ixratia.login.social.WeiboAuth;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.ZoneNumberEntity;
import com.ixratia.login.ui.view.LoginView;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.ixratia.login.ui.dialog.ZoneNumberDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * 手机登录
 */
@NBSInstrumented
public class LoginActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener, WeChatCallback,
        AuthCallback, LoginView, TraceFieldInterface {

    /**
     * Optional extras read in initData to fill in the phone number and zone.
     */
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_ZONE = "key_zone";

    /**
     * onCreate passes this to enterMethod and falls back to null if the field cannot be found at
     * run time.
     */
    public NBSTraceUnit traceUnit;
    private TextView zoneView;
    private EditText phoneInput;
    private View clearPhoneView;
    private EditText codeInput;
    private View clearCodeView;
    private TextView actionCodeView;
    private View loginButton;
    private KRProgressDialog progressDialog;
    /**
     * Built in initListener and handed to every zone dialog that showZoneDialog opens.
     */
    private ZoneNumberDialog.ZoneSelectListener zoneListener;
    private LoginPresenter presenter;

    /**
     * Called from onCreate after presenter exists and before presenter.init, so the watchers it
     * attaches can reach the presenter.
     */
    private void initViews() {
        zoneView = (TextView) findViewById(R.id.zone);

        phoneInput = (EditText) findViewById(R.id.phone);
        clearPhoneView = findViewById(R.id.clear_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Status is set before canLogin so the button reflects this edit and not the one
                // before.
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                clearViewVisibility(clearPhoneView, !isEmpty);
                presenter.setNameStatus(isEmpty);
                presenter.canLogin();
            }
        });
        phoneInput.setOnFocusChangeListener(this);

        codeInput = (EditText) findViewById(R.id.code);
        clearCodeView = findViewById(R.id.clear_code);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code is forwarded on every edit, so the presenter always holds the latest
                // code without reading the field itself.
                String code = s.toString();
                boolean isEmpty = TextUtils.isEmpty(code);
                clearViewVisibility(clearCodeView, !isEmpty);
                presenter.setCodeStatus(isEmpty);
                presenter.setVerifyCode(code);
                presenter.canLogin();
            }
        });
        codeInput.setOnFocusChangeListener(this);
        actionCodeView = (TextView) findViewById(R.id.action_code);
        loginButton = findViewById(R.id.action_login);
    }

    /**
     * Tells subscribers from start() that the screen was left by going back, using event code 3.
     */
    private void postBackEvent() {
        RxBus.getInstance().post(new LoginEvent(getClass(), 3));
    }

    /**
     * Contexts that are not activities need NEW_TASK to start an activity. The returned Observable
     * comes from RxBus for LoginEvent, and each event carries its source class for filtering.
     */
    public static Observable<LoginEvent> start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return RxBus.getInstance().toObservable(LoginEvent.class);
    }

    /**
     * Adds no NEW_TASK flag, so the context should be an activity.
     */
    public static void startDirectly(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startDirectly(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The caller gets RESULT_OK, set in onProfileSuccess, once a login completes.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hides with INVISIBLE, so the icon keeps its place in the row.
     */
    public void clearViewVisibility(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void deletePhone() {

    }

    @Override
    public int getCodeLength() {
        return codeInput.length();
    }

    @Override
    public String getName() {
        return phoneInput.getText().toString();
    }

    @Override
    public int getNameLength() {
        return phoneInput.length();
    }

    @Override
    public TextView getZoneTv() {
        return null;
    }

    /**
     * Null or empty extras are ignored. Setting the phone text runs the phone watcher, so the
     * clear icon and login button update as if typed.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        String phone = intent.getStringExtra(KEY_PHONE);
        String zone = intent.getStringExtra(KEY_ZONE);
        if (!TextUtils.isEmpty(zone)) {
            presenter.setZone(zone);
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
    }

    @Override
    public void initListener() {
        zoneListener = new ZoneNumberDialog.ZoneSelectListener() {
            @Override
            public void onItemClickListener(ZoneNumberEntity entity) {
                if (entity != null) {
                    // The selected entity's number is formatted through the lgn_phone_prefix
                    // resource before it reaches the presenter; a null selection leaves the zone
                    // unchanged.
                    presenter.setZone(LoginActivity.this.getString(R.string.lgn_phone_prefix, String.valueOf(entity.getNum())));
                }
            }
        };
    }

    @Override
    public void initView() {
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    protected void applyEnterAnimation() {
        // Slides in from the bottom, matching the bottom slide-out in applyExitAnimation.
        overridePendingTransition(R.anim.c_slide_bottom_in, R.anim.c_none);
    }

    @Override
    public void loadShow(final boolean visible) {
        // Skips a finishing window; runOnUiThread lets auth and presenter callbacks call it from
        // any thread.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        progressDialog.show();
                    } else {
                        dismissProgress();
                    }
                }
            });
        }
    }

    @Override
    protected void applyExitAnimation() {
        overridePendingTransition(R.anim.c_none, R.anim.c_slide_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to WeiboAuth so its authorization can finish after the
        // Weibo screen returns.
        WeiboAuth.getInstance().authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back event is posted before the activity closes, so subscribers hear about it even
        // when no login happened.
        postBackEvent();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // The toolbar's close icon, wired in onCreate, takes the same path as the system back key.
        if (id == R.id.c_back) {
            onBackPressed();
        } else if (id == R.id.zone) {
            presenter.showZoneDialog();
        } else if (id == R.id.clear_phone) {
            phoneInput.setText("");
        } else if (id == R.id.clear_code) {
            codeInput.setText("");
        } else if (id == R.id.action_code) {
            // The voice flag must be set before startTime so the presenter sends the right kind of
            // code; showMsgDialog shows a tip only for voice.
            presenter.setIsVoice(false);
            presenter.startTime();
        } else if (id == R.id.action_yy) {
            presenter.setIsVoice(true);
            presenter.startTime();
        } else if (id == R.id.action_login) {
            // The token is cleared so a phone login does not reuse one left by an earlier WeChat
            // or Weibo success.
            ResourceUtils.hideKeyboard(this);
            presenter.setToken(null);
            presenter.login();
        } else if (id == R.id.action_kr) {
            // Opens account login in normal mode, not binding mode.
            KRLoginActivity.start(this, false);
        } else if (id == R.id.action_wx) {
            // The progress dialog is requested first, and the WeChat launch is posted on the
            // view's queue 100 ms later.
            loadShow(true);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WeChatAuth.getInstance().wXlogin(LoginActivity.this);
                }
            }, 100);
        } else if (id == R.id.action_wb) {
            loadShow(true);
            // Weibo reports back through the AuthCallback methods, and its result reaches
            // WeiboAuth through onActivityResult.
            WeiboAuth.getInstance().author(LoginActivity.this, LoginActivity.this);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // If the traceUnit field cannot be found at run time, tracing still starts with a null
        // unit instead of failing.
        try {
            NBSTraceEngine.enterMethod(traceUnit, "LoginActivity#onCreate", null);
        } catch (NoSuchFieldError error) {
            NBSTraceEngine.enterMethod(null, "LoginActivity#onCreate", null);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lgn_activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.c_toolbar);
        ImageView backView = (ImageView) toolbar.findViewById(R.id.c_back);
        // Swaps the back arrow for a close icon, in line with the bottom slide-in.
        backView.setImageResource(R.drawable.ic_nav_close_light);
        backView.setOnClickListener(this);
        StatusBarUtils.enableAdjustment(toolbar, this, 1);
        // Order matters: the presenter is created, then initViews attaches watchers that use it,
        // then init runs.
        presenter = new LoginPresenter(this, this);
        initViews();
        presenter.init();
        SensorsTracker.trackPage("page_login");
        ActivityStackManager.get().add(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        // Stops the code countdown so it does not call setTimeView after the activity is gone.
        presenter.stopTime();
        ActivityStackManager.get().remove(this);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        // Clear icons show only for a focused field with text; leaving the code field with "1234"
        // hides its icon.
        boolean isVisible = !TextUtils.isEmpty(editText.getText().toString()) && hasFocus;
        int id = v.getId();
        if (id == R.id.phone) {
            clearViewVisibility(clearPhoneView, isVisible);
        } else if (id == R.id.code) {
            clearViewVisibility(clearCodeView, isVisible);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onProfileFailure(String message) {
        loadShow(false);
        // Drops the login data stored in onSuccess when the profile cannot be loaded.
        UserManager.getInstance().setUloginData(null);
        ToastUtils.showMessage(message);
    }

    @Override
    public void onProfileSuccess(ProfileData profileData) {
        loadShow(false);
        UserManager userManager = UserManager.getInstance();
        userManager.saveUloginData();
        userManager.setProfileData(profileData);
        EventBus.getDefault().post(new MessageEvent(1010));
        // The result is set before finish, so a startForResult caller receives RESULT_OK.
        setResult(RESULT_OK);
        RxBus.getInstance().post(new LoginEvent(getClass(), LoginEvent.SUCCESS));
        finish();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onSuccess(UloginData uloginData) {
        // Stores the data with flag false, shows progress and asks for the profile;
        // onProfileSuccess saves it later.
        UserManager.getInstance().setUloginData(uloginData, false);
        loadShow(true);
        presenter.getUserProfile();
    }

    @Override
    public void onSuccess(String msg) {
        // Shows a message from the presenter as a toast, with no other change to the screen.
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onWeChatCancel() {
        loadShow(false);
    }

    @Override
    public void onWeChatFailure(String msg) {
        loadShow(false);
        // Shows a fixed failure string; the msg from the callback is not displayed.
        ToastUtils.showMessage(getResources().getString(R.string.lgn_auth_failure));
    }

    @Override
    public void onWeChatSuccess(String accessToken, String unionId, String openId) {
        loadShow(true);
        // The token and login type are set first, so the presenter's check, and any later login,
        // use WeChat credentials.
        presenter.setToken(accessToken);
        presenter.setLoginType("WECHAT");
        presenter.checkUnionIdAndTpUser(unionId, accessToken, "WECHAT");
    }

    @Override
    public void onWeiboCancel() {
        loadShow(false);
    }

    @Override
    public void onWeiboFailure() {
        loadShow(false);
        ToastUtils.showMessage(getResources().getString(R.string.lgn_auth_failure));
    }

    @Override
    public void onWeiboSuccess(String accessToken, String id) {
        // The Weibo id is not passed on; getTpuser relies on the token and type set just before
        // it.
        loadShow(true);
        presenter.setToken(accessToken);
        presenter.setLoginType("WEIBO");
        presenter.getTpuser();
    }

    @Override
    public void setLoginView(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    @Override
    public void setTimeView(final boolean isTime, final String time) {
        // Runs on the UI thread so the presenter's countdown can call it from elsewhere. With
        // isTime true and time "30", the label shows the countdown text and is disabled; false
        // restores the default label and enables it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionCodeView.setText(isTime ? getString(R.string.lgn_phone_verify_code_time, time) : getString(R.string.lgn_phone_verify_code_default));
                actionCodeView.setEnabled(isTime ? false : true);
            }
        });
    }

    @Override
    public void setZone(String zoneNumber) {
        zoneView.setText(zoneNumber);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void showLoginChoice(String accessToken, String userName, String oldPlatformType) {
        // Hides progress before opening the choice screen, since this activity stays underneath.
        dismissProgress();
        LoginChoiceActivity.start(this, accessToken, userName, oldPlatformType);
    }

    @Override
    public void showMsgDialog(boolean is_voice) {
        if (is_voice) {
            ToastUtils.showMessage(R.string.lgn_phone_tips_toast);
        }
    }

    @Override
    public void showPhoneDelete(boolean visible) {

    }

    @Override
    public void showZoneDialog(String oldZone) {
        // Strips every plus sign, so "+86" is passed as "86"; an empty zone is passed as null.
        ZoneNumberDialog.newInstance(zoneListener, TextUtils.isEmpty(oldZone) ? null : oldZone.replaceAll("\\+", "")).show(getSupportFragmentManager());
    }

    @Override
    public void toAssociatedActivity(String tpuser, String platformType, String unionId) {
        // Opens phone binding for a third-party user the presenter found with no linked account.
        BindPhoneActivity.start(this, tpuser, platformType, unionId);
    }
}
