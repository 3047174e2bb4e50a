/*
 * Lets the user pick an institution from a list sent by the server, and hands the choice back to
 * the calling screen as activity result data. onCreate wires the views and adapter, then requests
 * the list with an empty name. The search button repeats the request with the typed text. Replies
 * arrive in onHttpResponse, which replaces the adapter's rows when a reply has data. Tapping a row
 * puts that row's name and id into the result intent and closes the screen.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.Const;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.ApplySchoolListAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.SchoolListItem;
import com.bradaria.app.net.response.SchoolListResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

/**
 * 选择学校-空间申请
 */
public class ChooseSchoolApplySpaceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout screenLayout;
    private ListView schoolListView;
    private EditText etSearch;
    private ImageView deleteImg;
    private ApplySchoolListAdapter schoolListadapter;
    /**
     * Never assigned in this class, so it stays 0 and every list request sends that same value.
     */
    private int index;
    private TextView searchTV;
    private RelativeLayout backLayout;
    @Override
    public int rootViewRes() {
        return R.layout.choiceschool_applyspace;
    }

    @Override
    public TitleBar initTitlebar() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenLayout = (LinearLayout) findView(R.id.school_choose_screen_layout);
        deleteImg = (ImageView) findView(R.id.school_choose_search_delIv);
        etSearch = (EditText) findView(R.id.school_choose_search_et);
        etSearch.setOnClickListener(this);
        backLayout = (RelativeLayout) findView(R.id.back_layout);
        searchTV = (TextView) findView(R.id.school_choose_searchTv);
        schoolListView = (ListView) findView(R.id.school_choose_school_list);

        schoolListadapter = new ApplySchoolListAdapter(getContext());
        schoolListView.setAdapter(schoolListadapter);

        deleteImg.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        searchTV.setOnClickListener(this);

        setEditTextHint(etSearch, "请输入教育机构的名称");

        // The watcher only shows or hides the clear icon as the field empties or fills. Typing by
        // itself never sends a search.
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
                    deleteImg.setVisibility(View.GONE);
                }else{
                    deleteImg.setVisibility(View.VISIBLE);
                }
            }
        });
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This intent is never started. It only carries the chosen name and id back
                // through setResult with code 0, and then onBackPressed closes this screen.
                Intent intent = new Intent(getContext(), ParentApplySpaceActivity.class);
                // position indexes the adapter's current data, which is the list handed over by
                // the last successful response.
                SchoolListItem item = schoolListadapter.getData().get(position);
                intent.putExtra("schoolName", item.getName());
                intent.putExtra("schoolId", item.getId());
                setResult(0, intent);
                onBackPressed();
            }
        });
        getShoollist("");
    }

    /**
     * Nothing is sent until onCreate has found the list view. The first call passes an empty name.
     */
    private void getShoollist(String name){
        if(schoolListView != null){
            showProgressDialog("正在加载机构列表，请稍候...");
            HttpRequest.getInstance().getShoollist(name, index, Const.PAGE_SIZE_NORMAL, getHandler());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                onBackPressed();
                break;
            case R.id.school_choose_search_delIv:
                // Emptying the field also hides the clear icon through the watcher, but the list
                // keeps its last rows until a new search.
                etSearch.setText("");
                break;
            case R.id.school_choose_searchTv: //搜索学校
                getShoollist(etSearch.getText().toString());
            	break;
            default:
                break;
        }
    }

    @Override
    public void onHttpResponse(int cmd, String json) {
        // The dialog is hidden for every reply, before the command number is checked.
        hideProgressDialog();
        switch (cmd) {
            case 25: {
                // Command 25 carries the school list. With result code 0, a non-empty list
                // replaces the adapter data, while an empty or missing list keeps the old rows and
                // shows a message. Codes -1 and -200 each show their own message. A null bean or
                // any other code shows nothing.
                SchoolListResponseBean responseBean = JsonUtil.objectFromJson(json, SchoolListResponseBean.class);
                if (responseBean != null && responseBean.getResultCode() == 0) {
                    if(responseBean.getList() != null && responseBean.getList().size() > 0){
                        LogYiHao.i("长度 " + responseBean.getList().size());
                        schoolListadapter.setData(responseBean.getList());
                        schoolListadapter.notifyDataSetChanged();
                    }else{
                        showToast("没有找到您搜索的机构，请核对您的输入信息");
                    }
                } else if (responseBean != null && responseBean.getResultCode() == -1) {
                    showToast("服务器异常，请重试！");
                }
                if(responseBean != null && responseBean.getResultCode() == -200){
                    showToast("网络连接错误！请重试！");
                }  
                break;
            }
        }
    }
}
