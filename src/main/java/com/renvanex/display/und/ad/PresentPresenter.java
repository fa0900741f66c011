/*
 * Shows one text ad in a BindUndView. The constructor captures the view softly, along with the
 * application context and slot. loadMaterials() checks the network and requests a type-1 list.
 * handleMaterials() shows the first non-null item's title and records a show event.
 * finishDisplay() ends the display: with no item it reports "Empty AD"; otherwise it opens the
 * item on a click and sends hide. The listener hears errors and that hide, never a show status.
 * stop() cancels the request and drops every reference.
 */
package com.renvanex.display.und.ad;

import android.app.Activity;
import android.content.Context;

import com.renvanex.display.report.ReportEvent;
import com.renvanex.display.und.bean.AdFlow;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.callback.ItemCallback;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.queue.RequestManager;
import com.renvanex.display.und.queue.RequestParams;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.NetworkUtils;
import com.renvanex.display.und.view.BindUndView;

import java.lang.ref.SoftReference;

public class PresentPresenter {
    private final String tag = "PresentPresenter";

    private SoftReference<BindUndView> viewRef;
    private Context appContext;
    private AdOrder material;
    private ItemCallback listener;
    private boolean finished = false;
    private RequestParams materialRequest;
    private int slotId;

    public PresentPresenter(BindUndView view, int slotId){
        appContext = view.getContext().getApplicationContext();
        viewRef = new SoftReference<>(view);
        this.slotId = slotId;
    }

    public void setListener(ItemCallback listener){
        this.listener = listener;
    }

    public void loadMaterials(){
        // Null only after stop(), which makes loading a no-op.
        if (appContext == null){
            return;
        }
        // Cleared so a presenter that ended with an error can report again.
        finished = false;

        if (!NetworkUtils.isNetworkAvailable(appContext)){
            notifyStatus(1007,"No network");
            return;
        }

        materialRequest = UndManager.getInstance().loadList(appContext, slotId, 1, new RequestManager.ResponseCallback<AdFlow>() {
            @Override
            public void onSuccess(AdFlow response) {
                Logger.log(tag, "onResponse "+(response == null ? "" : response.toString()));
                handleMaterials(response);
            }

            // List error codes send the listener no status at all.
            @Override
            public void onError(int code, String msg) {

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
        // With listener null, notifyStatus() returns at once, so responses arriving after stop()
        // reach nobody.
        appContext = null;
        materialRequest = null;
        viewRef = null;
        material = null;
        listener = null;
    }

    public void finishDisplay(boolean isClick){
        Logger.log(tag,"overDisplay " + isClick);

        // Error 1001 sets finished, so no hide follows in this case.
        if (material == null){
            notifyStatus(1001, "Empty AD");
        }else {
            // The material is opened only on a click whose view is still held and sits in an
            // Activity; otherwise opening is skipped and the hide is still sent.
            if (isClick && viewRef != null && viewRef.get() != null && viewRef.get().getContext() != null){
                Context context = viewRef.get().getContext();
                if (context instanceof Activity){
                    UndManager.getInstance().activate((Activity) context, material);
                }
            }
            notifyStatus(2,"");
        }
    }

    private void handleMaterials(AdFlow res){
        if (res == null || res.contents == null || res.contents.size() == 0){
            notifyStatus(1001, "Empty AD");
            return;
        }

        // Show the first non-null material
        for (AdOrder item : res.contents){
            if (item == null){
                continue;
            }
            // The title is shown only while the view is still referenced, but the material is
            // stored and its show event recorded either way.
            if (viewRef != null && viewRef.get() != null){
                viewRef.get().showText(item.title);
            }
            material = item;
            UndManager.getInstance().reportEvent(material, "show", ReportEvent.STATE_PENDING);
            return;
        }
        notifyStatus(1001, "Empty AD");
    }

    // 1 shows, 2 hides, any other status is an error reported once
    private void notifyStatus(int status, String msg){
        // The listener is null before setListener() and after stop(); finished blocks all statuses
        // after the first error.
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
                // Set after onEvent(), so only the first error reaches the listener, and later
                // hides are dropped.
                finished = true;
                break;
        }
    }
}
