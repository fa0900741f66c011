package com.renvanex.display.und.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.activity.AppNearbyDetailActivity;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.bean.AdResponse.AdContentItem;
import com.renvanex.display.und.util.CircleTransformation;
import com.renvanex.display.und.util.RoundRectTransformation;
import com.squareup.picasso.Picasso;

/**
 * 附近的人列表的一行：头像、距离和他装的前五个应用，点击打开详情。
 */
public class NearbyRow {

    private Context context;
    private View view;
    private ImageView avatarView;
    private TextView distanceView;
    private ImageView[] appViews = new ImageView[5];
    private AdContentItem item;

    public NearbyRow(Context context, LinearLayout layout) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(ResourceIds.Layout.layout_nearby_item, layout, false);
        layout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        avatarView = view.findViewById(ResourceIds.Id.iv_avatar);
        distanceView = view.findViewById(ResourceIds.Id.tv_distance);
        appViews[0] = view.findViewById(ResourceIds.Id.iv_app1);
        appViews[1] = view.findViewById(ResourceIds.Id.iv_app2);
        appViews[2] = view.findViewById(ResourceIds.Id.iv_app3);
        appViews[3] = view.findViewById(ResourceIds.Id.iv_app4);
        appViews[4] = view.findViewById(ResourceIds.Id.iv_app5);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null || TextUtils.isEmpty(item.avatar)) {
                    return;
                }
                // 详情页按头像地址在 ItemCache.items 中查找此人
                Intent intent = new Intent(NearbyRow.this.context, AppNearbyDetailActivity.class);
                intent.putExtra("avatar", item.avatar);
                NearbyRow.this.context.startActivity(intent);
            }
        });
    }

    /**
     * 显示 avatars 中第 position 个人，超出数组时隐藏此行
     */
    public void bindPage(AdContentItem[] avatars, int position) {
        item = avatars != null && position < avatars.length ? avatars[position] : null;
        if (item == null) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        avatarView.setImageDrawable(null);
        if (!TextUtils.isEmpty(item.avatar)) {
            Picasso.with(context).load(item.avatar).transform(new CircleTransformation()).into(avatarView);
        }
        distanceView.setText(context.getString(ResourceIds.StringRes.distance_formatter, item.distance));
        for (int i = 0; i < appViews.length; i++) {
            AdOrder app = item.adContent != null && i < item.adContent.length ? item.adContent[i] : null;
            appViews[i].setImageDrawable(null);
            if (app != null && !TextUtils.isEmpty(app.resolveIcon())) {
                appViews[i].setVisibility(View.VISIBLE);
                Picasso.with(context).load(app.resolveIcon()).transform(new RoundRectTransformation()).into(appViews[i]);
            } else {
                appViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
