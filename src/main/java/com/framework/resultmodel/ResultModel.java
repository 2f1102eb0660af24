/*
 * Generic response envelope: data carries the payload of type Result, code and message carry the
 * status, and getResult returns data.
 */
package com.framework.resultmodel;

public abstract class ResultModel<Result> {

    /**
     * 返回数据
     */
    public Result data;
    /**
     * status状态，根据后台需求进行变动
     */
    public int code;

    public String message;

    public Result getResult() {
        return data;
    }

    @Override
    public String toString() {
        return "ResultModel{" +
                "result=" + data +
                ", code=" + code +
                ", message=" + message+
                '}';
    }
}
