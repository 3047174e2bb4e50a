/*
 * Creates a new class for the current teacher. The user types a name and may pick a category,
 * which opens ChooseClassCateActivity with request code 1. The picked name and id come back in
 * onActivityResult. Confirm sends the name, the teacher id and the category id, then leaves the
 * screen at once. A successful response broadcasts CLASS_CHANGE, the same action that
 * TeacherChangeClassActivity sends, so listeners can refresh.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.SendApplySpaceResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

public class TeacherNewClassActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Captured once when the activity is constructed; a later change to App.id is not seen by this
	 * instance.
	 */
	private String teacherId = App.id;
	private Button queding;
	private View backView;
	private EditText class_name;
	private String name;
	private LinearLayout classCate;
	private TextView class_cate_name;
	private String cateId;
	private String classTime;
	
	@Override
	public int rootViewRes() {
		return R.layout.activity_new_class;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if(v==backView){
			onBackPressed();
		}
		if(v==queding){
		    // The name field is reread here, overwriting any category name stored in it by
		    // onActivityResult.
		    name = class_name.getEditableText().toString();
		    if(name ==null||name.equals("")){
		    	showToast("请输入班级名称！");
		    	
		    }else{
		    	// cateId is still null if no category was picked; the screen goes back right after
		    	// sending instead of waiting for the response.
		    	HttpRequest.getInstance().NewClass(name, teacherId, cateId, getHandler());
		    	onBackPressed();
		    }
		}
		if(v == classCate){
			Intent intent = new Intent(getContext(),ChooseClassCateActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backView = findViewById(R.id.backView);
		backView.setOnClickListener(this);
		queding = (Button) findViewById(R.id.queding);
		queding.setOnClickListener(this);
		class_name = (EditText) findViewById(R.id.class_name);
		classCate = (LinearLayout) findViewById(R.id.classCate);
		classCate.setOnClickListener(this);
		class_cate_name = (TextView) findViewById(R.id.class_cate_name);
		setEditTextHint(class_name, "请输入班级名称");
	}	
	
	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
		switch (cmd) {
			case 45:{
				SendApplySpaceResponseBean response = JsonUtil.objectFromJson(json, SendApplySpaceResponseBean.class);
				if (response != null) {
					if (response.getResultCode() == 0) {
						showToast("创建班级成功！");
						notifySpaceListRefresh();
					} else {
						showToast("创建班级失败！");
					}
				}
				break;
			}
		}
	}
	
	/**
	 * 
	 * （创建班级成功时调用，发送班级变更广播）
	 */
	private void notifySpaceListRefresh() {
		// Carries no extras, unlike the rename broadcast, so receivers only learn that something
		// changed.
		Intent intent = new Intent("com.bradaria.app.CLASS_CHANGE");
		sendBroadcast(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; any reply with data to request 1 updates the category
		// name and id.
		if(requestCode==1&&data!=null){
			name = data.getStringExtra("cateName");
			cateId = data.getStringExtra("cateId");
			class_cate_name.setText(name);
		}
	}
}
