/*
 * Builds a general-purpose confirm/cancel or single-button dialog from a Parcelable Builder.
 * build() stores the Builder in the fragment arguments under dialogKey, so the settings survive
 * fragment recreation. onCreate reads the Builder back, and onCreateView applies its title,
 * content, texts, colors and cancelable flag to the inflated layout. Button clicks are forwarded
 * to the optional DialogInterface.OnClickListener as BUTTON_POSITIVE, BUTTON_NEGATIVE or
 * BUTTON_NEUTRAL before dismissing. Any dismissal also notifies the optional DismissListener.
 * Callers use build(), then setListener and setIDismiss if needed, then
 * showDialog(fragmentManager). The listeners are held only in fields, not in the bundle, so a
 * recreated instance has none.
 */
package com.ixratia.app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class KrDialog extends DialogFragment implements View.OnClickListener {

    /**
     * This bundle key links newInstance, which writes the Builder, to onCreate, which reads it.
     */
    public static final String dialogKey = "key_dialog";
    /**
     * Restored from the arguments in onCreate. onCreateView reads it and expects it to be set by
     * then.
     */
    private Builder builder;

    private DismissListener dismissListener;
    /**
     * Receives the clicked button as a DialogInterface constant. onDestroy clears it.
     */
    DialogInterface.OnClickListener  clickListener;

    public NBSTraceUnit traceUnit;

    /**
     * These views are bound in onCreateView and are only valid after it runs.
     */
    TextView   titleView;
    TextView   contentView;
    TextView   confirmButton;
    TextView   cancelButton;
    TextView   knownButton;
    ImageView  imageView;

    /**
     * Private, so instances are created only through Builder.build(). That keeps the Builder in
     * the argument bundle rather than in a field that recreation would lose.
     */
    private static KrDialog newInstance(Builder builder) {
        KrDialog dialog = new KrDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(dialogKey, builder);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Sizes the window to the screen width minus ResourceUtils.dp(80) and centers it. The window
     * exists only once the Dialog has been created, which is why this happens here.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ScreenUtils.getScreenWidth(getContext()) - ResourceUtils.dp(80);
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_kr);
        }
    }

    /**
     * The listener runs before dismissal, so it still receives the live Dialog from getDialog().
     * Ids not in the switch are ignored and do not dismiss.
     */
    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bt_confirm:
                if (clickListener != null) {
                    clickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.bt_cancel:
                if (clickListener != null) {
                    clickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.bt_known:
                if (clickListener != null) {
                    clickListener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Tracing starts before super.onCreate. With no arguments, builder stays null.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        try {
            NBSTraceEngine.enterMethod(traceUnit, "KrDialog#onCreate", null);
        } catch (NoSuchFieldError e) {
            NBSTraceEngine.enterMethod(null, "KrDialog#onCreate", null);
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            builder = getArguments().getParcelable(dialogKey);
        }
        NBSTraceEngine.exitMethod();
    }

    /**
     * DialogFragment calls this before it sets the content view, so requesting FEATURE_NO_TITLE
     * here still takes effect.
     */
    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            NBSTraceEngine.enterMethod(traceUnit, "KrDialog#onCreateView", null);
        } catch (NoSuchFieldError e) {
            NBSTraceEngine.enterMethod(null, "KrDialog#onCreateView", null);
        }
        View view = inflater.inflate(R.layout.dialog_common, container, false);

        imageView = ButterKnife.findById(view, R.id.imageView);

        titleView = ButterKnife.findById(view, R.id.tv_title);
        contentView = ButterKnife.findById(view, R.id.tv_content);
        cancelButton = ButterKnife.findById(view, R.id.bt_cancel);
        confirmButton = ButterKnife.findById(view, R.id.bt_confirm);
        knownButton = ButterKnife.findById(view, R.id.bt_known);

        // Cancelable comes from the Builder and defaults to true. It controls back-press
        // cancelling, while outside touches were already disabled in onCreateDialog.
        setCancelable(builder.cancelable);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        knownButton.setOnClickListener(this);

        // With no title, the content becomes the main text at 18 in dark color. With a title, the
        // title is shown, and the content drops to 14 in grey with a 12dp top margin below the
        // title.
        String title = builder.title;
        if (TextUtils.isEmpty(title)) {
            contentView.setTextColor(ResourceUtils.getColor(R.color.color_262626));
            contentView.setTextSize(18);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);

            contentView.setTextColor(ResourceUtils.getColor(R.color.color_999CA0));
            contentView.setTextSize(14);
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            margin.topMargin = ResourceUtils.dp(12);
            contentView.setLayoutParams(margin);
        }

        // The content view becomes visible only for non-empty content. Otherwise it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(builder.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(builder.content);
        }

        // Single mode swaps the two-button row for the one known button, which reports
        // BUTTON_NEUTRAL. Its text is replaced only when singleText is non-empty.
        if (builder.singleShow){
            //取消按钮和确认按钮不显示
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            knownButton.setVisibility(View.VISIBLE);

            knownButton.setTextColor(builder.singleTextColor);
            if (!TextUtils.isEmpty(builder.singleText)) {
                knownButton.setText(builder.singleText);
            }

        }

        // Custom texts are still applied in single mode, even though these buttons are hidden
        // there.
        if (!TextUtils.isEmpty(builder.positiveText)) {
            confirmButton.setText(builder.positiveText);
        }

        if (!TextUtils.isEmpty(builder.negativeText)) {
            cancelButton.setText(builder.negativeText);
        }
        // Colors are always applied. Without setter calls, they are the defaults set by the
        // Builder field initializers.
        confirmButton.setTextColor(builder.positiveTextColor);
        cancelButton.setTextColor(builder.negativeTextColor);
        NBSTraceEngine.exitMethod();
        return view;
    }

    /**
     * Dropping the listener here stops a destroyed fragment from keeping the caller alive.
     */
    @Override public void onDestroy() {
        clickListener = null;
        super.onDestroy();
    }

    /**
     * The callback runs before super.onDismiss removes the fragment. It fires for button clicks
     * and for back-press cancels.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    public void setIDismiss(DismissListener dismiss) {
        this.dismissListener = dismiss;
    }

    public KrDialog setListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Unlike FollowGuideDialog.show, this checks nothing about the activity or about whether the
     * fragment is already added. It adds the fragment under the class name and allows state loss.
     */
    public void showDialog(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, KrDialog.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Holds every display setting and travels as a Parcelable inside the fragment arguments. Each
     * setter returns this, so calls can be chained before build().
     */
    public static class Builder implements Parcelable {

        String title;
        String content;
        String negativeText;
        String positiveText;
        /**
         * These default colors are resolved whenever a Builder is constructed, including in the
         * Parcel constructor, where the values read from the Parcel then overwrite them.
         */
        @ColorInt int positiveTextColor = ResourceUtils.getColor(R.color.c_26292F);
        @ColorInt int negativeTextColor = ResourceUtils.getColor(R.color.promptcolor_969fa9);
        boolean  singleShow;
        String  singleText;
        @ColorInt int singleTextColor = ResourceUtils.getColor(R.color.c_26292F);
        boolean cancelable = true;

        public Builder() {
        }

        public KrDialog build() {
            return newInstance(this);
        }

        public Builder cancelable(boolean b) {
            this.cancelable = b;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Returns 0 because the Parcel carries only strings, ints and bytes, with no file
         * descriptors.
         */
        @Override public int describeContents() {
            return 0;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder negativeTextColor(@ColorInt int negativeTextColor) {
            this.negativeTextColor = negativeTextColor;
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder positiveTextColor(@ColorInt int positiveTextColor) {
            this.positiveTextColor = positiveTextColor;
            return this;
        }

        public Builder singleShow(){
            this.singleShow = true;
            return this;
        }

        public Builder singleText(String singleText){
            this.singleText = singleText;
            return this;
        }

        public Builder singleTextColor(@ColorInt int singleTextColor){
            this.singleTextColor = singleTextColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * The write order must match the read order in Builder(Parcel) exactly, or fields get
         * swapped. Booleans are written as the bytes 1 or 0.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(negativeText);
            dest.writeString(positiveText);
            dest.writeInt(positiveTextColor);
            dest.writeInt(negativeTextColor);
            dest.writeByte((byte) (singleShow ? 1 : 0));
            dest.writeString(singleText);
            dest.writeInt(singleTextColor);
            dest.writeByte((byte) (cancelable ? 1 : 0));
        }

        /**
         * Bundle.getParcelable uses this creator to rebuild the Builder in onCreate.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        /**
         * Reads the fields in the order writeToParcel wrote them. Any nonzero byte becomes true.
         */
        protected Builder(Parcel in) {
            title = in.readString();
            content = in.readString();
            negativeText = in.readString();
            positiveText = in.readString();
            positiveTextColor = in.readInt();
            negativeTextColor = in.readInt();
            singleShow = in.readByte() != 0;
            singleText = in.readString();
            singleTextColor = in.readInt();
            cancelable = in.readByte() != 0;
        }
    }

    /**
     * Callback for any dismissal, whatever button or cancel caused it. Register it with
     * setIDismiss.
     */
    public interface DismissListener {

        void onDismiss();
    }
}
