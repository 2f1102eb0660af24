package com.framework.http;

import com.framework.parser.ParserTool;

public interface HttpFactory {

    /**
     * Turns a relative path such as "/login" into the full request URL.
     */
    String getUrl(String relativeUrl);

    ParserTool getParserTool();
}
