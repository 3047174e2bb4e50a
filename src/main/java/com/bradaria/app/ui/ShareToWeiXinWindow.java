/*
 * Builds a full-width popup from share_to_weixin_window with three rows: share_to_weixin,
 * share_to_weixinquan and report_content. All three forward clicks to one listener from the
 * caller, and the cancel button only dismisses. It is focusable, animated with PopupAnimation and
 * has a semi-transparent background.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bradaria.app.R;

public class ShareToWeiXinWindow extends PopupWindow {
	private Button quxiao_share;
	private LinearLayout share_to_weixin;
	private LinearLayout share_to_weixinquan;
	private LinearLayout report_content;
	private View view;

	public ShareToWeiXinWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null parent means the size comes from setWidth and setHeight below.
		view = inflater.inflate(R.layout.share_to_weixin_window, null);
		share_to_weixin = (LinearLayout) view
				.findViewById(R.id.share_to_weixin);
		share_to_weixinquan = (LinearLayout) view
				.findViewById(R.id.share_to_weixinquan);
		report_content = (LinearLayout) view
				.findViewById(R.id.report_content);
		quxiao_share = (Button) view.findViewById(R.id.quxiao_share);
		// 取消按钮
		quxiao_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		share_to_weixin.setOnClickListener(itemsOnClick);
		// Row clicks only reach itemsOnClick; dismissing after a row click is left to that
		// listener.
		share_to_weixinquan.setOnClickListener(itemsOnClick);
		report_content.setOnClickListener(itemsOnClick);
		// 设置ShareToWeiXinWindow的View
		this.setContentView(view);
		// 设置ShareToWeiXinWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置ShareToWeiXinWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置ShareToWeiXinWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置ShareToWeiXinWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置ShareToWeiXinWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Only delegates to PopupWindow.showAsDropDown.
	 */
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

}
