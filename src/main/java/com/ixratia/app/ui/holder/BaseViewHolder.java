/*
 * Base for the list row holders: it inflates a layout into the row, binds annotated view fields
 * with Butter Knife, and keeps the context and an optional click listener for subclasses. Adapters
 * call bindByPayloads, which sends an empty payload list to the full bind and a non-empty one to
 * bindLocal. The default bindLocal simply does a full bind.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixratia.app.utils.ResourceUtils;

import java.util.List;

public abstract class BaseViewHolder<E> extends RecyclerView.ViewHolder {
    @SuppressWarnings("WeakerAccess")
    public Context context;
    @SuppressWarnings("WeakerAccess")
    public View.OnClickListener clickListener;

    public BaseViewHolder(Context context, @LayoutRes int layoutId, ViewGroup parent) {
        this(context, layoutId, parent, null);
    }

    public BaseViewHolder(Context context, @LayoutRes int layoutId, ViewGroup parent, View.OnClickListener onClicklistener) {
        this(context, layoutId, parent, onClicklistener, true);
    }

    /**
     * integral decides whether the listener is also set on the whole row; a non-null listener is
     * stored in clickListener either way, and a null one leaves that field unset.
     */
    public BaseViewHolder(Context context, @LayoutRes int layoutId, ViewGroup parent, View.OnClickListener onClicklistener, boolean
            integral) {
        // Inflates with attachToRoot false so the RecyclerView can attach the row itself;
        // ButterKnife.bind must come after super because it needs itemView.
        super(ResourceUtils.inflate(context, layoutId, parent, false));
        this.context = context;
        ButterKnife.bind(this, itemView);
        if (onClicklistener != null) {
            clickListener = onClicklistener;
            if (integral && itemView != null) {
                itemView.setOnClickListener(onClicklistener);
            }
        }
    }

    /**
     * These constructors take no listener; this one also leaves context null, so subclasses built
     * through it must not rely on either field.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @SuppressWarnings("unused")
    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(E data);

    public void bindLocal(E data, @NonNull List<Object> payloads) {
        bind(data);
    }

    /**
     * Final, so every holder keeps the same choice between a full bind and a partial one.
     */
    public final void bindByPayloads(E data, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            bind(data);
        } else {
            bindLocal(data, payloads);
        }
    }

}
