/*
 * Robolectric tests drive the Discover tab of MainActivity against the test server from
 * ServerTestBase, working through FaxianFragment's adapters, list views and refresh view directly.
 * Each test opens the tab through openDiscover, which builds a new activity, stores it in the
 * shared main field and blocks until schools have loaded. Assertions read rows freshly inflated by
 * the adapters, and intents captured by the activity's shadow. The reported position comes from
 * the "bradaria.location" system property, and login state from LoginUtil, so either must be set
 * before the tab is reopened for it to take effect.
 */
package com.bradaria.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.ServerTestBase;
import com.bradaria.app.activity.AdvertisementActivity;
import com.bradaria.app.activity.LoginActivity;
import com.bradaria.app.activity.MainActivity;
import com.bradaria.app.activity.SchoolDetailActivity;
import com.bradaria.app.activity.TeacherDetailActivity;
import com.bradaria.app.net.response.ProductionHouseItem;
import com.bradaria.app.net.response.TeacherListItem;
import com.bradaria.app.util.LoginUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends ServerTestBase {

	/**
	 * Overwritten by every openDiscover call, so getNextStartedActivity checks always look at the
	 * most recently built activity.
	 */
	MainActivity main;

	@After
	public void clearLocation() {
		// The property is JVM-wide, so without this a position set by one test would leak into the
		// next.
		System.clearProperty("bradaria.location");
	}

	/** Opens the Discover tab as StartActivity does for a guest and waits for the school list. */
	FaxianFragment openDiscover() {
		// pageIndex 1 selects the Discover page; setup runs the lifecycle through resume so the
		// fragment is attached and its first load has been sent.
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 1)).setup().get();
		FaxianFragment discover = (FaxianFragment) main.getFragmentManager().findFragmentById(R.id.base_container);
		// Loading is asynchronous, so returning earlier would hand callers an empty list; a server
		// with no schools would make this wait never succeed.
		waitUntil(() -> discover.schoolListadapter.getCount() > 0);
		return discover;
	}

	static View row(FaxianFragment discover, boolean teachers, int position) {
		// A null convertView inflates a new row each call, so assertions see the adapter's current
		// data and not a recycled view's leftovers.
		return teachers ? discover.teacherListadapter.getView(position, null, discover.teacherListView)
				: discover.schoolListadapter.getView(position, null, discover.schoolListView);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void touch(View view, int action, float y) {
		// Down time and event time are both now, x is fixed at 10 and only y varies, so a sequence
		// of calls reads as one vertical drag; recycle returns the event to the pool after
		// dispatch.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** J7: schools come nearest first from the reported position; pull-up finds no more, pull-down locates and reloads. */
	@Test
	public void schoolsNearMeComeNearestFirstAndPullUpFindsNoMore() {
		// The first number is the latitude that later turns up in the detail intent's "lat" extra.
		System.setProperty("bradaria.location", "39.9087,116.4600");
		FaxianFragment discover = openDiscover();
		assertEquals(2, discover.schoolListadapter.getCount());
		View nearest = row(discover, false, 0);
		assertEquals("彩虹艺术学校", text(nearest, R.id.name));
		assertEquals("北京市朝阳区建国路88号", text(nearest, R.id.address));
		assertEquals("0个成长空间", text(nearest, R.id.spaceAmount));
		View next = row(discover, false, 1);
		assertEquals("阳光幼儿园", text(next, R.id.name));
		assertEquals(View.VISIBLE, next.findViewById(R.id.hasPreferential).getVisibility());
		// The badge is hidden with INVISIBLE, not GONE, so the row keeps its layout.
		assertEquals(View.INVISIBLE, nearest.findViewById(R.id.hasPreferential).getVisibility());

		// The user scrolls to the end of the list and pulls it up.
		discover.schoolListView.scrollListBy(400);
		// Lets the scroll settle on the main looper before the gesture starts.
		shadowOf(Looper.getMainLooper()).idle();
		// Drags upward from y 400 to 100, a 300 pixel pull at the list's end, which asks for a
		// further page.
		touch(discover.schoolRefreshView, MotionEvent.ACTION_DOWN, 400);
		touch(discover.schoolRefreshView, MotionEvent.ACTION_MOVE, 300);
		touch(discover.schoolRefreshView, MotionEvent.ACTION_MOVE, 100);
		touch(discover.schoolRefreshView, MotionEvent.ACTION_UP, 100);
		waitUntil(() -> "没有更多机构了".equals(ShadowToast.getTextOfLatestToast()));
		// The empty further page leaves the two loaded schools in place.
		assertEquals(2, discover.schoolListadapter.getCount());

		// Moved next to school 1, the user pulls the list down: it locates again and reloads in place.
		System.setProperty("bradaria.location", "39.9836,116.3164");
		// Advances the looper clock five seconds so work posted with a delay by the pull-up has
		// run before the next gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		discover.schoolListView.scrollListBy(-400);
		shadowOf(Looper.getMainLooper()).idle();
		// Drags downward from y 100 to 400 at the top of the list, which triggers a refresh that
		// reads the new position.
		touch(discover.schoolRefreshView, MotionEvent.ACTION_DOWN, 100);
		touch(discover.schoolRefreshView, MotionEvent.ACTION_MOVE, 200);
		touch(discover.schoolRefreshView, MotionEvent.ACTION_MOVE, 400);
		touch(discover.schoolRefreshView, MotionEvent.ACTION_UP, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitUntil(() -> "阳光幼儿园".equals(discover.schoolListadapter.getData().get(0).getName()));
		// Still two rows, so the refresh replaced the list instead of appending to it.
		assertEquals(2, discover.schoolListadapter.getCount());

		// After the reorder row 1 is the school that was nearest before; its intent carries
		// schoolId "2" and a lat of 39.9087.
		row(discover, false, 1).findViewById(R.id.forwardToSchoollDetail).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(SchoolDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("schoolId"));
		assertEquals(39.9087, detail.getDoubleExtra("lat", 0), 1e-6);

		// A school without a logo is shown in the row a school with one was shown in.
		View pictured = row(discover, false, 0);
		// Edits the adapter's data directly, with no notify call; getView reads the item as it
		// stands.
		discover.schoolListadapter.getData().get(1).setLogo(null);
		assertNull(imageUrl(discover.schoolListadapter.getView(1, pictured, discover.schoolListView), R.id.logo));
	}

	/** J8: a parent follows a school, the server's state shows on reload, and unfollows it; a guest goes to login, a teacher's tap does nothing. */
	@Test
	public void parentFollowsAndUnfollowsSchoolGuestIsSentToLogin() throws Exception {
		FaxianFragment discover = openDiscover();
		row(discover, false, 0).findViewById(R.id.follow).performClick();
		// No login info has been set yet, so the follow tap treats the user as a guest.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Logs in as teacher user "11"; openDiscover must run again so the new activity reads this
		// login.
		LoginUtil.setLoginInfo("11", "10802", "王老师", null);
		TextView teacherTap = row(openDiscover(), false, 0).findViewById(R.id.follow);
		teacherTap.performClick();
		assertEquals("关注", teacherTap.getText().toString());

		// A fresh mobile gives a new parent each run, so no follow state carries over from earlier
		// tests.
		LoginUtil.setLoginInfo(registerParent(newMobile(), "家长"), "10801", "家长", null);
		discover = openDiscover();
		TextView follow = row(discover, false, 0).findViewById(R.id.follow);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		// The label changes on click, before the server replies; the toast confirms the reply.
		assertEquals("已关注", follow.getText().toString());
		waitUntil(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));

		// Reopening reloads from the server, so the followed label proves the server kept the
		// state.
		discover = openDiscover();
		follow = row(discover, false, 0).findViewById(R.id.follow);
		assertEquals("已关注", follow.getText().toString());
		follow.performClick();
		assertEquals("关注", follow.getText().toString());
		waitUntil(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A fourth load checks the server cleared the follow, not just the label.
		assertFalse(openDiscover().schoolListadapter.getData().get(0).isInFocus());
	}

	/** J9: the banner shows the server's advertisement and a tap opens its HTML. */
	@Test
	public void bannerOpensAdvertisementHtml() {
		FaxianFragment discover = openDiscover();
		// adImgId is set only once the advertisement reply has been handled.
		waitUntil(() -> discover.adImgId != null);
		assertEquals(View.VISIBLE, discover.adImg.getVisibility());
		discover.adImg.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AdvertisementActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric records the started intent without launching it, so the activity is built
		// from the captured intent.
		AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();
		WebView web = ad.findViewById(R.id.school_introWb);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("秋季招生火热进行中"));

		// A reply that can't be read hides the banner.
		discover.onHttpResponse(77, "");
		assertEquals(View.GONE, discover.adImg.getVisibility());
	}

	/** J10: the "老师" title loads the teacher list; a row opens the teacher's page. */
	@Test
	public void teacherTitleListsTeachersAndRowOpensDetail() {
		FaxianFragment discover = openDiscover();
		discover.titleTeacher.performClick();
		waitUntil(() -> discover.teacherListadapter.getCount() > 0);
		// The title tap also moves the pager to its second page.
		assertEquals(1, discover.viewPager.getCurrentItem());
		assertEquals(3, discover.teacherListadapter.getCount());
		View first = row(discover, true, 0);
		assertEquals("王老师", text(first, R.id.name));
		assertEquals("阳光幼儿园", text(first, R.id.school_name));
		assertEquals("已收录作品:0个", text(first, R.id.log_amount));
		assertEquals("尚未收录作品", text(first, R.id.last_update));

		// The row view is passed as the clicked view; the intent's teacherId comes from item 0's
		// data.
		discover.teacherListView.performItemClick(first, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(TeacherDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("11", intent.getStringExtra("teacherId"));

		// 张老师's row, with a photo as latest work, is reused for 李老师: no logo, and music as latest work.
		ProductionHouseItem photo = new ProductionHouseItem(), music = new ProductionHouseItem();
		photo.setType(2);
		photo.setContent("/media/teacher13.png");
		music.setType(4);
		discover.teacherListadapter.getData().get(2).setLastLog(photo);
		discover.teacherListadapter.getData().get(1).setLastLog(music);
		discover.teacherListadapter.getData().get(1).setLogo(null);
		// Row 2 is inflated first with the photo, so its latest-work image has a URL before it is
		// reused as convertView for item 1.
		View reused = discover.teacherListadapter.getView(1, row(discover, true, 2), discover.teacherListView);
		assertNull(imageUrl(reused, R.id.logo));
		assertNull(imageUrl(reused, R.id.teacher_list_lastLog));
	}

	/** J11: a recommend on a row counts once and the server keeps it; a guest goes to login. */
	@Test
	public void recommendTeacherFromRowCountsOnce() throws Exception {
		FaxianFragment guest = openDiscover();
		guest.titleTeacher.performClick();
		waitUntil(() -> guest.teacherListadapter.getCount() > 0);
		// Tapping the recommend count as a guest opens LoginActivity instead of recording
		// anything.
		row(guest, true, 1).findViewById(R.id.teacher_recommend_amount).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		LoginUtil.setLoginInfo(registerParent(newMobile(), "家长"), "10801", "家长", null);
		FaxianFragment discover = openDiscover();
		discover.titleTeacher.performClick();
		waitUntil(() -> discover.teacherListadapter.getCount() > 0);
		row(discover, true, 1).findViewById(R.id.teacher_recommend_amount).performClick();
		// The same item object is polled, since the adapter updates it in place when the server
		// replies.
		TeacherListItem item = discover.teacherListadapter.getData().get(1);
		waitUntil(() -> item.getInFav());
		assertEquals(1, item.getLoveCount());
		// A new row for item 1 shows the updated count.
		assertEquals("1", text(row(discover, true, 1), R.id.teacher_recommend_amount));

		// A reload after a single tap still shows one recommend and the fav flag, so the server
		// stored it once.
		FaxianFragment reloaded = openDiscover();
		reloaded.titleTeacher.performClick();
		waitUntil(() -> reloaded.teacherListadapter.getCount() > 0);
		assertTrue(reloaded.teacherListadapter.getData().get(1).getInFav());
		assertEquals(1, reloaded.teacherListadapter.getData().get(1).getLoveCount());
	}
}
