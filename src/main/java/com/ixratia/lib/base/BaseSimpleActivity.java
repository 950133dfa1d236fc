/*
 * Activity base that sets the content view in onCreate, optionally wrapping the page layout in a
 * toolbar container, and then calls initPage; the toolbar's back button and title follow the
 * activity's back handling and title.
 */
package com.ixratia.lib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;

/**
 * 简单页面: 可选的标题栏 (c_toolbar: c_back 返回, c_title 为页面标题), 内容为 {@link #getLayoutId()};
 * 布局中 android:onClick="onClick" 的视图点击到 {@link #onClick(View)}
 */
public abstract class BaseSimpleActivity extends BaseActivity implements View.OnClickListener {

    protected abstract int getLayoutId();

    /** 是否在内容上方显示标题栏 */
    protected boolean needToolbar() {
        return false;
    }

    /** 布局就绪后初始化页面 */
    protected void initPage() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needToolbar()) {
            setContentView(R.layout.activity_container_toolbar);
            // The page layout is inflated into the container view of the toolbar layout.
            getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.container));
            findViewById(R.id.c_back).setOnClickListener(this);
        } else {
            setContentView(getLayoutId());
        }
        // Runs after setContentView so that findViewById works inside initPage.
        initPage();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // c_title is absent when needToolbar() is false, hence the null check.
        TextView titleView = (TextView) findViewById(R.id.c_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick must call super to keep the back button working.
        if (v.getId() == R.id.c_back) {
            onBackPressed();
        }
    }
}
