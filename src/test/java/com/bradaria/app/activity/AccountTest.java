/*
 * Drives the account screens end to end under Robolectric. Each test builds a screen, fills its
 * fields and clicks. It then checks the toast, the started intent, the saved preferences, the App
 * session fields or the server's own record. Screens are reached as a user would reach them: a row
 * on the My tab is tapped, and the next activity is built from the intent that tap produced.
 * Replies arrive asynchronously, so results are read only after a wait.
 */
package com.bradaria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.ServerTestBase;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.util.LoginUtil;
import com.bradaria.app.util.Utils;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs: log in, log out, change the password, check for an update, clear the cache, edit my name.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

	@Test
	public void teacherLogsInAndLandsOnTheSpaceTab() {
		// Logging in waits on the server's reply, so the next screen is awaited with nextStarted
		// rather than read at once.
		LoginActivity login = login("13800000002", "1234");
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("pageIndex", -1));
		SharedPreferences prefs = login.getSharedPreferences("bradaria", 0);
		// The login is stored under the bradaria preferences with id, typeId and the server URL,
		// and also held in App.id.
		assertEquals("11", prefs.getString("id", null));
		assertEquals("10802", prefs.getString("typeId", null));
		assertEquals(URL.getHttpUrl(), prefs.getString("server", null));
		assertEquals("11", App.id);
		// The login screen closes itself once MainActivity is started.
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndUnknownMobile() {
		// Every call builds a fresh LoginActivity, and toastOf clears the log after each one, so
		// each refusal is checked on its own.
		assertEquals("手机号码不能为空！", toastOf(login("", "1234")));
		assertEquals("密码不能为空！", toastOf(login("13800000002", "")));
		LoginActivity wrong = login("13800000002", "4321");
		assertEquals("密码错误", toastOf(wrong));
		assertEquals("该手机号未注册", toastOf(login("13999999999", "1234")));
		// A refused login starts nothing and leaves the session empty.
		assertEquals(null, shadowOf(wrong).getNextStartedActivity());
		assertEquals(null, App.id);
	}

	/** J5: from the login screen, a forgotten password is reset with an SMS code, and the new one logs in. */
	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		// A mobile from newMobile, so this registration doesn't collide with other tests'
		// accounts.
		String mobile = newMobile();
		registerParent(mobile, "家长");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgetTv).performClick();
		ForgetFirstActivity first = Robolectric.buildActivity(ForgetFirstActivity.class, nextStarted(login)).setup().get();
		EditText mobileEt = first.findViewById(R.id.mobileNumberEt_forget_first);
		// Ten digits fail the format check, and no second screen opens.
		mobileEt.setText("1380000000");
		first.findViewById(R.id.to_forget_secondBtn).performClick();
		assertEquals("请输入正确格式的手机号码！", toastOf(first));
		mobileEt.setText(mobile);
		first.findViewById(R.id.to_forget_secondBtn).performClick();
		ForgetSecondActivity second = Robolectric.buildActivity(ForgetSecondActivity.class, nextStarted(first)).setup().get();
		((EditText) second.findViewById(R.id.forget_second_passwordEt)).setText("new123");
		second.findViewById(R.id.forget_second_nextBtn).performClick();
		assertEquals("验证码或者密码不能为空", toastOf(second));
		// Feeds the screen a reply directly with an empty body, without involving the server.
		second.onHttpResponse(40, "");
		assertEquals("a reply that can't be read", "验证码错误或已过期！", toastOf(second));
		((EditText) second.findViewById(R.id.forget_second_checkCodeEt)).setText(server.smsCode(mobile));
		// With the code the server issued for this mobile, the reset goes through.
		second.findViewById(R.id.forget_second_nextBtn).performClick();
		assertEquals("密码重置成功，请登录", toastOf(second));
		assertEquals(LoginActivity.class.getName(), nextStarted(second).getComponent().getClassName());
		assertTrue(second.isFinishing());
		// A fresh login with the new password reaches MainActivity.
		assertEquals(MainActivity.class.getName(), nextStarted(login(mobile, "new123")).getComponent().getClassName());
	}

	@Test
	public void logoutClearsTheSavedLoginAndOpensLogin() {
		// Both the saved preferences and the App fields are filled, so the test can show that
		// logout clears each of them.
		LoginUtil.saveAccout(RuntimeEnvironment.getApplication(), "11", "10802", "王老师", null, URL.getHttpUrl());
		LoginUtil.setLoginInfo("11", "10802", "王老师", "/media/teacher11.png");
		SettingActivity setting = settings();
		setting.findViewById(R.id.setting_logout_layout).performClick();
		// The confirmation is the latest alert dialog the click showed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确信要退出吗?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so anything the confirm click posted runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// Logout empties the bradaria preferences entirely, not only the id.
		assertTrue(setting.getSharedPreferences("bradaria", 0).getAll().isEmpty());
		assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(App.id, App.typeId, App.name, App.logo));
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() {
		// The two logins below show that the password changed under session id 13 is the one
		// mobile 13800000004 needs.
		LoginUtil.setLoginInfo("13", "10802", "张老师", null);
		UpdatePasswordActivity update = openFrom(settings(), R.id.setting_update_password_layout, UpdatePasswordActivity.class);
		// The old password 1234 is refused afterwards.
		assertEquals("修改密码成功", toastOf(fillPasswords(update, "1234", "abc123", "abc123")));
		assertTrue(update.isFinishing());
		assertEquals("密码错误", toastOf(login("13800000004", "1234")));
		LoginActivity login = login("13800000004", "abc123");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void changePasswordChecksEachFieldThenTheOldPassword() {
		LoginUtil.setLoginInfo("12", "10802", "李老师", null);
		UpdatePasswordActivity update = openFrom(settings(), R.id.setting_update_password_layout, UpdatePasswordActivity.class);
		// fillPasswords clears earlier toasts before each submit, so every assertion sees only its
		// own attempt's toast.
		assertEquals("请输入您现在的密码", toastOf(fillPasswords(update, "", "abc123", "abc123")));
		assertEquals("请输入新密码", toastOf(fillPasswords(update, "1234", "", "abc123")));
		assertEquals("请确认新密码", toastOf(fillPasswords(update, "1234", "abc123", "")));
		// ab_1 contains an underscore, which the letters-or-digits rule refuses.
		assertEquals("请输入正确的密码格式，限4-10位数字或字母", toastOf(fillPasswords(update, "1234", "ab_1", "ab_1")));
		assertEquals("两次新密码输入不一致", toastOf(fillPasswords(update, "1234", "abc123", "abc124")));
		// A wrong old password fails too and, like every refusal above, leaves the screen open.
		assertEquals("修改密码失败", toastOf(fillPasswords(update, "9999", "abc123", "abc123")));
		assertFalse(update.isFinishing());
	}

	@Test
	public void settingsClearTheImageCacheAndSayTheVersionIsTheLatest() throws Exception {
		// A file placed in the image cache directory, so the test can show that clearing the cache
		// deletes it.
		File cached = new File(Utils.IMAGE_PATH, "cached.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		LoginUtil.setLoginInfo("11", "10802", "王老师", null);
		SettingActivity setting = settings();
		assertEquals(View.GONE, setting.findViewById(R.id.settingSubmit).getVisibility());
		setting.findViewById(R.id.setting_clear_cache_layout).performClick();
		assertEquals("清除缓存成功", toastOf(setting));
		assertFalse(cached.exists());
		setting.findViewById(R.id.setting_software_update_layout).performClick();
		assertEquals("当前版本为1.0,已经是最新版本", toastOf(setting));
	}

	@Test
	public void parentChangesHerNameAndTheProfileChangeIsBroadcast() throws Exception {
		String id = registerParent("13900000011", "小红妈妈");
		// typeId 10801 makes myTab and settings use the parent layout's view ids.
		LoginUtil.setLoginInfo(id, "10801", "小红妈妈", null);
		MyDetailActivity detail = openFrom(myTab(), R.id.parent_my_frag_logoLayout, MyDetailActivity.class);
		assertEquals("13900000011", ((TextView) detail.findViewById(R.id.mydetail_mobile_numberTv)).getText().toString());
		((EditText) detail.findViewById(R.id.mydetail_nameTv)).setText("小红的妈妈");
		detail.findViewById(R.id.mydetail_Submit).performClick();
		assertEquals("修改个人信息成功", toastOf(detail));
		assertTrue(detail.isFinishing());
		// Checks only that a broadcast with this action was sent, not who receives it.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.bradaria.app.MY_PROFILE_CHANGE".equals(i.getAction())));
		// Reading the record back with parentDetail shows the new name was stored on the server,
		// not only shown on screen.
		assertEquals("小红的妈妈", call(h -> HttpRequest.getInstance().parentDetail(id, h)).getString("name"));
	}

	@Test
	public void myDetailClosesWhenUnchangedAndRefusesAnEmptyName() {
		LoginUtil.setLoginInfo(registerParent(newMobile(), "小红妈妈"), "10801", "小红妈妈", null);
		MainActivity main = myTab();
		MyDetailActivity detail = openFrom(main, R.id.parent_my_frag_logoLayout, MyDetailActivity.class);
		// Submitting with nothing edited still closes the screen.
		detail.findViewById(R.id.mydetail_Submit).performClick();
		assertTrue(detail.isFinishing());
		// A new MyDetailActivity is opened from the same My tab, since the first one has finished.
		detail = openFrom(main, R.id.parent_my_frag_logoLayout, MyDetailActivity.class);
		((EditText) detail.findViewById(R.id.mydetail_nameTv)).setText("");
		detail.findViewById(R.id.mydetail_Submit).performClick();
		// Read without waiting: the empty-name check shows its toast synchronously in the click.
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}

	/** The teacher's My tab: an avatar picked on her profile screen goes to modifyTeacher, and the tab shows the new one. */
	@Test
	public void teacherChangesHerAvatarAndHerMyTabShowsIt() {
		LoginUtil.setLoginInfo("12", "10802", "李老师", null);
		MainActivity main = myTab();
		MyDetailActivity detail = openFrom(main, R.id.teacher_my_frag_logo_layout, MyDetailActivity.class);
		// For a teacher the name field is disabled, so only the avatar can change here.
		assertFalse(detail.findViewById(R.id.mydetail_nameTv).isEnabled());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		detail.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals("a cancelled camera starts no crop", null, shadowOf(detail).getNextStartedActivity());
		// Delivers a crop result directly: request code 3 with an 8x8 bitmap in the data extra, as
		// PhotoUtil.crop's result carries it.
		detail.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		detail.findViewById(R.id.mydetail_Submit).performClick();
		assertEquals("修改老师信息成功", toastOf(detail));
		String logo = call(h -> HttpRequest.getInstance().TeacherProfile("12", h)).optString("logo");
		// After the upload, the server holds a logo path different from the teacher's earlier one.
		assertFalse(logo.equals("/media/teacher12.png"));
		NetworkImageView avatar = main.findViewById(R.id.teacher_my_frag_logoIv);
		// The My tab updates by itself; the wait passes once its image view is given the server
		// URL joined to the new path.
		waitUntil(() -> (URL.getHttpUrl() + logo).equals(avatar.getImageURL()));
	}

	/** The My tab of the logged-in account, once the server's profile shows in it. */
	private static MainActivity myTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pageIndex", 3)).setup().get();
		// 10801 picks the parent layout's ids; any other type uses the teacher's.
		int nameId = "10801".equals(App.typeId) ? R.id.parent_my_frag_nameTv : R.id.teacher_my_frag_nameTv;
		// App.name must already be set, since it is compared on every poll. The wait lets the
		// profile reply fill the tab before callers tap its rows.
		waitUntil(() -> App.name.equals(((TextView) main.findViewById(nameId)).getText().toString()));
		return main;
	}

	/** The settings, opened from the My tab's row. */
	private static SettingActivity settings() {
		int rowId = "10801".equals(App.typeId) ? R.id.parent_my_frag_settingLayout : R.id.teacher_my_frag_setting_layout;
		return openFrom(myTab(), rowId, SettingActivity.class);
	}

	/** Taps a row and opens the screen it starts from the intent it starts it with. */
	private static <T extends Activity> T openFrom(Activity screen, int rowId, Class<T> next) {
		// tap checks the started intent's class, and the activity is built from that same intent
		// so its extras carry over.
		return Robolectric.buildActivity(next, tap(screen, screen.findViewById(rowId), next)).setup().get();
	}

	private static LoginActivity login(String mobile, String password) {
		// A fresh LoginActivity per call, so no field text or state carries over from an earlier
		// attempt.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.nameET)).setText(mobile);
		((EditText) login.findViewById(R.id.pwdET)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		return login;
	}

	private static UpdatePasswordActivity fillPasswords(UpdatePasswordActivity update, String old, String new1, String new2) {
		((EditText) update.findViewById(R.id.update_password_oldPassEt)).setText(old);
		((EditText) update.findViewById(R.id.update_password_newPassEt1)).setText(new1);
		((EditText) update.findViewById(R.id.update_password_newPassEt2)).setText(new2);
		// Clears earlier toasts so that toastOf waits for the toast from this submit.
		ShadowToast.reset();
		update.findViewById(R.id.update_password_submitTv).performClick();
		return update;
	}

	/** The toast the screen shows for what was just done, once the server's reply (if any) is in. */
	private static String toastOf(Activity activity) {
		// Any toast ends the wait, so toasts from earlier actions must already have been reset.
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		String text = ShadowToast.getTextOfLatestToast();
		// Reset so the next toastOf waits for a new toast instead of returning this one.
		ShadowToast.reset();
		return text;
	}
}
