/*
 * Holds one ad report event as a plain record that is both sent as request parameters and stored
 * as a row of REPORT_EVENT. ReportManager fills new instances through the setters. ReportEventDao
 * writes rows through the getters and rebuilds them through the full constructor or the setters.
 */
package com.renvanex.display.report;

public class ReportEvent {
    public static int STATE_PENDING = 0;
    public static int STATE_SENT = 1;

    /**
     * Database row key: null on a fresh event, so the insert lets the table assign one. The DAO
     * sets it after insert or on load, and ReportManager needs it to delete the row once a cached
     * event is sent.
     */
    private Long id;
    public int channelAdId;
    public int channelAdType;
    public String adFlowId;
    public String adOrderId;
    public int adType;
    public String action;
    public String message;
    public int actionResult;
    public long actionDuration;
    /**
     * New events get a fixed SDK version string, while rows read back restore the stored value.
     */
    public String sdkVersion = "1.3.3.2";
    public int network;
    /**
     * Creation time in epoch milliseconds, taken when the object is built. It is sent as the
     * client time, so a cached event resent later still reports when it happened.
     */
    public long time = System.currentTimeMillis();

    public ReportEvent() {
    }

    /**
     * Takes every field in table column order; the DAO rebuilds rows through it, and a null id
     * means no row yet.
     */
    public ReportEvent(Long id, int channelAdId, int channelAdType, String adFlowId, String adOrderId, int adType, String action, String message, int actionResult, long actionDuration, String sdkVersion, int network, long time) {
        this.id = id;
        this.channelAdId = channelAdId;
        this.channelAdType = channelAdType;
        this.adFlowId = adFlowId;
        this.adOrderId = adOrderId;
        this.adType = adType;
        this.action = action;
        this.message = message;
        this.actionResult = actionResult;
        this.actionDuration = actionDuration;
        this.sdkVersion = sdkVersion;
        this.network = network;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChannelAdId() {
        return channelAdId;
    }

    public void setChannelAdId(int channelAdId) {
        this.channelAdId = channelAdId;
    }

    public int getChannelAdType() {
        return channelAdType;
    }

    public void setChannelAdType(int channelAdType) {
        this.channelAdType = channelAdType;
    }

    public String getAdFlowId() {
        return adFlowId;
    }

    public void setAdFlowId(String adFlowId) {
        this.adFlowId = adFlowId;
    }

    public String getAdOrderId() {
        return adOrderId;
    }

    public void setAdOrderId(String adOrderId) {
        this.adOrderId = adOrderId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getActionResult() {
        return actionResult;
    }

    public void setActionResult(int actionResult) {
        this.actionResult = actionResult;
    }

    public long getActionDuration() {
        return actionDuration;
    }

    public void setActionDuration(long actionDuration) {
        this.actionDuration = actionDuration;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
