/*
 * Fills a four-column grid of a teacher's works. Images and video thumbnails are loaded through
 * Volley, with HttpRequest.getHttpUrl() as the prefix, and audio entries get a placeholder.
 * setBeans appends each page to an internal list that is never null, and getView sizes each
 * recycled cell as a square from the display width before binding it by the entry's type.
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
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.R;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.ProductionHouseItem;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailProductionHouseAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
	/**
	 * Created here and only ever appended to; getBeans returns this live list, so changes made
	 * through it show up after notifyDataSetChanged.
	 */
	private List<ProductionHouseItem> beans = new ArrayList<ProductionHouseItem>();
   
    /**
     * Static, so every instance shares the queue made by the first constructor call; each instance
     * has its own BitmapCache.
     */
    private static RequestQueue queue;
	private ImageLoader imageLoader;
   
   
    public TeacherDetailProductionHouseAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        if (queue == null)
            queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    public List<ProductionHouseItem> getBeans() {
		return beans;
	}

	/**
	 * A null page is ignored, and others are appended. For example, pages of 8 and 8 give 16
	 * cells.
	 */
	public void setBeans(List<ProductionHouseItem> beanList) {
		if(beanList != null){
			this.beans.addAll(beanList);
		}
		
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
            view = LayoutInflater.from(context).inflate(R.layout.photo_wall_one, viewGroup, false);
        }

        NetworkImageView production = ViewHolder.get(view, R.id.photo_wall);
       
        // four square cells per row
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Integer division of the display width in pixels less 14. For example, a width of 1080
        // gives 1066/4 = 266 px per side.
        int itemWidth = (width - 10 - 4) / 4;
        
        AbsListView.LayoutParams param = new AbsListView.LayoutParams( itemWidth, itemWidth);
        view.setLayoutParams(param);
        
        ProductionHouseItem houseItem = beans.get(i);
        
        // Type 2 is an image and 3 a video thumbnail. Type 4 only gets a placeholder, and the URL
        // of a recycled cell is cleared. Other types set nothing on the cell.
        switch(houseItem.getType())
        {
        	case 2:
        		// The same drawable serves as the placeholder while loading and as the image when
        		// the load fails.
        		production.setDefaultImageResId(R.drawable.default_production_house);
        		production.setErrorImageResId(R.drawable.default_production_house);
        		
        		production.setImageUrl(HttpRequest.getHttpUrl()+houseItem.getContent(), imageLoader);
        		break;
        	case 3:
        		// the video's thumbnail sits next to it with a .png extension
        		String videoUrl = houseItem.getContent();
        		// The extension is swapped before the server prefix is added. For example,
        		// "/w/clip.mp4" becomes "/w/clip.png".
        		String imageUrlString = videoUrl.substring(0, videoUrl.lastIndexOf("."))+".png";
        		production.setDefaultImageResId(R.drawable.default_production_house_video_image);
        		production.setErrorImageResId(R.drawable.default_production_house_video_image);
        		production.setImageUrl(HttpRequest.getHttpUrl()+imageUrlString, imageLoader);
        		break;
        	case 4:
        		// No error image is set here; the null URL drops any earlier request so the music
        		// placeholder shows.
        		production.setDefaultImageResId(R.drawable.default_production_house_music_image);
        		production.setImageUrl(null, imageLoader);
        		break;
        }
        
        
        return view;
    }
}
