/*
 * Tests the teacher profile page and the screens it leads to, against the live test server: course
 * detail, the review form, the works house, and the photo and video viewers. Data is seeded
 * through HttpRequest, then each activity is built from an intent and its views are read back. The
 * next activity is checked from the intent the shadow recorded. The server keeps state, so
 * postWorks and loginParent seed only when needed, and tests compare counts before and after
 * rather than relying on fixed totals.
 */
package com.bradaria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bradaria.app.R;
import com.bradaria.app.ServerTestBase;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.Kid;
import com.bradaria.app.net.response.ProductionHouseItem;
import com.bradaria.app.net.response.ReviewResponseBean;
import com.bradaria.app.net.response.TeacherItem;
import com.bradaria.app.service.ProductionHouseMusicPlayerService;
import com.bradaria.app.util.LoginUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TeacherDetailTest extends ServerTestBase {

	/**
	 * Gives each test fresh files to upload. JUnit removes them after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The parent registered for this class's server. */
	static String parentId;

	/** Registers a parent through the SMS steps (once per server) and logs in as him. */
	static void loginParent() {
		// The static field outlives single tests, so registration runs only while it is null.
		if (parentId == null) {
			parentId = registerParent("13900000019", "刘家长");
		}
		LoginUtil.setLoginInfo(parentId, "10801", "刘家长", null);
	}

	/** Teacher 11 posts a music, a video and a photo (newest first: photo, video, music) to a class of his, for the works house. */
	void postWorks() throws Exception {
		// A nonzero amount means the works were already posted, so they are posted at most once
		// per server.
		if (call(h -> HttpRequest.getInstance().teacherDetailProductionHouse("11", 20, 0, h)).getInt("amount") > 0) {
			return;
		}
		String classId = call(h -> HttpRequest.getInstance().NewClass("美术一班", "11", "21", h)).getString("id");
		String[] names = {"song.mp3", "clip.mp4", "photo.jpg"};
		for (int i = 0; i < 3; i++) {
			File file = folder.newFile(names[i]);
			// Writes four bytes so each upload has a non-empty body.
			Files.write(file.toPath(), new byte[] {1, 2, 3, 4});
			Map<String, File> files = new HashMap<String, File>();
			files.put("production", file);
			// The song gets type 4, the clip 3 and the photo 2. The photo is posted last, which
			// gives the newest-first order photo, video, music that later clicks rely on.
			long type = 4 - i;
			JSONObject reply = call(h -> HttpRequest.getInstance().teacherPublishToClass(classId, "11", type, "作品", files, "1", h));
			// A resultCode of 0 is taken as a successful upload.
			assertEquals(0, reply.getInt("resultCode"));
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens a teacher's page and waits for its four replies (detail, courses, works, reviews). */
	static TeacherDetailActivity openTeacher(String teacherId) {
		Intent intent = new Intent().putExtra("teacherId", teacherId).putExtra("logCount", 3);
		TeacherDetailActivity detail = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
		ListView courses = detail.findViewById(R.id.catesListView);
		// Each condition stands for one reply: the detail fills the name, the courses fill the
		// list, and the works grid and the review list get adapters.
		waitUntil(() -> !text(detail, R.id.teacher_detail_name_Text).isEmpty() && courses.getCount() > 0
				&& ((GridView) detail.findViewById(R.id.teacher_photo_wallGrid)).getAdapter() != null
				&& ((ListView) detail.findViewById(R.id.teacherDetailReviewList)).getAdapter() != null);
		return detail;
	}

	static int messages(String accountId) throws Exception {
		return call(h -> HttpRequest.getInstance().messageList(accountId, 0, 20, h)).getJSONArray("list").length();
	}

	/** Scrolls the page to its bottom and drags it further up, as a finger does to load more, then waits out the delay. */
	static void pullUp(Activity activity) {
		ScrollView page = activity.findViewById(R.id.teacher_srcoll);
		// Scrolling by the child's full height puts the page at its bottom, so the drag is read as
		// loading more.
		page.scrollTo(0, page.getChildAt(0).getHeight());
		View layout = activity.findViewById(R.id.refresh);
		// Each step is an action and a y value. The finger goes down at y 400, moves to y 0 and
		// lifts, a 400-pixel upward drag at x 100.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
			layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 100, step[1], 0));
		}
		// Advances the main looper three seconds of virtual time, so the delayed load-more work
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	static String started(Activity activity, String extra) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Builds a string such as ".activity.SchoolDetailActivity 1" from the started component's
		// short name and the extra's value. A null extra leaves only the name and a space.
		return intent.getComponent().getShortClassName() + " " + (extra == null ? "" : intent.getExtras().get(extra));
	}

	@Test
	public void teacherProfileShowsDetailCoursesWorksAndReviewsAndLeadsOn() throws Exception {
		postWorks();
		loginParent();
		// The review is written as the parent, then the login is cleared, so the page is opened as
		// a guest.
		call(h -> HttpRequest.getInstance().addReviewToTeacher("11", parentId, "王老师很耐心", h));
		LoginUtil.setLoginInfo(null, null, null, null);
		TeacherDetailActivity detail = openTeacher("11");

		assertEquals("王老师", text(detail, R.id.teacher_detail_name_Text));
		assertEquals("阳光幼儿园", text(detail, R.id.teacher_detail_address_Text));
		assertEquals("美术教师，教龄8年。", text(detail, R.id.teacher_detail_info_Text));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.teacher_detail_cate_LinearLayout)).getChildCount());
		ListView courses = detail.findViewById(R.id.catesListView);
		assertEquals(1, courses.getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.teacher_detail_no_course).getVisibility());
		assertEquals("作品屋（3）", text(detail, R.id.teacher_detail_photo_wall_Text));
		GridView works = detail.findViewById(R.id.teacher_photo_wallGrid);
		assertEquals(3, works.getCount());
		assertEquals("用户点评（1）", text(detail, R.id.teacher_detail_reviewList_Text));
		ListView reviews = detail.findViewById(R.id.teacherDetailReviewList);
		assertEquals("王老师很耐心", ((ReviewResponseBean) reviews.getAdapter().getItem(0)).getContent());

		// Positions 0, 1 and 2 are photo, video and music, following postWorks' posting order.
		works.performItemClick(null, 0, 0);
		Intent photo = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageSwitchActivity.class.getName(), photo.getComponent().getClassName());
		// The photo opens the image switcher with all three works' URLs, not just its own.
		assertEquals(3, ((List<?>) photo.getSerializableExtra("photoUrlList")).size());
		works.performItemClick(null, 1, 1);
		assertTrue(started(detail, "videoUrl").matches("\\.activity\\.ProductionVideoPlayActivity http://127\\.0\\.0\\.1:\\d+/upload/\\d+\\.mp4"));
		works.performItemClick(null, 2, 2);
		// The music has no viewer of its own. It opens the works house with selectItem set to its
		// position.
		assertEquals(".activity.ProductionHouseActivity 2", started(detail, "selectItem"));
		detail.findViewById(R.id.teacher_detail_photo_wall_more_Btn).performClick();
		assertEquals(".activity.ProductionHouseActivity 11", started(detail, "teacherId"));
		detail.findViewById(R.id.teacher_detail_address_Text).performClick();
		assertEquals(".activity.SchoolDetailActivity 1", started(detail, "schoolId"));
		courses.performItemClick(null, 0, 0);
		assertEquals(".activity.ClassDetailActivity 31", started(detail, "courseId"));

		// The music is shown in the photo's cell; a kid's cell, reused for the last cell, shows "more".
		assertNull(imageUrl(works.getAdapter().getView(2, works.getAdapter().getView(0, null, works), works), R.id.photo_wall));
		// The kid is added straight into the adapter's data, so its cell has a logo that must be
		// cleared when the cell is reused.
		Kid kid = new Kid();
		kid.setLogo("/media/teacher11.png");
		detail.detailKidZoneAdapter.getBeans().add(0, kid);
		View kidCell = detail.detailKidZoneAdapter.getView(0, null, detail.childrenZoneGridLayout);
		assertNull(imageUrl(detail.detailKidZoneAdapter.getView(1, kidCell, detail.childrenZoneGridLayout), R.id.kid_logo));
	}

	@Test
	public void reviewOfTeacherIsCheckedSentAndShownOnReturn() throws Exception {
		TeacherDetailActivity asGuest = openTeacher("12");
		asGuest.findViewById(R.id.teacher_detail_review_forward).performClick();
		// A guest tapping "review" is sent to login, and the page finishes.
		assertEquals(".activity.LoginActivity ", started(asGuest, null));
		assertTrue(asGuest.isFinishing());

		loginParent();
		// Eleven earlier reviews fill more than the first page (shown < 11). After the new one,
		// the pull-up must bring the header to 12.
		for (int i = 0; i < 11; i++) {
			succeed(h -> HttpRequest.getInstance().addReviewToTeacher("12", parentId, "早先的点评", h));
		}
		long threads = volleyThreads();
		TeacherDetailActivity detail = openTeacher("12");
		// The page opened again starts no network threads for its reviews, works and kids (its own image queue aside).
		assertTrue(volleyThreads() - threads <= 4);
		ListView reviews = detail.findViewById(R.id.teacherDetailReviewList);
		int shown = reviews.getCount();
		assertTrue(shown < 11);
		// A review with a score is shown in the row of one without, whose reviewer had a logo.
		((ReviewResponseBean) reviews.getAdapter().getItem(0)).setScore(4f);
		((ReviewResponseBean) reviews.getAdapter().getItem(1)).setLogo("/media/teacher11.png");
		// Row 1 is inflated and then reused as convertView for row 0.
		View reused = reviews.getAdapter().getView(0, reviews.getAdapter().getView(1, null, reviews), reviews);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.reviewer_score_Rating).getVisibility());
		assertNull(imageUrl(reused, R.id.reviewer_head_Img));
		detail.findViewById(R.id.teacher_detail_review_forward).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
		AddTeacherReviewActivity review = Robolectric.buildActivity(AddTeacherReviewActivity.class, forResult.intent).setup().get();
		review.findViewById(R.id.okBtn).performClick();
		assertEquals("请输入点评内容，谢谢！", ShadowToast.getTextOfLatestToast());
		((EditText) review.findViewById(R.id.reviewContent)).setText("讲课生动，孩子很喜欢");
		// An unknown account id makes the server refuse the review. The form stays open for
		// another try.
		LoginUtil.setLoginInfo("999", "10801", "无此人", null);
		review.findViewById(R.id.okBtn).performClick();
		waitUntil(() -> "点评失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(review.isFinishing());

		loginParent();
		// The same form is retried as the registered parent and finishes on success.
		review.findViewById(R.id.okBtn).performClick();
		waitUntil(review::isFinishing);
		shadowOf(detail).receiveResult(forResult.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
		// The header's number follows the reviews loaded so far: shown + 1 once the new review is
		// prepended, and 12 after the pull-up loads the rest.
		waitUntil(() -> ("用户点评（" + (shown + 1) + "）").equals(text(detail, R.id.teacher_detail_reviewList_Text)));
		assertEquals("讲课生动，孩子很喜欢", ((ReviewResponseBean) reviews.getAdapter().getItem(0)).getContent());
		pullUp(detail);
		waitUntil(() -> "用户点评（12）".equals(text(detail, R.id.teacher_detail_reviewList_Text)));
	}

	@Test
	public void unreadableRepliesLeaveThePageAndRecommendingStillWorks() {
		loginParent();
		TeacherDetailActivity detail = openTeacher("12");
		// Empty bodies for codes 14, 13, 42 and 39 go straight to the handler. The page must
		// survive each one and still act on taps.
		for (int cmd : new int[] {14, 13, 42, 39}) {
			detail.onHttpResponse(cmd, "");
		}
		detail.findViewById(R.id.teacherRecommendRelative).performClick();
		waitUntil(() -> "推荐成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void courseDetailShowsCourseAndItsTeachers() {
		ClassDetailActivity course = Robolectric.buildActivity(ClassDetailActivity.class, new Intent().putExtra("courseId", "31"))
				.setup().get();
		waitUntil(() -> "创意绘画".equals(text(course, R.id.class_nameTv)));
		assertEquals("用色彩表达想象。", text(course, R.id.class_introTv));
		assertEquals("4-6岁", text(course, R.id.ageTv));
		assertEquals("1200元/学期", text(course, R.id.fee_Tv));
		// Wednesday's label is opaque white and Tuesday's is not, so only the course's days are
		// highlighted.
		assertEquals(0xffffffff, ((TextView) course.findViewById(R.id.wednesday)).getCurrentTextColor());
		assertFalse(0xffffffff == ((TextView) course.findViewById(R.id.tuesday)).getCurrentTextColor());
		GridView teachers = course.findViewById(R.id.gridview);
		assertEquals(1, teachers.getCount());
		teachers.performItemClick(null, 0, 0);
		assertEquals(".activity.TeacherDetailActivity 11", started(course, "teacherId"));
		View pictured = teachers.getAdapter().getView(0, null, teachers);
		((TeacherItem) teachers.getAdapter().getItem(0)).setLogo(null);
		assertNull(imageUrl(teachers.getAdapter().getView(0, pictured, teachers), R.id.image));

		// An unknown course id ends in the failure toast rather than a filled page.
		Robolectric.buildActivity(ClassDetailActivity.class, new Intent().putExtra("courseId", "999")).setup();
		waitUntil(() -> "获取班级信息失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void parentAsksForTrialAndSignsUpAndTheTeacherIsToldOfBoth() throws Exception {
		loginParent();
		// Counts are taken before the requests, because earlier tests may already have left
		// messages.
		int teacherMessages = messages("11"), parentMessages = messages(parentId);
		TeacherDetailActivity detail = openTeacher("11");
		ListView courses = detail.findViewById(R.id.catesListView);
		View row = courses.getAdapter().getView(0, null, courses);
		row.findViewById(R.id.name).performClick();
		assertEquals(".activity.ClassDetailActivity 31", started(detail, "courseId"));
		row.findViewById(R.id.listenBtn).performClick();
		// Each request shows one toast. Waiting for the count keeps the two replies in order.
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		row.findViewById(R.id.buttonSign).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("您的申请已经成功发送", ShadowToast.getTextOfLatestToast());
		// Each request reaches the course's teacher and the parent who sent it.
		assertEquals(teacherMessages + 2, messages("11"));
		assertEquals(parentMessages + 2, messages(parentId));

		// A teacher's tap sends nothing; an unknown parent is refused; a guest goes to login.
		LoginUtil.setLoginInfo("12", "10802", "李老师", null);
		// As a teacher, the trial tap must send nothing. The message count checked below stays the
		// same.
		row.findViewById(R.id.listenBtn).performClick();
		LoginUtil.setLoginInfo("999", "10801", "无此人", null);
		row.findViewById(R.id.buttonSign).performClick();
		// The third toast comes from the refused sign-up of the unknown parent.
		waitUntil(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("发送失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(teacherMessages + 2, messages("11"));
		LoginUtil.setLoginInfo(null, null, null, null);
		row.findViewById(R.id.listenBtn).performClick();
		assertEquals(".activity.LoginActivity ", started(detail, null));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void worksHouseOpensPhotosAndVideosAndPlaysMusic() throws Exception {
		postWorks();
		// The service is created by hand and registered with the shadow application, so
		// bindService connects to this very instance and the test can read its MediaPlayer.
		ProductionHouseMusicPlayerService service = Robolectric.buildService(ProductionHouseMusicPlayerService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), ProductionHouseMusicPlayerService.class), service.onBind(null));
		// Left before its music service connects, after a reply it can't read, the works house just pauses.
		ActivityController<ProductionHouseActivity> early = Robolectric.buildActivity(ProductionHouseActivity.class,
				new Intent().putExtra("teacherId", "11")).create().start().resume();
		// Feeds an unreadable reply for code 42, then pauses before the service connection is
		// delivered. Neither step may throw.
		early.get().onHttpResponse(42, "");
		early.pause();
		ProductionHouseActivity house = Robolectric.buildActivity(ProductionHouseActivity.class,
				new Intent().putExtra("teacherId", "11")).setup().get();
		GridView works = house.findViewById(R.id.production_house);
		waitUntil(() -> works.getAdapter() != null);
		assertEquals(3, works.getCount());
		// The video's cell is reused for the photo, then for the music: no play sign, no picture.
		View cell = works.getAdapter().getView(1, null, works);
		// Reusing the video's cell for the photo hides the play sign.
		assertEquals(View.GONE, works.getAdapter().getView(0, cell, works).findViewById(R.id.video_paly_sign).getVisibility());
		works.getAdapter().getView(1, cell, works);
		works.getAdapter().getView(2, cell, works);
		// After two more reuses, for the video and then the music, the music's cell ends with no
		// play sign and no picture.
		assertEquals(View.GONE, cell.findViewById(R.id.video_paly_sign).getVisibility());
		assertNull(imageUrl(cell, R.id.kidProduction));

		works.performItemClick(null, 0, 0);
		Intent photos = shadowOf(house).getNextStartedActivity();
		// The photo's index within the works is passed so the switcher opens at it.
		assertEquals(0, photos.getIntExtra("index", -1));
		ImageSwitchActivity switcher = Robolectric.buildActivity(ImageSwitchActivity.class, photos).setup().get();
		ViewPager pager = switcher.findViewById(R.id.image_view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());

		works.performItemClick(null, 1, 1);
		Intent video = shadowOf(house).getNextStartedActivity();
		ProductionVideoPlayActivity player = Robolectric.buildActivity(ProductionVideoPlayActivity.class, video).setup().get();
		VideoView videoView = player.findViewById(R.id.timeline_video);
		assertEquals(video.getStringExtra("videoUrl"), shadowOf(videoView).getVideoURIString());
		// A loading dialog shows until the video is prepared and closes then.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(videoView).getOnPreparedListener().onPrepared(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		// The player finishes when the video completes.
		assertTrue(player.isFinishing());

		View musicCell = works.getAdapter().getView(2, null, works);
		String music = HttpRequest.getHttpUrl() + ((ProductionHouseItem) works.getAdapter().getItem(2)).getContent();
		// The media registered is 60 seconds long with no preparation delay. It uses the same URL
		// the app builds from the server base and the item's content.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(60000, 0));
		works.performItemClick(musicCell, 2, 2);
		SeekBar seekBar = musicCell.findViewById(R.id.musicSeekBar);
		assertEquals(View.VISIBLE, seekBar.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(service.getMediaPlayer().isPlaying());
		// Thirty of sixty seconds is half the track. The bound expects progress just under or at
		// 50, allowing for the last update landing before the 30-second mark.
		assertTrue(seekBar.getProgress() > 40 && seekBar.getProgress() <= 50);
	}

	@Test
	public void viewersShowThePhotoAndLoadTheVideo() {
		ImageControlActivity photo = Robolectric.buildActivity(ImageControlActivity.class,
				new Intent().putExtra("photoUrl", "/media/teacher11.png")).setup().get();
		ImageView image = photo.findViewById(R.id.image);
		// Waits until the photo is decoded into a bitmap 64 pixels wide, the width of the image
		// the server sends.
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);

		String url = HttpRequest.getHttpUrl() + "/upload/1.mp4";
		TimePlayerVideoPlayActivity player = Robolectric.buildActivity(TimePlayerVideoPlayActivity.class,
				new Intent().putExtra("videoUrl", url)).setup().get();
		// The player hands the given URL unchanged to its VideoView.
		assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.timeline_video)).getVideoURIString());
	}
}
