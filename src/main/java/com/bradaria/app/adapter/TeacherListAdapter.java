/*
 * Binds a growing list of TeacherListItem rows to a list row layout, showing each teacher's name,
 * school, recommend count, work count, last update text, logo, up to two category tags and a
 * preview of the latest work. getView reuses rows through ViewHolder tags and loads images with
 * this adapter's Volley ImageLoader. It wires one click listener per row to both the recommend
 * count and the preview. Tapping the count sends a recommend request whose reply reaches a Handler
 * built in the same getView call; on success it bumps the item's count, marks it recommended and
 * refreshes the list. Tapping the preview opens an image, video or works screen depending on the
 * latest work's type.
 */
package com.bradaria.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.ImageControlActivity;
import com.bradaria.app.activity.LoginActivity;
import com.bradaria.app.activity.ProductionHouseActivity;
import com.bradaria.app.activity.ProductionVideoPlayActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.CatItem;
import com.bradaria.app.net.response.ProductionHouseItem;
import com.bradaria.app.net.response.TeacherListItem;
import com.bradaria.app.ui.FixGridLayout;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherListAdapter extends BaseCustomAdapter {
    
    /**
     * Appends a page of rows: the first call keeps the given list object itself as the backing
     * list, so later calls add into that same caller-supplied list. This method does not refresh
     * the view, so notifyDataSetChanged is needed afterwards.
     */
    public void setData(List<TeacherListItem> data) {
        if (this.data == null){
            this.data = data;
        }else {
            this.data.addAll(data);
        }
    }
    public List<TeacherListItem> getData(){
        return data;
    }
    /**
     * Stays null until the first setData call, and getCount reports 0 until then.
     */
    private List<TeacherListItem> data;
    private Context context;
    private ImageLoader imageLoader;
    private static RequestQueue queue;
    /**
     * The adapters share one Volley queue, built on the application; each builds its own image loader and BitmapCache.
     */
    public TeacherListAdapter(Context context) {
        super(context);
        this.context = context;
        if (queue == null)
            queue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; getView reads rows straight from data by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Children are looked up once per newly inflated row; a recycled row brings its holder
        // back through its tag.
        if (convertView == null) {
            convertView = inflateView(R.layout.faxian_teacher_list_item);
            holder = new ViewHolder();
            holder.logo = (RoundNetImageView) findViewById(
                    R.id.logo, convertView);
            holder.name = (TextView) findViewById(R.id.name,
                    convertView);
            holder.schoolName = (TextView) findViewById(R.id.school_name,
                    convertView);
            holder.teacherRecommendAmount = (TextView) findViewById(R.id.teacher_recommend_amount,
                    convertView);
            holder.logAmount = (TextView) findViewById(R.id.log_amount,
                    convertView);
            holder.lastUpdate = (TextView) findViewById(R.id.last_update,
                    convertView);
            holder.hasSpace = (ImageView) findViewById(R.id.teacher_hasSpace,
                    convertView);
            holder.teacherCateList = (FixGridLayout) findViewById(R.id.teacher_list_cate_LinearLayout,
                    convertView);
            holder.teacherLastLog = (NetworkImageView) findViewById(R.id.teacher_list_lastLog,
                    convertView);
            holder.videoPalySign = (ImageView) findViewById(R.id.video_paly_sign,
                    convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final copies let the Handler and click listener below reach this row's holder and item.
        final ViewHolder boundHolder = holder;
        final TeacherListItem item = data.get(position);
        // A new Handler is built on each bind, attached to the calling thread's looper (the UI
        // thread for getView), so the recommend reply is handled there; msg.obj is cast to the
        // JSON text and msg.what picks the command.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String json = (String) msg.obj;
                switch (msg.what) {
                // response of the recommend-teacher request
                case URL.CMD.recommendTeacher:
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int resultCode = jsonObject.getInt("resultCode");
                        // Only resultCode 0 changes the item: a count of 7 becomes 8 and inFav
                        // turns true, which also stops the click listener from sending the request
                        // again; any other code leaves the item unchanged.
                        if (resultCode == 0) {
                            item.setLoveCount(item.getLoveCount() + 1);
                            item.setInFav(true);
                            notifyDataSetChanged();
                            boundHolder.teacherRecommendAmount.setOnClickListener(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
                }
            }
        };
        //最近一条作品 
        final ProductionHouseItem houseItem = item.getLastLog();
        // Type 0 is also used when getLastLog returns null, so the cases below that read houseItem
        // only run when a latest work exists.
        final int lastLogType;
        if (houseItem != null) {
            lastLogType = houseItem.getType();
        }else {
            lastLogType= 0;
        }
        switch (lastLogType) {
        case 0:
            // INVISIBLE rather than GONE keeps the row's layout size the same whether or not a
            // preview exists.
            holder.teacherLastLog.setVisibility(View.INVISIBLE);
            holder.videoPalySign.setVisibility(View.INVISIBLE);
            break;
        case 2:{
            holder.teacherLastLog.setVisibility(View.VISIBLE);
            holder.teacherLastLog.setDefaultImageResId(R.drawable.default_production_house_photo_image);
            holder.teacherLastLog.setErrorImageResId(R.drawable.default_production_house_photo_image);
            holder.teacherLastLog.setImageUrl(HttpRequest.getHttpUrl()+houseItem.getContent(),imageLoader);
            holder.videoPalySign.setVisibility(View.INVISIBLE);
            break;
        }
        case 3:{
            String videoUrl = houseItem.getContent();
            // The thumbnail path is the content path with its last extension swapped for .png,
            // e.g. "v/a.b.mp4" becomes "v/a.b.png"; the content must contain a dot, or
            // substring(0, -1) throws.
            String imgUrlString = videoUrl.substring(0, videoUrl.lastIndexOf("."))+".png";
            holder.teacherLastLog.setDefaultImageResId(R.drawable.default_production_house_video_image);
            holder.teacherLastLog.setErrorImageResId(R.drawable.default_production_house_video_image);
            holder.teacherLastLog.setImageUrl(HttpRequest.getHttpUrl()+imgUrlString,imageLoader);
            holder.teacherLastLog.setVisibility(View.VISIBLE);
            holder.videoPalySign.setVisibility(View.VISIBLE);
            break;
        }
        // Only the default drawable shows here; the URL of a recycled row is cleared.
        case 4:
            holder.teacherLastLog.setVisibility(View.VISIBLE);
            holder.teacherLastLog.setDefaultImageResId(R.drawable.default_production_house_music_image);
            holder.teacherLastLog.setImageUrl(null, imageLoader);
            holder.videoPalySign.setVisibility(View.INVISIBLE);
            break;
        // Any other type leaves the preview and play sign as they were last set on this row.
        default:
            break;
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both views and tells them apart by identity; a click from
                // any other view does nothing.
                if (v == boundHolder.teacherRecommendAmount) {
                    // A null App.id means no logged-in user: LoginActivity is started,
                    // ActivityStack's finishAllAcitviy is called, and no request is sent.
                    if (App.id == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        ActivityStack.getInstance().finishAllAcitviy();
                        return;
                    }
                    if (!item.getInFav()) {
                        HttpRequest.getInstance().recommendTeacher(item.getId(),App.id,
                                handler);
                    }
                }
                if (v == boundHolder.teacherLastLog) {
                    switch (lastLogType) {
                    case 2:
                        // Takes the preview's rendered bitmap from its drawing cache, shrinks it
                        // with BitmapUtils.small and passes it in a map, together with the content
                        // path without the host prefix.
                        boundHolder.teacherLastLog.setDrawingCacheEnabled(true);
                        Bitmap bmp = boundHolder.teacherLastLog.getDrawingCache();
                        Intent intent = new Intent(getContext(),ImageControlActivity.class);
                        HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
                        bmp =  BitmapUtils.small(bmp);
                        map.put("bitMap", bmp);
                        intent.putExtra("photoMap", map);
                        intent.putExtra("photoUrl", item.getLastLog().getContent());
                        context.startActivity(intent);
                        break;
                    case 3:
                        String url = houseItem.getContent();
                        // An empty or null video path opens nothing; otherwise the host prefix is
                        // added before passing it on.
                        if (url != null && !"".equals(url)) {
                            Intent playIntent = new Intent(getContext(), ProductionVideoPlayActivity.class);
                            playIntent.putExtra("videoUrl", HttpRequest.getHttpUrl()+url);
                            context.startActivity(playIntent);
                        }
                        break;
                    case 4:
                        Intent houseIntent = new Intent(getContext(),ProductionHouseActivity.class);
                        houseIntent.putExtra("teacherId", item.getId());
                        // position is the row's index in this adapter.
                        houseIntent.putExtra("selectItem", position);
                        context.startActivity(houseIntent);
                        break;
                    default:
                        break;
                    }
                }
            }
        };
        holder.name.setText(item.getName());
        // Set on every bind because the holder is reused and the listener captures this row's item
        // and handler.
        holder.teacherRecommendAmount.setOnClickListener(listener);
        holder.schoolName.setText(item.getSchoolName());
        holder.teacherRecommendAmount.setText(item.getLoveCount()+"");
        holder.logAmount.setText("已收录作品:"+item.getLogCount()+"个");
        // Placeholder text shown when the item has no last log time.
        String logTime = "尚未收录作品";
        if (item.getLastLogTime() != null) {
            logTime = item.getLastLogTime();
        }
        holder.lastUpdate.setText(logTime);
        if (item.getSpaceCount() > 0) {
            holder.hasSpace.setVisibility(View.VISIBLE);
        }else {
            holder.hasSpace.setVisibility(View.INVISIBLE);
        }
        // An empty or null logo clears the image a recycled row had loaded.
        if (item.getLogo() != null && !item.getLogo().equals("")) {
            holder.logo.setDefaultImageResId(R.drawable.add_kid_white);
            holder.logo.setErrorImageResId(R.drawable.add_kid_white);
            holder.logo.setImageUrl((URL.getHttpUrl()+item.getLogo()),imageLoader);
        }else{
            holder.logo.setImageUrl(null, imageLoader);
        }
        
        // Starts as an empty list so a null category list adds no tags; the size check inside the
        // loop calls getCourseCate() only when the loop runs, which needs the list to be non-null.
        List<CatItem> cateList = new ArrayList<CatItem>();
        if (null != item.getCourseCate()) {
            cateList = item.getCourseCate();
        } 
        // Clears tags left by the item this recycled row showed before.
        holder.teacherCateList.removeAllViews();
        for (int i = 0; i < cateList.size(); i++) {
            // At most two tags are shown: with five categories, two are added and the third pass
            // breaks out of the loop.
            if (holder.teacherCateList.getChildCount() < 2 && 
                    holder.teacherCateList.getChildCount() < item.getCourseCate().size()) {
                String cateName = cateList.get(i).getName();
                TextView tv = new TextView(getContext());
                tv.setText(cateName);
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.school_detail_type));
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(10, 0, 10, 0);
                tv.setTextSize(12);
                tv.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(3, 3, 3, 3);
                tv.setLayoutParams(lp);
                holder.teacherCateList.addView(tv);
            }else {
                break;
            }
        }
        holder.teacherLastLog.setOnClickListener(listener);
        return convertView;
    }
    
    /**
     * Holds the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class ViewHolder {
        RoundNetImageView logo;
        TextView name;
        TextView schoolName;
        TextView teacherRecommendAmount;
        TextView logAmount;
        TextView lastUpdate;
        ImageView hasSpace;
        FixGridLayout teacherCateList;
        NetworkImageView teacherLastLog;
        ImageView videoPalySign;
    }

}
