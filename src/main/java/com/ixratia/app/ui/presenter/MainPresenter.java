/*
 * Holds the five main tab fragments in tab order and switches between them with transactions on
 * the given manager. initFragments builds the list and initAdd puts each fragment into the
 * container, hidden. tabSelect then tells the view the selected tab, shows that fragment and hides
 * the rest. finishAllView handles the back key and needs two presses within two seconds.
 */
package com.ixratia.app.ui.presenter;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixratia.app.R;
import com.ixratia.app.module.tabFound.FoundFragment2;
import com.ixratia.app.module.tabHome.HomeFragment2;
import com.ixratia.app.module.tabInvest.InvestFragment;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.ui.callback.MainViewCallback;
import com.ixratia.app.ui.fragment.PersonalFragment;
import com.ixratia.app.ui.fragment.SubscribeHomeFragment;
import com.ixratia.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity 的 presenter: 五个 Tab (首页、订阅、发现、投资、我) 的 fragment 与切换, 返回键退出
 */
public class MainPresenter implements IPresenter {

    /** 两次返回键的间隔 (毫秒) 内才退出 */
    private static final long EXIT_INTERVAL = 2000;

    public final FragmentManager fragmentManager;
    /**
     * The index in this list is the tab position used by getTab and tabSelect.
     */
    public final List<BaseFragment> fragments = new ArrayList<>();
    /** 当前选择的 Tab, -1 表示尚未选择 */
    public int currentIndex = -1;

    private final MainViewCallback view;
    private long lastBackTime;

    public MainPresenter(MainViewCallback view, FragmentManager fragmentManager) {
        this.view = view;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void init() {
        view.initView();
        view.initData();
        view.initListener();
    }

    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }

    public Fragment getTab(int position) {
        // Positions outside the list return null instead of throwing.
        if (position < 0 || position >= fragments.size()) return null;
        return fragments.get(position);
    }

    /** 按 Tab 的顺序创建五个页面 */
    public void initFragments() {
        // Clearing first keeps exactly five entries if this runs again.
        fragments.clear();
        addFragment(new HomeFragment2());
        addFragment(new SubscribeHomeFragment());
        addFragment(new FoundFragment2());
        addFragment(new InvestFragment());
        addFragment(new PersonalFragment());
    }

    /** 把全部页面添加到容器上并隐藏, 由 tabSelect 显示 */
    public void initAdd(int containerId) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (BaseFragment fragment : fragments) {
            // Fragments already added are only hidden, so a repeated call does not add them twice.
            if (!fragment.isAdded()) ft.add(containerId, fragment);
            ft.hide(fragment);
        }
        // commitNowAllowingStateLoss applies the changes at once, and does not throw after the
        // activity state has been saved.
        ft.commitNowAllowingStateLoss();
    }

    public void tabSelect(int position, int containerId) {
        tabSelect(position, containerId, false);
    }

    public void tabSelect(int position, int containerId, boolean fromClick) {
        // An out-of-range position changes nothing, not even currentIndex.
        if (position < 0 || position >= fragments.size()) return;
        view.selectTab(position, fromClick);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0, size = fragments.size(); i < size; i++) {
            BaseFragment fragment = fragments.get(i);
            if (i == position) {
                // Adding here covers a fragment that initAdd has not added.
                if (!fragment.isAdded()) ft.add(containerId, fragment);
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
        currentIndex = position;
    }

    /**
     * 返回键: 第一次提示再按一次退出, 间隔内第二次才退出
     *
     * @return true 退出页面
     */
    public boolean finishAllView() {
        long now = SystemClock.elapsedRealtime();
        // Example: a press at 10000 ms stores the time and shows the toast. A press at 11500 ms is
        // 1500 ms later, below 2000, so it resets the time and returns true. A press at 12500 ms
        // instead would count as a new first press.
        if (lastBackTime > 0 && now - lastBackTime < EXIT_INTERVAL) {
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        ToastUtils.showMessage(R.string.main_press_again_exit);
        return false;
    }
}
