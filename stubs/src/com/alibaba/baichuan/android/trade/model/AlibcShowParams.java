// Stand-in for the Alibaba Baichuan page show parameters.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private String title;
    private OpenType openType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }
}
