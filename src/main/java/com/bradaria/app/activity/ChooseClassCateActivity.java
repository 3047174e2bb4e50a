/*
 * Loads the current teacher's class categories from the server into a list and returns the one
 * tapped to the caller. onCreate wires the list and sends the request at once, and onHttpResponse
 * fills the adapter when command 47 answers with resultCode 0 and at least one entry. A tap
 * returns the category's name and id with result code 1, then goes back.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.NewClassGetCateAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.CateItem;
import com.bradaria.app.net.response.TeacherToCatesResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

public class ChooseClassCateActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout backLayout;
	private ListView classCates;
	private NewClassGetCateAdapter adapter;
	private CateItem item;
	/**
	 * Read from App.id when the activity is created and sent as the teacher id.
	 */
	private String teacherId = App.id;

	@Override
	public int rootViewRes() {
		return R.layout.choose_class_cate;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		backLayout.setOnClickListener(this);

		classCates = (ListView) findViewById(R.id.classCates);
		adapter = new NewClassGetCateAdapter(getContext());
		classCates.setAdapter(adapter);
		classCates.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				item = (CateItem) adapter.getItem(position);
				Intent intent = new Intent(getContext(),
						TeacherNewClassActivity.class);
				intent.putExtra("cateName", item.getName());
				intent.putExtra("cateId", item.getId());
				// Result code 1 rather than RESULT_OK, so the caller must check for 1;
				// onBackPressed then closes the screen carrying this result.
				setResult(1, intent);
				onBackPressed();
			}
		});
		TeacherCate();
	}

	private void TeacherCate() {
		showProgressDialog("正在加载班级分类信息");
		HttpRequest.getInstance().TeacherCate(teacherId, getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {

		// The dialog is hidden for every command, before the command is checked.
		hideProgressDialog();
		switch (cmd) {
		case 47:// 获取班级分类
			TeacherToCatesResponseBean responseBean = JsonUtil.objectFromJson(
					json, TeacherToCatesResponseBean.class);
			// When parsing gives null no message is shown, and an empty list is reported as a
			// failure.
			if (responseBean != null) {
				if (responseBean.getResultCode() == 0
						&& responseBean.getList().size() > 0) {
					showToast("获取分类信息成功");
					LogYiHao.i("获取的分类长度为" + responseBean.getList().size());
					adapter.setData(responseBean.getList());
					adapter.notifyDataSetChanged();
				} else {
					showToast("获取分类信息失败！");
				}
			}
			break;

		default:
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
