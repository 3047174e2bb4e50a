/*
 * Adds nothing to ChooseToWhoApapter; all list behaviour comes from that superclass.
 */
package com.bradaria.app.adapter;

import android.content.Context;

/**
 * 空间管理列表：与选择发送对象的列表相同，每行显示孩子的头像、名字和空间名
 */
public class SpaceMangerListAdapter extends ChooseToWhoApapter {

	public SpaceMangerListAdapter(Context context) {
		super(context);
	}
}
