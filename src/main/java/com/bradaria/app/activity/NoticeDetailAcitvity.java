/*
 * Shows one notice fetched by the id passed in the Intent. onCreate binds the views and calls
 * loadData, which shows a progress dialog and requests the notice detail through HttpRequest with
 * this activity's handler. onHttpResponse hides the dialog and, for cmd 73, parses the reply into
 * a MessageResponseBean. It fills the title, HTML-rendered content and time only when resultCode
 * is 0.
 */
package com.bradaria.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.MessageResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

public class NoticeDetailAcitvity extends BaseActivity implements
		View.OnClickListener {

	private TextView timeTv;
	private TextView contentTv;
	private TextView titleTv;
	private RelativeLayout backLayout;

	private String noticeId;

	@Override
	public int rootViewRes() {
		return R.layout.activity_notice_detail_page;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backLayout = (RelativeLayout) findView(R.id.back_layout);
		titleTv = (TextView) findView(R.id.notice_detail_titleTv);
		contentTv = (TextView) findView(R.id.notice_detail_contentTv);
		timeTv = (TextView) findView(R.id.notice_detail_timeTv);

		backLayout.setOnClickListener(this);

		//获取公告的id
		noticeId = getIntent().getStringExtra("id");
		
		loadData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	//加载数据
	private void loadData() {
		showProgressDialog("正在加载数据，请稍候...");
		// The reply arrives later through the handler in onHttpResponse, which is where the
		// progress dialog is hidden again.
		HttpRequest.getInstance().noticeDetail(noticeId, getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
		MessageResponseBean bean;
		switch (cmd) {
		case 73:
			bean = JsonUtil.objectFromJson(json, MessageResponseBean.class);
			// A null bean means the JSON could not be mapped; a parsed bean with a non-zero
			// resultCode gets the server-error toast instead.
			if (bean != null) {
				if (bean.getResultCode() == 0) {
					setupView(bean);
				} else {
					showToast("服务器异常");
				}
			} else {
				showToast("加载数据异常");
			}
			break;

		default:
			break;
		}
	}

	// 设置View的显示
	private void setupView(MessageResponseBean bean) {
		titleTv.setText(bean.getTitle());
		// Content is rendered as HTML, so tags in it become styled text rather than literal
		// markup.
		contentTv.setText(Html.fromHtml(bean.getContent()));
		timeTv.setText(bean.getTime());
	}

}
