/*
 * A popup toolbar for one timeline entry, with like, share, comment, delete and download icons.
 * Like sends a fav request whose reply goes to `handler`. Share, comment and download post
 * messages with what -1, -2 and -3 and a Bundle to spaceHandler. Delete posts what 0 with the row
 * position and then sends the delete request, whose reply also goes to spaceHandler. Each click
 * dismisses the popup, and show() places it at a fixed x near the anchor's vertical position.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.net.HttpRequest;

public class SpaceTimelineToolbar extends PopupWindow implements View.OnClickListener {

	private ImageView likeBtn;
	private ImageView shareBtn;
	private ImageView commentBtn;
	private ImageView deleteBtn;
	private ImageView downloadBtn;
	private View view;
	private Handler handler;
	private Handler spaceHandler;
	private String spaceId;
	
	private String downPath;
	private int position;

	private int type;
    private Rect mRect = new Rect();  

    private final int[] mLocation = new int[2];  

    private int mScreenWidth, mScreenHeight;  

	public SpaceTimelineToolbar(Context context,String spaceId,int position,String downPath,Handler handler,Handler spaceHandler,int width,int height,int type) {
		super(context);
		this.handler = handler;
		this.spaceHandler = spaceHandler;
		this.spaceId = spaceId;
		this.downPath = downPath;
		this.position = position;
		this.type = type;
		setWidth(width);
		setHeight(height);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.space_timeline_toolbar, null);
		likeBtn = (ImageView) view.findViewById(R.id.space_timeline_toolbar_like);
		likeBtn.setOnClickListener(this);
		shareBtn = (ImageView) view.findViewById(R.id.space_timeline_toolbar_share);
		shareBtn.setOnClickListener(this);
		commentBtn = (ImageView) view.findViewById(R.id.space_timeline_toolbar_comment);
		commentBtn.setOnClickListener(this);
		deleteBtn = (ImageView) view.findViewById(R.id.space_timeline_toolbar_delete);
		deleteBtn.setOnClickListener(this);
		downloadBtn = (ImageView) view.findViewById(R.id.space_timeline_toolbar_download);
		downloadBtn.setOnClickListener(this);
		this.setContentView(view);
		// Replaces the width and height passed to the constructor, so the popup always sizes to
		// its content.
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	public void show(View anchor) {  
        anchor.getLocationOnScreen(mLocation);  

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),  
                mLocation[1] + anchor.getHeight());  

        // getHeight() returns the stored WRAP_CONTENT value (-2), not a measured height. For an
        // anchor at y 400 with height 100, this gives 400 − (−102/2) + 50 = 501, and x is always
        // 100.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 100, mLocation[1] - (getHeight() - anchor.getHeight())/2 + 50);
    }
	
	@Override
	public void onClick(View v) {
		// Separate ifs rather than else-if; v is a single view, so at most one branch runs.
		if (v==likeBtn)
		{
			HttpRequest.getInstance().spaceTimeLineFav(App.id, spaceId, handler);
			dismiss();
		}
		if (v==shareBtn)
		{
			Message message = new Message();
			Bundle bundle = new Bundle();
			// A share message carries downPath, spaceId and type.
			message.what=-1;
			bundle.putString("downPath", downPath);
			bundle.putString("spaceId", spaceId);
			bundle.putInt("type",type);
			message.setData(bundle);
			spaceHandler.sendMessage(message);
			dismiss();
		}
		if (v==commentBtn)
		{
			Message message = new Message();
			Bundle bundle = new Bundle();
			message.what = -2;
			// The comment message sends spaceId under the key "logId", together with the row
			// position.
			bundle.putString("logId", spaceId);
			bundle.putInt("position", position);
			message.setData(bundle);
			spaceHandler.sendMessage(message);
			dismiss();
		}
		
		if (v==deleteBtn)
		{
			// spaceHandler gets what 0, the row to take out, before the delete request is sent,
			// so the position is known whenever the server's reply comes.
			spaceHandler.obtainMessage(0, position, 0).sendToTarget();
			HttpRequest.getInstance().deleteProduction(spaceId,spaceHandler);
			dismiss();
		}
		
		if (v==downloadBtn)
		{
			Message message = new Message();
			Bundle bundle = new Bundle();
			// A download message carries downPath and type but no spaceId.
			message.what=-3;
			bundle.putString("downPath", downPath);
			bundle.putInt("type",type);
			message.setData(bundle);
			spaceHandler.sendMessage(message);
			dismiss();
		}
	}
}
