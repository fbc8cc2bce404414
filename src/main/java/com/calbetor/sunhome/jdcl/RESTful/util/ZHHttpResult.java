package com.calbetor.sunhome.jdcl.RESTful.util;

/**
 * The main API's envelope {ret, desc, data}; ret 0 is success.
 */
public class ZHHttpResult {
    private int ret;
    private String desc;
    private Object data;

    public ZHHttpResult(int ret, String desc, Object data) {
        this.ret = ret;
        this.desc = desc;
        this.data = data;
    }

    public boolean isSuccess() {
        return ret == 0;
    }

    public int getRet() {
        return ret;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The raw data element as the server sent it (a Gson JsonElement, JsonNull when absent).
     */
    public Object getData() {
        return data;
    }
}
