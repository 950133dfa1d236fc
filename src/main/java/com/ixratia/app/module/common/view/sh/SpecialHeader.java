/*
 * A collapsing header for an AppBarLayout that shows either a large body over a background image
 * or, once scrolled up, a compact toolbar on white. setHeaderData inflates one body layout into
 * mainContainer according to the kind of data (author, user, column, tag, album or audio), binds
 * names, counts, avatars and tags, and wires every clickable child to one shared listener. It then
 * calls loadHeaderImage, which sizes the collapsing area and puts the loaded image into a
 * two-layer background. onOffsetChanged switches between the two states as the bar scrolls. The
 * update methods later change only views that setHeaderData already bound, and setOnClickListener
 * must be called before setHeaderData so that the children get the listener.
 */
package com.ixratia.app.module.common.view.sh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.ixratia.lib.statusbar.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SpecialHeader extends AbstractHeader {

    /**
     * Parent of the body inflated by setHeaderData. It is emptied on each call, and
     * onOffsetChanged hides it when the header is collapsed.
     */
    private ViewGroup mainContainer;

    private View toolbarContainer;
    private TextView toolbarName;
    private TextView toolbarAction;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView nameView;

    private ImageView avatarView;
    private ImageView toolbarAvatar;

    private TextView actionButton;

    private TextView contentCountView;
    private TextView followCountView;
    private TextView fansCountView;
    private ImageView weiboAvatarView;
    private TextView introView;
    private View.OnClickListener clickListener;
    /**
     * The current background, rebuilt from drawables each time a layer changes. The Glide
     * callbacks assign it only while the body is showing; otherwise the expanded branch of
     * onOffsetChanged assigns it later.
     */
    private LayerDrawable layerDrawable;
    /**
     * Slot 0 holds the base layer (a color, then the loaded image) and slot 1 holds the overlay.
     * LayerDrawable reads the array only when it is built, so a new LayerDrawable is made after
     * every slot change.
     */
    private Drawable[] drawables = new Drawable[2];

    private View collapsingView;

    /**
     * The toolbar_shadow view, looked up in the parent layout. It is set only in the album case
     * and is toggled only when that album has a user block.
     */
    private View shadowView;

    /**
     * Set only by the album branch of setHeaderData. It fixes the body height at 250dp, adds a
     * white band over the bottom 80dp of the image and enables the shadow toggling.
     */
    private boolean hasUserInAlbum;

    public SpecialHeader(Context context) {
        this(context, null);
    }

    /**
     * Inflates the frame layout straight into this view, so the toolbar, back, share and
     * collapsing views are children of the header itself.
     */
    public SpecialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_specail_header, this);
    }

    /**
     * The views found here are used without null checks in onOffsetChanged and setHeaderData, so
     * the inflated layout must contain all of them.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        toolbarName = findViewById(R.id.toolbar_name);
        backButton = findViewById(R.id.back);
        toolbarContainer = findViewById(R.id.container);
        mainContainer = findViewById(R.id.main);
        shareButton = findViewById(R.id.share);
        collapsingView = findViewById(R.id.collapsing);
    }

    /**
     * Progress is the share of the total scroll range already scrolled. For example, an offset of
     * -450 with a range of 500 gives 0.9. When both are 0, the result is NaN, every comparison is
     * false, and the expanded branch runs.
     */
    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int threshold = appBarLayout.getTotalScrollRange();
        float progress = (float) Math.abs(offset) / threshold;
        // 设置状态栏模式
        StatusBarUtils.setStatusBarMode(getContext(), progress > 0.8);
        if (progress > 0.8) {
            // Maps progress 0.8..1 onto alpha 0..1. For example, progress 0.9 gives alpha 0.5 and
            // a white background with alpha 127.
            float alpha = (progress - 0.8F) / 0.2F;
            setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
            backButton.setImageResource(R.drawable.ic_nav_back_light);
            shareButton.setImageResource(R.drawable.ic_share_top_light);
            toolbarContainer.setVisibility(VISIBLE);
            toolbarContainer.setAlpha(alpha);
            mainContainer.setVisibility(GONE);
            if (hasUserInAlbum && shadowView != null) {
                shadowView.setVisibility(VISIBLE);
            }
        } else {
            if (hasUserInAlbum && shadowView != null) {
                shadowView.setVisibility(INVISIBLE);
            }
            // Restores the image background, which the collapsed branch replaced with a plain
            // color.
            setBackgroundDrawable(layerDrawable);
            backButton.setImageResource(R.drawable.ic_nav_back_dark);
            shareButton.setImageResource(R.drawable.ic_share_top_dark);
            toolbarContainer.setVisibility(INVISIBLE);
            mainContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the activated state of the action button, which every follow update keeps in step with
     * the follow flag. It is false before setHeaderData.
     */
    @Override public boolean isFollow() {
        return actionButton != null && actionButton.isActivated();
    }

    /**
     * The leftover body from a previous call is removed first, so calling this again replaces the
     * layout instead of stacking a second one. After the kind-specific branch, the shared part
     * looks up each optional view by id and binds it only when the inflated layout contains it.
     */
    @Override public void setHeaderData(HeaderData data) {
        mainContainer.removeAllViews();
        // Looked up on each call because it sits in the toolbar, not in the body that was just
        // replaced.
        toolbarAction = toolbarContainer.findViewById(R.id.toolbar_action);
        boolean isUser = data.isUser();
        boolean isAudio = data.isAudio();
        boolean isFollow;
        // User data picks the author or the plain user body. Only the author body gets a title,
        // and only it makes the share button visible.
        if (isUser) {
            boolean isAuthor = data.isAuthor();
            if (isAuthor) {
                LayoutInflater.from(getContext()).inflate(R.layout.view_special_header_main_author, mainContainer);
            } else {
                LayoutInflater.from(getContext()).inflate(R.layout.view_special_header_main_user, mainContainer);
            }
            avatarView = mainContainer.findViewById(R.id.avatar);
            toolbarAvatar = toolbarContainer.findViewById(R.id.toolbar_avatar);

            toolbarAvatar.setVisibility(VISIBLE);
            String avatar = data.getAvatar();
            ImageLoader.instance().disCropCircle(getContext(), avatar, avatarView);
            ImageLoader.instance().disCropCircle(getContext(), avatar, toolbarAvatar);

            avatarView.setOnClickListener(clickListener);
            toolbarAvatar.setOnClickListener(clickListener);

            // The avatar URL is stored under the view's own id as the key, so the shared listener
            // can read it from either avatar.
            avatarView.setTag(R.id.avatar, avatar);
            toolbarAvatar.setTag(R.id.toolbar_avatar, avatar);

            if (isAuthor) {
                ((TextView) mainContainer.findViewById(R.id.title)).setText(data.getTitle());
                shareButton.setVisibility(VISIBLE);
            }
            actionButton = mainContainer.findViewById(R.id.action);
            boolean isMe = data.isMe();
            isFollow = data.isFollow();
            // For yourself the button reads as an edit action on the plain background with white
            // text. For anyone else it shows the follow or followed text on the follow background,
            // with activated set to match.
            int normalRes = isFollow ? R.string.follow_activated : R.string.follow_normal;
            actionButton.setText(isMe ? R.string.prs_personal_edit : normalRes);
            actionButton.setBackgroundResource(isMe ? R.drawable.bg_special_header_action
                : R.drawable.bg_special_header_action_follow);
            if (isMe) {
                actionButton.setTextColor(Color.WHITE);
            }
            actionButton.setActivated(isFollow);
            toolbarAction.setText(isMe ? R.string.prs_personal_edit : normalRes);
            toolbarAction.setActivated(isFollow);

        } else {
            // Column, then tag, then album, then audio is the order of precedence: the first flag
            // that is true picks the body layout.
            boolean isColumn = data.isColumn();
            boolean isTag = data.isTag();
            boolean isAlbum = data.isAlbum();
            if (isColumn) {
                LayoutInflater.from(getContext()).inflate(R.layout.view_special_header_main_column, mainContainer);
            } else if (isTag) {
                LayoutInflater.from(getContext()).inflate(R.layout.view_special_header_main_label, mainContainer);
            } else if (isAlbum) {
                LayoutInflater.from(getContext()).inflate(R.layout.view_special_header_main_album, mainContainer);
                // The shadow sits outside this view, so it is looked up in the parent. The header
                // must already be attached to a ViewGroup when an album is bound.
                shadowView = ((ViewGroup) getParent()).findViewById(R.id.toolbar_shadow);
                View userContainer = mainContainer.findViewById(R.id.container_user);
                View albumContainer = mainContainer.findViewById(R.id.container_album);
                // An album without an avatar hides the user block and drops the bottom padding.
                // With an avatar, the album content is padded 80dp at the bottom to leave room for
                // the user block, which matches the white band added in loadHeaderImage.
                if (TextUtils.isEmpty(data.getAvatar())) {
                    userContainer.setVisibility(GONE);
                    hasUserInAlbum = false;
                    albumContainer.setPadding(0, 0, 0, 0);
                } else {
                    hasUserInAlbum = true;
                    albumContainer.setPadding(0, 0, 0, ResourceUtils.dp(80));
                    userContainer.setVisibility(VISIBLE);
                    // Tagged with the data id, so the shared listener can tell this block apart
                    // from the other clickable children.
                    userContainer.setTag(data.getId());
                    userContainer.setOnClickListener(clickListener);
                    ImageView avatar = mainContainer.findViewById(R.id.user_imageView);
                    ImageLoader.instance().disCropCircle(getContext(), data.getAvatar(), avatar);
                    ((TextView) mainContainer.findViewById(R.id.user_name)).setText(data.getTitle());
                    ((TextView) mainContainer.findViewById(R.id.user_description)).setText(data.getContentCount());
                }
            } else if (isAudio) {
                LayoutInflater.from(getContext()).inflate(R.layout.view_special_header_main_audio, mainContainer);
                String cover = data.getCover();
                // Searched from the header itself rather than from mainContainer, so it finds any
                // view with the cover id under this header.
                ImageView imageView = findViewById(R.id.cover);
                ImageLoader.instance().disCropRound(KrApplication.getBaseApplication(), cover, imageView, 4,
                        R.drawable.error_placeholder_small);
                // For audio, the toolbar shows the cover, cropped with rounded corners, in the
                // avatar slot, and uses an audio-specific background and text colors for the
                // follow action.
                toolbarAvatar = toolbarContainer.findViewById(R.id.toolbar_avatar);
                toolbarAvatar.setVisibility(VISIBLE);
                ImageLoader.instance().disCropRound(KrApplication.getBaseApplication(), cover, toolbarAvatar, 4,
                        R.drawable.pic_audio_default);
                toolbarAction.setBackgroundResource(R.drawable.bg_follow_toolbar_audio);
                toolbarAction.setTextColor(
                        getContext().getResources().getColorStateList(R.color.follow_text_light_audio));
            }
            // Every non-user kind uses a 17sp black toolbar title.
            toolbarName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            toolbarName.setTextColor(Color.BLACK);
            actionButton = mainContainer.findViewById(R.id.action);
            isFollow = data.isFollow();
            int followRes = isFollow ? R.string.follow_activated : R.string.follow_normal;
            actionButton.setText(followRes);
            actionButton.setActivated(isFollow);
            toolbarAction.setText(followRes);
            toolbarAction.setActivated(isFollow);

        }
        nameView = mainContainer.findViewById(R.id.name);
        String name = data.getName();
        if (data.isTag()) {
            // Tag names are wrapped with the tag_title_fix format string, and the formatted text
            // goes to both the body and the toolbar title.
            name = getContext().getString(R.string.tag_title_fix, name);
        }
        nameView.setText(name);
        toolbarName.setText(name);
        // 简介
        introView = mainContainer.findViewById(R.id.intro);
        if (null != introView) {
            introView.setText(data.getIntro());
        }
        // 返回
        backButton.setOnClickListener(clickListener);
        // 分享
        shareButton.setOnClickListener(clickListener);
        // The share button carries the share data, and the action buttons and count blocks carry
        // the whole HeaderData, so one listener can act on any of them.
        shareButton.setTag(data.getShareData());
        // 操作按钮
        actionButton.setOnClickListener(clickListener);
        actionButton.setTag(data);
        // 操作按钮（TOOLBAR）
        toolbarAction.setOnClickListener(clickListener);
        toolbarAction.setTag(data);
        // 文章数
        View contentView = mainContainer.findViewById(R.id.content);
        if (null != contentView) {
            TextView nameTextView = contentView.findViewById(R.id.content_name);
            // The same content block is labelled as articles for users and as content for every
            // other kind.
            nameTextView.setText(isUser ? R.string.prs_article : R.string.prs_content);
            contentCountView = contentView.findViewById(R.id.content_count);
            contentCountView.setText(data.getContentCount());
            contentView.setOnClickListener(clickListener);
            contentView.setTag(data);
        }
        // 订阅数
        View followView = mainContainer.findViewById(R.id.follow);
        if (null != followView) {
            followCountView = followView.findViewById(R.id.follow_count);
            followCountView.setText(data.getFollowCount());
            followView.setOnClickListener(clickListener);
            followView.setTag(data);
        }
        // 粉丝数
        View fansView = mainContainer.findViewById(R.id.fans);
        if (null != fansView) {
            fansCountView = fansView.findViewById(R.id.fans_count);
            fansCountView.setText(data.getFansCount());
            fansView.setOnClickListener(clickListener);
            fansView.setTag(data);
        }
        // 微博头像
        weiboAvatarView = mainContainer.findViewById(R.id.weibo_avatar);
        if (weiboAvatarView != null) {
            // The Weibo avatar is shown and made clickable only when a Weibo UID is present. Its
            // tag is that UID.
            boolean hasWeibo = !TextUtils.isEmpty(data.getWeiboUID());
            weiboAvatarView.setVisibility(hasWeibo ? VISIBLE : GONE);
            if (hasWeibo) {
                weiboAvatarView.setOnClickListener(clickListener);
                weiboAvatarView.setTag(data.getWeiboUID());
            }
        }
        // Runs last, because it measures the body with all of its text already set.
        loadHeaderImage(isUser, data.getCover(), isAudio);
    }

    /**
     * Patches only views that setHeaderData already found. Empty count strings are skipped, so a
     * blank value never wipes a count that is already shown.
     */
    @Override public void updateHeaderData(HeaderData data) {
        boolean isUser = data.isUser();
        boolean isMe = data.isMe();
        // 作者头像、用户
        if (isUser) {
            // 作者自己
            if (isMe) {
                String avatar = data.getAvatar();
                if (avatarView != null) {
                    ImageLoader.instance().disCropCircle(getContext(), avatar, avatarView);
                    avatarView.setTag(R.id.avatar, avatar);
                }
                if (toolbarAvatar != null) {
                    ImageLoader.instance().disCropCircle(getContext(), avatar, toolbarAvatar);
                }

                String name = data.getName();
                if (nameView != null) {
                    nameView.setText(name);
                }
                if (toolbarName != null) {
                    toolbarName.setText(name);
                }
                if (introView != null) {
                    introView.setText(data.getIntro());
                    // The new intro may wrap onto a different number of lines, so the heights are
                    // recomputed.
                    adjustHeaderHeight();
                }
                // 微博头像
                if (weiboAvatarView != null) {
                    boolean hasWeibo = !TextUtils.isEmpty(data.getWeiboUID());
                    weiboAvatarView.setVisibility(hasWeibo ? VISIBLE : GONE);
                    if (hasWeibo) {
                        weiboAvatarView.setOnClickListener(clickListener);
                        weiboAvatarView.setTag(data.getWeiboUID());
                    }
                }
            }
            // 文章数
            if (contentCountView != null) {
                String count = data.getContentCount();
                if (!TextUtils.isEmpty(count)) {
                    contentCountView.setText(count);
                }
            }
            // 订阅数
            if (followCountView != null) {
                String count = data.getFollowCount();
                if (!TextUtils.isEmpty(count)) {
                    followCountView.setText(count);
                }
            }
            // 粉丝数
            if (fansCountView != null) {
                String count = data.getFansCount();
                if (!TextUtils.isEmpty(count)) {
                    fansCountView.setText(count);
                }
            }
        }
        // 标签、专栏、订阅数
        if (data.isTag() || data.isColumn()) {
            if (followCountView != null) {
                String count = data.getFollowCount();
                if (!TextUtils.isEmpty(count)) {
                    followCountView.setText(count);
                }
            }
        }
    }

    /**
     * Measures the intro at screen width minus 30dp with AT_MOST, so it wraps. Measuring
     * mainContainer unconstrained afterwards measures the intro again inside it, so
     * introView.getMeasuredHeight() then returns its height without a width limit. Subtracting
     * that height and adding the wrapped one gives the body's real height.
     */
    private void adjustHeaderHeight() {
        int contentWidth = ScreenUtils.getScreenWidth(getContext()) - ResourceUtils.dp(30);
        int widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        introView.measure(widthSpec, heightSpec);
        int introHeight = introView.getMeasuredHeight();

        mainContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int mainHeight = mainContainer.getMeasuredHeight();

        int toolbarHeight = ResourceUtils.dp(45);
        ViewGroup.LayoutParams containerParams = mainContainer.getLayoutParams();
        if (containerParams instanceof FrameLayout.LayoutParams) {
            // 调整collapsing的高度
            ViewGroup.LayoutParams collapsingParams = collapsingView.getLayoutParams();
            // The collapsing height is the 45dp toolbar plus the corrected body height.
            int collapsingHeight = toolbarHeight + mainHeight + introHeight - introView.getMeasuredHeight();
            collapsingParams.height = collapsingHeight;

            // 调整container的显示区域，使用gravity把container布局在collapsing的底部
            int contentHeight = mainHeight + introHeight - introView.getMeasuredHeight();
            containerParams.height = contentHeight;
            ((FrameLayout.LayoutParams) containerParams).gravity = Gravity.BOTTOM;
        }
    }

    private void loadHeaderImage(boolean isUser, String cover, boolean isAudio) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int keepYSize = 0;
        // Audio bodies skip the intro correction, so keepYSize and bodyHeight both stay 0 and the
        // body's unconstrained height is used as it is.
        if (introView != null && !isAudio) {
            int contentWidth = screenWidth - ResourceUtils.dp(30);
            int widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            introView.measure(widthSpec, heightSpec);
            keepYSize = introView.getMeasuredHeight();
        }
        // 设置高度
        int maxHeight = (int) (screenWidth /
                (isUser ? 2.02F : (isAudio ? 1.603F : 1.785F)));
        // 微件的高度
        mainContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int mainHeight = mainContainer.getMeasuredHeight();
        if (hasUserInAlbum) {
            // An album with a user block ignores the measured height and uses a fixed 250dp.
            mainHeight = ResourceUtils.dp(250);
        }
        int toolbarHeight = ResourceUtils.dp(45);
        int collapsingHeight = 0;
        ViewGroup.LayoutParams containerParams = mainContainer.getLayoutParams();
        if (containerParams instanceof FrameLayout.LayoutParams) {
            // 调整collapsing的高度
            ViewGroup.LayoutParams collapsingParams = collapsingView.getLayoutParams();
            int bodyHeight = introView != null && !isAudio ? introView.getMeasuredHeight() : 0;
            // For example, a 135px toolbar, a 600px body, a wrapped intro of 120px and an
            // unconstrained intro of 60px give a collapsing height of 795px and a body height of
            // 660px.
            collapsingHeight = toolbarHeight + mainHeight + keepYSize - bodyHeight;
            collapsingParams.height = collapsingHeight;
            collapsingView.setLayoutParams(collapsingParams);

            // 调整container的显示区域，使用gravity把container布局在collapsing的底部
            containerParams.height = mainHeight + keepYSize - bodyHeight;
            ((FrameLayout.LayoutParams) containerParams).gravity = Gravity.BOTTOM;
        }
        mainContainer.setLayoutParams(containerParams);

        // Until the image arrives, the base is the c_F0F0F0 color. The overlay is transparent for
        // users and is the c_000000_40 color for every other kind.
        drawables[0] = getResources().getDrawable(R.color.c_F0F0F0);
        drawables[1] = getResources().getDrawable(isUser ? R.color.transparent : R.color.c_000000_40);
        layerDrawable = new LayerDrawable(drawables);

        if (isAudio) {
            // Audio covers are blurred and scaled to the screen width by the collapsing height.
            Glide.with(getContext())
                    .load(cover)
                    .bitmapTransform(new BlurTransformation(getContext(), 25, 25))
                    .override(screenWidth,
                            collapsingHeight == 0 ? maxHeight : collapsingHeight)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Only the base layer is swapped, and the overlay chosen above is
                            // kept.
                            if (layerDrawable != null) {
                                drawables[0] = resource;
                                layerDrawable = new LayerDrawable(drawables);
                                // The background is applied only while the body shows. When
                                // collapsed, the next switch back to the expanded state in
                                // onOffsetChanged applies the new layerDrawable.
                                if (mainContainer.getVisibility() == VISIBLE) setBackgroundDrawable(layerDrawable);
                            }
                        }
                    });
        } else {
            // Users get the bundled bg_user_home image, and every other kind gets the cover,
            // center-cropped.
            Glide.with(getContext())
                    .load(isUser ? R.drawable.bg_user_home : cover)
                    .centerCrop()
                    .animate(R.anim.no_thing)
                    .override(screenWidth,
                            collapsingHeight == 0 ? maxHeight : collapsingHeight)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (layerDrawable != null) {
                                drawables[0] = resource;
                                // For an album with a user block, the overlay becomes a white
                                // rectangle inset from the top by the header height minus 80dp.
                                // For example, with a 900px header and 240px for 80dp, it covers
                                // rows 660 to 900, behind the user block.
                                if (hasUserInAlbum) {
                                    RectShape rectShape = new RectShape();
                                    ShapeDrawable shapeDrawable = new ShapeDrawable();
                                    shapeDrawable.getPaint().setColor(Color.WHITE);
                                    shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                                    shapeDrawable.setPadding(0, 0, 0, 0);
                                    shapeDrawable.setShape(rectShape);
                                    drawables[1] = shapeDrawable;
                                    layerDrawable = new LayerDrawable(drawables);
                                    layerDrawable.setLayerInset(1, 0, getMeasuredHeight() - ResourceUtils.dp(80), 0, 0);
                                } else {
                                    layerDrawable = new LayerDrawable(drawables);
                                }
                                if (mainContainer.getVisibility() == VISIBLE) setBackgroundDrawable(layerDrawable);
                            }
                        }
                    });
        }
    }

    /**
     * Stores the listener instead of attaching it to the header itself. setHeaderData hands it to
     * the children, so a listener set after binding reaches none of them.
     */
    @Override public void setOnClickListener(@Nullable OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Does nothing until setHeaderData has bound both buttons. Only the text and activated state
     * change, not the background.
     */
    @Override public void updateActionView(boolean isFollow) {
        if (actionButton != null && toolbarAction != null) {
            actionButton.setText(isFollow ? R.string.follow_activated : R.string.follow_normal);
            actionButton.setActivated(isFollow);
            toolbarAction.setText(isFollow ? R.string.follow_activated : R.string.follow_normal);
            toolbarAction.setActivated(isFollow);
        }
    }

    /**
     * Same label and background logic as the user branch of setHeaderData. The text color is
     * changed only when isMe is true, so otherwise it keeps whatever color it had.
     */
    @Override public void updateActionView(boolean isMe, boolean isFollow) {
        if (actionButton != null && toolbarAction != null) {
            int normalRes = isFollow ? R.string.follow_activated : R.string.follow_normal;
            actionButton.setText(isMe ? R.string.prs_personal_edit : normalRes);
            actionButton.setBackgroundResource(isMe ? R.drawable.bg_special_header_action
                : R.drawable.bg_special_header_action_follow);
            if (isMe) {
                actionButton.setTextColor(Color.WHITE);
            }
            actionButton.setActivated(isFollow);
            toolbarAction.setText(isMe ? R.string.prs_personal_edit : normalRes);
            toolbarAction.setActivated(isFollow);
        }
    }

    /**
     * An empty count leaves the current text in place, and nothing happens before a content block
     * has been bound.
     */
    @Override public void updateContentView(String contentCount) {
        if (contentCountView != null) {
            if (!TextUtils.isEmpty(contentCount)) {
                contentCountView.setText(contentCount);
            }
        }
    }

    /**
     * Has the same effect as updateActionView(boolean), with the activated state set before the
     * text.
     */
    @Override public void updateFollowStatus(boolean isFollow) {
        if (actionButton != null && toolbarAction != null) {
            actionButton.setActivated(isFollow);
            toolbarAction.setActivated(isFollow);
            actionButton.setText(isFollow ? R.string.follow_activated : R.string.follow_normal);
            toolbarAction.setText(isFollow ? R.string.follow_activated : R.string.follow_normal);
        }
    }
}
