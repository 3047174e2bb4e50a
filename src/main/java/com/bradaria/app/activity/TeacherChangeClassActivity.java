/*
 * Renames an existing class. The "classId" and "name" extras identify the class and prefill the
 * name field. The confirm button sends classId with the edited name. On success, one intent
 * carrying the new name is both returned as the activity result and broadcast as CLASS_CHANGE, and
 * then the screen closes. On failure the screen stays open with a toast.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.SendApplySpaceResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

public class TeacherChangeClassActivity extends BaseActivity implements View.OnClickListener{
	private String classId;
	private String teacherId;
	private String name;
	private String time;
	private Button queding;
	private View backBtn;
	private EditText class_nameEt;
	private Spinner spinner;
	
	@Override
	public int rootViewRes() {
		return R.layout.activity_change_class;

	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}
	@Override
	public void onClick(View v) {
		if(v==backBtn){
			onBackPressed();
		}
		if(v==queding){
			 // The typed text replaces the name read from the intent; an empty string blocks the
			 // request with a toast.
			 name = class_nameEt.getText().toString();
			 if(name == null||name.equals("")){
				 showToast("请输入班级名称或选择班级分类！");
			 }else{
				 HttpRequest.getInstance().ChangeClass(classId, name, getHandler());
			 }
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		class_nameEt = (EditText) findViewById(R.id.change_class_classNameEt);
		queding = (Button) findViewById(R.id.queding);
		queding.setOnClickListener(this);
		// The ids come only from the launching intent and are not validated here.
		classId = getIntent().getStringExtra("classId");
		teacherId = getIntent().getStringExtra("teacherId");
		name= getIntent().getStringExtra("name");
		class_nameEt.setText(name);
	}	
	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
		switch (cmd) {
		case 43:
			SendApplySpaceResponseBean responseBean = JsonUtil.objectFromJson(json, SendApplySpaceResponseBean.class);
			if (responseBean != null) {
				int resultCode = responseBean.getResultCode();
				
				if (resultCode == 0) {
					showToast("更改班级成功！");
					// The same intent serves as the result for the caller and as the broadcast, so
					// both see the "name" extra.
					Intent intent = new Intent("com.bradaria.app.CLASS_CHANGE");
					intent.putExtra("name", name);
					setResult(RESULT_OK, intent);
					sendBroadcast(intent);
					finish();
				} else {
					// A null bean shows no toast at all; only a non-zero result code reports
					// failure.
					showToast("更改班级失败！");
				}
			}
			break;
		}
	}

}
