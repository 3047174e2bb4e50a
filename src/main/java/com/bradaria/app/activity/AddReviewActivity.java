package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.util.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for posting a text review and star rating for the school whose id arrives in the intent.
 * The current user's App.id is sent along with them through HttpRequest.addReviewToSchool. The
 * reply comes back in onHttpResponse, and on resultCode 0 the screen closes.
 */
public class AddReviewActivity extends BaseActivity implements View.OnClickListener{

	EditText reviewContent = null;
	TextView ok = null;
	View back = null;
	TextView scoreText = null;
	RatingBar score = null;
	String schoolId ;

	/**
	 * Updated only by the rating bar listener, so it stays 0 if the user never touches the stars.
	 */
	float scoreValue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		reviewContent = (EditText)findView(R.id.reviewContent);
		ok = (TextView) findView(R.id.okBtn);
		ok.setOnClickListener(this);
		back = findView(R.id.backView);
		back.setOnClickListener(this);

		scoreText = (TextView)findView(R.id.scoreText);
		score = (RatingBar)findView(R.id.ratingone);
		score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {	
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				scoreValue = rating;
			}
		});

		Intent intent = getIntent();
		schoolId = intent.getStringExtra("schoolId");
		// Result code 1 and the incoming intent are set up front, so the caller receives them
		// however the screen closes.
		setResult(1, intent);

	}

	@Override
	public int rootViewRes() {
		return R.layout.activity_school_review;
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
			HttpRequest.getInstance().addReviewToSchool(schoolId, App.id,content,scoreValue,getHandler());

		}
		if(view == back){
			onBackPressed();
		}
	}

	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		switch(cmd){
			// Both command 34 and command 36 are treated as review replies; 36 also calls finish
			// after onBackPressed. Malformed JSON is only printed.
			case 34:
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
		case 36:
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
		}
		
	}

	
}
