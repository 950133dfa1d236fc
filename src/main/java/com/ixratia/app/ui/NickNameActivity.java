/*
 * A screen for changing the nickname, prefilled from the logged-in user and saved from a menu
 * item. Saving trims the text, refuses an empty result with a toast, shows a progress dialog and
 * sends the update. On success the returned profile replaces the stored one while the user is
 * still logged in, and the screen returns RESULT_OK to the caller of startNickNameActivity. On
 * failure it stays open and shows the error message.
 */
package com.ixratia.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.login.entity.User;
import com.ixratia.login.ui.dialog.KRProgressDialog;

/**
 * 修改昵称: 存到服务端和登录用户的资料, 返回 RESULT_OK
 */
public class NickNameActivity extends SwipeBackActivity {

    private EditText nickNameView;
    private KRProgressDialog progressDialog;

    public static void startNickNameActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(gIntent(activity, NickNameActivity.class), requestCode);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.my_data_nick_name));
        nickNameView = (EditText) findViewById(R.id.et_nick_name);
        User user = UserManager.getInstance().getUser();
        if (user != null && user.nickName != null) {
            nickNameView.setText(user.nickName);
            // Puts the cursor after the existing text.
            nickNameView.setSelection(nickNameView.length());
        }
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save item is added in code with no menu resource and always shows in the action bar.
        menu.add(0, R.id.menu_save, 0, R.string.my_data_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // Because of the trim, a name of only spaces counts as empty.
            save(nickNameView.getText().toString().trim());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showMessage(R.string.my_data_nick_name_empty);
            return;
        }
        progressDialog.show();
        ApiFactory.getUserAPI().updateNickName(nickName)
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(profile -> {
                    dismissProgress();
                    // The profile is stored only while logged in, but the result is RESULT_OK
                    // either way.
                    if (profile != null && UserManager.getInstance().isLogin()) {
                        UserManager.getInstance().setProfileData(profile);
                    }
                    setResult(RESULT_OK);
                    finish();
                }, e -> {
                    dismissProgress();
                    // The dialog is closed first so the screen can be used again for a retry.
                    ToastUtils.showMessage(e.getMessage());
                });
    }

    @Override
    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
