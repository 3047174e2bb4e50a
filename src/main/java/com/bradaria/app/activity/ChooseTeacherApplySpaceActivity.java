/*
 * Lets the user pick a teacher of the institution whose id arrives in the "schoolId" extra, and
 * returns the choice as activity result data. onCreate wires the views and adapter and requests
 * the teacher list for that id straight away. onHttpResponse fills the adapter from the reply.
 * Tapping a row puts that teacher's name and id into the result intent with code 1 and closes the
 * screen.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.ApplyTeacherListAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.SchoolTeacherListResponseBean;
import com.bradaria.app.net.response.TeacherItem;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

public class ChooseTeacherApplySpaceActivity extends BaseActivity implements View.OnClickListener{
	
	ListView teacherListView;
    ApplyTeacherListAdapter teacherListadapter;
    TextView etSearch,btnSearch;
    ImageView deleteimg;
    int index;
    View backLayout;
	@Override
	public int rootViewRes() {
		return R.layout.chooseteacher_applyspace;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deleteimg = (ImageView) findView(R.id.deleteimg);
        etSearch = (TextView)findViewById(R.id.etSearch);
        deleteimg.setOnClickListener(this);
        backLayout = findView(R.id.backBtn);
        backLayout.setOnClickListener(this);
        
        btnSearch = (TextView)findViewById(R.id.btnSearch); 

        // Only shows or hides the clear icon. The typed text is not used to filter the list or to
        // send a request here.
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    deleteimg.setVisibility(View.GONE);
                }else{
                    deleteimg.setVisibility(View.VISIBLE);
                }
            }
        });
        
        teacherListView = (ListView)findViewById(R.id.school_list);
        
        teacherListadapter = new ApplyTeacherListAdapter(getContext());
        teacherListView.setAdapter(teacherListadapter);
        teacherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent is never started. It only carries the extras back through setResult.
                Intent intent = new Intent(getContext(), ParentApplySpaceActivity.class);
                // position indexes the adapter data set by the last successful response.
                TeacherItem item = teacherListadapter.getData().get(position);
                intent.putExtra("teacherName", item.getName());
                intent.putExtra("teacherId", item.getId());
                setResult(1, intent);
                onBackPressed();
            }
        });
        getTeacherlist();
    }
    
    private void getTeacherlist(){
        if(teacherListView != null){
            showProgressDialog("正在加载机构老师列表，请稍候...");
            // A missing extra gives null, which is passed to the request unchanged.
            String id = getIntent().getStringExtra("schoolId");
            System.out.println("----------------------"+id);
            HttpRequest.getInstance().getTeacherlist(id, getHandler());
        }
    }

	@Override
	public void onClick(View v) {
        // Views are compared by identity, so only the exact instances found in onCreate match.
        if(v == deleteimg){
            etSearch.setText("");
        }
        if(v == backLayout){
        	onBackPressed();
        }
		
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
        switch (cmd) {
            case 27: {
            	try{
            		// Command 27 carries the teacher list. Everything here runs inside a catch of
            		// Exception, so a malformed reply or a null bean only prints a stack trace and
            		// leaves the list as it was.
            		SchoolTeacherListResponseBean responseBean = JsonUtil.objectFromJson(json, SchoolTeacherListResponseBean.class);
            		if (responseBean != null && responseBean.getResultCode() == 0) {
            			if(responseBean.getList() != null && responseBean.getList().size() > 0){
            				LogYiHao.i("长度 " + responseBean.getList().size());
            				teacherListadapter.setData(responseBean.getList());
            				teacherListadapter.notifyDataSetChanged();
            			}else{
            				showToast("无数据");
            			}
            			// The tag is set to true after every reply with result code 0, whether or
            			// not it had rows.
            			teacherListView.setTag(true);
            		} else if (responseBean.getResultCode() == -1) {
            			showToast("服务器异常，请重试！");
            		}
            		// This check is separate from the chain above. Code -200 shows its message on
            		// its own path.
            		if(responseBean.getResultCode() == -200){
            			showToast("网络连接错误！请重试！");
            		}
            	}catch (Exception e){
					e.printStackTrace();
            	}
                break;
            }
        }
	}
		
}
