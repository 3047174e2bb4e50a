/*
 * Shows one teacher's profile: name, school, intro, images, categories, kid space, courses, a
 * production-house grid and a paged list of user reviews. onCreate wires the views and starts four
 * requests through the shared HttpRequest singleton, passing getHandler(). onHttpResponse then
 * handles each reply by its command number and fills the matching views. The review list is paged
 * by the startTime and endTime fields. Pull-to-refresh, load-more, a return from the add-review
 * screen and reviewList all read and change these two fields, so their values at request time
 * decide which slice the server is asked for.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.ClassDetailAdapter;
import com.bradaria.app.adapter.ReviewListAdapter;
import com.bradaria.app.adapter.TeacherDetailKidZoneAdapter;
import com.bradaria.app.adapter.TeacherDetailProductionHouseAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.CatItem;
import com.bradaria.app.net.response.ClassCatesItem;
import com.bradaria.app.net.response.CourseDetailResponseBean;
import com.bradaria.app.net.response.Kid;
import com.bradaria.app.net.response.ProductionHouseItem;
import com.bradaria.app.net.response.ProductionHouseResponseBean;
import com.bradaria.app.net.response.ReviewListResponseBean;
import com.bradaria.app.net.response.ReviewResponseBean;
import com.bradaria.app.net.response.TeacherDetailResponseBean;
import com.bradaria.app.ui.FixGridLayout;
import com.bradaria.app.ui.PullToRefreshLayout;
import com.bradaria.app.ui.PullableScrollView;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LogYiHao;
import com.bradaria.app.util.LoginUtil;
import com.bradaria.app.util.TitleBar;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the back area, the school address, the recommend button, the
 * add-review button and the production-house "more" button. onClick tells them apart by comparing
 * the clicked view with the fields.
 */
public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener {
    TextView teacherNameText;
    TextView teacherAddressText;
    TextView teacherRecommendText;
    TextView teacherChildrenZoneText;
    ListView teacherReviewList;
    GridView teacherPhotoWall;
    TextView teacherDetailNoPhotoWall;
    RelativeLayout backLayout;
    NetworkImageView teacherBgImage;
    RoundNetImageView teacherLogoImage;
    ImageView hasSpace;
    TextView teacherDetailInfoText;
    LinearLayout teacherPhotoWallMoreBtn;
    TextView teacherReviewListText;
    GridView childrenZoneGridLayout;
    private RequestQueue queue;
    View teacherRecommendRelative;
    ImageView teacherRecommendedImage;
    ReviewListAdapter adapter;
    private ImageLoader imageLoader;
    View teacher_detail_review_forward;
    TextView teacherPhotoWallText;
    TextView noMoreReviewList;
    PullableScrollView myScrollView;
    TeacherDetailProductionHouseAdapter houseAdapter;
    LinearLayout teacherCateListLinearLayout;
    FixGridLayout teacherCate;
    TextView teacherDetailNoCourse;
    ListView classListView;
    TeacherDetailKidZoneAdapter detailKidZoneAdapter;
    ProgressBar progressBar;
    TextView processhint;

    PullToRefreshLayout mRefreshableView = null;
    ClassDetailAdapter classDetailAdapter;
    /**
     * Sets the review time window sent with each review request. With startTime set, reviewList
     * inserts the results into the current list; with it null, the results replace the list.
     */
    String startTime = null;
    /**
     * Starts as the current time in "yyyy-MM-dd HH:mm:ss" form, with startTime null, so the first
     * review request asks for reviews up to now.
     */
    String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    /**
     * Filled only from the teacher-detail reply, so tapping the address does nothing until that
     * reply has been handled.
     */
    String schoolId;
    String teacherId;
    /**
     * Kept after the teacher-detail reply so the recommend reply can show the loaded recommend
     * count plus one.
     */
    TeacherDetailResponseBean bean = null;
    private void getCourse(String id){
        HttpRequest.getInstance().getTeacherCourse(id,getHandler());
    }

    public void teacherProductionHouse(String id){
        // The reply is handled under command 42, which rebuilds the photo-wall grid.
        HttpRequest.getInstance().teacherDetailProductionHouse(id, 8, 0, getHandler());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue and the BitmapCache-backed ImageLoader serve only the background and logo
        // network images in initTeacherDetail.
        queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new BitmapCache());
        // The teacherId extra is required. Every request and every screen this activity opens is
        // keyed by it.
        teacherId = getIntent().getExtras().getString("teacherId");
        teacherNameText = (TextView) findView(R.id.teacher_detail_name_Text);
        myScrollView=(PullableScrollView)findViewById(R.id.teacher_srcoll);
        teacherAddressText = (TextView) findView(R.id.teacher_detail_address_Text);
        teacherAddressText.setOnClickListener(this);
        teacherRecommendText = (TextView) findView(R.id.teacher_recommendText);
        noMoreReviewList = (TextView) findView(R.id.noMore_reviewList);
        teacherChildrenZoneText = (TextView) findView(R.id.teacher_children_zoneText);
        teacherReviewList = (ListView) findView(R.id.teacherDetailReviewList);
        adapter = new ReviewListAdapter(getApplicationContext());
        teacherPhotoWall = (GridView) findView(R.id.teacher_photo_wallGrid);
        teacherDetailNoPhotoWall = (TextView) findView(R.id.teacher_detail_no_photo_wall);
        backLayout = (RelativeLayout) findView(R.id.back_layout);
        teacherBgImage = (NetworkImageView) findView(R.id.teacher_detail_bgImg);
        teacherLogoImage = (RoundNetImageView) findView(R.id.teacher_detail_logoImg);
        hasSpace = (ImageView) findView(R.id.teacher_hasSpace);
        backLayout.setOnClickListener(this);
        teacherDetailInfoText = (TextView) findView(R.id.teacher_detail_info_Text);
        teacherPhotoWallMoreBtn = (LinearLayout) findView(R.id.teacher_detail_photo_wall_more_Btn);
        teacherReviewListText = (TextView) findView(R.id.teacher_detail_reviewList_Text);
        childrenZoneGridLayout = (GridView) findView(R.id.teacher_detail_children_zoneGrid);
        // Placeholder header until the first review reply replaces the count with the number of
        // loaded rows.
        teacherReviewListText.setText("用户点评（0）");
        teacherRecommendRelative = findView(R.id.teacherRecommendRelative);
        teacherRecommendRelative.setOnClickListener(this);
        teacherRecommendedImage = (ImageView) findView(R.id.techerRecomendButton);
        teacher_detail_review_forward = findView(R.id.teacher_detail_review_forward);
        teacher_detail_review_forward.setOnClickListener(this);
        teacherPhotoWallText = (TextView) findView(R.id.teacher_detail_photo_wall_Text);
        teacherPhotoWallMoreBtn.setOnClickListener(this);
        teacherCate = (FixGridLayout) findView(R.id.teacher_detail_cate_LinearLayout);
        teacherDetailNoCourse = (TextView) findView(R.id.teacher_detail_no_course);
        mRefreshableView = (PullToRefreshLayout) findView(R.id.refresh);
        mRefreshableView.setOnRefreshListener(onRefreshListener);
        classListView = (ListView) findViewById(R.id.catesListView);
        classDetailAdapter = new ClassDetailAdapter(this,getHandler());
        classListView.setAdapter(classDetailAdapter);

        // All four requests go out one after another. The handlers must not depend on the reply
        // order; for example, the recommend reply checks bean for null.
        getCourse(teacherId);
        teacherDetail(teacherId);
        teacherProductionHouse(teacherId);
        getReviewList(teacherId);
        // The first review reply that sees this flag clears it and skips the "no more reviews"
        // toast, so only later loads can show that toast.
        firstReviewLoad = true;
        // When the caller says the teacher is already a favourite, the recommend button is
        // disabled and shows the recommended icon from the start.
        if(getIntent().getExtras().getBoolean("inFav")){

            teacherRecommendRelative.setOnClickListener(null);
            teacherRecommendedImage.setImageResource(R.drawable.teacher_detail_recommended);
        }
        // Registered on the shared activity stack. It is removed in onBackPressed, and the login
        // redirects in onClick call finishAllAcitviy on the same stack.
        ActivityStack.getInstance().push(this);
    }

    @Override
    public int rootViewRes() { return R.layout.activity_teacher_detail;}

    @Override
    public TitleBar initTitlebar(){
        return null;
    }

    public void onResume(){
        super.onResume();
        // Every return to this screen scrolls back to the top.
        myScrollView.scrollTo(0, 0);
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().remove(this);
        super.onBackPressed();
    }
    /**
     * Uses the newest loaded review's time as startTime and clears endTime, so the request asks
     * only for newer reviews. Because startTime is then non-null, reviewList inserts them instead
     * of replacing the list. If nothing is loaded yet, the old startTime stays.
     */
    private void updateReviewList() {
        if(adapter.getData() != null && adapter.getCount() > 0){
            startTime = adapter.getData().get(0).getCreatedTime();
        }
        endTime = null;
        getReviewList(teacherId);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when both the request code and the result code are 1; the request code 1 is
        // the one the add-review button uses.
        if(requestCode == 1 && resultCode == 1){
            updateReviewList();
        }
    }
    // 下拉刷新的监听器
    PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Same window as updateReviewList: newer than the top review, with no upper bound.
            if(adapter.getData() != null && adapter.getCount() > 0){
                startTime = adapter.getData().get(0).getCreatedTime();
            }
            endTime=null;
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    getReviewList(teacherId);
                    mRefreshableView.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 3000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // With an empty list, both time fields keep their previous values for this request.
            if(adapter.getData() != null && adapter.getCount() > 0){
                // The oldest shown review, the last item, becomes the upper bound, so the next
                // page continues below it.
                endTime = adapter.getData().get(adapter.getCount() - 1).getCreatedTime();
                // Clearing startTime leaves only the endTime bound, and makes reviewList take the
                // setData path for the reply.
                startTime = null;
            }
            // Hides the "no more" label while the page loads; the review reply sets it again from
            // the adapter count.
            noMoreReviewList.setVisibility(View.INVISIBLE);
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Here the load-more indicator is finished before the request is sent, also
                    // after a 3000 ms delay.
                    mRefreshableView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    getReviewList(teacherId);
                }
            }.sendEmptyMessageDelayed(0, 3000);
        }
    };

    @Override
    public void onClick(View v) {
        // These are separate ifs, not else-ifs, but the clicked view can match only one field, so
        // at most one branch runs.
        if(v == backLayout){
            onBackPressed();
        }
        if(v == teacherPhotoWallMoreBtn){
            Intent intent = new Intent(getContext(), ProductionHouseActivity.class);
            intent.putExtra("teacherId", teacherId);
            startActivity(intent);
        }
        if(v == teacherRecommendRelative){   //如果未登录，跳转
            // A null App.id means no login. The user is sent to login, every stacked activity is
            // finished, and the method returns before any recommend request.
            if (App.id == null) {
                LoginUtil.moveToLoginActivity(this);
                ActivityStack.getInstance().finishAllAcitviy();
                return;
            }
            recommendTeacher();
            // The listener is removed right after the request is sent, so further taps send
            // nothing, whatever the reply.
            teacherRecommendRelative.setOnClickListener(null);
        }
        if(v == teacherAddressText){//先判断学校是否存在再进行跳转
            // The school link is followed only after the teacher detail has supplied a schoolId.
            if(schoolId != null){
                Intent intent = new Intent(getContext(), SchoolDetailActivity.class);
                intent.putExtra("schoolId", schoolId);
                startActivity(intent);
            }
        }
        
        if (v == teacher_detail_review_forward) {
            if (App.id == null) {
                LoginUtil.moveToLoginActivity(this);
                ActivityStack.getInstance().finishAllAcitviy();

            } else {
                Intent intent = new Intent(getContext(), AddTeacherReviewActivity.class);
                intent.putExtra("teacherId",teacherId);
                // Request code 1 is what onActivityResult checks before reloading newer reviews.
                startActivityForResult(intent, 1);
            }
        }
    }

    private void teacherDetail(String id){
        HttpRequest.getInstance().teacherDetail(id,getHandler());
    }


    private void getReviewList(String id) { //获取点评列表
        // Sends whatever startTime and endTime hold at call time. Callers set them first to choose
        // a first load, a refresh or a load-more.
        HttpRequest.getInstance().teacherReviewList(id,startTime,endTime,getHandler());
    }

    private void recommendTeacher(){ //推荐老师
         HttpRequest.getInstance().recommendTeacher(teacherId, App.id, getHandler());
    }
    boolean firstReviewLoad;
    /**
     * Each case number matches one request made in this activity or through this handler. A number
     * not listed here is ignored after the base class has handled it.
     */
    public void onHttpResponse(int cmd, String json) {
        super.onHttpResponse(cmd, json);
        JSONObject jsonObject;
        switch (cmd) {
            case 14://老师详情
                // The parsed bean is stored even when the resultCode is not 0, but the views are
                // filled only on 0.
                bean = JsonUtil.objectFromJson(json, TeacherDetailResponseBean.class);
                if (bean != null && bean.getResultCode() == 0) {
                    initTeacherDetail(bean);
                }
                break;
            case 13: //点评列表
                // A null reply skips all review handling, including the label and the toast.
                if (json != null) {
                    ReviewListResponseBean reviewListResponseBean = JsonUtil.objectFromJson(json, ReviewListResponseBean.class);
                    if (reviewListResponseBean != null && reviewListResponseBean.getResultCode() == 0) {
                        reviewList(reviewListResponseBean);
                    } else {
                        // A failed or unreadable reply clears startTime, so the next review
                        // request asks for a plain page up to endTime.
                        startTime = null;
                    }
                    // The "no more" label follows the rows actually loaded, not the server's
                    // amount.
                    if(adapter.getCount() == 0){
                        noMoreReviewList.setVisibility(View.VISIBLE);
                    }else {
                        noMoreReviewList.setVisibility(View.INVISIBLE);
                    }
                    // The first reply after onCreate only clears the flag. From then on, each
                    // reply runs the amount check below.
                    if(!firstReviewLoad){
                        // The server amount is compared with the number of rows shown. If they
                        // match, or the amount is 0, or the reply can't be read, the "no more
                        // reviews" toast appears. For example, amount 12 with 12 rows shown gives
                        // the toast.
                        if(reviewListResponseBean != null && !(reviewListResponseBean.getAmount() == adapter.getCount()) && reviewListResponseBean.getAmount() != 0){  //判断当前点评数量是否等于服务器的当前点评数量，代表还有剩余

                        }else{
                            showToast("没有更多评论了 ..");
                        }
                    }else {
                        firstReviewLoad = false;
                    }

                }
                break;
            case 44:   //推荐老师
                try {
                    jsonObject = new JSONObject(json);
                    // A reply without a resultCode key throws JSONException, which is caught and
                    // printed, so no toast appears.
                    if (jsonObject.getInt("resultCode") == 0) {
                        showToast("推荐成功！");
                        // The count shown is the loaded count plus one, without reloading. Without
                        // the cmd-14 teacher detail there is no count yet; it comes with the detail.
                        if (bean != null) {
                            teacherRecommendText.setText("推荐   "+ (bean.getRecommendCount()+1));
                        }
                        recommended();
                    }else {
                       showToast("推荐失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 42://老师作品屋
                // A fresh adapter is built for every reply. An unreadable reply gives it a null
                // list.
                ProductionHouseResponseBean houseResponseBean = JsonUtil.objectFromJson(json, ProductionHouseResponseBean.class);
                    houseAdapter = new TeacherDetailProductionHouseAdapter(getContext(),this);
                    houseAdapter.setBeans(houseResponseBean == null ? null : houseResponseBean.getList());
                    // The count in the header comes from the logCount intent extra, not from the
                    // reply. A missing key gives 0.
                    int num = getIntent().getExtras().getInt("logCount");
                    teacherPhotoWallText.setText("作品屋（" + num + "）");
                    teacherPhotoWall.setAdapter(houseAdapter);
                    // The empty label is only ever shown here, never hidden, so it stays once a
                    // reply arrives with no items.
                    if(teacherPhotoWall.getCount() == 0){
                        teacherDetailNoPhotoWall.setVisibility(View.VISIBLE);
                    }
                    teacherPhotoWall.setOnItemClickListener(itemClickListener);
                    // Sets the grid's height to fit its rows, using the helper at the end of the
                    // class.
                    setGridViewHeightBasedOnChildren(teacherPhotoWall);
            break;
            case 39:
                if (json != null) {
                    CourseDetailResponseBean response = JsonUtil.objectFromJson(json, CourseDetailResponseBean.class);
                    if (response != null && response.getResultCode() == 0) {
                        // A successful reply without a list leaves the adapter as it was and only
                        // shows a toast.
                        List<ClassCatesItem> lists = response.getList();
                        if(lists != null){
                            LogYiHao.i("课程分类长度 " + lists.size());
                            classDetailAdapter.setBeans(lists);
                            classDetailAdapter.notifyDataSetChanged();
                            initCateList();
                        }else {
                            showToast("没有课程分类信息！");
                        }
                    }
                    // Apart from success, only resultCode -200 gets its own network-error toast;
                    // other codes pass without a message.
                    if(response == null || response.getResultCode() == 0){
                    }else if(response.getResultCode() == -200){
                        showToast("网络连接错误！请重试！");
                    }
                }

                // Runs for every reply, including null or failed ones, so the "no course" label
                // always matches what the adapter holds.
                if(classDetailAdapter.getCount() == 0){
                    teacherDetailNoCourse.setVisibility(View.VISIBLE);
                }else {
                    teacherDetailNoCourse.setVisibility(View.GONE);
                }
                break;
            // Commands 48 and 50 share one path: success or failure toasts chosen by resultCode.
            case 48:case 50:
                try {
                    JSONObject object = new JSONObject(json);
                    if (object != null && object.getInt("resultCode") == 0) {
                        showToast("您的申请已经成功发送");
                    } else {
                        showToast("发送失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    private void initCateList(){
        // Attaches the adapter again and measures the list after the new data is in, so the height
        // covers every course row.
        classListView.setAdapter(classDetailAdapter);
        setListViewHeightBasedOnChildren(classListView);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(),ClassDetailActivity.class);
                // The tapped position indexes straight into the adapter's beans to get the course
                // id.
                intent.putExtra("courseId",classDetailAdapter.getBeans().get(position).getId());
                startActivity(intent);
            }
        });
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parentView, View view, int index, long id) {
            // The grid index maps directly onto the adapter's beans list.
            ProductionHouseItem houseItem = houseAdapter.getBeans().get(index);
            switch (houseItem.getType()) {
                // Type 2 puts every item's content into the photo list, whatever its type, so the
                // index still matches the tapped item. For example, tapping item 1 of 3 sends
                // three strings and index 1.
                case 2: {
                    Intent intent = new Intent(getContext(), ImageSwitchActivity.class);
                    List<String> photoUrlList = new ArrayList<String>();
                    for (int i = 0; i < houseAdapter.getBeans().size(); i++){
                        ProductionHouseItem item = houseAdapter.getBeans().get(i);
                        photoUrlList.add(item.getContent());
                    }
                    intent.putExtra("photoUrlList", (Serializable)photoUrlList);
                    intent.putExtra("index", index);
                    startActivity(intent);
                    break;
                }
                case 3: {
                    String videoUrl = houseItem.getContent();
                    // An empty or null video address makes the tap do nothing.
                    if (videoUrl == null || "".equals(videoUrl)) {

                    }else {
                        Intent intent = new Intent(getContext(), ProductionVideoPlayActivity.class);
                        // The stored content is a path, so the base URL from
                        // HttpRequest.getHttpUrl() is put in front of it.
                        intent.putExtra("videoUrl", HttpRequest.getHttpUrl() + videoUrl);
                        startActivity(intent);
                    }
                    break;
                }
                // Type 4 opens the full production-house list at the same index. Any other type
                // ignores the tap.
                case 4: {
                    Intent intent = new Intent(getContext(), ProductionHouseActivity.class);
                    intent.putExtra("teacherId",teacherId);
                    intent.putExtra("selectItem", index);
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    private void initTeacherDetail(TeacherDetailResponseBean bean) {
        schoolId = bean.getSchoolId();
        teacherNameText.setText(bean.getName());
        teacherAddressText.setText(bean.getSchool());
        // The space marker is only shown when there are kids; it is never hidden here.
        if(bean.getKidCount()>0){
            hasSpace.setVisibility(View.VISIBLE);
        }
        teacherChildrenZoneText.setText("孩子空间    "+bean.getKidCount());
        teacherRecommendText.setText("推荐   "+bean.getRecommendCount());
        teacherBgImage.setDefaultImageResId(R.drawable.default_teacher_bg);
        // The default image shows until loading finishes. The error image and the request are set
        // only when the address is non-empty.
        if (bean.getAppImg() != null && !"".equals(bean.getAppImg())) {
            teacherBgImage.setErrorImageResId(R.drawable.default_teacher_bg);
            teacherBgImage.setImageUrl(URL.getHttpUrl() + bean.getAppImg(), imageLoader);
        }
        teacherDetailInfoText.setText("" + bean.getIntro());
        ViewGroup.LayoutParams layoutParams = teacherBgImage.getLayoutParams();
        // Gives the background a 16:9 height from the screen width. For example, 1080 px wide
        // gives 1080*9/16 = 607 px with integer division.
        layoutParams.height = getWindowManager().getDefaultDisplay().getWidth() * 9 / 16;
        teacherBgImage.setLayoutParams(layoutParams);
        teacherLogoImage.setDefaultImageResId(R.drawable.add_kid_white);
        if (bean.getLogo() != null && !"".equals(bean.getLogo())) {
            teacherLogoImage.setErrorImageResId(R.drawable.add_kid_white);
            teacherLogoImage.setImageUrl(URL.getHttpUrl() + bean.getLogo(), imageLoader);
        }

        List<Kid> kids = bean.getKids();
        detailKidZoneAdapter = new TeacherDetailKidZoneAdapter(getContext(),this);
        List<Kid> shownKids = new ArrayList<Kid>();
        // Walks all kids but keeps only the first eight.
        for (int i = 0 ; i < kids.size() ; i ++){
           if(i < 8) {
               shownKids.add(kids.get(i));
           }
        }
        // A blank Kid is always added as the last cell, so the grid holds between one and nine
        // items.
        shownKids.add(new Kid());
        detailKidZoneAdapter.setBeans(shownKids);
        childrenZoneGridLayout.setAdapter(detailKidZoneAdapter);

        List<CatItem> cate = bean.getCate();
        // Adds one white, centred tag per category to the FixGridLayout, each with 10 px side
        // padding and 3 px margins.
        for (int i = 0; i < cate.size(); i++) {
            String name = cate.get(i).getName();
            TextView textView = new TextView(getContext());
            textView.setText(name);
            textView.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.school_detail_type));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(10, 0, 10, 0);
            textView.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(3, 3, 3, 3);
            textView.setLayoutParams(lp);
            teacherCate.addView(textView);

        }
    }

    private void reviewList(ReviewListResponseBean reviewListResponseBean) {
        // The oldest review in this batch, the last item, becomes endTime, so a following
        // load-more continues below it.
        List<ReviewResponseBean> reviewResponseBeans = reviewListResponseBean.getList();
        if (reviewResponseBeans != null && !reviewResponseBeans.isEmpty()) {
            ReviewResponseBean last = reviewResponseBeans.get(reviewResponseBeans.size() - 1);
            endTime = last.getCreatedTime();
        }

        // A non-null startTime marks a request for newer reviews, so they go through insertData;
        // otherwise setData replaces the list.
        if(startTime != null ){
            adapter.insertData(reviewResponseBeans);
        }else {
            adapter.setData(reviewResponseBeans);
        }
        adapter.notifyDataSetChanged();
        // The header shows the loaded row count, not the server's total amount.
        teacherReviewListText.setText("用户点评（" + adapter.getCount() + "）");
        teacherReviewList.setAdapter(adapter);
        teacherReviewList.setDivider(null);
        // Sets the list's height to the sum of its rows so every review is laid out at full
        // height.
        setListViewHeightBasedOnChildren(teacherReviewList);
    }

    private void recommended(){
        teacherRecommendedImage.setImageResource(R.drawable.teacher_detail_recommended);
    }

    /**
     * 动态设置 ListView 的高度
     * @param myListView 要设置高度的 ListView
     */
    private void setListViewHeightBasedOnChildren(ListView myListView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = myListView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured with unspecified size
        // limits (0, 0), so it takes its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, myListView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Adds one divider fewer than the rows. For example, 5 rows of 100 px with 2 px dividers
        // give 500 + 4*2 = 508 px.
        params.height = totalHeight + (myListView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        myListView.setLayoutParams(params);
    }


    /**
     * Sizes a 4-column GridView so every row is shown without inner scrolling.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 每行4列，计算行数
        int row;
        int totalHeight = 0;
        // This rounds the row count up. For example, 8 items give 2 rows and 9 items give 3 rows.
        if (listAdapter.getCount() % 4 == 0){
            row = listAdapter.getCount() / 4;
        }else {
            row = listAdapter.getCount() / 4 + 1;
        }
        // For each row it measures the item at that row's number, not the tallest item in the row.
        // With 9 items, items 0, 1 and 2 are summed. No vertical spacing is added.
        for (int i = 0; i < row; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有行的总高度
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

}
