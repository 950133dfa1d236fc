/*
 * Builds one pager page per feed in a list held by reference. The page type is chosen from the
 * feed's key, or from its name when no key is known, and a recommendation list is the fallback.
 * Each page gets the feed's name, id and api in a Bundle. Because getItemPosition always returns
 * POSITION_NONE, every notifyDataSetChanged makes the ViewPager re-create its pages from the
 * current list.
 */
package com.ixratia.app.module.tabInvest;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.entity.Feed;
import com.ixratia.app.module.tabHome.MenuControlFragmentPagerAdapter;
import com.ixratia.app.module.tabHome.ad.AdFragment;
import com.ixratia.app.module.tabHome.focus.HomeFocusFragment;
import com.ixratia.app.module.tabHome.listAudio.AudioListFragment;
import com.ixratia.app.module.tabHome.newsLatest.NewsUpdateFragment2;
import com.ixratia.app.module.tabHome.recommand.NewsRecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class InvestFragmentAdapter extends MenuControlFragmentPagerAdapter {
    /**
     * The list object passed in, not a copy; InvestFragment edits it in place and then notifies.
     */
    private List<Feed> feeds;
    private Context context;

    public InvestFragmentAdapter(FragmentManager fm, Context context, List<Feed> feeds) {
        super(fm);
        // setList runs before context is assigned; it only uses the list and notifies.
        setList(feeds);
        this.context = context;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();

        Feed feed = feeds.get(position);
        bundle.putString("key_feed_name", feed.name);
        bundle.putString("key_feed_id", feed.id);
        bundle.putString("key_api", feed.api);
        bundle.putBoolean(InvestFragment.IS_HOME_PAGE, false);

        // 下面的字段可能为空，备用
        if (TextUtils.isEmpty(feed.key)) {
            // key 为空时，用 name 从本地配置中取 key
            feed.key = PreferenceHelper.get().get(feed.name, "");
        }
        // A key read from preferences is written into the Feed itself, so getItemTag and later
        // calls see it. Without a key the name literals pick the page; with a key, the key
        // literals pick it, and any key starting with advertising_ gets an ad page. Anything
        // unmatched falls through to NewsRecommendFragment.
        if (TextUtils.isEmpty(feed.key)) {
            switch (feed.name) {
                case "快讯":
                    return Fragment.instantiate(context, NewsUpdateFragment2.class.getName(), bundle);
                case "关注":
                    return Fragment.instantiate(context, HomeFocusFragment.class.getName(), bundle);
                case "声音":
                case "音频":
                    return Fragment.instantiate(context, AudioListFragment.class.getName(), bundle);
            }
        } else {
            switch (feed.key) {
                case "newsflash":
                    return Fragment.instantiate(context, NewsUpdateFragment2.class.getName(), bundle);
                case "dynamic":
                    return Fragment.instantiate(context, HomeFocusFragment.class.getName(), bundle);
                case "audio":
                    return Fragment.instantiate(context, AudioListFragment.class.getName(), bundle);
            }
            if (feed.key.startsWith("advertising_")) {
                return Fragment.instantiate(context, AdFragment.class.getName(), bundle);
            }
        }
        return Fragment.instantiate(context, NewsRecommendFragment.class.getName(), bundle);
    }

    @Nullable
    private Fragment createFragment(Feed feed, Bundle bundle) {

        return null;
    }

    @Override
    public String getItemTag(int position) {
        Feed feed = feeds.get(position);
        // The tag prefers id, then key, then name; for example, a feed with an empty id and key
        // audio is tagged audio.
        return !TextUtils.isEmpty(feed.id) ? feed.id : (!TextUtils.isEmpty(feed.key) ? feed.key : feed.name);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returned for every page, so each notify drops all existing pages and re-creates them.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return feeds.get(position).name;
    }

    public void setList(List<Feed> feeds) {
        // Null becomes an empty list, so getCount returns 0 instead of failing.
        if (feeds == null) {
            feeds = new ArrayList<>();
        }
        this.feeds = feeds;
        notifyDataSetChanged();
    }
}
