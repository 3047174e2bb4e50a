/*
 * Returns the absolute path of Utils.BASE_PATH, first creating it and its parents if absent; the
 * path is returned whether or not creation succeeded.
 */
package com.bradaria.app.util;

import java.io.File;

/**
 * 应用在sd卡上的目录（不带结尾的分隔符），不存在时创建
 */
public class ConfigPathUtil {

	public static String getConfigPath() {
		File dir = new File(Utils.BASE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
