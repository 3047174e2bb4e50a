/*
 * Shows a teacher's works in a grid and handles a tap by item type: video opens a player screen,
 * an image opens a swipe viewer, and music plays through a bound service. onCreate both starts and
 * binds the music service, and the page request is sent only from onServiceConnected, so the grid
 * fills only after the service object is available. mHandler is handed to the service and turns
 * what==0 messages into progress on the seek bar of the last tapped music cell. onPause ends the
 * service's started state, and onDestroy releases the binding.
 */
package com.bradaria.app.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bradaria.app.Const;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.ProductionHouseAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.ProductionHouseItem;
import com.bradaria.app.net.response.ProductionHouseResponseBean;
import com.bradaria.app.service.ProductionHouseMusicPlayerService;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductionHouseActivity extends BaseActivity implements  View.OnClickListener {
	
	private GridView productionHouse;
	private ProductionHouseAdapter houseAdapter;
    private RelativeLayout backLayout;
    
    /**
     * teacherId comes from the launching intent. pageIndex is never assigned in this class, so
     * each request uses its default of 0.
     */
    String teacherId;
    int pageIndex;
	int selectedIndex;
	
	private SeekBar musicSeekBar;
	ProductionHouseMusicPlayerService playerService;
	/**
	 * Built from an action string; setPackage in onCreate limits it to this app's own components.
	 */
	Intent serviceIntent=new Intent("ProductionHouseMusicPlayerService");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		teacherId = intent.getStringExtra("teacherId");
		selectedIndex = intent.getIntExtra("selectItem", 0);

		productionHouse = (GridView) findView(R.id.production_house);
		productionHouse.setOnItemClickListener(itemClickListener);
		backLayout=(RelativeLayout)findView(R.id.back_layout);
		backLayout.setOnClickListener(this);
		// Android 5 and later refuse implicit service intents, so the package is set before
		// starting or binding.
		serviceIntent.setPackage(getPackageName());
		// Starting keeps the service alive apart from this screen; binding only supplies the
		// object that the handler and the item clicks call into.
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);//只有绑定Service之后才有可能调用playerService>对象
	}
	 
	
	@Override
	public int rootViewRes() {
		return R.layout.activity_production_house;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onDestroy() {
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * Asks for one page of PAGE_SIZE_NORMAL items at pageIndex. The reply comes back through the
	 * handler from getHandler, and onHttpResponse case 42 fills the grid from it.
	 */
	private void productionHouse() {
		HttpRequest.getInstance().teacherDetailProductionHouse(teacherId, Const.PAGE_SIZE_NORMAL,
				pageIndex, getHandler());
	}

	@Override
	public void onClick(View v) {
		if (v==backLayout) {
			onBackPressed();
		}
	}
	
	// 0: 播放进度更新
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Reads the position and duration from the same player. No update happens while
				// the service has no player.
				if (playerService.getMediaPlayer()!=null) {
					int currentProgress=playerService.getMediaPlayer().getCurrentPosition();
					int duration=playerService.getMediaPlayer().getDuration();
					// Multiplying before dividing keeps the integer result. For example, max 100,
					// position 30000 and duration 120000 give 100*30000/120000 = 25, but dividing
					// first would give 0.
					int progress=musicSeekBar.getMax()*currentProgress/duration;
					musicSeekBar.setProgress(progress);
				}break;
			default:
				break;
			}
		};
	};
	//ServiceConnection
	ServiceConnection serviceConnection=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works only if the binder is the service's local MyBinder, which means the
			// service runs in this process.
			playerService=((ProductionHouseMusicPlayerService.MyBinder)service).getService();
			// The handler is given to the service before the page request, so playback started
			// from the grid can already report progress.
			playerService.setHandler(mHandler);//Handler丢给Service去处理
			productionHouse();
		}
	}; 

	@Override
	public void onPause() {
		super.onPause();
		// stopSelf ends the started state only; the bound connection keeps the service alive until
		// unbindService in onDestroy. Before the connection arrives there is no service to stop.
		if (playerService != null) {
			playerService.stopSelf();
		}
	}
	
	@Override
	public void onHttpResponse(int cmd, String json) {
		switch (cmd) {
		case 42:
			ProductionHouseResponseBean house=JsonUtil.objectFromJson(
					json,ProductionHouseResponseBean.class);
			// house is null when parsing fails. A result code other than 0 leaves the grid as it
			// was.
			if (house != null && house.getResultCode()==0) {
				if (house.getList()==null) {
					return;
				}
				// Each reply builds a new adapter, so the grid shows only the latest page and does
				// not append to earlier ones.
				houseAdapter=new ProductionHouseAdapter(getContext());
				houseAdapter.setBeans(house.getList());
				productionHouse.setAdapter(houseAdapter);
			}
			break;
		default:
			break;
		}
	}
	
	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.err.println("+++++++++++++++++++ ");
			// position indexes the adapter's bean list directly, so that list must be in the same
			// order as the grid cells.
			ProductionHouseItem bean = houseAdapter.getBeans().get(position);
			switch (bean.getType()) {
			case 3:// 如果是视频由于用SurfaceView和GridView 使用起来不靠谱的话 就放在一个Activity中使用
				String videoUrl = bean.getContent();
				if (videoUrl == null || "".equals(videoUrl)) {
					return;
				}

				Intent intent = new Intent(getContext(),ProductionVideoPlayActivity.class);
				// The content is a relative path, so the base URL from HttpRequest is prefixed to
				// it.
				intent.putExtra("videoUrl",HttpRequest.getHttpUrl()+ videoUrl);
				startActivity(intent);
				break;
			case 2:// 图片
				intent = new Intent(getContext(), ImageSwitchActivity.class);
				List<String> photoUrlList = new ArrayList<String>();// 接收
				// Content from every item is collected, not only from images, so the tapped
				// position can be passed unchanged as the viewer's index into the list.
				for (int i = 0; i < houseAdapter.getBeans().size(); i++) {
					bean = houseAdapter.getBeans().get(i);
					photoUrlList.add(bean.getContent());
				}
				intent.putExtra("photoUrlList", (Serializable)photoUrlList);
				intent.putExtra("index", position);
				startActivity(intent);
				break;
			case 4:// 音乐，交给Service播放
				String musicUrl = bean.getContent();
				if (musicUrl == null || "".equals(musicUrl)) {
					return;
				}
				// The seek bar is looked up inside the tapped cell, so the field always points at
				// the most recently tapped music item, and mHandler updates that bar.
				musicSeekBar=(SeekBar)view.findViewById(R.id.musicSeekBar);
				musicSeekBar.setVisibility(View.VISIBLE);
				// Not clickable, so it shows progress only and does not take input.
				musicSeekBar.setClickable(false);
				// The service receives the full URL built the same way as for video.
				playerService.playMusic(HttpRequest.getHttpUrl()+musicUrl);
				break;
			default:
				break;
			}
		}
	};
}
