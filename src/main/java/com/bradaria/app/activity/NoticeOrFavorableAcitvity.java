/*
 * Displays a message passed entirely through Intent extras, with no network call. The title, time
 * and HTML content extras fill the views, and the pageType extra picks the header text. The back
 * layout is the only click handled, and it acts like the back key.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.util.TitleBar;

public class NoticeOrFavorableAcitvity extends BaseActivity implements
		View.OnClickListener {

	private TextView timeTv;
	private TextView contentTv;
	private TextView titleTv;
	private RelativeLayout backLayout;

	private TextView titleBarTv;

	private String messageId;

	@Override
	public int rootViewRes() {
		return R.layout.activity_message_detail_page;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backLayout = (RelativeLayout) findView(R.id.back_layout);
		titleTv = (TextView) findView(R.id.message_detail_titleTv);
		contentTv = (TextView) findView(R.id.message_detail_contentTv);
		timeTv = (TextView) findView(R.id.message_detail_timeTv);

		titleBarTv = (TextView) findView(R.id.message_detail_TopTv);

		backLayout.setOnClickListener(this);

		Intent intent = getIntent();
		// A missing pageType defaults to 0, so 机构优惠 is the header unless the caller passes a
		// non-zero value; e.g. 1 or -1 both give 机构公告.
		if (intent.getIntExtra("pageType", 0) == 0) {
			titleBarTv.setText("机构优惠");
		} else {
			titleBarTv.setText("机构公告");
		}

		titleTv.setText(intent.getStringExtra("title"));
		timeTv.setText(intent.getStringExtra("time"));
		// The content extra is parsed as HTML, so its markup shows as styled text.
		contentTv.setText(Html.fromHtml(intent.getStringExtra("content")));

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

}
