/*
 * Builds two pull-to-refresh lists inside a ViewPager and keeps the header tabs, the pager and
 * lazy loading in step through switchPage. Tab clicks, page swipes and the opening intent all go
 * through switchPage, which loads a page the first time it is shown. Replies from HttpRequest
 * arrive in onHttpResponse, which fills a list or shows a message detail. The pull flags and
 * readingMessage carry state from a request to its reply.
 */
package com.bradaria.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bradaria.app.App;
import com.bradaria.app.Const;
import com.bradaria.app.R;
import com.bradaria.app.activity.MainActivity;
import com.bradaria.app.activity.NoticeDetailAcitvity;
import com.bradaria.app.adapter.MessageListAdapter;
import com.bradaria.app.adapter.ViewPagerAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.MessageListResponseBean;
import com.bradaria.app.net.response.MessageResponseBean;
import com.bradaria.app.ui.BaseFragment;
import com.bradaria.app.ui.PullToRefreshLayout;
import com.bradaria.app.ui.PullableListView;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息标签：第0页是消息（交易通知），第1页是公告，各是一个可下拉刷新的列表。
 * 点公告打开公告详情；点消息请求消息详情，标为已读并显示内容。
 */
@SuppressLint("InflateParams")
public class MessageFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, MainActivity.ChooseClassListener {

	View titleMessage;
	TextView titleMessageTv;
	View titleNotice;
	TextView titleNoticeTv;
	ViewPager viewPager;
	PullToRefreshLayout messageRefreshView;
	PullableListView messageListView;
	PullToRefreshLayout noticeRefreshView;
	PullableListView noticeListView;
	MessageListAdapter messageListAdapter;
	MessageListAdapter noticeListAdapter;
	/**
	 * Set by a pull-down and cleared when that page's list reply arrives. While set, the next load
	 * starts at offset 0 and showList clears the old rows.
	 */
	boolean messagePullRefresh = false;
	boolean noticePullRefresh = false;
	/**
	 * 正在请求详情的消息，详情返回后标为已读
	 */
	MessageResponseBean readingMessage;
	public View view;

	public MessageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_message, null);
		titleMessage = view.findViewById(R.id.title_message);
		titleMessageTv = (TextView) view.findViewById(R.id.title_message_tv);
		titleNotice = view.findViewById(R.id.title_notice);
		titleNoticeTv = (TextView) view.findViewById(R.id.title_notice_tv);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		initListViews();
		initEvent();
		// 从推送通知进入时messageType指定子页
		switchPage(getActivity().getIntent().getIntExtra("messageType", 0));
		return view;
	}

	private void initListViews() {
		// Inflated without a parent because ViewPagerAdapter attaches each page when it is
		// created.
		messageRefreshView = (PullToRefreshLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.custom_refresh_footview_listview, null);
		messageRefreshView.setOnRefreshListener(new ListRefreshListener(0));
		messageListView = (PullableListView) messageRefreshView.findViewById(R.id.refreshListView);
		messageListView.setOnItemClickListener(this);
		messageListAdapter = new MessageListAdapter(getContext());
		messageListView.setAdapter(messageListAdapter);

		noticeRefreshView = (PullToRefreshLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.custom_refresh_footview_listview, null);
		noticeRefreshView.setOnRefreshListener(new ListRefreshListener(1));
		noticeListView = (PullableListView) noticeRefreshView.findViewById(R.id.refreshListView);
		noticeListView.setOnItemClickListener(this);
		noticeListAdapter = new MessageListAdapter(getContext());
		noticeListView.setAdapter(noticeListAdapter);

		List<PullToRefreshLayout> views = new ArrayList<PullToRefreshLayout>();
		views.add(messageRefreshView);
		views.add(noticeRefreshView);
		// This order makes page 0 the messages and page 1 the notices, matching switchPage and
		// ListRefreshListener.
		viewPager.setAdapter(new ViewPagerAdapter<PullToRefreshLayout>(views));
	}

	private void initEvent() {
		titleMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchPage(0);
			}
		});
		titleNotice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchPage(1);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switchPage(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 切换到第index页（0消息，1公告），该页第一次显示时加载
	 */
	public void switchPage(int index) {
		// Clamps any input to 0 or 1; for example, 5 becomes 0.
		index = index == 1 ? 1 : 0;
		// At creation the pager is already on page 0, so switchPage(0) skips this branch and
		// styles and loads directly.
		if (viewPager.getCurrentItem() != index) {
			// onPageSelected再以新页调用switchPage
			viewPager.setCurrentItem(index);
			return;
		}
		if (index == 0) {
			titleNotice.setBackgroundResource(R.drawable.faxian_titlebar_right);
			titleNoticeTv.setTextColor(getResources().getColor(R.color.white));
			titleMessage.setBackgroundResource(R.drawable.faxian_titlebar_left_selected);
			titleMessageTv.setTextColor(getResources().getColor(R.color.titlebar));
			// The tag stays null until a reply succeeds, so a failed first load is retried the
			// next time this page is shown.
			if (messageListView.getTag() == null) {
				loadListData(0);
			}
		} else {
			titleMessage.setBackgroundResource(R.drawable.faxian_titlebar_left);
			titleMessageTv.setTextColor(getResources().getColor(R.color.white));
			titleNotice.setBackgroundResource(R.drawable.faxian_titlebar_right_selected);
			titleNoticeTv.setTextColor(getResources().getColor(R.color.titlebar));
			if (noticeListView.getTag() == null) {
				loadListData(1);
			}
		}
	}

	/**
	 * 每页20条，从列表已有的条数开始取；下拉刷新时从0开始
	 */
	private void loadListData(int page) {
		if (page == 0) {
			// For example, with 40 rows shown a load-more asks for offset 40, while a pull asks
			// for offset 0.
			int index = messagePullRefresh ? 0 : messageListAdapter.getCount();
			HttpRequest.getInstance().messageList(App.id, index, Const.PAGE_SIZE_NORMAL, getHandler());
		} else {
			int index = noticePullRefresh ? 0 : noticeListAdapter.getCount();
			HttpRequest.getInstance().noticeList(App.id, index, Const.PAGE_SIZE_NORMAL, getHandler());
		}
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		// Every reply closes the progress dialog, which here only the message-detail click opens.
		hideProgressDialog();
		switch (cmd) {
		case 18:
			showList(json, messageListView, messageListAdapter, messagePullRefresh);
			messagePullRefresh = false;
			// Both finishers are called because the same reply answers either a pull or a
			// load-more. Both report SUCCEED whatever showList found.
			messageRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
			messageRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			break;
		case 19:
			showList(json, noticeListView, noticeListAdapter, noticePullRefresh);
			noticePullRefresh = false;
			noticeRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
			noticeRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			break;
		case 72:
			// The clicked row is marked read only when resultCode is 0. readingMessage is cleared
			// on every outcome, so a later reply cannot mark a stale row.
			MessageResponseBean detail = JsonUtil.objectFromJson(json, MessageResponseBean.class);
			if (detail != null) {
				if (detail.getResultCode() == 0) {
					if (readingMessage != null) {
						readingMessage.setStatusId("1");
						messageListAdapter.notifyDataSetChanged();
					}
					// Html.fromHtml removes the markup so the dialog shows plain text; a null body
					// becomes empty.
					String content = detail.getContent() == null ? "" : Html.fromHtml(detail.getContent()).toString();
					showAlertDialog(detail.getTitle(), content, "确定", null);
				} else {
					showToast("服务器异常");
				}
			} else {
				showToast("加载数据异常");
			}
			readingMessage = null;
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新时先清空旧数据再追加本次返回的条目
	 */
	private void showList(String json, PullableListView listView, MessageListAdapter adapter, boolean pullRefresh) {
		MessageListResponseBean bean = JsonUtil.objectFromJson(json, MessageListResponseBean.class);
		if (bean != null && bean.getResultCode() == 0) {
			if (pullRefresh) {
				adapter.getBeans().clear();
			}
			// An empty or missing list leaves the adapter's beans untouched and only shows the
			// no-more toast, but the tag below is still set.
			if (bean.getList() != null && bean.getList().size() > 0) {
				adapter.setBeans(bean.getList());
			} else {
				showToast("没有更多消息了");
			}
			adapter.notifyDataSetChanged();
			// 标记该页已加载
			listView.setTag(true);
		} else {
			showToast("数据获取失败，请重试");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == noticeListView) {
			// Notices are marked read locally at once, without any reply, before the detail screen
			// opens with the notice id.
			MessageResponseBean notice = noticeListAdapter.getBeans().get(position);
			notice.setStatusId("1");
			noticeListAdapter.notifyDataSetChanged();
			Intent intent = new Intent(getContext(), NoticeDetailAcitvity.class);
			intent.putExtra("id", notice.getId());
			startActivity(intent);
		} else {
			// Kept until the detail reply arrives, so a second click before then replaces it.
			readingMessage = messageListAdapter.getBeans().get(position);
			showProgressDialog("正在加载数据，请稍候...");
			HttpRequest.getInstance().messageDetail(readingMessage.getId(), getHandler());
		}
	}

	/**
	 * The page number picks the list and the pull flag: 0 for messages, 1 for notices.
	 */
	class ListRefreshListener implements PullToRefreshLayout.OnRefreshListener {
		private final int page;

		ListRefreshListener(int page) {
			this.page = page;
		}

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			if (page == 0) {
				messagePullRefresh = true;
			} else {
				noticePullRefresh = true;
			}
			loadListData(page);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			loadListData(page);
		}
	}

	@Override
	public int rootViewRes() {
		//不使用该方法
		return 0;
	}

	@Override
	public TitleBar initTitlebar() {
		//不使用该方法
		return null;
	}

	@Override
	public void onChooseClass() {
	}
}
