package com.renvanex.display.und.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.NewsItem;
import com.renvanex.display.und.browser.VBrowserActivity;
import com.renvanex.display.und.manager.UndManager;
import com.squareup.picasso.Picasso;

/**
 * 信息流的一项：按类型使用无图、单图、三图布局，点击打开资讯或激活其广告。
 */
public class NewsItemHolder {

    private Activity activity;
    private int viewType;
    private TextView titleView;
    private TextView tagView;
    private TextView sourceView;
    private TextView timeView;
    private ImageView[] imageViews;
    private NewsItem item;

    public NewsItemHolder(Activity activity, int viewType) {
        this.activity = activity;
        this.viewType = viewType;
    }

    public View createView() {
        int layout;
        switch (viewType) {
            case 1:
                layout = ResourceIds.Layout.und_item_news_one_pic;
                break;
            case 2:
                layout = ResourceIds.Layout.und_item_news_three_pic;
                break;
            default:
                layout = ResourceIds.Layout.und_item_news_no_pic;
                break;
        }
        View view = LayoutInflater.from(activity).inflate(layout, null);
        titleView = view.findViewById(ResourceIds.Id.tv_news_title);
        tagView = view.findViewById(ResourceIds.Id.tv_shape_news_tag);
        sourceView = view.findViewById(ResourceIds.Id.tv_news_source);
        timeView = view.findViewById(ResourceIds.Id.tv_news_sendtime);
        // 无图布局没有图片，单图布局只有第一张
        imageViews = new ImageView[]{
                view.findViewById(ResourceIds.Id.iv_news_picone),
                view.findViewById(ResourceIds.Id.iv_news_pictwo),
                view.findViewById(ResourceIds.Id.iv_news_picthree)};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        return view;
    }

    public void bind(NewsItem item) {
        this.item = item;
        titleView.setText(item.title);
        tagView.setText(item.tags);
        tagView.setVisibility(TextUtils.isEmpty(item.tags) ? View.GONE : View.VISIBLE);
        // 广告项标注“广告”
        sourceView.setText(ResourceIds.StringRes.can_und_advertisement);
        sourceView.setVisibility(item.adDetail != null ? View.VISIBLE : View.GONE);
        timeView.setText(item.createTime);
        for (int i = 0; i < imageViews.length; i++) {
            if (imageViews[i] == null) {
                continue;
            }
            if (item.imageUrls != null && i < item.imageUrls.size() && !TextUtils.isEmpty(item.imageUrls.get(i))) {
                Picasso.with(activity.getApplicationContext()).load(item.imageUrls.get(i)).into(imageViews[i]);
            } else {
                imageViews[i].setImageDrawable(null);
            }
        }
    }

    private void open() {
        if (item == null) {
            return;
        }
        if (item.adDetail != null) {
            UndManager.getInstance().activate(activity, item.adDetail);
        } else {
            VBrowserActivity.start(activity, item.url, 3, null);
        }
    }
}
