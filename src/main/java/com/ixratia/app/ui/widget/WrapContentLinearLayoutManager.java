/*
 * Linear layout manager that catches an IndexOutOfBoundsException thrown during a layout pass and
 * logs it, so that pass is abandoned instead of the exception propagating.
 */
package com.ixratia.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baiiu.log.Logger;

/**
 * 数据在布局过程中被改动时 RecyclerView 会抛出 "Inconsistency detected", 这里吞掉这次布局的异常
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e(e.toString());
        }
    }
}
