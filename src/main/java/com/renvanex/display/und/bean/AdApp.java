/*
 * Holds one stored app advertisement as a flat row of fields and turns it into the nested AdOrder
 * and AdAppInfo form used elsewhere in the bean package. Fields are filled through the full
 * constructor, the setters or the public fields. toAdOrder then copies them into a new order once
 * and keeps that order for every later call.
 */
package com.renvanex.display.und.bean;

/**
 * 广告应用的数据库实体，可转换为广告订单。
 */
public class AdApp {
    /**
     * Only reachable through getRowId and setRowId; toAdOrder does not copy it, so the row key
     * never appears in the converted order.
     */
    private Long rowId;

    public String adFlowId;
    public String adOrderId;
    public int    channelAdId;
    public int    channelAdType;

    public String appId;
    public String adName;
    public String adIcon;
    public String downloadUrl;
    public String packageName;

    public int installType;
    public int createShortcut;
    public int autoStart;

    /**
     * Set by the first toAdOrder call and never cleared, so changes made afterwards through
     * setters or public fields do not reach the returned order.
     */
    private AdOrder cachedOrder;

    /**
     * Builds the order only when no cached one exists: app fields go into a new AdAppInfo, and ad
     * and install fields go into a new AdOrder. Order fields not set here, such as title, icon,
     * web, video and message, keep their defaults (null or 0), as do downloadType and detailPage
     * on the app info. Every later call returns the same instance, so all callers share and can
     * modify one object.
     */
    public AdOrder toAdOrder() {
        if (cachedOrder != null) {
            return cachedOrder;
        }
        AdAppInfo appInfo = new AdAppInfo();
        appInfo.appId = appId;
        appInfo.appName = adName;
        appInfo.iconUrl = adIcon;
        appInfo.downloadUrl = downloadUrl;
        appInfo.packageName = packageName;

        AdOrder order = new AdOrder();
        order.flowId = adFlowId;
        order.orderId = adOrderId;
        order.channelAdId = channelAdId;
        order.channelAdType = channelAdType;
        order.installType = installType;
        order.createShortcut = createShortcut;
        // With the type fixed to app, AdOrder.resolveIcon falls back to app.iconUrl, which the
        // appInfo built above supplies.
        order.contentType = AdOrder.CONTENTTYPE_APP;
        order.autoStart = autoStart;
        order.app = appInfo;

        cachedOrder = order;
        return cachedOrder;
    }

    public AdApp(Long rowId, String adFlowId, String adOrderId, int channelAdId,
            int channelAdType, String appId, String adName, String adIcon,
            String downloadUrl, String packageName, int installType,
            int createShortcut, int autoStart) {
        this.rowId = rowId;
        this.adFlowId = adFlowId;
        this.adOrderId = adOrderId;
        this.channelAdId = channelAdId;
        this.channelAdType = channelAdType;
        this.appId = appId;
        this.adName = adName;
        this.adIcon = adIcon;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.installType = installType;
        this.createShortcut = createShortcut;
        this.autoStart = autoStart;
    }

    /**
     * Leaves all fields at their defaults; fill them before calling toAdOrder, since it copies
     * whatever values are present at its first call.
     */
    public AdApp() {
    }

    public Long getRowId() {
        return this.rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getAdFlowId() {
        return this.adFlowId;
    }

    public void setAdFlowId(String adFlowId) {
        this.adFlowId = adFlowId;
    }

    public String getAdOrderId() {
        return this.adOrderId;
    }

    public void setAdOrderId(String adOrderId) {
        this.adOrderId = adOrderId;
    }

    public int getChannelAdId() {
        return this.channelAdId;
    }

    public void setChannelAdId(int channelAdId) {
        this.channelAdId = channelAdId;
    }

    public int getChannelAdType() {
        return this.channelAdType;
    }

    public void setChannelAdType(int channelAdType) {
        this.channelAdType = channelAdType;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdName() {
        return this.adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdIcon() {
        return this.adIcon;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getInstallType() {
        return this.installType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public int getCreateShortcut() {
        return this.createShortcut;
    }

    public void setCreateShortcut(int createShortcut) {
        this.createShortcut = createShortcut;
    }

    public int getAutoStart() {
        return this.autoStart;
    }

    public void setAutoStart(int autoStart) {
        this.autoStart = autoStart;
    }
}
