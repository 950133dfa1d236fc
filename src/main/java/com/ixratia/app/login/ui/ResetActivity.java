/*
 * Screen for resetting a password by phone and verification code, which then signs the user in.
 * Every edit to the phone, password or code fields is pushed to ForgotPasswordPresenter. The
 * presenter calls back through the ForgotPasswordView methods: setLoginState, setTimeView, the
 * success and failure callbacks, and the zone callbacks. The path runs from requesting a code
 * (text or voice), through a countdown shown by setTimeView, to action_reset calling
 * presenter.login. onSuccess then stores the login data and fetches the profile. onProfileSuccess
 * saves the data, broadcasts the sign-in and finishes all login screens. The activity registers
 * itself with ActivityStackManager in initPage and unregisters in onDestroy.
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
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.lib.rxbus.RxBus;
import com.ixratia.lib.base.BaseSimpleActivity;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.ZoneNumberEntity;
import com.ixratia.login.presenter.ForgotPasswordPresenter;
import com.ixratia.login.ui.view.ForgotPasswordView;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.ixratia.login.ui.dialog.ZoneNumberDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ResetActivity extends BaseSimpleActivity implements OnFocusChangeListener, ForgotPasswordView, TraceFieldInterface{

    public NBSTraceUnit _nbs_trace;
    private TextView zoneTv;
    private EditText phoneEt;
    private EditText pinEt;
    private EditText codeEt;
    private TextView actionCodeTv;
    private View clearPhone;
    private View clearPin;
    private View clearCode;
    private View actionResetView;
    private View showPin;
    private ForgotPasswordPresenter presenter;
    private KRProgressDialog progressDialog;
    /**
     * Built in initListener and given to each zone dialog opened by showZoneDialog.
     */
    private ZoneNumberDialog.ZoneSelectListener zoneSelectListener;

    /**
     * INVISIBLE rather than GONE keeps the hidden button's space, so the input row doesn't shift
     * as text appears and disappears.
     */
    private void setViewVisible(View view, boolean isShow) {
        view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ResetActivity.class));
    }

    @Override
    protected boolean needToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lgn_activity_reset;
    }

    @Override
    protected void initPage() {
        setTitle(R.string.lgn_reset_title);
        // The presenter gets this activity both as its Context and as its view. It is initialised
        // before the activity joins the stack manager.
        presenter = new ForgotPasswordPresenter(this,this);
        presenter.init();
        // Registration lets finishLoginsAct in onProfileSuccess close this screen along with the
        // others. onDestroy removes it.
        ActivityStackManager.get().add(this);
    }

    protected void dismissProgress(){
        if(null != progressDialog){
            progressDialog.dismiss();
        }
    }

    /**
     * No-op. On this screen the clear buttons are driven by the text watchers and onFocusChange,
     * not by presenter callbacks.
     */
    @Override
    public void deletePhone() {
    }

    @Override
    public int getCodeLength() {
        // The presenter reads lengths through these getters instead of holding the fields itself.
        return codeEt.length();
    }

    @Override
    public String getName() {
        return phoneEt.getText().toString();
    }

    @Override
    public int getNameLength() {
        return phoneEt.length();
    }

    @Override
    public int getPassLength() {
        return pinEt.length();
    }

    @Override
    public String getZoneTv() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        zoneSelectListener = new ZoneNumberDialog.ZoneSelectListener() {
            @Override
            public void onItemClickListener(ZoneNumberEntity zone) {
                // A null zone is ignored. Otherwise the zone number is formatted with
                // lgn_phone_prefix and passed to the presenter.
                if(zone != null)
                    presenter.setZone(getString(R.string.lgn_phone_prefix, String.valueOf(zone.getNum())));
            }
        };
    }

    @Override
    public void initView() {
        zoneTv = (TextView) findViewById(R.id.zone);
        phoneEt = (EditText) findViewById(R.id.phone);
        clearPhone = findViewById(R.id.clear_phone);
        // On each edit, the clear button follows whether the field has text, and the raw text goes
        // to the presenter. Nothing is trimmed, so surrounding spaces reach it.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                setViewVisible(clearPhone, !TextUtils.isEmpty(trim));
                presenter.setPhoneTv(trim);
            }
        });
        phoneEt.setOnFocusChangeListener(this);
        pinEt = (EditText) findViewById(R.id.pin);
        clearPin = findViewById(R.id.clear_pin);
        // This watcher uses showPin, which is assigned a few lines below. That works only because
        // afterTextChanged fires on later edits, not on registration.
        pinEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                boolean isEmpty = TextUtils.isEmpty(trim);
                setViewVisible(clearPin, !isEmpty);
                // The show-password toggle appears and hides together with the clear button.
                setViewVisible(showPin, !isEmpty);
                presenter.setPassTv(trim);
            }
        });
        pinEt.setOnFocusChangeListener(this);
        showPin = findViewById(R.id.show_pin);
        codeEt = (EditText) findViewById(R.id.code);
        clearCode = findViewById(R.id.clear_code);
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                setViewVisible(clearCode, !TextUtils.isEmpty(trim));
                presenter.setCodeTv(trim);
            }
        });
        codeEt.setOnFocusChangeListener(this);
        actionCodeTv = (TextView) findViewById(R.id.action_code);
        actionResetView = findViewById(R.id.action_reset);
        // One progress dialog per activity, reused by every loadShow call.
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public void loadShow(final boolean show) {
        // Skipped while finishing, so a late callback doesn't show a dialog on a closing window.
        // runOnUiThread lets the presenter call this from any thread.
        if(!isFinishing())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(show){
                        progressDialog.show();
                    }else{
                        dismissProgress();
                    }
                }
            });
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Dispatch by view id. Unmatched ids fall through to the base class's onClick.
        int id = view.getId();
        if (id == R.id.zone) {
            presenter.showZoneDialog();
        } else if (id == R.id.clear_phone) {
            phoneEt.setText("");
        } else if (id == R.id.clear_pin) {
            pinEt.setText("");
        } else if (id == R.id.show_pin) {
            // The toggle's activated state holds the mode: activated shows the password as plain
            // text. Resetting the input type disturbs the cursor, so it is put back at the end.
            boolean isActivated = !view.isActivated();
            showPin.setActivated(isActivated);
            pinEt.setInputType(isActivated ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Selection.setSelection(pinEt.getText(), pinEt.length());
        } else if (id == R.id.clear_code) {
            codeEt.setText("");
        } else if (id == R.id.action_code) {
            // Both code buttons share startTime. The voice flag must be set first so the presenter
            // knows which kind of code to request.
            presenter.setIsVoice(false);
            presenter.startTime();
        } else if (id == R.id.action_yy) {
            presenter.setIsVoice(true);
            presenter.startTime();
        } else if (id == R.id.action_reset) {
            // Sign-in for the reset. The button is enabled or disabled by the presenter through
            // setLoginState.
            presenter.login();
        } else {
            super.onClick(view);
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the progress dialog from outliving the window. stopTime halts the
        // countdown that startTime began.
        dismissProgress();
        presenter.stopTime();
        ActivityStackManager.get().remove(this);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the three fields register this listener, so the cast holds. Clear buttons show only
        // while a field has both text and focus, so leaving a field hides them. The text watchers
        // show them again on the next edit.
        String trim = ((EditText) v).getText().toString();
        boolean visi = !TextUtils.isEmpty(trim) && hasFocus;
        switch (v.getId()) {
            case R.id.code:
                setViewVisible(clearCode, visi);
                break;
            case R.id.phone:
                setViewVisible(clearPhone, visi);
                break;
            case R.id.pin:
                setViewVisible(clearPin, visi);
                setViewVisible(showPin, visi);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProfileFailure(String error) {
        loadShow(false);
        // Clears the login data stored in onSuccess, so a failed profile fetch leaves no
        // half-finished sign-in behind.
        UserManager.getInstance().setUloginData(null);
        ToastUtils.showMessage(error);
    }

    @Override
    public void onProfileSuccess(ProfileData data) {
        loadShow(false);
        UserManager mUserManager = UserManager.getInstance();
        // The login data is persisted only here, after the profile has arrived. Then the EventBus
        // message and the RxBus LoginEvent are posted, other login screens are finished, and this
        // one closes last.
        mUserManager.saveUloginData();
        mUserManager.setProfileData(data);
        EventBus.getDefault().post(new MessageEvent(1010));
        ActivityStackManager.get().finishLoginsAct();
        RxBus.getInstance().post(new LoginEvent(getClass(), LoginEvent.SUCCESS));
        finish();
    }

    @Override
    public void onSuccess(UloginData data) {
        // Stored with the false flag. The progress dialog stays up across the profile request that
        // follows.
        UserManager.getInstance().setUloginData(data, false);
        loadShow(true);
        presenter.getUserProfile();
    }

    @Override
    public void onSuccess(String desc) {
        ToastUtils.showMessage(desc);
    }

    @Override
    public void setCodeDel(boolean del) {
    }

    @Override
    public void setLoginState(boolean state) {
        actionResetView.setEnabled(state);
    }

    @Override
    public void setPassDel(boolean del) {
    }

    @Override
    public void setPassShow(boolean del) {
    }

    @Override
    public void setPhoneDel(boolean del) {
    }

    @Override
    public void setTimeView(final boolean isCounting, final String time) {
        // Posted to the UI thread because countdown ticks may come from elsewhere. While counting,
        // the button shows the remaining time through lgn_phone_verify_code_time and is disabled.
        // When counting stops it shows the default text and is enabled again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionCodeTv.setText(isCounting ? getString(R.string.lgn_phone_verify_code_time, time) : ResetActivity.this.getString(R.string.lgn_phone_verify_code_default));
                actionCodeTv.setEnabled(!isCounting);
            }
        });
    }

    @Override
    public void setZone(String num) {
        zoneTv.setText(num);
    }

    @Override
    public void showErrorMsg(String desc) {
        ToastUtils.showMessage(desc);
    }

    @Override
    public void showMsgDialog(boolean isVoice) {
        // Only voice requests get a toast. Text-code requests show nothing here.
        if(isVoice)
            ToastUtils.showMessage(R.string.lgn_phone_tips_toast);
    }

    @Override
    public void showPhoneDelete(boolean del) {
    }

    @Override
    public void showZoneDialog(String num) {
        // Every '+' is removed before opening the dialog, so "+86" becomes "86". An empty or null
        // number is passed as null.
        ZoneNumberDialog.newInstance(zoneSelectListener, TextUtils.isEmpty(num) ? null : num.replaceAll("\\+", "")).show(getSupportFragmentManager());
    }

    @Override
    public void onStart() {
        // Each lifecycle override reports to the tracing engine before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
