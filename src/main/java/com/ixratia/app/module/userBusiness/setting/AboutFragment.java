/*
 * Shows the About screen inside a ContainerToolbarActivity. start builds the hosting intent.
 * initView fills in the contact text and the version line. onClick either copies a contact string
 * to the clipboard and shows a toast, or opens one of two bundled HTML policy pages. Each tap is
 * wrapped in NBSEventTraceEngine enter and exit calls, and view teardown logs the packaging
 * channel when there is one.
 */
package com.ixratia.app.module.userBusiness.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.WebViewToolbarActivity;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AboutFragment extends BaseFragment {

    /**
     * Asset URLs served from the app's assets folder. They are passed to
     * WebViewToolbarActivity.loadLocal, so no network fetch is needed.
     */
    public static final String USAGE_POLICY_URL = "file:///android_asset/usage_policy.html";
    public static final String PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html";

    @BindView(R.id.report_content) TextView mReportContentView;
    @BindView(R.id.version) TextView mVersionView;

    /**
     * The fragment is launched indirectly: the container activity receives the fragment's class
     * name, the about title for the toolbar and an empty bundle, so the fragment takes no
     * arguments.
     */
    public static void start(Context context) {
        Bundle bundle = new Bundle();
        context.startActivity(ContainerToolbarActivity.newInstance(context, context.getString(R.string.setting_about_title), AboutFragment.class.getName(), bundle));
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_about;
    }

    /**
     * Runs after view binding, so both TextViews are set here. The two string resources are format
     * templates: one gets the stored contact value and the other gets the version name.
     */
    @Override
    protected void initView() {
        mReportContentView.setText(getString(R.string.about_report_content, AppPreferences.AudioSettings.getWeiChat()));
        mVersionView.setText(getString(R.string.about_version, AppVersionUtils.getKrVersionName()));
    }

    /**
     * These ids must match the ones wired in AboutFragment_ViewBinding, because only views given a
     * listener there ever reach this method.
     */
    @OnClick({R.id.c_report, R.id.c_submit, R.id.c_investment, R.id.c_business, R.id.c_market, R.id.c_ad, R.id.c_partner, R.id.protocol, R.id.clause})
    public void onClick(View view) {
        // Enter and exit must pair. Every case ends in break and there is no early return, so the
        // exit call below is always reached, including for ids with no case.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // All seven copy cases follow one pattern: copy a text, then show the same copied
            // toast. This one copies the raw preference value, while the others copy fixed string
            // resources.
            case R.id.c_report:
                MiscUtils.toCopy(mContext, AppPreferences.AudioSettings.getWeiChat());
                ToastUtils.showMessage(R.string.about_action_copy);
                break;
            case R.id.c_submit:
                MiscUtils.toCopy(mContext, getString(R.string.about_submit_content));
                ToastUtils.showMessage(R.string.about_action_copy);
                break;
            case R.id.c_investment:
                MiscUtils.toCopy(mContext, getString(R.string.about_investment_content_copy));
                ToastUtils.showMessage(R.string.about_action_copy);
                break;
            case R.id.c_business:
                MiscUtils.toCopy(mContext, getString(R.string.about_business_content));
                ToastUtils.showMessage(R.string.about_action_copy);
                break;
            case R.id.c_market:
                MiscUtils.toCopy(mContext, getString(R.string.about_market_content));
                ToastUtils.showMessage(R.string.about_action_copy);
                break;
            case R.id.c_ad:
                MiscUtils.toCopy(mContext, getString(R.string.about_ad_content));
                ToastUtils.showMessage(R.string.about_action_copy);
                break;
            case R.id.c_partner:
                MiscUtils.toCopy(mContext, getString(R.string.about_partner_content));
                ToastUtils.showMessage(R.string.about_action_copy);
                break;
            // protocol and clause open the local policy pages in a web view activity instead of
            // copying anything.
            case R.id.protocol:
                WebViewToolbarActivity.loadLocal(getContext(), USAGE_POLICY_URL);
                break;
            case R.id.clause:
                WebViewToolbarActivity.loadLocal(getContext(), PRIVACY_POLICY_URL);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void onDestroyView() {
        // The channel is read through the application context. When the channel is null or empty,
        // nothing is logged. The log runs before super.onDestroyView.
        String channel = com.packer.channel.helper.ChannelUtils.getChannel(getContext().getApplicationContext());
        if (!TextUtils.isEmpty(channel)) Log.v("AboutFragment", channel + " Easter egg!");
        super.onDestroyView();
    }
}
