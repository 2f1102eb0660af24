// Stand-in for the Alibaba Baichuan page open type.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
