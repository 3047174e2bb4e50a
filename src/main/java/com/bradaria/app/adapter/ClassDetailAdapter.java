/*
 * Renders course rows, each with the course name and a Monday-to-Sunday strip in which the days
 * listed in the course's days string are highlighted. Rows flagged by getIsShowName also show a
 * category header with sign-up and audition buttons. A single listener built on each bind handles
 * clicks. When App.id is null it calls LoginUtil.moveToLoginActivity and finishes all activities
 * on ActivityStack. A tap on the name opens ClassDetailActivity. When App.typeId is "10801", the
 * buttons send courseAudition or courseSignUp requests with the Handler passed to the constructor.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.ClassDetailActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.ClassCatesItem;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassDetailAdapter extends BaseAdapter {

	private List<ClassCatesItem> beans = new ArrayList<ClassCatesItem>();
	private Context context;
	private Handler handler;

	public ClassDetailAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public List<ClassCatesItem> getBeans() {
		return beans;
	}

	public void setBeans(List<ClassCatesItem> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// setBeans accepts null, so the count falls back to zero.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cache is made on every bind and is never stored as the row's tag. So all views
		// are looked up again each time, and the click listener below refers to this bind's views.
		final ItemViewCache cache = new ItemViewCache();
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.class_cate_item, null);
		}
		final ClassCatesItem course = beans.get(position);

		cache.name = (TextView) convertView.findViewById(R.id.name);
		cache.monday = (TextView) convertView.findViewById(R.id.monday);
		cache.tuesday = (TextView) convertView.findViewById(R.id.tuesday);
		cache.wednesday = (TextView) convertView.findViewById(R.id.wednesday);
		cache.thursday = (TextView) convertView.findViewById(R.id.thursday);
		cache.friday = (TextView) convertView.findViewById(R.id.friday);
		cache.saturday = (TextView) convertView.findViewById(R.id.saturday);
		cache.sunday = (TextView) convertView.findViewById(R.id.sunday);

		// The login check runs before any other branch, so with no App.id every tap, on the name
		// or on either button, leads to the login screen.
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (App.id == null) {
					LoginUtil.moveToLoginActivity(context);
					ActivityStack.getInstance().finishAllAcitviy();
				} else {
					// A tap on the name opens the detail screen and then falls through to the
					// checks below. Since the name view is neither button, no request follows.
					if (v == cache.name) {
						Intent intent = new Intent(context,
								ClassDetailActivity.class);
						intent.putExtra("courseId", course.getId());
						context.startActivity(intent);
					}

					String courseId = course.getId(); // 课程ID
					String schoolId = course.getSchoolId(); // 学校ID

					// Only when typeId equals "10801" do the buttons send requests. For any other
					// value, or null, a button tap does nothing once the login check has passed.
					if (App.typeId != null && App.typeId.equals("10801")) {
						// 点击试听
						if (v == cache.listenBtn) {
							HttpRequest.getInstance().courseAudition(courseId,
									schoolId, App.id, handler);
						}

						// 点击报名，注册
						if (v == cache.buttonSign) {
							HttpRequest.getInstance().courseSignUp(courseId,
									schoolId, App.id, handler);
						}
					}

				}
			}
		};

		// The header views and button listeners are only set for rows that show the category name.
		// Other rows hide the header, and for them listenBtn and buttonSign stay null.
		if (course.getIsShowName()) {

			cache.header = convertView.findViewById(R.id.layout_name);
			cache.header.setVisibility(View.VISIBLE);
			cache.cates_name = (TextView) convertView
					.findViewById(R.id.cates_name);
			cache.cates_name.setText(course.getCategory());
			cache.buttonSign = (Button) convertView
					.findViewById(R.id.buttonSign);
			cache.listenBtn = (Button) convertView.findViewById(R.id.listenBtn);

			cache.buttonSign.setOnClickListener(click);
			cache.listenBtn.setOnClickListener(click);
		} else {
			// A recycled row that showed a header before gets it hidden here. Its old button
			// listeners stay attached, but views inside a GONE header cannot be tapped.
			convertView.findViewById(R.id.layout_name).setVisibility(View.GONE);
		}

		cache.name.setText(course.getName());
		cache.name.setOnClickListener(click);

		String days = course.getDays();
		// A recycled row first loses the days of the course it showed before.
		for (TextView day : new TextView[] {cache.monday, cache.tuesday, cache.wednesday, cache.thursday, cache.friday, cache.saturday, cache.sunday}) {
			day.setBackgroundResource(R.color.all_bg);
			day.setTextColor(cache.name.getTextColors());
		}
		// Each day is matched as a substring of days, so "1,3,5" highlights Monday, Wednesday and
		// Friday with the day1 drawable and white text.
		if (days.contains("1")) {
			cache.monday.setBackgroundResource(R.drawable.day1);
			cache.monday.setTextColor(Color.WHITE);
		}
		if (days.contains("2")) {
			cache.tuesday.setBackgroundResource(R.drawable.day1);
			cache.tuesday.setTextColor(Color.WHITE);
		}
		if (days.contains("3")) {
			cache.wednesday.setBackgroundResource(R.drawable.day1);
			cache.wednesday.setTextColor(Color.WHITE);
		}
		if (days.contains("4")) {
			cache.thursday.setBackgroundResource(R.drawable.day1);
			cache.thursday.setTextColor(Color.WHITE);
		}
		if (days.contains("5")) {
			cache.friday.setBackgroundResource(R.drawable.day1);
			cache.friday.setTextColor(Color.WHITE);
		}
		if (days.contains("6")) {
			cache.saturday.setBackgroundResource(R.drawable.day1);
			cache.saturday.setTextColor(Color.WHITE);
		}
		if (days.contains("7")) {
			cache.sunday.setBackgroundResource(R.drawable.day1);
			cache.sunday.setTextColor(Color.WHITE);
		}

		return convertView;
	}

	public static class ItemViewCache {
		View header;
		public TextView monday;
		public TextView cates_name;
		public TextView tuesday;
		public TextView wednesday;
		public TextView thursday;
		public TextView friday;
		public TextView saturday;
		public TextView sunday;
		public TextView name;
		public Button buttonSign;
		public Button listenBtn;
	}

}
