package com.bradaria.app.ui;

/**
 * 下拉刷新控件的接口，列表、网格等类型的子View需要实现。
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉刷新
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上拉加载
	 */
	boolean canPullUp();
}
