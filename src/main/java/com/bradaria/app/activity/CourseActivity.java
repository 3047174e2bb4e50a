/*
 * Shows a school's course categories in a grid and, below them, the courses of the tapped
 * category. onCreate requests the categories, which come back as cmd 15. A tile tap sets the
 * heading and requests that category's courses, which come back as cmd 16. The course rows are
 * given this screen's handler, so their trial and sign-up requests come back here as cmd 48 and
 * 50. All replies arrive through onHttpResponse, and the adapters change only there.
 */
package com.bradaria.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.ClassDetailAdapter;
import com.bradaria.app.adapter.CourseCatesAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.CourseCatesItem;
import com.bradaria.app.net.response.CourseCatesResponseBean;
import com.bradaria.app.net.response.CourseDetailResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A school's courses: the category tiles, and below them the courses of the tapped category, with
 * the trial and sign-up buttons of the teacher's page.
 */
public class CourseActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView schoolNameText;
	private TextView detailCourseText;
	private GridView catesGrid;
	private ListView courseListView;
	private CourseCatesAdapter catesAdapter;
	private ClassDetailAdapter classDetailAdapter;
	/**
	 * Read once from the "schoolId" extra; both the category request and every course request are
	 * keyed by it.
	 */
	private String schoolId;

	@Override
	public int rootViewRes() {
		return R.layout.activity_course;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		schoolId = getIntent().getStringExtra("schoolId");
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		schoolNameText = (TextView) findView(R.id.schoolName);
		detailCourseText = (TextView) findView(R.id.detail_courseTv);
		catesGrid = (GridView) findView(R.id.catesGridView);
		courseListView = (ListView) findView(R.id.catesListView);
		backLayout.setOnClickListener(this);
		schoolNameText.setText(getIntent().getStringExtra("schoolName"));

		catesAdapter = new CourseCatesAdapter(getContext());
		catesGrid.setAdapter(catesAdapter);
		catesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The heading changes at once, before the course reply arrives; if that reply
				// fails, the list keeps the previous category's courses under the new heading.
				CourseCatesItem item = (CourseCatesItem) catesAdapter.getItem(position);
				detailCourseText.setText(item.getName());
				HttpRequest.getInstance().getCourse(schoolId, item.getId(), getHandler());
			}
		});
		// Gets the handler so each row can send its own trial or sign-up request, whose reply
		// reaches the 48/50 case below.
		classDetailAdapter = new ClassDetailAdapter(this, getHandler());
		courseListView.setAdapter(classDetailAdapter);
		HttpRequest.getInstance().getCourseCate(schoolId, getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		switch (cmd) {
		case 15: // 课程分类
			CourseCatesResponseBean cates = JsonUtil.objectFromJson(json, CourseCatesResponseBean.class);
			// An unparseable reply (null), a success without a list, and any non-zero code other
			// than -200 all end in the "no categories" toast.
			if (cates != null && cates.getResultCode() == 0 && cates.getList() != null) {
				catesAdapter.setData(cates.getList());
				catesAdapter.notifyDataSetChanged();
			} else if (cates != null && cates.getResultCode() == -200) {
				showToast("网络连接错误！请重试！");
			} else {
				showToast("没有课程分类信息！");
			}
			break;
		case 16: // 分类下的课程
			CourseDetailResponseBean response = JsonUtil.objectFromJson(json, CourseDetailResponseBean.class);
			// Any failure other than -200 is silent here, and the old course rows stay.
			if (response != null && response.getResultCode() == 0) {
				classDetailAdapter.setBeans(response.getList());
				classDetailAdapter.notifyDataSetChanged();
			} else if (response != null && response.getResultCode() == -200) {
				showToast("网络连接错误！请重试！");
			}
			break;
		case 48: case 50: // 试听、报名
			// Only resultCode is read, and trial and sign-up share the same toasts; JSON that
			// cannot be parsed just prints the stack trace and shows nothing to the user.
			try {
				if (new JSONObject(json).getInt("resultCode") == 0) {
					showToast("您的申请已经成功发送");
				} else {
					showToast("发送失败！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			onBackPressed();
		}
	}
}
