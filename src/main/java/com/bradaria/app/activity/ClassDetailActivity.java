/*
 * Shows one course's details: its name, intro, age, fee, the weekdays it runs, and a grid of its
 * teachers. onCreate finds the views and sends the detail request for the "courseId" extra.
 * onHttpResponse unwraps the reply's "item" object, fills the text views and highlights the class
 * days. It then loads the teachers into the grid and sets the grid's height from measured items.
 * Tapping a teacher opens TeacherDetailActivity with that teacher's id.
 */
package com.bradaria.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.PictureAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.ClassDetailResponseBean;
import com.bradaria.app.net.response.TeacherItem;
import com.bradaria.app.ui.MyGridView;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassDetailActivity extends BaseActivity implements View.OnClickListener{
	TextView class_fee,class_time,age,class_intro;
	TextView class_nameTv,monday,tuesday,wednesday,thursday,friday,saturday,sunday;
	TextView teacher_nameTv;
	ImageView teacher_imageIv;
	View backBtn;
	MyGridView pictureView;
	PictureAdapter pictureAdapter;
	TextView class_numberTv,ageTv,fee_Tv;
	/**
	 * Serves both as the starting height sum and as the measure spec. A spec of 0 is UNSPECIFIED
	 * mode, so measured items take their preferred size.
	 */
	private static final int NO_SIZE = 0x00000000;
    @Override
    public int rootViewRes() {
        return R.layout.activity_class_detail;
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
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backBtn=findViewById(R.id.backView);
		backBtn.setOnClickListener(this);

		class_fee = (TextView) findViewById(R.id.class_fee);
		class_time = (TextView) findViewById(R.id.class_time);
		age = (TextView) findViewById(R.id.age);
		class_intro = (TextView) findViewById(R.id.class_intro_titleTv);


		class_nameTv = (TextView) findViewById(R.id.class_nameTv);
		// This reassignment replaces the view found above. class_intro ends up pointing at
		// R.id.class_introTv, which is the view that receives the intro text.
		class_intro = (TextView) findViewById(R.id.class_introTv);

        monday = (TextView) findViewById(R.id.monday);
        tuesday = (TextView) findViewById(R.id.tuesday);
        wednesday = (TextView) findViewById(R.id.wednesday);
        thursday = (TextView) findViewById(R.id.thursday);
        friday = (TextView) findViewById(R.id.friday);
        saturday = (TextView) findViewById(R.id.saturday);
        sunday = (TextView) findViewById(R.id.sunday);

		ageTv = (TextView) findViewById(R.id.ageTv);
		fee_Tv = (TextView) findViewById(R.id.fee_Tv);
        ageTv.getPaint().setFakeBoldText(true);
        // The request is sent before pictureView and pictureAdapter are assigned below. The reply
        // handler uses both, so it depends on the reply arriving after onCreate returns.
        getClassDetail();

		pictureView=(MyGridView) findViewById(R.id.gridview);
		pictureAdapter = new PictureAdapter(this);
		// The adapter is attached to the grid only in onHttpResponse, once teachers arrive.
		pictureView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(), TeacherDetailActivity.class);
				// position indexes the adapter data, the teachers of the reply.
				intent.putExtra("teacherId", pictureAdapter.getData().get(position).getId());
				startActivity(intent);
			}
		});
    }

	private void getClassDetail(){
		showProgressDialog("正在加载班级详细信息，请稍候...");
		// A missing extra gives null, which is passed to the request unchanged.
		String id = getIntent().getStringExtra("courseId");
		System.out.println("---------------课程id"+id);
		HttpRequest.getInstance().detail(id, getHandler());
	}

	@SuppressLint("NewApi")
	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
		switch (cmd) {
			case 7:{
				if (json != null){
					try {
						// The bean is parsed from the "item" member, so the result code checked
						// below is the one inside that object. A reply without "item" throws
						// JSONException, which shows the failure toast.
						JSONObject jsonObj = new JSONObject(json);
						String  classJson= jsonObj.getString("item");
						ClassDetailResponseBean responseBean = JsonUtil.objectFromJson(classJson, ClassDetailResponseBean.class);
						if(responseBean.getResultCode()==0){
							class_nameTv.setText(responseBean.getName());
							class_intro.setText(responseBean.getIntro());
							ageTv.setText(responseBean.getAge());
                            fee_Tv.setText(responseBean.getFee());
                            System.out.println("---------------"+responseBean.getFee());
                            // Each digit from 1 to 7 in the days string lights the matching
                            // weekday view, Monday to Sunday. For example, "135" highlights
                            // Monday, Wednesday and Friday. Days not listed keep their layout
                            // styling.
                            String date = responseBean.getDays();
                            if (date.contains("1")) {
                                monday.setBackgroundResource(R.drawable.day1);
                                monday.setTextColor(Color.WHITE);
                            }
                            if (date.contains("2")) {
                                tuesday.setBackgroundResource(R.drawable.day1);
                                tuesday.setTextColor(Color.WHITE);
                            }
                            if (date.contains("3")) {
                                wednesday.setBackgroundResource(R.drawable.day1);
                                wednesday.setTextColor(Color.WHITE);
                            }
                            if (date.contains("4")) {
                                thursday.setBackgroundResource(R.drawable.day1);
                                thursday.setTextColor(Color.WHITE);
                            }
                            if (date.contains("5")) {
                                friday.setBackgroundResource(R.drawable.day1);
                                friday.setTextColor(Color.WHITE);
                            }
                            if (date.contains("6")) {
                                saturday.setBackgroundResource(R.drawable.day1);
                                saturday.setTextColor(Color.WHITE);
                            }
                            if (date.contains("7")){
                                sunday.setBackgroundResource(R.drawable.day1);
                                sunday.setTextColor(Color.WHITE);
                            }
							// The data is set before the adapter is attached. The height fix runs
							// last because it reads the adapter back from the grid.
							List<TeacherItem> list = responseBean.getTeachers();
							if(list.size()>0){
								LogYiHao.i("长度 " + list.size());
								pictureAdapter.setData(list);
								pictureAdapter.notifyDataSetChanged();
								pictureView.setAdapter(pictureAdapter);
								setGridViewHeightBasedOnChildren(pictureView);
							}else{
								showToast("无老师图像数据！");
							}
						}
						// Checked whatever the 0 branch did. Codes -1 and -200 each show their own
						// message.
						if (responseBean.getResultCode() == -1) {
							showToast("请求失败！请重试！");
						}
						if(responseBean.getResultCode() == -200){
							showToast("网络连接错误！请重试！");
						}

					} catch (JSONException e) {
						showToast("获取班级信息失败");
						e.printStackTrace();
					}
				}

			}
         	break;
     }


	}
	/**
	 * Gives the grid a fixed height computed from its adapter. It does nothing while the grid has
	 * no adapter.
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridview) {
		// 获取gridview的adapter
		ListAdapter adapter = gridview.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = NO_SIZE;

		int count;

		// count is the number of rows of four, rounded up. For example, 6 items give 6/4 + 1 = 2,
		// and 8 items also give 2.
		if (adapter.getCount()%4==0){
			count = adapter.getCount()/4;
		}else{
			count = adapter.getCount()/4 + 1;
		}

		for (int i = 0; i < count; i++) {

			// Measures the views at the first count positions, one per row, with unspecified size,
			// and adds up their heights.
			View listItem = adapter.getView(i, null, gridview);

			listItem.measure(NO_SIZE, NO_SIZE);

			totalHeight += listItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = gridview.getLayoutParams();

		// Adds the grid's current laid-out height times one less than the item count. For example,
		// with 6 items each measuring 100, count is 2 and the sum is 200. A current height of 0
		// then leaves 200, which becomes 205 after the extra 5 below.
		params.height =
				//参数值将用于size width, height等参数设置 在我们的viewGroup中
				totalHeight + (gridview.getHeight() * (adapter.getCount() - 1));

		params.height = params.height + 5;

		// 最后再将参数设置进去，即可

		gridview.setLayoutParams(params);

	}

}
