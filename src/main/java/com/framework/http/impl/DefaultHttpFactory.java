/*
 * Resolves a relative path by appending it to Http.HTTP_URL, and parses every response with the
 * shared Gson parser instance.
 */
package com.framework.http.impl;

import com.framework.http.Http;
import com.framework.http.HttpFactory;
import com.framework.parser.GsonParserTool;
import com.framework.parser.ParserTool;

public class DefaultHttpFactory implements HttpFactory {

    @Override
    public String getUrl(String relativeUrl) {
        return Http.HTTP_URL + relativeUrl;
    }

    @Override
    public ParserTool getParserTool() {
        return GsonParserTool.getInstance();
    }
}
