package com.cyrevo.android.vsp.strategy;

/**
 * 加载策略：类型1（默认）比较本地与服务器的core版本后加载；类型3（仅debug模式）每次重新解压Assets的core，不解密
 */
public class StrategyFactory {

    public static CoreLoadStrategy create(int type) {
        return new CoreLoadStrategy(type == 3);
    }
}
