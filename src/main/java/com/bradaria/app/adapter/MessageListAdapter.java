/*
 * Shows messages as rows with a title, a time, HTML content, a status marker and an optional round
 * logo, reusing recycled rows. setBeans appends each batch to the existing list, so successive
 * batches accumulate. getView rebinds every child of a reused row, so nothing from the previous
 * message stays visible.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.MessageResponseBean;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter{

	private List<MessageResponseBean> beans= new ArrayList<MessageResponseBean>();
	private Context context;
	/**
	 * One queue per class, created from the application context on the first constructor call and
	 * shared by all instances.
	 */
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	
	public MessageListAdapter(Context context) {
		super();
		this.context = context;
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	public List<MessageResponseBean> getBeans() {
		return beans;
	}

	public void setBeans(List<MessageResponseBean> beans) {
		
		// Appends to the current list; beans starts as an empty list, so the assignment branch
		// runs only if the field has become null. Example: batches of 10 and then 5 messages leave
		// 15 rows.
		if (this.beans!=null)
			this.beans.addAll(beans);
		else
			this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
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
		if (convertView==null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_message_item, parent,false);
		 RoundNetImageView logo = (RoundNetImageView)ViewHolder.get(convertView, R.id.messge_logo);
		 TextView title = (TextView)ViewHolder.get(convertView, R.id.message_title);
		 TextView date = (TextView)ViewHolder.get(convertView, R.id.message_date);
		 TextView content = (TextView)ViewHolder.get(convertView, R.id.message_content);
		 FrameLayout point = (FrameLayout)ViewHolder.get(convertView, R.id.message_point);
		
		MessageResponseBean bean = beans.get(position);
		title.setText(bean.getTitle());
		date.setText(bean.getTime());
		// A null body becomes an empty string instead of reaching Html.fromHtml; otherwise the
		// markup is rendered as styled text.
		content.setText(bean.getContent() == null ? "" : Html.fromHtml(bean.getContent()));
		// The marker shows only when statusId is exactly "0"; null or any other value hides it
		// with GONE, so it takes no space. "0".equals is null-safe.
		if ("0".equals(bean.getStatusId()))
			point.setVisibility(FrameLayout.VISIBLE);
		else
			point.setVisibility(FrameLayout.GONE);
		// Placeholders and the URL are set only when a logo path exists, else a recycled row's
		// image is cleared. The path is appended to the server base URL.
		if (bean.getLogo()!=null && !bean.getLogo().equals("")){
			logo.setDefaultImageResId(R.drawable.add_kid_white);
			logo.setErrorImageResId(R.drawable.add_kid_white);
			logo.setImageUrl(URL.getHttpUrl()+bean.getLogo(), imageLoader);
		}else{
			logo.setImageUrl(null, imageLoader);
		}
		
		return convertView;
	}

}
