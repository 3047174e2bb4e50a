/*
 * Binds a list of comment items to rows showing the commenter's round avatar, the name followed by
 * a full-width colon, and the comment text. SpaceLogListAdapter makes one of these for each
 * timeline row it binds and hands it that entry's comment list, and the rows reuse their views
 * through a cached ViewHolder.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.SpaceCommentItem;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;

import java.util.List;

public class SpaceTimelineCommentListAdapter extends BaseCustomAdapter{
	
	private Context context;
	private List<SpaceCommentItem> data;
	/**
	 * Static and separate from SpaceLogListAdapter's queue; the first instance of this class
	 * creates it.
	 */
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	
	/**
	 * Replaces the list instead of appending to it; a null list makes getCount return 0.
	 */
	public void setData(List<SpaceCommentItem> data) {
		this.data = data;
	}

	public List<SpaceCommentItem> getData() {
		return data;
	}
	
	/**
	 * Shares one request queue among its instances, built once on the application context, and
	 * builds its own cache, separate from the enclosing log adapter's.
	 */
	public SpaceTimelineCommentListAdapter(Context context) {
		super(context);
		this.context = context;

		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflateView(R.layout.space_timeline_comment_item);
			holder = new ViewHolder();
			
			holder.logo = (RoundNetImageView) findViewById(R.id.logo, convertView);
			holder.name = (TextView) findViewById(R.id.name, convertView);
			holder.content = (TextView) findViewById(R.id.content, convertView);

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The name and the text are set on every bind, so a recycled row never shows an earlier
		// comment.
		SpaceCommentItem item = data.get(position);
		holder.name.setText(item.getName()+"："); 
		holder.content.setText(item.getContent());

		// The placeholders are set on every bind, before the URL is chosen, so rows with and
		// without a logo both carry them.
		holder.logo.setDefaultImageResId(R.drawable.add_kid_white);
		holder.logo.setErrorImageResId(R.drawable.add_kid_white);
		if(item.getLogo() != null && !("".equals(item.getLogo()))){
			holder.logo.setImageUrl(URL.getHttpUrl()+item.getLogo(), imageLoader);
		}else{
			holder.logo.setImageUrl(null, imageLoader);
		}
		return convertView;
	}
	
	class ViewHolder{
		RoundNetImageView logo;
		TextView name;
		TextView content;
	}
}
