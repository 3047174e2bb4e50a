package com.bradaria.app.net.response;

/**
 * 注册界面的结果返回
 */
public class RegFirstResponseBean extends ResponseBean{
}
