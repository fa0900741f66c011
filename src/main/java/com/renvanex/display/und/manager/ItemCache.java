package com.renvanex.display.und.manager;

import com.renvanex.display.und.bean.AdResponse;

/**
 * 附近的人列表缓存。AppNearbyFragment 加载后写入，AppNearbyDetailActivity 按头像读取，
 * AppFolderActivity 销毁时置空。
 */
public class ItemCache {

    /**
     * 附近的人，未加载或文件夹已关闭时为 null
     */
    public static AdResponse.AdContentItem[] items;
}
