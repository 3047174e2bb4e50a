/*
 * Lets a parent pick one of their children, for the space-application flow. The child list is
 * requested in onResume with App.id, so it loads on first show and again on every return to this
 * screen. That includes returning from AddChildrenAcitvity, which the add button opens, so a newly
 * added child appears. A tapped child's name and id go back to the caller with result code 2, and
 * then the screen closes. Replies arrive through onHttpResponse.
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
import com.bradaria.app.adapter.MyKidListAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.KidItem;
import com.bradaria.app.net.response.KidListResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

/**
 *  类名:ChooseKidApplySpaceActivity.java
 *  包名:com.bradaria.app.activity
 *  用途:家长发送  申请开通空间 
 */
public class ChooseKidApplySpaceActivity extends BaseActivity implements
		View.OnClickListener {

	
	private View backLayout;//返回按钮
	ListView kidListView;//儿童列表
	MyKidListAdapter kidAdapter;//儿童列表适配器
	RelativeLayout lay_add;//添加儿童的按钮
	@Override
	public int rootViewRes() {
		return R.layout.choosekid_applyspace;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if(v ==backLayout){
		onBackPressed();//返回上一个Activity
		}
		if(v==lay_add){//当添加的按钮被点击的时候
			//跳转到添加儿童页面
			Intent intent=new Intent(this,AddChildrenAcitvity.class);
			startActivity(intent);	
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lay_add=(RelativeLayout)findViewById(R.id.lay_add);
		lay_add.setOnClickListener(this);
		backLayout = findView(R.id.backBtn);
		backLayout.setOnClickListener(this);
		kidListView = (ListView) findViewById(R.id.kidList);
		kidAdapter = new MyKidListAdapter(getContext());
		kidListView.setAdapter(kidAdapter);
		kidListView.setDivider(null);
		kidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
			Intent intent=new Intent(getContext(),ParentApplySpaceActivity.class);//目标页面是申请页面
			// Row lookup goes through the adapter's bean list, matching what the last successful
			// load set.
			KidItem kidItem=kidAdapter.getBeans().get(position);
			intent.putExtra("kidName", kidItem.getName()) ;
			intent.putExtra("kidId", kidItem.getId()) ;
			// The result code is 2, not RESULT_OK, so the caller must test for 2. The class named
			// on the intent plays no part, because setResult only delivers the extras back to
			// whoever started this screen.
			setResult(2, intent);
			onBackPressed();
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate is what refreshes the list after a child has been
		// added elsewhere.
		load(App.id);
	}

	private void load(String id) {
		HttpRequest.getInstance().getChooseKidList(id,
				getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {

		// No progress dialog is shown before load, but this is still called for each reply.
		hideProgressDialog();
		KidListResponseBean responseBean = null;
		switch (cmd) {
		case 31:
			responseBean = JsonUtil
					.objectFromJson(json,KidListResponseBean.class);
			if (responseBean != null
					&& responseBean.getResultCode() == 0) {
				// An empty list with code 0 leaves the previous rows in place and gives no
				// message.
				if (responseBean.getList() != null
						&& responseBean.getList().size() > 0) {
					LogYiHao.i("长度 "+responseBean.getList().size());
					kidAdapter.setBeans(responseBean.getList());
					kidAdapter.notifyDataSetChanged();
				} 
				kidListView.setTag(true);
			} else {
				// Only code -200 produces a toast. A null bean or any other code fails silently
				// and leaves the list as it was.
				if (responseBean != null && responseBean.getResultCode() == -200) {
					showToast( "网络连接错误！请重试！");
				}
			}
			break;
		}

	}
}
