/*
 * Drives the daily sign-in screen: a seven-day streak row, a sign button, a three-digit running
 * total and a sign-reminder switch. initData builds the day cells from the login state and
 * requests the sign detail. callback renders each answer onto the views. A sign, whether from a
 * tap or from an auto-sign intent consumed once in onResume, goes through signIn, which reloads
 * the detail. Every detail request goes through loadSignDetail, whose shared counter drops answers
 * overtaken by a newer request. An event with code 1010 switches the logged-out layout to the
 * logged-in one and reloads.
 */
package com.ixratia.app.module.userCredits.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.app.AppConfig;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.base.LoadFrameLayout;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.base.WebViewToolbarActivity;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.credit.SignDayItem;
import com.ixratia.app.entity.credit.SignDetail;
import com.ixratia.app.login.ui.LoginActivity;
import com.ixratia.app.module.userCredits.view.SignDayLayout;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.app.ui.presenter.PersonalPresenter;
import com.ixratia.app.ui.widget.SwitchButton;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSignActivity extends SwipeBackActivity implements CompoundButton.OnCheckedChangeListener, SignDetailCallback {

    /**
     * Intent extra holding the auto-sign flag; start writes it and initData reads it with a
     * default of false.
     */
    public static final String SIGN_AUTO_KEY = "sign_auto";
    /**
     * Request code given to LoginActivity.startForResult, both from the sign button and from the
     * reminder switch.
     */
    private static final int REQUEST_CODE_LOGIN = 1314;
    /**
     * Holds seven titles, one per entry of dayLayouts, so index i titles cell i.
     */
    private static final int[] DAY_TITLES = {R.string.user_credits_first_day, R.string.user_credits_second_day,
            R.string.user_credits_thrid_day, R.string.user_credits_forth_day,
            R.string.user_credits_five_day, R.string.user_credits_six_day,
            R.string.user_credits_seven_day};

    @BindView(R.id.userSign) TextView mSignQuick;
    @BindView(R.id.user_sign_remind_days_right) TextView mSignContinueDays;
    @BindView(R.id.user_sign_remind_days_left) TextView mSignContinueFirstDays;
    @BindView(R.id.user_sign_remind_days_mid) TextView mSignContinueSecondDays;
    @BindView(R.id.userSignBottomContext) TextView mSignBottonContext;
    @BindView(R.id.userSignRole) TextView mSignRole;
    @BindView(R.id.user_sign_day_group) View mSignGroup;
    @BindView(R.id.user_sign_gift_image) ImageView mGiftImage;
    @BindView(R.id.switch_sign_remind) SwitchButton mSwitchSignRemind;
    @BindView(R.id.sign_LoadFrameLayout) LoadFrameLayout loadFrameLayout;

    /**
     * True only when the launch asked for auto-sign and the user was already logged in; onResume
     * consumes it once.
     */
    private boolean autoSignPending;
    /**
     * Sequence number of the newest detail request; only the answer carrying this number is
     * rendered.
     */
    private int signDetailRequests;
    private boolean pendingSignFlag;
    /**
     * Filled in initData in display order, so index 0 is the first day.
     */
    private SignDayLayout[] dayLayouts = new SignDayLayout[7];

    @Override
    public int provideLayoutId() {
        return R.layout.activity_user_sign;
    }

    private void loadSignDetail(SignDetailCallback callback) {
        // 签到前发出的详情可能晚于签到后的到达: 只用最后一次请求的
        int request = ++signDetailRequests;
        SignService.signDetail(detail -> {
            if (request == signDetailRequests) callback.callback(detail);
        });
    }

    /**
     * On success the reward dialog shows data as text, then the detail reloads, sign info updates,
     * event 6005 is posted and the sign source is tracked.
     */
    private void signIn() {
        SignService.sign(new SignActionListener() {
            @Override
            public void onSuccess(Object data) {
                UserSignSuccessDialog.showDialog(UserSignActivity.this, String.valueOf(data));
                loadSignDetail(UserSignActivity.this);
                new PersonalPresenter(null).updateSignInfo();
                EventBus.getDefault().post(new MessageEvent(6005));
                // The source is whatever key_string holds: the label passed to start, or
                // "signpage" if the button sent the user to log in first.
                SensorsTracker.trackSignSource(getIntent().getStringExtra("key_string"));
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    public static void start(Activity activity, boolean autoSign, String sourceLabel) {
        Intent intent = new Intent(activity, UserSignActivity.class);
        intent.putExtra(SIGN_AUTO_KEY, autoSign);
        intent.putExtra("key_string", sourceLabel);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The load frame goes to state 0 before every detail request, to 1 when the answer is null
        // and to 3 when it is not.
        loadFrameLayout.bind(0);
        if (getIntent() != null) {
            // Requiring a login here keeps onResume from signing for a logged-out user.
            autoSignPending = getIntent().getBooleanExtra(SIGN_AUTO_KEY, false)
                              && AccountManager.UserManager.getInstance().isLogin();
        }
        setTitle(getString(R.string.user_credits_sign));
        dayLayouts[0] = ((SignDayLayout) findViewById(R.id.userSignFirstDay));
        dayLayouts[1] = ((SignDayLayout) findViewById(R.id.userSignSecondDay));
        dayLayouts[2] = ((SignDayLayout) findViewById(R.id.userSignThirdDay));
        dayLayouts[3] = ((SignDayLayout) findViewById(R.id.userSignForthDay));
        dayLayouts[4] = ((SignDayLayout) findViewById(R.id.userSignFiveDay));
        dayLayouts[5] = ((SignDayLayout) findViewById(R.id.userSignSixDay));
        dayLayouts[6] = ((SignDayLayout) findViewById(R.id.userSignSevenDay));
        // Cells start with a blank background and their title; callback later fills sign state and
        // score.
        for (int i = 0; i < 7; i++) {
            dayLayouts[i].setNullBackgourd();
            dayLayouts[i].setDayTitle(ResourceUtils.getString(DAY_TITLES[i]));
        }
        // Logged out: the day row is hidden, the gift image shown and the switch forced off;
        // logged in: the switch shows the stored preference, true by default.
        if (!AccountManager.UserManager.getInstance().isLogin()) {
            mSignGroup.setVisibility(View.GONE);
            mGiftImage.setVisibility(View.VISIBLE);
            mSwitchSignRemind.setCheckedImmediatelyNoEvent(false);
        } else {
            boolean show = AppPreferences.PreferenceHelper.get().get("user_sign_remind_show", true);
            mSwitchSignRemind.setCheckedImmediatelyNoEvent(show);
        }
        // The listener is attached only after the initial state is set, so that setup never writes
        // the preference or opens login.
        mSwitchSignRemind.setOnCheckedChangeListener(this);
        loadSignDetail(this);

        // Tapping the error view reruns the request through the same counter.
        loadFrameLayout.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad(view);
            }
        });
        SensorsTracker.pageWithLoginStatus("page_sign", AccountManager.UserManager.getInstance().isLogin());
    }

    final void retryLoad(View view) {
        loadFrameLayout.bind(0);
        loadSignDetail(UserSignActivity.this);
    }

    @Override
    public void callback(SignDetail detail) {
        // A null detail stands for a failed load and leaves the previous view contents untouched.
        if (detail == null) {
            loadFrameLayout.bind(1);
            return;
        } else {
            loadFrameLayout.bind(3);
        }
        List<SignDayItem> signDays = detail.continue_array;
        // Item i fills cell i, so continue_array may hold at most seven items.
        for (int i = 0; i < signDays.size(); i++) {
            SignDayItem signDayItem = signDays.get(i);
            boolean signed = signDayItem.is_signed == 1;
            boolean isGift = signDayItem.is_gift == 1;
            dayLayouts[i].setDetailWithoutBg(signed, isGift, String.valueOf(signDayItem.score));
        }

        // When is_login is 0 only the gift image is updated; the button, digits and message keep
        // their current values.
        if (detail.is_login == 0) {
            ImageLoader.instance().displayImage(this, detail.no_login_img, mGiftImage);
        } else {
            if (detail.is_sign_today == 1) {
                mSignQuick.setText(String.format(getString(R.string.user_signed_context), detail.continue_day));
                mSignQuick.setBackgroundResource(R.drawable.user_signed_bg);
                mSignQuick.setTextColor(Color.WHITE);
                // Disabling the button after today's sign blocks a second sign from this screen.
                mSignQuick.setEnabled(false);
            } else {
                mSignQuick.setText(getString(R.string.user_credits_sign_quick));
                mSignQuick.setBackgroundResource(R.drawable.user_sign_corner_bg);
                mSignQuick.setTextColor(Color.WHITE);
                mSignQuick.setEnabled(true);
            }

            // The total is split into hundreds, tens and ones digits: 127 shows 1, 2, 7; 1234
            // shows 2, 3, 4, because only the last three digits fit.
            mSignContinueFirstDays.setText(String.valueOf(detail.sign_sum / 100 % 10));//连续签到天数
            mSignContinueSecondDays.setText(String.valueOf(detail.sign_sum / 10 % 10));
            mSignContinueDays.setText(String.valueOf(detail.sign_sum % 10));

            // An empty message keeps the previous bottom text instead of blanking it.
            if (!TextUtils.isEmpty(detail.message)) {
                mSignBottonContext.setText(detail.message);
            }
        }
    }

    @OnClick({R.id.userSign, R.id.userSignRole})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.userSign:
                // Both branches track the same click; a logged-out tap stores "signpage" as the
                // sign source before opening login.
                if (AccountManager.UserManager.getInstance().isLogin()) {
                    SensorsTracker.trackClick("click_signpage_sign");
                    signIn();
                } else {
                    getIntent().putExtra("key_string", "signpage");
                    SensorsTracker.trackClick("click_signpage_sign");
                    LoginActivity.startForResult(this, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.userSignRole:
                SensorsTracker.trackClick("click_signpage_ruledescription");
                WebActivity.startWebActivity(UserSignActivity.this, AppConfig.SIGN_RULE_URL);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sign_mall, menu);
        return true;
    }

    /**
     * Tracks the click with the login state, then opens the mall URL in the toolbar web view with
     * mode 4.
     */
    public void onArticleMenuItemClicked(MenuItem item) {
        SensorsTracker.clickWithLoginStatus("click_signpage_mall", AccountManager.UserManager.getInstance().isLogin());
        WebViewToolbarActivity.toHere(this, 4, AppConfig.SIGN_MALL_URL);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SensorsTracker.clickWithLoginStatus("click_signpage_switchon", AccountManager.UserManager.getInstance().isLogin());
        }
        // Logged out: login opens and the switch is turned back off, so no preference is stored.
        if (!AccountManager.UserManager.getInstance().isLogin()) {
            LoginActivity.startForResult(this, REQUEST_CODE_LOGIN);
            mSwitchSignRemind.setChecked(false);
        } else {
            if (!isChecked) {
                SensorsTracker.trackClick("click_signpage_switchoff");
            }
            // commit writes the preference synchronously, so initData and onEvent read the new
            // value.
            AppPreferences.PreferenceHelper.get().put("user_sign_remind_show", isChecked).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag after signing stops a later resume, such as returning from the reward
        // dialog's target, from signing again.
        if (autoSignPending) {
            signIn();
            autoSignPending = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Code 1010 undoes the logged-out layout set in initData, restores the switch without
        // firing onCheckedChanged, and reloads the detail.
        if (event.MessageEventCode == 1010) {
            mSignGroup.setVisibility(View.VISIBLE);
            mGiftImage.setVisibility(View.GONE);
            boolean show = AppPreferences.PreferenceHelper.get().get("user_sign_remind_show", true);//签到提醒
            mSwitchSignRemind.setCheckedNoEvent(show);
            loadSignDetail(this);
        }
    }
}
