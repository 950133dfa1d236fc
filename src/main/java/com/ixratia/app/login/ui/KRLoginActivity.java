/*
 * Shows an account-and-password login screen whose two text watchers report field emptiness to a
 * PassLoginPresenter, which then calls setLoginView to turn the login button on or off. Pressing
 * login passes the bind flag from the launching intent to the presenter. A login result comes back
 * through onSccuess, which stores the login data, shows the progress dialog and asks for the
 * profile. onProfileSuccess saves that data, posts on EventBus and RxBus, calls
 * ActivityStackManager.finishLoginsAct and finishes; onProfileFailure resets the login data to
 * null. The watchers call presenter without a null check, so no text may change before initPage
 * creates it.
 */
package com.ixratia.app.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.app.ActivityStackManager;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.login.event.LoginEvent;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.lib.base.BaseSimpleActivity;
import com.ixratia.lib.rxbus.RxBus;
import com.ixratia.login.presenter.PassLoginPresenter;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.ui.view.KRLoginView;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * kr 登录页面
 */
@NBSInstrumented
public class KRLoginActivity extends BaseSimpleActivity implements OnFocusChangeListener, KRLoginView,
        TraceFieldInterface {

    /**
     * Intent extra key for the binding-mode flag; it is read both in initPage, for the labels, and
     * in onClick, for the login call.
     */
    private static final String KEY_BIND_WX = "key_bind_wx";
    /**
     * Trace unit slot exposed for the NBS instrumentation through TraceFieldInterface.
     */
    public NBSTraceUnit traceUnit;
    private EditText accountInput;
    private View clearAccountView;
    private EditText pinInput;
    private View clearPinView;
    /**
     * Looked up in initView only after the pin watcher is attached, so it is still null until
     * initView ends.
     */
    private View showPinView;
    private View loginButton;
    /**
     * Exists only after initView runs, which is why dismissProgress checks it for null.
     */
    private KRProgressDialog progressDialog;
    private PassLoginPresenter presenter;

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so showing or hiding it does not shift
     * the input row.
     */
    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Passing true opens the screen in binding mode, with a different title and button text and a
     * login call that carries true. No NEW_TASK flag is added, so the context should be an
     * activity.
     */
    public static void start(Context context, boolean associated) {
        Intent intent = new Intent(context, KRLoginActivity.class);
        intent.putExtra(KEY_BIND_WX, associated);
        context.startActivity(intent);
    }

    @Override
    protected boolean needToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lgn_activity_kr_login;
    }

    @Override
    protected void initPage() {
        // Binding mode reuses the same layout and only relabels the action_login button, which
        // keeps the same click branch.
        if (getIntent().getBooleanExtra(KEY_BIND_WX, false)) {
            setTitle(ResourceUtils.getString(R.string.lgn_related_account));
            TextView loginView = (TextView) findViewById(R.id.action_login);
            loginView.setText(ResourceUtils.getString(R.string.lgn_confirm));
        } else {
            setTitle(R.string.lgn_kr_title);
        }

        // The activity is handed in as both context and view, and it is added to
        // ActivityStackManager here and removed in onDestroy.
        presenter = new PassLoginPresenter(this, this);
        presenter.init();
        ActivityStackManager.get().add(this);
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void deletePass() {

    }

    @Override
    public void deleteShow(boolean visible) {

    }

    @Override
    public View getContextView() {
        return accountInput;
    }

    /**
     * Returns the text as typed, with no trimming, so spaces count toward the name.
     */
    @Override
    public String getName() {
        return accountInput.getText().toString();
    }

    @Override
    public int getNameLength() {
        return accountInput.length();
    }

    @Override
    public String getPass() {
        return pinInput.getText().toString();
    }

    @Override
    public int getPassLength() {
        return pinInput.length();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        accountInput = (EditText) findViewById(R.id.account);
        clearAccountView = findViewById(R.id.clear_account);
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "a" into an empty field gives isEmpty false, so the clear
                // icon appears and the presenter gets false. Setting the status must come before
                // canLogin, or the button state would lag one edit behind.
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                setViewVisible(clearAccountView, !isEmpty);
                presenter.setNameStatus(isEmpty);
                presenter.canLogin();
            }
        });
        accountInput.setOnFocusChangeListener(this);

        pinInput = (EditText) findViewById(R.id.pin);
        clearPinView = findViewById(R.id.clear_pin);
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                // The clear and show icons both follow whether the pin field is empty.
                setViewVisible(clearPinView, !isEmpty);
                setViewVisible(showPinView, !isEmpty);
                presenter.setPassStatus(isEmpty);
                presenter.canLogin();
            }
        });
        pinInput.setOnFocusChangeListener(this);
        showPinView = findViewById(R.id.show_pin);
        loginButton = findViewById(R.id.action_login);
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public void loadShow(final boolean visible) {
        // Skips showing a dialog on a finishing window, and runOnUiThread lets callers use it from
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
    public void onClick(View v) {
        // The enter and exit calls wrap the whole dispatch for the click-tracing agent.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.action_reset) {
            ResetActivity.start(this);
        } else if (id == R.id.clear_account) {
            accountInput.setText("");
        } else if (id == R.id.clear_pin) {
            pinInput.setText("");
        } else if (id == R.id.show_pin) {
            // toggle between plain and masked password
            boolean isActivated = !v.isActivated();
            // The icon's activated state records whether the pin is visible.
            showPinView.setActivated(isActivated);
            pinInput.setInputType(isActivated ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Setting a new input type moves the cursor, so it is put back at the end; with "1234"
            // typed it lands at 4.
            Selection.setSelection(pinInput.getText(), pinInput.length());
        } else if (id == R.id.action_login) {
            // The bind flag is read again from the intent, and the three nulls fill the
            // presenter's remaining login arguments.
            presenter.login(getIntent().getBooleanExtra(KEY_BIND_WX, false), null, null, null);
        } else {
            // Ids not handled here fall through to the base activity.
            super.onClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the window goes, then leaves the activity stack.
        dismissProgress();
        ActivityStackManager.get().remove(this);
        super.onDestroy();
    }

    @Override
    public void onFail() {
        // A failed login only tells the presenter the attempt is over; the error text arrives
        // through onFailure.
        presenter.loginFinish();
    }

    @Override
    public void onFailure(String error) {
        ToastUtils.showMessage(error);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        // Icons show only for a focused, non-empty field; leaving the pin field with "1234" in it
        // hides both icons.
        boolean isVisible = !TextUtils.isEmpty(editText.getText().toString()) && hasFocus;
        int id = v.getId();
        if (id == R.id.account) {
            setViewVisible(clearAccountView, isVisible);
        } else if (id == R.id.pin) {
            setViewVisible(clearPinView, isVisible);
            setViewVisible(showPinView, isVisible);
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
        // Drops the login data stored in onSccuess, so a login without a profile is not kept.
        UserManager.getInstance().setUloginData(null);
        ToastUtils.showMessage(message);
    }

    @Override
    public void onProfileSuccess(ProfileData profileData) {
        loadShow(false);
        UserManager userManager = UserManager.getInstance();
        // Login data was stored with false in onSccuess and is saved only now that the profile has
        // arrived.
        userManager.saveUloginData();
        userManager.setProfileData(profileData);
        EventBus.getDefault().post(new MessageEvent(1010));
        // Closes the login screens through the stack manager, tells RxBus subscribers of success,
        // then finishes this one.
        ActivityStackManager.get().finishLoginsAct();
        RxBus.getInstance().post(new LoginEvent(getClass(), LoginEvent.SUCCESS));
        finish();
    }

    @Override
    public void onSccuess(UloginData uloginData) {
        // Stores the data with flag false, shows progress and asks for the profile; either profile
        // callback then hides the dialog.
        UserManager.getInstance().setUloginData(uloginData, false);
        loadShow(true);
        presenter.getUserProfile();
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
    public void setLoginView(boolean enabled) {
        // Called by the presenter after canLogin has checked both fields.
        loginButton.setEnabled(enabled);
    }

    @Override
    public void showPass(boolean isShow) {

    }
}
