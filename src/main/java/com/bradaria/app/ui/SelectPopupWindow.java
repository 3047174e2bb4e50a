/*
 * Builds a full-width popup from add_note_no_text_popupwindow. It wires the choose photo, take
 * photo, video, record and text rows to one click listener from the caller, and the cancel button
 * dismisses it. Width and height, focus, animation and the semi-transparent background are set the
 * same way as in SelectPicPopupWindow.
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

public class SelectPopupWindow extends PopupWindow {
	private Button cancelBtn;
	private LinearLayout take_photo_layout;
	private LinearLayout choose_photo_layout;
	private LinearLayout video_layout;
	private LinearLayout record_layout;
	private LinearLayout text_layout;
	private View view;

	public SelectPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so width and height come from the setters below, not from
		// the layout root.
		view = inflater.inflate(R.layout.add_note_no_text_popupwindow, null);
		// Each id looked up here must exist in add_note_no_text_popupwindow; a missing view leaves
		// a null field, and the setOnClickListener calls below throw on it.
		choose_photo_layout = (LinearLayout) view
				.findViewById(R.id.add_note_choose_photo_layout);
		take_photo_layout = (LinearLayout) view
				.findViewById(R.id.add_note_take_photo_layout);
		video_layout = (LinearLayout) view
				.findViewById(R.id.add_note_video_layout);
		record_layout = (LinearLayout) view
				.findViewById(R.id.add_note_record_layout);
		text_layout = (LinearLayout) view.findViewById(R.id.add_note_text_layout);
		cancelBtn = (Button) view.findViewById(R.id.add_note_cancel_btn);
		// 取消按钮
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		choose_photo_layout.setOnClickListener(itemsOnClick);
		// Every row shares itemsOnClick and none dismisses the popup itself; the clicked view's id
		// tells the rows apart.
		take_photo_layout.setOnClickListener(itemsOnClick);
		video_layout.setOnClickListener(itemsOnClick);
		record_layout.setOnClickListener(itemsOnClick);
		text_layout.setOnClickListener(itemsOnClick);
		// 设置SelectPopupWindow的View
		this.setContentView(view);
		// 设置SelectPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Plain delegation to PopupWindow.showAsDropDown.
	 */
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

}
