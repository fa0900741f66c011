package com.renvanex.display.und.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.adapter.AvatarStripAdapter;
import com.renvanex.display.und.adapter.PagedAvatarAdapter;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.bean.AdResponse;
import com.renvanex.display.und.config.ApiUrls;
import com.renvanex.display.und.manager.ItemCache;
import com.renvanex.display.und.queue.RequestManager;
import com.renvanex.display.und.queue.RequestParams;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;

/**
 * 附近的人：一排头像，下面是逐步展开的列表（每次两行），点击一行打开此人的详情。
 * 列表数据保存在 ItemCache.items 中，供详情页读取。
 */
public class AppNearbyFragment extends Fragment {

    private final String tag = "AppNearbyFragment";
    private int adId;
    private AvatarStripAdapter stripAdapter;
    private PagedAvatarAdapter pagedAdapter;
    private ListView pagedList;
    private RequestParams request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.Layout.fragment_nearby, container, false);
        adId = getArguments() == null ? 0 : getArguments().getInt("ad_id", 0);
        stripAdapter = new AvatarStripAdapter(getActivity());
        ((ListView) view.findViewById(ResourceIds.Id.list_content)).setAdapter(stripAdapter);
        pagedAdapter = new PagedAvatarAdapter(getActivity());
        pagedList = view.findViewById(ResourceIds.Id.recyclerview);
        pagedList.setAdapter(pagedAdapter);
        loadUsers();
        return view;
    }

    @Override
    public void onDestroyView() {
        pagedList = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    /**
     * 尚未加载时重新请求，否则多显示两行
     */
    public void refresh() {
        if (ItemCache.items == null) {
            loadUsers();
        } else if (pagedAdapter != null) {
            pagedAdapter.showMore();
            pagedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表放在滚动视图中，高度设为所有行的高度之和
     */
    public void adjustListHeight() {
        if (pagedList == null) {
            return;
        }
        int height = 0;
        int count = pagedAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View row = pagedAdapter.getView(i, null, pagedList);
            ViewGroup.LayoutParams params = row.getLayoutParams();
            if (params != null && params.height > 0) {
                height += params.height;
            } else {
                row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += row.getMeasuredHeight();
            }
        }
        if (count > 1) {
            height += pagedList.getDividerHeight() * (count - 1);
        }
        ViewGroup.LayoutParams listParams = pagedList.getLayoutParams();
        listParams.height = height;
        pagedList.setLayoutParams(listParams);
    }

    private void loadUsers() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        if (request != null) {
            request.cancel();
        }
        request = new RequestParams(getActivity())
                .setUrl(ApiUrls.usersNearbyUrl)
                .setChannelAdId(String.valueOf(adId))
                .setChannelAdType("10");
        RequestManager.getInstance().sendRequest(request, AdResponse.class, new RequestManager.ResponseCallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse response) {
                if (response == null || response.adContent == null || response.adContent.length == 0) {
                    return;
                }
                for (AdResponse.AdContentItem item : response.adContent) {
                    if (item != null && item.adContent != null) {
                        for (AdOrder app : item.adContent) {
                            app.flowId = response.adFlowId;
                            app.channelAdId = adId;
                            app.channelAdType = 10;
                        }
                    }
                }
                ItemCache.items = response.adContent;
                stripAdapter.setAvatars(response.adContent);
                pagedAdapter.setAvatars(response.adContent);
                pagedAdapter.showMore();
                pagedAdapter.notifyDataSetChanged();
                adjustListHeight();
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
