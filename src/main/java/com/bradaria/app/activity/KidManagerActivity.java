/*
 * Lists the kids of the teacher given in "id" and reloads the list after each removal. load()
 * shows a progress dialog and requests the list; the reply comes back as cmd 20, which closes the
 * dialog and refills the adapter. Row actions reply as cmd 65. A successful delete reloads the
 * list and broadcasts a class change.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.KidListAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.KidListResponseBean;
import com.bradaria.app.net.response.ResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

/**
 * 宝宝管理: the kids in a teacher's classes. Each row can remove the kid from its class or open
 * ChooseClassForKidActivity to move it.
 */
public class KidManagerActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	ListView kidListView;
	KidListAdapter adapter;
	/**
	 * The teacher whose kids are listed; every load is keyed by it.
	 */
	String teacherId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teacherId = getIntent().getStringExtra("id");
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		backLayout.setOnClickListener(this);
		kidListView = (ListView) findView(R.id.kidListView);
		// The rows send their delete requests (cmd 65) to this screen's handler.
		adapter = new KidListAdapter(getContext(), getHandler());
		kidListView.setAdapter(adapter);
		load();
	}

	@Override
	public int rootViewRes() {
		return R.layout.activity_kid_manager;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	/**
	 * Called at start and after every successful delete; each call shows a dialog that only the
	 * cmd 20 reply hides.
	 */
	private void load() {
		showProgressDialog("正在加载孩子列表，请稍候...");
		HttpRequest.getInstance().getKidList(teacherId, getHandler());
	}

	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			onBackPressed();
		}
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		switch (cmd) {
		case 20:
			hideProgressDialog();
			KidListResponseBean kidList = JsonUtil.objectFromJson(json, KidListResponseBean.class);
			if (kidList != null && kidList.getResultCode() == 0) {
				// setData appends, so the old rows go first.
				if (adapter.getData() != null) {
					adapter.getData().clear();
				}
				// A success with no list leaves the cleared adapter empty.
				if (kidList.getList() != null) {
					adapter.setData(kidList.getList());
				}
				adapter.notifyDataSetChanged();
			} else if (kidList != null && kidList.getResultCode() == -200) {
				showToast("网络连接错误！请重试！");
			} else {
				showToast("获取孩子列表失败！");
			}
			break;
		case 65:
			ResponseBean deleted = JsonUtil.objectFromJson(json, ResponseBean.class);
			// Only a success reloads the list; in the failure cases the row stays in place.
			if (deleted != null && deleted.getResultCode() == 0) {
				showToast("删除成功");
				load();
				// The teacher's space tab reloads its class lists on this broadcast.
				sendBroadcast(new Intent("com.bradaria.app.CLASS_CHANGE"));
			} else if (deleted != null && deleted.getResultCode() == -200) {
				showToast("请检查网络连接");
			} else {
				showToast("删除失败");
			}
			break;
		}
	}
}
