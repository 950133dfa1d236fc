/*
 * Binds a phone number to a third-party (WeChat or Weibo) account on its first login, then logs
 * the user in. The platform and tpuser token arrive as Intent extras, and initPage hands both to a
 * CodeLoginPresenter. That presenter then drives the screen through the CodeLoginView callbacks
 * this class implements. Text watchers and clicks forward input to the presenter, which calls back
 * to enable the login button, run the code countdown or move the header. A code login ends in
 * onSuccess, which stores the login data and asks for the profile. onProfileSuccess then saves the
 * profile, announces the login on both event buses and closes the login screens.
 */
package com.ixratia.app.login.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.app.ActivityStackManager;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.login.event.LoginEvent;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.lib.base.BaseSimpleActivity;
import com.ixratia.lib.rxbus.RxBus;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.ZoneNumberEntity;
import com.ixratia.login.presenter.CodeLoginPresenter;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.ixratia.login.ui.dialog.ZoneNumberDialog;
import com.ixratia.login.ui.view.CodeLoginView;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方账号 (微信、微博) 首次登录: 显示其头像和昵称, 用手机号 + 验证码绑定 (tpuser) 后登录
 */
public class BindPhoneActivity extends BaseSimpleActivity implements CodeLoginView {

    /**
     * Intent extra keys written by start and read back in initPage and initData; both sides must
     * use these same constants.
     */
    private static final String KEY_PLATFORM = "key_platform";
    private static final String KEY_TPUSER = "key_tpuser";

    private View header;
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView zoneView;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView actionCodeView;
    private View loginButton;
    private KRProgressDialog progressDialog;
    /**
     * Built in initListener and handed to every zone dialog, so showZoneDialog has to run after
     * initListener.
     */
    private ZoneNumberDialog.ZoneSelectListener zoneListener;
    private CodeLoginPresenter presenter;

    /**
     * Puts platformType and tpuser into the Intent. initData treats the exact string "WEIBO" as
     * Weibo and any other value as WeChat.
     */
    public static void start(Context context, String tpuser, String platformType, String unionId) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(KEY_PLATFORM, platformType);
        intent.putExtra(KEY_TPUSER, tpuser);
        context.startActivity(intent);
    }

    @Override
    protected boolean needToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lgn_activity_bind_phone;
    }

    @Override
    protected void initPage() {
        setTitle(R.string.lgn_bind_phone_title);
        // The presenter gets this activity both as Context and as its CodeLoginView, plus the
        // platform extra. setToken gets the tpuser extra, which is null if the activity was
        // started without start().
        presenter = new CodeLoginPresenter(this, this, getIntent().getStringExtra(KEY_PLATFORM));
        presenter.init();
        presenter.setToken(getIntent().getStringExtra(KEY_TPUSER));
        // Adds this screen to the activity stack; onDestroy removes it again.
        ActivityStackManager.get().add(this);
    }

    @Override
    public void initView() {
        header = findViewById(R.id.header);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nickNameView = (TextView) findViewById(R.id.nick_name);
        zoneView = (TextView) findViewById(R.id.zone);
        phoneInput = (EditText) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.code);
        actionCodeView = (TextView) findViewById(R.id.action_code);
        loginButton = findViewById(R.id.action_login);
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public void initData() {
        // Only the exact value "WEIBO" picks Weibo; null or any other platform falls through to
        // WeChat. The presenter reports the avatar and name through setHeaderImage and
        // setNickName.
        if ("WEIBO".equals(getIntent().getStringExtra(KEY_PLATFORM))) {
            presenter.getWeiboUserInfo();
        } else {
            presenter.getWeChatUserInfo();
        }
    }

    @Override
    public void initListener() {
        // The picked zone number is formatted with lgn_phone_prefix and handed to the presenter
        // rather than written to zoneView directly.
        zoneListener = new ZoneNumberDialog.ZoneSelectListener() {
            @Override
            public void onItemClickListener(ZoneNumberEntity entity) {
                presenter.setZone(getString(R.string.lgn_phone_prefix, String.valueOf(entity.getNum())));
            }
        };
        phoneInput.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The empty flag and clear icon are updated first, then canLogin is asked to
                // re-evaluate, so it sees the current text.
                presenter.setNameStatus(TextUtils.isEmpty(s));
                presenter.showPhoneDelete();
                presenter.canLogin();
            }
        });
        codeInput.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.setCodeStatus(TextUtils.isEmpty(s));
                // The code text is pushed into the presenter on every edit, including when the
                // field is cleared to "".
                presenter.setVerifyCode(s.toString());
                presenter.canLogin();
            }
        });
        // One listener is shared by both fields, and focusing either one moves the header up. In
        // this class the header only moves back down from the login click.
        View.OnFocusChangeListener focus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    presenter.startUpAnim();
                }
            }
        };
        phoneInput.setOnFocusChangeListener(focus);
        codeInput.setOnFocusChangeListener(focus);
    }

    @Override
    public void onClick(View v) {
        // Ids not handled here go to the base class. action_code and action_yy both start the
        // countdown and differ only in the isVoice flag, which is set before startTime.
        int id = v.getId();
        if (id == R.id.zone) {
            presenter.showZoneDialog();
        } else if (id == R.id.clear_phone) {
            presenter.deletePhone();
        } else if (id == R.id.clear_code) {
            codeInput.setText("");
        } else if (id == R.id.action_code) {
            presenter.setIsVoice(false);
            presenter.startTime();
        } else if (id == R.id.action_yy) {
            presenter.setIsVoice(true);
            presenter.startTime();
        } else if (id == R.id.action_login) {
            // The keyboard is hidden and the header brought back down before the login request
            // starts.
            ResourceUtils.hideKeyboard(this);
            presenter.startDownAnim();
            presenter.login();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and stops the countdown so neither outlives the activity, then
        // undoes the stack entry added in initPage.
        progressDialog.dismiss();
        presenter.stopTime();
        ActivityStackManager.get().remove(this);
        super.onDestroy();
    }

    @Override
    public void deletePhone() {
        phoneInput.setText("");
    }

    @Override
    public void setTimeView(boolean isTime, String time) {
        // While isTime is true the view shows the remaining time and can't be tapped. When it is
        // false the default text returns and the view is enabled. Example: setTimeView(true, "59")
        // shows the countdown string with 59 and disables the view.
        actionCodeView.setText(isTime ? getString(R.string.lgn_phone_verify_code_time, time) : getString(R.string.lgn_phone_verify_code_default));
        actionCodeView.setEnabled(!isTime);
    }

    /** 输入时头像区域上移让出位置 */
    @Override
    public void startUpAnim() {
        // Moves the header up by half its current height; for example, a 300 px header ends at
        // -150 px after 200 ms. Before layout the height is 0, so nothing moves.
        header.animate().translationY(-header.getHeight() / 2f).setDuration(200).start();
    }

    @Override
    public void startDownAnim() {
        header.animate().translationY(0).setDuration(200).start();
    }

    @Override
    public void startAnim(View view, Animation animation) {
        view.startAnimation(animation);
    }

    @Override
    public String getName() {
        return phoneInput.getText().toString();
    }

    @Override
    public int getNameLength() {
        // Counts the raw characters in the phone field, spaces included.
        return phoneInput.length();
    }

    @Override
    public int getCodeLength() {
        return codeInput.length();
    }

    @Override
    public void setLoginView(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    @Override
    public void showPhoneDelete(boolean visible) {
        // INVISIBLE rather than GONE keeps the clear button's space, so the input row does not
        // shift when it appears.
        findViewById(R.id.clear_phone).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public Object getZoneTv() {
        // Returns the CharSequence currently shown, which is the last setZone value or the
        // layout's default text.
        return zoneView.getText();
    }

    @Override
    public void loadShow(boolean visible) {
        // Skipped while the activity is finishing, so the dialog is neither shown nor dismissed on
        // a closing window.
        if (isFinishing()) {
            return;
        }
        if (visible) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void setZone(String zone) {
        zoneView.setText(zone);
    }

    @Override
    public void showZoneDialog(String oldZone) {
        // Passes the current zone with its plus signs removed, so "+86" becomes "86". An empty or
        // null zone becomes null.
        ZoneNumberDialog.newInstance(zoneListener, TextUtils.isEmpty(oldZone) ? null : oldZone.replaceAll("\\+", "")).show(getSupportFragmentManager());
    }

    @Override
    public void showMsgDialog(boolean isVoice) {
        // Only voice requests show a hint toast; text code requests show nothing here.
        if (isVoice) {
            ToastUtils.showMessage(R.string.lgn_phone_tips_toast);
        }
    }

    @Override
    public void onProfileSuccess(ProfileData data) {
        // Hides the dialog, persists the login data and profile, then notifies EventBus and RxBus
        // listeners. It closes the login activities in the stack before finishing this one.
        loadShow(false);
        UserManager userManager = UserManager.getInstance();
        userManager.saveUloginData();
        userManager.setProfileData(data);
        EventBus.getDefault().post(new MessageEvent(1010));
        ActivityStackManager.get().finishLoginsAct();
        RxBus.getInstance().post(new LoginEvent(getClass(), LoginEvent.SUCCESS));
        finish();
    }

    @Override
    public void onProfileFailure(String msg) {
        loadShow(false);
        // Drops the UloginData stored in onSuccess, so no login remains without a profile.
        UserManager.getInstance().setUloginData(null);
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onSuccess(UloginData data) {
        // Stores the login data with the flag false, then shows the dialog and requests the
        // profile. The dialog is closed by onProfileSuccess or onProfileFailure.
        UserManager.getInstance().setUloginData(data, false);
        loadShow(true);
        presenter.getUserProfile();
    }

    @Override
    public void onSuccess(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void setHeaderImage(String url) {
        ImageLoader.instance().disCropCircle(this, url, avatarView, R.drawable.lgn_avatar_default);
    }

    @Override
    public void setNickName(String name) {
        nickNameView.setText(name);
    }

    /**
     * Empty before and on-change hooks, so the watchers above only need to override
     * afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
