/*
 * Space list page that opens the apply-for-space screen from its open link, closes on back, and
 * highlights the space icon in the footer bar it shares with other screens.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.util.TitleBar;

public class SpaceListActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public int rootViewRes() {
		return R.layout.activity_space_list;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	TextView kaitongTv;
	Button backBtn;
	View view;
	ImageView space_bottom;

	@Override
	public void onClick(View v) {
		// The two checks are separate ifs; a view matches at most one of them, so only one action
		// runs.
		if(v==kaitongTv){
		Intent intent = new Intent(this,ParentApplySpaceActivity.class);
		startActivity(intent);
		}
		if(v==backBtn){
			onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kaitongTv = (TextView)findViewById(R.id.kaitongTv);
		kaitongTv.setOnClickListener(this);
		backBtn = (Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		view=findView(R.id.title_bottom);
		// The footer icon is looked up inside the included bottom bar, not in the whole layout.
		space_bottom=(ImageView) view.findViewById(R.id.footer_space);
		// Sets the selected drawable so the footer shows the space tab as current.
		space_bottom.setBackgroundResource(R.drawable.footer_space_selected);
	}
}
