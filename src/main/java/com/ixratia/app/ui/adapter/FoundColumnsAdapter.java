/*
 * Supplies rows for an AdapterView list of Columns entries, reusing a recycled row view when one
 * is passed in and otherwise inflating the item layout. Each row shows either a sponsored entry
 * (non-empty adUrl) with its title, an ad label and the imgUrl image, or a regular column with its
 * name and cover image; the description is set in both cases. One shared click listener is
 * attached to each row's container, and the row's Columns object is stored as the tag so the
 * listener can recover which entry was tapped.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.entity.Columns;
import com.ixratia.app.utils.ImageLoader;

import java.util.List;

public class FoundColumnsAdapter extends BaseAdapter {

    private Context context;
    private List<Columns> columns;
    private View.OnClickListener listener;

    public FoundColumnsAdapter(Context context, List<Columns> columns, View.OnClickListener listener) {
        this.context = context;
        this.columns = columns;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only when convertView is null lets the list recycle rows; because a recycled
        // row may have been an ad row, both branches below must set the ad label's visibility
        // explicitly.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_found_clumn, parent, false);
        }

        TextView tvColumnName = (TextView) convertView.findViewById(R.id.tv_column_name);
        TextView tvColumnDesc = (TextView) convertView.findViewById(R.id.tv_column_desc);
        //广告
        TextView tvAd = (TextView) convertView.findViewById(R.id.tv_ad);
        ImageView ivCover = (ImageView) convertView.findViewById(R.id.iv_column_cover);
        LinearLayout layoutColumn = (LinearLayout) convertView.findViewById(R.id.layout_column);

        Columns item = columns.get(position);
        // An entry counts as sponsored only when adUrl is neither null nor empty, since
        // TextUtils.isEmpty treats both as empty.
        boolean sponsor = !TextUtils.isEmpty(item.adUrl);
        if (sponsor) {
            // Concatenating with "" turns a null title into the text "null" rather than passing
            // null to setText.
            tvColumnName.setText(item.title + "");
            tvAd.setVisibility(View.VISIBLE);
            tvAd.setText("广告");
            ImageLoader.instance().disCenterCrop(context, item.imgUrl, ivCover);
        } else {
            tvColumnName.setText(item.name);
            tvAd.setVisibility(View.GONE);
            ImageLoader.instance().disCenterCrop(context, item.cover, ivCover);
        }
        tvColumnDesc.setText(item.introduction);

        layoutColumn.setOnClickListener(listener);
        // The tag is set again on every bind so a recycled row never reports the entry it showed
        // before.
        layoutColumn.setTag(item);
        return convertView;
    }

}
