// Stand-in for the yuntongxun IM message.
package com.yuntongxun.ecsdk;

public class ECMessage {
    private String body;

    public String getBody() {
        return body;
    }
}
