// Stand-in for the Alibaba Baichuan trade result: the stand-in only opens the page, so the result carries nothing.
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
