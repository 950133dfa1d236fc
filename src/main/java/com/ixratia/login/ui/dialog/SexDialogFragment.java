/*
 * Offers two sex rows and a cancel row, built in code. Tapping an option reports "male" or
 * "female" to the host activity's PickerCallback under FIELD_SEX and closes; cancel only closes.
 */
package com.ixratia.login.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ui.callback.PickerCallback;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.login.base.BaseDialogFragment;

/**
 * 选择性别: "male" / "female" 交给宿主 Activity 的 {@link PickerCallback} (field -3)
 */
public class SexDialogFragment extends BaseDialogFragment {

    /**
     * Negative, like DatePickerDialogFragment's -4, so it differs from the array resource ids used
     * as fields.
     */
    public static final int FIELD_SEX = -3;

    public static SexDialogFragment instance() {
        return new SexDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The labels shown are fixed Chinese text, while the values reported are the English keys.
        root.addView(item("男", v -> select("male")));
        root.addView(item("女", v -> select("female")));
        root.addView(item(getString(R.string.dialog_cancel), v -> dismiss()));
        return root;
    }

    /**
     * Builds one full-width, centered row, 50dp high, with 16sp text in color_262626 and the given
     * click listener.
     */
    TextView item(String text, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(ResourceUtils.getColor(R.color.color_262626));
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dp(50)));
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * The choice reaches the host only if it implements PickerCallback; the dialog closes either
     * way.
     */
    private void select(String sex) {
        if (getActivity() instanceof PickerCallback) {
            ((PickerCallback) getActivity()).onSelected(FIELD_SEX, sex);
        }
        dismiss();
    }
}
