/*
 * Shows a school's photos in a grid and opens a full-screen viewer at the tapped photo. onCreate
 * reads the school id, wires the back button and the grid listeners, then requests a page of
 * photos. onHttpResponse builds a new adapter from the response and attaches it to the grid. The
 * click handler reads the photo URLs back from that adapter.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.bradaria.app.Const;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.PhotoWallDetailAdpter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.PhotoWallItem;
import com.bradaria.app.net.response.PhotoWallResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolPhotoWallDetailActivity extends BaseActivity implements android.view.View.OnClickListener{

	private RelativeLayout backLayout;

	GridView photoWallView;
	PhotoWallDetailAdpter adapter;
	/**
	 * Page number sent with the request; it starts at 0 as an int field and goes up by one after
	 * each response that carries a list.
	 */
	int pageIndex;
	/**
	 * Comes from the "schoolId" intent extra and is used by photoWall.
	 */
	String schoolId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		schoolId = getIntent().getStringExtra("schoolId");
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		photoWallView = (GridView)findView(R.id.photoWallGrid);
		photoWallView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int index, long id) 
			{
				Intent intent = new Intent(getContext(), ImageSwitchActivity.class);
				List<String> photoUrlList = new ArrayList<String>();
				// Passes the content of every loaded item, not just the tapped one, so the viewer
				// can page through all of them.
				for(int i = 0; i < adapter.getBeans().size(); i++){
					PhotoWallItem item = adapter.getBeans().get(i);
					photoUrlList.add(item.getContent());
				}
				intent.putExtra("photoUrlList", (Serializable)photoUrlList);
				// The grid position matches the index in photoUrlList because both follow the
				// adapter's bean order.
				intent.putExtra("index", index);
				startActivity(intent);
			}
		});
		photoWallView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {					
			}
		});
		// The request goes out once from onCreate, so the page sent is the one at index 0.
		photoWall();
	}


	@Override
	public int rootViewRes() {
		return R.layout.activity_school_photo_wall_detail;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	private void photoWall() {
		// Sends the school id, the normal page size constant and the current page index; the
		// result comes back as command 46.
		HttpRequest.getInstance().schoolPhotoDetailList(schoolId,Const.PAGE_SIZE_NORMAL,pageIndex, getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		switch (cmd) {
		case 46:
			// A fresh adapter is made on each response, replacing any earlier one and the beans it
			// held.
			adapter=new PhotoWallDetailAdpter(getContext(), this);
			
			PhotoWallResponseBean photoWallResponseBean=JsonUtil.objectFromJson(json, PhotoWallResponseBean.class);
			if(photoWallResponseBean.getResultCode()==0){
				if(photoWallResponseBean.getList()!=null){

					// pageIndex only advances when a list is present, so a failed or empty
					// response asks for the same page again.
					adapter.setBeans(photoWallResponseBean.getList());
					pageIndex++;
				}
			}
			// The adapter is attached even when the result code is non-zero, in which case the
			// grid shows it with no beans set.
			photoWallView.setAdapter(adapter);
			break;
		}

	}

	@Override
	public void onClick(View view) {
		if(view==backLayout){
			onBackPressed();
		}
	}

}
