package com.calvedor.tool.model;

/**
 * Where a connection attempt started.
 */
public enum ConnEntrance {

    // 点击首页 start 按钮
    HOME(1),

    // 点击 vps 列表 item
    VPS(2),

    // 连接检测时间耗尽
    OTHER_TIMEOUT(3),

    // 流量耗尽
    OTHER_MAX_FLOW(3),

    // 最大连接时间耗尽
    OTHER_MAX_TIME(3),

    // 界面切换到后台
    OTHER_BACKGROUND(3),

    // 其他
    OTHER(3),

    // 重试（原地重试）
    REUSE(4);

    /**
     * Several values share type 3, so getType() alone cannot tell them apart.
     */
    private int type;

    ConnEntrance(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
