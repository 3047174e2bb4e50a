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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs: log in, log out, change the password, check for an update, clear the cache, edit my name.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

	@Test
	public void teacherLogsInAndLandsOnTheSpaceTab() {
		LoginActivity login = login("13800000002", "1234");
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("pageIndex", -1));
		SharedPreferences prefs = login.getSharedPreferences("bradaria", 0);
		assertEquals("11", prefs.getString("id", null));
		assertEquals("10802", prefs.getString("typeId", null));
		assertEquals(URL.getHttpUrl(), prefs.getString("server", null));
		assertEquals("11", App.id);
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndUnknownMobile() {
		assertEquals("手机号码不能为空！", toastOf(login("", "1234")));
		assertEquals("密码不能为空！", toastOf(login("13800000002", "")));
		LoginActivity wrong = login("13800000002", "4321");
		assertEquals("密码错误", toastOf(wrong));
		assertEquals("该手机号未注册", toastOf(login("13999999999", "1234")));
		assertEquals(null, shadowOf(wrong).getNextStartedActivity());
		assertEquals(null, App.id);
	}

	/** J5: from the login screen, a forgotten password is reset with an SMS code, and the new one logs in. */
	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		String mobile = newMobile();
		registerParent(mobile, "家长");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgetTv).performClick();
		ForgetFirstActivity first = Robolectric.buildActivity(ForgetFirstActivity.class, nextStarted(login)).setup().get();
		EditText mobileEt = first.findViewById(R.id.mobileNumberEt_forget_first);
		mobileEt.setText("1380000000");
		first.findViewById(R.id.to_forget_secondBtn).performClick();
		assertEquals("请输入正确格式的手机号码！", toastOf(first));
		mobileEt.setText(mobile);
		first.findViewById(R.id.to_forget_secondBtn).performClick();
		ForgetSecondActivity second = Robolectric.buildActivity(ForgetSecondActivity.class, nextStarted(first)).setup().get();
		((EditText) second.findViewById(R.id.forget_second_passwordEt)).setText("new123");
		second.findViewById(R.id.forget_second_nextBtn).performClick();
		assertEquals("验证码或者密码不能为空", toastOf(second));
		((EditText) second.findViewById(R.id.forget_second_checkCodeEt)).setText(server.smsCode(mobile));
		second.findViewById(R.id.forget_second_nextBtn).performClick();
		assertEquals("密码重置成功，请登录", toastOf(second));
		assertEquals(LoginActivity.class.getName(), nextStarted(second).getComponent().getClassName());
		assertTrue(second.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(login(mobile, "new123")).getComponent().getClassName());
	}

	@Test
	public void logoutClearsTheSavedLoginAndOpensLogin() {
		LoginUtil.saveAccout(RuntimeEnvironment.getApplication(), "11", "10802", "王老师", null, URL.getHttpUrl());
		LoginUtil.getLoginInfo("11", "10802", "王老师", "/media/teacher11.png");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_logout_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确信要退出吗?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(setting.getSharedPreferences("bradaria", 0).getAll().isEmpty());
		assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(App.id, App.typeId, App.name, App.logo));
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() {
		LoginUtil.getLoginInfo("13", "10802", "张老师", null);
		UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		assertEquals("修改密码成功", toastOf(fillPasswords(update, "1234", "abc123", "abc123")));
		assertTrue(update.isFinishing());
		assertEquals("密码错误", toastOf(login("13800000004", "1234")));
		LoginActivity login = login("13800000004", "abc123");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void changePasswordChecksEachFieldThenTheOldPassword() {
		LoginUtil.getLoginInfo("12", "10802", "李老师", null);
		UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		assertEquals("请输入您现在的密码", toastOf(fillPasswords(update, "", "abc123", "abc123")));
		assertEquals("请输入新密码", toastOf(fillPasswords(update, "1234", "", "abc123")));
		assertEquals("请确认新密码", toastOf(fillPasswords(update, "1234", "abc123", "")));
		assertEquals("请输入正确的密码格式，限4-10位数字或字母", toastOf(fillPasswords(update, "1234", "ab_1", "ab_1")));
		assertEquals("两次新密码输入不一致", toastOf(fillPasswords(update, "1234", "abc123", "abc124")));
		assertEquals("修改密码失败", toastOf(fillPasswords(update, "9999", "abc123", "abc123")));
		assertFalse(update.isFinishing());
	}

	@Test
	public void settingsClearTheImageCacheAndSayTheVersionIsTheLatest() throws Exception {
		File cached = new File(Utils.IMAGE_PATH, "cached.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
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
		LoginUtil.getLoginInfo(id, "10801", "小红妈妈", null);
		MyDetailActivity detail = myDetail("小红妈妈", "13900000011");
		((EditText) detail.findViewById(R.id.mydetail_nameTv)).setText("小红的妈妈");
		detail.findViewById(R.id.mydetail_Submit).performClick();
		assertEquals("修改个人信息成功", toastOf(detail));
		assertTrue(detail.isFinishing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.bradaria.app.MY_PROFILE_CHANGE".equals(i.getAction())));
		assertEquals("小红的妈妈", call(h -> HttpRequest.getInstance().parentDetail(id, h)).getString("name"));
	}

	@Test
	public void myDetailClosesWhenUnchangedAndRefusesAnEmptyName() {
		LoginUtil.getLoginInfo("99", "10801", "小红妈妈", null);
		MyDetailActivity detail = myDetail("小红妈妈", "13900000012");
		detail.findViewById(R.id.mydetail_Submit).performClick();
		assertTrue(detail.isFinishing());
		detail = myDetail("小红妈妈", "13900000012");
		((EditText) detail.findViewById(R.id.mydetail_nameTv)).setText("");
		detail.findViewById(R.id.mydetail_Submit).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}

	private static LoginActivity login(String mobile, String password) {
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
		ShadowToast.reset();
		update.findViewById(R.id.update_password_submitTv).performClick();
		return update;
	}

	private static MyDetailActivity myDetail(String name, String mobile) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDetailActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("mobile", mobile);
		return Robolectric.buildActivity(MyDetailActivity.class, intent).setup().get();
	}

	/** The toast the screen shows for what was just done, once the server's reply (if any) is in. */
	private static String toastOf(Activity activity) {
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	private static Intent nextStarted(Activity activity) {
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
