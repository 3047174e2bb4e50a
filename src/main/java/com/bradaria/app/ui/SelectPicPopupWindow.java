/*
 * Builds a full-width popup from add_note_popupwindow with five option rows: choose photo, take
 * photo, video, record and text. All five rows share one click listener from the caller, and the
 * cancel button only dismisses the popup. It is focusable, has a semi-transparent background and
 * uses PopupAnimation. The listener receives the clicked row view, so it can tell the rows apart
 * by id.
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

public class SelectPicPopupWindow extends PopupWindow {
	private Button cancelBtn;
	private LinearLayout take_photo_layout;
	private LinearLayout choose_photo_layout;
	private LinearLayout video_layout;
	private LinearLayout record_layout;
	private LinearLayout text_layout;
	private View view;

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's layout params are ignored; the popup size
		// comes from setWidth and setHeight below.
		view = inflater.inflate(R.layout.add_note_popupwindow, null);
		// Each lookup must find its view in this layout, or the setOnClickListener calls below
		// throw on null.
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
		// A row click only reaches itemsOnClick; nothing here dismisses the popup, so the listener
		// has to do that if it is needed.
		take_photo_layout.setOnClickListener(itemsOnClick);
		video_layout.setOnClickListener(itemsOnClick);
		record_layout.setOnClickListener(itemsOnClick);
		text_layout.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(view);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Only delegates, so behaviour is the same as PopupWindow.showAsDropDown.
	 */
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

}
