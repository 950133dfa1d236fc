/*
 * Binds a RecommendData item as a row with a small rounded image, a title that can be marked read,
 * a publish line with an optional icon, and up to two styled tags or a favourite count.
 * setTemplateTag and applyTagStyle are static so other holders, such as ThreeImageHolder, apply
 * the same tag rules. bind keeps the data and stores the holder itself under holder_title_read on
 * the item view, so a click handler can later call setTextViewRead to mark the title read and set
 * isRead on that same data object.
 */
package com.ixratia.app.module.tabHome.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ImageLoader;

/**
 * 小图右文
 */
public class SmallImageHolder extends BaseViewHolder<RecommendData> implements TextReadListener {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.container_imageView)
    View container_imageView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tag_first)
    TextView tv_tag_first;
    @BindView(R.id.tv_tag_second)
    TextView tv_tag_second;
    @BindView(R.id.iv_audio)
    ImageView iv_audio;
    @BindView(R.id.tv_favourite_num)
    TextView tv_favourite_num;
    private RecommendData data;

    public SmallImageHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_image_small, parent, listener, true);
    }

    private static void applyTagStyle(TextView tag, String text) {
        // Without the ad flag, tags of four or more characters take the orange style and the last,
        // ad-only branch cannot run.
        applyTagStyle(tag, text, false);
    }

    private static void applyTagStyle(TextView tag, String text, boolean isAd) {
        // Empty text, or text matching no branch, leaves the tag's colors and background as they
        // already were.
        if (!TextUtils.isEmpty(text)) {
            // mutate gives this tag its own drawable state, so setting its color here does not
            // recolor other views that use rect_radius_2.
            GradientDrawable drawable = (GradientDrawable) ResourceUtils.getDrawable(R.drawable.rect_radius_2).mutate();
            // For example a four-character tag on a non-ad item gets the orange style even if it
            // is not in the fixed list below.
            boolean isLong = !isAd && text.length() >= 4;
            if ("置顶".equals(text)) {
                tag.setTextColor(ResourceUtils.getColor(R.color.c_F95355));
                drawable.setColor(ResourceUtils.getColor(R.color.c_26F95355));
                tag.setBackgroundDrawable(drawable);
            } else if ("首发".equals(text) || "深度".equals(text) || "独家".equals(text) || isLong) {
                tag.setTextColor(ResourceUtils.getColor(R.color.c_F67F23));
                drawable.setColor(ResourceUtils.getColor(R.color.c_26F67F23));
                tag.setBackgroundDrawable(drawable);
            } else if ("快讯".equals(text) || "话题".equals(text) || "投票".equals(text) || "专题".equals(text)) {
                tag.setTextColor(ResourceUtils.getColor(R.color.c_4285F4));
                drawable.setColor(ResourceUtils.getColor(R.color.c_4285F4_15));
                tag.setBackgroundDrawable(drawable);
            } else if (isAd) {
                tag.setTextColor(ResourceUtils.getColor(R.color.color_262626));
                drawable.setColor(ResourceUtils.getColor(R.color.color_26262626));
                tag.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Picks one of three layouts: no tags shows only the favourite count, both tags show both
     * styled without the ad flag, a single tag shows in the second view styled with the ad flag. A
     * null tvFirst or tvSecond makes the call do nothing; tv_favourite may be null.
     */
    public static void setTemplateTag(TextView tvFirst, TextView tvSecond, String tagFirst, String tagSecond,
                                      TextView tv_favourite, int favouriteNum, boolean isAd) {
        if (tvFirst != null && tvSecond != null) {
            if (TextUtils.isEmpty(tagFirst) && TextUtils.isEmpty(tagSecond)) {
                tvFirst.setVisibility(View.GONE);
                tvSecond.setVisibility(View.GONE);


                if (tv_favourite != null) {
                    // Zero hides the count; otherwise e.g. 1500 shows as 999+ and 42 as 42,
                    // formatted through text_favourite_sum.
                    if (favouriteNum == 0) {
                        tv_favourite.setVisibility(View.GONE);
                    } else {
                        tv_favourite.setVisibility(View.VISIBLE);
                        //超过999
                        String sum = favouriteNum > 999 ? "999+" : String.valueOf(favouriteNum);
                        tv_favourite.setText(ResourceUtils.getString(R.string.text_favourite_sum, sum));
                    }

                }

            } else if (!TextUtils.isEmpty(tagFirst) && !TextUtils.isEmpty(tagSecond)) {
                tvFirst.setVisibility(View.VISIBLE);
                tvSecond.setVisibility(View.VISIBLE);

                if (tv_favourite != null) {
                    tv_favourite.setVisibility(View.GONE);
                }

                tvFirst.setText(tagFirst);
                tvSecond.setText(tagSecond);
                applyTagStyle(tvFirst, tagFirst);
                applyTagStyle(tvSecond, tagSecond);
            } else {
                tvFirst.setVisibility(View.GONE);
                // A single tag always goes in the second view, whichever argument held it.
                tvSecond.setVisibility(View.VISIBLE);

                if (tv_favourite != null) {
                    tv_favourite.setVisibility(View.GONE);
                }

                String text = TextUtils.isEmpty(tagFirst) ? tagSecond : tagFirst;
                tvSecond.setText(text);
                text = TextUtils.isEmpty(tagFirst) ? tagSecond : tagFirst;
                applyTagStyle(tvSecond, text, isAd);
            }
        }
    }

    @Override
    public void bind(RecommendData data) {
        if (data != null) {

            this.data = data;
            itemView.setTag(data);
            itemView.setTag(R.id.holder_title_read, this);
            //判断是不是快讯，如果是，将图片区域隐藏
            if (data.isNewsFlash) {
                container_imageView.setVisibility(View.GONE);
                //快讯
            } else {
                container_imageView.setVisibility(View.VISIBLE);
                // Audio items without an image URL show a local placeholder instead of loading
                // one.
                if (data.isAudio && TextUtils.isEmpty(data.imageUrl)) {
                    imageView.setImageResource(R.drawable.error_audio);
                } else {
                    ImageLoader.instance().disCropRound(context, data.imageUrl, imageView, false);
                }

            }

            // Video wins over audio when both flags are set.
            if (data.isVideo) {
                iv_audio.setVisibility(View.VISIBLE);
                iv_audio.setImageResource(R.drawable.ic_video_play_36);
            } else if (data.isAudio) {
                iv_audio.setVisibility(View.VISIBLE);
                iv_audio.setImageResource(R.drawable.ic_audio);
            } else {
                iv_audio.setVisibility(View.GONE);
            }


            tv_title.setText(data.title);

            //设置标题已点击
            ResourceUtils.setTextViewRead(tv_title, data.isRead);

            tv_description.setText(data.columnPublishAt);
            // The audio icon wins over the hot icon; 0 clears the left drawable.
            int tagRes = data.isAudio ? R.drawable.ic_tag_audio : data.is_hot == 1 ? R.drawable.ic_hot : 0;
            tv_description.setCompoundDrawablesWithIntrinsicBounds(tagRes, 0, 0, 0);
            // Favourite count shows only when both tags are empty, per setTemplateTag.
            setTemplateTag(tv_tag_first, tv_tag_second, data.tagFirst, data.tagSecond, tv_favourite_num, data.favourite_num, data.isAd);
        }
    }

    /**
     * 标题设置已点击
     */
    @Override
    public void setTextViewRead() {
        // Does nothing before the first bind, since data is still null then.
        if (data != null && tv_title != null) {
            data.isRead = true;
            ResourceUtils.setTextViewRead(tv_title, true);
        }
    }
}
