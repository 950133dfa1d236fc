/*
 * Discover tab list. FoundPresenter supplies CommonItems, and FoundAdapter renders them with this
 * fragment as their click listener. onClick routes each tap by view id and by the object stored in
 * the view's tag, and tracks it with SensorsTracker before navigating. Top entries and "more"
 * links open either a local page or a list fragment inside ContainerToolbarActivity, and other
 * items go through UrlRouter. The footer is always set to no-more, so the tab shows a single load.
 */
package com.ixratia.app.module.tabFound;

import android.text.TextUtils;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.Columns;
import com.ixratia.app.entity.DataFoundItem;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.tabFound.excellentColumn.ExcellentColumnListFragment;
import com.ixratia.app.module.tabFound.laokr.LaoKrListFragment;
import com.ixratia.app.module.tabFound.weekHot.WeekHotActivity;
import com.ixratia.app.module.tabHome.activitiesCenter.ActivityCenterListFragment;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.UrlRouter;

import java.util.List;

/**
 * 发现 tab: 顶部入口 (本周热门等)、话题投票、精选专题、活动、热门专栏
 */
public class FoundFragment2 extends BaseListFragment<CommonItem, FoundPresenter> implements View.OnClickListener {
    /** 顶部入口里打开本地页面的类型, 其余按 entity_type / url 打开 */
    private static final String TOP_WEEK_HOT = "week_hot";
    private static final String TOP_LAOKR = "laokr";
    private static final String TOP_COLUMNS = "columns";

    @Override
    public FoundPresenter providePresenter() {
        return new FoundPresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        return new FoundAdapter(mContext, this);
    }

    @Override
    protected void showFooter(List<CommonItem> data) {
        // The data is ignored because this tab never loads more pages.
        showFooter(BaseListContract.NO_MORE);
    }

    @Override
    public void onClick(View v) {
        // Returns early when MiscUtils reports a quick repeat tap, so one page is not opened
        // twice.
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.item_top_module:
                // Every case checks the tag type first, so a view with a missing or unexpected tag
                // does nothing.
                if (tag instanceof DataFoundItem) {
                    DataFoundItem item = (DataFoundItem) tag;
                    SensorsTracker.clickDiscoverTop(item.title);
                    openTopModule(item);
                }
                break;
            case R.id.tv_more:
                if (tag instanceof String) {
                    openMore((String) tag);
                }
                break;
            case R.id.item_horizontal_laokr:
                if (tag instanceof DataFoundItem) {
                    DataFoundItem item = (DataFoundItem) tag;
                    // order counts from zero but is tracked from one, so order 0 is reported as
                    // "1".
                    SensorsTracker.clickDiscoverChat(String.valueOf(item.order + 1), item.entity_id);
                    UrlRouter.jumpTo(mContext, item.entity_type, item.entity_id, item.url,
                            ForSensor.create(item.entity_type, "discover", null));
                }
                break;
            case R.id.item_horizontal_monographic:
                if (tag instanceof DataFoundItem) {
                    DataFoundItem item = (DataFoundItem) tag;
                    // This row also holds activity cards; anything that is not monographic is
                    // tracked as an activity, by id rather than entity_id.
                    if ("monographic".equals(item.entity_type)) {
                        SensorsTracker.clickDiscoverTopic(String.valueOf(item.order + 1), item.entity_id);
                    } else {
                        SensorsTracker.clickDiscoverActivity(item.id);
                    }
                    UrlRouter.jumpTo(mContext, item.entity_type, item.entity_id, item.url,
                            ForSensor.create(item.entity_type, "discover", null));
                }
                break;
            case R.id.layout_column:
                if (tag instanceof Columns) {
                    Columns column = (Columns) tag;
                    // A column with a non-empty adUrl is tracked by title and opened as a web
                    // page; otherwise it is tracked by name and opens column or audio-column
                    // detail by its numeric id.
                    if (!TextUtils.isEmpty(column.adUrl)) {
                        SensorsTracker.clickDiscoverHotColumn(column.title);
                        WebActivity.startWebActivity(mContext, column.adUrl);
                    } else {
                        SensorsTracker.clickDiscoverHotColumn(column.name);
                        CommonActions.startEntityDetail(mContext, column.isAudio() ? "column_audio" : "column",
                                String.valueOf(column.id), ForSensor.create("column", "discover", null));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void openTopModule(DataFoundItem item) {
        // equals is called on the constant, so a null entity_type matches none of the three and
        // falls through to UrlRouter.
        if (TOP_WEEK_HOT.equals(item.entity_type)) {
            WeekHotActivity.startWeekHotActivity(mContext);
        } else if (TOP_LAOKR.equals(item.entity_type)) {
            startActivity(ContainerToolbarActivity.newInstance(mContext, item.title, LaoKrListFragment.class.getName()));
        } else if (TOP_COLUMNS.equals(item.entity_type)) {
            startActivity(ContainerToolbarActivity.newInstance(mContext, item.title,
                    ExcellentColumnListFragment.class.getName()));
        } else {
            UrlRouter.jumpTo(mContext, item.entity_type, item.entity_id, item.url,
                    ForSensor.create(item.entity_type, "discover", null));
        }
    }

    /** 标题右边的 "更多" */
    private void openMore(String title) {
        String fragment = null;
        // The tag is the section's title text, so it is compared with localized string resources;
        // a title that matches none opens nothing.
        if (ResourceUtils.getString(R.string.found_title_laokr).equals(title)) {
            fragment = LaoKrListFragment.class.getName();
        } else if (ResourceUtils.getString(R.string.found_title_column).equals(title)) {
            fragment = ExcellentColumnListFragment.class.getName();
        } else if (ResourceUtils.getString(R.string.found_title_activity).equals(title)) {
            fragment = ActivityCenterListFragment.class.getName();
        } else if (ResourceUtils.getString(R.string.found_title_monographic).equals(title)) {
            fragment = MonographicListFragment.class.getName();
        }
        if (fragment != null) {
            // The same title text is passed to the container along with the chosen fragment's
            // class name.
            startActivity(ContainerToolbarActivity.newInstance(mContext, title, fragment));
        }
    }
}
