package com.framework.resultmodel;

/**
 * A response whose data is a plain string.
 */
public class DataStringResultModel extends ResultModel<String> {
}
