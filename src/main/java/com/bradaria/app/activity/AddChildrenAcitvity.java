/*
 * Form for registering a child under the current user. It gathers nickname, real name, sex,
 * birthday, relationship and an optional cropped photo, then sends them in one
 * HttpRequest.addChild call. The photo flows through PhotoUtil: camera or album results come back
 * to onActivityResult, are cropped, and the cropped bitmap is kept for upload. The relationship
 * comes back from ChooseChildRelationShipActivity under request code 0. A response with resultCode
 * 0 broadcasts a child-change action and closes the screen.
 */
package com.bradaria.app.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradaria.app.App;
import com.bradaria.app.Const;
import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.net.HttpRequest;
import com.bradaria.app.util.PhotoUtil;
import com.bradaria.app.util.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddChildrenAcitvity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView addChildSubmit;
    private ListView photoOptionsLV;
    private PhotoUtil photoUtil;
    private EditText childNickNameEt, childNameEt;
    private ImageView addChildLogo;
    private RelativeLayout childRelationForward;
    private TextView childRelationShip;
    private RadioGroup sexRadioGroup;
    private TextView childBirthdayTv;

    /**
     * Copied from App.id when the activity is constructed, so a later change to App.id does not
     * reach this instance.
     */
    private String id = App.id;
    /**
     * sex defaults to "11801", the same code the man radio button maps to, so an untouched group
     * still sends a value. logo, birthday and relationShip stay null until they are set.
     */
    private String nickName, name, logo, sex = "11801", birthday, relationShip;
    private File tempFile;
    /**
     * Cropped image from request code 3; a logo is encoded on submit only when this is non-null.
     */
    private Bitmap bitmap;

    @Override
    public int rootViewRes() {
        return R.layout.activity_add_children;
    }

    @Override
    public TitleBar initTitlebar() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backLayout = (RelativeLayout) findView(R.id.back_layout);
        photoOptionsLV = (ListView) findView(R.id.take_photo_list);
        photoOptionsLV.setDivider(null);
        addChildSubmit = (TextView) findView(R.id.addChildSubmit);
        addChildLogo = (ImageView) findView(R.id.addChildLogo);
        childNickNameEt = (EditText) findView(R.id.baby_nick_nameEt);
        childBirthdayTv = (TextView) findView(R.id.child_birthdayTv);
        childNameEt = (EditText) findView(R.id.baby_nameEt);
        sexRadioGroup = (RadioGroup) findView(R.id.child_sex_group);
        childRelationForward = (RelativeLayout) findView(R.id.baby_relationship_forward);
        childRelationShip = (TextView) findView(R.id.babyRelationShip);

        backLayout.setOnClickListener(this);
        addChildSubmit.setOnClickListener(this);
        addChildLogo.setOnClickListener(this);
        childBirthdayTv.setOnClickListener(this);
        childRelationForward.setOnClickListener(this);

        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the man button maps to "11802".
                sex = checkedId == R.id.add_child_sexManRB ? "11801" : "11802";
            }
        });

        setEditTextHint(childNickNameEt, "给孩子取个昵称吧");
        setEditTextHint(childNameEt, "请输入孩子的真实姓名");
        photoUtil = new PhotoUtil(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            onBackPressed();
        } else if (view == addChildLogo) {
            showPhotoOptions();
        } else if (view == addChildSubmit) {
            addBaby();
        } else if (view == childRelationForward) {
            moveToChooseRelationActivity();
        } else if (view == childBirthdayTv) {
            setChildBirthday();
        }
    }

    private void moveToChooseRelationActivity() {
        Intent intent = new Intent(getContext(), ChooseChildRelationShipActivity.class);
        // Request code 0 routes the chosen relationship back through onActivityResult.
        startActivityForResult(intent, 0);
    }

    private void setChildBirthday() {

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Existing text must be "year-month-day", the form the listener below writes. For example,
        // "2015-3-7" opens the picker at year 2015, month index 2, day 7. Empty text falls back to
        // today.
        String birthdayStr = childBirthdayTv.getText().toString().trim();
        if (!"".equals(birthdayStr)) {
            String[] date = birthdayStr.split("-");
            year = Integer.parseInt(date[0]);
            // DatePickerDialog months are zero-based, so the month is lowered by one here and
            // raised by one when written back.
            month = Integer.parseInt(date[1]) - 1;
            day = Integer.parseInt(date[2]);
        }

        DatePickerDialog dataPickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Written without zero padding, so March 7, 2015 becomes "2015-3-7", which the
                // parser above reads back.
                childBirthdayTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, year, month, day);
        dataPickerDialog.show();
    }

    private void addBaby() {
        nickName = childNickNameEt.getText().toString();
        name = childNameEt.getText().toString();
        birthday = childBirthdayTv.getText().toString();
        // Only the real name is required; nickname, birthday and relationship may be empty or null
        // when sent.
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空！");
        } else {

            try {
                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Encoded as JPEG at quality 100. Base64.DEFAULT output includes line breaks.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                    byte[] imageBytes = byteArrayOutputStream.toByteArray();
                    // With no photo chosen, logo keeps its previous value, which is null on the
                    // first submit.
                    logo = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                }
                showProgressDialog("正在添加孩子，请稍候...");
                // The reply arrives later through onHttpResponse with cmd 17, where the progress
                // dialog is hidden. An IOException during encoding skips both the dialog and the
                // request.
                HttpRequest.getInstance().addChild(id, name, nickName, logo, sex, birthday, relationShip, getHandler());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpResponse(int cmd, String json) {
        super.onHttpResponse(cmd, json);
        // Hidden for every command, before the switch.
        hideProgressDialog();

        switch (cmd) {
            case 17:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int resultCode = jsonObject.getInt("resultCode");
                    // Any other code only shows a failure toast and keeps the form open. Malformed
                    // JSON is only printed.
                    if (resultCode == 0) {
                        notifyChildChange();
                        showToast("添加孩子成功");
                        finish();
                    } else {
                        showToast("添加孩子失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void notifyChildChange() {
        // Implicit broadcast keyed by action string, so receivers registered for that action can
        // react to the new child.
        Intent intent = new Intent("com.bradaria.app.CHILD_INFO_CHANGE");
        sendBroadcast(intent);
    }


    private void showPhotoOptions() {
        photoUtil.showPhotoOptions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An album result is cropped whenever data is present, whatever the resultCode.
        if (requestCode == Const.REQUEST_ALBUM) {
            if (data != null) {
                Uri uri = data.getData();
                photoUtil.crop(uri, this);
            }
        } else if (requestCode == Const.REQUEST_CAMERA && resultCode == RESULT_OK) {
            if (photoUtil.hasSdcard()) {
                // The camera output is read from temp_photo.jpg at the external storage root and
                // handed to the crop step.
                tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                photoUtil.crop(Uri.fromFile(tempFile), this);
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 3) {
            // 裁剪结果
            if (data != null) {
                try {
                    // The crop result arrives in the "data" extra. The round bitmap is only for
                    // the preview, while the unrounded bitmap is what gets uploaded. Any exception
                    // here is printed and ignored.
                    bitmap = data.getParcelableExtra("data");
                    addChildLogo.setImageBitmap(photoUtil.toRoundBitmap(bitmap));
                    tempFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 0) {
            if (data != null) {
                childRelationShip.setText(data.getStringExtra("relationShip"));
                // Only the exact "妈妈" label maps to "11001"; any other label maps to "11002".
                relationShip = "妈妈".equals(data.getStringExtra("relationShip")) ? "11001" : "11002";
            }
        }

        // Runs after every request code, hiding the photo option list whatever the result.
        photoUtil.setOptionsGone();
    }
}
