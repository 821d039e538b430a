package com.calvedor.tool.ad.model;

/**
 * Lifecycle states of a wrapper's ad. The wrappers set them; the jobs only relay events.
 */
public enum AdStatus {
    PREPARE,        // 准备加载
    LOADING,        // 正在加载
    LOADED,         // 加载完毕
    LOAD_FAILED,    // 加载失败
    DISPLAYING,     // 正在展示
    DISMISS,        // 关闭广告
    DISPLAY_FAILED, // 展示失败
    DESTROYED,      // 已销毁
    EXPIRE,         // 已过期
    OTHER           // 其他
}
