// Stand-in for the ad SDK's object check.
package cn.veltelio.common.util;

public class g {

    public static boolean a(Object obj) {
        return obj != null;
    }
}
