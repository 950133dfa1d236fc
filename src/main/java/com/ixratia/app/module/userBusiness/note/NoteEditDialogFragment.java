/*
 * Shows a menu of copy, write-note, share and delete actions, all routed to one
 * View.OnClickListener from the caller, plus a cancel entry that only closes the dialog. The
 * listener is read once at inflation, so setListener must be called before the dialog is shown.
 */
package com.ixratia.app.module.userBusiness.note;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.login.base.BaseDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class NoteEditDialogFragment extends BaseDialogFragment {

    private View.OnClickListener listener;

    public static NoteEditDialogFragment instance() {
        return new NoteEditDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_note_edit, container, false);
        // If listener is still null here, the four menu items get no handler, and a later
        // setListener call does not reach them.
        root.findViewById(R.id.menu_copy).setOnClickListener(listener);
        root.findViewById(R.id.menu_write_note).setOnClickListener(listener);
        root.findViewById(R.id.menu_share).setOnClickListener(listener);
        root.findViewById(R.id.menu_delete).setOnClickListener(listener);
        root.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onCancelClicked(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return root;
    }

    final void onCancelClicked(View v) {
        // dismissAllowingStateLoss avoids an exception when the click arrives after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
