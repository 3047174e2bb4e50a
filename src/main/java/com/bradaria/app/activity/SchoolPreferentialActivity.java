/*
 * Shows a school's preferential offers in a list and opens a tapped offer in the shared detail
 * screen. onCreate wires the back button and the list, then sends the school id with a fixed type
 * code. onHttpResponse fills the adapter the list already shows, and the click handler reads items
 * back from it.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.SchoolPreferentialAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.SchoolPreferentialItem;
import com.bradaria.app.net.response.SchoolPreferentialResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

public class SchoolPreferentialActivity extends BaseActivity implements android.view.View.OnClickListener {

	private RelativeLayout backLayout;
	private ListView listView;
	private SchoolPreferentialAdapter adapter;
	/**
	 * School id from the "schoolId" intent extra.
	 */
	private String id;
	/**
	 * Fixed type code sent with the school id; SchoolNoticeActivity sends its own code to get
	 * notices instead.
	 */
	private String typeId;

	@Override
	public int rootViewRes() {
		return R.layout.activity_school_preferential;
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
		listView = (ListView) findViewById(R.id.preperentialListView);
		adapter = new SchoolPreferentialAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the list last set in onHttpResponse.
				SchoolPreferentialItem item = (SchoolPreferentialItem) adapter.getItem(position);
				Intent intent = new Intent(getContext(),NoticeOrFavorableAcitvity.class);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("time", item.getTime());
				intent.putExtra("content", item.getContent());
				//类型，公告或者优惠信息
				intent.putExtra("pageType",0);
				startActivity(intent);
			}
		});
		id=getIntent().getStringExtra("schoolId");
		typeId="10402";
		getSchoolPreferential(id,typeId);
	}

	private void getSchoolPreferential(String id,String typeId) {
		// The result arrives as command 51 in onHttpResponse.
		HttpRequest.getInstance().getSchoolPreferential(id,typeId,getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		switch (cmd) {
		case 51:
			SchoolPreferentialResponseBean responseBean = JsonUtil.objectFromJson(json, SchoolPreferentialResponseBean.class);
			// A null parse result skips all handling, so no toast is shown.
			if(responseBean!=null){
				if(responseBean.getResultCode()==0){
					// A null or empty list on success leaves the adapter and the list unchanged,
					// without a toast.
					if(responseBean.getList()!=null&&responseBean.getList().size()>0){
						LogYiHao.i("长度 "+responseBean.getList().size());
						adapter.setData(responseBean.getList());
						adapter.notifyDataSetChanged();
					}
				}else{
					// Any non-zero result code shows the no-data toast; for -1 the server-error
					// toast is shown first, so both appear in turn.
					if(responseBean.getResultCode()==-1){
						showToast("服务器异常，请重试！");
					}
					showToast("无数据！");
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v==backLayout){
			onBackPressed();
		}
	}
}
