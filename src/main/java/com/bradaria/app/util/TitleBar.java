package com.bradaria.app.util;

/**
 * 标题栏，由界面的initTitlebar()返回；没有标题栏的界面返回null
 */
public class TitleBar {
}
