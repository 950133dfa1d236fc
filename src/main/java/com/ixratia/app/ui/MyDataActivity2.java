/*
 * Shows and edits the user's profile: avatar, nickname, sex, birthday, intro, profession and
 * industry, plus a completeness meter. initData() copies the cached values from UserManager into
 * userInfo. Each field zone opens a picker, a dialog or a child activity, and the choice comes
 * back through onSelected or onActivityResult. Edits go to MyDataPresenter, and the results arrive
 * in onSuccess or onFailure, which close the progress dialog. A new avatar is uploaded in steps:
 * ImageUploader uploads the picked file, onSuccess(UpLoadFormApiData) passes the policy and
 * signature to it, loadFileSuccess builds the image URL for updateAvatar, and onSuccess stores it
 * on the user. Leaving by back or home posts a MessageEvent before finishing.
 */
package com.ixratia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.app.R;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.UserInformation;
import com.ixratia.app.module.userBusiness.data.IntroFragment;
import com.ixratia.app.ui.mvp.ImageUploader;
import com.ixratia.app.ui.mvp.MyDataPresenter;
import com.ixratia.app.ui.mvp.MyDataView;
import com.ixratia.app.ui.callback.PickerCallback;
import com.ixratia.app.ui.widget.MyDataProgressView;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.lib.statusbar.StatusBarUtils;
import com.ixratia.login.entity.UpLoadFormApiData;
import com.ixratia.login.entity.UploadFile;
import com.ixratia.login.entity.User;
import com.ixratia.login.ui.dialog.DatePickerDialogFragment;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.ixratia.login.ui.dialog.PickerDialogFragment;
import com.ixratia.login.ui.dialog.SexDialogFragment;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料
 */
@NBSInstrumented
public class MyDataActivity2 extends SwipeBackActivity implements MyDataView, PickerCallback, TraceFieldInterface {

    /**
     * Request codes for the child activities. REQUEST_AVATAR and REQUEST_NICKNAME are also matched
     * against the result data in onSuccess.
     */
    public static final int REQUEST_AVATAR = 1;
    public static final int REQUEST_NICKNAME = 2;
    public static final int REQUEST_INTRO = 3;
    /**
     * Field codes for onSelected are negative. The profession and industry pickers use their array
     * resource ids as field codes, and those ids are positive, so the codes cannot collide.
     */
    public static final int FIELD_SEX = -3;
    public static final int FIELD_BIRTHDAY = -4;
    public static final int FIELD_INTRO = -5;
    public static final int PROFESSION_ARRAY_ID = R.array.my_data_profession;
    public static final int INDUSTRY_ARRAY_ID = R.array.my_data_industry;
    public NBSTraceUnit traceUnit;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarView;
    @BindView(R.id.tv_nick_name)
    TextView mNickNameView;
    @BindView(R.id.tv_sex)
    TextView mSexView;
    @BindView(R.id.tv_birthday)
    TextView mBirthdayView;
    @BindView(R.id.tv_intro)
    TextView mIntroView;
    @BindView(R.id.tv_profession)
    TextView mProfessionView;
    @BindView(R.id.tv_industry)
    TextView mIndustryView;
    @BindView(R.id.data_progress)
    MyDataProgressView mMyDataProgressView;
    /**
     * Local copy of the editable profile. It stays null until initData() runs, and until then the
     * clicks and onSelected do nothing.
     */
    private UserInformation userInfo;
    private ImageUploader uploader;
    private KRProgressDialog progressDialog;
    /**
     * The uploaded avatar URL, held from loadFileSuccess until onSuccess saves it on the user.
     */
    private String avatarUrl;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_data2;
    }

    private void setFieldText(TextView view, @Nullable String text) {
        setFieldText(view, text, true);
    }

    /**
     * Empty text is replaced by the "choose" prompt, or by the default text when needPlaceholder
     * is false. The view is only activated for real text, so filled and unfilled fields can be
     * styled apart.
     */
    private void setFieldText(TextView view, @Nullable String text, boolean needPlaceholder) {
        if (view == null) {
            return;
        }
        boolean empty = TextUtils.isEmpty(text);
        if (empty) {
            text = needPlaceholder ? getString(R.string.my_data_choose) : getString(R.string.my_data_text_default);
        }
        view.setText(text);
        view.setActivated(!empty);
    }

    private void showUserInfo(@NonNull UserInformation userInformation) {
        setFieldText(mSexView, UserManager.convertDisplaySex(userInformation.sex));
        setFieldText(mBirthdayView, userInformation.birthday);
        // The intro is trimmed, so a whitespace-only intro, such as the single space stored when
        // it is cleared, shows as empty.
        setFieldText(mIntroView, userInformation.intro.trim(), false);
        setFieldText(mProfessionView, userInformation.job);
        setFieldText(mIndustryView, userInformation.industry);
        updateProgress(userInformation);
    }

    private MyDataPresenter getPresenter() {
        return (MyDataPresenter) mPresenter;
    }

    /**
     * Counts the filled fields out of seven, from the cached user's avatar and nickname plus five
     * fields of userInformation. For example, a user with only an avatar, a nickname and a sex
     * scores 3. Without a cached user the meter is left unchanged.
     */
    private void updateProgress(@NonNull UserInformation userInformation) {
        int i = 0;
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.avatar)) {
                i++;
            }
            if (!TextUtils.isEmpty(user.nickName)) {
                i++;
            }
            if (!TextUtils.isEmpty(userInformation.sex)) {
                i++;
            }
            if (!TextUtils.isEmpty(userInformation.birthday)) {
                i++;
            }
            if (!TextUtils.isEmpty(userInformation.intro.trim())) {
                i++;
            }
            if (!TextUtils.isEmpty(userInformation.job)) {
                i++;
            }
            if (!TextUtils.isEmpty(userInformation.industry)) {
                i++;
            }
            mMyDataProgressView.controlSchedule(i);
        }
    }

    /**
     * Notifies event-bus subscribers before closing. Both back and the home button leave through
     * here.
     */
    private void postUpdateAndFinish() {
        EventBus.getDefault().post(new MessageEvent(1074));
        MyDataActivity2.this.finish();
    }

    @Override
    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created with this view and then initialised.
        mPresenter = new MyDataPresenter(this);
        mPresenter.init();
    }

    @Override
    protected void setupActionBar(ActionBar actionBar) {
        actionBar.setDisplayUseLogoEnabled(true);
    }

    @OnClick({R.id.avatar_zone, R.id.nickname_zone, R.id.sex_zone, R.id.birthday_zone, R.id.intro_zone,
            R.id.profession_zone, R.id.industry_zone})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.avatar_zone:
                PictureActivity.startPictureNoThing(this, REQUEST_AVATAR);
                break;
            case R.id.nickname_zone:
                NickNameActivity.startNickNameActivity(this, REQUEST_NICKNAME);
                break;
            case R.id.sex_zone:
                SexDialogFragment.instance().show(this);
                break;
            case R.id.birthday_zone:
                if (userInfo != null) {
                    // An empty birthday is passed as "" so the picker always gets a non-null
                    // initial value.
                    String birthday = TextUtils.isEmpty(userInfo.birthday) ? "" : userInfo.birthday;
                    DatePickerDialogFragment.instance(birthday).show(this);
                }
                break;
            case R.id.intro_zone:
                if (userInfo != null) {
                    IntroFragment.start(this, userInfo.intro.trim(), REQUEST_INTRO);
                }
                break;
            case R.id.profession_zone:
                if (userInfo != null) {
                    String job = TextUtils.isEmpty(userInfo.job) ? "" : userInfo.job;
                    PickerDialogFragment.instance(PROFESSION_ARRAY_ID, job).show(this);
                }
                break;
            case R.id.industry_zone:
                if (userInfo != null) {
                    String industry = TextUtils.isEmpty(userInfo.industry) ? "" : userInfo.industry;
                    PickerDialogFragment.instance(INDUSTRY_ARRAY_ID, industry).show(this);
                }
                break;
        }
    }

    /**
     * Fills userInfo from the values cached in UserManager and then renders it.
     */
    @Override
    public void initData() {
        UserManager instance = UserManager.getInstance();
        userInfo = new UserInformation();
        userInfo.id = instance.getUserId();
        userInfo.sex = instance.getSex();
        userInfo.birthday = instance.getBirthday();
        userInfo.intro = instance.getIntro();
        userInfo.job = instance.getJob();
        userInfo.industry = instance.getIndustry();
        showUserInfo(userInfo);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            setFieldText(mNickNameView, user.nickName, false);
            ImageLoader.instance().disCropCircle(this, user.avatar, mAvatarView);
        }
        // The dialog is created once and reused by every upload and update.
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(this);
        }
    }

    @Override
    public void loadFileFailure(String msg) {
        dismissProgress();
        ToastUtils.showMessage(msg);
    }

    @Override
    public void loadFileSuccess(UploadFile file) {
        // The returned file path is appended to the image host to form the full avatar URL sent to
        // the presenter.
        avatarUrl = "https://images.example" + file.url;
        getPresenter().updateAvatar(avatarUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is only read for RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_AVATAR:
                String path = data.getStringExtra("PICTURE_PATH");
                if (path != null) {
                    // This dialog is closed by loadFileFailure, onFailure or onSuccess at the end
                    // of the upload chain.
                    progressDialog.show();
                    File imgFile = new File(path);
                    uploader = new ImageUploader(this);
                    uploader.file = imgFile;
                    uploader.upLoadPic();
                }
                break;
            case REQUEST_NICKNAME:
                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    setFieldText(mNickNameView, user.nickName, false);
                }
                break;
            case REQUEST_INTRO:
                String introText = data.getStringExtra("key_intro");
                // A null or blank intro becomes a single space, while non-blank text keeps its
                // spacing. For example, "  " becomes " " and "hi " stays "hi ".
                introText = introText == null ? " " : TextUtils.isEmpty(introText.trim()) ? " " : introText;
                onSelected(FIELD_INTRO, introText);
                break;
        }
    }

    @Override
    public void onFailure(String msg) {
        dismissProgress();
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onFailure(String msg, int requestCode) {
        dismissProgress();
        ToastUtils.showMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                postUpdateAndFinish();
                break;
        }
        // After finishing, the key event is still passed to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                postUpdateAndFinish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onSelected(int field, String value) {
        if (userInfo == null) {
            return;
        }
        // Empty values are dropped for every field except the intro. An unknown field code returns
        // without showing the dialog or sending an update.
        if (field == FIELD_INTRO || !TextUtils.isEmpty(value)) {
            switch (field) {
                case FIELD_SEX:
                    userInfo.sex = value;
                    break;
                case FIELD_BIRTHDAY:
                    userInfo.birthday = value;
                    break;
                case FIELD_INTRO:
                    userInfo.intro = value;
                    break;
                case PROFESSION_ARRAY_ID:
                    userInfo.job = value;
                    break;
                case INDUSTRY_ARRAY_ID:
                    userInfo.industry = value;
                    break;
                default:
                    return;
            }
            progressDialog.show();
            // The whole userInfo object is sent, not only the changed field.
            getPresenter().updateUserInfo(userInfo);
        }
    }

    @Override
    public void onSuccess(UpLoadFormApiData data) {
        // Second step of the avatar upload: the form data from the server is used to upload the
        // picked file.
        uploader.upLoadFile(data.policy, data.signature);
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        dismissProgress();
        ToastUtils.showMessage(R.string.uo_change_data_success);
        // The switch runs on data, not on requestCode, so data must be an Integer. Any other value
        // only gets the toast and the dialog dismissal.
        switch ((int) data) {
            case REQUEST_AVATAR:
                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    user.avatar = avatarUrl;
                    // The new avatar is saved to the cached login data before it is redrawn and
                    // the meter is recounted.
                    UserManager.getInstance().saveUloginData();
                    ImageLoader.instance().disCropCircle(this, user.avatar, mAvatarView);
                    if (userInfo != null) {
                        updateProgress(userInfo);
                    }
                }
                break;
            case REQUEST_NICKNAME:
                if (userInfo != null) {
                    showUserInfo(userInfo);
                }
                break;
        }
    }

    @Override
    public void transparent() {
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.colorPrimary));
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
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
