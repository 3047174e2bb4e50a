/*
 * Shows one child's details passed in the launching Intent, lets the user edit name, nickname,
 * sex, birthday, relationship and photo, and sends either an update or a delete request through
 * HttpRequest. submit() copies the form into fields, and isChanged() compares them with the old*
 * values read from the Intent, so only a changed form is posted. Photo picking and relationship
 * choice run as other activities whose results come back through onActivityResult. The cropped
 * bitmap stored there is what submit() later encodes as the logo. Server replies arrive in
 * onHttpResponse keyed by command number, and a success sends two broadcasts before the screen
 * closes.
 */
package com.bradaria.app.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradaria.app.App;
import com.bradaria.app.Const;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.net.URL;
import com.bradaria.app.ui.RoundNetImageView;
import com.bradaria.app.util.BitmapCache;
import com.bradaria.app.util.PhotoUtil;
import com.bradaria.app.util.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildDetailAcitvity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout;
	private RelativeLayout deleteLayout;

	private Button deleteBtn;
	private TextView submitTv;

	private RoundNetImageView childLogoIV;
	private TextView titleTv;
	private EditText childNameEt;
	private EditText childNickNameEt;
	private RadioGroup childSexRadioGroup;
	private RadioButton childManButton;
	private RadioButton childWomanButton;
	private TextView childBirthdayTv;
	private TextView childRelationShipTv;
	private RelativeLayout relationLayout;

	/**
	 * Set only from the crop result; non-null means a new photo was chosen, which both counts as a
	 * change in isChanged() and is encoded into logo by submit().
	 */
	private Bitmap bitmap;
	private PhotoUtil photoUtil;

	private Intent intent;

	/**
	 * Values received from the Intent; they fill the form and are the baseline that isChanged()
	 * calls equals on.
	 */
	private String childId;
	private String oldName;
	private String oldNickName;
	private String oldBirthday;
	private String oldRelatiosnship;
	private String oldSex;

	private ImageLoader imageLoader;
	private RequestQueue queue;
	private String id = App.id;
	/**
	 * Defaults match the first radio button; the listener below keeps sexId (sent to the server)
	 * and sex (compared with oldSex) in step.
	 */
	private String sexId = "11801";
	private String sex = "男";

	private String name;
	private String nickName;
	private String relationshipId;
	private String relationship;
	private String birthday;
	/**
	 * Stays null unless a picked photo was encoded, and is passed as is to modifyChild.
	 */
	private String logo;

	/**
	 * Set when a camera shot is sent for cropping, and deleted once the crop result arrives.
	 */
	private File tempFile;

	@Override
	public int rootViewRes() {
		return R.layout.activity_child_detail;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader lets the network image view fetch the logo from the server base URL plus the
		// "logo" extra, with BitmapCache holding fetched bitmaps.
		queue = Volley.newRequestQueue(getContext());
		imageLoader = new ImageLoader(queue, new BitmapCache());

		backLayout = (RelativeLayout) findView(R.id.back_layout);
		deleteBtn = (Button) findView(R.id.child_detail_delBtn);
		submitTv = (TextView) findView(R.id.child_detail_submitTv);
		childLogoIV = (RoundNetImageView) findView(R.id.child_detail_logoIv);
		titleTv = (TextView) findView(R.id.child_detail_titleTv);
		childNameEt = (EditText) findView(R.id.child_detail_nameEt);
		childNickNameEt = (EditText) findView(R.id.child_detail_nikeNameEt);
		childSexRadioGroup = (RadioGroup) findView(R.id.child_detail_sexRG);
		childManButton = (RadioButton) findView(R.id.child_detail_sexManRB);
		childWomanButton = (RadioButton) findView(R.id.child_detail_sexWomenRB);
		childBirthdayTv = (TextView) findView(R.id.child_detail_birthdayTv);
		childRelationShipTv = (TextView) findView(R.id.child_detail_relationshipTv);
		relationLayout = (RelativeLayout) findView(R.id.child_detail_relationship_layout);
		deleteLayout=(RelativeLayout)findView(R.id.child_detail_del_layout);

		backLayout.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		submitTv.setOnClickListener(this);
		relationLayout.setOnClickListener(this);
		childBirthdayTv.setOnClickListener(this);
		childLogoIV.setOnClickListener(this);

		childSexRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id other than the first button counts as the second.
						if (checkedId == R.id.child_detail_sexManRB) {
							sexId = "11801";
							sex = "男";
						} else {
							sexId = "11802";
							sex = "女";
						}
					}
				});

		intent = getIntent();

		childId = intent.getStringExtra("id");
		oldName = intent.getStringExtra("name");
		oldNickName = intent.getStringExtra("nickName");
		oldBirthday = intent.getStringExtra("birthday");
		oldRelatiosnship = intent.getStringExtra("relationship");
		oldSex = intent.getStringExtra("sex");

		titleTv.setText(oldName);
		childNameEt.setText(oldName);
		childNickNameEt.setText(oldNickName);
		childBirthdayTv.setText(oldBirthday);
		childRelationShipTv.setText(oldRelatiosnship);

		childLogoIV.setDefaultImageResId(R.drawable.add_kid_white);
		childLogoIV.setErrorImageResId(R.drawable.add_kid_white);
		childLogoIV.setImageUrl(
				URL.getHttpUrl() + intent.getStringExtra("logo"), imageLoader);

		// Runs after the group listener is registered, so checking a button here also sets sexId
		// and sex through that listener.
		setSexRadioGroup();

		photoUtil = new PhotoUtil(this);
	}

	/**
	 * Anything other than the first label, including a null oldSex, selects the second button.
	 */
	private void setSexRadioGroup() {
		if ("男".equals(oldSex)) {
			childManButton.setChecked(true);
			childWomanButton.setChecked(false);
		} else {
			childManButton.setChecked(false);
			childWomanButton.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.child_detail_submitTv:
			submit();
			break;
		case R.id.child_detail_logoIv:
			showPhotoOptions();
			break;
		case R.id.child_detail_birthdayTv:
			setChildBirthday();
			break;
		case R.id.child_detail_relationship_layout:
			moveToChooseRelationActivity();
			break;
		case R.id.child_detail_delBtn:
			showDeleteChildDialog();
			break;
		case R.id.back_layout:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	/**
	 * Only the positive button starts the delete request; the negative listener does nothing, so
	 * that choice just closes the dialog.
	 */
	private void showDeleteChildDialog() {
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteChild();
			}
		};
		DialogInterface.OnClickListener nagetiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};
		showChoiceDialog("删除孩子", "确信要删除吗?", "确定", positiveListener, "取消",
				nagetiveListener);
	}

	/**
	 * Opens the picker on the birthday already shown, or on today when the field is empty. The
	 * text is read as year-month-day split on hyphens; Calendar and DatePicker months start at 0,
	 * so a shown month of 3 opens the picker at index 2.
	 */
	private void setChildBirthday() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DATE);
		String birthdayStr=childBirthdayTv.getText().toString().trim();
		if(!"".equals(birthdayStr)){
			String[] split=birthdayStr.split("-");
			year=Integer.parseInt(split[0]);
			month=Integer.parseInt(split[1])-1;
			date=Integer.parseInt(split[2]);
		}
		
		DatePickerDialog dataPickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Adds 1 back to the month and writes no zero padding, in the same
						// hyphenated form the parsing above reads.
						childBirthdayTv.setText(year + "-" + (monthOfYear + 1)
								+ "-" + dayOfMonth);
					}
				}, year, month, date);
		dataPickerDialog.show();

	}

	private void showPhotoOptions() {
		photoUtil.showPhotoOptions();
		// Hides the delete area while the photo options are open; onActivityResult later hides the
		// options through setOptionsGone.
		deleteLayout.setVisibility(View.GONE);
	}

	private void moveToChooseRelationActivity() {
		// Request code 0 is what onActivityResult matches to read the chosen relationship label.
		startActivityForResult(new Intent(getContext(),
				ChooseChildRelationShipActivity.class), 0);
	}

	/**
	 * Reads the form into fields first because isChanged() compares those fields; an unchanged
	 * form just leaves the screen.
	 */
	private void submit() {
		nickName = childNickNameEt.getText().toString();
		name = childNameEt.getText().toString();
		relationship = childRelationShipTv.getText().toString();
		birthday = childBirthdayTv.getText().toString();
		
		if(!isChanged()){
			onBackPressed();
		}else{
			// Only these two labels set relationshipId; any other text leaves its previous value,
			// null at first.
			if ("妈妈".equals(relationship)) {
				relationshipId = "11001";
			} else if ("爸爸".equals(relationship)) {
				relationshipId = "11002";
			}
			if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(name)) {
				showToast("姓名或者昵称不能为空！");
			} else {
				// Encodes the cropped photo as quality-100 JPEG, then as Base64 text for the
				// request.
				if (bitmap != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					try {
						out.flush();
						out.close();
						byte[] imgbyte = out.toByteArray();
						logo = Base64.encodeToString(imgbyte, Base64.DEFAULT);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The reply reaches onHttpResponse through the handler, which hides this dialog.
				showProgressDialog("正在修改孩子信息，请稍候...");
				HttpRequest.getInstance().modifyChild(childId, name, nickName,
						sexId, relationshipId, birthday, logo, getHandler());
			}
		}
	}

	private void deleteChild() {
		showProgressDialog("正在删除孩子信息，请稍候...");
		HttpRequest.getInstance().deleteChild(childId, getHandler());
	}

	/**
	 * Hides the progress dialog for every command, then reads resultCode, where 0 is success for
	 * both update and delete. A reply that is not JSON or lacks resultCode only prints the
	 * exception and the screen stays open.
	 */
	@Override
	public void onHttpResponse(int cmd, String json) {
		super.onHttpResponse(cmd, json);
		hideProgressDialog();
		try {
			JSONObject jsonObject = new JSONObject(json);
			int resultCode = jsonObject.getInt("resultCode");
			switch (cmd) {
			case 57:// 修改孩子信息
				if (resultCode == 0) {
					// Both broadcasts are sent before finish() so other screens can reload the
					// child and space data.
					notifySpaceChange();
					notifyChildChange();
					showToast("修改孩子信息成功");
					finish();
				} else {
					showToast("修改孩子信息失败");
				}
				break;
			case 52:// 删除孩子
				if (resultCode == 0) {
					notifySpaceChange();
					notifyChildChange();
					showToast("删除孩子成功");
					finish();
				} else {
					showToast("删除孩子失败");
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void notifyChildChange() {
		Intent intent = new Intent("com.bradaria.app.CHILD_INFO_CHANGE");
		sendBroadcast(intent);
	}

	private void notifySpaceChange() {
		Intent space_change = new Intent("com.bradaria.app.SPACE_CHANGE");
		sendBroadcast(space_change);
	}

	/**
	 * Handles four results: an album pick and a camera shot each start a crop, code 3 carries the
	 * cropped bitmap, and code 0 carries the relationship label. Album results are cropped
	 * whenever data is present, whatever the result code; the camera branch crops the fixed file
	 * temp_photo.jpg in external storage.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Const.REQUEST_ALBUM) {// 从相册选取照片，进入裁切
			if (data != null) {
				Uri uri = data.getData();
				photoUtil.crop(uri, this);
			}
		} else if (requestCode == Const.REQUEST_CAMERA && resultCode == RESULT_OK) {// 从相机拍照，进入裁切
			if (photoUtil.hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						"temp_photo.jpg");
				photoUtil.crop(Uri.fromFile(tempFile), this);

			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == 3) {// 获取裁切后的照片
			if (data != null) {
				try {
					// The crop returns its image in the "data" extra; the round copy is only for
					// display, while the raw bitmap is kept for upload.
					bitmap = data.getParcelableExtra("data");
					childLogoIV.setImageBitmap(photoUtil.toRoundBitmap(bitmap));
					tempFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 0 && resultCode == RESULT_OK) {// 设置关系
			childRelationShipTv.setText(data.getStringExtra("relationShip"));
		}
		// Runs after every result, cancelled ones included.
		photoUtil.setOptionsGone();
	}
	
	public RelativeLayout getDelLayout(){
		return deleteLayout;
	}
	
	/**
	 * True when a new photo was picked or any field differs from its starting value; sex is
	 * compared by its label, not by sexId.
	 */
	private boolean isChanged(){
		if(bitmap!=null||!oldName.equals(name)||!oldNickName.equals(nickName)||!oldBirthday.equals(birthday)||!oldSex.equals(sex)||!oldRelatiosnship.equals(relationship)){
			return true;
		}else{
			return false;
		}
	}
}
