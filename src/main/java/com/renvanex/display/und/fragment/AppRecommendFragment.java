package com.renvanex.display.und.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.adapter.RecommendAdapter;
import com.renvanex.display.und.bean.AdFlow;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.config.ApiUrls;
import com.renvanex.display.und.queue.RequestManager;
import com.renvanex.display.und.queue.RequestParams;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;

/**
 * 为你推荐：从服务器获取推荐应用，最多显示五个。
 */
public class AppRecommendFragment extends Fragment {

    private final String tag = "AppRecommendFragment";
    private int adId;
    private RecommendAdapter adapter;
    private RequestParams request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.Layout.fragment_recommend, container, false);
        adId = getArguments() == null ? 0 : getArguments().getInt("ad_id", 0);
        adapter = new RecommendAdapter(getActivity());
        ((GridView) view.findViewById(ResourceIds.Id.gridview)).setAdapter(adapter);
        loadApps();
        return view;
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    private void loadApps() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        request = new RequestParams(getActivity())
                .setUrl(ApiUrls.recommendAppsUrl)
                .setChannelAdId(String.valueOf(adId))
                .setChannelAdType("10");
        RequestManager.getInstance().sendRequest(request, AdFlow.class, new RequestManager.ResponseCallback<AdFlow>() {
            @Override
            public void onSuccess(AdFlow response) {
                if (response == null || response.contents == null) {
                    return;
                }
                for (AdOrder app : response.contents) {
                    app.flowId = response.flowId;
                    app.channelAdId = adId;
                    app.channelAdType = 10;
                }
                adapter.setItems(response.contents);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.log(tag, "onError %d %s", code, msg);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.log(tag, "onFailure %s", throwable.getMessage());
            }
        });
    }
}
