/*
 * Runs Robolectric tests of teacher 11's screens against a live test server. Static helpers create
 * parents, kids, applications and classes directly through HttpRequest, then open MainActivity on
 * its space tab and read the lists back through their adapters. The server keeps its state across
 * tests, so names get a time-based suffix, and assertions find their own rows with contains and
 * indexOf rather than fixed positions. Activities are chained by taking the intent the shadow
 * recorded as started and building the next activity from it, with results handed back through
 * receiveResult.
 */
package com.bradaria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bradaria.app.R;
import com.bradaria.app.ServerTestBase;
import com.bradaria.app.fragment.SpaceTeacherFragment;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.ChooseClassForKidItem;
import com.bradaria.app.util.LoginUtil;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Teacher 11's classes: the space tab, applications, class assignment and class management. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassTest extends ServerTestBase {

	/**
	 * One shared instance serves every static helper that sets up server data outside the UI.
	 */
	static final HttpRequest http = HttpRequest.getInstance();

	/** Makes names unique, as the server keeps its state for the whole class. */
	static String unique(String name) {
		// The modulo keeps at most eight digits of the suffix. For example, a nanoTime of
		// 123456789012 turns "班级" into "班级56789012". Leading zeros of the remainder are not kept.
		return name + System.nanoTime() % 100000000;
	}

	static String[] application() {
		// Passes a null logo, so the kid is added without a picture.
		return application(null);
	}

	/** A new parent and kid (with that base64 logo) who asked teacher 11 for a space; returns {kidName, requestId}. */
	static String[] application(String logo) {
		// A fresh mobile per call gives each application its own parent.
		String mobile = newMobile();
		String parentId = registerParent(mobile, "家长" + mobile);
		String kidName = unique("孩子");
		// The kid id from addChild is needed for getRequest. The request's own id, not the kid's,
		// is what ChooseClass and the assignment intent carry later.
		String kidId = succeed(h -> http.addChild(parentId, kidName, "小" + kidName, logo, "11801", "2020-1-1", "11001", h)).optString("id");
		return new String[] {kidName, succeed(h -> http.getRequest(kidId, "11", h)).optString("id")};
	}

	static String newClass(String name) {
		// Creates the class under teacher "11" and returns the id the server gave it.
		return succeed(h -> http.NewClass(name, "11", null, h)).optString("id");
	}

	/** A class of teacher 11 holding one newly assigned kid; returns {className, classId, kidName}. */
	static String[] classWithKid() {
		String[] kid = application();
		String name = unique("班级");
		String classId = newClass(name);
		// Assigns the kid straight on the server with the request id kid[1], skipping the chooser
		// screen.
		succeed(h -> http.ChooseClass(kid[1], classId, h));
		return new String[] {name, classId, kid[0]};
	}

	/**
	 * Runs before every test, so each starts as teacher 11. A test that needs another account
	 * overrides this login afterwards.
	 */
	@Before
	public void loginTeacher() {
		LoginUtil.setLoginInfo("11", "10802", "王老师", null);
	}

	static ActivityController<MainActivity> main() {
		// pageIndex 0 selects the space tab. setup drives the activity through create, start and
		// resume, so the tab's first requests are already sent when this returns.
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 0)).setup();
	}

	static SpaceTeacherFragment spaceTab(MainActivity main) {
		// The cast holds only while page 0 is the fragment in base_container.
		return (SpaceTeacherFragment) main.getFragmentManager().findFragmentById(R.id.base_container);
	}

	static SpaceTeacherFragment spaceTab() {
		// Each call builds a new MainActivity, so the returned tab is a fresh instance that loads
		// its lists anew from the server.
		return spaceTab(main().get());
	}

	static ListView list(SpaceTeacherFragment tab, int id) {
		return (ListView) tab.getView().findViewById(id);
	}

	static View row(ListView list, int position) {
		// Inflates the row with no convertView, so it reflects the adapter's current data. Tests
		// that check recycling pass an earlier row instead.
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of one view in each row of a list. */
	static List<String> column(ListView list, int textId) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// A list whose adapter is not set yet yields an empty list rather than an exception, so
		// polling conditions can run before the first reply arrives.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	static List<String> applicants(SpaceTeacherFragment tab) {
		return column(list(tab, R.id.teacher_space_list_child_listview), R.id.space_list_teacher_kid_nameText);
	}

	static List<String> classNames(SpaceTeacherFragment tab) {
		return column(list(tab, R.id.teacher_space_list_class_listview), R.id.space_list_teacher_classNameText);
	}

	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps an item of the "more" popup last shown. */
	static void tapPopup(int id) {
		// Relies on the popup opened by the last moreBtn click being the latest window the
		// application shadow recorded.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Opens ChooseClassForKidActivity and taps the class of that name. */
	static ChooseClassForKidActivity chooseClass(Intent intent, String className) {
		ChooseClassForKidActivity choose = Robolectric.buildActivity(ChooseClassForKidActivity.class, intent).setup().get();
		ListView classes = choose.findViewById(R.id.kidListView);
		// The chooser fills its list from a server reply, so the search waits for at least one
		// entry first.
		waitUntil(() -> classes.getAdapter().getCount() > 0);
		for (int i = 0; i < classes.getAdapter().getCount(); i++) {
			if (className.equals(((ChooseClassForKidItem) classes.getAdapter().getItem(i)).getName())) {
				// Passes null as the view, with both position and id set to i, which is enough for
				// the activity's item listener.
				classes.performItemClick(null, i, i);
				return choose;
			}
		}
		// Fails with the class name when the chooser does not list it, instead of silently tapping
		// nothing.
		throw new AssertionError("no class " + className);
	}

	/**
	 * Opens a fresh space tab, waits for the class row, taps it, and builds
	 * ClassSpaceDetailActivity from the intent the tab started.
	 */
	static ClassSpaceDetailActivity openClass(String className) {
		SpaceTeacherFragment tab = spaceTab();
		ListView classes = list(tab, R.id.teacher_space_list_class_listview);
		waitUntil(() -> classNames(tab).contains(className));
		int position = classNames(tab).indexOf(className);
		// Passes the inflated row as the clicked view, unlike chooseClass, which passes null.
		classes.performItemClick(row(classes, position), position, position);
		Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
		return Robolectric.buildActivity(ClassSpaceDetailActivity.class, detail).setup().get();
	}

	@Test
	public void spaceTabListsPendingApplicationsAndClasses() {
		// One applicant has no logo and one has the base64 logo, so rows with and without an image
		// can be compared.
		String[] kid = application();
		String[] pictured = application("iVBORw0KGgo=");
		String className = unique("班级");
		newClass(className);
		SpaceTeacherFragment tab = spaceTab();
		waitUntil(() -> applicants(tab).containsAll(List.of(kid[0], pictured[0])) && classNames(tab).contains(className));
		ListView applications = list(tab, R.id.teacher_space_list_child_listview);
		// The pictured kid's row is inflated first and then reused as convertView for the plain
		// kid's row. The null URL below shows the adapter clears the old picture instead of
		// leaving it on the recycled view.
		View recycled = row(applications, applicants(tab).indexOf(pictured[0]));
		assertNotNull(imageUrl(recycled, R.id.space_list_teacher_kidImg));
		View application = applications.getAdapter().getView(applicants(tab).indexOf(kid[0]), recycled, applications);
		assertNull(imageUrl(application, R.id.space_list_teacher_kidImg));
		// The proposer line carries the parent's name, which registerParent received as the prefix
		// plus the mobile. The check therefore needs newMobile's numbers to begin with 139.
		assertTrue(((TextView) application.findViewById(R.id.space_list_teacher_proposer_contentText)).getText().toString()
				.startsWith("申请用户：家长139"));
		ListView classes = list(tab, R.id.teacher_space_list_class_listview);
		// A class just created holds no kids, so its count reads 0.
		assertEquals("学员：0人", column(classes, R.id.space_list_teacher_classSumText).get(classNames(tab).indexOf(className)));
		// The no-applications hint stays hidden because at least one application is listed.
		assertEquals(View.GONE, tab.getView().findViewById(R.id.teacher_space_list_noChildRequestTv).getVisibility());
	}

	@Test
	public void spaceTabNotesNothingFromACancelledCaptureAndEachRecordingCountsItsOwnTime() throws Exception {
		SpaceTeacherFragment tab = spaceTab();
		// Marks external storage as mounted before the results are delivered directly to the
		// fragment with request codes 1, 4 and 2.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tab.onActivityResult(1, Activity.RESULT_CANCELED, null);
		tab.onActivityResult(4, Activity.RESULT_CANCELED, null);
		tab.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertNull("a cancelled camera or video, or a pick the provider has no row for, starts no note",
				shadowOf(tab.getActivity()).getNextStartedActivity());

		// Runs ParentTest's recording checks on the activity that hosts the teacher tab.
		ParentTest.recordingsCountTheirOwnTimeAndStopWithTheWindow(tab.getActivity());
		// An empty body for response code 24 must not throw. The test passes only if this call
		// returns normally.
		tab.onHttpResponse(24, "");
	}

	@Test
	public void refusedApplicationDisappears() {
		String[] kid = application();
		SpaceTeacherFragment tab = spaceTab();
		waitUntil(() -> applicants(tab).contains(kid[0]));
		ListView applications = list(tab, R.id.teacher_space_list_child_listview);
		// The refuse button is clicked on a row inflated by the helper, which works only because
		// the adapter sets the listener in getView.
		row(applications, applicants(tab).indexOf(kid[0])).findViewById(R.id.space_list_teacher_refuseBtn).performClick();
		waitForToast("拒绝成功");
		waitUntil(() -> !applicants(tab).contains(kid[0]));
	}

	@Test
	public void assigningAKidToAClassOpensItsSpaceInThatClass() {
		String[] kid = application();
		String className = unique("班级");
		newClass(className);
		ActivityController<MainActivity> main = main();
		SpaceTeacherFragment tab = spaceTab(main.get());
		waitUntil(() -> applicants(tab).contains(kid[0]) && classNames(tab).contains(className));
		ListView applications = list(tab, R.id.teacher_space_list_child_listview);
		// The assign button starts ChooseClassForKidActivity carrying the request id as "id",
		// which the next line checks.
		row(applications, applicants(tab).indexOf(kid[0])).findViewById(R.id.space_list_teacher_fenbanBtn).performClick();
		Intent assign = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(kid[1], assign.getStringExtra("id"));

		// Tapping the target class in the chooser sends the assignment to the server.
		ChooseClassForKidActivity choose = chooseClass(assign, className);
		waitForToast("请求分班成功");
		Intent back = shadowOf(choose).getNextStartedActivity();
		// The chooser returns to MainActivity with flag "1". That intent is then delivered to the
		// running activity.
		assertEquals("1", back.getStringExtra("flag"));
		// MainActivity is singleTask: the running one gets the intent and reloads its space tab.
		main.newIntent(back);
		// The same fragment instance shows the reload happened in place, not by rebuilding the
		// tab.
		assertSame(tab, spaceTab(main.get()));
		ListView classes = list(tab, R.id.teacher_space_list_class_listview);
		// the two lists come back on their own requests, in either order
		waitUntil(() -> !applicants(tab).contains(kid[0])
				&& "学员：1人".equals(column(classes, R.id.space_list_teacher_classSumText).get(classNames(tab).indexOf(className))));
	}

	@Test
	public void newClassNeedsANameAndTakesTheChosenCategory() {
		SpaceTeacherFragment tab = spaceTab();
		tab.getView().findViewById(R.id.moreBtn).performClick();
		tapPopup(R.id.new_class);
		Intent start = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals("11", start.getStringExtra("id"));
		TeacherNewClassActivity newClass = Robolectric.buildActivity(TeacherNewClassActivity.class, start).setup().get();
		// Confirming with an empty name only shows a toast and leaves the screen open.
		newClass.findViewById(R.id.queding).performClick();
		assertEquals("请输入班级名称！", ShadowToast.getTextOfLatestToast());
		assertFalse(newClass.isFinishing());

		newClass.findViewById(R.id.classCate).performClick();
		// The category picker is started as its own activity. After the tap at position 0 it
		// finishes, and its result code and intent are handed back through receiveResult, as the
		// framework does on return.
		Intent pick = shadowOf(newClass).getNextStartedActivity();
		ChooseClassCateActivity cates = Robolectric.buildActivity(ChooseClassCateActivity.class, pick).setup().get();
		waitForToast("获取分类信息成功");
		ListView cateList = cates.findViewById(R.id.classCates);
		cateList.performItemClick(null, 0, 0);
		assertTrue(cates.isFinishing());
		shadowOf(newClass).receiveResult(pick, shadowOf(cates).getResultCode(), shadowOf(cates).getResultIntent());
		// The shown category is the first one in the server's list.
		assertEquals("美术", ((TextView) newClass.findViewById(R.id.class_cate_name)).getText().toString());

		String className = unique("班级");
		((EditText) newClass.findViewById(R.id.class_name)).setText(className);
		newClass.findViewById(R.id.queding).performClick();
		// The screen finishes on confirm. The toast and the tab's updated list follow once the
		// server replies.
		assertTrue(newClass.isFinishing());
		waitForToast("创建班级成功！");
		// The tab built at the start of the test shows the new class without a new MainActivity.
		waitUntil(() -> classNames(tab).contains(className));
	}

	@Test
	public void classSpaceShowsTheClassRowThenItsKids() {
		String[] kid = application("iVBORw0KGgo=");
		String className = unique("班级");
		String classId = newClass(className);
		// The logo kid is assigned on the server, so the class row has a kid picture to show.
		succeed(h -> http.ChooseClass(kid[1], classId, h));
		SpaceTeacherFragment tab = spaceTab();
		waitUntil(() -> classNames(tab).contains(className));
		View classRow = row(list(tab, R.id.teacher_space_list_class_listview), classNames(tab).indexOf(className));
		// The first kid slot of the class row shows the kid's logo as a URL under the server's
		// base. The logo is also passed as the failure message.
		String logo = imageUrl(classRow, R.id.space_list_teacher_class_kidA_Img);
		assertTrue(logo, logo.startsWith(HttpRequest.getHttpUrl() + "/"));
		// A tap on the name text, not on the whole row, opens the class detail.
		classRow.findViewById(R.id.space_list_teacher_classNameText).performClick();
		Intent start = shadowOf(tab.getActivity()).getNextStartedActivity();
		ClassSpaceDetailActivity detail = Robolectric.buildActivity(ClassSpaceDetailActivity.class, start).setup().get();
		assertEquals(className, ((TextView) detail.findViewById(R.id.space_list_teacher_classNameText)).getText().toString());
		assertEquals("学员：1人", ((TextView) detail.findViewById(R.id.space_list_teacher_classSumText)).getText().toString());
		assertEquals(logo, ((NetworkImageView) detail.findViewById(R.id.space_list_teacher_class_kidA_Img)).getImageURL());
		ListView rows = detail.findViewById(R.id.classSpaceListView);
		waitUntil(() -> rows.getAdapter() != null);
		// The detail list puts the class itself at row 0 and its kids after it. Both row kinds
		// carry their text under R.id.class_name.
		assertEquals(List.of(className, kid[0]), column(rows, R.id.class_name));
		// the class row, recycled for the kid's row, takes the kid's layout
		View kidRow = rows.getAdapter().getView(1, row(rows, 0), rows);
		assertEquals(View.VISIBLE, kidRow.findViewById(R.id.class_space_detail_logo).getVisibility());
		assertEquals(View.GONE, kidRow.findViewById(R.id.space_list_teacher_classLogo).getVisibility());
	}

	@Test
	public void renamingAClassNeedsANameAndUpdatesTheHeader() {
		String className = unique("班级");
		newClass(className);
		ClassSpaceDetailActivity detail = openClass(className);
		detail.findViewById(R.id.moreBtn).performClick();
		tapPopup(R.id.change_class);
		Intent start = shadowOf(detail).getNextStartedActivity();
		TeacherChangeClassActivity change = Robolectric.buildActivity(TeacherChangeClassActivity.class, start).setup().get();
		EditText name = change.findViewById(R.id.change_class_classNameEt);
		// The rename screen opens pre-filled with the current name.
		assertEquals(className, name.getText().toString());
		name.setText("");
		change.findViewById(R.id.queding).performClick();
		// With the name cleared and no category chosen, the change is refused with a toast and
		// nothing is sent.
		assertEquals("请输入班级名称或选择班级分类！", ShadowToast.getTextOfLatestToast());

		String newName = unique("新班级");
		name.setText(newName);
		change.findViewById(R.id.queding).performClick();
		waitForToast("更改班级成功！");
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		// Hands the OK result back to the detail screen, which updates its header from the
		// returned intent.
		shadowOf(detail).receiveResult(start, Activity.RESULT_OK, shadowOf(change).getResultIntent());
		assertEquals(newName, ((TextView) detail.findViewById(R.id.space_list_teacher_classNameText)).getText().toString());
		SpaceTeacherFragment tab = spaceTab();
		waitUntil(() -> classNames(tab).contains(newName));
		// The freshly loaded tab lists only the new name, so the rename replaced the class rather
		// than adding one.
		assertFalse(classNames(tab).contains(className));
	}

	@Test
	public void deletingTheLastClassAsksFirstThenLeavesTheNoClassHint() {
		// Switches to teacher 12, an account the wait below expects to have no class yet.
		LoginUtil.setLoginInfo("12", "10802", "李老师", null);
		SpaceTeacherFragment tab = spaceTab();
		View noClass = tab.getView().findViewById(R.id.teacher_no_class_space);
		// Waits until the tab has shown its empty state for this account.
		waitUntil(() -> noClass.getVisibility() == View.VISIBLE);
		String className = unique("班级");
		succeed(h -> http.NewClass(className, "12", null, h));
		// The class was created on the server behind the app's back. The CLASS_CHANGE broadcast is
		// what makes the existing tab reload.
		tab.getActivity().sendBroadcast(new Intent("com.bradaria.app.CLASS_CHANGE"));
		waitUntil(() -> classNames(tab).contains(className));
		assertEquals(View.GONE, noClass.getVisibility());
		ClassSpaceDetailActivity detail = openClass(className);
		detail.findViewById(R.id.moreBtn).performClick();
		tapPopup(R.id.delete_class);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除班级吗?", shadowOf(confirm).getMessage().toString());
		// Only the positive button of the confirm dialog sends the delete.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除" + className + "成功！");
		assertTrue(detail.isFinishing());
		// Once the last class is gone, the list is empty and the no-class hint shows again.
		waitUntil(() -> classNames(tab).isEmpty());
		assertEquals(View.VISIBLE, noClass.getVisibility());
	}

	@Test
	public void classRecordStopsWhenConfirmedOrClosedAndCancelledCapturesOpenNothing() throws Exception {
		String className = unique("班级");
		newClass(className);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ClassSpaceDetailActivity detail = openClass(className);
		ListView rows = detail.findViewById(R.id.classSpaceListView);
		waitUntil(() -> rows.getAdapter() != null);
		View record = row(rows, 0).findViewById(R.id.class_space_detail_record);
		// startRecording opens the recording popup from the class row's record view and returns
		// the window.
		PopupWindow window = SpaceTimelineTest.startRecording(record);
		window.getContentView().findViewById(R.id.confirm).performClick();
		// Confirming a recording starts the next screen with flag "4".
		assertEquals("4", shadowOf(detail).getNextStartedActivity().getStringExtra("flag"));
		// The stop check reads the activity's recordTime through a supplier, so it sees the
		// current value.
		SpaceTimelineTest.assertStopped(() -> detail.recordTime);
		// closed by the back key or a touch outside while recording
		SpaceTimelineTest.startRecording(record).dismiss();
		SpaceTimelineTest.assertStopped(() -> detail.recordTime);

		// The request codes come from SpaceTimelineTest's constants. None of the three results may
		// start an activity.
		shadowOf(detail).callOnActivityResult(SpaceTimelineTest.CAMERA, Activity.RESULT_CANCELED, null);
		shadowOf(detail).callOnActivityResult(SpaceTimelineTest.VIDEO, Activity.RESULT_CANCELED, null);
		// a picked image the provider has no row for
		shadowOf(detail).callOnActivityResult(SpaceTimelineTest.GALLERY, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertNull(shadowOf(detail).getNextStartedActivity());
		// An empty body for code 30 must not throw.
		detail.onHttpResponse(30, "");
	}

	@Test
	@Config(shadows = SpaceTimelineTest.NoStorageRecorder.class)
	public void classRecordWindowClosesWhenTheRecorderCannotBePrepared() {
		String className = unique("班级");
		newClass(className);
		ClassSpaceDetailActivity detail = openClass(className);
		ListView rows = detail.findViewById(R.id.classSpaceListView);
		waitUntil(() -> rows.getAdapter() != null);
		assertFalse(SpaceTimelineTest.startRecording(row(rows, 0).findViewById(R.id.class_space_detail_record)).isShowing());
		assertFalse(ParentTest.startRecording(spaceTab().getActivity()).isShowing());
	}

	@Test
	public void kidManagerMovesAKidToAnotherClassAndRemovesIt() {
		// klass holds {className, classId, kidName}. A second kid, with a logo, joins the same
		// class, so the manager lists both.
		String[] klass = classWithKid();
		String other = unique("班级");
		newClass(other);
		String[] pictured = application("iVBORw0KGgo=");
		succeed(h -> http.ChooseClass(pictured[1], klass[1], h));
		KidManagerActivity manager = Robolectric.buildActivity(KidManagerActivity.class,
				new Intent().putExtra("id", "11")).setup().get();
		ListView kids = manager.findViewById(R.id.kidListView);
		waitUntil(() -> column(kids, R.id.kidName).containsAll(List.of(klass[2], pictured[0])));
		// Checks image recycling: the pictured kid's row is reused for the plain kid, and its
		// picture must be cleared.
		View recycled = row(kids, column(kids, R.id.kidName).indexOf(pictured[0]));
		assertNotNull(imageUrl(recycled, R.id.kid_image));
		View reused = kids.getAdapter().getView(column(kids, R.id.kidName).indexOf(klass[2]), recycled, kids);
		assertNull(imageUrl(reused, R.id.kid_image));
		// The class button on that kid's row starts the chooser for moving the kid.
		row(kids, column(kids, R.id.kidName).indexOf(klass[2])).findViewById(R.id.choice_classIv).performClick();
		Intent move = shadowOf(manager).getNextStartedActivity();
		ChooseClassForKidActivity choose = chooseClass(move, other);
		waitForToast("重新分班成功");
		// A move returns flag "1", as the first assignment does.
		assertEquals("1", shadowOf(choose).getNextStartedActivity().getStringExtra("flag"));
		ClassSpaceDetailActivity detail = openClass(other);
		ListView rows = detail.findViewById(R.id.classSpaceListView);
		waitUntil(() -> rows.getAdapter() != null);
		// The moved kid now appears under the other class.
		assertEquals(List.of(other, klass[2]), column(rows, R.id.class_name));

		// The row is inflated again so the delete acts on the list's current data.
		row(kids, column(kids, R.id.kidName).indexOf(klass[2])).findViewById(R.id.deleteIv).performClick();
		waitForToast("删除成功");
		waitUntil(() -> !column(kids, R.id.kidName).contains(klass[2]));
	}

	@Test
	public void unreachableServerGivesNetworkToasts() throws Exception {
		String[] kid = application();
		SpaceTeacherFragment tab = spaceTab();
		waitUntil(() -> applicants(tab).contains(kid[0]));
		View refuse = row(list(tab, R.id.teacher_space_list_child_listview), applicants(tab).indexOf(kid[0]))
				.findViewById(R.id.space_list_teacher_refuseBtn);
		// Binding port 0 gets a free port, which is closed right away. The app is then pointed at
		// a port nothing listens on, so every request fails to connect.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("bradaria.server", "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();
		try {
			refuse.performClick();
			waitForToast("请检查网络连接");
			ChooseClassForKidActivity choose = Robolectric.buildActivity(ChooseClassForKidActivity.class,
					new Intent().putExtra("id", kid[1])).setup().get();
			waitForToast("数据获取失败，请重试");
			// After the failed load the chooser's list stays empty, and nothing is started.
			assertEquals(0, ((ListView) choose.findViewById(R.id.kidListView)).getAdapter().getCount());
			assertNull(shadowOf(choose).getNextStartedActivity());
		} finally {
			// Restores the test server's address even if an assertion above failed, so later tests
			// still reach it.
			System.setProperty("bradaria.server", "http://127.0.0.1:" + server.getPort());
		}
	}
}
