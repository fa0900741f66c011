package com.renvanex.display.und.callback;

/**
 * 广告位的状态回调：展示、隐藏，其余状态（错误码及说明，如 1001 无广告）走 onEvent。
 */
public interface ItemCallback {
    void onShow();

    void onHide();

    void onEvent(int status, String msg);
}
