/*
 * Edits the user's profile introduction inside ContainerToolbarActivity. start launches it for a
 * result, with the current text in the fragment arguments. initView fills the editor with that
 * text, puts the cursor at the end and keeps a character counter in step with edits. Choosing the
 * save menu item returns the edited text under KEY_INTRO with RESULT_OK and closes the activity.
 */
package com.ixratia.app.module.userBusiness.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.ui.base.BaseFragment;

/**
 * 编辑个人简介 (在 ContainerToolbarActivity 中); 保存时把 "key_intro" 返回给资料页
 */
public class IntroFragment extends BaseFragment {

    public static final String KEY_INTRO = "key_intro";
    /**
     * Used here only as the counter's denominator; for example, 12 typed characters show as
     * "12/60".
     */
    public static final int MAX_LENGTH = 60;
    private EditText introView;

    public static void start(Activity activity, String intro, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_INTRO, intro);
        activity.startActivityForResult(ContainerToolbarActivity.newInstance(activity,
                activity.getString(R.string.my_data_intro), IntroFragment.class.getName(), bundle), requestCode);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_intro;
    }

    @Override
    protected void initView() {
        // Needed so onCreateOptionsMenu is called and the save item appears.
        setHasOptionsMenu(true);
        introView = (EditText) mRootView.findViewById(R.id.et_intro);
        TextView countView = (TextView) mRootView.findViewById(R.id.tv_count);
        introView.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Runs after every change, including the setText below, which is why the listener
                // is added first: the counter is correct as soon as the screen opens.
                countView.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        // Missing arguments or a missing intro start the editor empty.
        String intro = getArguments() == null ? "" : getArguments().getString(KEY_INTRO, "");
        introView.setText(intro);
        // Places the cursor after the existing text.
        introView.setSelection(introView.length());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, R.id.menu_save, 0, R.string.my_data_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // The result carries the text exactly as typed, untrimmed, and the caller reads it
            // under KEY_INTRO.
            mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_INTRO, introView.getText().toString()));
            mActivity.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
