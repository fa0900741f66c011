/*
 * A footer with two stacked images that play a radar-style animation. startAnimation shows both
 * images, scales the background and pulses the front image; when that pulse ends, rotation starts
 * on the same image. stopAnimation clears both animations and hides the images with GONE.
 */
package com.renvanex.display.und.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvanex.display.union.ResourceIds;

public class LoadingFooterView extends FrameLayout {
    private Context appContext;
    private Animation rotateAnim, scaleAnim, pulseAnim;
    private ImageView radarBg, radarRotate;

    public LoadingFooterView(Context context) {
        this(context, null);
    }

    public LoadingFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context.getApplicationContext();
        initViews();
    }

    private void initViews() {
        inflate(appContext, ResourceIds.Layout.layout_scrollview_footer, this);
        radarBg = findViewById(ResourceIds.Id.iv_radar_bg);
        radarRotate = findViewById(ResourceIds.Id.iv_radar_rotate);

        scaleAnim = AnimationUtils.loadAnimation(appContext, ResourceIds.Anim.radar_scale);
        // The same scale resource is loaded twice into separate Animation objects, so the pulse
        // can carry its own listener and run on another view without sharing state with scaleAnim.
        pulseAnim = AnimationUtils.loadAnimation(appContext, ResourceIds.Anim.radar_scale);
        rotateAnim = AnimationUtils.loadAnimation(appContext, ResourceIds.Anim.radar_rotate);

        // 缩放结束后开始旋转
        pulseAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The rotation replaces the finished pulse on the front image; how long it runs
                // depends on the animation resource.
                radarRotate.startAnimation(rotateAnim);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * This public no-argument method is separate from View.startAnimation(Animation), which takes
     * an animation argument.
     */
    public void startAnimation() {
        radarBg.setVisibility(VISIBLE);
        radarRotate.setVisibility(VISIBLE);
        radarBg.startAnimation(scaleAnim);
        radarRotate.startAnimation(pulseAnim);
    }

    public void stopAnimation() {
        radarBg.clearAnimation();
        radarRotate.clearAnimation();
        // GONE hides the images without keeping their space, while the footer itself stays
        // wherever it is attached.
        radarBg.setVisibility(GONE);
        radarRotate.setVisibility(GONE);
    }
}
