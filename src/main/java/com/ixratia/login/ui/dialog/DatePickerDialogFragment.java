/*
 * Shows a date picker preset from a yyyy-MM-dd argument, with a confirm row below it, built in
 * code. On confirm it gives the chosen date, zero-padded as yyyy-MM-dd, to the host activity's
 * PickerCallback under FIELD_BIRTHDAY, then dismisses.
 */
package com.ixratia.login.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ui.callback.PickerCallback;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.login.base.BaseDialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择生日 (yyyy-MM-dd), 交给宿主 Activity 的 {@link PickerCallback} (field -4)
 */
public class DatePickerDialogFragment extends BaseDialogFragment {

    /**
     * Negative, so it cannot clash with the positive string-array resource ids that
     * PickerDialogFragment reports as fields through the same callback.
     */
    public static final int FIELD_BIRTHDAY = -4;
    private DatePicker picker;

    public static DatePickerDialogFragment instance(String birthday) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VALUES, birthday);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        picker = new DatePicker(getContext());
        Calendar calendar = Calendar.getInstance();
        // Falls back to 1 January 1990 when the argument is missing, does not have three
        // dash-separated parts, or is not numeric. Month is zero-based, as DatePicker expects.
        int year = 1990;
        int month = 0;
        int day = 1;
        String birthday = getArguments() == null ? "" : getArguments().getString(ARG_VALUES, "");
        // For example, "1995-07-20" splits into three parts and gives year 1995, month 6 and day
        // 20.
        String[] parts = birthday.split("-");
        if (parts.length == 3) {
            // Parsing stops at the first bad part and keeps the parts already read, so
            // "2001-xx-05" gives year 2001, month 0 and day 1.
            try {
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]) - 1;
                day = Integer.parseInt(parts[2]);
            } catch (NumberFormatException ignore) {
            }
        }
        // The maximum is the current moment, so no date after today can be picked.
        picker.setMaxDate(calendar.getTimeInMillis());
        picker.init(year, month, day, null);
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
        // The month is turned back into 1-based form. Locale.US keeps the digits ASCII whatever
        // the device locale is, e.g. 1995, 6, 20 becomes "1995-07-20".
        String value = String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
        // When the host does not implement PickerCallback, the choice is dropped, but the dialog
        // still closes.
        if (getActivity() instanceof PickerCallback) {
            ((PickerCallback) getActivity()).onSelected(FIELD_BIRTHDAY, value);
        }
        dismiss();
    }
}
