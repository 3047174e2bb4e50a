/*
 * Exercises the parent side of the app end to end. Each test registers a parent on the test server
 * under its own mobile number and logs in through LoginUtil. It then seeds children or space
 * requests with direct HttpRequest calls, opens MainActivity on a tab and drives its screens.
 * Screens started by a tap are read off the shadow's started-activity queue and built by hand, and
 * their results are handed back with receiveResult as the framework would. The recording helpers
 * are package-visible and take any Activity that hosts the space tab.
 */
package com.bradaria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.ServerTestBase;
import com.bradaria.app.adapter.ApplySchoolListAdapter;
import com.bradaria.app.adapter.ApplyTeacherListAdapter;
import com.bradaria.app.fragment.SpaceFragment;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.response.KidItem;
import com.bradaria.app.net.response.SchoolListItem;
import com.bradaria.app.net.response.TeacherItem;
import com.bradaria.app.util.LoginUtil;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The parent's My tab, children, Space tab, space application and space management, each with a
 * parent registered through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentTest extends ServerTestBase {

	/** Registers a parent and logs in as the app does after registering. */
	private static void loginNewParent(String mobile, String name) {
		// The value registerParent returns becomes the login id. The name and type are set
		// directly, as they would be right after finishing registration.
		LoginUtil.setLoginInfo(registerParent(mobile, name), "10801", name, null);
	}

	/** A boy of the logged-in parent, who is his dad; returns his id. */
	private static String addKid(String name) throws Exception {
		// call gives the request a handler and returns the parsed reply, and the child id is read
		// from its id field. The nickname (the name with a 小 prefix) and the birthday are what
		// later checks read back.
		return call(h -> HttpRequest.getInstance().addChild(App.id, name, "小" + name, null, "11801", "2020-3-7", "11002", h))
				.getString("id");
	}

	/**
	 * pageIndex picks MainActivity's starting tab. These tests use 3 for the My tab and 0 for the
	 * Space tab.
	 */
	private static MainActivity openTab(int pageIndex) {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", pageIndex)).setup().get();
	}

	/** The My tab once the server's child list is shown. */
	private static ListView childList(MainActivity main, int count) {
		ListView list = main.findViewById(R.id.parent_my_frag_myChildListView);
		// Waits for an exact count, not a minimum, so it also works for waiting until a deleted
		// child has left the list. The list loads from the server after the tab opens.
		waitUntil(() -> list.getAdapter().getCount() == count);
		return list;
	}

	private static Intent tapRow(ListView list, int position) {
		// A freshly inflated row (no convertView) is passed as the clicked view, and the position
		// doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// The list lives in MainActivity, so the started intent is taken off that activity's
		// queue. Taking it removes it, so each tap's intent can be read only once.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	private static void waitForToast(String text) {
		// Replies arrive asynchronously, so the toast is waited for rather than read once.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void myTabShowsParentAndChildrenAndOpensChildDetail() throws Exception {
		loginNewParent("13700000001", "小明爸爸");
		// The child is added on the server before the tab opens, so the tab's first load already
		// has one row.
		String kidId = addKid("小明");
		MainActivity main = openTab(3);
		ListView list = childList(main, 1);
		assertEquals("小明爸爸", ((TextView) main.findViewById(R.id.parent_my_frag_nameTv)).getText().toString());
		// The cast requires the logo to have been loaded as a BitmapDrawable; any other drawable
		// fails the test.
		assertNotNull(((BitmapDrawable) ((ImageView) main.findViewById(R.id.parent_my_frag_mylogo)).getDrawable()).getBitmap());

		Intent detail = tapRow(list, 0);
		assertEquals(ChildDetailAcitvity.class.getName(), detail.getComponent().getClassName());
		assertEquals(kidId, detail.getStringExtra("id"));
		assertEquals("小明", detail.getStringExtra("name"));
		assertEquals("小小明", detail.getStringExtra("nickName"));
		assertEquals("2020-3-7", detail.getStringExtra("birthday"));
		assertEquals("爸爸", detail.getStringExtra("relationship"));
		assertEquals("男", detail.getStringExtra("sex"));
		// addKid sent a null logo, and the detail screen receives it as an empty string rather
		// than null.
		assertEquals("", detail.getStringExtra("logo"));
	}

	@Test
	public void addChildNeedsNameThenSendsChosenRelationshipAndShowsInMyTab() throws Exception {
		loginNewParent("13700000002", "小红爸爸");
		MainActivity main = openTab(3);
		// Waiting for the empty list first ensures the tab's initial load is done before a child
		// is added.
		childList(main, 0);
		main.findViewById(R.id.parent_my_frag_addChildLayout).performClick();
		Intent toAdd = shadowOf(main).getNextStartedActivity();
		AddChildrenAcitvity add = Robolectric.buildActivity(AddChildrenAcitvity.class, toAdd).setup().get();

		// Submitting without a name is refused before any request is made.
		add.findViewById(R.id.addChildSubmit).performClick();
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage mounted, a cancelled result for request code 1 (the camera path) must start
		// nothing.
		add.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals("a cancelled camera starts no crop", null, shadowOf(add).getNextStartedActivity());

		((EditText) add.findViewById(R.id.baby_nameEt)).setText("小红");
		((EditText) add.findViewById(R.id.baby_nick_nameEt)).setText("红红");
		add.findViewById(R.id.baby_relationship_forward).performClick();
		Intent toChoose = shadowOf(add).getNextStartedActivity();
		ChooseChildRelationShipActivity choose = Robolectric.buildActivity(ChooseChildRelationShipActivity.class, toChoose)
				.setup().get();
		// Tapping the dad row sets a result and finishes the chooser. receiveResult then delivers
		// it to the add screen under the original request.
		choose.findViewById(R.id.relationship_dad_line).performClick();
		assertTrue(choose.isFinishing());
		shadowOf(add).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("爸爸", ((TextView) add.findViewById(R.id.babyRelationShip)).getText().toString());

		add.findViewById(R.id.addChildSubmit).performClick();
		// The add goes to the server, so the success toast is waited for before checking that the
		// screen closed.
		waitForToast("添加孩子成功");
		assertTrue(add.isFinishing());
		// The My tab built earlier now shows the new child, read back as the adapter's KidItem.
		KidItem kid = (KidItem) childList(main, 1).getAdapter().getItem(0);
		assertEquals("小红", kid.getName());
		assertEquals("红红", kid.getNickName());
		assertEquals("爸爸", kid.getRelationship());
		assertEquals("男", kid.getSex());
	}

	@Test
	public void editChildClosesWhenUnchangedRefusesEmptyNameAndSavesChanges() throws Exception {
		loginNewParent("13700000003", "小刚爸爸");
		addKid("小刚");
		MainActivity main = openTab(3);
		Intent toDetail = tapRow(childList(main, 1), 0);

		ChildDetailAcitvity unchanged = Robolectric.buildActivity(ChildDetailAcitvity.class, toDetail).setup().get();
		// With nothing edited, submit just closes the screen.
		unchanged.findViewById(R.id.child_detail_submitTv).performClick();
		assertTrue(unchanged.isFinishing());

		// A second screen built from the same intent starts again from the intent's values,
		// unaffected by the first.
		ChildDetailAcitvity detail = Robolectric.buildActivity(ChildDetailAcitvity.class, toDetail).setup().get();
		EditText name = detail.findViewById(R.id.child_detail_nameEt);
		name.setText("");
		detail.findViewById(R.id.child_detail_submitTv).performClick();
		assertEquals("姓名或者昵称不能为空！", ShadowToast.getTextOfLatestToast());
		// The refused edit leaves the screen open.
		assertFalse(detail.isFinishing());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		detail.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals("a cancelled camera starts no crop", null, shadowOf(detail).getNextStartedActivity());

		// Name, sex and relationship are all changed so that one save carries all three.
		name.setText("小丽");
		((RadioButton) detail.findViewById(R.id.child_detail_sexWomenRB)).setChecked(true);
		detail.findViewById(R.id.child_detail_relationship_layout).performClick();
		Intent toChoose = shadowOf(detail).getNextStartedActivity();
		ChooseChildRelationShipActivity choose = Robolectric.buildActivity(ChooseChildRelationShipActivity.class, toChoose)
				.setup().get();
		choose.findViewById(R.id.relationship_mom_line).performClick();
		shadowOf(detail).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		detail.findViewById(R.id.child_detail_submitTv).performClick();
		waitForToast("修改孩子信息成功");
		assertTrue(detail.isFinishing());

		// The tab may still show the old row right after the save, so this waits for the new name
		// before reading the other fields. childList inside the check also waits for the count
		// each time.
		waitUntil(() -> "小丽".equals(((KidItem) childList(main, 1).getAdapter().getItem(0)).getName()));
		KidItem kid = (KidItem) childList(main, 1).getAdapter().getItem(0);
		assertEquals("女", kid.getSex());
		assertEquals("妈妈", kid.getRelationship());
		// The birthday was not edited and keeps its value.
		assertEquals("2020-3-7", kid.getBirthday());
	}

	@Test
	public void deleteChildAfterConfirmLeavesMyTabWithoutIt() throws Exception {
		loginNewParent("13700000004", "小强妈妈");
		addKid("小强");
		MainActivity main = openTab(3);
		ChildDetailAcitvity detail = Robolectric.buildActivity(ChildDetailAcitvity.class, tapRow(childList(main, 1), 0))
				.setup().get();
		detail.findViewById(R.id.child_detail_delBtn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Deleting asks for confirmation first, and the positive button confirms.
		assertEquals("确信要删除吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除孩子成功");
		assertTrue(detail.isFinishing());
		// Waits until the tab's list is empty again.
		childList(main, 0);
	}

	@Test
	public void spaceTabOffersOpeningWithoutSpaceAndShowsCardOnceApplied() throws Exception {
		loginNewParent("13700000005", "小军爸爸");
		MainActivity main = openTab(0);
		View noSpace = main.findViewById(R.id.parent_space_no_childSpaceLayout);
		// Without any space, the tab shows its open-a-space layout and hides the more button.
		waitUntil(() -> noSpace.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.moreBtn).getVisibility());
		main.findViewById(R.id.kaitongTv).performClick();
		assertEquals(ParentApplySpaceActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		String kidId = addKid("小军");
		// The space request to teacher 11 is made directly. The broadcast then makes the already
		// open tab load again.
		call(h -> HttpRequest.getInstance().getRequest(kidId, "11", h));
		main.sendBroadcast(new Intent("com.bradaria.app.SPACE_CHANGE"));
		ListView cards = main.findViewById(R.id.parentKidSpaceListView);
		// The adapter is null until the first load sets it, hence the null check.
		waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
		assertEquals(View.GONE, noSpace.getVisibility());
		View card = cards.getAdapter().getView(0, null, cards);
		assertEquals("小军", ((TextView) card.findViewById(R.id.kidNameText)).getText().toString());
		View opening = card.findViewById(R.id.show_msg);
		// A space that was requested but not yet opened shows the opening notice on its card.
		assertEquals(View.VISIBLE, opening.getVisibility());
		opening.performClick();
		// Only the end of the toast is compared, because it begins with the teacher's name.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("王老师老师正在马不停蹄的为您的孩子开通成长空间！"));

		NetworkImageView ad = main.findViewById(R.id.parent_space_list_noticeImg);
		// The banner's URL arrives with a later reply, so it is waited for before the tap.
		waitUntil(() -> ad.getImageURL() != null);
		ad.performClick();
		Intent toAd = shadowOf(main).getNextStartedActivity();
		assertEquals(AdvertisementActivity.class.getName(), toAd.getComponent().getClassName());
		assertNotNull(toAd.getStringExtra("imageId"));
	}

	@Test
	public void applyForSpaceReportsMissingChoicesThenReachesTheTeacher() throws Exception {
		loginNewParent("13700000006", "小兰妈妈");
		addKid("小兰");
		// Built with no intent, so school, teacher and kid all start unchosen.
		ParentApplySpaceActivity apply = Robolectric.buildActivity(ParentApplySpaceActivity.class).setup().get();
		View send = apply.findViewById(R.id.send);
		// Each send reports the first missing choice, in the order school, teacher, kid, as the
		// following steps show.
		send.performClick();
		assertEquals("请选择孩子在哪上课！", ShadowToast.getTextOfLatestToast());

		Intent school = choose(apply, R.id.lay_school, ChooseSchoolApplySpaceActivity.class, R.id.school_choose_school_list);
		assertEquals("阳光幼儿园", ((TextView) apply.findViewById(R.id.school_name)).getText().toString());
		send.performClick();
		assertEquals("请选择任课老师！", ShadowToast.getTextOfLatestToast());

		Intent teacher = choose(apply, R.id.teacher, ChooseTeacherApplySpaceActivity.class, R.id.school_list);
		assertEquals("1", school.getStringExtra("schoolId"));
		// The teacher's id is kept so that teacher's applications can be queried afterwards.
		String teacherId = teacher.getStringExtra("teacherId");
		send.performClick();
		assertEquals("请选择孩子！", ShadowToast.getTextOfLatestToast());

		choose(apply, R.id.kid, ChooseKidApplySpaceActivity.class, R.id.kidList);
		assertEquals("小兰", ((TextView) apply.findViewById(R.id.kid_name)).getText().toString());
		send.performClick();
		// A successful send shows a popup, and its button leads to MainActivity.
		waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
		latestPopup().getContentView().findViewById(R.id.knowTv).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());

		JSONArray requests = call(h -> HttpRequest.getInstance().SpaceApplyChildList(teacherId, h)).getJSONArray("list");
		String from = null;
		// Scans the teacher's applications for this child; the last match wins. Its from field
		// must hold the parent's name.
		for (int i = 0; i < requests.length(); i++) {
			if ("小兰".equals(requests.getJSONObject(i).getString("kidName"))) {
				from = requests.getJSONObject(i).getString("from");
			}
		}
		assertEquals("小兰妈妈", from);

		// Sending the same application again is answered with the failure toast.
		send.performClick();
		waitForToast("发送申请空间失败！");

		// a recycled school or teacher row shows no logo for one without
		SchoolListItem pictured = new SchoolListItem();
		// The row built for a school with a logo is passed back as convertView for a school
		// without one, and the image URL it held must be cleared. The teacher adapter is checked
		// the same way.
		pictured.setLogo("/media/school1.png");
		ApplySchoolListAdapter schools = new ApplySchoolListAdapter(apply);
		schools.setData(List.of(pictured, new SchoolListItem()));
		assertNull(imageUrl(schools.getView(1, schools.getView(0, null, null), null), R.id.school_Logo));
		TeacherItem portrayed = new TeacherItem();
		portrayed.setLogo("/media/teacher11.png");
		ApplyTeacherListAdapter teachers = new ApplyTeacherListAdapter(apply);
		teachers.setData(List.of(portrayed, new TeacherItem()));
		assertNull(imageUrl(teachers.getView(1, teachers.getView(0, null, null), null), R.id.school_Logo));
	}

	/** Opens a chooser from the apply screen, picks its first row and hands the pick back; returns it. */
	private static Intent choose(ParentApplySpaceActivity apply, int row, Class<? extends Activity> chooserClass, int listId) {
		apply.findViewById(row).performClick();
		// The started intent is kept because receiveResult uses it to find the request the apply
		// screen made.
		Intent toChooser = shadowOf(apply).getNextStartedActivity();
		assertEquals(chooserClass.getName(), toChooser.getComponent().getClassName());
		Activity chooser = Robolectric.buildActivity(chooserClass, toChooser).setup().get();
		ListView list = chooser.findViewById(listId);
		// The rows come from the server, so the first one is waited for.
		waitUntil(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Picking a row sets the result and finishes the chooser.
		assertTrue(chooser.isFinishing());
		Intent picked = shadowOf(chooser).getResultIntent();
		shadowOf(apply).receiveResult(toChooser, shadowOf(chooser).getResultCode(), picked);
		// The returned intent carries the pick's extras, such as schoolId or teacherId.
		return picked;
	}

	/** A new parent whose kid asked teacher 13 for a space, on the space tab once its card shows. */
	private static MainActivity spaceTabWithOneCard(String mobile, String kidName) throws Exception {
		loginNewParent(mobile, kidName + "爸爸");
		String kidId = addKid(kidName);
		// The request is made before the tab opens, so its first load already shows the card.
		call(h -> HttpRequest.getInstance().getRequest(kidId, "13", h));
		MainActivity main = openTab(0);
		ListView cards = main.findViewById(R.id.parentKidSpaceListView);
		waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
		return main;
	}

	/** Opens the record window from the space tab's popup and starts recording; returns the window. */
	static PopupWindow startRecording(Activity main) {
		// The more button opens a popup whose add_note entry is handed to SpaceTimelineTest's
		// helper.
		main.findViewById(R.id.moreBtn).performClick();
		return SpaceTimelineTest.startRecording(latestPopup().getContentView().findViewById(R.id.add_note));
	}

	/** Lets the recording's countdown run that long and returns what the window shows. */
	static String shownAfter(PopupWindow window, long millis) throws InterruptedException {
		// Real time passes first, then the main looper runs its pending work, so the countdown's
		// updates reach show_time before it is read.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) window.getContentView().findViewById(R.id.show_time)).getText().toString();
	}

	/**
	 * A recording confirmed after a second, then the next one confirmed after two, sends only its own seconds;
	 * the back key closes the window of a third and stops its countdown with it.
	 */
	static void recordingsCountTheirOwnTimeAndStopWithTheWindow(Activity main) throws InterruptedException {
		PopupWindow first = startRecording(main);
		shownAfter(first, 1200);
		// Confirming starts RecordGrowActivity. That intent is taken off the queue so the next
		// read sees only the second recording's intent.
		first.getContentView().findViewById(R.id.confirm).performClick();
		assertEquals(RecordGrowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		PopupWindow second = startRecording(main);
		shownAfter(second, 2200);
		second.getContentView().findViewById(R.id.confirm).performClick();
		String seconds = shadowOf(main).getNextStartedActivity().getStringExtra("strTime");
		// The second recording waited about 2.2 seconds, and its count must be 3 or less.
		assertTrue(seconds, Integer.parseInt(seconds) <= 3);

		PopupWindow third = startRecording(main);
		String shown = shownAfter(third, 100);
		third.dismiss();
		// After dismiss, another 1.5 seconds leave the shown time unchanged, so the countdown
		// stopped along with the window.
		assertEquals(shown, shownAfter(third, 1500));
	}

	@Test
	@Config(shadows = SpaceTimelineTest.NoStorageRecorder.class)
	public void spaceTabClosesTheRecordWindowWhenTheRecorderCannotBePrepared() throws Exception {
		// With the recorder shadow from SpaceTimelineTest in place, the record window comes back
		// already closed.
		assertFalse(startRecording(spaceTabWithOneCard("13700000009", "小华")).isShowing());
	}

	@Test
	public void spaceTabNotesNothingFromACancelledCaptureAndEachRecordingCountsItsOwnTime() throws Exception {
		MainActivity main = spaceTabWithOneCard("13700000008", "小亮");
		// The Space tab's fragment is fetched so its result and reply handlers can be called
		// directly.
		SpaceFragment tab = (SpaceFragment) main.getFragmentManager().findFragmentById(R.id.base_container);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tab.onActivityResult(1, Activity.RESULT_CANCELED, null);
		tab.onActivityResult(4, Activity.RESULT_CANCELED, null);
		// Request codes 1 and 4 are cancelled captures, and code 2 returns a content URI with no
		// provider row behind it. None of them may start a screen.
		tab.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals("a cancelled camera or video, or a pick the provider has no row for, starts no note", null,
				shadowOf(main).getNextStartedActivity());

		// Runs the shared recording checks on this tab.
		recordingsCountTheirOwnTimeAndStopWithTheWindow(main);

		// Replies that can't be read show the no-space layout and hide the banner.
		tab.onHttpResponse(21, "");
		// Each reply is passed straight to the handler with an empty body, without going through
		// the network.
		tab.onHttpResponse(77, "");
		assertEquals(View.VISIBLE, main.findViewById(R.id.parent_space_no_childSpaceLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.parent_space_list_noticeImg).getVisibility());
	}

	@Test
	public void spaceManagerListsTheSpacesFromTheSpaceTabPopup() throws Exception {
		MainActivity main = spaceTabWithOneCard("13700000007", "小华");
		// The more button's popup holds the space_manager entry.
		main.findViewById(R.id.moreBtn).performClick();
		latestPopup().getContentView().findViewById(R.id.space_manager).performClick();
		Intent toManager = shadowOf(main).getNextStartedActivity();
		assertEquals(SpaceManagerActivity.class.getName(), toManager.getComponent().getClassName());

		SpaceManagerActivity manager = Robolectric.buildActivity(SpaceManagerActivity.class, toManager).setup().get();
		ListView spaces = manager.findViewById(R.id.space_manager_listview);
		// The count is checked right after setup, with no wait.
		assertEquals(1, spaces.getAdapter().getCount());
		View row = spaces.getAdapter().getView(0, null, spaces);
		assertEquals("小华", ((TextView) row.findViewById(R.id.kid_name)).getText().toString());
	}
}
