/*
 * Builds and shows app-styled message dialogs on a single AlertDialog that the instance creates on
 * first use and then reuses. Every show variant follows the same path: return early when there is
 * no context or the host Activity is finishing, ignore the call while the dialog is already
 * visible, show the dialog, then inflate its layout (or reuse the cached one) and install it as
 * the window content before filling in text, images and visibility. The inflated view and its
 * ViewHolder are cached per layout id, so state set by one call carries into the next call on the
 * same layout unless that call sets it again. Left and close buttons dismiss the dialog. The right
 * or action button only runs the caller's listener, which must call dismiss itself if the dialog
 * should close.
 */
package com.ixratia.app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@SuppressLint("InflateParams")
public class MsgDialog {
    /**
     * Style values for the seven-argument show. STYLE_ONE and STYLE_TWO move the content into the
     * upper text view, and any other value keeps the plain arrangement.
     */
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;

    /**
     * Used for inflation, the finishing check and color lookup; a null context turns every show
     * call into a no-op.
     */
    private Context context;
    /**
     * Created on the first show call and reused afterwards; while it is still null, dismiss and
     * isShowing treat the dialog as not showing.
     */
    private Dialog dialog;
    /**
     * Last inflated content view, paired with layoutId, the layout it came from; a show call
     * re-inflates only when its own layout differs from layoutId.
     */
    private View view;
    private int layoutId;
    /**
     * Holder for whichever layout is current; fields that layout does not fill stay null, e.g.
     * title after dialog_open_push is inflated.
     */
    private ViewHolder holder;

    public MsgDialog(Context context) {
        this.context = context;
    }

    /**
     * Keeps the findViewById results and is stored as the view's tag, so a reused view gets its
     * holder back without searching again.
     */
    private static class ViewHolder {
        TextView title, content, left, right, contentTop;
        ImageView image, close;
    }

    /**
     * Does nothing when no dialog has been created yet or it is already hidden; every dismissing
     * button listener below goes through here.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Push-prompt variant on dialog_open_push. The content string becomes the label of the right
     * button itself, and the close icon dismisses the dialog.
     */
    public void show(String content, int contentImgId, View.OnClickListener right) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // 宿主Activity已销毁，无视
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.Transparent).create();
        }
        // A second call while the dialog is visible returns here, so its content is dropped rather
        // than replacing what the user sees.
        if (!dialog.isShowing()) {
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace content set earlier.
            dialog.show();
        } else {
            return;
        }
        // Re-inflate when nothing is cached or another variant last inflated a different layout;
        // otherwise the cached view and its tagged holder are reused.
        if (view == null || layoutId != R.layout.dialog_open_push) {
            layoutId = R.layout.dialog_open_push;
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dialog_open_push, null);
            holder.close = (ImageView) view.findViewById(R.id.iv_close);
            holder.image = (ImageView) view.findViewById(R.id.iv_content);
            holder.right = (TextView) view.findViewById(R.id.tv_open_push);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(view);

        // 内容
        holder.right.setText(content);
        // Resource ids are positive, so 0 means no image, and the ImageView then keeps whatever
        // drawable it last had, from the layout or an earlier call.
        if(contentImgId>0) holder.image.setImageResource(contentImgId);
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 取消和确定事件
        holder.right.setOnClickListener(right);
    }

    /**
     * Single-message variant on dialog_msg. It hides title, image and the upper text, shows
     * content and wires left to dismiss. Right keeps the label it last had, because only its
     * listener is replaced.
     */
    public void show(String content, View.OnClickListener right) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // 宿主Activity已销毁，无视
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.Transparent).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            return;
        }
        if (view == null || layoutId != R.layout.dialog_msg) {
            layoutId = R.layout.dialog_msg;
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dialog_msg, null);
            holder.title = (TextView) view.findViewById(R.id.msg_title);
            holder.image = (ImageView) view.findViewById(R.id.msg_img);
            holder.content = (TextView) view.findViewById(R.id.msg_content);
            holder.left = (TextView) view.findViewById(R.id.msg_left);
            holder.right = (TextView) view.findViewById(R.id.msg_right);
            holder.contentTop = (TextView) view.findViewById(R.id.msg_content_top);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(view);

        // 内容
        holder.title.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.contentTop.setVisibility(View.GONE);
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(content);
        // 取消和确定事件
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.right.setOnClickListener(right);
    }

    /**
     * Like the two-argument variant, but it also sets the right button's label and explicitly
     * makes the left button visible.
     */
    public void show(String content, String rightStr, View.OnClickListener right) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // 宿主Activity已销毁，无视
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.Transparent).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            return;
        }
        if (view == null || layoutId != R.layout.dialog_msg) {
            layoutId = R.layout.dialog_msg;
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dialog_msg, null);
            holder.title = (TextView) view.findViewById(R.id.msg_title);
            holder.image = (ImageView) view.findViewById(R.id.msg_img);
            holder.content = (TextView) view.findViewById(R.id.msg_content);
            holder.left = (TextView) view.findViewById(R.id.msg_left);
            holder.right = (TextView) view.findViewById(R.id.msg_right);
            holder.contentTop = (TextView) view.findViewById(R.id.msg_content_top);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(view);

        // 内容
        holder.title.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.contentTop.setVisibility(View.GONE);
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(content);
        // 取消和确定事件
        holder.left.setVisibility(View.VISIBLE);
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.right.setText(rightStr);
        holder.right.setOnClickListener(right);
    }

    /**
     * Passes null as rightStr, so with STYLE_ONE the right button is hidden and only the left
     * button remains.
     */
    public void show(String title, String content, String leftStr, int contentImgId, View.OnClickListener right, int style) {
        this.show(title, content, leftStr, null, contentImgId, right, style);
    }

    /**
     * Full variant on dialog_msg. Title, image and left label are always set, and style then
     * decides where the content goes and how the right button looks.
     */
    public void show(String title, String content, String leftStr, String rightStr, int contentImgId, View.OnClickListener right, int style) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // 宿主Activity已销毁，无视
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.Transparent).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            return;
        }
        if (view == null || layoutId != R.layout.dialog_msg) {
            layoutId = R.layout.dialog_msg;
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dialog_msg, null);
            holder.title = (TextView) view.findViewById(R.id.msg_title);
            holder.image = (ImageView) view.findViewById(R.id.msg_img);
            holder.content = (TextView) view.findViewById(R.id.msg_content);
            holder.left = (TextView) view.findViewById(R.id.msg_left);
            holder.right = (TextView) view.findViewById(R.id.msg_right);
            holder.contentTop = (TextView) view.findViewById(R.id.msg_content_top);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(view);

        // 内容
        holder.title.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);
        holder.contentTop.setVisibility(View.GONE);
        holder.content.setVisibility(View.VISIBLE);
        holder.title.setText(title);
        holder.content.setText(content);
        // 取消和确定事件
        holder.left.setText(leftStr);
        if (contentImgId > 0) holder.image.setImageResource(contentImgId);
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // STYLE_ONE puts the content in the upper text view and removes the lower one. The right
        // button is hidden when rightStr is null or empty; otherwise it shows rightStr in the
        // R.color.c_262A2F color.
        if (style == STYLE_ONE) {
            holder.contentTop.setText(content);
            holder.contentTop.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            holder.right.setText(rightStr);
            holder.right.setVisibility(TextUtils.isEmpty(rightStr) ? View.GONE : View.VISIBLE);
            holder.right.setOnClickListener(right);
            holder.right.setTextColor(context.getResources().getColor(R.color.c_262A2F));
        } else if (style == STYLE_TWO) {
            holder.contentTop.setText(content);
            holder.contentTop.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.INVISIBLE);
            holder.right.setText(rightStr);
            holder.right.setOnClickListener(right);
            holder.image.setVisibility(View.GONE);
        }
    }


    /**
     * Values for showDeleteDialog's type; any other value leaves the action button's id unchanged.
     */
    public static int ACTION_DELETE = 0;
    public static int ACTION_NETWORK = 1;

    /**
     * Confirmation variant on dialog_confirm_delete. Its cancel button dismisses, and its action
     * button, labelled actionText, runs listener.
     */
    public void showDeleteDialog(View.OnClickListener listener, String content, String actionText, int type) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // 宿主Activity已销毁，无视
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.Transparent).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            return;
        }
        if (view == null || layoutId != R.layout.dialog_confirm_delete) {
            layoutId = R.layout.dialog_confirm_delete;
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_delete, null);
            holder.left = (TextView) view.findViewById(R.id.dialog_cancel);
            holder.right = (TextView) view.findViewById(R.id.dialog_action);
            holder.content = (TextView) view.findViewById(R.id.msg_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(view);

        // 内容
        holder.content.setText(content);
        holder.right.setText(actionText);
        // Reassigning the action button's id lets the listener tell the two actions apart through
        // the clicked view's getId(). Once changed, the id stays on the cached view for later
        // calls.
        if (type == ACTION_DELETE) {
            holder.right.setId(R.id.dialog_action_delete);
        } else if (type == ACTION_NETWORK) {
            holder.right.setId(R.id.dialog_action_network);
        }
        // 取消和确定事件
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.right.setOnClickListener(listener);
    }

    /**
     * 不带title的简单提示标题
     */
    public void showSimpleDialog(String content, String right, View.OnClickListener actionListener) {
        // The empty title makes the four-argument overload hide the title view.
        showSimpleDialog("", content, right, actionListener);
    }

    /**
     * @param title          标题
     * @param content        内容
     * @param right          事件文案
     * @param actionListener 事件回调
     */
    public void showSimpleDialog(String title, String content, String right, View.OnClickListener actionListener) {
        // Simple variant on dialog_msg_simple. Image and left button are hidden, so the right
        // button is the only control, and it closes the dialog only if actionListener does so.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // 宿主Activity已销毁，无视
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.Transparent).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            return;
        }
        if (view == null || layoutId != R.layout.dialog_msg_simple) {
            layoutId = R.layout.dialog_msg_simple;
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_simple, null);
            holder.title = (TextView) view.findViewById(R.id.msg_title);
            holder.image = (ImageView) view.findViewById(R.id.msg_img);
            holder.content = (TextView) view.findViewById(R.id.msg_content);
            holder.left = (TextView) view.findViewById(R.id.msg_left);
            holder.right = (TextView) view.findViewById(R.id.msg_right);
            holder.contentTop = (TextView) view.findViewById(R.id.msg_content_top);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(view);

        // 内容
        if (TextUtils.isEmpty(title)) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }
        holder.image.setVisibility(View.GONE);
        holder.content.setText(content);
        holder.left.setVisibility(View.GONE);
        holder.right.setText(right);
        holder.right.setOnClickListener(actionListener);
    }

}
