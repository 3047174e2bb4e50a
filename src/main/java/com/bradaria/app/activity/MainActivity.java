/*
 * Hosts MainFragment in the window's content area and sends each launch intent to a tab. A fresh
 * launch writes the wanted tab into the static MainFragment.flag before the fragment is built. A
 * later intent to the running instance goes through onNewIntent, which selects the tab directly.
 * It can also tell the space tab to reload or the message tab to switch page. The instance joins
 * ActivityStack on creation and leaves it in onDestroy.
 */
package com.bradaria.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bradaria.app.activity.base.BaseActivity;
import com.bradaria.app.fragment.MainFragment;
import com.bradaria.app.util.ActivityStack;
import com.bradaria.app.util.TitleBar;

/**
 * 主界面：承载底部四个标签的MainFragment。
 * 启动参数：pageIndex(int，0空间/1发现)、flagIndex(int，2消息，推送通知)及messageType(int，消息页的子页)、
 * flag(String，"1"表示老师刚给孩子分班，回到空间标签并刷新)。没有参数时打开上次选中的标签。
 */
public class MainActivity extends BaseActivity {

	/**
	 * 连按两次返回键退出的计数，MainFragment切换标签时清零
	 */
	public int count;

	private MainFragment mainFragment;

	/**
	 * 空间标签的Fragment实现它，分班之后重新加载空间列表
	 */
	public interface ChooseClassListener {
		void onChooseClass();
	}

	@Override
	public int rootViewRes() {
		// There is no layout of its own; the fragment is placed into android.R.id.content.
		return 0;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的标签Fragment，由新的MainFragment按MainFragment.flag重建
		super.onCreate(null);
		int index = getPageIndex(getIntent());
		// With no tab given, flag keeps its old value, so the last chosen tab opens.
		if (index >= 0) {
			MainFragment.flag = index;
		}
		mainFragment = new MainFragment();
		getFragmentManager().beginTransaction().replace(android.R.id.content, mainFragment).commit();
		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// MessageFragment从getIntent()读取messageType
		setIntent(intent);
		// A new intent restarts the double-back count.
		count = 0;
		int index = getPageIndex(intent);
		// Without a tab, the intent is stored but nothing else changes.
		if (index < 0) {
			return;
		}
		mainFragment.setTabSelection(index);
		if ("1".equals(intent.getStringExtra("flag"))
				&& mainFragment.spaceFragment instanceof ChooseClassListener) {
			((ChooseClassListener) mainFragment.spaceFragment).onChooseClass();
		}
		// Switched here only once the message fragment has a view; otherwise it picks the page
		// from the intent stored above when it is built.
		if (index == 2 && mainFragment.messageFragment != null
				&& mainFragment.messageFragment.getView() != null) {
			mainFragment.messageFragment.switchPage(intent.getIntExtra("messageType", 0));
		}
	}

	/**
	 * 返回要打开的标签，没有指定时返回-1
	 */
	private int getPageIndex(Intent intent) {
		// Priority is flag "1" first, then flagIndex, then pageIndex; for example, flag "1"
		// together with pageIndex 1 gives 0.
		if ("1".equals(intent.getStringExtra("flag"))) {
			return 0;
		}
		if (intent.hasExtra("flagIndex")) {
			return intent.getIntExtra("flagIndex", 2);
		}
		return intent.getIntExtra("pageIndex", -1);
	}

	@Override
	public void onBackPressed() {
		// The first press sets count to 1 and shows the hint; a second press before any reset
		// closes every stacked screen and this one.
		if (count >= 1) {
			ActivityStack.getInstance().finishAllAcitviy();
			finish();
		} else {
			count++;
			showToast("再按一次退出程序");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
	}
}
