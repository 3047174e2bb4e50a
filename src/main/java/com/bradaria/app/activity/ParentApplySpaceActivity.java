/*
 * Collects a school, a teacher and a kid for a space application. Each is picked on its own
 * chooser screen started with startActivityForResult and written back in onActivityResult under
 * request code 0, 1 or 2. The send button checks that all three names are set, in the order
 * school, teacher, kid, and posts the kid and teacher ids through HttpRequest. For cmd 29 with
 * resultCode 0, the popup built in initPopupWindow is shown and a SPACE_CHANGE broadcast is sent.
 * The popup's button then dismisses it and starts MainActivity.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.SendApplySpaceResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

public class ParentApplySpaceActivity extends BaseActivity implements
		View.OnClickListener {

	TextView school_name, teacher_name, kid_name;
	RelativeLayout lay_school, teacher, kid;
	ImageView go_schoolIv, go_teacherIv, go_kidIv;

	/**
	 * Each id and name pair is set together from one chooser result; the ids go into the request,
	 * while the names drive the send checks and labels.
	 */
	String schoolId, teacherId, kidId;
	String schoolName, teacherName, kidName;

	Button send;

	RelativeLayout lay_add;
	LinearLayout layout;
	TextView knowTv, know;
	private RelativeLayout backLayout;

	View view;

	@Override
	public int rootViewRes() {
		return R.layout.activity_apply_space;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	// 弹窗
	private PopupWindow popupWindow;
	private View mPopupWindowView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 三个添加项
		school_name = (TextView) findViewById(R.id.school_name);
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		kid_name = (TextView) findViewById(R.id.kid_name);

		// 箭头
		go_schoolIv = (ImageView) findViewById(R.id.go_schoolIv);
		go_teacherIv = (ImageView) findViewById(R.id.go_teacherIv);
		go_kidIv = (ImageView) findViewById(R.id.go_kidIv);

		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);

		backLayout = (RelativeLayout) findView(R.id.back_layout);
		backLayout.setOnClickListener(this);
		go_kidIv.setOnClickListener(this);
		go_teacherIv.setOnClickListener(this);
		go_schoolIv.setOnClickListener(this);

		// 查询学校
		lay_school = (RelativeLayout) findViewById(R.id.lay_school);
		lay_school.setOnClickListener(this);

		// 查询老师
		teacher = (RelativeLayout) findViewById(R.id.teacher);
		teacher.setOnClickListener(this);

		// 查询孩子
		kid = (RelativeLayout) findViewById(R.id.kid);
		kid.setOnClickListener(this);

		initPopupWindow();
	}

	@Override
	public void onClick(View v) {

		// Separate if statements rather than else-if; each compares v with a different view, so at
		// most one branch runs per click.
		if (v == kid) {
			Intent intent = new Intent(this, ChooseKidApplySpaceActivity.class);
			startActivityForResult(intent, 2);
		}
		if (v == lay_school) {
			Intent intent = new Intent(this,
					ChooseSchoolApplySpaceActivity.class);
			startActivityForResult(intent, 0);
		}
		if (v == teacher) {
			Intent intent = new Intent(this,
					ChooseTeacherApplySpaceActivity.class);
			// The teacher chooser gets the current schoolId, which is still null if no school has
			// been chosen yet.
			intent.putExtra("schoolId", schoolId);
			startActivityForResult(intent, 1);
		}
		if (v == send) {
			// School is checked first; e.g. with school and teacher set but no kid the toast is
			// 请选择孩子！, and with nothing set it asks for the school.
			if (schoolName != null) {
				if (teacherName != null) {
					if (kidName != null) {
						sendApplyRequest();
					} else {
						showToast("请选择孩子！");
					}
				} else {
					showToast("请选择任课老师！");
				}
			} else {
				showToast("请选择孩子在哪上课！");
			}
		}
		if (v == know) {
			//点击确定后，弹出窗体隐藏
			showPopupWindow();
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}

		if (v == backLayout) {
			onBackPressed();
		}
	}

	private void showPopupWindow() {
		// Toggles the popup: when hidden it is shown centred and shifted 360 pixels down, in the
		// window holding the send button; otherwise it is dismissed.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation((View) findViewById(R.id.send), Gravity.CENTER,
					0, 360);
		} else {
			popupWindow.dismiss();
		}
	}

	// 在回调方法中接收回传的具体参数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null data Intent leaves earlier selections untouched; resultCode itself is never
		// checked, so any returned data is applied.
		if (data != null) {
			if (requestCode == 0) {
				schoolId = data.getStringExtra("schoolId");
				schoolName = data.getStringExtra("schoolName");
				school_name.setText(schoolName);
			}
			if (requestCode == 1) {
				teacherId = data.getStringExtra("teacherId");
				teacherName = data.getStringExtra("teacherName");
				teacher_name.setText(teacherName);
			}
			if (requestCode == 2) {
				kidId = data.getStringExtra("kidId");
				kidName = data.getStringExtra("kidName");
				kid_name.setText(kidName);
			}
		}

	}

	// 请求发送
	private void sendApplyRequest() {
		showProgressDialog("正在发送申请信息......");
		// Only kidId and teacherId are sent; schoolId is used here only as an extra for the
		// teacher chooser.
		HttpRequest.getInstance().getRequest(kidId, teacherId, getHandler());
	}

	private void initPopupWindow() {
		initPopupWindowView();

		// Built once in onCreate and reused for every successful send, wrapping the inflated popup
		// layout.
		popupWindow = new PopupWindow(mPopupWindowView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	private void initPopupWindowView() {
		// 获取自定义布局文件popupwindow.xml的视图
		mPopupWindowView = LayoutInflater.from(getContext()).inflate(
				R.layout.popupwindow, null);
		know = (TextView) mPopupWindowView.findViewById(R.id.knowTv);
		know.setOnClickListener(this);
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
		SendApplySpaceResponseBean responseBean;
		
		switch (cmd) {
		case 29:
			// A null json does nothing beyond hiding the dialog, while an unparseable one gets the
			// failure toast.
			if (json!= null) {
				responseBean = JsonUtil.objectFromJson(json,
						SendApplySpaceResponseBean.class);
				if (responseBean != null) {
					if (responseBean.getResultCode() == 0) {
						showPopupWindow();
						popupWindow.showAtLocation(
								(View) findViewById(R.id.send), Gravity.CENTER, 0, 360);
						
						//发广播通知空间发生变化
						Intent intent = new Intent("com.bradaria.app.SPACE_CHANGE");
						// Sent only on success, so receivers of this action learn that a new
						// application was made.
						sendBroadcast(intent);
						
					} else if (responseBean.getResultCode() == 1){
						showToast("发送申请空间失败！");
					}else if (responseBean.getResultCode() == -1) {
						showToast("服务器异常，请重试！");
					}
				}else {
					showToast("发送申请空间失败！");
				}
			}
			break;		
		default:
			break;
		}
	}
}
