package com.bradaria.app.net.response;

/**
 * The reply to a school profile request; the screen reads the item itself.
 */
public class SchoolProfileResponseBean extends ResponseBean {
}
