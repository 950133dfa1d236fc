/*
 * Supplies the rows of a column list, one view per position, built with the item_found_clumn
 * layout and kept in a SparseArray so later getView calls return the same view instead of the view
 * the list offers for reuse. A row's content is filled only when it is first built, and its choice
 * rests on whether the entry has a non-empty adUrl. The click listener, id and Columns tag are set
 * again on every call, so a single shared listener can read which entry a tapped row belongs to.
 */
package com.ixratia.app.module.tabFound.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.entity.Columns;
import com.ixratia.app.utils.ImageLoader;

import java.util.List;

class ColumnAdapter extends BaseAdapter {
    private Context context;
    private List<Columns> columns;
    private View.OnClickListener clickListener;

    /**
     * 维护一个缓存viewCache,在getView方法中提高加载速度
     */
    private final SparseArray<View> viewCache;

    ColumnAdapter(Context context, List<Columns> columns, View.OnClickListener listener) {
        this.context = context;
        this.columns = columns;
        this.clickListener = listener;
        viewCache = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object getItem(int i) {
        return columns.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The view passed in by the list is ignored; the per-position cached view is used instead,
        // which is what the suppressed ViewHolder lint check would warn about.
        View v = viewCache.get(position);
        Columns column = this.columns.get(position);

        // 如果缓存里面不存在该元素才进行实例化解析提高速度
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.item_found_clumn, viewGroup, false);
            TextView columnName = (TextView) v.findViewById(R.id.tv_column_name);
            TextView columnDesc = (TextView) v.findViewById(R.id.tv_column_desc);
            TextView tv_ad = (TextView) v.findViewById(R.id.tv_ad);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_column_cover);
            // A non-empty adUrl marks an ad entry: it shows title, a visible "广告" label and imgUrl
            // as cover; other entries show name, hide the label and use cover.
            if (!TextUtils.isEmpty(column.adUrl)) {
                columnName.setText(column.title);
                tv_ad.setVisibility(View.VISIBLE);
                tv_ad.setText("广告");
                ImageLoader.instance().disCenterCrop(context, column.imgUrl, imageView);
            } else {
                columnName.setText(column.name);
                tv_ad.setVisibility(View.GONE);
                ImageLoader.instance().disCenterCrop(context, column.cover, imageView);
            }
            columnDesc.setText(column.introduction);
            viewCache.put(position, v);
        }
        // Runs for cached and new views alike, so the tag always holds the entry for this position
        // when the click listener reads it.
        v.setId(R.id.layout_column);
        v.setOnClickListener(clickListener);
        v.setTag(column);

        return v;
    }

}
