package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.util.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for posting a text-only review of the teacher whose id arrives in the intent. It sends
 * the review with the current App.id through HttpRequest.addReviewToTeacher and leaves the screen
 * when the reply has resultCode 0.
 */
public class AddTeacherReviewActivity extends BaseActivity implements View.OnClickListener{

	EditText reviewContent = null;
	TextView ok = null;
	Button back = null;
	String teacherId ;

	/**
	 * Declared but never set or sent here; teacher reviews carry no rating.
	 */
	float scoreValue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		reviewContent = (EditText)findView(R.id.reviewContent);
		ok = (TextView) findView(R.id.okBtn);
		ok.setOnClickListener(this);
		back = (Button)findView(R.id.addReviewBackBtn);
		back.setOnClickListener(this);
		Intent intent = getIntent();
		teacherId = intent.getStringExtra("teacherId");
		// Result code 1 and the original intent are set before any input, so the caller gets them
		// on every exit.
		setResult(1, intent);

	}

	@Override
	public int rootViewRes() {
		return R.layout.activity_teacher_review;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onClick(View view) {
		if(view == ok){
			String content = reviewContent.getText().toString();

			// Only exactly empty text is rejected; whitespace-only content is sent.
			if(content == null || content.equals("")){
				showToast("请输入点评内容，谢谢！");
				return;
			}
			HttpRequest.getInstance().addReviewToTeacher(teacherId, App.id,content,getHandler());

		}
		if(view == back){
			onBackPressed();
		}
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		switch(cmd){
			// Command 34 calls both onBackPressed and finish, while command 36 only calls
			// onBackPressed. Any other resultCode shows a failure toast.
			case 34:
				try {
					JSONObject jsonObject = new JSONObject(json);
					int resultCode = jsonObject.getInt("resultCode");
					if(resultCode == 0){
						onBackPressed();
						finish();
					}else{
						showToast("点评失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		case 36:
			try {
				JSONObject jsonObject = new JSONObject(json);
				int resultCode = jsonObject.getInt("resultCode");
				if(resultCode == 0){
					onBackPressed();
				}else{
					showToast("点评失败！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		
	}

	
}
