/*
 * Shows album covers as a horizontal strip inside one list row. bind copies the data into the
 * inner adapter, which inflates one item per album. Each item is tagged with its FocusHead and
 * given the holder_album id, so the holder's single click listener can recognize an album tap and
 * read the album from the tag.
 */
package com.ixratia.app.module.tabHome.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.entity.FocusHead;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动的专辑 (音频专辑、专栏) 封面条; 点击的条目 id 为 holder_album, tag 为 {@link FocusHead}
 */
public class AlbumHorizontalHolder extends BaseViewHolder<List<FocusHead>> {

    private final AlbumAdapter adapter = new AlbumAdapter();

    public AlbumHorizontalHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_album_horizontal, parent, clickListener, false);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.container);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(List<FocusHead> data) {
        // Null or empty data keeps whatever albums were shown before.
        if (CollectionUtils.isEmpty(data)) return;
        // The list is copied, so later changes to the caller's list cannot alter the adapter's
        // items without a notify.
        adapter.items = new ArrayList<>(data);
        adapter.notifyDataSetChanged();
    }

    private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so the strip shows nothing before the first bind.
         */
        private List<FocusHead> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_horizontal, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FocusHead album = items.get(position);
            View view = holder.itemView;
            ImageLoader.instance().disCropRound(context, album.cover, (ImageView) view.findViewById(R.id.imageView), false);
            ((TextView) view.findViewById(R.id.tv_title)).setText(album.title);
            // Id, tag and listener are set on every bind because item views are recycled between
            // albums.
            view.setId(R.id.holder_album);
            view.setTag(album);
            view.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
