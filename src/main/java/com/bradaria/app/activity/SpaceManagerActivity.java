/*
 * Shows the list of spaces passed in by the caller and handles the back button. initView reads a
 * serialized KidSpaceKidListResponseBean from the "spaceList" extra and loads its list into the
 * adapter. No network request is made; the screen shows only what the intent carries.
 */
package com.bradaria.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.SpaceMangerListAdapter;
import com.bradaria.app.net.response.KidSpaceKidListResponseBean;
import com.bradaria.app.util.TitleBar;

public class SpaceManagerActivity extends BaseActivity implements android.view.View.OnClickListener {

	private RelativeLayout backLayout;
	private ListView spaceListView;
	private SpaceMangerListAdapter spaceListAdapter;

	@Override
	public int rootViewRes() {
		return R.layout.activity_space_manager;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		backLayout.setOnClickListener(this);
		spaceListView = (ListView) findView(R.id.space_manager_listview);
		// Returns null when the extra is missing or holds no value.
		KidSpaceKidListResponseBean spaceList = (KidSpaceKidListResponseBean)getIntent().getSerializableExtra("spaceList");
		spaceListAdapter = new SpaceMangerListAdapter(this);
		// Without the extra, the adapter is never attached, so the list view stays empty.
		if(spaceList!=null){
			spaceListAdapter.setBeans(spaceList.getList());
			spaceListView.setAdapter(spaceListAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back layout has this listener; the default branch ignores any other id.
		switch (v.getId()) {
		case R.id.back_layout:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
