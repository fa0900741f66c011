package com.cyrevo.android.vsp;

/**
 * vspCore加载结果的回调（主线程）
 */
public interface VspInitedCallBack {
    void vspInited();

    void vspInitFailed();
}
