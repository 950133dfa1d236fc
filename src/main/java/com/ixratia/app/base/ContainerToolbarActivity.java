/*
 * Hosts a single Fragment named in the Intent under a titled toolbar. newInstance packs the title,
 * the fragment class name and optional arguments. initData unpacks them, sets the title and adds
 * the fragment. Back presses go first to a fragment that handles them.
 */
package com.ixratia.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.backpress.core.BackPressHelper;
import com.ixratia.app.R;

/**
 * 在带标题的标题栏下承载一个 Fragment (按类名创建, 参数为 Bundle)
 */
public class ContainerToolbarActivity extends SwipeBackActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_FRAGMENT_NAME = "fname";
    private static final String EXTRA_FRAGMENT_BUNDLE = "fbundle";

    public static Intent newInstance(Context context, String title, String fragmentClassName) {
        return newInstance(context, title, fragmentClassName, null);
    }

    public static Intent newInstance(Context context, String title, String fragmentClassName, Bundle bundle) {
        return gIntent(context, ContainerToolbarActivity.class).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_FRAGMENT_NAME, fragmentClassName).putExtra(EXTRA_FRAGMENT_BUNDLE, bundle);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_container_toolbar;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
        // Only on a fresh start. After recreation the fragment manager restores the earlier
        // fragment, and instantiating another here would add a second copy.
        if (savedInstanceState == null) {
            // The class name also serves as the fragment tag, so the fragment can be found by that
            // name.
            Fragment fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra(EXTRA_FRAGMENT_BUNDLE));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, name).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // BackPressHelper gets the first chance; the activity's own back handling runs only when
        // the helper reports the press was not handled.
        if (!BackPressHelper.handleBackPress(this)) super.onBackPressed();
    }
}
