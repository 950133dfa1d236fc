/*
 * Builds a fixed row of tiles from a list of DataFoundItem, each inflated from item_discover_top
 * with a rounded cover and a title. Tiles are added only while the container has no children, so
 * once filled, later binds change nothing even with different data. Each tile carries the id
 * item_top_module, its item as tag and the shared click listener.
 */
package com.ixratia.app.module.tabFound.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.DataFoundItem;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;

import java.util.List;

public class FoundTopModuleHolder extends BaseViewHolder<List<DataFoundItem>> {
    @BindView(R.id.container) LinearLayout container;

    public FoundTopModuleHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_top_module, parent, listener, false);
    }

    @Override
    public void bind(List<DataFoundItem> data) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        // A container that already has tiles is left as it is, which stops a rebind from adding a
        // second set.
        if (container.getChildCount() > 0) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(context);
        //由于java默认舍去小数部分，就是0.6的毕竟舍去了，所以需要+0.5统一为1
        //算法为 ( 屏宽 - 两个距离 ) * 比例
        int imgWidth = (int) ((screenWidth - ResourceUtils.dp(35)) / 14f * 5 + 0.5);
        int count = data.size();
        for (int i = 0; i < count; i++) {
            DataFoundItem dataColumn = data.get(i);
            View imgView = ResourceUtils.inflate(context, R.layout.item_discover_top);
            ImageView imageView = (ImageView) imgView.findViewById(R.id.imageView);
            TextView textView = (TextView) imgView.findViewById(R.id.tv_title);
            ImageLoader.instance().disCropRound(context, dataColumn.cover, imageView, true);
            textView.setText(dataColumn.title);
            imgView.setId(R.id.item_top_module);
            imgView.setTag(dataColumn);
            imgView.setOnClickListener(clickListener);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first tile has no left margin; each following tile is set 10dp from the one
            // before.
            if (i == 0) {
                ll.leftMargin = ResourceUtils.dp(0);
            } else {
                ll.leftMargin = ResourceUtils.dp(10);
            }
            container.addView(imgView, ll);
        }
    }
}
