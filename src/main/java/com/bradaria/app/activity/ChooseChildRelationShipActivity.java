/*
 * Lets the user pick one of two relationship labels and hands it back to the activity that started
 * it. Tapping a row puts that row's displayed text into the "relationShip" extra with RESULT_OK
 * and finishes, and the caller reads it in onActivityResult, as the child detail screen does under
 * request code 0. The back area calls onBackPressed without calling setResult here.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaria.app.R;
import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.util.TitleBar;

public class ChooseChildRelationShipActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView relationShipPapa;
	private TextView relationShipMom;
	private RelativeLayout papaLine;
	private RelativeLayout momoLine;
	private RelativeLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		relationShipPapa = (TextView) findView(R.id.relationship_dad);
		relationShipMom = (TextView) findView(R.id.relationship_mom);
		papaLine = (RelativeLayout) findView(R.id.relationship_dad_line);
		momoLine = (RelativeLayout) findView(R.id.relationship_mom_line);
		backLayout = (RelativeLayout) findView(R.id.back_layout);

		papaLine.setOnClickListener(this);
		momoLine.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public int rootViewRes() {
		return R.layout.activity_child_relation_choose;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relationship_dad_line:
			returnRelationshipDad();
			break;
		case R.id.relationship_mom_line:
			returnRelationshipMom();
			break;
		case R.id.back_layout:
			onBackPressed();
		default:
			break;
		}
	}

	private void returnRelationshipMom() {
		// The target class of this intent starts nothing; setResult only delivers its extras to
		// the caller.
		Intent intent = new Intent(this, AddChildrenAcitvity.class);
		intent.putExtra("relationShip", relationShipMom.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void returnRelationshipDad() {
		Intent intent = new Intent(this, AddChildrenAcitvity.class);
		intent.putExtra("relationShip", relationShipPapa.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}
}
