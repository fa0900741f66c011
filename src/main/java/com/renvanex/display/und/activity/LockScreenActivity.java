/*
 * Shows the first queued lock-screen ad from LockScreenRequestCallback.ads above the keyguard,
 * turning the screen on and playing the default notification sound with a vibration. The message's
 * position value picks one of several layouts. bindViews then fills whichever of the views that
 * layout contains, checking each for null, and reports "show". Releasing a touch on the root view
 * activates the ad and finishes. Touches no view consumes, and the user unlocking, also finish.
 * onDestroy reports "close" and removes the ad from the shared queue, so the next creation takes
 * the following entry.
 */
package com.renvanex.display.und.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.AdMessage;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.queue.LockScreenRequestCallback;
import com.renvanex.display.report.ReportEvent;
import com.renvanex.display.report.ReportManager;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.SystemUtils;
import com.squareup.picasso.Picasso;

public class LockScreenActivity extends Activity {

    private final String TAG = "LockScreenActivity";
    public View rootView;
    public View backgroundView;
    public TextView titleView;
    public ImageView iconView;
    public TextView contentView;
    public TextView timeView;
    public ImageView imageView;
    public ImageView leftView;
    public ImageView centerView;
    public ImageView rightView;
    private AdOrder message;

    private UnlockReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(TAG, "onCreate");
        // The theme is set before super.onCreate so the wallpaper shows behind the content. The
        // flags let the window appear over the keyguard and turn the screen on.
        setTheme(android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen);
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onCreate(savedInstanceState);
        // Always takes the head of the shared list, and onDestroy removes that same entry.
        if (LockScreenRequestCallback.ads != null &&
                LockScreenRequestCallback.ads.size() > 0) {
            message = LockScreenRequestCallback.ads.get(0);
        }
        if (message == null || message.message == null) {
            finish();
            return;
        }

        AdMessage msg = message.message;

        // Each position value picks a layout. For 2, the multi-image layout is used only with more
        // than one picture. Any other value has no layout, and the screen closes as above.
        switch (msg.position) {
            case 1:
                Logger.log(TAG, "picture up");
                setContentView(ResourceIds.Layout.activity_icon_small);
                break;
            case 2:
                Logger.log(TAG, "picture down");
                if (msg.pictures != null && msg.pictures.length > 1) {
                    setContentView(ResourceIds.Layout.activity_multi_image);
                } else {
                    setContentView(ResourceIds.Layout.activity_image_btm);
                }
                break;
            case 3:
                Logger.log(TAG, "picture left");
                setContentView(ResourceIds.Layout.activity_icon_big);
                break;
            case 4:
                Logger.log(TAG, "picture right");
                setContentView(ResourceIds.Layout.activity_image_right);
                break;
            default:
                finish();
                return;
        }

        bindViews();

        // Sound and vibration play once per creation, after the views are bound.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
        ringtone.play();

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Pattern: wait 100 ms, vibrate 100 ms, pause 200 ms, vibrate 80 ms. Repeat index -1 plays
        // the pattern once.
        long[] pattern = {100, 100, 200, 80};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is registered in each onStart and unregistered in onStop, so unlocks are
        // heard only while the activity is visible.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        receiver = new UnlockReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        Logger.log(TAG, "onStop");
        super.onStop();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onDestroy() {
        // "close" is reported on every destroy once an ad was taken, including after activation or
        // unlock.
        if (message != null) {
            UndManager.getInstance().reportEvent(message, "close", ReportEvent.STATE_PENDING);
        }
        // Dropping the shown ad from the shared queue lets the next creation pick the following
        // ad.
        LockScreenRequestCallback.ads.remove(message);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no view consumed. The root view's listener
        // consumes all touches that land on it.
        Logger.log(TAG, "touch to finish");
        finish();
        return super.onTouchEvent(event);
    }

    private void bindViews() {
        rootView = findViewById(ResourceIds.Id.lyt_root);
        backgroundView = findViewById(ResourceIds.Id.iv_bg);
        titleView = findViewById(ResourceIds.Id.tv_title);
        iconView = findViewById(ResourceIds.Id.iv_icon);
        contentView = findViewById(ResourceIds.Id.tv_content);
        timeView = findViewById(ResourceIds.Id.tv_time);
        imageView = findViewById(ResourceIds.Id.iv_image);
        leftView = findViewById(ResourceIds.Id.iv_left);
        centerView = findViewById(ResourceIds.Id.iv_center);
        rightView = findViewById(ResourceIds.Id.iv_right);

        // Only layouts that contain iv_bg get the rounded white background.
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(ResourceIds.Drawable.bg_white_round_border);
        }

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Activation happens on release. Returning true for every event, including
                // ACTION_DOWN, is what makes the UP event arrive.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    UndManager.getInstance().activate(LockScreenActivity.this, message);
                    finish();
                }
                return true;
            }
        });

        AdMessage msg = message.message;
        if (iconView != null) {
            // The icon comes from resolveIcon() first, then from the first picture. Nothing is
            // loaded when both are empty.
            if (!TextUtils.isEmpty(message.resolveIcon())) {
                Picasso.with(this).load(message.resolveIcon()).into(iconView);
            } else if (msg.pictures != null && msg.pictures.length > 0 && !TextUtils.isEmpty(msg.pictures[0])) {
                Picasso.with(this).load(msg.pictures[0]).into(iconView);
            }
        }

        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(ResourceIds.Color.FF666666));
            titleView.setText(msg.title);
        }

        if (contentView != null) {
            contentView.setTextColor(getResources().getColor(ResourceIds.Color.FF333333));
            contentView.setText(msg.description);
        }

        if (timeView != null) {
            // Current time in 24-hour hours and minutes, for example "09:05".
            timeView.setText(SystemUtils.formatCurrentTime("HH:mm"));
        }

        if (imageView != null) {
            // "load_image_start" is reported once for each image view the layout has, with
            // channelAdId, 9 and 0L, even when there is no URL to load.
            ReportManager.getInstance().reportEvent("load_image_start",
                    message.channelAdId, 9, 0L);
            if (msg.pictures != null && msg.pictures.length > 0 &&
                    !TextUtils.isEmpty(msg.pictures[0])) {
                Picasso.with(this).load(msg.pictures[0]).into(imageView);
            }
        }

        if (leftView != null) {
            ReportManager.getInstance().reportEvent("load_image_start",
                    message.channelAdId, 9, 0L);
            if (msg.pictures != null && msg.pictures.length > 0 &&
                    !TextUtils.isEmpty(msg.pictures[0])) {
                Picasso.with(this).load(msg.pictures[0]).into(leftView);
            }
        }

        if (centerView != null) {
            ReportManager.getInstance().reportEvent("load_image_start", message.channelAdId, 9, 0L);
            // The centre and right views take pictures 1 and 2. With exactly two pictures the
            // multi-image layout is used but the right view stays empty.
            if (msg.pictures != null && msg.pictures.length > 1 && !TextUtils.isEmpty(msg.pictures[1])) {
                Picasso.with(this).load(msg.pictures[1]).into(centerView);
            }
        }

        if (rightView != null) {
            ReportManager.getInstance().reportEvent("load_image_start", message.channelAdId, 9, 0L);
            if (msg.pictures != null && msg.pictures.length > 2 && !TextUtils.isEmpty(msg.pictures[2])) {
                Picasso.with(this).load(msg.pictures[2]).into(rightView);
            }
        }

        // "show" is reported only after every view present in the layout has been bound.
        UndManager.getInstance().reportEvent(message, "show", ReportEvent.STATE_PENDING);
    }

    private class UnlockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(TAG, "onReceive");
            // ACTION_USER_PRESENT arrives after the user unlocks, and the ad closes then.
            LockScreenActivity.this.finish();
        }
    }
}
