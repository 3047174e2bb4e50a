/*
 * Lists reviews, each with the reviewer's avatar and name, a time, an optional star rating and the
 * text, and reuses recycled rows. setData adds a batch after the current items, and insertData
 * puts a batch in front. Both work on the one data list that getView reads by position.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.ReviewResponseBean;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *	家长：查看点评列表
 */
public class ReviewListAdapter extends BaseAdapter{
	private Context context;
	private List<ReviewResponseBean> data = new ArrayList<ReviewResponseBean>();;
	
	private static RequestQueue queue;
	private ImageLoader imageLoader;;
	
	public ReviewListAdapter(Context context) {
		super();
		this.context = context;
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	public List<ReviewResponseBean> getData() {
		return data;
	}

	public void setData(List<ReviewResponseBean> data) {
		// data starts as an empty list, so this normally appends; the assignment runs only if the
		// field is null.
		if (this.data==null)
			this.data = data;
		else
			this.data.addAll(data);
	}
	
	/**
	 * Prepends: the incoming list gets the current items added after its own and becomes the
	 * backing list. Example: current [A, B] and insertData([C]) gives [C, A, B]. The caller's list
	 * is changed and kept, so it must support addAll.
	 */
	public void insertData(List<ReviewResponseBean> data) {
		if (this.data==null)
			this.data = data;
		else
		{
			data.addAll(this.data);
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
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
		if (convertView==null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_review, parent,false);
		RoundNetImageView imageView = (RoundNetImageView)ViewHolder.get(convertView, R.id.reviewer_head_Img);
		TextView name = (TextView)ViewHolder.get(convertView, R.id.reviewer_name_Text);
		RatingBar score = (RatingBar)ViewHolder.get(convertView, R.id.reviewer_score_Rating);
		TextView time = (TextView)ViewHolder.get(convertView, R.id.review_date_Text);
		TextView content = (TextView)ViewHolder.get(convertView, R.id.review_content_Text);
		
		// Reads through getItem, which indexes data by position like the other accessors.
		ReviewResponseBean responseBean = (ReviewResponseBean) getItem(position);
		try {
			name.setText(responseBean.getFrom());
			
			if (responseBean.getLogo()!=null && !responseBean.getLogo().equals("")){
				imageView.setDefaultImageResId(R.drawable.add_kid_white);
				imageView.setErrorImageResId(R.drawable.add_kid_white);
			imageView.setImageUrl(URL.getHttpUrl()+responseBean.getLogo(), imageLoader);
			}else{
				imageView.setImageUrl(null, imageLoader);
			}
			time.setText(responseBean.getTime());
			
			// The score is an object and may be null; a missing score hides the bar with GONE
			// instead of showing zero stars.
			if (responseBean.getScore() != null) {
				score.setRating(responseBean.getScore().floatValue());
				score.setVisibility(View.VISIBLE);
			} else
				score.setVisibility(View.GONE);
			
			content.setText(responseBean.getContent());
			
		} catch (Exception e) {
			// Any exception while binding is printed, and the row is returned as far as it was
			// bound.
			e.printStackTrace();
		}
		
		return convertView;
	}

}
