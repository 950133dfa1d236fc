/*
 * Builds one zoomable ImageView per page for a list of image URLs. Each view gets a
 * PhotoViewAttacher (up to 4x) and is loaded with Glide using the full disk cache. Attachers and
 * loaded bitmaps are kept per position in sparse arrays, so recoverScale can reset a page's zoom
 * and getImage can return its bitmap for saving. clear cleans up every attacher and empties both
 * maps.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.ixratia.app.ui.base.BasePagerAdapter;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 看大图: 每页一张可缩放的图片; 记下已加载的图片 (保存用) 和每页的缩放
 */
public class ImageScanAdapter extends BasePagerAdapter<String> {

    private final Context context;
    private final SparseArray<PhotoViewAttacher> attachers = new SparseArray<>();
    private final SparseArray<GlideBitmapDrawable> images = new SparseArray<>();

    public ImageScanAdapter(Context context, List<String> imageUrls) {
        super(context, imageUrls);
        this.context = context;
    }

    @Override
    public View initItem(final int position) {
        ImageView imageView = new ImageView(context);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        attacher.setMaximumScale(4.0F);
        attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Replaces any earlier attacher for this position, since the base adapter builds a fresh
        // view each time a page is instantiated.
        attachers.put(position, attacher);
        Glide.with(context).load(items.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(
                new ViewTarget<ImageView, GlideDrawable>(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        view.setImageDrawable(resource);
                        // Only bitmap drawables are recorded; other drawable kinds are shown, but
                        // getImage stays null for them.
                        if (resource.getCurrent() instanceof GlideBitmapDrawable) {
                            images.put(position, (GlideBitmapDrawable) resource.getCurrent());
                        }
                        // The attacher recomputes its matrix for the new drawable; without this
                        // the loaded image is not fitted to the view.
                        attacher.update();
                    }
                });
        return imageView;
    }

    /** 离开的那一页回到原始大小 */
    public void recoverScale(int position) {
        PhotoViewAttacher attacher = attachers.get(position);
        if (attacher != null) {
            attacher.setScale(1.0F);
        }
    }

    /** 已加载的图片, 还没加载好时为 null */
    public GlideBitmapDrawable getImage(int position) {
        return images.get(position);
    }

    public void clear() {
        for (int i = 0; i < attachers.size(); i++) {
            // Detaches each PhotoViewAttacher from its ImageView before the map is emptied.
            attachers.valueAt(i).cleanup();
        }
        attachers.clear();
        images.clear();
    }
}
