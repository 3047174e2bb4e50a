/*
 * Serves as the first step of a two-screen picker that yields a class name, a child name and a
 * space id. It lists the classes for App.id. A tap stores the class name and starts
 * ChooseKidForNoteActivity with that class's id under request code 0. When that screen returns
 * RESULT_OK, onActivityResult merges the stored class name with the returned "childName" and
 * "spaceId" and hands all three to this activity's own caller before finishing. onHttpResponse
 * fills the list from the class-list reply. It also handles two assignment reply codes with
 * toasts.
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
import com.bradaria.app.adapter.ChooseClassForKidAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.ChooseClassForKidItem;
import com.bradaria.app.net.response.ChooseClassForKidResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseClassForNoteActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView classListView;
	private ChooseClassForKidAdapter adapter;
	private ChooseClassForKidItem item = null;
	private RelativeLayout backLayout;
	/**
	 * Set on each tap and read in onActivityResult. It holds the name of the last tapped class,
	 * which is the one whose children were just picked.
	 */
	private String className;
	@Override
	public int rootViewRes() {
		return R.layout.chooseclassforkid;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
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



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化Adapter
		classListView = (ListView)findView(R.id.kidListView);
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		adapter = new ChooseClassForKidAdapter(getContext());
		backLayout.setOnClickListener(this);
		classListView.setAdapter(adapter);

		// 添加每一项条目的点击事件
		classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Intent intent = new Intent(getContext(),
						ChooseKidForNoteActivity.class);
				 // Uses adapter.getItem and a cast, so this depends on the adapter returning
				 // ChooseClassForKidItem objects.
				 item = (ChooseClassForKidItem) adapter.getItem(position);
				String classId = item.getId();
				className = item.getName();
				// 传递classId
			    intent.putExtra("classId", classId);
				// Request code 0 is the one onActivityResult checks. Starting the child screen
				// with any other code would make its result be ignored.
				startActivityForResult(intent, 0);
			}
		});
		loadData();
	}

	/**
	 * 初始化数据
	 */
	private void loadData() {
		if (classListView != null) {
			showProgressDialog("正在加载信息，请稍候...");
			HttpRequest.getInstance().getClassForKid(App.id, getHandler());
		}

	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		// Called for every reply cmd, so it also runs for replies that never showed a dialog here.
		hideProgressDialog();
		ChooseClassForKidResponseBean responseBean = null;
		switch (cmd) {
		case 35:// 请求分班名单
			responseBean = JsonUtil.objectFromJson(json,
					ChooseClassForKidResponseBean.class);
			if (responseBean != null && responseBean.getResultCode() == 0) {
				if (responseBean.getList() != null
						&& responseBean.getList().size() > 0) {
					adapter.setData(responseBean.getList());
					adapter.notifyDataSetChanged();
				} else {
					showToast( "无数据");
				}
				// 是否加载完毕的标志
				classListView.setTag(true);
			} else {
				// With code -1 two toasts appear, the server-error one followed by the generic
				// failure. A null bean shows only the generic one.
				if (responseBean != null && responseBean.getResultCode() == -1) {
					showToast( "服务器异常，请重试！");
				}

				showToast( "数据获取失败，请重试");
			}
			break;
		case 37:// 请求分班
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getInt("resultCode") == 0) {
					// On success this opens MainActivity with no extras, unlike the kid screen,
					// which adds flag=1.
					Intent intent = new Intent(getContext(), MainActivity.class);
					showToast( "请求分班成功！");
				    startActivity(intent);
				} else {
					showToast( "请求分班失败！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 67:// 请求重新分班
			try {
				JSONObject jsonObject = new JSONObject(json);
				// This branch only toasts. It neither navigates nor sets a result.
				if (jsonObject.getInt("resultCode") == 0) {
					showToast( "重新分班成功！");
				} else {
					showToast( "重新分班失败！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Backing out of the child screen yields RESULT_CANCELED, so this screen stays open. When
		// the code is RESULT_OK, data comes from ChooseKidForNoteActivity, which always passes an
		// intent.
		if(requestCode == 0 && resultCode == RESULT_OK){
			Intent intent = new Intent();
			intent.putExtra("className", className);
			intent.putExtra("childName", data.getStringExtra("childName"));
			intent.putExtra("spaceId", data.getStringExtra("spaceId"));
			setResult(RESULT_OK, intent);
			finish();
		}

	}

}
