/*
 * Holds the integer result code shared by the response types that extend it; the code reads 0
 * until setResultCode runs.
 */
package com.bradaria.app.net.response;

/**
 * 数据响应的基类
 */
public class ResponseBean {


    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    protected int resultCode;

}
