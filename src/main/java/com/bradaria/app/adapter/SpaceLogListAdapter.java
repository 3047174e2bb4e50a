/*
 * Binds timeline log entries to list rows: avatar, name, text with faces parsed by FaceUtil, time,
 * and a content area chosen by entry type (1 text, 2 image, 3 video thumbnail with a play overlay,
 * 4 voice icon). Each row also shows the names of users who liked the entry and a nested comment
 * list with its own SpaceTimelineCommentListAdapter. The toolbox button opens a
 * SpaceTimelineToolbar that is given the row position, a handler made for that row and the
 * activity's handler. When a like reply reaches the row handler with resultCode 0, the handler
 * toggles the current user's name in that entry's like list and refreshes the list. Taps on the
 * content image open an image or video screen, and taps on the voice icon stream the audio with a
 * MediaPlayer.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.ImageControlActivity;
import com.bradaria.app.activity.TimePlayerVideoPlayActivity;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.SpaceFavItem;
import com.bradaria.app.net.response.SpaceLogItem;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.ui.SpaceTimelineToolbar;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.FaceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SpaceTimeline list adapter
 * 
 */
public class SpaceLogListAdapter extends BaseCustomAdapter {

	/**
	 * Used to parse faces, to build nested comment adapters and to start the image, video and
	 * audio screens.
	 */
	private Context context;
	/**
	 * Stays null until the first setData call, so getCount reports 0 rows until then.
	 */
	private List<SpaceLogItem> data;
	/**
	 * Static, so every instance of this adapter uses the one queue made by the first constructor
	 * call.
	 */
	private static RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * Only passed on to each SpaceTimelineToolbar, alongside the row's own handler.
	 */
	Handler activityHandler;
	
	/**
	 * The first call keeps the caller's list itself, and later calls append to it, so the caller's
	 * list grows as well. For example, pages of 10 and then 10 give 20 rows.
	 */
	public void setData(List<SpaceLogItem> data) {
		if(this.data == null){
			this.data = data;
		}
		else{
			this.data.addAll(data);
		}
		
	}

	/**
	 * Creates an empty list when none is set yet, so the row handler and the like loop never get
	 * null here.
	 */
	public List<SpaceLogItem> getData() {
		if(data == null){
			data = new ArrayList<SpaceLogItem>();
		}
		return data;
	}
	
	/**
	 * All adapters share one Volley request queue, built once on the application context; each
	 * has its own BitmapCache instance for row images.
	 */
	public SpaceLogListAdapter(Context context, Handler handler) {
		super(context);
		this.context = context;
		activityHandler = handler;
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
		// Returns no item and id 0; rows are read from data by position in getView instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// toggles the current user's like on this entry once the server confirms it
		final Handler handler = new Handler(){
			// msg.obj must be a JSON string; a parse failure is printed and the message is
			// ignored, as are commands other than the like reply.
			public void handleMessage(Message msg) {
				int cmd = msg.what;
				String json = (String) msg.obj;
				JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						switch (cmd) {
						case URL.CMD.spaceTimeLineFav:
							// position is the one captured when this row was bound. The first like
							// whose name equals App.name is removed; if none matches, a new item
							// carrying only that name is added. For example, [A, me] becomes [A],
							// and [A] becomes [A, me].
							if(jsonObject.getInt("resultCode") == 0){
								SpaceFavItem deleteFavItem = null;
								for(int i = 0; i < getData().get(position).getFavList().size(); i++){
									SpaceFavItem favItem = getData().get(position).getFavList().get(i);
									if(favItem.getName().equals(App.name)){
										deleteFavItem = favItem;
										break;
									}
								}
								
								if(deleteFavItem != null){
									getData().get(position).getFavList().remove(deleteFavItem);
								}
								else{
									SpaceFavItem addFavItem = new SpaceFavItem();
									addFavItem.setName(App.name);
									getData().get(position).getFavList().add(addFavItem);
								}
								
								// Rebinds the visible rows so the like line shows the toggled
								// list.
								SpaceLogListAdapter.this.notifyDataSetChanged();
							}
							break;
						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
			};
		};
		
		ViewHolder holder;
		// A new row is inflated once, and its child views are cached in the tag for reuse when the
		// row is recycled.
		if(convertView == null){
			convertView = inflateView(R.layout.space_log_list_item);
			holder = new ViewHolder();
			
			holder.logo = (RoundNetImageView) findViewById(R.id.logo, convertView);
			holder.name = (TextView) findViewById(R.id.name, convertView);
			holder.contentText = (TextView) findViewById(R.id.content_text, convertView);
			holder.createTime = (TextView) findViewById(R.id.create_time, convertView);
			holder.contentImage = (NetworkImageView) findViewById(R.id.content_image, convertView);
			holder.contentVoice = (ImageView) findViewById(R.id.content_voice, convertView);
			holder.contentPlay = (ImageView) findViewById(R.id.video_play,convertView);

			holder.logType = (ImageView) findViewById(R.id.log_type, convertView);
			holder.toolbox = (Button) findViewById(R.id.toolbox, convertView);
            holder.spaceTimelineLikeList = (LinearLayout)findViewById(R.id.space_timeline_like_list, convertView);
            holder.line = findViewById(R.id.seprate_like_and_comment, convertView);
            holder.spaceCommentList = (ListView) findViewById(R.id.space_timeline_comment_list, convertView);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SpaceLogItem item = data.get(position);
		
		// A non-empty logo path gets placeholders and the server URL prefix; otherwise a null URL
		// clears any image left by a recycled row.
		if(item.getLogo() != null && !("".equals(item.getLogo()))){
			holder.logo.setDefaultImageResId(R.drawable.add_kid_white);
			holder.logo.setErrorImageResId(R.drawable.add_kid_white);
			holder.logo.setImageUrl(URL.getHttpUrl()+item.getLogo(), imageLoader);
		}else{
			holder.logo.setImageUrl(null, imageLoader);
		}
		
		holder.name.setText(item.getName());
		holder.contentText.setText(FaceUtil.parseFaceByText(context, item.getDiscription()));
		
		// Recycled rows keep the previous entry's state, so the voice icon and image are hidden
		// and emptied first, and each type branch then shows what it needs.
		holder.contentVoice.setVisibility(View.INVISIBLE);
		holder.contentImage.setVisibility(View.INVISIBLE);
		holder.contentImage.setImageResource(0);
		if(item.getType() == 1){
			//文本
			holder.logType.setImageResource(R.drawable.space_timeline_type_text);
			holder.contentImage.setVisibility(View.GONE);
			holder.contentPlay.setVisibility(View.GONE);
		}
		if(item.getType() == 2){
			//图片
			holder.logType.setImageResource(R.drawable.space_timeline_type_image);
			holder.contentImage.setVisibility(View.VISIBLE);
			holder.contentPlay.setVisibility(View.GONE);
			if(item.getContent() != null && !("".equals(item.getContent()))){
				holder.contentImage.setImageUrl(URL.getHttpUrl()+item.getContent(), imageLoader);
			}
		}
		if(item.getType() == 3){
			//视频
			holder.logType.setImageResource(R.drawable.space_timeline_type_video);
			String urlTemp = URL.getHttpUrl()+item.getContent();
			// The thumbnail is the video URL with the text after its last dot replaced by png. For
			// example, content "/v/a.mp4" gives the host plus "/v/a.png".
			String url = urlTemp.substring(0, urlTemp.lastIndexOf("."))+".png";
			holder.contentImage.setVisibility(View.VISIBLE);
			if(item.getContent() != null && !("".equals(item.getContent()))){
				holder.contentImage.setImageUrl(url, imageLoader);
			}
			
			holder.contentPlay.setVisibility(View.VISIBLE);
		}
		if(item.getType() == 4){
			//语音
			holder.contentVoice.setVisibility(View.VISIBLE);
			holder.contentImage.setVisibility(View.GONE);
			holder.contentPlay.setVisibility(View.GONE);
			holder.logType.setImageResource(R.drawable.space_timeline_type_voice);
		}
		holder.createTime.setText(item.getTime());
		
		// Final copy so the click listeners below can tell which views belong to this row.
		final ViewHolder itemHolder = holder;

		holder.toolbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The toolbar is given the row's handler for like replies and a size of 600 by 60
				// dp converted to pixels for this screen.
				SpaceTimelineToolbar toolbar = new SpaceTimelineToolbar(getContext(), 
						item.getId(),
						position, 
						item.getContent(),
						handler,
						activityHandler,
						Util.dip2px(getContext(), 600),
						Util.dip2px(getContext(), 60),
						item.getType());
				toolbar.show(itemHolder.toolbox);
			}
		});
		
		Log.v("spaceLogListAdapter", ""+position);
		
		// The like line is shown only when the entry has at least one like.
		if(item.getFavList() != null && item.getFavList().size() > 0){
			holder.spaceTimelineLikeList.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.spaceTimelineLikeList.setVisibility(View.GONE);
		}
		
		// Names are appended as TextViews after the row's first child, replacing those of the
		// previous binding. Every name but the last gets " ," added, e.g. likes A and B show "A ,"
		// and "B".
		while (holder.spaceTimelineLikeList.getChildCount() > 1) {
			holder.spaceTimelineLikeList.removeViewAt(1);
		}
		for(int i = 0; i < getData().get(position).getFavList().size(); i++){
			// The names added earlier were removed above, so this count stays below the list size
			// during the loop, and each like gets exactly one view.
			if(holder.spaceTimelineLikeList.getChildCount() - 1 < getData().get(position).getFavList().size()){
				TextView likeItem = (TextView) inflateView(R.layout.space_timeline_like_item);

				SpaceFavItem favItem = getData().get(position).getFavList().get(i);
				String name = favItem.getName();
				if(i != getData().get(position).getFavList().size() - 1){
					name += " ,";
				}
				likeItem.setText(name);
				holder.spaceTimelineLikeList.addView(likeItem);
			}
		}
		
        // A new comment adapter is made on each bind and given the entry's comment list. The
        // separator stays INVISIBLE rather than GONE when there are no comments, so its space is
        // kept.
        SpaceTimelineCommentListAdapter commentListAdapter = new SpaceTimelineCommentListAdapter(context);

        if(item.getLogList().size() > 0){
        	holder.line.setVisibility(View.VISIBLE);
        }
        else{
        	holder.line.setVisibility(View.INVISIBLE);
        }
        
        commentListAdapter.setData(item.getLogList());
        
        holder.spaceCommentList.setAdapter(commentListAdapter);
        holder.spaceCommentList.setDivider(null);
        
		// A single listener serves both the image and the voice icon and tells them apart by view
		// identity.
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				 if(v == itemHolder.contentImage){
					 // An image passes its relative path as photoUrl, while a video passes the
					 // full URL with the server prefix as videoUrl.
					 if(item.getType() == 2){
						Intent intent = new Intent(context, ImageControlActivity.class);
						intent.putExtra("photoUrl", item.getContent());
	 					context.startActivity(intent);
					 }
					 if(item.getType() == 3){
						Intent intent = new Intent(context, TimePlayerVideoPlayActivity.class);
						intent.putExtra("videoUrl", URL.getHttpUrl()+item.getContent());
						context.startActivity(intent);
					 }
				 }
				 if(v == itemHolder.contentVoice){
					 // Every tap creates a new MediaPlayer. Playback starts in onPrepared because
					 // prepareAsync returns before the source is ready. The player is released when
					 // playback completes or fails (an error without a listener ends in
					 // onCompletion), and after a logged setup failure.
					 final MediaPlayer mPlayer = new MediaPlayer();
					 try {
						 	mPlayer.setDataSource(URL.getHttpUrl()+item.getContent());
		                    System.out.println("录音文件地址"+URL.getHttpUrl()+item.getContent());
		                    mPlayer.prepareAsync();
		                    mPlayer
		                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

		                                @Override
		                                public void onPrepared(MediaPlayer mp) {
		                                	System.out.println("+++++++++++++++++++"+"prepared");
		                                    mPlayer.start();
		                                }
		                            });
		                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

		                                @Override
		                                public void onCompletion(MediaPlayer mp) {
		                                    mp.release();
		                                }
		                            });
		                } catch (IllegalArgumentException e) {
		                 
		                    // Each setup failure is printed, and the player is released before the
		                    // tap returns.
		                    e.printStackTrace();
		                    mPlayer.release();
		                } catch (SecurityException e) {
		                  
		                    e.printStackTrace();
		                    mPlayer.release();
		                } catch (IllegalStateException e) {
		                   
		                    e.printStackTrace();
		                    mPlayer.release();
		                } catch (IOException e) {
		                    
		                    e.printStackTrace();
		                    mPlayer.release();
		                }
				 }
			}
		};

		// The listeners are set again on every bind, so a recycled row acts on its current item
		// and not the one it showed before.
		holder.contentVoice.setOnClickListener(clickListener);
		holder.contentImage.setOnClickListener(clickListener);
		
		return convertView;
	}
	
	class ViewHolder{
		RoundNetImageView logo;
		TextView name;
		TextView contentText;
		TextView createTime;
		NetworkImageView contentImage;
		ImageView contentVoice;
		ImageView contentPlay;
		ImageView logType;
		Button toolbox;

		LinearLayout spaceTimelineLikeList;
		ListView spaceCommentList;
		View line;
	}
	
	/**
	 * Converts dp to pixels by adding 0.5 before truncating, which rounds to the nearest pixel.
	 * For example, 60 dp at density 1.33 gives 79.8 plus 0.5, which truncates to 80.
	 */
	public static class Util {
	    public static float getScreenDensity(Context context) {
	        return context.getResources().getDisplayMetrics().density;
	    }

	    public static int dip2px(Context context, float dip) {
	        return (int) (dip * getScreenDensity(context) + 0.5);
	    }
	}
}
