/*
 * Runs a four-tab footer whose tabs swap child fragments inside R.id.base_container. Each tab's
 * fragment is created and added on first selection and only shown afterwards; setTabSelection
 * hides every existing child in the same transaction, so one is visible at a time. The static flag
 * keeps the last selected index across instances and is reselected when the view is created. Tabs
 * 0, 2 and 3 need App.id; without it the user is sent to login and all activities are finished.
 */
package com.bradaria.app.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradaria.app.App;
import com.bradaria.app.R;
import com.bradaria.app.activity.MainActivity;
import com.bradaria.app.ui.BaseFragment;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.LoginUtil;

@SuppressLint("NewApi")
public class MainFragment extends Fragment implements View.OnClickListener, MainActivity.ChooseClassListener{

	private LinearLayout spaceTab;
	private LinearLayout faxianTab;
	private LinearLayout messageTab;
	private LinearLayout myTab;
	private ImageView spaceimg;
	private ImageView faxianimg;
	private ImageView messageimg;
	private ImageView myimg;
	
	public BaseFragment spaceFragment;
	public FaxianFragment faxianFragment;
	public MessageFragment messageFragment;
	/**
	 * Each tab fragment stays null until its tab is first selected, and hideFragments skips the
	 * null ones.
	 */
	private BaseFragment myFragment;
	public FragmentManager fragmentManager;
	public FragmentTransaction transaction;
	
	/**
	 * Starts at 1 and grows by one on every footer tap.
	 */
	public int selectSize = 1;
	/**
	 * Static, so it outlives this fragment; onCreateView reselects it, which means tab 0 when
	 * nothing has been selected yet.
	 */
	public static int flag;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, null);

		initViews(view);
		setOnclickListener();
		// Must be set before setTabSelection, which begins its transaction on this manager.
		fragmentManager = getFragmentManager();
		setTabSelection(flag);
		return view;
	}

	private void initViews(View v) {
		spaceTab = (LinearLayout) v.findViewById(R.id.footer_layout_space);
		faxianTab = (LinearLayout) v.findViewById(R.id.footer_layout_faxian);
		messageTab = (LinearLayout) v.findViewById(R.id.footer_layout_message);
		myTab = (LinearLayout) v.findViewById(R.id.footer_layout_my);
		spaceimg = (ImageView) v.findViewById(R.id.footer_space);
		faxianimg = (ImageView) v.findViewById(R.id.footer_faxian);
		messageimg = (ImageView) v.findViewById(R.id.footer_message);
		myimg = (ImageView) v.findViewById(R.id.footer_my);
	}

	private void setOnclickListener() {
		spaceTab.setOnClickListener(this);
		faxianTab.setOnClickListener(this);
		messageTab.setOnClickListener(this);
		myTab.setOnClickListener(this);
	}
	
	/**
	 * Dropping the references makes the next selection create fresh fragments instead of showing
	 * the old ones; the old instances are not removed from the container here.
	 */
	public void clearAllFragment(){
		spaceFragment = null;
		faxianFragment = null;
		messageFragment = null;
		myFragment = null;
	}

	@Override
	public void onClick(View v) {
		((MainActivity)getActivity()).count = 0;
		switch (v.getId()) {
		case R.id.footer_layout_space:
			setTabSelection(0);
			break;
		case R.id.footer_layout_faxian:
			setTabSelection(1);
			break;
		case R.id.footer_layout_message:
			setTabSelection(2);
			break;
		case R.id.footer_layout_my:
			setTabSelection(3);
			break;
		}
		selectSize++;
	}
	public void setTabSelection(int index) {
		flag = index;
		clearSelection();
		// Everything is hidden first, so each case below only has to add or show its own fragment.
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			// Returning here skips the commit, so the hides never take effect, although
			// clearSelection has already reset the footer icons.
			if(App.id == null){
				LoginUtil.moveToLoginActivity(getActivity());
				ActivityStack.getInstance().finishAllAcitviy();
				return;
			}
			spaceimg.setBackgroundResource(R.drawable.space_footer_select);
			if (spaceFragment == null) {
				// Calling equals on the constant also copes with a null typeId: "10801" picks
				// SpaceFragment, and any other value picks SpaceTeacherFragment.
				if("10801".equals(App.typeId)){
					spaceFragment = new SpaceFragment();
				}else{
					spaceFragment = new SpaceTeacherFragment();
				}
				transaction.add(R.id.base_container, spaceFragment);
			} else {
				transaction.show(spaceFragment);
			}
			break;
		case 1:
			faxianimg.setBackgroundResource(R.drawable.footer_faxian_selected);
			if (faxianFragment == null) {
				faxianFragment = new FaxianFragment();
				transaction.add(R.id.base_container, faxianFragment);
			} else {
				transaction.show(faxianFragment);
			}
			break;
		case 2:
			if(App.id == null){
				LoginUtil.moveToLoginActivity(getActivity());
				ActivityStack.getInstance().finishAllAcitviy();
				return;
			}
			messageimg.setBackgroundResource(R.drawable.footer_message_selected);
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
				transaction.add(R.id.base_container, messageFragment);
			} else {
				transaction.show(messageFragment);
			}
			break;
		case 3:
			if(App.id == null){
				LoginUtil.moveToLoginActivity(getActivity());
				ActivityStack.getInstance().finishAllAcitviy();
				return;
			}
			myimg.setBackgroundResource(R.drawable.footer_my_selected);
			if (myFragment == null) {
				if(App.typeId.equals("10801")){
					myFragment = new MyFragment();
				}else{
					myFragment = new MyTeacherFragment();
				}
				transaction.add(R.id.base_container, myFragment);
			} else {
				transaction.show(myFragment);
			}
			break;
		}
		// Commits even after the activity has saved its state, accepting that this switch may be
		// lost if that state is restored.
		transaction.commitAllowingStateLoss();
	}

	public void hideFragments(FragmentTransaction transaction) {
		if (spaceFragment != null) {
			transaction.hide(spaceFragment);
		}
		if(faxianFragment != null){
			transaction.hide(faxianFragment);
		}
		if(messageFragment != null){
			transaction.hide(messageFragment);
		}
		if(myFragment != null){
			transaction.hide(myFragment);
		}
	}
	
	/**
	 * Sets all four icons to unselected before the chosen tab applies its selected drawable.
	 */
	private void clearSelection() {
		spaceimg.setBackgroundResource(R.drawable.space_footer);
		faxianimg.setBackgroundResource(R.drawable.footer_faxian);
		messageimg.setBackgroundResource(R.drawable.footer_message);
		myimg.setBackgroundResource(R.drawable.footer_my);
	}

	@Override
	public void onChooseClass() {
	}
	
}
