/*
 * A splash ad view that attaches an ArtworkPresenter for an ad id taken from the artworkId XML
 * attribute or from loadAd. paintBackground shows the image and the ad mark. A CountDownHandler
 * drives two timed messages: message 1 skips after 3000 ms if nothing was painted by attach time,
 * and message 2 ticks a five-step countdown once a second after painting, skipping at zero.
 * Tapping the skip text skips with true, tapping elsewhere calls jumpToMore, and detaching stops
 * the presenter and clears all pending messages.
 */
package com.renvanex.display.und.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.ad.ArtworkPresenter;
import com.renvanex.display.und.callback.ItemCallback;
import com.renvanex.display.und.util.Logger;

import java.lang.ref.WeakReference;

public class SplashUndView extends FrameLayout {
    private TextView skipText;
    private ImageView adTagView;
    private ArtworkPresenter adPresenter;
    private Handler handler;
    /**
     * Read from the enableCountdown attribute, default true. When false, painting shows the ad
     * without skip text, and no countdown skip is ever scheduled.
     */
    private boolean countdownEnabled = true;

    public SplashUndView(Context context) {
        super(context);
        initView(context, null);
    }

    public SplashUndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SplashUndView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public SplashUndView loadAd(int adId) {
        Logger.ui("SplashUndView", "load ad " + adId);
        showArtwork(adId);
        return this;
    }

    /**
     * Creates the presenter if needed, so the listener can be set before or after loadAd;
     * showArtwork reuses the same presenter. release drops it, listener included.
     */
    public SplashUndView setAdListener(ItemCallback listener) {
        if(adPresenter == null) {
            adPresenter = new ArtworkPresenter();
        }
        adPresenter.setListener(listener);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.ui("SplashUndView", "onAttachedToWindow");
        super.onAttachedToWindow();
        // The ad mark is shown only by paintBackground, so a view that is not yet painted arms
        // a 3000 ms timeout that skips (message 1).
        if(adTagView.getVisibility() != VISIBLE) {
            // This goes through the handler, so release on detach cancels the timeout along with
            // everything else.
            handler.sendEmptyMessageDelayed(1, 3000);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.ui("SplashUndView", "onDetachedFromWindow");
        release();
        super.onDetachedFromWindow();
    }


    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.view_artwork, this);
        adTagView = findViewById(ResourceIds.Id.iv_ad_tag);
        skipText = findViewById(ResourceIds.Id.tv_skip_tips);
        // The initial text uses 5, matching the arg1 that paintBackground starts the countdown
        // with.
        skipText.setText(getContext().getString(ResourceIds.StringRes.can_und_skip_formatter, 5));
        // Kept disabled until paintBackground enables the countdown.
        skipText.setEnabled(false);
        skipText.setVisibility(GONE);
        handler = new CountDownHandler(this);
        skipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                skip(true);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adPresenter != null) {
                    adPresenter.jumpToMore();
                }
            }
        });
        if (attrs != null) {
            try {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.SplashUndView);

                int adId = typedArray.getInt(ResourceIds.Styleable.SplashUndView_artworkId, 0);
                countdownEnabled = typedArray.getBoolean(ResourceIds.Styleable.SplashUndView_enableCountdown, true);
                typedArray.recycle();
                // Called from the constructor, so loading starts during inflation, before the view
                // is attached.
                showArtwork(adId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void showArtwork(int adId) {
        // An id of 0, which is also the attribute default, loads nothing.
        if(adId != 0) {
            if(adPresenter == null) {
                adPresenter = new ArtworkPresenter();
            }
            // The presenter is attached to this view before loadMaterials, so loading has a target
            // view.
            adPresenter.attach(this, adId);
            adPresenter.loadMaterials();
        }
    }

    private void release() {
        if (adPresenter != null) {
            adPresenter.stop();
            adPresenter = null;
        }
        if (handler != null) {
            // removeCallbacksAndMessages(null) drops both the timeout and any countdown tick.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void paintBackground(Drawable drawable) {
        Logger.ui("SplashUndView", "paint");
        // Cancels the pending timeout. If the timeout already fired, skip(false) has already run.
        handler.removeMessages(1);
        adTagView.setVisibility(VISIBLE);
        setBackgroundDrawable(drawable);
        if(countdownEnabled) {
            skipText.setEnabled(true);
            skipText.setVisibility(VISIBLE);
            Message message = Message.obtain();
            message.what = 2;
            // Trace with focus held: the text reads 5 at paint, 4 after 1 s, and so on down to 0
            // after 5 s, then the message carrying 0 skips after 6 s.
            message.arg1 = 5;
            handler.sendMessageDelayed(message, 1000);
        }
    }

    public void setCountDown(int count) {
        skipText.setText(getContext().getString(ResourceIds.StringRes.can_und_skip_formatter, count));
    }

    public void skip(boolean isAutoCancel) {
        if(adPresenter != null) {
            // After release the presenter is null, so a late skip does nothing.
            adPresenter.finishDisplay(isAutoCancel);
        }
    }

    private static class CountDownHandler extends Handler {
        private WeakReference<SplashUndView> viewRef;

        public CountDownHandler(SplashUndView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference keeps pending messages from holding the view. Once the view is
            // collected, every queued message is dropped.
            if (viewRef == null || viewRef.get() == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            SplashUndView view = viewRef.get();
            switch (msg.what) {
                case 1: {
                    // The timeout skips with false, the same as the end of the countdown; only the
                    // skip text passes true.
                    view.skip(false);
                    break;
                }
                case 2: {
                    int count = msg.arg1;
                    if (count == 0) {
                        view.skip(false);
                    } else {
                        // The count drops only when the context is an Activity with window focus.
                        // Otherwise the same count is re-sent every second, so the countdown holds
                        // until focus returns.
                        if(view.getContext() instanceof Activity) {
                            Activity activity = (Activity) view.getContext();
                            Logger.ui("SplashUndView", "hasWindowFocus " + activity.hasWindowFocus());
                            if(activity.hasWindowFocus()) //是否焦点
                                view.setCountDown(--count);
                        }

                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = count;
                        sendMessageDelayed(message, 1000);
                    }
                }
            }
        }
    }
}
