/*
 * Checks the school screens against the test server's schools 1 and 2: the detail page, profile,
 * teachers, courses, notices, offers, photo wall, consult numbers and reviews. Screens are opened
 * with a schoolId extra, and their package-visible fields are read directly. Taps are followed to
 * the intent they start. Several checks pass a row built for an item with a logo back as
 * convertView for an item without one, and expect the image URL to be cleared. The final test
 * points the app at a closed port to check each screen's failure message.
 */
package com.bradaria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.ServerTestBase;
import com.bradaria.app.net.response.ClassCatesItem;
import com.bradaria.app.net.response.CourseCatesItem;
import com.bradaria.app.net.response.SchoolPreferentialItem;
import com.bradaria.app.ui.FixGridLayout;
import com.bradaria.app.util.LoginUtil;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest extends ServerTestBase {

	/**
	 * Every school screen reads its school from the schoolId extra.
	 */
	static <T extends Activity> T open(Class<T> screen, String schoolId) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("schoolId", schoolId)).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static SchoolDetailActivity openDetail() {
		SchoolDetailActivity detail = open(SchoolDetailActivity.class, "1");
		// Waits for the name, at least one photo on the wall, and the end of the first review
		// load, since each arrives with its own reply.
		waitUntil(() -> "阳光幼儿园".equals(detail.schoolNameText.getText().toString())
				&& detail.photoWallAdapter.getCount() > 0 && !detail.firstReviewLoad);
		return detail;
	}

	/** J12: the detail page shows the school, its photo wall and reviews, and its rows open the school's screens. */
	@Test
	public void detailShowsSchoolAndRowsOpenItsScreens() throws Exception {
		SchoolDetailActivity detail = openDetail();
		assertEquals("阳光幼儿园", text(detail, R.id.title));
		assertEquals("北京市海淀区中关村大街1号", text(detail, R.id.school_detail_address_Text));
		assertEquals("适合年龄：3-6岁", text(detail, R.id.school_detail_age_range_Text));
		assertEquals(2, ((FixGridLayout) detail.findViewById(R.id.school_detail_cate_LinearLayout)).getChildCount());
		assertEquals(2, detail.photoWallAdapter.getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.school_detail_no_photo_wall).getVisibility());
		assertEquals("用户点评（0）", text(detail, R.id.school_detail_reviewer_Text));
		// With no reviews, the no-more marker is shown.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.noMore_reviewList).getVisibility());

		assertEquals("1", tap(detail, detail.schoolProfileTable, SchoolProfileActivity.class).getStringExtra("schoolId"));
		assertEquals("1", tap(detail, detail.schoolTeacherTable, TeacherActivity.class).getStringExtra("schoolId"));
		assertEquals("1", tap(detail, detail.schoolPreferentialTable, SchoolPreferentialActivity.class).getStringExtra("schoolId"));
		assertEquals("1", tap(detail, detail.schoolNoticeTable, SchoolNoticeActivity.class).getStringExtra("schoolId"));
		assertEquals("1", tap(detail, detail.photoWallMoreBtn, SchoolPhotoWallDetailActivity.class).getStringExtra("schoolId"));
		GridView wall = detail.findViewById(R.id.school_photo_wallGrid);
		// Clicking photo position 1 opens the viewer at index 1.
		wall.performItemClick(null, 1, 1);
		assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("index", -1));
		// A photo without content is shown in the cell a photo was shown in.
		View cell = detail.photoWallAdapter.getView(0, null, wall);
		// The second photo loses its content, and the cell built for the first photo is reused for
		// it.
		detail.photoWallAdapter.getBeans().get(1).setContent(null);
		assertNull(imageUrl(detail.photoWallAdapter.getView(1, cell, wall), R.id.photo_wall));
		// A guest who taps focus is sent to login.
		tap(detail, detail.schoolFocusBtn, LoginActivity.class);

		// After logging in as a newly registered parent, focusing succeeds and the count shown
		// rises to 1.
		LoginUtil.setLoginInfo(registerParent(newMobile(), "家长"), "10801", "家长", null);
		SchoolDetailActivity parentView = openDetail();
		parentView.schoolFocusBtn.performClick();
		waitUntil(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已关注", parentView.schoolFocusBtn.getText().toString());
		assertEquals("关注   1", text(parentView, R.id.school_detail_focus_Text));
	}

	/** J18: the course row opens the school's categories; a category lists its courses, with trial and course detail as on a teacher's page. */
	@Test
	public void courseCategoryListsItsCourses() {
		LoginUtil.setLoginInfo(registerParent(newMobile(), "家长"), "10801", "家长", null);
		SchoolDetailActivity detail = openDetail();
		Intent open = tap(detail, detail.schoolCourseTable, CourseActivity.class);
		assertEquals("1", open.getStringExtra("schoolId"));
		CourseActivity courses = Robolectric.buildActivity(CourseActivity.class, open).setup().get();
		assertEquals("阳光幼儿园", text(courses, R.id.schoolName));
		GridView cates = courses.findViewById(R.id.catesGridView);
		// Both categories load into the grid. Position 1 is then chosen, and its course list
		// loads.
		waitUntil(() -> cates.getAdapter().getCount() == 2);
		cates.performItemClick(null, 1, 1);
		ListView list = courses.findViewById(R.id.catesListView);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals("音乐", text(courses, R.id.detail_courseTv));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("钢琴启蒙", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The listen button sends a trial request, answered with a success toast.
		row.findViewById(R.id.listenBtn).performClick();
		waitUntil(() -> "您的申请已经成功发送".equals(ShadowToast.getTextOfLatestToast()));
		// Tapping the course name opens ClassDetailActivity with course 32.
		assertEquals("32", tap(courses, row.findViewById(R.id.name), ClassDetailActivity.class).getStringExtra("courseId"));
		// 美术's course (days "135") is shown in the row 钢琴启蒙 ("246") was shown in.
		waitUntil(() -> list.getChildCount() == 1);
		// Switching to the first category reuses that laid-out row for the new course.
		cates.performItemClick(null, 0, 0);
		waitUntil(() -> "创意绘画".equals(((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString()));
		// Monday's label is white and Tuesday's is not, so the highlight set for the previous
		// course was cleared.
		assertEquals(Color.WHITE, ((TextView) list.getChildAt(0).findViewById(R.id.monday)).getCurrentTextColor());
		assertNotEquals(Color.WHITE, ((TextView) list.getChildAt(0).findViewById(R.id.tuesday)).getCurrentTextColor());
		// 创意绘画, as a second course of its category, is shown in the row of 钢琴启蒙 ("246", with header).
		((ClassCatesItem) list.getAdapter().getItem(0)).setIsShowName(false);
		View reused = list.getAdapter().getView(0, row, list);
		assertEquals(View.GONE, reused.findViewById(R.id.layout_name).getVisibility());
		assertNotEquals(Color.WHITE, ((TextView) reused.findViewById(R.id.tuesday)).getCurrentTextColor());
		// A category without a logo is shown in the cell of one with a logo.
		((CourseCatesItem) cates.getAdapter().getItem(1)).setLogo(null);
		// The category grid is checked the same way for a missing logo.
		assertNull(imageUrl(cates.getAdapter().getView(1, cates.getAdapter().getView(0, null, cates), cates), R.id.image));
	}

	/** The consult button shows the school's numbers; a tap calls one. */
	@Test
	public void consultNumberIsCalled() {
		SchoolDetailActivity detail = openDetail();
		detail.zixunBtn.performClick();
		// The numbers appear in a popup once the school's reply arrives.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View numbers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("李老师  13800000003", ((TextView) numbers.findViewById(R.id.zixun_phone_number2)).getText().toString());
		assertEquals(View.GONE, numbers.findViewById(R.id.zixun_phone_number3).getVisibility());
		numbers.findViewById(R.id.zixun_phone_number2).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// A tapped number starts ACTION_CALL with a tel: URI holding only the digits, without the
		// label.
		assertEquals("tel:13800000003", call.getDataString());
	}

	/** J13: the profile shows the school's name and introduction. */
	@Test
	public void profileShowsIntroduction() {
		// This check uses school 2.
		SchoolProfileActivity profile = open(SchoolProfileActivity.class, "2");
		waitUntil(() -> !text(profile, R.id.school_profileTv).isEmpty());
		assertEquals("彩虹艺术学校", text(profile, R.id.school_profileTv));
		assertEquals("彩虹艺术学校专注少儿舞蹈与综合素质培养。", text(profile, R.id.shool_introText));
	}

	/** J14: the school's teachers are listed and a row opens the teacher's page. */
	@Test
	public void teachersOfSchoolOpenTeacherDetail() {
		TeacherActivity teachers = open(TeacherActivity.class, "1");
		waitUntil(() -> teachers.teacheradapter.getCount() > 0);
		assertEquals(2, teachers.teacheradapter.getCount());
		assertEquals("李老师", teachers.teacheradapter.getData().get(1).getName());
		// Clicking position 1 opens the second teacher's page, with id 12.
		teachers.teacherListView.performItemClick(null, 1, 0);
		Intent next = shadowOf(teachers).getNextStartedActivity();
		assertEquals(TeacherDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("teacherId"));

		View pictured = teachers.teacheradapter.getView(0, null, teachers.teacherListView);
		teachers.teacheradapter.getData().get(1).setLogo(null);
		assertNull(imageUrl(teachers.teacheradapter.getView(1, pictured, teachers.teacherListView), R.id.teacher_imageIv));
		// The list opened again starts no more network threads.
		long threads = volleyThreads();
		// The count of network threads is taken before opening the list a second time and must not
		// grow.
		open(TeacherActivity.class, "1");
		assertEquals(threads, volleyThreads());
	}

	/** Opens row 0 of a notice or offer list and returns the page it leads to. */
	static NoticeOrFavorableAcitvity openFirstRow(Activity list, int listId) {
		ListView rows = list.findViewById(listId);
		waitUntil(() -> rows.getAdapter().getCount() > 0);
		rows.performItemClick(null, 0, 0);
		// The row's started intent is used to build the notice-or-offer page that both lists
		// share.
		return Robolectric.buildActivity(NoticeOrFavorableAcitvity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** Shows row 0 again in its own view once its item has no logo, as a reused row shows an item without one. */
	static String logoOfReusedRow(Activity list, int listId) {
		ListView rows = list.findViewById(listId);
		// The row is first built with the logo; then the item loses it and the same view is passed
		// back.
		View row = rows.getAdapter().getView(0, null, rows);
		((SchoolPreferentialItem) rows.getAdapter().getItem(0)).setLogo(null);
		return imageUrl(rows.getAdapter().getView(0, row, rows), R.id.school_logo);
	}

	/** J15: a notice and an offer open on their page with the HTML as text; a school without offers says so; rows without logo show none. */
	@Test
	public void noticesAndOffersOpenTheirPage() {
		SchoolNoticeActivity notices = open(SchoolNoticeActivity.class, "1");
		NoticeOrFavorableAcitvity notice = openFirstRow(notices, R.id.noticeListView);
		assertEquals("机构公告", text(notice, R.id.message_detail_TopTv));
		assertEquals("秋季开学通知", text(notice, R.id.message_detail_titleTv));
		// trim drops whitespace left around the text converted from HTML.
		assertEquals("9月1日正式开学，请家长准时送园。", text(notice, R.id.message_detail_contentTv).trim());

		SchoolPreferentialActivity offers = open(SchoolPreferentialActivity.class, "1");
		NoticeOrFavorableAcitvity offer = openFirstRow(offers, R.id.preperentialListView);
		assertEquals("机构优惠", text(offer, R.id.message_detail_TopTv));
		assertEquals("新生报名九折", text(offer, R.id.message_detail_titleTv));
		assertEquals("2025-08-15 10:00", text(offer, R.id.message_detail_timeTv));

		// School 2 has no offers, which shows the no-data toast.
		open(SchoolPreferentialActivity.class, "2");
		waitUntil(() -> "无数据！".equals(ShadowToast.getTextOfLatestToast()));

		assertNull(logoOfReusedRow(notices, R.id.noticeListView));
		assertNull(logoOfReusedRow(offers, R.id.preperentialListView));
	}

	/** J16: the photo wall grid lists the school's photos and a tap opens them full screen at that photo. */
	@Test
	public void photoWallOpensPhotoFullScreen() {
		SchoolPhotoWallDetailActivity wall = open(SchoolPhotoWallDetailActivity.class, "1");
		// The adapter is set once the reply arrives.
		waitUntil(() -> wall.adapter != null);
		assertEquals(2, wall.photoWallView.getAdapter().getCount());
		// The URL list passed on holds every photo in order, and the viewer starts on the clicked
		// one.
		wall.photoWallView.performItemClick(null, 1, 0);
		Intent next = shadowOf(wall).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		List<String> urls = (List<String>) next.getSerializableExtra("photoUrlList");
		assertEquals("/media/school1-photo2.png", urls.get(1));
		ImageSwitchActivity photos = Robolectric.buildActivity(ImageSwitchActivity.class, next).setup().get();
		assertEquals(2, photos.adapter.getCount());
		assertEquals(1, photos.viewPager.getCurrentItem());

		View cell = wall.adapter.getView(0, null, wall.photoWallView);
		wall.adapter.getBeans().get(1).setContent(null);
		assertNull(imageUrl(wall.adapter.getView(1, cell, wall.photoWallView), R.id.photo_wall));
	}

	/** J17: a parent's review with stars shows in the detail page's list; empty text is refused, a guest goes to login. */
	@Test
	public void parentReviewShowsOnDetailPage() throws Exception {
		SchoolDetailActivity guestView = openDetail();
		// A guest who tries to write a review is sent to login.
		tap(guestView, guestView.writeReviewBtn, LoginActivity.class);

		LoginUtil.setLoginInfo(registerParent(newMobile(), "家长"), "10801", "家长", null);
		SchoolDetailActivity detail = openDetail();
		Intent write = tap(detail, detail.writeReviewBtn, AddReviewActivity.class);
		AddReviewActivity review = Robolectric.buildActivity(AddReviewActivity.class, write).setup().get();
		// Sending with empty text is refused.
		review.ok.performClick();
		assertEquals("请输入点评内容，谢谢！", ShadowToast.getTextOfLatestToast());
		((RatingBar) review.findViewById(R.id.ratingone)).setRating(4);
		((EditText) review.findViewById(R.id.reviewContent)).setText("老师很耐心");
		review.ok.performClick();
		waitUntil(review::isFinishing);

		// The review screen returns result code 1. The detail page reloads its reviews once that
		// result is delivered, so the one new review is waited for.
		assertEquals(1, shadowOf(review).getResultCode());
		shadowOf(detail).receiveResult(write, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
		waitUntil(() -> detail.adapter.getCount() == 1);
		assertEquals("用户点评（1）", text(detail, R.id.school_detail_reviewer_Text));
		assertEquals("老师很耐心", detail.adapter.getData().get(0).getContent());
		assertEquals("家长", detail.adapter.getData().get(0).getFrom());
		assertEquals(4f, detail.adapter.getData().get(0).getScore().floatValue(), 0);
		// A freshly opened detail page shows the score from the single 4-star review as 4.0.
		assertEquals("4.0", text(openDetail(), R.id.school_detail_score_Text));
	}

	/** Network failures: the school screens tell the user, and a review that can't be sent stays on its screen. */
	@Test
	public void unreachableServerShowsEachScreensMessage() throws Exception {
		// A freed port makes every request fail, as in the launch test.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("bradaria.server", "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();
		try {
			open(SchoolProfileActivity.class, "1");
			waitUntil(() -> "网络连接错误！请重试！".equals(ShadowToast.getTextOfLatestToast()));
			open(SchoolNoticeActivity.class, "1");
			waitUntil(() -> "网络异常，请检查您的网络设置".equals(ShadowToast.getTextOfLatestToast()));
			open(SchoolPreferentialActivity.class, "1");
			// The offers screen shows its no-data toast on failure as well.
			waitUntil(() -> "无数据！".equals(ShadowToast.getTextOfLatestToast()));
			// The advert page shows the same failure toast as the profile.
			Robolectric.buildActivity(AdvertisementActivity.class, new Intent().putExtra("imageId", "51")).setup();
			waitUntil(() -> "网络连接错误！请重试！".equals(ShadowToast.getTextOfLatestToast()));
			AddReviewActivity review = open(AddReviewActivity.class, "1");
			((EditText) review.findViewById(R.id.reviewContent)).setText("很好");
			review.ok.performClick();
			waitUntil(() -> "点评失败！".equals(ShadowToast.getTextOfLatestToast()));
			// A review that failed to send keeps its screen open.
			assertTrue(!review.isFinishing());
		} finally {
			// Restores the shared server address for the tests that follow.
			System.setProperty("bradaria.server", "http://127.0.0.1:" + server.getPort());
		}
	}
}
