/*
 * Fills a grid with kid avatars as square cells, nine of which fit across the display width. The
 * last entry is always drawn as a "more" button instead of its own avatar, so a list of n entries
 * shows n−1 kids plus that button. Cells are recycled through the grid, and the logo view is found
 * with the ViewHolder.get helper. Avatars load through a Volley ImageLoader whose queue is shared
 * by all instances.
 */
package com.bradaria.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.Kid;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailKidZoneAdapter extends BaseAdapter {
    private Context context;
    Activity activity;
	/**
	 * Starts empty. setBeans replaces the list, and it must not be given null, because getCount
	 * reads beans.size().
	 */
	private List<Kid> beans = new ArrayList<Kid>();
   
    private static RequestQueue queue;
	private ImageLoader imageLoader;
   
    int sum;
    
    public TeacherDetailKidZoneAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        if (queue == null)
            queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    public List<Kid> getBeans() {
		return beans;
	}

	public void setBeans(List<Kid> beans) {
		this.beans = beans;
	}

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_teacher_detail_kid_logo, viewGroup, false);
        }

        RoundNetImageView logo = ViewHolder.get(view, R.id.kid_logo);
       
        // nine square cells per row
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Integer division of the display width in pixels less 20. For example, a width of 1080
        // gives 1060/9 = 117 px per side.
        int itemWidth = (width - 20) / 9;
        
        AbsListView.LayoutParams param = new AbsListView.LayoutParams( itemWidth, itemWidth);
        view.setLayoutParams(param);
        
        // Read before the "more" check, so even the last entry must exist in the list.
        Kid kid = beans.get(i);
        
        // the last cell is the "more" button
        if(i == beans.size()-1){
        	// The more drawable is set as the default and the URL as null, so the button shows and
        	// any avatar left by a recycled cell is cleared.
        	logo.setDefaultImageResId(R.drawable.teacher_detail_children_zone_more_button);
        	logo.setImageUrl(null, imageLoader);
        }
        else if(kid.getLogo() == null || kid.getLogo().equals("")){
        	// A null or empty logo sets a null URL, which clears the cell.
        	logo.setImageUrl(null, imageLoader);
        }
        else
        {
			// An empty or null logo only clears the cell; a non-empty logo sets placeholders and
			// starts a load.
			logo.setDefaultImageResId(R.drawable.add_kid_white);
			logo.setErrorImageResId(R.drawable.add_kid_white);
			logo.setImageUrl(URL.getHttpUrl()+kid.getLogo(), imageLoader);
	        
        }
        return view;
    }
}
