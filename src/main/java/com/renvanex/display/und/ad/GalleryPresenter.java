/*
 * Loads interstitial materials for a slot, page by page (type 5, page size 10), and keeps up to
 * three. Once enough are collected or a page comes back empty, it prefetches the first one's image
 * with Picasso in the current orientation. If that image loads, it opens the InsertUnd screen.
 * showInsertAds(), jumpToMaterial() and reportClose() then give that screen the images, open a
 * chosen material and record closes. When nothing is collected, or the list answers with code 21
 * or 22, loadIntentAd() launches the first installed plugin through VspSDK. It also registers a
 * receiver whose broadcast turns into a hide. The constructor publishes the presenter in a static
 * field that stop() clears. Status reporting follows the same one-error rule as the other
 * presenters.
 */
package com.renvanex.display.und.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renvanex.display.report.ReportEvent;
import com.renvanex.display.report.ReportManager;
import com.renvanex.display.und.activity.InsertUnd;
import com.renvanex.display.und.bean.AdFlow;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.bean.PluginConfig;
import com.renvanex.display.und.callback.ItemCallback;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.queue.RequestManager;
import com.renvanex.display.und.queue.RequestParams;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;
import com.renvanex.display.und.util.PackageUtils;
import com.cyrevo.android.vsp.VspSDK;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryPresenter {
    private final String tag = "GalleryPresenter";

    private Context appContext;
    private ItemCallback listener;
    /**
     * Accumulates across pages during one load and is capped at three by handleMaterials(); stop()
     * clears it and sets it to null.
     */
    private ArrayList<AdOrder> materials = new ArrayList<>();
    private boolean finished = false;
    private GalleryReceiver receiver;
    private RequestParams materialRequest;
    private int slotId;
    private Handler handler;
    /**
     * Page number passed to loadFilteredList(). The constructor sets it to 1, and
     * handleMaterials() only ever increments it.
     */
    private int loadRound;
    /**
     * The most recently constructed presenter, reachable through getInstance() until stop() sets
     * it to null.
     */
    private static GalleryPresenter instance;

    public GalleryPresenter(Context context, int slotId){
        appContext = context.getApplicationContext();
        this.slotId = slotId;
        loadRound = 1;
        handler = new TimeoutHandler();
        instance = this;
    }

    public static GalleryPresenter getInstance(){
        return instance;
    }

    public void setListener(ItemCallback listener){
        this.listener = listener;
    }

    public void start(){
        // Emptied first so the cap of three counts only this load's items.
        materials.clear();
        finished = false;

        if (appContext == null){
            return;
        }

        // Without a network, status 1007 is sent and no request is made.
        if (!NetworkUtils.isNetworkAvailable(appContext)){
            notifyStatus(1007,"No network");
            return;
        }

        loadMaterials(loadRound);
    }

    public void showInsertAds(InsertUnd insertUnd){
        // The two arrays are filled in the same order, so index i of each belongs to the same
        // material; for example, two materials give two arrays of length 2. A show event is
        // recorded for every material handed over.
        if (materials != null && materials.size() > 0){
            String[] normalImages = new String[materials.size()];
            String[] horizontalImages = new String[materials.size()];
            int index = 0;
            for (AdOrder item : materials){
                normalImages[index] = item.icon;
                horizontalImages[index] = item.horizontalIcon;
                index++;
            }
            insertUnd.setImages(normalImages, horizontalImages);
            for (AdOrder material : materials){
                UndManager.getInstance().reportEvent(material, "show", ReportEvent.STATE_PENDING);
            }
        }
    }

    public void reportClose(){
        if (materials != null){
            for (AdOrder item : materials){
                if (item == null){
                    continue;
                }
                UndManager.getInstance().reportEvent(item, "close", ReportEvent.STATE_PENDING);
            }
        }
    }

    public void jumpToMaterial(Activity activity, int position){
        // Position -1 and out-of-range positions are ignored; for example, with three materials,
        // position 3 does nothing.
        if (materials != null && materials.size() > position && position != -1){
            AdOrder material = materials.get(position);
            UndManager.getInstance().activate(activity, material);
            // The calling activity finishes only when the single material installs as a plugin.
            if (materials.size() == 1 && material.installType == PackageUtils.INSTALL_PLUGIN){
                activity.finish();
            }
        }
    }

    public void stop(){
        if (materialRequest != null){
            materialRequest.cancel();
        }
        if (materials != null){
            materials.clear();
        }
        // Unregistering must happen before appContext is nulled a few lines below.
        if (receiver != null){
            appContext.unregisterReceiver(receiver);
        }
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        materialRequest = null;
        appContext = null;
        materials = null;
        receiver = null;
        instance = null;
    }

    // Falls back to launching the first installed plugin through VspSDK
    private void loadIntentAd(){
        // Errors and failures of this request send the listener no status; only onSuccess ends in
        // show or "Empty AD".
        UndManager.getInstance().loadHeaderAds(appContext, 5, new RequestManager.ResponseCallback<PluginConfig>() {
            @Override
            public void onSuccess(PluginConfig config) {
                if (config != null && config.plugins != null && config.plugins.length > 0){
                    for (PluginConfig.PluginSource plugin : config.plugins){
                        if (plugin == null){
                            continue;
                        }
                        // The first installed plugin in config order is launched, and the method
                        // returns so no later plugin is tried.
                        if (PackageUtils.isPluginInstalled(appContext, plugin.packageName, PackageUtils.INSTALL_PLUGIN)){
                            if (!TextUtils.isEmpty(plugin.broadcastAction)){
                                // An existing receiver is unregistered before registering it again
                                // with the new action, so it is never registered twice.
                                if (receiver == null){
                                    receiver = new GalleryReceiver();
                                }else{
                                    appContext.unregisterReceiver(receiver);
                                }
                                IntentFilter filter = new IntentFilter(plugin.broadcastAction);
                                appContext.registerReceiver(receiver, filter);
                            }
                            Intent intent = new Intent();
                            intent.setClassName(plugin.packageName, plugin.className);
                            VspSDK.startActivity(appContext, intent);
                            // Show is sent right after launching the plugin activity, without
                            // waiting for any image.
                            notifyStatus(1,"");
                            return;
                        }else{
                            Logger.log(tag,"插屏广告 pkg "+plugin.packageName+" not installed");
                        }
                    }
                }
                // Reached when the config is null, has no plugins, or none of them is installed.
                notifyStatus(1001, "Empty AD");
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void loadMaterials(int round){
        Logger.log(tag,"prepareMaterialsFrom "+round);

        // The request handle is overwritten on each page, so stop() cancels only the latest page.
        materialRequest = UndManager.getInstance().loadFilteredList(appContext, slotId, 5,
                round, 10, new RequestManager.ResponseCallback<AdFlow>() {
            @Override
            public void onSuccess(AdFlow response) {
                Logger.log(tag, "onResponse "+(response == null ? "" : response.toString()));
                handleMaterials(response);
            }

            @Override
            public void onError(int code, String msg) {
                // Codes 21 and 22 switch to the plugin fallback; any other code sends no status.
                if (code == 21 || code == 22){
                    loadIntentAd();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.log(tag, "onFailure "+t.getMessage());
                notifyStatus(1002, "Request error");
            }
        });
    }

    private void handleMaterials(AdFlow res){
        // An empty page ends paging. If earlier pages gave nothing, the plugin fallback runs;
        // otherwise the collected materials are used. For example, page 1 gives two items and page
        // 2 is empty, so the two are shown.
        if (res == null || res.contents == null || res.contents.size() <= 0){
            if (materials.size() == 0){
                loadIntentAd();
            }else {
                ReportManager.getInstance().reportEvent("load_image_start", slotId, 5, "");
                handler.sendEmptyMessageDelayed(1, 3000);
                if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    Picasso.with(appContext).load(materials.get(0).horizontalIcon).fetch(new ImageLoadCallback());
                }else{
                    Picasso.with(appContext).load(materials.get(0).icon).fetch(new ImageLoadCallback());
                }
            }
            return;
        }

        // Collect up to three materials, requesting the next page while more may exist
        for (AdOrder item : res.contents){
            if (item == null){
                continue;
            }
            // Stops adding once three materials are held, so the list never grows past three.
            if (materials.size() >= 3){
                break;
            }
            materials.add(item);
        }

        // A page with at least three entries is taken as a sign more may follow. For example, four
        // entries with three nulls leave one material, so the next round is requested. Two valid
        // entries are fewer than three, so loading moves on to the image with those two.
        if (res.contents.size() >= 3 && materials.size() < 3){
            loadRound += 1;
            loadMaterials(loadRound);
        }else if (materials.size() == 0){
            loadIntentAd();
        }else {
            ReportManager.getInstance().reportEvent("load_image_start", slotId, 5, "");
            handler.sendEmptyMessageDelayed(1, 3000);
            // Only the first material's image is prefetched, horizontalIcon in landscape and icon
            // otherwise; ImageLoadCallback handles the result.
            if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                Picasso.with(appContext).load(materials.get(0).horizontalIcon).fetch(new ImageLoadCallback());
            }else{
                Picasso.with(appContext).load(materials.get(0).icon).fetch(new ImageLoadCallback());
            }
        }
    }

    // 1 shows, 2 hides, any other status is an error reported once
    private void notifyStatus(int status, String msg){
        // The listener is null before setListener(); finished blocks all statuses after the first
        // error.
        if (listener == null || finished){
            return;
        }

        switch (status){
            case 1:
                listener.onShow();
                break;
            case 2:
                listener.onHide();
                break;
            default:
                listener.onEvent(status, msg);
                finished = true;
                break;
        }
    }

    private class GalleryReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast for the plugin's action is forwarded as a hide.
            notifyStatus(2,"");
        }
    }

    private class TimeoutHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // The timeout only reports. It does not cancel the Picasso fetch or notify the
            // listener.
            switch (msg.what){
                case 1:
                    ReportManager.getInstance().reportEvent("load_image_timeout", slotId, 5, 0L);
                    break;
            }
        }
    }

    private class ImageLoadCallback implements Callback {
        @Override
        public void onSuccess() {
            Logger.log(tag,"onResourceReady");
            // A finished fetch cancels the pending timeout report before anything else.
            handler.removeCallbacksAndMessages(null);
            ReportManager.getInstance().reportEvent("load_image_success", slotId, 5, 0L);
            // After stop() appContext is null and nothing opens.
            if (appContext == null){
                return;
            }
            Intent intent = new Intent(appContext, InsertUnd.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }

        @Override
        public void onError() {
            Logger.log(tag,"onLoadFailed");
            handler.removeCallbacksAndMessages(null);
            // A failed fetch is reported but sends the listener no status and opens nothing.
            ReportManager.getInstance().reportEvent("load_image_failed", slotId, 5, 0L);
        }
    }
}
