/*
 * Drives the growth-record and space-timeline screens end to end against a running server, under
 * Robolectric. openSpace builds a new parent, kid, space and class through HttpRequest, and post
 * seeds items directly through the same API. timeline then opens SpaceTimelineActivity and waits
 * until both its adapter and its laid-out list show the expected rows. The other helpers act as a
 * finger would: tapping a row's toolbar, dragging the list, picking from the attachment menu and
 * starting a recording, then reading popups and broadcasts back from the shadows. Each test builds
 * its own space and sets the login with LoginUtil before it opens a screen.
 */
package com.bradaria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bradaria.app.R;
import com.bradaria.app.ServerTestBase;
import com.bradaria.app.adapter.ChooseToWhoApapter;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.util.LoginUtil;
import com.bradaria.app.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SpaceTimelineTest extends ServerTestBase {

	/** A registered parent with a kid whose space teacher 11 has accepted into a new class. */
	public static class Space {
		/**
		 * Filled in by openSpace from server replies; they stay null on a Space built by hand.
		 */
		public String parentId, kidId, spaceId, classId;
		/**
		 * Fixed names, so tests can compare them with what the screens show, such as the kid-name
		 * header and the label the chooser builds.
		 */
		public final String parentName = "林妈妈", kidName = "小明", className = "小一班";
	}

	/**
	 * The order matters: the kid must exist before its request can be fetched, and the class must
	 * exist before the request can be placed in it. spaceId comes from the request, not from the
	 * kid.
	 */
	public static Space openSpace() throws Exception {
		HttpRequest api = HttpRequest.getInstance();
		Space s = new Space();
		s.parentId = registerParent(newMobile(), s.parentName);
		s.kidId = succeed(h -> api.addChild(s.parentId, s.kidName, "明明", null, "11801", "2020-05-01", "11001", h)).getString("id");
		JSONObject request = succeed(h -> api.getRequest(s.kidId, "11", h));
		s.spaceId = request.getString("spaceId");
		s.classId = succeed(h -> api.NewClass(s.className, "11", "21", h)).getString("id");
		String requestId = request.getString("id");
		succeed(h -> api.ChooseClass(requestId, s.classId, h));
		return s;
	}

	/** A small real JPEG file, as a camera or the gallery would leave it. */
	static File jpeg() throws IOException {
		// nanoTime in the name gives every call its own file, so a test that takes two photos
		// never overwrites the first.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
		// A new BufferedImage is all black. At 32 by 24 it is wider than high, which lets the EXIF
		// test tell whether the upload was turned.
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	static void post(Space s, String text, File photo) {
		// Type 1 goes with a text-only post and type 2 with a photo sent under the "production"
		// part; the timeline later reports a photo item as type 2.
		succeed(h -> HttpRequest.getInstance().publishProduction(s.spaceId, s.parentId, photo == null ? 1L : 2L,
				text, photo == null ? null : Collections.singletonMap("production", photo), h));
	}

	static SpaceTimelineActivity timeline(Space s, int items) {
		// The extras carry the space id plus the names the header shows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceTimelineActivity.class)
				.putExtra("id", s.spaceId).putExtra("kidName", s.kidName).putExtra("spaceName", s.className);
		SpaceTimelineActivity activity = Robolectric.buildActivity(SpaceTimelineActivity.class, intent).setup().get();
		TextView kidName = activity.findViewById(R.id.kid_name);
		// The check waits for layout as well as data. With 0 items it needs only the header child;
		// with 1 or more it needs more than one child, so the first item's row is laid out too.
		// The kid-name check waits for the header to be bound.
		waitUntil(() -> activity.listadapter.getCount() == items && s.kidName.equals(kidName.getText().toString())
				&& activity.listView.getChildCount() > Math.min(items, 1));
		return activity;
	}

	/** The row of the first item, as the list lays it out (after the header). */
	static View row(SpaceTimelineActivity activity) {
		// The list's children start with its header views, so the first item's row sits at index
		// getHeaderViewsCount(). Only rows currently laid out can be found this way.
		return activity.listView.getChildAt(activity.listView.getHeaderViewsCount());
	}

	/** Opens the row's toolbar and taps one of its buttons. */
	static void tool(View row, int button) {
		row.findViewById(R.id.toolbox).performClick();
		// The toolbar is a PopupWindow, so it is reached through the application shadow as the
		// newest popup rather than through the row.
		PopupWindow toolbar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		toolbar.getContentView().findViewById(button).performClick();
		// Idling runs whatever the button posted to the main looper before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The files the gallery was asked to scan, in order. */
	static List<File> scanned() {
		// Only scan broadcasts that carry a data Uri count. Their paths come back in the order
		// they were sent, so a second download shows up at index 1.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && i.getData() != null)
				.map(i -> new File(i.getData().getPath())).collect(Collectors.toList());
	}

	/** Drags the timeline from one height to another, as a finger pulls it down to refresh or up to load more. */
	static void drag(SpaceTimelineActivity activity, int from, int to) {
		// Three events make one drag: down at from, a move to to, and up at to. From 0 to 400
		// pulls down; from 400 to 0 pushes up.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
			// The arguments are down time 0, event time 0, the action, x 100, y as given and no
			// meta state; only y changes between steps.
			activity.refreshableView.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 100, step[1], 0));
		}
	}

	/** Runs the clock until the refresh or load-more indicator, once started, is back at its idle text. */
	static void waitUntilDone(SpaceTimelineActivity activity, int indicator, int idle) {
		TextView state = activity.findViewById(indicator);
		// Fails at once if the indicator still shows its idle text, which means the drag never
		// started a refresh or load.
		assertNotEquals(activity.getString(idle), state.getText().toString());
		waitUntil(() -> {
			// Each check moves the paused main looper on by 200 ms, so the indicator's own delayed
			// steps get to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return activity.getString(idle).equals(state.getText().toString());
		});
	}

	/** Taps a view that opens the attachment menu, then one of the menu's items. */
	static void menu(View opener, int item) {
		opener.performClick();
		// The menu popup is shown through the looper, so the looper is idled before asking for the
		// newest popup.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** Opens the record window from the attachment menu and starts recording; returns the window. */
	static PopupWindow startRecording(View opener) {
		menu(opener, R.id.add_note_record_layout);
		// After the menu item is tapped, the newest popup is the record window.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The window is returned with recording running, so the caller can confirm, cancel or
		// dismiss it.
		window.getContentView().findViewById(R.id.record).performClick();
		return window;
	}

	/** The countdown of a record window has stopped: it keeps its value for more than a tick. */
	static void assertStopped(IntSupplier recordTime) throws InterruptedException {
		// Pending work runs first, so the value read is the one left after stopping.
		shadowOf(Looper.getMainLooper()).idle();
		int left = recordTime.getAsInt();
		// Real time passes here, not looper time. If the countdown were still running, 1.5 s would
		// move it on; a value of 57 read before must still read 57.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(left, recordTime.getAsInt());
	}

	/** The request codes the screens use for the camera, the gallery and the video camera. */
	static final int CAMERA = 1, GALLERY = 2, VIDEO = 4;

	/** A device without storage: the recorder can't be prepared, and one not prepared can't start. */
	@Implements(MediaRecorder.class)
	public static class NoStorageRecorder extends ShadowMediaRecorder {
		@Implementation(methodName = "prepare")
		protected void prepareWithoutStorage() throws IOException {
			throw new IOException("prepare failed.");
		}

		@Implementation(methodName = "start")
		protected void startUnprepared() {
			// Fails the way a recorder that was never prepared does, in case a screen goes on to
			// call start after prepare threw.
			throw new IllegalStateException("start called in an invalid state");
		}
	}

	/**
	 * Native graphics gives real bitmaps, so the gallery photo can be decoded and sent.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void parentPostsTextChoosingTheKidThenAPhoto() throws Exception {
		Space s = openSpace();
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		// With only the flag extra and no space, the post has to be addressed through the chooser,
		// as the next steps do.
		Intent text = new Intent(RuntimeEnvironment.getApplication(), RecordGrowActivity.class).putExtra("flag", "5");
		RecordGrowActivity record = Robolectric.buildActivity(RecordGrowActivity.class, text).setup().get();
		assertEquals(View.VISIBLE, record.findViewById(R.id.add_production).getVisibility());
		((EditText) record.findViewById(R.id.add_note)).setText("今天学会画太阳[f001]");
		record.findViewById(R.id.choose_to_who).performClick();
		// The chooser is started for a result, so the test builds it from that same intent and
		// hands its result back by hand.
		ShadowActivity.IntentForResult choose = shadowOf(record).getNextStartedActivityForResult();
		assertEquals(ChooseProductionToActivity.class.getName(), choose.intent.getComponent().getClassName());
		ChooseProductionToActivity chooser = Robolectric.buildActivity(ChooseProductionToActivity.class, choose.intent).setup().get();
		ListView kids = chooser.findViewById(R.id.choose_kid_space);
		// Waits for the server's kid list; this new parent has exactly one kid.
		waitUntil(() -> kids.getAdapter() != null && kids.getAdapter().getCount() == 1);
		// a recycled row shows no logo for a kid without one
		ChooseToWhoApapter adapter = (ChooseToWhoApapter) kids.getAdapter();
		// Binding a row with a logo and then rebinding the same view with an empty logo must clear
		// the old URL rather than keep the previous picture.
		adapter.getBeans().get(0).setKidLogo("/media/school1.png");
		View pictured = adapter.getView(0, null, kids);
		adapter.getBeans().get(0).setKidLogo("");
		assertNull(imageUrl(adapter.getView(0, pictured, kids), R.id.kid_logo));
		// opening the chooser again starts no more request threads
		long dispatchers = volleyThreads();
		ListView again = Robolectric.buildActivity(ChooseProductionToActivity.class, choose.intent).setup().get().findViewById(R.id.choose_kid_space);
		waitUntil(() -> again.getAdapter() != null);
		assertEquals(dispatchers, volleyThreads());
		// Tapping the only kid must finish the chooser with that kid as its result.
		kids.performItemClick(null, 0, 0);
		assertTrue(chooser.isFinishing());
		// Results are not passed between separately built activities, so this one is delivered
		// with receiveResult.
		shadowOf(record).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// The label joins the kid name and the class name, each followed by '#'.
		assertEquals("小明#小一班#", ((TextView) record.findViewById(R.id.record_grow_kid_nameTv)).getText().toString());
		record.findViewById(R.id.publish).performClick();
		waitUntil(record::isFinishing);
		assertEquals("发送成长记录成功！", ShadowToast.getTextOfLatestToast());
		// The record screen finishes with result code 100 after a successful publish.
		assertEquals(100, shadowOf(record).getResultCode());

		// a photo from the gallery goes up as a multipart upload
		Intent photo = new Intent(RuntimeEnvironment.getApplication(), RecordGrowActivity.class).putExtra("photoFile", jpeg().getPath())
				.putExtra("spaceId", s.spaceId).putExtra("kidName", s.kidName).putExtra("spaceName", s.className);
		RecordGrowActivity record2 = Robolectric.buildActivity(RecordGrowActivity.class, photo).setup().get();
		assertEquals(View.VISIBLE, record2.findViewById(R.id.photo_production).getVisibility());
		record2.findViewById(R.id.publish).performClick();
		waitUntil(record2::isFinishing);
		assertEquals("发送成长记录成功！", ShadowToast.getTextOfLatestToast());

		// Items come newest first: the photo posted second is item 0 and the text post is item 1.
		SpaceTimelineActivity activity = timeline(s, 2);
		assertEquals(2, activity.listadapter.getData().get(0).getType());
		// The photo item's content is the server path of the upload, under /upload/.
		assertTrue(activity.listadapter.getData().get(0).getContent().startsWith("/upload/"));
		assertEquals("今天学会画太阳[f001]", activity.listadapter.getData().get(1).getDiscription());
	}

	@Test
	public void recordRefusesEmptyPostsUnaddressedPostsAndAParentWithoutKids() throws Exception {
		Space s = openSpace();
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		RecordGrowActivity record = Robolectric.buildActivity(RecordGrowActivity.class,
				new Intent().putExtra("flag", "5")).setup().get();
		// With nothing typed, publish shows the empty-content toast and sends nothing.
		record.findViewById(R.id.publish).performClick();
		assertEquals("没有内容，不能发布！", ShadowToast.getTextOfLatestToast());
		((EditText) record.findViewById(R.id.add_note)).setText("你好");
		// Text alone is not enough. With no kid or space chosen, the unaddressed toast shows and
		// the screen stays open.
		record.findViewById(R.id.publish).performClick();
		assertEquals("请选择发送给谁！", ShadowToast.getTextOfLatestToast());
		assertTrue(!record.isFinishing());

		// A second parent with no kids exercises the chooser's empty case.
		String lonely = registerParent(newMobile(), "赵爸爸");
		LoginUtil.setLoginInfo(lonely, "10801", "赵爸爸", null);
		ChooseProductionToActivity none = Robolectric.buildActivity(ChooseProductionToActivity.class).setup().get();
		// The chooser shows this toast when the server returns no kids.
		waitUntil(() -> "您没有添加孩子或服务器异常！".equals(ShadowToast.getTextOfLatestToast()));
		// A reply that can't be read gets the same toast.
		int toasts = ShadowToast.shownToastCount();
		// An empty body handed straight to the response handler must raise exactly one more toast.
		none.onHttpResponse(59, "");
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void timelineShowsHeaderAndItemsWithFaces() throws Exception {
		Space s = openSpace();
		post(s, "[f001]好开心", null);
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		SpaceTimelineActivity activity = timeline(s, 1);
		assertEquals("阳光幼儿园", ((TextView) activity.findViewById(R.id.school_name)).getText().toString());
		assertEquals("小一班", ((TextView) activity.findViewById(R.id.space_cat)).getText().toString());
		// Nobody has liked this space, so the header count reads 0.
		assertEquals("0", ((TextView) activity.findViewById(R.id.like_amount)).getText().toString());
		View row = row(activity);
		assertEquals(s.parentName, ((TextView) row.findViewById(R.id.name)).getText().toString());
		Spanned text = (Spanned) ((TextView) row.findViewById(R.id.content_text)).getText();
		// Each face code becomes an ImageSpan over the code's own text. "[f001]好开心" gives one span
		// from 0 to 6, the length of "[f001]".
		ImageSpan[] faces = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, faces.length);
		assertEquals(0, text.getSpanStart(faces[0]));
		assertEquals(6, text.getSpanEnd(faces[0]));
		// A first load that returns a single item already shows the no-more-data toast.
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		// The footer data goes to the space's creation-time text.
		activity.listView.setFooterData("2020-05-01");
		assertEquals("2020-05-01", ((TextView) activity.findViewById(R.id.space_create_time)).getText().toString());
	}

	@Test
	public void likeAndCommentAreKeptByTheServer() throws Exception {
		Space s = openSpace();
		// The teacher's post goes in first and the parent's second, so newest first the parent's
		// post is item 0 and the teacher's is item 1.
		succeed(h -> HttpRequest.getInstance().publishProduction(s.spaceId, "11", 1L, "老师点赞的记录", null, h));
		post(s, "第一次上美术课", null);
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		SpaceTimelineActivity activity = timeline(s, 2);
		// The teacher likes item 1 and comments on item 0 through the API, so the screen must show
		// other users' actions once it reloads.
		succeed(h -> HttpRequest.getInstance().spaceTimeLineFav("11", activity.listadapter.getData().get(1).getId(), h));
		succeed(h -> HttpRequest.getInstance().showReviewContent(activity.listadapter.getData().get(0).getId(), "11", "颜色真好看", h));
		// The parent then likes item 0 from its toolbar. Waiting on the item's favList proves the
		// local data was updated.
		tool(row(activity), R.id.space_timeline_toolbar_like);
		waitUntil(() -> activity.listadapter.getData().get(0).getFavList().size() == 1);

		tool(row(activity), R.id.space_timeline_toolbar_comment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.space_time_line_reviewFrame).getVisibility());
		// Submitting with an empty box is refused with a toast and sends nothing.
		activity.findViewById(R.id.submit_space_time_line_reviewBtn).performClick();
		assertEquals("请输入点评内容！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.space_time_line_reviewEdit)).setText("画得真好");
		activity.findViewById(R.id.submit_space_time_line_reviewBtn).performClick();
		waitUntil(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful comment the review frame is hidden again as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.space_time_line_reviewFrame).getVisibility());

		// A fresh activity reloads from the server, so it shows what the server kept rather than
		// local state.
		SpaceTimelineActivity again = timeline(s, 2);
		// The header reads 2 here: the teacher's like on item 1 plus the parent's like on item 0.
		assertEquals("2", ((TextView) again.findViewById(R.id.like_amount)).getText().toString());
		LinearLayout likes = row(again).findViewById(R.id.space_timeline_like_list);
		// The parent's like is the last name in item 0's like list.
		assertEquals(s.parentName, ((TextView) likes.getChildAt(likes.getChildCount() - 1)).getText().toString());
		ListView comments = row(again).findViewById(R.id.space_timeline_comment_list);
		// Item 0 holds two comments: the teacher's, sent through the API, and the parent's, sent
		// from the screen.
		assertEquals(2, comments.getAdapter().getCount());
		// a recycled comment row of the teacher shows no logo for the parent, who has none
		View teacherComment = comments.getAdapter().getView(0, null, comments);
		assertNotNull(imageUrl(teacherComment, R.id.logo));
		assertNull(imageUrl(comments.getAdapter().getView(1, teacherComment, comments), R.id.logo));
		// a recycled row shows the likes of the item it now holds, not those of the one before
		again.listadapter.getView(1, row(again), again.listView);
		assertEquals(2, likes.getChildCount());
		assertEquals("王老师", ((TextView) likes.getChildAt(1)).getText().toString());
		// and, bound back to the parent's item, not the teacher's logo
		NetworkImageView logo = row(again).findViewById(R.id.logo);
		assertNotNull(logo.getImageURL());
		again.listadapter.getView(0, row(again), again.listView);
		assertNull(logo.getImageURL());
	}

	@Test
	public void loadMoreAfterARefreshWithNothingNewAddsTheOlderRowsBelow() throws Exception {
		Space s = openSpace();
		// Eleven posts against a ten-item first page leave one older item for load more.
		for (int i = 1; i <= 11; i++) {
			post(s, "记录" + i, null);
		}
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		SpaceTimelineActivity activity = timeline(s, 10);
		// Pulls down to refresh first, with nothing new posted since the first load.
		drag(activity, 0, 400);
		waitUntilDone(activity, R.id.state_tv, R.string.pull_to_refresh);
		// Selecting the last position puts the list at its bottom, where a push up loads more.
		activity.listView.setSelection(activity.listView.getCount() - 1);
		// Lets the selection settle before the drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(activity, 400, 0);
		waitUntilDone(activity, R.id.loadstate_tv, R.string.pullup_to_load);
		// Eleven items in all, newest first: "记录11" at index 0, and the oldest, "记录1", added below
		// at index 10.
		assertEquals(11, activity.listadapter.getCount());
		assertEquals("记录11", activity.listadapter.getData().get(0).getDiscription());
		assertEquals("记录1", activity.listadapter.getData().get(10).getDiscription());
	}

	@Test
	public void timelineRecordsStopWhenConfirmedOrClosedAndCancelledCapturesOpenNothing() throws Exception {
		Space s = openSpace();
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		// Storage reports as mounted, so recording can start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With zero items, timeline waits only for the header.
		SpaceTimelineActivity activity = timeline(s, 0);
		View camera = activity.findViewById(R.id.camera);
		PopupWindow window = startRecording(camera);
		// Confirming opens another screen with flag "4" and must also stop the countdown.
		window.getContentView().findViewById(R.id.confirm).performClick();
		assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("flag"));
		assertStopped(() -> activity.recordTime);
		// closed by the back key or a touch outside while recording
		startRecording(camera).dismiss();
		assertStopped(() -> activity.recordTime);

		// Cancelled camera and video results must open nothing.
		shadowOf(activity).callOnActivityResult(CAMERA, Activity.RESULT_CANCELED, null);
		shadowOf(activity).callOnActivityResult(VIDEO, Activity.RESULT_CANCELED, null);
		// a picked image whose provider answers with no cursor
		shadowOf(activity).callOnActivityResult(GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// All three results together must leave no started activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void recordKeepsOnlyWhatWasTakenAndSendsAnUprightPhoto() throws Exception {
		Space s = openSpace();
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordGrowActivity.class).putExtra("flag", "5")
				.putExtra("spaceId", s.spaceId).putExtra("kidName", s.kidName).putExtra("spaceName", s.className);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecordGrowActivity record = Robolectric.buildActivity(RecordGrowActivity.class, intent).setup().get();
		View add = record.findViewById(R.id.add_production);
		// confirm is offered once recording runs; a window closed without it drops the take
		menu(add, R.id.add_note_record_layout);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Before recording starts, only the record button is offered.
		assertEquals(View.GONE, window.getContentView().findViewById(R.id.confirm).getVisibility());
		window.getContentView().findViewById(R.id.record).performClick();
		// Once recording runs, the record button hides and confirm is the way out.
		assertEquals(View.GONE, window.getContentView().findViewById(R.id.record).getVisibility());
		window.getContentView().findViewById(R.id.confirm).performClick();
		// The confirmed take appears as a voice attachment on the record screen.
		assertEquals(View.VISIBLE, record.findViewById(R.id.voice_production).getVisibility());
		assertStopped(() -> record.recordTime);
		// A second take closed with cancel stops the countdown and removes the voice attachment
		// kept from the first take.
		startRecording(add).getContentView().findViewById(R.id.cancle).performClick();
		assertStopped(() -> record.recordTime);
		assertEquals(View.GONE, record.findViewById(R.id.voice_production).getVisibility());

		// Cancelled captures add neither a photo preview nor a video preview.
		shadowOf(record).callOnActivityResult(CAMERA, Activity.RESULT_CANCELED, null);
		shadowOf(record).callOnActivityResult(VIDEO, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, record.findViewById(R.id.photo_production).getVisibility());
		assertEquals(View.GONE, record.findViewById(R.id.video_production).getVisibility());

		// a photo taken upright (turned a quarter by its EXIF tag) goes out upright
		File photo = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		Files.copy(jpeg().toPath(), photo.toPath());
		ExifInterface exif = new ExifInterface(photo.getPath());
		// ROTATE_90 marks the 32 by 24 image to be shown turned a quarter, which makes it 24 wide
		// and 32 high.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		shadowOf(record).callOnActivityResult(CAMERA, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, record.findViewById(R.id.photo_production).getVisibility());
		record.findViewById(R.id.publish).performClick();
		waitUntil(record::isFinishing);
		SpaceTimelineActivity activity = timeline(s, 1);
		assertEquals(2, activity.listadapter.getData().get(0).getType());
		// The uploaded file is fetched back from the server by the item's content path.
		BufferedImage uploaded = ImageIO.read(new java.net.URL(URL.getHttpUrl() + activity.listadapter.getData().get(0).getContent()));
		// Turned and reduced: 24 by 32 at a quarter of each side is 6 by 8, and a width below the
		// height shows the photo was turned.
		assertEquals(6, uploaded.getWidth());
		assertEquals(8, uploaded.getHeight());
	}

	@Test
	@Config(shadows = NoStorageRecorder.class)
	public void recordWindowsCloseWhenTheRecorderCannotBePrepared() throws Exception {
		Space s = openSpace();
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		SpaceTimelineActivity activity = timeline(s, 0);
		// With prepare failing, the timeline's record window must already be closed when
		// startRecording returns.
		assertFalse(startRecording(activity.findViewById(R.id.camera)).isShowing());
		RecordGrowActivity record = Robolectric.buildActivity(RecordGrowActivity.class, new Intent().putExtra("flag", "5")
				.putExtra("spaceId", s.spaceId).putExtra("kidName", s.kidName).putExtra("spaceName", s.className)).setup().get();
		// The record screen's record window must close the same way.
		assertFalse(startRecording(record.findViewById(R.id.add_production)).isShowing());
		// the take that never ran leaves a text note
		((EditText) record.findViewById(R.id.add_note)).setText("只有文字");
		// Publishing afterwards sends only the text.
		record.findViewById(R.id.publish).performClick();
		waitUntil(record::isFinishing);
		assertEquals("只有文字", timeline(s, 1).listadapter.getData().get(0).getDiscription());
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void deleteRemovesTheItem() throws Exception {
		Space s = openSpace();
		post(s, "要删除的记录", null);
		post(s, "留下的记录", null);
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		SpaceTimelineActivity activity = timeline(s, 2);
		// the second row (the screen is tall enough to lay it out), so that the item taken out is the one tapped
		tool(activity.listView.getChildAt(activity.listView.getHeaderViewsCount() + 1), R.id.space_timeline_toolbar_delete);
		waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, activity.listadapter.getCount());
		assertEquals("留下的记录", activity.listadapter.getData().get(0).getDiscription());
		// Reloading confirms the server dropped the item too.
		assertEquals(1, timeline(s, 1).listadapter.getCount());
	}

	@Test
	public void downloadSavesThePhotoToTheCameraFolderAndShareSendsItsPageToWeChat() throws Exception {
		Space s = openSpace();
		// Empty text with a photo makes a photo item.
		post(s, "", jpeg());
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		SpaceTimelineActivity activity = timeline(s, 1);
		// the gallery hears of each photo once it is written, and a second download keeps the first
		tool(row(activity), R.id.space_timeline_toolbar_download);
		waitUntil(() -> scanned().size() == 1);
		File saved = scanned().get(0);
		// The file lands in DCIM/Camera, and it is not empty.
		assertTrue(saved.getParent(), saved.getParent().endsWith(File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"));
		assertTrue(saved.length() > 0);
		assertEquals("文件已保存到相册", ShadowToast.getTextOfLatestToast());
		tool(row(activity), R.id.space_timeline_toolbar_download);
		waitUntil(() -> scanned().size() == 2);
		// The second download gets a new name with the same size, and the first file stays.
		assertNotEquals(saved, scanned().get(1));
		assertEquals(saved.length(), scanned().get(1).length());
		// where the photo can't be written (no folder to put it in) the download says so
		File folder = saved.getParentFile();
		for (File file : folder.listFiles()) {
			file.delete();
		}
		folder.delete();
		// A plain file now stands where the folder was, so the folder can't be made and the photo
		// can't be written.
		Files.write(folder.toPath(), new byte[0]);
		tool(row(activity), R.id.space_timeline_toolbar_download);
		waitUntil(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// The failed download sends no scan broadcast, so the count stays at 2.
		assertEquals(2, scanned().size());
		// Removes the blocking file so that later steps are unaffected.
		folder.delete();
		tool(row(activity), R.id.space_timeline_toolbar_share);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The timeline share target must send a webpage request to the WXSceneTimeline scene.
		share.getContentView().findViewById(R.id.share_to_weixinquan).performClick();
		waitUntil(() -> WXAPIFactory.getLastSentRequest() instanceof SendMessageToWX.Req
				&& ((SendMessageToWX.Req) WXAPIFactory.getLastSentRequest()).scene == SendMessageToWX.Req.WXSceneTimeline);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastSentRequest();
		// The page URL is the server address plus the item's content path, and a thumbnail goes
		// with it.
		assertEquals(URL.getHttpUrl() + activity.listadapter.getData().get(0).getContent(),
				((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertNotNull(req.message.thumbData);

		String[] answers = {"发送成功", "分享取消", "发送失败", "出现异常"};
		int[] codes = {0, -2, -3, -4};
		// Each error code given to WXEntryActivity shows its own toast, in the order of answers,
		// and finishes the activity.
		for (int i = 0; i < codes.length; i++) {
			Activity entry = Robolectric.buildActivity(WXEntryActivity.class,
					new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, codes[i])).setup().get();
			assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
			assertTrue(entry.isFinishing());
		}
	}

	@Test
	public void tappingAVoiceItemPlaysItsRecordingFromTheServer() throws Exception {
		Space s = openSpace();
		File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
		Files.write(voice.toPath(), new byte[] {1, 2, 3, 4});
		// Type 4, with the file as the production part, makes the voice item.
		succeed(h -> HttpRequest.getInstance().publishProduction(s.spaceId, s.parentId, 4L, "",
				Collections.singletonMap("production", voice), h));
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		SpaceTimelineActivity activity = timeline(s, 1);
		DataSource recording = DataSource.toDataSource(URL.getHttpUrl() + activity.listadapter.getData().get(0).getContent());
		// Registers the server URL with the shadow player as 5000 ms long with no preparation
		// delay, so playing it succeeds.
		ShadowMediaPlayer.addMediaInfo(recording, new ShadowMediaPlayer.MediaInfo(5000, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// Keeps the shadow of whichever player the screen creates.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
		row(activity).findViewById(R.id.content_voice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(recording, player[0].getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		// the player is released once the recording has played
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}

	@Test
	public void teacherPostsToTheWholeClass() throws Exception {
		Space s = openSpace();
		// Logs in as teacher "11", who accepted the kid into the class.
		LoginUtil.setLoginInfo("11", "10802", "王老师", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordGrowActivity.class).putExtra("flag", "5")
				.putExtra("toClass", true).putExtra("classId", s.classId).putExtra("spaceName", s.className);
		RecordGrowActivity record = Robolectric.buildActivity(RecordGrowActivity.class, intent).setup().get();
		// A class post hides the record_grow_isLogHouseLayout row and labels the target with the
		// class name alone.
		assertEquals(View.GONE, record.findViewById(R.id.record_grow_isLogHouseLayout).getVisibility());
		assertEquals(s.className, ((TextView) record.findViewById(R.id.record_grow_kid_nameTv)).getText().toString());
		((EditText) record.findViewById(R.id.add_note)).setText("明天带画笔");
		record.findViewById(R.id.publish).performClick();
		waitUntil(() -> "发送成长记录成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(record.isFinishing());

		// Back as the parent, the class post shows in the kid's space under the teacher's name.
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		SpaceTimelineActivity activity = timeline(s, 1);
		assertEquals("王老师", ((TextView) row(activity).findViewById(R.id.name)).getText().toString());
		assertEquals("明天带画笔", activity.listadapter.getData().get(0).getDiscription());
	}
}
