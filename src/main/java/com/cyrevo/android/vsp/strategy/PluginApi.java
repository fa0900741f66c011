package com.cyrevo.android.vsp.strategy;

import android.content.Context;

/**
 * 加载策略完成后，由它创建并启动vspCore
 */
public interface PluginApi {
    /**
     * @param exitOnFail core不可用时：true结束进程，false回调vspInitFailed
     */
    void loadVspCore(Context ctx, boolean exitOnFail);
}
