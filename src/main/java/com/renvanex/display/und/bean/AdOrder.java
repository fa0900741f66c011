/*
 * Models one ad order whose payload sits in the nested app, web, video or message object chosen by
 * contentType. resolveIcon picks the icon to show, either the explicit shortcut icon or the
 * payload's icon, and equals treats two orders as the same when their channel ids, order id and
 * flow id all match. flowId, channelAdId and channelAdType carry no key mapping, so Gson keeps
 * them under their Java names.
 */
package com.renvanex.display.und.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AdOrder implements Serializable {
    @SerializedName("adOrderId")
    public String       orderId;                    // 广告订单ID
    public String       flowId;                     // 广告流ID
    @SerializedName("adTitle")
    public String       title;                      // 广告标题
    public int          channelAdId;                // 渠道广告ID
    public int          channelAdType;              // 渠道广告类型
    @SerializedName("adContentType")
    public int          contentType;                // 广告内容类型: 1:应用   2:网页    4 视频
    @SerializedName("appInstallType")
    public int          installType;                // 应用安装类型
    @SerializedName("isCreateShortcut")
    public int          createShortcut;             // 是否创建快捷方式，1为创建
    @SerializedName("isAutoStart")
    public int          autoStart;                  // 是否自启动，1为启动
    @SerializedName("adIcon")
    public String       icon;                       // 广告通用图标地址
    @SerializedName("adHorizontalIcon")
    public String       horizontalIcon;             // 广告通用横向图标地址
    @SerializedName("adApp")
    public AdAppInfo    app;                        // 应用内容
    @SerializedName("adWeb")
    public AdWeb        web;                        // 网页内容
    @SerializedName("adVideo")
    public AdVideo      video;                      // 视频内容
    @SerializedName("adMessage")
    public AdMessage    message;                    // 消息内容

    @SerializedName("shortcutIcon")
    private String shortcutIcon;                    // 快捷方式图标，为空时按内容类型取图标

    public static final int CONTENTTYPE_APP   = 1;
    public static final int CONTENTTYPE_WEB   = 2;
    public static final int CONTENTTYPE_VIDEO = 4;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * True only for exactly 1, so 0, 2 or a negative value all mean no auto start;
     * isCreateShortcut below follows the same rule.
     */
    public boolean isAutoStart() {
        return autoStart == 1;
    }

    public boolean isCreateShortcut() {
        return createShortcut == 1;
    }

    /**
     * Returns shortcutIcon unless it is null or empty; in that case the content type picks the
     * payload icon, and contentType 3 or 5 reads web.icon just like type 2. The nested object for
     * that type must be non-null. An unlisted type such as 6 falls out of the switch and returns
     * the empty shortcutIcon.
     */
    public String resolveIcon() {
        if (TextUtils.isEmpty(shortcutIcon)) {
            switch (contentType) {
                case AdOrder.CONTENTTYPE_APP:
                    return this.app.iconUrl;
                case AdOrder.CONTENTTYPE_WEB:
                case 3:
                case 5:
                    return this.web.icon;
                case AdOrder.CONTENTTYPE_VIDEO:
                    return this.video.videoIcon;
                default:
            }
        }
        return shortcutIcon;
    }

    /**
     * orderId and flowId are dereferenced on this side, so both must be non-null here; anything
     * that is not an AdOrder falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AdOrder) {
            AdOrder target = (AdOrder) o;
            return channelAdId == target.channelAdId &&
                    channelAdType == target.channelAdType &&
                    orderId.equals(target.orderId) &&
                    flowId.equals(target.flowId);
        } else {
            return super.equals(o);
        }
    }
}
