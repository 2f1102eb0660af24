// Stand-in for the ad SDK's HTTP response callback: a(result) on an answer, a(exception) on a failed request.
package cn.veltelio.common.http;

public interface ad<T> {

    void a(T result);

    void a(Exception exception);
}
