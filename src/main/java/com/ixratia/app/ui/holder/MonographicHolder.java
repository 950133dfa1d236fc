/*
 * Shows one topic row with a title and a rounded cover image, and marks the title as read when
 * asked. bind stores the item both as the row's tag and in a field. It also tags the row with this
 * holder under holder_title_read, so other code holding only the view can reach setTextViewRead.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.Monographic;
import com.ixratia.app.module.tabHome.holder.TextReadListener;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

public class MonographicHolder extends BaseViewHolder<Monographic> implements TextReadListener {

    @BindView(R.id.iv_topic_cover)
    ImageView iv_cover;
    @BindView(R.id.tv_topic_name)
    TextView tv_name;
    
    private Monographic monographic;

    public MonographicHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(context, R.layout.item_monographic, parent, onClickListener);
    }

    @Override
    public void bind(Monographic data) {
        if (data == null) {
            return;
        }
        itemView.setTag(data);
        this.monographic = data;
        tv_name.setText(data.title);
        ResourceUtils.setTextViewRead(tv_name, data.isRead);
        itemView.setTag(R.id.holder_title_read, this);
        ImageLoader.instance().disCropRound(context, data.cover, iv_cover, true);
    }

    @Override
    public void setTextViewRead() {
        // Does nothing before the first bind or when the item is already read; otherwise it sets
        // the flag on the item object too, so a later bind of that object shows it as read.
        if (monographic == null || tv_name == null || monographic.isRead) return;
        monographic.isRead = true;
        ResourceUtils.setTextViewRead(tv_name, true);
    }
}
