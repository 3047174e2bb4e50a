/*
 * Drives parent registration through its three screens against the test server. The mobile step
 * validates input locally. The second step checks the SMS code the server issued and passes the
 * password forward in the intent. The third step submits the name and sex, saves the login and
 * opens MainActivity. Each step's intent is read from the previous screen and used to build the
 * next one by hand.
 */
package com.bradaria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.ServerTestBase;
import com.bradaria.app.net.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends ServerTestBase {

	@Test
	public void firstStepRefusesAnEmptyOrMalformedMobile() {
		RegFirstActivity activity = Robolectric.buildActivity(RegFirstActivity.class).setup().get();
		EditText mobile = activity.findViewById(R.id.mobileNumberEt);
		Button next = activity.findViewById(R.id.to_reg_secondBtn);

		next.performClick();
		// An empty field is refused first.
		assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());

		// A ten-digit number starting with 2 is refused as malformed.
		mobile.setText("2381234567");
		next.performClick();
		assertEquals("请输入正确格式的手机号码！", ShadowToast.getTextOfLatestToast());
		// No next screen starts after either refusal.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void threeStepsRegisterAParentAndOpenTheSpaceTab() {
		String mobile = "13900000001";
		RegFirstActivity first = Robolectric.buildActivity(RegFirstActivity.class).setup().get();
		((EditText) first.findViewById(R.id.mobileNumberEt)).setText(mobile);
		first.findViewById(R.id.to_reg_secondBtn).performClick();
		Intent toSecond = nextStarted(first);
		assertEquals(RegSecondActivity.class.getName(), toSecond.getComponent().getClassName());

		RegSecondActivity second = Robolectric.buildActivity(RegSecondActivity.class, toSecond).setup().get();
		// An empty reply passed straight to the handler can't be read and shows the verification
		// failure toast. The screen stays usable for the real attempt that follows.
		second.onHttpResponse(3, "");
		assertEquals("a reply that can't be read", "手机号验证失败！", ShadowToast.getTextOfLatestToast());
		((EditText) second.findViewById(R.id.checkCodeEt)).setText(server.smsCode(mobile));
		((EditText) second.findViewById(R.id.passwordEt)).setText("abc123");
		// With the SMS code the server issued for this mobile, plus a password, the step moves on.
		second.findViewById(R.id.to_reg_thirdBtn).performClick();
		Intent toThird = nextStarted(second);
		assertEquals(RegThirdActivity.class.getName(), toThird.getComponent().getClassName());
		// The password travels to the third step as an extra.
		assertEquals("abc123", toThird.getStringExtra("password"));

		RegThirdActivity third = Robolectric.buildActivity(RegThirdActivity.class, toThird).setup().get();
		((EditText) third.findViewById(R.id.reg_third_nameEt)).setText("小明妈妈");
		((RadioButton) third.findViewById(R.id.sexWomen_reg_third)).setChecked(true);
		third.findViewById(R.id.reg_third_submit).performClick();
		Intent toMain = nextStarted(third);
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		// Registration lands on tab 0.
		assertEquals(0, toMain.getIntExtra("pageIndex", -1));
		// The login is saved in the bradaria preferences, and App.id holds the same id.
		SharedPreferences prefs = third.getSharedPreferences("bradaria", 0);
		assertEquals("10801", prefs.getString("typeId", null));
		assertEquals("小明妈妈", prefs.getString("name", null));
		assertTrue(App.id != null && App.id.equals(prefs.getString("id", null)));
		// All three step screens are closed once registration is done.
		assertTrue(first.isFinishing() && second.isFinishing() && third.isFinishing());
		// The server's record holds the sex id for the chosen women's button.
		assertEquals("11802", call(h -> HttpRequest.getInstance().parentDetail(App.id, h)).optString("sexId"));
	}
}
