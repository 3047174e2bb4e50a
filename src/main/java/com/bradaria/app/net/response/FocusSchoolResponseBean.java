package com.bradaria.app.net.response;

/**
 * 关注界面
 */
public class FocusSchoolResponseBean extends ResponseBean {
}
