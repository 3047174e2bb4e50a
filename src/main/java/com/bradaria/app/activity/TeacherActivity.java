/*
 * Lists the teachers of one school. The school id comes from the "schoolId" intent extra and is
 * fetched in a single request. A response with a non-empty list replaces the adapter's data.
 * Tapping a row opens TeacherDetailActivity with that teacher's id. The activity pushes itself
 * onto ActivityStack when created and removes itself when the user goes back, so the two calls
 * stay paired.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.TeacherAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.SchoolTeacherListResponseBean;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

/**
 * 
 * 学校老师列表.
 *
 */
public class TeacherActivity extends BaseActivity implements View.OnClickListener {

	TextView schoolName;
	ListView teacherListView;
	TeacherAdapter teacheradapter;
	View backBtn;
	@Override
	public int rootViewRes() {
		return R.layout.activity_teacher_list;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		if (v==backBtn) {
			onBackPressed();
		}
	}
	@Override
	public void onBackPressed() {
		// Removes this activity from the shared stack before the normal back handling finishes it,
		// so the stack does not keep a closed screen.
		ActivityStack.getInstance().remove(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teacherListView = (ListView) findViewById(R.id.teacherLv);
		teacheradapter = new TeacherAdapter(getContext());
		teacherListView.setAdapter(teacheradapter);
		// The row position indexes straight into the adapter's data list, which is the list last
		// passed to setData.
		teacherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(getContext(),
						TeacherDetailActivity.class);
				intent.putExtra("teacherId", teacheradapter.getData().get(position).getId());
				startActivity(intent);
			}
		});
	     
		schoolName = (TextView) findViewById(R.id.school_nameTv);
		
		backBtn = findViewById(R.id.backView);
		backBtn.setOnClickListener(this);
		loadListData();
		// The push happens after the views and request are set up; it is matched only by the
		// remove in onBackPressed.
		ActivityStack.getInstance().push(this);

	}

	/**
	 * One request with the fixed paging arguments 0 and 50; nothing here asks for more rows.
	 */
	private void loadListData() {
		String id = getIntent().getStringExtra("schoolId");
		HttpRequest.getInstance().getTeacherList(id, 0, 50, getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		// The dialog is hidden for any command before the switch looks at it.
		hideProgressDialog();
		switch (cmd) {
		case 8:
			SchoolTeacherListResponseBean responseBean = JsonUtil.objectFromJson(json, SchoolTeacherListResponseBean.class);
			// A null bean, a null list or an empty list leaves the adapter unchanged and shows no
			// message.
			if (responseBean !=null && responseBean.getList() != null && responseBean.getList().size() > 0) {
				LogYiHao.i("长度 "+responseBean.getList().size());
				teacheradapter.setData(responseBean.getList());
				teacheradapter.notifyDataSetChanged();
			}
			break;
		}

	}
}
