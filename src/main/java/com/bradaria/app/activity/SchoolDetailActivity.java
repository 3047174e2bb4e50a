/*
 * Shows one school, filled in by three parallel requests started in onCreate: details (cmd 5), the
 * photo wall (cmd 6) and the first page of reviews (cmd 12). Reviews are paged with the
 * startTime/endTime pair. A pull down sets startTime to fetch newer reviews, a pull up sets
 * endTime to fetch older ones, and reviewList reads startTime to decide whether they go in front.
 * Follow, unfollow and the consult popup reply on the same handler as cmd 28, 81 and 76. The
 * screen joins ActivityStack on creation and leaves it on back, so the login redirect can close it
 * with the rest.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.adapter.PhotoWallAdapter;
import com.bradaria.app.adapter.ReviewListAdapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.net.response.CatItem;
import com.bradaria.app.net.response.FocusSchoolResponseBean;
import com.bradaria.app.net.response.PhotoWallItem;
import com.bradaria.app.net.response.PhotoWallResponseBean;
import com.bradaria.app.net.response.ReviewListResponseBean;
import com.bradaria.app.net.response.ReviewResponseBean;
import com.bradaria.app.net.response.SchoolAssistantItem;
import com.bradaria.app.net.response.SchoolAssistantResponseBean;
import com.bradaria.app.net.response.SchoolDetailResponseBean;
import com.bradaria.app.ui.FixGridLayout;
import com.bradaria.app.ui.PullToRefreshLayout;
import com.bradaria.app.ui.PullableScrollView;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.JsonUtil;
import com.bradaria.app.util.LoginUtil;
import com.bradaria.app.util.TitleBar;
import com.bradaria.app.util.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A school's detail page: header, photo wall, reviews, follow button and the rows that open the
 * school's profile, courses, teachers, offers and notices, and the consult numbers. The address is shown as text; there is no map.
 */
public class SchoolDetailActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout backLayout;
    TextView titleText;
    NetworkImageView schoolBgImage;
    NetworkImageView schoolLogoImage;
    TextView schoolNameText;
    TextView schoolAddressText;
    TextView schoolAgeRangeText;
    FixGridLayout schoolCate;
    TextView schoolScoreText;
    RatingBar schoolScoreRating;
    TextView schoolFocusText;
    TextView schoolFocusBtn;
    TextView writeReviewBtn;
    View schoolProfileTable;
    View schoolCourseTable;
    View zixunBtn;
    View schoolTeacherTable;
    View schoolPreferentialTable;
    View schoolNoticeTable;
    View photoWallMoreBtn;
    GridView photoWallGrid;
    TextView noPhotoWallText;
    TextView reviewListText;
    ListView reviewListView;
    TextView noMoreReviewList;
    PullToRefreshLayout mRefreshableView;
    PullableScrollView mainScroll;
    PhotoWallAdapter photoWallAdapter;
    ReviewListAdapter adapter;
    /**
     * Each screen builds its own Volley queue and bitmap cache for the banner and the logo.
     */
    private RequestQueue queue;
    private ImageLoader imageLoader;

    String schoolId;
    /**
     * Null until the cmd 5 reply arrives; the course screen receives whatever value it holds at
     * tap time.
     */
    String schoolName;
    /**
     * Starts from the caller's "inFocus" extra (false when opened from a teacher's page) and
     * changes only when a follow or unfollow request succeeds.
     */
    boolean inFocus;
    /**
     * Follower count shown beside the button. It is set from the detail reply and moved by one on
     * each successful follow or unfollow, without asking the server again.
     */
    int focusCount;
    /**
     * Null except during a fetch of newer reviews, when it holds the creation time of the newest
     * review shown; reviewList reads it to choose insertData over setData.
     */
    String startTime = null;
    /**
     * As in TeacherDetailActivity, the first request asks for reviews created before this screen
     * was built, and startTime stays null so the reply fills the empty adapter.
     */
    String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    /**
     * True until the first review reply has arrived, so the initial load shows no "no more" toast.
     */
    boolean firstReviewLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new BitmapCache());
        schoolId = getIntent().getStringExtra("schoolId");
        inFocus = getIntent().getBooleanExtra("inFocus", false);

        backLayout = (RelativeLayout) findView(R.id.back_layout);
        titleText = (TextView) findView(R.id.title);
        schoolBgImage = (NetworkImageView) findView(R.id.school_detail_bgImg);
        schoolLogoImage = (NetworkImageView) findView(R.id.school_detail_logoImg);
        schoolNameText = (TextView) findView(R.id.school_detail_name_Text);
        schoolAddressText = (TextView) findView(R.id.school_detail_address_Text);
        schoolAgeRangeText = (TextView) findView(R.id.school_detail_age_range_Text);
        schoolCate = (FixGridLayout) findView(R.id.school_detail_cate_LinearLayout);
        schoolScoreText = (TextView) findView(R.id.school_detail_score_Text);
        schoolScoreRating = (RatingBar) findView(R.id.school_detail_score_Rating);
        schoolFocusText = (TextView) findView(R.id.school_detail_focus_Text);
        schoolFocusBtn = (TextView) findView(R.id.school_detail_focus_Btn);
        writeReviewBtn = (TextView) findView(R.id.school_detail_review_Text);
        schoolProfileTable = findView(R.id.school_detail_table);
        schoolCourseTable = findView(R.id.school_detail_course_table);
        zixunBtn = findView(R.id.zixun);
        schoolTeacherTable = findView(R.id.school_teacher_table);
        schoolPreferentialTable = findView(R.id.school_detail_preperential_table);
        schoolNoticeTable = findView(R.id.school_detail_notice_table);
        photoWallMoreBtn = findView(R.id.school_detail_photo_wall_more_Btn);
        photoWallGrid = (GridView) findView(R.id.school_photo_wallGrid);
        noPhotoWallText = (TextView) findView(R.id.school_detail_no_photo_wall);
        reviewListText = (TextView) findView(R.id.school_detail_reviewer_Text);
        reviewListView = (ListView) findView(R.id.school_detail_revirew_list);
        noMoreReviewList = (TextView) findView(R.id.noMore_reviewList);
        mRefreshableView = (PullToRefreshLayout) findView(R.id.refresh);
        mainScroll = (PullableScrollView) findView(R.id.main_scroll);

        backLayout.setOnClickListener(this);
        schoolFocusBtn.setOnClickListener(this);
        writeReviewBtn.setOnClickListener(this);
        schoolProfileTable.setOnClickListener(this);
        schoolCourseTable.setOnClickListener(this);
        zixunBtn.setOnClickListener(this);
        schoolTeacherTable.setOnClickListener(this);
        schoolPreferentialTable.setOnClickListener(this);
        schoolNoticeTable.setOnClickListener(this);
        photoWallMoreBtn.setOnClickListener(this);
        mRefreshableView.setOnRefreshListener(onRefreshListener);

        // The banner height is 9/16 of the screen width, as on the teacher's page.
        ViewGroup.LayoutParams layoutParams = schoolBgImage.getLayoutParams();
        // Integer arithmetic drops the fraction: a 1080-pixel-wide screen gives 1080 * 9 / 16 =
        // 607 pixels.
        layoutParams.height = getWindowManager().getDefaultDisplay().getWidth() * 9 / 16;
        schoolBgImage.setLayoutParams(layoutParams);
        schoolBgImage.setDefaultImageResId(R.drawable.default_school_bg);
        schoolLogoImage.setDefaultImageResId(R.drawable.defaul_school_logo);

        adapter = new ReviewListAdapter(getApplicationContext());
        reviewListView.setAdapter(adapter);
        reviewListView.setDivider(null);
        // Shows zero until the first successful review reply writes the real row count.
        reviewListText.setText("用户点评（0）");
        photoWallAdapter = new PhotoWallAdapter(getContext(), this);
        photoWallGrid.setAdapter(photoWallAdapter);
        photoWallGrid.setOnItemClickListener(photoClickListener);
        // Runs before the detail reply, so the count reads 0 at first; the button shows the
        // followed look only if a parent account arrives with inFocus set.
        showFocus();

        // The three requests run in parallel; each reply comes back under its own cmd.
        HttpRequest.getInstance().schoolDetail(schoolId, getHandler());
        HttpRequest.getInstance().schoolPhotoWall(schoolId, getHandler());
        getReviewList();
        ActivityStack.getInstance().push(this);
    }

    @Override
    public int rootViewRes() {
        return R.layout.activity_school_detail;
    }

    @Override
    public TitleBar initTitlebar() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen, including from a child screen it started, scrolls back to the
        // top.
        mainScroll.scrollTo(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Leaves the stack before finishing, so a later finishAllAcitviy does not try to close it.
        ActivityStack.getInstance().remove(this);
        super.onBackPressed();
    }

    private void getReviewList() {
        // One request serves all three cases; which of the two bounds is set picks initial, newer
        // or older reviews.
        HttpRequest.getInstance().schoolReviewList(schoolId, startTime, endTime, getHandler());
    }

    /**
     * Fetches only reviews newer than the newest one shown (index 0); they are put in front.
     */
    private void updateReviewList() {
        // With no reviews shown, startTime keeps its value, normally null; with endTime cleared
        // too, the request carries no bounds and the reply goes through setData.
        if (adapter.getCount() > 0) {
            startTime = adapter.getData().get(0).getCreatedTime();
        }
        // Cleared so the request carries only the lower bound.
        endTime = null;
        getReviewList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddReviewActivity always answers with result code 1.
        if (requestCode == 1 && resultCode == 1) {
            updateReviewList();
        }
    }

    PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            updateReviewList();
            // Reported finished as soon as the request is sent, not when the reply arrives; the
            // list itself changes later, in the cmd 12 case.
            mRefreshableView.refreshFinish(PullToRefreshLayout.SUCCEED);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Older reviews continue below the oldest one shown, so they are appended: startTime
            // goes back to null.
            if (adapter.getCount() > 0) {
                // The oldest review shown is the last row, so its creation time becomes the upper
                // bound.
                endTime = adapter.getData().get(adapter.getCount() - 1).getCreatedTime();
            }
            startTime = null;
            // Hidden while loading; the cmd 12 case shows it again only if the list is still
            // empty.
            noMoreReviewList.setVisibility(View.INVISIBLE);
            getReviewList();
            mRefreshableView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    };

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            onBackPressed();
        }
        if (v == schoolFocusBtn) {
            // Without a login the tap opens the login screen and closes every stacked screen, this
            // one included.
            if (App.id == null) {
                LoginUtil.moveToLoginActivity(this);
                ActivityStack.getInstance().finishAllAcitviy();
                return;
            }
            // Only a parent follows schools; for others the tap does nothing, as on the list.
            if ("10801".equals(App.typeId)) {
                if (inFocus) {
                    // inFocus changes only in the cmd 28/81 reply, so a second tap before that
                    // reply sends the same request again.
                    HttpRequest.getInstance().unfocusSchool(schoolId, App.id, getHandler());
                } else {
                    HttpRequest.getInstance().focusSchool(schoolId, App.id, getHandler());
                }
            }
        }
        if (v == writeReviewBtn) {
            if (App.id == null) {
                LoginUtil.moveToLoginActivity(this);
                ActivityStack.getInstance().finishAllAcitviy();
                return;
            }
            Intent intent = new Intent(getContext(), AddReviewActivity.class);
            intent.putExtra("schoolId", schoolId);
            // Request code 1 is matched in onActivityResult, which then fetches the new review.
            startActivityForResult(intent, 1);
        }
        if (v == schoolProfileTable) {
            startWithSchoolId(SchoolProfileActivity.class);
        }
        // schoolName may still be null if the detail reply has not arrived; CourseActivity shows
        // it as its heading.
        if (v == schoolCourseTable) {
            Intent intent = new Intent(getContext(), CourseActivity.class);
            intent.putExtra("schoolId", schoolId);
            intent.putExtra("schoolName", schoolName);
            startActivity(intent);
        }
        if (v == zixunBtn) {
            // The numbers are fetched again on each tap; the popup opens from the cmd 76 reply.
            HttpRequest.getInstance().assistant(schoolId, getHandler());
        }
        if (v == schoolTeacherTable) {
            startWithSchoolId(TeacherActivity.class);
        }
        if (v == schoolPreferentialTable) {
            startWithSchoolId(SchoolPreferentialActivity.class);
        }
        if (v == schoolNoticeTable) {
            startWithSchoolId(SchoolNoticeActivity.class);
        }
        if (v == photoWallMoreBtn) {
            startWithSchoolId(SchoolPhotoWallDetailActivity.class);
        }
    }

    /**
     * Shared by the rows whose screens need only the school id.
     */
    private void startWithSchoolId(Class<?> target) {
        Intent intent = new Intent(getContext(), target);
        intent.putExtra("schoolId", schoolId);
        startActivity(intent);
    }

    AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            Intent intent = new Intent(getContext(), ImageSwitchActivity.class);
            List<String> photoUrlList = new ArrayList<String>();
            // Collects every photo wall entry in adapter order, so the tapped grid position is
            // also the page index in ImageSwitchActivity.
            for (PhotoWallItem item : photoWallAdapter.getBeans()) {
                photoUrlList.add(item.getContent());
            }
            // Passed as Serializable; ImageSwitchActivity reads it back with getSerializableExtra.
            intent.putExtra("photoUrlList", (Serializable) photoUrlList);
            intent.putExtra("index", index);
            startActivity(intent);
        }
    };

    @Override
    public void onHttpResponse(int cmd, String json) {
        super.onHttpResponse(cmd, json);
        switch (cmd) {
            case 5: // 学校详情
                SchoolDetailResponseBean bean = JsonUtil.objectFromJson(json, SchoolDetailResponseBean.class);
                // Any failure other than -200 leaves the header as onCreate built it, with no
                // toast.
                if (bean != null && bean.getResultCode() == 0) {
                    initSchoolDetail(bean);
                } else if (bean != null && bean.getResultCode() == -200) {
                    showToast("网络连接错误！请重试！");
                }
                break;
            case 6: // 照片墙
                PhotoWallResponseBean photoWall = JsonUtil.objectFromJson(json, PhotoWallResponseBean.class);
                if (photoWall != null && photoWall.getResultCode() == 0) {
                    photoWallAdapter.setBeans(photoWall.getList());
                    photoWallAdapter.notifyDataSetChanged();
                }
                // Runs for every reply, failed ones included, so an empty wall after a failure
                // still shows the no-photo text.
                noPhotoWallText.setVisibility(photoWallAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 12: // 点评列表
                ReviewListResponseBean reviewListResponseBean = JsonUtil.objectFromJson(json, ReviewListResponseBean.class);
                // An unparseable reply changes nothing, and firstReviewLoad stays true.
                if (reviewListResponseBean == null) {
                    break;
                }
                if (reviewListResponseBean.getResultCode() == 0) {
                    reviewList(reviewListResponseBean);
                } else {
                    // A failed reply clears startTime, so a later request that does not set it
                    // again has no lower bound and its reply goes through setData.
                    startTime = null;
                }
                // Shown whenever the adapter is empty after the reply and hidden otherwise.
                noMoreReviewList.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                // The first reply never shows the toast. Later replies show it when the server's
                // amount equals the rows shown or is zero: amount 25 with 25 rows shows it, amount
                // 30 with 25 rows does not.
                if (firstReviewLoad) {
                    firstReviewLoad = false;
                } else if (reviewListResponseBean.getAmount() == adapter.getCount()
                        || reviewListResponseBean.getAmount() == 0) {
                    // Every review the server holds is already shown.
                    showToast("没有更多评论了 ..");
                }
                break;
            case 76: // 咨询电话
                SchoolAssistantResponseBean assistants = JsonUtil.objectFromJson(json, SchoolAssistantResponseBean.class);
                // The popup opens only for a successful reply with a list; an empty list still
                // opens it, with all three rows hidden.
                if (assistants != null && assistants.getResultCode() == 0 && assistants.getList() != null) {
                    showZixun(assistants.getList());
                } else if (assistants != null && assistants.getResultCode() == -200) {
                    showToast("网络连接错误！请重试！");
                }
                break;
            case 28: // 关注
            case 81: // 取消关注
                FocusSchoolResponseBean focusBean = JsonUtil.objectFromJson(json, FocusSchoolResponseBean.class);
                if (focusBean != null && focusBean.getResultCode() == 0) {
                    // The cmd alone tells which request answered: 28 sets inFocus and 81 clears
                    // it. With a count of 12, a successful follow gives 13.
                    inFocus = cmd == 28;
                    focusCount += inFocus ? 1 : -1;
                    showToast(inFocus ? "关注成功！" : "取消关注成功！");
                    showFocus();
                }
                break;
        }
    }

    /**
     * Up to three consult numbers in a popup at the bottom; a tap calls the number.
     */
    private void showZixun(List<SchoolAssistantItem> assistants) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.zixun, null);
        // Rows are bound by position: with two assistants the third row is hidden, and with five
        // only the first three appear.
        int[] ids = {R.id.zixun_phone_number1, R.id.zixun_phone_number2, R.id.zixun_phone_number3};
        for (int i = 0; i < ids.length; i++) {
            TextView number = (TextView) view.findViewById(ids[i]);
            if (i >= assistants.size()) {
                number.setVisibility(View.GONE);
                continue;
            }
            // A final copy, so each row's click handler calls its own number.
            final SchoolAssistantItem assistant = assistants.get(i);
            number.setText(assistant.getName() + "  " + assistant.getMobile());
            number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.callTel(getContext(), assistant.getMobile());
                }
            });
        }
        // A new popup is built for every reply, full width and as tall as its content, placed at
        // the bottom of the window that holds zixunBtn.
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAtLocation(zixunBtn, Gravity.BOTTOM, 0, 0);
    }

    private void initSchoolDetail(SchoolDetailResponseBean bean) {
        schoolName = bean.getName();
        titleText.setText(bean.getName());
        schoolNameText.setText(bean.getName());
        schoolAddressText.setText(bean.getAddress());
        // A missing age leaves only the label.
        schoolAgeRangeText.setText("适合年龄：" + (bean.getAge() == null ? "" : bean.getAge()));
        schoolScoreText.setText(String.valueOf(bean.getScore()));
        schoolScoreRating.setRating(bean.getScore());
        // Replaces any local adjustment with the server's count.
        focusCount = bean.getFocusCount();
        showFocus();
        // An image loads only for a non-empty path; otherwise the default drawable set in onCreate
        // stays.
        if (bean.getAppImage() != null && !"".equals(bean.getAppImage())) {
            schoolBgImage.setErrorImageResId(R.drawable.default_school_bg);
            schoolBgImage.setImageUrl(URL.getHttpUrl() + bean.getAppImage(), imageLoader);
        }
        if (bean.getLogo() != null && !"".equals(bean.getLogo())) {
            schoolLogoImage.setErrorImageResId(R.drawable.defaul_school_logo);
            schoolLogoImage.setImageUrl(URL.getHttpUrl() + bean.getLogo(), imageLoader);
        }
        // Cleared first, so a repeated detail reply does not duplicate the tags.
        schoolCate.removeAllViews();
        // With no categories the tag row stays empty.
        if (bean.getCate() == null) {
            return;
        }
        // One tag per category, styled like the tags on the teacher's page.
        for (CatItem catItem : bean.getCate()) {
            TextView textView = new TextView(getContext());
            textView.setText(catItem.getName());
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.school_detail_type));
            textView.setGravity(Gravity.CENTER);
            // setPadding and setMargins take pixels, so these stay 10 and 3 pixels whatever the
            // screen density.
            textView.setPadding(10, 0, 10, 0);
            textView.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(3, 3, 3, 3);
            textView.setLayoutParams(lp);
            schoolCate.addView(textView);
        }
    }

    /**
     * The followed look needs a parent account and inFocus, as on the school list.
     */
    private void showFocus() {
        // The count text changes for every account; only the button's look depends on the account
        // type and inFocus.
        schoolFocusText.setText("关注   " + focusCount);
        if ("10801".equals(App.typeId) && inFocus) {
            schoolFocusBtn.setText("已关注");
            schoolFocusBtn.setTextColor(Color.GRAY);
            schoolFocusBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.focused));
        } else {
            schoolFocusBtn.setText("关注");
            schoolFocusBtn.setTextColor(Color.WHITE);
            schoolFocusBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.school_detail_focus_btn));
        }
    }

    private void reviewList(ReviewListResponseBean reviewListResponseBean) {
        List<ReviewResponseBean> reviewResponseBeans = reviewListResponseBean.getList();
        if (reviewResponseBeans == null) {
            // A missing list is treated as empty, so the adapter is still refreshed and the
            // heading rewritten.
            reviewResponseBeans = new ArrayList<ReviewResponseBean>();
        }
        if (!reviewResponseBeans.isEmpty()) {
            // endTime follows the oldest review of this batch; a load-more overwrites it from the
            // adapter in any case.
            endTime = reviewResponseBeans.get(reviewResponseBeans.size() - 1).getCreatedTime();
        }
        // A non-null startTime means a fetch of newer reviews, which go in front.
        if (startTime != null) {
            adapter.insertData(reviewResponseBeans);
        } else {
            adapter.setData(reviewResponseBeans);
        }
        adapter.notifyDataSetChanged();
        // The heading counts the rows the adapter holds, not the server's amount.
        reviewListText.setText("用户点评（" + adapter.getCount() + "）");
    }
}
