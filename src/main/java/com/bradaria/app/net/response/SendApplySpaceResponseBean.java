/*
 * Carries only the inherited result code; the class is Serializable and has no fields of its own.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;

public class SendApplySpaceResponseBean extends ResponseBean implements Serializable {
}
