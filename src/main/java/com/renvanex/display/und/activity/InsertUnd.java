/*
 * Runs a full-screen interstitial that pages ad images in a ViewFlipper with a dot indicator. The
 * static show() creates and starts a GalleryPresenter. onCreate takes an instance through
 * GalleryPresenter.getInstance() and passes itself to showInsertAds, and closes at once when there
 * is none. setImages picks the landscape or portrait URL set. With two or more images the pages
 * flip every 5 seconds while the activity is resumed, and flings page manually; a tap sends the
 * current page index to the presenter. Back is ignored, and the close button reports the close
 * before finishing.
 */
package com.renvanex.display.und.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.ad.GalleryPresenter;
import com.renvanex.display.und.callback.ItemCallback;
import com.squareup.picasso.Picasso;

public class InsertUnd extends Activity {

    /**
     * Set when the only image is tapped. The next time the window regains focus,
     * onWindowFocusChanged finishes the activity.
     */
    private boolean finishOnFocus = false;
    private GalleryPresenter presenter;
    private ViewFlipper flipper;
    private Animation slideInRight;
    private Animation slideOutLeft;
    private Animation slideInLeft;
    private Animation slideOutRight;
    private Animation.AnimationListener animListener;
    private GestureDetector gestureDetector;
    private LinearLayout indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.activity_gallery);
        initViews();

        presenter = GalleryPresenter.getInstance();
        if (presenter != null) {
            presenter.showInsertAds(this);
        } else {
            finish();
        }
    }

    /**
     * Empty override, so back does nothing. The activity ends through onClickClose, a tap on a
     * single image, a missing presenter or an empty URL set.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-flip only with two or more pages. It restarts on every resume and stops in onPause.
        if (flipper.getChildCount() > 1) {
            flipper.setFlipInterval(5000);
            flipper.startFlipping();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //单张图片被点击后，重新获得焦点时直接finish
        if (hasFocus && finishOnFocus) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        flipper.stopFlipping();
    }

    @Override
    protected void onDestroy() {
        // Stopping and clearing the presenter makes later null checks in onClickClose and
        // onSingleTapUp skip it.
        if (presenter != null) {
            presenter.stop();
            presenter = null;
        }
        flipper.clearAnimation();
        flipper.removeAllViews();
        super.onDestroy();
    }

    /**
     * A null context does nothing. onCreate retrieves a presenter instance through getInstance().
     */
    public static void show(Context context, int channelAdId, ItemCallback callback) {
        if (context != null) {
            GalleryPresenter presenter = new GalleryPresenter(context, channelAdId);
            presenter.setListener(callback);
            presenter.start();
        }
    }

    private void initViews() {
        indicator = findViewById(ResourceIds.Id.lyt_indicator);
        flipper = findViewById(ResourceIds.Id.viewflipper);
        slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), ResourceIds.Anim.slide_in_left);
        slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), ResourceIds.Anim.slide_in_right);
        slideOutLeft = AnimationUtils.loadAnimation(getApplicationContext(), ResourceIds.Anim.slide_out_left);
        slideOutRight = AnimationUtils.loadAnimation(getApplicationContext(), ResourceIds.Anim.slide_out_right);
        // The default direction is forward: the new page enters from the right and the old one
        // leaves to the left. The listener goes on the in-animation so the indicator updates when
        // the incoming page settles.
        flipper.setInAnimation(slideInRight);
        flipper.setOutAnimation(slideOutLeft);

        animListener = new FlipAnimationListener();

        flipper.getInAnimation().setAnimationListener(animListener);
        flipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector == null) {
                    gestureDetector = new GestureDetector(new FlipGestureListener());
                }
                // onDown returns true, so the flipper keeps receiving the rest of each gesture.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public void onClickClose(View view) {
        if (presenter != null) {
            presenter.reportClose();
        }
        finish();
    }

    public void setImages(String[] vertical, String[] horizontal) {
        // Any orientation other than landscape, including undefined, uses the vertical set.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                fillFlipper(horizontal);
                break;
            }
            default: {
                fillFlipper(vertical);
                break;
            }
        }
    }

    private void fillFlipper(String[] urls) {
        // A null or empty set ends the activity, since there is nothing to show.
        if (urls == null || urls.length == 0) {
            finish();
            return;
        }

        // Size of each indicator dot in pixels.
        int dimen = getResources().getDimensionPixelSize(ResourceIds.Dimen.can_und_dimen_15px);

        flipper.removeAllViews();
        for (String url : urls) {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setBackgroundColor(Color.WHITE);
            Picasso.with(getApplicationContext()).load(url).into(imageView);
            flipper.addView(imageView);
        }

        // Dots appear only for more than one image, one dot per page, with the first one
        // highlighted.
        if (urls.length > 1) {
            for (int i = 0; i < urls.length; i++) {
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(dimen, dimen));

                imageView.setImageResource(ResourceIds.Drawable.icon_point);
                indicator.addView(imageView);
            }
            ((ImageView) indicator.getChildAt(0)).setImageResource(ResourceIds.Drawable.icon_point_pre);
        }
    }

    private class FlipAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            // The index of the now visible child is the page number shown by the indicator.
            updateIndicator(flipper.indexOfChild(flipper.getCurrentView()));

            // Restores the forward animations after a backward fling, so automatic flips move
            // forward again.
            flipper.setInAnimation(slideInRight);
            flipper.setOutAnimation(slideOutLeft);
            flipper.getInAnimation().setAnimationListener(animListener);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    private void updateIndicator(int position) {
        int size = indicator.getChildCount();
        // An out-of-range position leaves the dots unchanged. With a single image there are no
        // dots, so size is 0 and nothing happens.
        if (position < size) {
            for (int i = 0; i < size; i++) {
                if (position == i) {
                    ((ImageView) indicator.getChildAt(i)).setImageResource(ResourceIds.Drawable.icon_point_pre);
                } else {
                    ((ImageView) indicator.getChildAt(i)).setImageResource(ResourceIds.Drawable.icon_point);
                }
            }
        }
    }

    private class FlipGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Any touch stops auto-flip. onFling restarts it, but a plain tap does not.
            flipper.stopFlipping();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (presenter != null) {
                // The index of the displayed page selects which material the presenter opens.
                presenter.jumpToMaterial(InsertUnd.this, flipper.indexOfChild(flipper.getCurrentView()));
            }

            // With one image there is no other page to return to, so the activity closes once
            // focus comes back.
            if (flipper.getChildCount() == 1) {
                finishOnFocus = true;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (flipper.getChildCount() > 1) {
                // When the finger moves left, for example from x 500 to 200, the next page is
                // shown. Otherwise, including equal x, the previous page is shown with reversed
                // animations.
                if (e1.getX() > e2.getX()) {
                    flipper.showNext();
                } else {
                    flipper.setInAnimation(slideInLeft);
                    flipper.setOutAnimation(slideOutRight);

                    flipper.getInAnimation().setAnimationListener(animListener);

                    flipper.showPrevious();
                }
                // Auto-flip resumes after a manual fling.
                flipper.startFlipping();
            }
            return true;
        }
    }
}
