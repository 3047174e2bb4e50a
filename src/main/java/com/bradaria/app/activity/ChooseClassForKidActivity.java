/*
 * Shows the classes fetched for the user id held in App.id and turns a tap on one into one or two
 * class-assignment requests, depending on which extras the starting intent carried. onCreate wires
 * the views, reads the "id", "kidId" and "spaceId" extras and calls loadData. Every request passes
 * getHandler(), so its reply comes back through onHttpResponse, which switches on the reply's cmd.
 * One branch fills the adapter with the class list. The two assignment branches open MainActivity
 * with extra flag "1" when the JSON resultCode is 0.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.ChooseClassForKidAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.ChooseClassForKidItem;
import com.bradaria.app.net.response.ChooseClassForKidResponseBean;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseClassForKidActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout;
	private ListView classListView;
	private ChooseClassForKidAdapter adapter;
	private ChooseClassForKidItem item = null;
	private String classId;
	/**
	 * Filled from the intent extra "id". It gates the ChooseClass request on item tap, so without
	 * this extra only the second request can be sent.
	 */
	private String note_id;
	private String kidId;
	private String spaceId;
	@Override
	public int rootViewRes() {
		return R.layout.chooseclassforkid;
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
		// 初始化Adapter
		backLayout = (RelativeLayout) findView(R.id.back_layout);
		backLayout.setOnClickListener(this);
		classListView = (ListView)findViewById(R.id.kidListView);
		adapter = new ChooseClassForKidAdapter(getContext());
		classListView.setAdapter(adapter);
		note_id = this.getIntent().getStringExtra("id");
		kidId = this.getIntent().getStringExtra("kidId");//得到kidId
		spaceId = this.getIntent().getStringExtra("spaceId");//得到spaceId

		// 添加每一项条目的点击事件
		classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// The row is read from the adapter's current data, so a tap maps onto whatever
				// list the last successful load set.
				item = adapter.getData().get(position);
				classId = item.getId();
				// Both blocks below can run on a single tap when the intent carried a note id as
				// well as space and kid ids. Each one's reply then arrives separately in
				// onHttpResponse.
				if (classId != null && note_id != null) {
					HttpRequest.getInstance().ChooseClass(note_id, classId,
							getHandler());
				}
				if (classId != null && !classId.equalsIgnoreCase("") && spaceId != null && kidId != null) {
					HttpRequest.getInstance().chooseClassRe(spaceId,kidId,classId,
							getHandler());
				}
			}
		});
		loadData();
	}
	/**
	 * 初始化数据
	 */
	private void loadData() {
		if (classListView != null) {
			// The dialog shown here is hidden at the top of onHttpResponse, which runs for every
			// reply cmd, not only this list's.
			showProgressDialog("正在加载信息，请稍候...");
			HttpRequest.getInstance().getClassForKid(App.id, getHandler());
		}

	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		hideProgressDialog();
		ChooseClassForKidResponseBean responseBean = null;
			switch (cmd) {
				case 35:
						// 请求分班名单
					responseBean = JsonUtil.objectFromJson(json, ChooseClassForKidResponseBean.class);
					// A null bean (unparsable JSON) or a non-zero code falls to the else branch.
					// An empty or missing list with code 0 only shows "无数据" and keeps any rows
					// already in the adapter.
					if (responseBean != null && responseBean.getResultCode() == 0) {
						if (responseBean.getList() != null
								&& responseBean.getList().size() > 0) {

							adapter.setData(responseBean.getList());
							adapter.notifyDataSetChanged();
						} else {
							showToast( "无数据");
						}
						// 是否加载完毕的标志
						classListView.setTag(true);
					} else {
						// Code -1 shows two toasts in a row, first the server-error one and then
						// the generic failure. Any other failure, including a null bean, shows
						// only the generic one.
						if (responseBean != null && responseBean.getResultCode() == -1) {
							showToast( "服务器异常，请重试！");
						}
						showToast( "数据获取失败，请重试");
					}
					break;
				case 37:// 请求分班
					try {
						// Unreadable JSON or a missing "resultCode" throws JSONException. That is
						// only printed, so the user sees no toast and stays on this screen.
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject.getInt("resultCode") == 0) {
						Intent intent = new Intent(getContext(),
								MainActivity.class);
						// Adds the string extra flag=1 to the MainActivity intent. The
						// re-assignment branch below adds the same extra.
						intent.putExtra("flag", "1");
						showToast("请求分班成功");
						startActivity(intent);
						} else {
							showToast( "请求分班失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 67:// 请求重新分班
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject.getInt("resultCode") == 0) {
						Intent intent = new Intent(getContext(),
								MainActivity.class);
						intent.putExtra("flag", "1");
							startActivity(intent);
						showToast( "重新分班成功");
					} else {
							showToast( "重新分班失败");
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}

	}

}
