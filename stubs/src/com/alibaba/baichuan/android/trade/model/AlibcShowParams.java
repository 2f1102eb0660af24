// Stand-in for the Alibaba Baichuan page show parameters: the stand-in trade page opens every page alike, so it keeps none.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public void setTitle(String title) {
    }

    public void setOpenType(OpenType openType) {
    }
}
