/*
 * Shows the parent's profile header and kid list. Both are loaded by two requests when the view is
 * made, and each is loaded again when its matching broadcast arrives. Replies reach onHttpResponse
 * keyed by cmd: 23 is read as the profile and 22 as the kid list, and each case updates only its
 * own part of the screen. Receivers are registered in onCreateView and removed in onDestroyView,
 * so each view lifetime holds one pair. A tapped row opens the child screen with null-free extras,
 * and the three layouts open the profile, add-child and setting screens.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.AddChildrenAcitvity;
import com.bradaria.app.activity.ChildDetailAcitvity;
import com.bradaria.app.activity.MainActivity;
import com.bradaria.app.activity.MyDetailActivity;
import com.bradaria.app.activity.SettingActivity;
import com.bradaria.app.adapter.MyKidListAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.KidItem;
import com.bradaria.app.net.response.KidListResponseBean;
import com.bradaria.app.net.response.MyTeacherResponseBean;
import com.bradaria.app.ui.BaseFragment;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

/**
 * 家长的"我的"标签：头像和昵称、我的孩子列表、添加孩子和设置。
 * 个人信息或孩子信息修改后收到广播重新加载。
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, MainActivity.ChooseClassListener {
	private View view;
	private RelativeLayout logoLayout, addChildLayout, settingLayout;
	private RoundNetImageView parentLogoIv;
	private TextView parentNameTv;
	private ListView childListView;
	private MyKidListAdapter kidAdapter;

	private RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * These are filled only by a profile reply with result 0 and stay null until then; the profile
	 * screen receives whatever they hold.
	 */
	private String parentName, parentLogo, parentMobile;
	private ProfileChangeReceiver profileReceiver;
	private ChildInfoChangeReceiver childReceiver;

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
		// Inflating with a null parent means the layout params of the root of fragment_my are not
		// resolved against container.
		view = inflater.inflate(R.layout.fragment_my, null);
		profileReceiver = new ProfileChangeReceiver();
		getActivity().registerReceiver(profileReceiver, new IntentFilter("com.bradaria.app.MY_PROFILE_CHANGE"));
		childReceiver = new ChildInfoChangeReceiver();
		getActivity().registerReceiver(childReceiver, new IntentFilter("com.bradaria.app.CHILD_INFO_CHANGE"));
		// A new Volley queue and bitmap cache are made every time the view is created, and the
		// ImageLoader sends its loads through this queue.
		queue = Volley.newRequestQueue(getContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		initView();
		// The dialog is shown once here, but onHttpResponse hides it for every cmd, so the first
		// of the two replies closes it.
		showProgressDialog("正在加载数据,请稍候...");
		// The two requests go out together and may reply in either order, which is fine because
		// each reply touches only its own views.
		HttpRequest.getInstance().parentDetail(App.id, getHandler());
		HttpRequest.getInstance().parentKidList(App.id, getHandler());
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering needs the activity that registered the receivers. Nulling the fields keeps
		// a second call from unregistering again, which would throw IllegalArgumentException.
		if (getActivity() != null) {
			if (profileReceiver != null) {
				getActivity().unregisterReceiver(profileReceiver);
				profileReceiver = null;
			}
			if (childReceiver != null) {
				getActivity().unregisterReceiver(childReceiver);
				childReceiver = null;
			}
		}
	}

	private void initView() {
		parentNameTv = (TextView) view.findViewById(R.id.parent_my_frag_nameTv);
		parentLogoIv = (RoundNetImageView) view.findViewById(R.id.parent_my_frag_mylogo);
		logoLayout = (RelativeLayout) view.findViewById(R.id.parent_my_frag_logoLayout);
		addChildLayout = (RelativeLayout) view.findViewById(R.id.parent_my_frag_addChildLayout);
		settingLayout = (RelativeLayout) view.findViewById(R.id.parent_my_frag_settingLayout);
		childListView = (ListView) view.findViewById(R.id.parent_my_frag_myChildListView);
		logoLayout.setOnClickListener(this);
		addChildLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		kidAdapter = new MyKidListAdapter(getContext());
		childListView.setAdapter(kidAdapter);
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The list has no header views added here, so position is the adapter index
				// itself.
				moveToChildDetailActivity((KidItem) kidAdapter.getItem(position));
			}
		});
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		// Base handling runs first, then the dialog is hidden for every reply, including the
		// reloads that broadcasts start.
		super.onHttpResponse(cmd, json);
		hideProgressDialog();
		switch (cmd) {
		case 23:
			MyTeacherResponseBean parent = JsonUtil.objectFromJson(json, MyTeacherResponseBean.class);
			// A reply that cannot be parsed leaves the screen unchanged and shows no message.
			if (parent == null) {
				break;
			}
			// Result codes other than 0 and -1 change nothing and show nothing.
			if (parent.getResultCode() == 0) {
				parentName = parent.getName();
				parentLogo = parent.getLogo();
				parentMobile = parent.getMobile();
				parentNameTv.setText(parentName);
				// The default and error images are set before setImageUrl so they apply to this
				// load.
				parentLogoIv.setDefaultImageResId(R.drawable.add_kid_white);
				parentLogoIv.setErrorImageResId(R.drawable.add_kid_white);
				// A relative path is joined to the server base: logo "x.png" gives
				// URL.getHttpUrl() + "x.png". A null or "" logo takes the else branch instead.
				if (parentLogo != null && !parentLogo.equals("")) {
					parentLogoIv.setImageUrl(URL.getHttpUrl() + parentLogo, imageLoader);
				} else {
					// Null is passed rather than the server base alone.
					parentLogoIv.setImageUrl(null, imageLoader);
				}
			} else if (parent.getResultCode() == -1) {
				showToast("服务器请求错误！");
			}
			break;
		case 22:
			KidListResponseBean kids = JsonUtil.objectFromJson(json, KidListResponseBean.class);
			if (kids == null) {
				break;
			}
			if (kids.getResultCode() == 0) {
				// The adapter's rows are replaced by this reply's list, and the notify call makes
				// the ListView redraw them.
				kidAdapter.setBeans(kids.getList());
				kidAdapter.notifyDataSetChanged();
			} else if (kids.getResultCode() == -1) {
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
		case R.id.parent_my_frag_logoLayout:
			moveToMyDetailActivity();
			break;
		case R.id.parent_my_frag_addChildLayout:
			startActivity(new Intent(getContext(), AddChildrenAcitvity.class));
			break;
		case R.id.parent_my_frag_settingLayout:
			startActivity(new Intent(getContext(), SettingActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onChooseClass() {
	}

	private void moveToMyDetailActivity() {
		Intent intent = new Intent(getContext(), MyDetailActivity.class);
		intent.putExtra("name", parentName);
		intent.putExtra("mobile", parentMobile);
		intent.putExtra("logo", parentLogo);
		startActivity(intent);
	}

	/**
	 * 孩子详情页比较新旧值时对每个字段调用equals，所以都不能为null
	 */
	private void moveToChildDetailActivity(KidItem item) {
		Intent intent = new Intent(getContext(), ChildDetailAcitvity.class);
		// Every field goes through notNull, so a kid with no nickname sends "" as nickName.
		intent.putExtra("id", notNull(item.getId()));
		intent.putExtra("name", notNull(item.getName()));
		intent.putExtra("nickName", notNull(item.getNickName()));
		intent.putExtra("birthday", notNull(item.getBirthday()));
		intent.putExtra("relationship", notNull(item.getRelationship()));
		intent.putExtra("sex", notNull(item.getSex()));
		intent.putExtra("logo", notNull(item.getLogo()));
		startActivity(intent);
	}

	/**
	 * Returns the value unchanged, except that null becomes "".
	 */
	private String notNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * As an inner class it can use this fragment's handler. The Intent's contents are ignored, and
	 * only the profile is requested again.
	 */
	class ProfileChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			HttpRequest.getInstance().parentDetail(App.id, getHandler());
		}
	}

	/**
	 * Reloads only the kid list; its reply goes through case 22 and refreshes the adapter.
	 */
	class ChildInfoChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			HttpRequest.getInstance().parentKidList(App.id, getHandler());
		}
	}
}
