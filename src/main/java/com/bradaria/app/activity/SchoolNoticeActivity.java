/*
 * Shows a school's notice list and opens a tapped notice in the shared detail screen. onCreate
 * wires the back button and the list, then requests notices for the school id passed in the
 * launching intent. The response comes back through onHttpResponse, which parses it and fills the
 * adapter the list already shows. The item click reads items back from that same adapter, so it
 * can only open notices that a successful response has loaded.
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
import com.bradaria.app.adapter.SchoolNoticeAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.SchoolPreferentialItem;
import com.bradaria.app.net.response.SchoolPreferentialResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

public class SchoolNoticeActivity extends BaseActivity implements android.view.View.OnClickListener{



	private RelativeLayout backLayout;
	private ListView listView;
	private SchoolNoticeAdapter adapter;
	/**
	 * School id read from the "schoolId" intent extra and sent with the request; null if the extra
	 * is missing.
	 */
	private String id;
	/**
	 * Fixed type code sent with the school id; SchoolPreferentialActivity sends a different fixed
	 * code to the same kind of request.
	 */
	private String typeId;

	@Override
	public int rootViewRes() {
		return R.layout.activity_school_notice;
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
		listView=(ListView) findViewById(R.id.noticeListView);
		adapter=new SchoolNoticeAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// Items come from the adapter filled in onHttpResponse, so position indexes the
				// list set by the last successful response.
				SchoolPreferentialItem item=(SchoolPreferentialItem) adapter.getItem(position);
				Intent intent=new Intent(getContext(),NoticeOrFavorableAcitvity.class);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("time",item.getTime());
				intent.putExtra("content", item.getContent());
				//类型，公告或者优惠信息
				intent.putExtra("pageType",1);
				startActivity(intent);
			}
		});	 
		id=getIntent().getStringExtra("schoolId");
		typeId="10401";
		getSchoolNotice(id,typeId);
	}
	
	private void getSchoolNotice(String id,String typeId) {
		// The result is not returned here; it arrives later in onHttpResponse through the handler
		// from getHandler.
		HttpRequest.getInstance().getSchoolNotice(id,typeId,getHandler());
	}

	@Override
	public void onHttpResponse(int cmd,String json) {
		// The base class sees every response first; only command 53 is handled below.
		super.onHttpResponse(cmd,json);
		switch (cmd) {
		
		case 53:
			// Parsed into the same bean type that SchoolPreferentialActivity uses; a null result
			// skips all handling without a toast.
			SchoolPreferentialResponseBean responseBean = JsonUtil.objectFromJson(json, SchoolPreferentialResponseBean.class);
			if(responseBean!=null){
				int resultCode=responseBean.getResultCode();
				if(resultCode==0){
					// A null or empty list leaves the adapter unchanged, so whatever it showed
					// before stays on screen.
					if(responseBean.getList()!=null&&responseBean.getList().size()>0){
						LogYiHao.i("长度 "+responseBean.getList().size());
						adapter.setData(responseBean.getList());
						// setData alone does not redraw the list; this call makes the ListView
						// refresh its rows.
						adapter.notifyDataSetChanged();
					}
				}else if(resultCode==-1){
					// Only -1 and -200 get a toast; any other non-zero code is ignored silently.
					showToast("服务器异常，请重试！");
				} else if (resultCode == -200) {
					showToast("网络异常，请检查您的网络设置");
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The back layout is the only view registered with this listener, so other clicks do
		// nothing.
		if(v==backLayout){
			onBackPressed();
		}
		
	}
}
