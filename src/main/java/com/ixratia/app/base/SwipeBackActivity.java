/*
 * Turns on swipe-back before the base onCreate and wires the optional c_toolbar each time a layout
 * resource is set. The toolbar becomes the action bar with its built-in title hidden, c_back
 * triggers onBackPressed, and setTitle copies the text into c_title.
 */
package com.ixratia.app.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ui.base.BaseActivity;

/**
 * 可侧滑返回的页面; 布局中有标题栏 c_toolbar 时, 它作为 ActionBar, c_back 返回, c_title 显示标题
 */
public abstract class SwipeBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSlidingBack(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = (Toolbar) findViewById(R.id.c_toolbar);
        if (toolbar == null) return;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Hides the framework title so only c_title shows text.
        actionBar.setDisplayShowTitleEnabled(false);
        View back = toolbar.findViewById(R.id.c_back);
        if (back != null) back.setOnClickListener(v -> onBackPressed());
        setupActionBar(actionBar);
    }

    /**
     * Hook for subclasses to adjust the action bar. It is called only when the layout contains
     * c_toolbar.
     */
    protected void setupActionBar(ActionBar actionBar) {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView titleView = (TextView) findViewById(R.id.c_title);
        if (titleView != null) titleView.setText(title);
    }
}
