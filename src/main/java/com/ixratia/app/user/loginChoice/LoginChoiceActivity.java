/*
 * Offers a user whose third-party sign-in matches an account used before two ways to continue:
 * sign in to that account with its password through KRLoginActivity, or bind a phone number
 * through BindPhoneActivity. start() carries the third-party access token, the user name and the
 * previous platform type as extras. initPage stores the token on the shared UserManager singleton
 * before either follow-up page can be opened, and fills the message with the name and platform.
 * The page adds itself to ActivityStackManager in initPage and removes itself in onDestroy, so
 * each add is paired with a remove.
 */
package com.ixratia.app.user.loginChoice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.app.ActivityStackManager;
import com.ixratia.app.login.ui.BindPhoneActivity;
import com.ixratia.app.login.ui.KRLoginActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.lib.base.BaseSimpleActivity;

/**
 * 第三方账号对应的 36Kr 账号曾用别的方式登录: 关联已有的 36Kr 账号 (账号 + 密码), 或用手机号绑定
 */
public class LoginChoiceActivity extends BaseSimpleActivity {

    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_PLATFORM = "key_platform";

    public static void start(Context context, String accessToken, String userName, String oldPlatformType) {
        Intent intent = new Intent(context, LoginChoiceActivity.class);
        intent.putExtra(KEY_TOKEN, accessToken);
        intent.putExtra(KEY_NAME, userName);
        intent.putExtra(KEY_PLATFORM, oldPlatformType);
        context.startActivity(intent);
    }

    @Override
    protected boolean needToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_choice;
    }

    @Override
    protected void initPage() {
        setTitle(R.string.lgn_choice_title);
        // Overwrites any token left from an earlier attempt; it becomes null if the extra is
        // missing.
        UserManager.getInstance().accessToken = getIntent().getStringExtra(KEY_TOKEN);
        ((TextView) findViewById(R.id.choice_message)).setText(getString(R.string.lgn_choice_message,
                getIntent().getStringExtra(KEY_NAME), getIntent().getStringExtra(KEY_PLATFORM)));
        // Registration happens here rather than in start(), so the remove in onDestroy relies on
        // initPage having run.
        ActivityStackManager.get().add(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.choice_account) {
            KRLoginActivity.start(this, true);
        } else if (id == R.id.choice_phone) {
            // The phone route passes null for the first and last arguments and a fixed platform
            // type string.
            BindPhoneActivity.start(this, null, "WECHAT", null);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before the base teardown, so the stack stops listing this page first.
        ActivityStackManager.get().remove(this);
        super.onDestroy();
    }
}
