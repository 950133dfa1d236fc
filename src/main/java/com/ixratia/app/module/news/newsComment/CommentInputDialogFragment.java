/*
 * Text box for writing a comment or reply. The hint and draft arrive through the arguments. The
 * send button stays enabled only while the trimmed text is non-empty. A send puts the raw text in
 * the button's tag, calls the listener, clears the field and dismisses. Every dismissal also hands
 * the EditText to the same listener, so the caller tells a send (id send) from a draft update (id
 * input) by the view it receives.
 */
package com.ixratia.app.module.news.newsComment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixratia.app.R;
import com.ixratia.login.base.BaseDialogFragment;

/**
 * 写评论/回复的输入框. 发送 (R.id.send, tag 为输入的文字) 与草稿变化 (R.id.input) 都交给调用方的 listener;
 * 没有文字时不能发送
 */
public class CommentInputDialogFragment extends BaseDialogFragment {

    private View.OnClickListener listener;
    private EditText input;
    private View send;

    public static CommentInputDialogFragment instance(View.OnClickListener listener, String hint, String draft) {
        CommentInputDialogFragment fragment = new CommentInputDialogFragment();
        Bundle args = new Bundle();
        args.putString("hint", hint);
        args.putString("draft", draft);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment_input, container, false);
        input = (EditText) view.findViewById(R.id.input);
        send = view.findViewById(R.id.send);
        String hint = getArguments().getString("hint");
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        String draft = getArguments().getString("draft");
        if (!TextUtils.isEmpty(draft)) {
            input.setText(draft);
            // Puts the cursor after the restored draft, for example at 5 for "hello".
            input.setSelection(draft.length());
        }
        // Sets the starting state because the watcher below fires only on later edits;
        // whitespace-only text such as "  " counts as empty.
        send.setEnabled(!TextUtils.isEmpty(input.getText().toString().trim()));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                send.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            // Checked again even though the button is disabled for blank text; the untrimmed text
            // is what gets sent.
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            v.setTag(text);
            if (listener != null) listener.onClick(v);
            // Clearing before dismissing means the onDismiss call that follows reports an empty
            // draft.
            input.setText("");
            dismissAllowingStateLoss();
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to show when the dialog window opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Runs on every dismissal, including the one after a send; input is still null if onCreateView
     * never ran.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 草稿交回调用方
        if (listener != null && input != null) listener.onClick(input);
        super.onDismiss(dialog);
    }

    public void show(Activity activity, FragmentManager manager) {
        // Showing is skipped when the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(manager);
    }
}
