/*
 * Parses JSON into ResultModel objects through one Gson instance, shared by all callers of
 * getInstance and created lazily under double-checked locking.
 */
package com.framework.parser;

import com.framework.resultmodel.ResultModel;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonParserTool implements ParserTool {

    private Gson gson;
    /**
     * volatile lets other threads see a fully built instance once the locked check publishes it.
     */
    private static volatile GsonParserTool instance;

    private GsonParserTool() {
        gson = new Gson();
    }

    public static GsonParserTool getInstance() {
        if (instance == null) {
            synchronized (GsonParserTool.class) {
                if (instance == null) {
                    instance = new GsonParserTool();
                }
            }
        }

        return instance;
    }

    @Override
    public ResultModel parser(String json, Type type) throws Exception {
        return gson.fromJson(json,type);
    }
}
