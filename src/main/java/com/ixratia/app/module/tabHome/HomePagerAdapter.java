/*
 * Builds the home tab's channel pages the same way the invest tab does, then marks each page's
 * arguments with IS_HOME_PAGE set to true so the page knows it is on the home tab.
 */
package com.ixratia.app.module.tabHome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixratia.app.entity.Feed;
import com.ixratia.app.module.tabInvest.InvestFragment;
import com.ixratia.app.module.tabInvest.InvestFragmentAdapter;

import java.util.List;

/**
 * 首页的频道页: 与投资页相同的按频道类型建页 ({@link InvestFragmentAdapter}), 只是页面知道自己在首页
 */
public class HomePagerAdapter extends InvestFragmentAdapter {

    public HomePagerAdapter(FragmentManager fm, Context context, List<Feed> feeds) {
        super(fm, context, feeds);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        Bundle arguments = fragment.getArguments();
        // A fragment created without an arguments Bundle gets no flag. The flag is written into
        // the existing Bundle that the fragment will read.
        if (arguments != null) {
            arguments.putBoolean(InvestFragment.IS_HOME_PAGE, true);
        }
        return fragment;
    }
}
