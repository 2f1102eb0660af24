package com.framework.utils;

import com.litesuits.common.assist.Network;

import org.xutils.x;

public class NetUtils {

    /**
     * The same check BaseApi makes before sending a request.
     */
    public static boolean isOnline() {
        return Network.isConnected(x.app());
    }
}
