/*
 * Shows one splash ad in a SplashUndView. attach() must run before loadMaterials(): it captures
 * the application context, the view and the slot, and creates the timeout handler that loadImage()
 * uses. loadMaterials() checks the network and requests a type-7 list. handleMaterials() picks the
 * first non-null item, and loadImage() fetches its icon with a 3-second timeout that only reports.
 * The bitmap result is painted on the view's UI thread and becomes a show or an error status.
 * Every outcome goes through notifyStatus(), which stops forwarding after the first error until
 * the next loadMaterials(). stop() cancels the request, clears pending messages and drops all
 * references.
 */
package com.renvanex.display.und.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.renvanex.display.report.ReportEvent;
import com.renvanex.display.report.ReportManager;
import com.renvanex.display.und.bean.AdFlow;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.callback.ItemCallback;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.queue.RequestManager;
import com.renvanex.display.und.queue.RequestParams;
import com.renvanex.display.und.util.BitmapFetcher;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;
import com.renvanex.display.und.view.SplashUndView;

import java.lang.ref.SoftReference;

public class ArtworkPresenter {
    private final String tag = "ArtworkPresenter";

    /**
     * Held softly so the presenter does not keep the view alive; stop() sets the reference itself
     * to null, which the posted bitmap block checks.
     */
    private SoftReference<SplashUndView> splashViewRef;
    private Context appContext;
    private AdOrder material;
    private ItemCallback listener;
    private ArtworkReceiver receiver;
    /**
     * Set by the first error status and cleared only by loadMaterials(); while set, notifyStatus()
     * drops every status, including show and hide.
     */
    private boolean finished = false;
    private RequestParams materialRequest;
    private Handler handler;
    private int slotId;

    private class ArtworkReceiver extends BroadcastReceiver{
        ArtworkPresenter presenter;

        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.notifyStatus(2, "");
        }
    }

    // Reports an image load that did not finish within the delay
    private class TimeoutHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            Logger.log(tag,"handleMessage");
            // Only what 1 is handled. loadImage() sends it with a 3000 ms delay and the bitmap
            // callback removes it, so it fires only when no result arrives within 3 s. It reports
            // the timeout but sends the listener nothing.
            switch (msg.what){
                case 1:
                    // appContext is null after stop(), so a late timeout is not reported.
                    if (appContext != null){
                        ReportManager.getInstance().reportEvent("load_image_timeout", slotId, 7, 0L);
                    }
                    break;
            }
        }
    }

    public void setListener(ItemCallback listener){
        this.listener = listener;
    }

    public void attach(SplashUndView view, int slotId){
        // The application context outlives the activity, so holding it does not keep the screen
        // alive.
        appContext = view.getContext().getApplicationContext();
        splashViewRef = new SoftReference<>(view);
        this.slotId = slotId;
        // new Handler() binds to the calling thread's Looper, so attach() must run on a thread
        // that has one, normally the UI thread.
        handler = new TimeoutHandler();
    }

    public void loadMaterials(){
        Logger.log(tag,"prepareMaterials");

        // Null before attach() and after stop(), so loading is then a no-op and the listener hears
        // nothing.
        if (appContext == null){
            return;
        }
        // Cleared so a presenter that ended with an error can report statuses again on a new load.
        finished = false;

        if (!NetworkUtils.isNetworkAvailable(appContext)){
            notifyStatus(1007,"No network");
            return;
        }

        // The request handle is kept so stop() and finishDisplay() can cancel it.
        materialRequest = UndManager.getInstance().loadList(appContext, slotId, 7, new RequestManager.ResponseCallback<AdFlow>() {
            @Override
            public void onSuccess(AdFlow response) {
                Logger.log(tag, "onResponse "+(response == null ? "" : response.toString()));
                handleMaterials(response);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.log(tag, "onErrorData "+code);

                // Only codes 21 and 22 become "Empty AD"; any other error code sends the listener
                // no status.
                if (code == 21 || code == 22){
                    notifyStatus(1001, "Empty AD");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.log(tag, "onFailure "+t.getMessage());
                notifyStatus(1002, "Request error");
            }
        });
    }

    public void stop(){
        Logger.log(tag,"stopWorking");

        if (materialRequest != null){
            materialRequest.cancel();
        }
        // Unregistering must happen before appContext is nulled below, since it is called on that
        // context.
        if (receiver != null){
            appContext.unregisterReceiver(receiver);
        }
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        // With listener null, notifyStatus() returns at once, so callbacks arriving after stop()
        // reach nobody.
        appContext = null;
        materialRequest = null;
        splashViewRef = null;
        material = null;
        listener = null;
        receiver = null;
    }

    public void finishDisplay(boolean isClick){
        Logger.log(tag,"overDisplay " + isClick);

        if (materialRequest != null){
            materialRequest.cancel();
        }
        // No material means the list never produced an item. The list timeout is reported only if
        // no error ended the load, and then status 1005 ends it. For example, with material null,
        // 1005 sets finished, so the hide on the last line is dropped; with a material, only the
        // hide goes out.
        if (material == null){
            if (!finished) {
                ReportManager.getInstance().reportEvent("load_list_timeout",
                        slotId,
                        7,
                        0L);
            }
            notifyStatus(1005, "LoadAD timeout");
        }
        // On a click, a close event is recorded for the current material before hiding.
        if (isClick){
            UndManager.getInstance().reportEvent(material, "close", ReportEvent.STATE_PENDING);
        }
        notifyStatus(2,"");
    }

    public void jumpToMore(){
        Logger.log(tag,"jumpToViewMore");

        // Without a material there is nothing to open, so this counts as a request error.
        // Otherwise the view's context is cast to an Activity, which assumes the view sits in one.
        if (material == null){
            notifyStatus(1002, "Request error");
        }else {
            UndManager.getInstance().activate((Activity)splashViewRef.get().getContext(), material);
        }
    }

    private void handleMaterials(AdFlow res){
        Logger.log(tag,"handleMaterial");

        // A null response, a null list and an empty list all count as an empty ad.
        if (res == null || res.contents == null || res.contents.size() == 0){
            notifyStatus(1001, "Empty AD");
            return;
        }

        // Display the first non-null material
        for (AdOrder item : res.contents){
            if (item == null){
                continue;
            }
            material = item;
            loadImage(material.icon);
            return;
        }
        notifyStatus(1001, "Empty AD");
    }

    private void loadImage(String img){
        Logger.log(tag,"realStartDisplay");

        if (appContext == null){
            return;
        }
        // The start event, the timeout message and startTime are set before the fetch begins, so
        // the timeout and the elapsed time cover the whole load.
        ReportManager.getInstance().reportEvent("load_image_start", slotId, 7, "");

        final long startTime = System.currentTimeMillis();
        Logger.log(tag,"start to load img "+img);
        handler.sendEmptyMessageDelayed(1, 3000);

        BitmapFetcher.loadBitmapAsync(appContext, img, new BitmapFetcher.BitmapCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                Logger.log(tag,"onBitmap");

                // Any result, bitmap or null, cancels the pending timeout report.
                handler.removeCallbacksAndMessages(null);
                // view.post() runs the block on the view's UI thread, so painting happens there
                // whatever thread delivered the bitmap.
                if (splashViewRef != null && splashViewRef.get() != null){
                    splashViewRef.get().post(new Runnable() {
                        @Override
                        public void run() {
                            // stop() may have run since the post and dropped the view.
                            if (splashViewRef == null){
                                return;
                            }
                            if (bitmap != null){
                                splashViewRef.get().paintBackground(new BitmapDrawable(bitmap));
                                UndManager.getInstance().reportEvent(material, "show", ReportEvent.STATE_PENDING);
                                // Elapsed milliseconds since the fetch began; for example,
                                // startTime 1000 and a result at 1850 give a consume of 850.
                                long consume = System.currentTimeMillis() - startTime;
                                ReportManager.getInstance().reportEvent("load_img_time_consume",
                                        slotId,
                                        7,
                                        consume);
                                ReportManager.getInstance().reportEvent("load_image_success",
                                        slotId,
                                        7,
                                        0L);
                                // The listener hears show only after the background is painted and
                                // the show event is recorded.
                                notifyStatus(1,"");
                            }else{
                                Logger.log(tag,"img load error");
                                // Failure detail "1" marks a null bitmap, and "2" below marks a
                                // view already gone before posting.
                                ReportManager.getInstance().reportEvent("load_image_failed",
                                        slotId,
                                        7,
                                        "1");
                                notifyStatus(1006, "Image load error");
                            }
                        }
                    });
                }else{
                    Logger.log(tag,"img load error");
                    // With no view to paint, the show event is recorded with STATE_SENT instead of
                    // STATE_PENDING, and the load then ends as an image error.
                    UndManager.getInstance().reportEvent(material, "show", ReportEvent.STATE_SENT);
                    ReportManager.getInstance().reportEvent("load_image_failed",
                            slotId,
                            7,
                            "2");
                    notifyStatus(1006, "Image load error");
                }
            }
        });
    }

    // 1 shows, 2 hides, any other status is an error reported once
    private void notifyStatus(int status, String msg){
        // The listener is null after stop() and before setListener(); finished blocks everything
        // after the first error.
        if (listener == null || finished){
            return;
        }
        Logger.log(tag, "handleStatus "+status);

        switch (status){
            case 1:
                listener.onShow();
                break;
            case 2:
                listener.onHide();
                break;
            default:
                listener.onEvent(status, msg);
                // finished is set after onEvent(), so the listener gets exactly one error and no
                // later show or hide.
                finished = true;
                break;
        }
    }
}
