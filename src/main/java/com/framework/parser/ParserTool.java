/*
 * Parses a JSON text into the ResultModel of the given type.
 */
package com.framework.parser;

import com.framework.resultmodel.ResultModel;

import java.lang.reflect.Type;

public interface ParserTool {

    ResultModel parser(String json, Type type) throws Exception;
}
