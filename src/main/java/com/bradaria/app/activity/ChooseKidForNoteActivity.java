/*
 * Lists the children of one class, whose id arrives in the "classId" extra, and returns the tapped
 * child. ChooseClassForNoteActivity starts it with that extra and request code 0. onCreate wires
 * the list and calls laodData, which shows a progress dialog and requests the class's children.
 * The reply reaches onHttpResponse and fills the adapter. A tap puts the child's name and space id
 * into a result intent with RESULT_OK and finishes, so the caller's onActivityResult receives
 * them.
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
import com.bradaria.app.adapter.MyKidListAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.KidItem;
import com.bradaria.app.net.response.KidListResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.TitleBar;

public class ChooseKidForNoteActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView kidListView;
	private MyKidListAdapter kidAdapter;
	private RelativeLayout backLayout;
	@Override
	public int rootViewRes() {
		return R.layout.activity_kid_choose_for_note;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("activity choose_kid_for_note");
		kidListView = (ListView) findView(R.id.kid_choose_listview);
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		backLayout.setOnClickListener(this);
		kidAdapter = new MyKidListAdapter(getContext());
		kidListView.setAdapter(kidAdapter);

		kidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast assumes the adapter's getItem returns KidItem objects.
				KidItem item = (KidItem) kidAdapter.getItem(position);
				String childName = item.getName();
				// The space id is what the caller forwards, so the row's spaceId field is the
				// value the whole picker chain ends with.
				String spaceId = item.getSpaceId();
				Intent intent = new Intent();
				intent.putExtra("childName", childName);
				intent.putExtra("spaceId", spaceId);
				//返回选定的孩子到记事页面，并结束本页面
				setResult(RESULT_OK, intent);
			    finish();
			}
		});
		laodData();
	}

	private void laodData() {

		showProgressDialog("正在加载孩子数据，请稍候...");
		// The extra is read at request time and passed as is. If it is absent, null goes to the
		// request.
		HttpRequest.getInstance().getKidListForNote(getIntent().getStringExtra("classId"), getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
		KidListResponseBean responseBean = null;
		switch (cmd) {
		case 62:// 根据班级id，得到该班级孩子
			responseBean = JsonUtil.objectFromJson(json,
					KidListResponseBean.class);
			// With code 0 but no children, the toast says the class has no children with an opened
			// space, and the list keeps any earlier rows.
			if (responseBean != null && responseBean.getResultCode() == 0) {
				if (responseBean.getList() != null
						&& responseBean.getList().size() > 0) {
					LogYiHao.i("长度 " + responseBean.getList().size());
					kidAdapter.setBeans(responseBean.getList());
					kidAdapter.notifyDataSetChanged();
				} else {
					showToast( "该班级没有开通空间的孩子");
				}
				// 是否加载完毕的标志
				kidListView.setTag(true);
			} else {
				// These checks are independent of each other and of the final toast. For example,
				// code -1 shows the server-error toast and then the generic one, and -200 shows
				// the network toast and then the generic one.
				if (responseBean != null && responseBean.getResultCode() == -1) {
					showToast( "服务器异常，请重试！");
				}

				if (responseBean != null && responseBean.getResultCode() == -200) {
					showToast( "网络连接错误！请重试！");
				}
				showToast( "数据获取失败，请重试");
			}
			break;
		}
	}
}
