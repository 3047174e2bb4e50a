/*
 * A ListView that adds a header from space_timeline_head_view once XML inflation finishes.
 * setHeaderData fills that header from a SpaceDetailResponseBean, and setFooterData fills the
 * footer's time field. It implements Pullable, so a pull-to-refresh container can ask whether the
 * list sits at its top or its bottom. setHeaderData relies on onFinishInflate having already
 * looked up the header views.
 */
package com.bradaria.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bradaria.app.R;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.SpaceDetailResponseBean;

public class SpaceTimelineListview extends ListView implements Pullable{

	RelativeLayout spaceDetailHeader;
	private RoundNetImageView teacherLogoIv;
	private TextView shareAmountTv;
	private TextView likeAmountTv;
	private TextView spaceCatTv;
	private View header;
	private ImageView teacherHasSpaceIv;
	private RoundNetImageView parentLogoIv;
	private RoundNetImageView logoIv;
	private TextView kidNameTv;
	private NetworkImageView schoolLogo;
	private TextView schoolName;
	private TextView spaceCreateTime;
	
	/**
	 * This is the only constructor, so instances come from layout XML, and onFinishInflate does
	 * the header setup.
	 */
	public SpaceTimelineListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = LayoutInflater.from(getContext()).inflate(R.layout.space_timeline_head_view, null);
		// The header is added before the lookups below; some of them search through the list and
		// some directly in header.
		addHeaderView(header);
		spaceDetailHeader = (RelativeLayout) findViewById(R.id.space_detail_header);
		spaceCatTv = (TextView) findViewById(R.id.space_cat);
		likeAmountTv = (TextView) findViewById(R.id.like_amount);
		shareAmountTv = (TextView) findViewById(R.id.share_amount);
		teacherHasSpaceIv = (ImageView) findViewById(R.id.space_line_head_teacher_hasSpace);
		teacherLogoIv = (RoundNetImageView) findViewById(R.id.teacherLogo);
		parentLogoIv = (RoundNetImageView) findViewById(R.id.parentLogo);
		schoolLogo = (NetworkImageView) header.findViewById(R.id.school_logo);
		schoolName = (TextView) header.findViewById(R.id.school_name);
		logoIv = (RoundNetImageView) findViewById(R.id.space_line_head_kidLogo);
		kidNameTv = (TextView) findViewById(R.id.kid_name);
		
	}
	
	public void setHeaderData(SpaceDetailResponseBean responseBean, ImageLoader imageLoader)
	{
		// The URL is the server base followed by the bean's relative path; a null path is appended
		// as the text "null".
		schoolLogo.setImageUrl(URL.getHttpUrl()+responseBean.getSchoolLogo(), imageLoader);
		schoolName.setText(responseBean.getSchoolName());
		kidNameTv.setText(responseBean.getName());
		// Appending "" hands setText a CharSequence; an int passed directly would be treated as a
		// string resource id.
		likeAmountTv.setText(responseBean.getFav()+"");
		shareAmountTv.setText(responseBean.getShare()+"");
		logoIv.setImageUrl(URL.getHttpUrl()+responseBean.getLogo(), imageLoader);
		if (!TextUtils.isEmpty(responseBean.getCate()))
		{
			spaceCatTv.setText(responseBean.getCate());
		}
		 else
		{
			// INVISIBLE keeps the category's space in the layout, while the teacher branch below
			// uses GONE to collapse it.
			spaceCatTv.setVisibility(View.INVISIBLE);
		}
		
		if (!TextUtils.isEmpty(responseBean.getTeacherLogo()))
		{
			teacherLogoIv.setImageUrl(URL.getHttpUrl()+responseBean.getTeacherLogo(), imageLoader);
		}else
		{
			// Without a teacher logo, both the logo and the hasSpace icon are removed together.
			teacherLogoIv.setVisibility(View.GONE);
			teacherHasSpaceIv.setVisibility(View.GONE);
		}
		parentLogoIv.setImageUrl(URL.getHttpUrl()+responseBean.getParentLogo(), imageLoader);
	}
	
	/**
	 * Call after the space_timeline_foot_view footer has been added.
	 */
	public void setFooterData(String createTime)
	{
		// Looked up on each call because the footer is added after inflation, so it cannot be
		// cached in onFinishInflate.
		spaceCreateTime = (TextView) findViewById(R.id.space_create_time);
		spaceCreateTime.setText(createTime);
	}

	@Override
	public boolean canPullDown() {
		// An empty list counts as pullable; otherwise the first child must be at position 0 with
		// its top not above the list's top edge.
		if (getCount() == 0) 
		{
			// 没有item的时候也可以下拉刷新
			return true;
		}else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) 
		{
			// 滑到ListView的顶部了
			return true;
		} else
		{
			return false;
		}
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0)
		{
			// 没有item的时候也可以上拉加载
			return true;
		} else if (getLastVisiblePosition() == (getCount() - 1))
		{
			// 滑到底部了
			if (getChildAt(getLastVisiblePosition()- getFirstVisiblePosition()) != null	&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
				return true;
		}
		return false;
	}
}
