package com.bradaria.app.net.response;

/**
 * Forget activity
 */
public class ForgetFirstResponseBean extends ResponseBean {
}
