// Stand-in for the ad SDK's JSON helper: the answer check and the parsing into a model.
package cn.veltelio.common.util;

import com.google.gson.Gson;

import org.json.JSONObject;

public class i {

    /**
     * True when the ad server answered with code 200.
     */
    public static boolean c(JSONObject jSONObject) {
        return jSONObject != null && jSONObject.optInt("code") == 200;
    }

    public static <T> T a(JSONObject jSONObject, Class<T> cls) {
        return new Gson().fromJson(jSONObject.toString(), cls);
    }
}
