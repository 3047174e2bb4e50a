/*
 * Robolectric tests cover the message tab and the push receiver against the test server. login
 * opens a space through SpaceTimelineTest.openSpace, which leaves one message for the parent,
 * stores that parent's login and builds MainActivity from the caller's intent; messages then takes
 * the MessageFragment from the base container. Rows are inflated for position 0 with no
 * convertView or parent, so each read reflects current adapter data. The push test feeds
 * PushMessageReceiver hand-built intents and follows the posted notification's content intent back
 * into MainActivity.
 */
package com.bradaria.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.ServerTestBase;
import com.bradaria.app.activity.MainActivity;
import com.bradaria.app.activity.NoticeDetailAcitvity;
import com.bradaria.app.activity.SpaceTimelineTest;
import com.bradaria.app.adapter.MessageListAdapter;
import com.bradaria.app.receiver.PushMessageReceiver;
import com.bradaria.app.util.LoginUtil;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends ServerTestBase {

	/** Logs in a parent whose kid's space teacher 11 accepted (which leaves a message) and opens MainActivity. */
	static MainActivity login(Intent intent) throws Exception {
		// Each call opens a new space, so every test starts with exactly one message for a new
		// parent.
		SpaceTimelineTest.Space s = SpaceTimelineTest.openSpace();
		// "10801" is the code these tests pass for a parent login.
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static MessageFragment messages(MainActivity main) {
		return (MessageFragment) main.getFragmentManager().findFragmentById(R.id.base_container);
	}

	static View row(MessageListAdapter adapter) {
		// Always position 0 with a fresh view; callers wanting a recycled view pass the returned
		// one back themselves.
		return adapter.getView(0, null, null);
	}

	static String content(View row) {
		return ((TextView) row.findViewById(R.id.message_content)).getText().toString();
	}

	@Test
	public void messageRowIsMarkedReadAndNoticeOpensItsDetail() throws Exception {
		// pageIndex 2 selects the message page.
		MainActivity main = login(new Intent().putExtra("pageIndex", 2));
		MessageFragment fragment = messages(main);
		waitUntil(() -> fragment.messageListAdapter.getCount() == 1);
		assertEquals("空间已开通", ((TextView) row(fragment.messageListAdapter).findViewById(R.id.message_title)).getText().toString());
		assertEquals("王老师已开通小明的空间，班级：小一班。", content(row(fragment.messageListAdapter)));
		// A visible point marks the message as unread.
		assertEquals(View.VISIBLE, row(fragment.messageListAdapter).findViewById(R.id.message_point).getVisibility());
		// A null view is enough here, since the click handler reads the position.
		fragment.messageListView.performItemClick(null, 0, 0);
		// the progress dialog is an AlertDialog too
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("空间已开通", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("王老师已开通小明的空间"));
		// Rebuilding the row after the tap shows the read state now held in the adapter data.
		assertEquals(View.GONE, row(fragment.messageListAdapter).findViewById(R.id.message_point).getVisibility());

		fragment.titleNotice.performClick();
		waitUntil(() -> fragment.noticeListAdapter.getCount() == 2);
		assertEquals("9月1日正式开学，请家长准时送园。", content(row(fragment.noticeListAdapter)).trim());
		// a recycled row shows no logo for a notice without one
		fragment.noticeListAdapter.getBeans().get(1).setLogo("");
		View recycled = row(fragment.noticeListAdapter);
		assertNotNull(imageUrl(recycled, R.id.messge_logo));
		assertNull(imageUrl(fragment.noticeListAdapter.getView(1, recycled, null), R.id.messge_logo));
		// The detail activity is built from the captured intent, and its title arrives
		// asynchronously.
		fragment.noticeListView.performItemClick(null, 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NoticeDetailAcitvity.class.getName(), detail.getComponent().getClassName());
		NoticeDetailAcitvity notice = Robolectric.buildActivity(NoticeDetailAcitvity.class, detail).setup().get();
		TextView title = notice.findViewById(R.id.notice_detail_titleTv);
		waitUntil(() -> "秋季开学通知".equals(title.getText().toString()));
		assertEquals("9月1日正式开学，请家长准时送园。",
				((TextView) notice.findViewById(R.id.notice_detail_contentTv)).getText().toString().trim());
	}

	@Test
	public void pushSendsTheClientIdAndItsNotificationOpensTheNotices() throws Exception {
		SpaceTimelineTest.Space s = SpaceTimelineTest.openSpace();
		LoginUtil.setLoginInfo(s.parentId, "10801", s.parentName, null);
		Context app = RuntimeEnvironment.getApplication();
		PushMessageReceiver receiver = new PushMessageReceiver();
		// Action 10002 with a clientid extra makes the receiver send that id to the server for the
		// logged-in parent; the id is made unique per parent.
		receiver.onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-" + s.parentId));
		waitUntil(() -> ("cid-" + s.parentId).equals(server.clientId(s.parentId)));

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		receiver.onReceive(app, new Intent().putExtra("action", 10001));
		// Action 10001 with no payload posts no notification.
		assertEquals(0, shadowOf(manager).size());
		byte[] payload = "{\"title\":\"汇报演出安排\",\"content\":\"12月20日下午举行舞蹈汇报演出\"}".getBytes(StandardCharsets.UTF_8);
		// The payload is UTF-8 JSON bytes; its content field becomes the notification text under
		// id 1.
		receiver.onReceive(app, new Intent().putExtra("action", 10001).putExtra("payload", payload));
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("12月20日下午举行舞蹈汇报演出", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The saved intent is what the pending intent would start, read without firing it.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		MessageFragment fragment = messages(Robolectric.buildActivity(MainActivity.class, open).setup().get());
		// Opening from the notification selects the pager's second page, the notice list, which
		// then loads both notices.
		assertEquals(1, fragment.viewPager.getCurrentItem());
		waitUntil(() -> fragment.noticeListAdapter.getCount() == 2);
	}
}
