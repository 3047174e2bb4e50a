package com.bradaria.app.net.response;

import java.io.Serializable;

/**
 * PersonInfo修改设置界面
 */
public class UpdatePasswordResponseBean extends ResponseBean implements Serializable {

}
