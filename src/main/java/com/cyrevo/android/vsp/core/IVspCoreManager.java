package com.cyrevo.android.vsp.core;

import android.content.Context;

/**
 * 加载策略的结果回调
 */
public interface IVspCoreManager {
    /** core的dex已加载 */
    void onLoaded();

    /** 内置（assets）core加载失败：1001加载dex 1002解密 1003解压 */
    void onLoadFailed(Context context, int code);

    /** 下载的core加载失败：3001下载 3002解密 3003解压 3004加载dex */
    void onDownloadLoadFailed(Context context, int code);
}
