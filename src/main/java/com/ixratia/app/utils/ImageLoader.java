/*
 * Builds Glide image requests for ImageView targets, each public method fixing one mix of
 * placeholder, crop mode, corner or circle shape and error image. All display methods return at
 * once when the view is null; otherwise they start an asynchronous load tied to the given context.
 * The circle and round methods create shared transformation objects from Glide's bitmap pool on
 * first use and keep them in instance fields, and getCenterCrop and getRoundCrop hand those same
 * objects to other callers. getAudioNotificationLargeIcon is the one method that waits for a
 * decoded bitmap instead of filling a view.
 */
package com.ixratia.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.ixratia.app.R;
import com.ixratia.app.ui.widget.CircleTransformation;
import com.ixratia.app.ui.widget.RoundedCornersTransformation;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.concurrent.ExecutionException;

public class ImageLoader {

  /**
   * Published through a volatile field so that the double-checked lock in instance() never hands
   * out a half-constructed object.
   */
  private static volatile ImageLoader getInstance;
  /**
   * The three transformations start null and are created on first use with the bitmap pool of
   * whichever context arrives first; later calls reuse them whatever context they pass.
   */
  private RoundedCornersTransformation roundTransform;
  private CenterCrop centerCrop;
  private CircleTransformation circleTransform;

  /**
   * Protected, so other code reaches the object through instance(), while subclasses can still
   * construct one.
   */
  protected ImageLoader() {
  }

  private static boolean isViewNull(ImageView view) {
    return view == null;
  }

  public static ImageLoader instance() {
    // This first check avoids taking the lock on every call once the instance exists.
    if (getInstance == null) {
      synchronized (ImageLoader.class) {
        // Checked again inside the lock, because two threads that both saw null would otherwise
        // each create an instance.
        if (getInstance == null) {
          getInstance = new ImageLoader();
        }
      }
    }
    return getInstance;
  }

  public void disCenterCrop(Context context, String url, ImageView imageView) {
    if (isViewNull(imageView)) {
      return;
    }
    // Uses the c_F0F0F0 colour resource as placeholder, centre-crops to fill the view, and runs
    // the no_thing animation resource when the image appears.
    Glide.with(context).load(url).placeholder(R.color.c_F0F0F0).centerCrop().animate(R.anim.no_thing).into(imageView);
  }

  public void disCenterCropDEFResId(Context context, String url, int place, ImageView imageView) {
    if (isViewNull(imageView)) {
      return;
    }
    // Same as disCenterCrop, except that the caller supplies the placeholder resource.
    Glide.with(context).load(url).placeholder(place).centerCrop().animate(R.anim.no_thing).into(imageView);
  }

  public void disCenterCropDefBlack(Context context, String url, ImageView imageView) {
    if (isViewNull(imageView)) {
      return;
    }
    Glide.with(context).load(url).centerCrop().placeholder(R.color.c_000000).animate(R.anim.no_thing).into(imageView);
  }

  /**
   * 默认圆形头像
   */
  public void disCropCircle(Context context, String url, ImageView imageView) {
    // Delegates with ic_common_avatar as the placeholder.
    disCropCircle(context, url, imageView, R.drawable.ic_common_avatar);
  }

  /**
   * 自定义圆形头像
   */
  public void disCropCircle(Context context, String url, ImageView imageView, @DrawableRes int place) {
    if (isViewNull(imageView)) {
      return;
    }
    // Created once and then shared by every circle call.
    if (circleTransform == null) {
      circleTransform = new CircleTransformation(Glide.get(context).getBitmapPool());
    }
    // Only the circle transformation shapes the bitmap here; no separate crop step is chained
    // before it.
    Glide.with(context).load(url).placeholder(place).bitmapTransform(circleTransform).animate(R.anim.no_thing)
        .into(imageView);
  }

  /**
   * 默认圆形头像-背景
   */
  public void disCropCircleDefault(Context context, String url, ImageView imageView) {
    // Same circle load, with ph_circle_default as the placeholder.
    disCropCircle(context, url, imageView, R.drawable.ph_circle_default);
  }

  public void disCropRound(Context context, String url, ImageView imageView, int dp, @DrawableRes int place) {
    if (isViewNull(imageView)) {
      return;
    }
    // Both shared objects are created together. This overload only uses centerCrop from them,
    // because its corner radius differs from call to call.
    if (roundTransform == null) {
      BitmapPool mBitmapPool = Glide.get(context).getBitmapPool();
      roundTransform = new RoundedCornersTransformation(mBitmapPool);
      centerCrop = new CenterCrop(mBitmapPool);
    }

    // Transformations run in the order given, so the image is first cropped to the view and its
    // corners are then cut on the cropped bitmap. The radius in dp goes through ResourceUtils.dp.
    // No animate resource is set, so Glide's default animation applies.
    Glide.with(context).load(url).placeholder(place).bitmapTransform(centerCrop,
        new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), ResourceUtils.dp(dp))).into(imageView);
  }

  public void disCropRound(Context context, String url, ImageView imageView, boolean isBig) {
    if (isViewNull(imageView)) {
      return;
    }
    if (roundTransform == null) {
      BitmapPool mBitmapPool = Glide.get(context).getBitmapPool();
      roundTransform = new RoundedCornersTransformation(mBitmapPool);
      centerCrop = new CenterCrop(mBitmapPool);
    }

    // isBig picks error_placeholder_big or error_placeholder_small as the image shown when the
    // load fails.
    Glide.with(context).load(url).placeholder(R.drawable.place_holder_light).bitmapTransform(centerCrop, roundTransform)
        .error(isBig ? R.drawable.error_placeholder_big : R.drawable.error_placeholder_small).into(imageView);
  }

  public void disCropRoundForAudioCover(Context context, String url, ImageView imageView, int overideSize) {
    if (isViewNull(imageView)) {
      return;
    }
    if (roundTransform == null) {
      BitmapPool mBitmapPool = Glide.get(context).getBitmapPool();
      roundTransform = new RoundedCornersTransformation(mBitmapPool);
      centerCrop = new CenterCrop(mBitmapPool);
    }
    // The corner radius is fixed at 8 dp, and override decodes a square of overideSize pixels on
    // each side whatever the view's size.
    Glide.with(context).load(url)
        .placeholder(R.drawable.pic_audio_default)
        .bitmapTransform(centerCrop,
            new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), ResourceUtils.dp(8)))
        .override(overideSize, overideSize)
        .into(imageView);
  }

  public void disCropRound_noError(Context context, String url, ImageView imageView) {
    if (isViewNull(imageView)) {
      return;
    }
    if (roundTransform == null) {
      BitmapPool mBitmapPool = Glide.get(context).getBitmapPool();
      roundTransform = new RoundedCornersTransformation(mBitmapPool);
      centerCrop = new CenterCrop(mBitmapPool);
    }
    // Same chain as the isBig overload, with no error drawable set.
    Glide.with(context).load(url).placeholder(R.drawable.place_holder_light).bitmapTransform(centerCrop, roundTransform)
        .into(imageView);
  }

  public void displayImage(Context con, String mUrl, ImageView mImageview) {
    if (isViewNull(mImageview)) {
      return;
    }
    // fitCenter scales the whole image to fit inside the view instead of cropping it.
    Glide.with(con).load(mUrl).placeholder(R.color.c_F0F0F0).fitCenter().animate(R.anim.no_thing).into(mImageview);
  }

  /**
   * 文章正文中的图片
   */
  public void displayImageArticle(Context con, String mUrl, ImageView mImageview) {
    if (isViewNull(mImageview)) {
      return;
    }
    // Same as displayImage, with c_000000 as the placeholder.
    Glide.with(con).load(mUrl).placeholder(R.color.c_000000).fitCenter().animate(R.anim.no_thing).into(mImageview);
  }

  public Bitmap getAudioNotificationLargeIcon(Context context, String mUrl) throws ExecutionException,
      InterruptedException {
    // The dimension resource is read in pixels and used for both sides, so the icon is always
    // square.
    int reqWidth = context.getResources().getDimensionPixelSize(R.dimen.base_view_size_64);
    // into(width, height) returns a future, and get() blocks the calling thread until the bitmap
    // is decoded. A failed load surfaces as ExecutionException, and an interrupted wait as
    // InterruptedException.
    return Glide.with(context)
        .load(mUrl)
        .asBitmap()
        .placeholder(R.drawable.pic_audio_default)
        .centerCrop()
        .into(reqWidth, reqWidth)
        .get();
  }

  public CenterCrop getCenterCrop(Context context) {
    // Returns the same object the round methods use, creating it here if no round call has run
    // yet.
    if (centerCrop == null) {
      centerCrop = new CenterCrop(Glide.get(context).getBitmapPool());
    }
    return centerCrop;
  }

  public RoundedCornersTransformation getRoundCrop(Context context) {
    // Creates the shared default-radius rounding with no radius argument; the dp overload of
    // disCropRound builds its own instance instead.
    if (roundTransform == null) {
      roundTransform = new RoundedCornersTransformation(Glide.get(context).getBitmapPool());
    }
    return roundTransform;
  }
}
