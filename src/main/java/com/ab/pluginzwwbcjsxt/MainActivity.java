package com.ab.pluginzwwbcjsxt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrevo.android.vsp.VspInitedCallBack;
import com.cyrevo.android.vsp.VspSDK;
import com.renvanex.display.und.callback.ItemCallback;
import com.renvanex.display.und.service.LockScreenTaskService;
import com.renvanex.display.und.service.NotificationTaskService;
import com.renvanex.display.und.view.SplashUndView;

/**
 * 启动页：开屏广告与捆绑广告（广告位在布局中设置），并显示插件框架的加载状态
 */
public class MainActivity extends Activity implements VspInitedCallBack {
    /** 锁屏广告与通知栏广告的广告位；两个服务此后每小时由闹钟再次启动 */
    private static final int LOCK_SCREEN_AD_ID = 106;
    private static final int NOTIFICATION_AD_ID = 105;

    private ProgressBar loadBar;
    private TextView loadingResource;
    private TextView loadingNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadBar = findViewById(R.id.pb_load);
        loadingResource = findViewById(R.id.tv_loading_resource);
        loadingNumber = findViewById(R.id.tv_loading_number);

        final SplashUndView splash = findViewById(R.id.splash_ad);
        splash.setAdListener(new ItemCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
                splash.setVisibility(View.GONE);
            }

            @Override
            public void onEvent(int status, String msg) {
                splash.setVisibility(View.GONE);
            }
        });

        startService(new Intent(this, LockScreenTaskService.class).putExtra("ad_id", LOCK_SCREEN_AD_ID));
        startService(new Intent(this, NotificationTaskService.class).putExtra("ad_id", NOTIFICATION_AD_ID));

        VspSDK.setVspServiceInitedCallBack(this);
        VspSDK.init(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        VspSDK.unregisterCallBack();
        super.onDestroy();
    }

    @Override
    public void vspInited() {
        showLoadState(100, "Resources loaded");
    }

    @Override
    public void vspInitFailed() {
        showLoadState(0, "Resources failed to load");
    }

    private void showLoadState(final int percent, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadBar.setProgress(percent);
                loadingResource.setText(text);
                loadingNumber.setText(percent + "%");
            }
        });
    }
}
