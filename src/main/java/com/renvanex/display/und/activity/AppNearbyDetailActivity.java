/*
 * Shows one nearby entry's avatar, distance, phone number and app grid. The entry is looked up in
 * the static ItemCache by the "avatar" string extra, and the first item whose avatar equals the
 * extra is used. When nothing matches, the views keep their layout defaults and the grid gets an
 * adapter with no items set.
 */
package com.renvanex.display.und.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.adapter.InstalledAppAdapter;
import com.renvanex.display.und.bean.AdResponse;
import com.renvanex.display.und.manager.ItemCache;
import com.renvanex.display.und.util.CircleTransformation;
import com.renvanex.display.und.util.SystemUtils;
import com.squareup.picasso.Picasso;

public class AppNearbyDetailActivity extends Activity {

    private ImageView avatarView;
    private TextView distanceView;
    private TextView phoneView;
    private GridView gridView;
    private InstalledAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        SystemUtils.setStatusBarColor(this, getResources().getColor(android.R.color.transparent));
        setContentView(ResourceIds.Layout.activity_nearby_detail);

        bindDetail();
    }

    private void bindDetail() {
        avatarView = findViewById(ResourceIds.Id.iv_avatar);
        distanceView = findViewById(ResourceIds.Id.tv_distance);
        phoneView = findViewById(ResourceIds.Id.tv_phone);
        gridView = findViewById(ResourceIds.Id.gridview);
        adapter = new InstalledAppAdapter(this);

        String avatar = getIntent().getStringExtra("avatar");
        // Preconditions: the "avatar" extra is non-null and ItemCache.items is filled. The avatar
        // URL serves as the lookup key.
        for (AdResponse.AdContentItem item : ItemCache.items) {
            if (avatar.equals(item.avatar)) {
                // A matched avatar cannot be null but can be empty. Picasso rejects an empty path,
                // so loading is skipped in that case.
                if (!TextUtils.isEmpty(item.avatar)) {
                    Picasso.with(this).load(item.avatar)
                            .transform(new CircleTransformation())
                            .into(avatarView);
                }
                // item.distance is the single format argument of the distance_formatter string.
                distanceView.setText(getString(ResourceIds.StringRes.distance_formatter,
                        item.distance));
                phoneView.setText(item.mobile);
                adapter.setItems(item.adContent);
                break;
            }
        }
        // The adapter is attached even when no item matched.
        gridView.setAdapter(adapter);
    }

    public void onClickFinish(View view) {
        finish();
    }
}
