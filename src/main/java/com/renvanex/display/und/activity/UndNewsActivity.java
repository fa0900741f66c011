/*
 * Shows a pull-to-refresh news list for the ad slot given as ad_id, and closes at once when that
 * id is 0. loadPage reuses one request, asking for page 1 on refresh or the next page on load
 * more. It keeps plain items and only those ad items whose app is not installed, and reports
 * timing, success, filtering and error events for the slot with type 3. A refresh replaces the
 * adapter's items and resets the page to 1; load more appends and advances it. On destroy the
 * screen broadcasts an exit action and cancels the request.
 */
package com.renvanex.display.und.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.adapter.MixedListAdapter;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.bean.NewsItem;
import com.renvanex.display.und.config.ApiUrls;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.queue.RequestManager;
import com.renvanex.display.und.queue.RequestParams;
import com.renvanex.display.report.ReportEvent;
import com.renvanex.display.report.ReportManager;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;
import com.renvanex.display.und.util.PackageUtils;
import com.renvanex.display.und.util.SystemUtils;
import com.renvanex.display.und.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流资讯页面
 */
public class UndNewsActivity extends Activity implements PullToRefreshListView.RefreshListener {

    private int adId;
    private MixedListAdapter adapter;
    /**
     * One request object is reused for every page; it is cancelled before each new send and in
     * onDestroy.
     */
    private RequestParams request;
    private TextView titleView;
    private PullToRefreshListView listView;

    private final int REFRESH_TYPE = 1;
    private final int LOAD_MORE_TYPE = 2;
    /**
     * Last page loaded successfully; it changes only in the success callback.
     */
    private int currentPage = 1;

    //#########################################################################
    //############################Activity生命周期#############################
    //#########################################################################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.activity_und_news);
        adId = getIntent().getIntExtra("ad_id", 0);
        // Without an ad slot id nothing can be requested, so the screen closes.
        if (adId == 0) {
            finish();
            return;
        }
        initViews();
        loadPage(REFRESH_TYPE);
    }

    @Override
    public void onRefresh() {
        Logger.debug("UndNewsActivity", "onRefresh");
        loadPage(REFRESH_TYPE);
    }

    @Override
    public void onLoadMore() {
        Logger.debug("UndNewsActivity", "onLoadMore");
        loadPage(LOAD_MORE_TYPE);
    }

    @Override
    protected void onDestroy() {
        Logger.debug("UndNewsActivity", "onDestroy");
        // Broadcast on every destroy, including the early finish when ad_id is 0.
        sendBroadcast(new Intent("com.renvanex.display.und.newsexit.action"));
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        // Colors are looked up by name in the host app's package, so the host's resources decide
        // the tab and page colors; the page color also serves as the title's text color.
        int tabBgRes = getResources().getIdentifier("und_can_news_tab_background", "color", getPackageName());
        int pageBgRes = getResources().getIdentifier("und_can_news_background", "color", getPackageName());
        SystemUtils.setStatusBarColor(this, getResources().getColor(tabBgRes));

        titleView = findViewById(ResourceIds.Id.tv_title);
        titleView.setBackgroundResource(tabBgRes);
        titleView.setTextColor(getResources().getColor(pageBgRes));

        listView = findViewById(ResourceIds.Id.list_content);
        listView.setBackgroundResource(pageBgRes);
        adapter = new MixedListAdapter(this);
        listView.setAdapter(adapter);
        listView.setListener(this);
    }

    /**
     * When offline, it only shows a toast. Example: after pages 1 and 2 have loaded, currentPage
     * is 2, so load more asks for page 3 and raises currentPage to 3 on success; a refresh asks
     * for page 1.
     */
    private void loadPage(final int type) {
        //检测网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(ResourceIds.StringRes.can_und_network_not_available_tips), Toast.LENGTH_LONG).show();
            return;
        }
        //创建或更新请求
        if (request != null) {
            request.cancel();
            request.putParam("page", String.valueOf(type == LOAD_MORE_TYPE ? currentPage + 1 : 1));
        } else {
            // The first request uses currentPage, which is 1 before any load.
            request = new RequestParams(this)
                    .setUrl(ApiUrls.newsCrawlUrl)
                    .setChannelAdId(String.valueOf(adId))
                    .putParam("page", String.valueOf(currentPage));
        }
        ReportManager.getInstance().reportEvent("load_list_start", adId, 3, 0L);
        // Start time for the cli_req_time_consume event, which is reported in both the success and
        // error callbacks.
        final long startTime = System.currentTimeMillis();
        //发送请求
        RequestManager.getInstance().sendRequest(request, NewsItem[].class, new RequestManager.ResponseCallback<NewsItem[]>() {
            @Override
            public void onSuccess(NewsItem[] response) {
                long costTime = System.currentTimeMillis() - startTime;
                ReportManager.getInstance().reportEvent("cli_req_time_consume", adId, 3, costTime);
                //分析请求结果
                if (response == null || response.length <= 0) {
                    Toast.makeText(UndNewsActivity.this, getString(ResourceIds.StringRes.can_und_load_data_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                ReportManager.getInstance().reportEvent("load_list_success", adId, 3, 0L);
                Logger.debug("UndNewsActivity", "onResponse " + response.length);
                //更新视图
                List<NewsItem> items = new ArrayList<NewsItem>();
                int showAdNum = 0;
                for (NewsItem item : response) {
                    //判断是否为广告
                    AdOrder advertisement = item.adDetail;
                    // Each kept ad gets the item's flow id, this slot and type 3 stamped on it,
                    // and reports a pending show event; dropped ads are neither listed nor
                    // reported.
                    if (advertisement != null) {
                        if (shouldFilterAd(advertisement)) {
                            advertisement.flowId = item.adFlowId;
                            advertisement.channelAdId = adId;
                            advertisement.channelAdType = 3;
                            items.add(item);
                            //曝光事件
                            UndManager.getInstance().reportEvent(advertisement, "show", ReportEvent.STATE_PENDING);
                            showAdNum++;
                        }
                    } else {
                        items.add(item);
                    }
                }
                //反馈广告是否被过滤
                if (showAdNum == 0) {
                    ReportManager.getInstance().reportEvent("fillter_falied", adId, 3, 0L);
                }
                //显示数据
                if (adapter == null) {
                    return;
                }
                // currentPage changes only here, after data has arrived.
                switch (type) {
                    case REFRESH_TYPE:
                        adapter.setItems(items);
                        currentPage = 1;
                        listView.refreshComplete();
                        break;
                    case LOAD_MORE_TYPE:
                        adapter.appendItems(items);
                        currentPage++;
                        listView.loadingMoreComplete();
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                long costTime = System.currentTimeMillis() - startTime;
                ReportManager.getInstance().reportEvent("cli_req_time_consume", adId, 3, costTime);
                Toast.makeText(UndNewsActivity.this, getString(ResourceIds.StringRes.can_und_load_data_failed), Toast.LENGTH_LONG).show();
                // Each error shows a toast and reports one event chosen by code: -1 reports
                // data_analysis_error, 21 or 22 reports no_ad with the message, and any other code
                // reports get_ad_error.
                if (errorCode == -1) {
                    ReportManager.getInstance().reportEvent("data_analysis_error", adId, 3, 0L);
                    return;
                }
                if (errorCode == 21 || errorCode == 22) {
                    ReportManager.getInstance().reportEvent("no_ad", adId, 3, message);
                    return;
                }
                ReportManager.getInstance().reportEvent("get_ad_error", adId, 3, message);
            }

            @Override
            public void onFailure(Throwable error) {
                // Failures report load_list_error with the throwable's message and leave the list
                // as it was.
                Logger.debug("UndNewsActivity", "onFailure " + error.getMessage());
                ReportManager.getInstance().reportEvent("load_list_error", adId, 3, error.getMessage());
                Toast.makeText(UndNewsActivity.this, getString(ResourceIds.StringRes.can_und_load_data_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns true, meaning the ad is kept, when it is null, has no app, or its app is not
     * installed under INSTALL_ANY. An ad whose app is installed returns false and is dropped from
     * the list.
     */
    private boolean shouldFilterAd(AdOrder advertisement) {
        //信息流广告过滤
        if (advertisement == null
                //应用不存在
                || advertisement.app == null
                //应用未安装
                || !PackageUtils.isPluginInstalled(UndNewsActivity.this, advertisement.app.packageName, PackageUtils.INSTALL_ANY)) {
            return true;
        }
        return false;
    }
}
