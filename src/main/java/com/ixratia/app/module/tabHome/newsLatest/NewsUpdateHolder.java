/*
 * Binds one newsflash item into its row and keeps the row in step with the item's isOpen flag,
 * which the fragment flips on tap. A full bind sets texts, colours, tag chips, the linked post or
 * the big cover image, and the expand toggle, and it stores on each clickable view the tag that
 * the fragment's click handler reads. A partial bind with the ITEM_EXPAND payload only updates the
 * toggle and fades the content in or hides it. The content text is built with spans so that only
 * an appended link title opens a web page, using the URL kept in a keyed tag on the content view.
 */
package com.ixratia.app.module.tabHome.newsLatest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.entity.NewsUpdate;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.widget.FlowLayout;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.TimeFormatUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

class NewsUpdateHolder extends BaseViewHolder<NewsUpdate> {
    /**
     * The fragment passes this as the notifyItemChanged payload, and bindLocal compares each
     * payload's string form against it.
     */
    public final static String ITEM_EXPAND = "item_expand";

    @BindView(R.id.item_news_up_time) TextView         item_news_up_time;
    @BindView(R.id.item_news_up_title) TextView        item_news_up_title;
    @BindView(R.id.item_news_up_content) TextView      item_news_up_content;
    @BindView(R.id.item_news_up_tags_fl) FlowLayout    item_news_up_tags_fl;
    @BindView(R.id.item_news_up_brief_ll) ViewGroup    item_news_up_brief_ll;
    @BindView(R.id.item_news_up_img) ImageView         item_news_up_img;
    @BindView(R.id.item_news_up_brief) TextView        item_news_up_brief;
    @BindView(R.id.item_news_up_big_img) ImageView     item_news_up_big_img;
    @BindView(R.id.item_news_up_open) CheckBox         item_news_up_open;
    @BindView(R.id.item_news_up_share) TextView        item_news_up_share;
    @BindView(R.id.tv_comment) TextView                tv_comment;

    /**
     * The item from the last non-null bind; getData hands it to the fragment's click handler.
     */
    private NewsUpdate update;

    NewsUpdateHolder(Context context, ViewGroup parent, OnClickListener clickListener) {
        super(context, R.layout.item_news_update, parent, clickListener, false);
    }

    /**
     * When plainText is true the text is set as it is. Otherwise linkText is appended and only
     * that tail becomes a clickable, recoloured link with no underline.
     */
    private void setLinkText(TextView v, String text, boolean plainText, String linkText) {
        if (v == null) {
            return;
        }
        if (plainText) {
            v.setText(text);
        } else {
            // A null text counts as empty. For example, text Hello with link More gives HelloMore,
            // start 5 and end 9; lastIndexOf picks the appended copy even if the text also
            // contains linkText.
            String allText = (text == null ? "" : text) + linkText;
            int start = allText.lastIndexOf(linkText);
            int end = allText.length();

            // A transparent highlight keeps the link from showing a coloured background when it is
            // tapped.
            v.setHighlightColor(ResourceUtils.getResources().getColor(android.R.color.transparent));

            SpannableString spannableString = new SpannableString(allText);
            spannableString.setSpan(new Clickable(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // v is the content TextView, so the URL comes from the keyed tag that bind
                    // sets; an empty URL makes the tap do nothing.
                    String url = (String) v.getTag(R.id.item_news_up_content);
                    if (TextUtils.isEmpty(url)) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    WebActivity.startWebActivity(context, url);
                    NBSEventTraceEngine.onClickEventExit();
                }
            }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 拒绝原有的下滑线
            spannableString.setSpan(new NoUnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(
                    KrApplication.getBaseApplication(), R.style.NewsUpDateHttpText), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            v.setText(spannableString);
            // Without a link movement method, ClickableSpan spans receive no taps.
            v.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void bind(final NewsUpdate item) {
        // A null item leaves the recycled row showing its previous content.
        if (item == null) {
            return;
        }
        update = item;
        // The comment view's tag is the item id, which the fragment checks is an Integer; the
        // label adds the count in parentheses only when it is not zero.
        tv_comment.setTag(update.id);
        tv_comment.setText(update.comment == 0 ? "评论" : ("评论(" + update.comment + ')'));
        tv_comment.setOnClickListener(clickListener);

        // Toggle state, arrow icon and label all follow isOpen, the same way bindLocal sets them.
        item_news_up_open.setChecked(item.isOpen);
        item_news_up_open.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                item.isOpen ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
        item_news_up_open.setText(item.isOpen ? "收起" : "展开");

        item_news_up_time.setText(TimeFormatUtils.ts2HHmmForS2S(item.published_at));
        // Items with a non-zero pin get the c_F95355 title colour, and all others get the regular
        // one.
        item_news_up_title.setTextColor(item.pin == 0 ? ResourceUtils.getColor(R.color.color_262626)
                : ResourceUtils.getColor(R.color.c_F95355));
        item_news_up_content.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
        item_news_up_tags_fl.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
        item_news_up_share.setTag(item);
        item_news_up_share.setOnClickListener(clickListener);
        // Tags are rebuilt only when the item is open. removeAllViews first drops chips left by an
        // earlier item bound to this recycled row.
        if (item_news_up_tags_fl.getVisibility() == View.VISIBLE) {
            item_news_up_tags_fl.removeAllViews();
            List<NewsUpdate.Tag> tags = item.getTags();
            if (!tags.isEmpty()) {
                item_news_up_tags_fl.setVisibility(View.VISIBLE);
                for (NewsUpdate.Tag tag : tags) {
                    String name = tag.getName();
                    // Tags with no name are skipped, and each chip carries its Tag so the fragment
                    // can open that tag's page.
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    View view = ResourceUtils.inflate(item_news_up_tags_fl.getContext(), R.layout.view_tags);
                    TextView tagsTV = (TextView) view.findViewById(R.id.tags_tv);
                    tagsTV.setText(name);
                    tagsTV.setTag(tag);
                    tagsTV.setOnClickListener(clickListener);
                    item_news_up_tags_fl.addView(view);
                }
            } else {
                // An open item with no tags still hides the tag area.
                item_news_up_tags_fl.setVisibility(View.GONE);
            }
        }

        // Set even when post is null, so a Post from an earlier item bound here cannot be clicked
        // through.
        item_news_up_brief_ll.setTag(item.post);
        if (item.post != null) {
            item_news_up_brief_ll.setVisibility(View.VISIBLE);
            item_news_up_brief.setText(item.post.title);
            ImageLoader.instance().disCenterCrop(item_news_up_img.getContext(), item.post.cover,
                    item_news_up_img);
            item_news_up_brief_ll.setOnClickListener(clickListener);
        } else {
            item_news_up_brief_ll.setVisibility(View.GONE);
        }
        // title和big img只会存在一个
        if (TextUtils.isEmpty(item.cover)) {
            // Without a cover, the title takes the click listener and toggles expansion through
            // the fragment.
            item_news_up_big_img.setVisibility(View.GONE);
            item_news_up_title.setOnClickListener(clickListener);
        } else {
            // 大图显示，隐藏小图
            item_news_up_brief_ll.setVisibility(View.GONE);
            // With a cover, the big image replaces the brief row even when a post exists, and the
            // title's click listener is removed.
            item_news_up_big_img.setTag(R.id.item_news_up_big_img, item.cover);
            item_news_up_big_img.setVisibility(View.VISIBLE);
            ImageLoader.instance().disCropRound(item_news_up_big_img.getContext(), item.cover, item_news_up_big_img, true);
            item_news_up_big_img.setOnClickListener(clickListener);
            item_news_up_title.setOnClickListener(null);
        }
        item_news_up_title.setText(item.title);
        item_news_up_content.setTag(R.id.item_news_up_content, item.news_url);
        String description;
        if (!TextUtils.isEmpty(item.description)) {
            // Both spellings of the HTML line break become newlines. An empty or null description
            // is kept as it is, and the toggle below is then hidden.
            description = item.description.replaceAll("<br />", "\n").replaceAll("<br/>", "\n");
        } else {
            description = item.description;
        }
        item_news_up_open.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        // The link is appended only when news_url_title is non-empty.
        setLinkText(item_news_up_content, description, TextUtils.isEmpty(item.news_url_title), item.news_url_title);
        // The plain tag is the holder, kept apart from the keyed URL tag set above, so the
        // fragment can read getData and the adapter position.
        item_news_up_content.setTag(this);
        item_news_up_title.setTag(this);
        item_news_up_open.setTag(this);
        item_news_up_content.setOnClickListener(clickListener);
        item_news_up_open.setOnClickListener(clickListener);
    }

    @Override
    public void bindLocal(NewsUpdate item, @NonNull List<Object> payloads) {
        if (item == null) {
            return;
        }
        for (Object payload : payloads) {
            // Any other payload is ignored; toString lets a payload of any type be compared.
            if (payload.toString().equals(ITEM_EXPAND)) {
                // Cancels a fade still running from an earlier tap before the new state is
                // applied.
                item_news_up_content.clearAnimation();
                item_news_up_open.setChecked(item.isOpen);
                item_news_up_open.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        item.isOpen ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
                item_news_up_open.setText(item.isOpen ? "收起" : "展开");
                // A collapse hides the content at once. An expand fades it from transparent to
                // opaque over 200 ms and makes it visible when the fade starts.
                if (!item.isOpen) {
                    item_news_up_content.setVisibility(View.GONE);
                } else {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(200);
                    alphaAnimation.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            item_news_up_content.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    item_news_up_content.startAnimation(alphaAnimation);
                }
                // Only the tag area's visibility changes here; its chips are not rebuilt.
                item_news_up_tags_fl.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * Null until the first bind with a non-null item.
     */
    public NewsUpdate getData() {
        return update;
    }

    /**
     * Overrides the paint colour with the c_4285F4 resource and switches underlining off for the
     * link range.
     */
    @SuppressLint("ParcelCreator")
    private static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ResourceUtils.getResources().getColor(R.color.c_4285F4));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Wraps a plain OnClickListener as a ClickableSpan. A tap on the span runs the listener with
     * the TextView as its view, between trace enter and exit calls.
     */
    @NBSInstrumented
    private static class Clickable extends ClickableSpan implements OnClickListener {

        private final OnClickListener listener;

        Clickable(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            listener.onClick(v);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
