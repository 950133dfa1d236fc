/*
 * Lets the user pick one entry of a string-array resource with a NumberPicker, starting at the
 * current value. It reports the chosen string to the host activity's PickerCallback, with the
 * array's resource id as the field, then dismisses.
 */
package com.ixratia.login.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ui.callback.PickerCallback;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.login.base.BaseDialogFragment;

import java.util.Arrays;

/**
 * 从字符串数组 (职业、行业) 里选一项, 交给宿主 Activity 的 {@link PickerCallback} (field 为数组 id)
 */
public class PickerDialogFragment extends BaseDialogFragment {

    private static final String ARG_ARRAY = "array";
    private NumberPicker picker;
    /**
     * Loaded in onCreateView. select indexes it with the picker value, so it must be the same
     * array the picker displays.
     */
    private String[] values;

    public static PickerDialogFragment instance(int arrayId, String current) {
        PickerDialogFragment fragment = new PickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ARRAY, arrayId);
        args.putString(ARG_VALUES, current);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments come from instance. A fragment built without them fails here.
        values = getResources().getStringArray(getArguments().getInt(ARG_ARRAY));
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        // Picker values 0 to length-1 map one to one onto the array, so the picker value is also
        // the array index.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // indexOf gives -1 when the current value is missing or not in the array, and max clamps
        // that to the first entry. With values {A, B, C}, current "B" starts at 1 and "Z" starts
        // at 0.
        picker.setValue(Math.max(0, Arrays.asList(values).indexOf(getArguments().getString(ARG_VALUES, ""))));
        root.addView(picker);
        TextView confirm = new TextView(getContext());
        confirm.setText(R.string.dialog_confirm);
        confirm.setGravity(Gravity.CENTER);
        confirm.setMinHeight(ResourceUtils.dp(50));
        confirm.setOnClickListener(v -> select());
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void select() {
        // The array id is used as the field so one callback can tell which picker answered.
        if (getActivity() instanceof PickerCallback) {
            ((PickerCallback) getActivity()).onSelected(getArguments().getInt(ARG_ARRAY), values[picker.getValue()]);
        }
        dismiss();
    }
}
