/*
 * Footer row at the end of a list. An empty string shows the progress bar, while any other string
 * hides it and shows that text instead, such as END_TIP. The root layout and the two line views
 * are exposed so callers can adjust them.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;

public class LoadMoreHolder extends BaseViewHolder<String> {

    public static final String END_TIP = "喂喂，你碰到我的底线了";

    @BindView(R.id.load_more_text)
    TextView load_more_text;
    @BindView(R.id.load_more_text_rl)
    RelativeLayout load_more_text_rl;
    @BindView(R.id.load_more_pb)
    ProgressBar load_more_pb;
    @BindView(R.id.footerView)
    RelativeLayout mRootView;
    @BindView(R.id.img_loadmore_line1)
    View line1;
    @BindView(R.id.img_loadmore_line2)
    View line2;

    public LoadMoreHolder(Context context) {
        // This constructor inflates without a parent, so context and clickListener stay null.
        super(ResourceUtils.inflate(context, R.layout.layout_load_more));
    }

    public LoadMoreHolder(Context context, ViewGroup parent) {
        super(context, R.layout.layout_load_more, parent);
    }

    @Override
    public void bind(String end) {
        // Null counts as empty here, so bind(null) shows the progress bar.
        if (TextUtils.isEmpty(end)) {
            load_more_pb.setVisibility(View.VISIBLE);
            load_more_text_rl.setVisibility(View.GONE);
        } else {
            load_more_pb.setVisibility(View.GONE);
            load_more_text_rl.setVisibility(View.VISIBLE);
            load_more_text.setText(end);
        }
    }

    /**
     * Returns the footerView layout, letting callers change it without reaching into the holder's
     * fields.
     */
    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * Applies one color to both line views so they always match.
     */
    public void setLineColor(int color) {
        line1.setBackgroundColor(color);
        line2.setBackgroundColor(color);
    }
}
