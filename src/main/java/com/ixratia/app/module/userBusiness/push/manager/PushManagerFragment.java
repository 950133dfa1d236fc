/*
 * Builds the push settings screen, with one master switch kept in local preferences and one switch
 * per followed author or column whose state lives on the server. initView reads the stored flag
 * (default true), sets the master switch and shows or hides the followed list with its title.
 * Toggling the master switch saves the flag and runs showFollowed again. For a logged-in user,
 * initPresenter loads the focus list, keeps the entries that have a user or a column, and
 * refreshes the adapter. Each row switch calls setSwitch, which sends the new state and flips the
 * switch back if the request fails.
 */
package com.ixratia.app.module.userBusiness.push.manager;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.entity.FocusItem;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送管理: 是否接收推送 (本机设置 "setting_push_open"), 以及关注的作者、专栏各自的推送开关 (存在服务端)
 */
public class PushManagerFragment extends BaseFragment {

    /**
     * Preference key for the master switch. A missing value reads as true, as initView shows.
     */
    public static final String PREF_PUSH_OPEN = "setting_push_open";

    /**
     * Shared by the anonymous adapter and the focusList callback. Only initPresenter's subscriber
     * refills it, and the adapter reads it at bind time.
     */
    private final List<FocusItem> items = new ArrayList<>();
    private RecyclerView.Adapter<SwitchHolder> adapter;
    /**
     * Kept as a field so that showFollowed can reach it. It is set in initView, so showFollowed
     * only works after that point.
     */
    private View followedTitle;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_push_manager;
    }

    @Override
    protected void initView() {
        SwitchCompat pushAll = (SwitchCompat) mRootView.findViewById(R.id.switch_push_all);
        followedTitle = mRootView.findViewById(R.id.tv_push_followed);
        // A user who has never touched the switch counts as receiving push, so the followed list
        // starts visible.
        boolean open = AppPreferences.PreferenceHelper.get().get(PREF_PUSH_OPEN, true);
        pushAll.setChecked(open);
        pushAll.setOnCheckedChangeListener((button, checked) -> {
            AppPreferences.PreferenceHelper.get().put(PREF_PUSH_OPEN, checked).commit();
            SensorsTracker.clickSettingPushSwitch(getString(R.string.setting_push_all), checked);
            showFollowed(checked);
        });
        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // Rows are built straight from the items field, so any change to items needs
        // notifyDataSetChanged before the list shows it.
        adapter = new RecyclerView.Adapter<SwitchHolder>() {
            @Override
            public SwitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SwitchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_switch, parent, false));
            }

            @Override
            public void onBindViewHolder(SwitchHolder holder, int position) {
                holder.bind(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        recyclerView.setAdapter(adapter);
        showFollowed(open);
    }

    @Override
    protected void initPresenter() {
        // Guests make no request, and the per-item list stays empty.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        ApiFactory.newsApi().focusList(UserManager.getInstance().getUserId(), "", "")
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(list -> {
                    // Clearing before the refill keeps a repeated load from duplicating rows.
                    items.clear();
                    if (list != null && list.items != null) {
                        for (FocusItem item : list.items) {
                            // Entries with neither a followed user nor a column are dropped.
                            // nameOf would give them an empty name.
                            if (item.follow_user != null || item.column != null) {
                                items.add(item);
                            }
                        }
                    }
                    // On error only a toast is shown, and items keeps whatever it held before.
                    adapter.notifyDataSetChanged();
                }, e -> ToastUtils.showMessage(e.getMessage()));
    }

    private void showFollowed(boolean show) {
        // The RecyclerView is looked up by id on each call instead of being cached.
        mRootView.findViewById(R.id.recyclerView).setVisibility(show ? View.VISIBLE : View.GONE);
        followedTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    static String nameOf(FocusItem item) {
        // Prefers the followed user's name, then the column's name, then "". For example, an item
        // with only a column named "Tech" gives "Tech".
        return item.follow_user != null ? item.follow_user.name : item.column != null ? item.column.name : "";
    }

    private void setSwitch(FocusItem item, boolean open, SwitchCompat view) {
        // The tracking event fires before the request, whether or not the request later succeeds.
        SensorsTracker.clickProjectPushSwitch(nameOf(item), open);
        ApiFactory.getPersonalAPI().pushSwitch(item.id, open ? 1 : 0)
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(status -> item.switch_status = open ? 1 : 0, e -> {
                    ToastUtils.showMessage(e.getMessage());
                    // The listener is removed before the revert so that setChecked(!open) does not
                    // call setSwitch and send a second request. It is then attached again for the
                    // same item.
                    view.setOnCheckedChangeListener(null);
                    view.setChecked(!open);
                    view.setOnCheckedChangeListener((button, checked) -> setSwitch(item, checked, view));
                });
    }

    /**
     * Not static, because bind calls the fragment's setSwitch.
     */
    class SwitchHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final SwitchCompat pushSwitch;

        SwitchHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            pushSwitch = (SwitchCompat) itemView.findViewById(R.id.switch_push);
        }

        void bind(FocusItem item) {
            name.setText(nameOf(item));
            // A recycled holder still carries the previous item's listener. Without clearing it,
            // setChecked would send a push request for that old item.
            pushSwitch.setOnCheckedChangeListener(null);
            // Only a status of exactly 1 counts as on. Any other value shows the switch off.
            pushSwitch.setChecked(item.switch_status == 1);
            pushSwitch.setOnCheckedChangeListener((button, checked) -> setSwitch(item, checked, pushSwitch));
        }
    }
}
