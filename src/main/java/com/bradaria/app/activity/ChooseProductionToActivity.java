/*
 * Lets a parent choose which child's space to publish to. onCreate registers the tap listener and
 * requests child/space pairs for App.id with a progress dialog. The reply goes to onHttpResponse,
 * which builds the adapter only when the reply parses and its result code is 0. A tap copies the
 * row's kid name, space name and space id into the starting intent and returns it with RESULT_OK
 * before closing.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.ChooseToWhoApapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.KidSpaceKidListResponseBean;
import com.bradaria.app.net.response.KidSpaceListResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import java.util.List;

/**
 *  类名:ChooseProductionToActivity.java
 *  包名:com.bradaria.app.activity
 *  用途:家长 选择发布给谁  页面 
 */
public class ChooseProductionToActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private ChooseToWhoApapter adapter;
	private View backBtn;
	/**
	 * Captured from App.id when the activity object is created, so a later change to App.id does
	 * not affect this screen's request.
	 */
	private String id = App.id;

	@Override
	public int rootViewRes() {
		return R.layout.activity_choose_to_who;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("222222222222222222"+id);
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.choose_kid_space);
		// The adapter is created only after a successful reply, but the list has no rows before
		// then, so a tap cannot reach the null adapter.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The intent that started this screen is reused as result data, so the caller gets
				// its own original extras back together with the three added here.
				Intent intent = getIntent();
				KidSpaceListResponseBean bean = adapter.getBeans().get(position);
				intent.putExtra("kidName", bean.getKidName());
				intent.putExtra("spaceName", bean.getSpaceName());
				intent.putExtra("spaceId", bean.getSpaceId());
				setResult(RESULT_OK, intent);
				onBackPressed();
			}
		});

		getKidNameAndSpaceName();
	}

	private void getKidNameAndSpaceName() {
		showProgressDialog("正在加载选择发送人...");
		HttpRequest.getInstance().getKidNameAndSpaceName(id,
				getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
		KidSpaceKidListResponseBean responseBean;
		switch (cmd) {
		case 59:
			responseBean = JsonUtil.objectFromJson(json,
					KidSpaceKidListResponseBean.class);
			// Any non-zero code, or a reply that can't be read, shows one toast that covers both "no
			// children" and a server error.
			if(responseBean != null && responseBean.getResultCode()==0){
				initParentChildSpace(responseBean.getList());
			}else {
				showToast("您没有添加孩子或服务器异常！");
			}
			break;
		}
	}

	/**
	 * Each call makes a fresh adapter and attaches it, replacing any earlier one rather than
	 * updating it.
	 */
	private void initParentChildSpace(List<KidSpaceListResponseBean> list) {
		adapter = new ChooseToWhoApapter(getContext());
		adapter.setBeans(list);
		listView.setAdapter(adapter);
		listView.setDivider(null);
	}
}
