package com.bradaria.app.net.response;

/**
 * RegSecondActivity
 */
public class RegSecondResponseBean extends ResponseBean {
}
