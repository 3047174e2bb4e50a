/*
 * Shows the signed-in teacher's profile page. It requests the profile for App.id through
 * HttpRequest, and onHttpResponse fills in the name and round avatar from the parsed
 * MyTeacherResponseBean. A broadcast receiver is registered in onCreateView and unregistered in
 * onDestroyView. Whenever the profile-change action arrives, it re-sends the same request, so
 * changes made elsewhere refresh this page. The three clickable rows open the detail, production
 * and settings screens; the detail screen receives the name, mobile and logo kept from the last
 * response.
 */
package com.bradaria.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.MainActivity;
import com.bradaria.app.activity.MyDetailActivity;
import com.bradaria.app.activity.ProductionHouseActivity;
import com.bradaria.app.activity.SettingActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.MyTeacherResponseBean;
import com.bradaria.app.ui.BaseFragment;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

public class MyTeacherFragment extends BaseFragment implements View.OnClickListener, MainActivity.ChooseClassListener {
	private View view;
	/**
	 * Read once when the fragment is constructed, so later changes to App.id are not seen by this
	 * instance.
	 */
	private String id = App.id;
	private RelativeLayout logoLayout, shareLayout, settingLayout;

	private RequestQueue queue;
	private TextView teacherNameTv;
	private RoundNetImageView teacherLogoIv;
	private ImageLoader imageLoader;
	private String teacherName, teacherLogo, teacherMobile;
	private TeacherProfileChangeReceiver receiver;
	private ImageView myLogo;

	@Override
	public int rootViewRes() {
		return 0;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.teacher_fragment_my, null);
		receiver = new TeacherProfileChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bradaria.app.TEACHER_PROFILE_CHANGE");
		// Registered on the hosting activity, so onDestroyView must unregister it against that
		// same activity.
		getActivity().registerReceiver(receiver, filter);
		initView();
		// The queue and imageLoader are created before the request is sent, so onHttpResponse can
		// pass imageLoader to setImageUrl.
		queue = Volley.newRequestQueue(getContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		getMyTeacherData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(receiver);
			// Clearing the field makes a repeated onDestroyView skip unregistering, since
			// unregistering a receiver that is no longer registered throws
			// IllegalArgumentException.
			receiver = null;
		}
	}

	private void initView() {
		teacherNameTv = (TextView) view.findViewById(R.id.teacher_my_frag_nameTv);
		teacherLogoIv = (RoundNetImageView) view.findViewById(R.id.teacher_my_frag_logoIv);
		logoLayout = (RelativeLayout) view.findViewById(R.id.teacher_my_frag_logo_layout);
		shareLayout = (RelativeLayout) view.findViewById(R.id.teacher_my_frag_share_layout);
		settingLayout = (RelativeLayout) view.findViewById(R.id.teacher_my_frag_setting_layout);
		logoLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
	}

	private void getMyTeacherData() {
		showProgressDialog("正在加载数据,请稍候...");
		HttpRequest.getInstance().TeacherProfile(id, getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		// Dismissed before the cmd check, so every response closes the loading dialog, whatever
		// its command.
		hideProgressDialog();
		switch (cmd) {
		case 33:
			MyTeacherResponseBean teacher = JsonUtil.objectFromJson(json,
					MyTeacherResponseBean.class);
			int resultCode = teacher.getResultCode();
			// These fields are copied before resultCode is checked, so the detail screen gets
			// whatever the last response held, even one reporting an error.
			teacherName = teacher.getName();
			teacherLogo = teacher.getLogo();
			teacherMobile = teacher.getMobile();
			// A code of 0 updates the views and -1 shows an error toast; any other code changes
			// nothing visible.
			if (resultCode == 0) {
				teacherNameTv.setText(teacherName);
				// A null or empty logo leaves the image view as it was. Otherwise the relative
				// path is appended to the base HTTP URL, so "img/a.png" is loaded from the base
				// URL followed by "img/a.png".
				if (teacher.getLogo() != null && !teacher.getLogo().equals("")) {
					// The same placeholder shows while the image loads and if loading fails.
					teacherLogoIv.setDefaultImageResId(R.drawable.add_kid_white);
					teacherLogoIv.setErrorImageResId(R.drawable.add_kid_white);
					teacherLogoIv.setImageUrl(URL.getHttpUrl() + teacherLogo,
							imageLoader);
				}

			} else if (resultCode == -1) {
				showToast("服务器请求错误！");
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_my_frag_logo_layout:
			moveToMyDetailActivity();
			break;
		case R.id.teacher_my_frag_share_layout:
			moveToProductionHouseActivity();
			break;
		case R.id.teacher_my_frag_setting_layout:
			moveToMySettingActivity();
			break;
		default:
			break;
		}

	}

	@Override
	public void onChooseClass() {
	}

	private void moveToMySettingActivity() {
		Intent intent = new Intent(getContext(), SettingActivity.class);
		startActivity(intent);
	}

	private void moveToProductionHouseActivity() {
		Intent intent = new Intent(getContext(), ProductionHouseActivity.class);
		intent.putExtra("teacherId", id);
		startActivity(intent);
	}

	private void moveToMyDetailActivity() {
		Intent intent = new Intent(getContext(), MyDetailActivity.class);
		// These come from the last profile response and are null if no response has arrived yet.
		intent.putExtra("name", teacherName);
		intent.putExtra("mobile", teacherMobile);
		intent.putExtra("logo", teacherLogo);
		startActivity(intent);
	}

	class TeacherProfileChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refetches without the progress dialog that getMyTeacherData shows; the reply goes
			// through onHttpResponse just like the first load.
			HttpRequest.getInstance().TeacherProfile(id, getHandler());
		}
	}
}
