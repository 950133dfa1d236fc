/*
 * Base for fragments. onAttach records the activity and context, onCreateView inflates the
 * subclass layout and binds views, onViewCreated calls initView then initPresenter, and
 * onDestroyView unbinds. It also runs runtime permission requests. requestPermissionWithRationale
 * stores the callback per request code and may first show a rationale dialog.
 * onRequestPermissionsResult takes the callback back out and reports granted or denied. When a
 * permission is permanently denied, it can offer the app's settings page with the text from
 * getCameraDeniedMessage.
 */
package com.ixratia.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixratia.app.ui.presenter.IPresenter;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.PermissionCallBackM;

/**
 * Fragment 基类: 布局、ButterKnife 绑定、初始化钩子 (initView, 然后 initPresenter) 与运行时权限请求
 */
public abstract class BaseFragment extends RxFragment {

    protected Activity mActivity;
    protected Context mContext;
    protected View mRootView;
    protected IPresenter mPresenter;
    private Unbinder unbinder;
    /**
     * Pending callbacks keyed by request code; a second request with the same code replaces the
     * first callback.
     */
    private final SparseArray<PermissionCallBackM> permissionCallbacks = new SparseArray<>();

    public abstract int provideLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(provideLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so the presenter can rely on views that are already set up.
        initView();
        initPresenter();
    }

    protected void initView() {
    }

    protected void initPresenter() {
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    /** 请求权限; 系统建议说明时先显示 rationale, 结果交给 callback */
    protected void requestPermissionWithRationale(final int requestCode, final String[] perms, String rationale,
                                                  PermissionCallBackM callback) {
        boolean granted = true;
        boolean explain = false;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // Rationale is checked only for permissions not yet granted; one true among them
                // is enough to show the explanation.
                explain |= shouldShowRequestPermissionRationale(perm);
            }
        }
        if (granted) {
            // All permissions already granted: the callback runs at once, and nothing is stored or
            // requested.
            callback.onPermissionGrantedM(requestCode, perms);
            return;
        }
        permissionCallbacks.put(requestCode, callback);
        if (explain && !TextUtils.isEmpty(rationale)) {
            // Cancel in this dialog goes through the result handler with an empty results array.
            // Every permission then counts as denied but none as permanent, so the settings dialog
            // does not appear.
            new AlertDialog.Builder(mContext).setMessage(rationale).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, w) -> requestPermissions(perms, requestCode))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> onRequestPermissionsResult(requestCode, perms, new int[0]))
                    .show();
        } else {
            requestPermissions(perms, requestCode);
        }
    }

    /** 权限被永久拒绝时提示的文字 (并可去设置页开启); null 不提示 */
    protected String getCameraDeniedMessage(int requestCode) {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallBackM callback = permissionCallbacks.get(requestCode);
        if (callback == null) return;
        permissionCallbacks.remove(requestCode);
        List<String> denied = new ArrayList<>();
        boolean forever = false;
        for (int i = 0; i < permissions.length; i++) {
            // A missing result entry counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            denied.add(permissions[i]);
            // A denied permission for which the system no longer suggests a rationale is treated
            // as permanently denied, for example after the user chose not to be asked again.
            forever |= i < grantResults.length && !shouldShowRequestPermissionRationale(permissions[i]);
        }
        if (denied.isEmpty()) {
            // Passes the full requested array, not a filtered subset.
            callback.onPermissionGrantedM(requestCode, permissions);
            return;
        }
        callback.onPermissionDeniedM(requestCode, denied.toArray(new String[denied.size()]));
        String message = getCameraDeniedMessage(requestCode);
        // The settings dialog shows only when a subclass returns a non-empty message for this
        // request code.
        if (forever && !TextUtils.isEmpty(message)) {
            new AlertDialog.Builder(mContext).setMessage(message)
                    .setPositiveButton(android.R.string.ok, (d, w) -> startActivity(new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null))))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
