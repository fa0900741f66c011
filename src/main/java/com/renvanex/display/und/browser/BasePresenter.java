/*
 * Base for browser presenters; VBrowserActivity calls release from its onDestroy.
 */
package com.renvanex.display.und.browser;

public abstract class BasePresenter {

    /**
     * 释放相关资源
     */
    public abstract void release();
}
