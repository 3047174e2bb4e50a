/*
 * Lists ChooseClassForKidItem entries as rows with a name and a time, appending each list handed
 * to setData to the one it already holds. getView inflates choose_class_for_kid_item for a fresh
 * row and caches its two text views in an ItemViewCache tag.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.net.response.ChooseClassForKidItem;

import java.util.List;

public class ChooseClassForKidAdapter extends BaseCustomAdapter {

	Context context;

	public ChooseClassForKidAdapter(Context context) {
		super(context);
		this.context = context;
	}

	private List<ChooseClassForKidItem> data;

	public void setData(List<ChooseClassForKidItem> data) {
		// The first call stores the caller's list, and later calls addAll onto it, so rows
		// accumulate instead of being replaced.
		if (this.data == null) {
			this.data = data;
		} else {
			this.data.addAll(data);
		}
	}

	public List<ChooseClassForKidItem> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache cache;
		// A row is inflated only when there is nothing to recycle and a parent exists. Otherwise
		// the cache is read from the recycled row's tag.
		if (convertView == null && parent != null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choose_class_for_kid_item, null);
			cache = new ItemViewCache();
			cache.name = (TextView) convertView.findViewById(R.id.name);
			cache.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(cache);
		} else {
			cache = (ItemViewCache) convertView.getTag();
		}
		ChooseClassForKidItem item = data.get(position);
		try {
			cache.name.setText(item.getName());
			cache.time.setText(item.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ItemViewCache {
		public TextView time;
		public TextView name;
	}

}
