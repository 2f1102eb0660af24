// Stand-in for the ad SDK's list check.
package cn.veltelio.common.util;

import java.util.List;

public class m {

    public static boolean b(List list) {
        return list != null && !list.isEmpty();
    }
}
