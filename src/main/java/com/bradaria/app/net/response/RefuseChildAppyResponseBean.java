/*
 * Carries only the result code inherited from ResponseBean and adds no fields.
 */
package com.bradaria.app.net.response;

public class RefuseChildAppyResponseBean extends ResponseBean {
}
