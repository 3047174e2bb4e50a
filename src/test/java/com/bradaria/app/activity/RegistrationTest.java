package com.bradaria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.bradaria.app.R;
import com.bradaria.app.ServerTestBase;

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
		assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());

		mobile.setText("2381234567");
		next.performClick();
		assertEquals("请输入正确格式的手机号码！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
