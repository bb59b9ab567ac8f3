/*
 * Hosts the home screen: a ViewPager of four product-list fragments under a row of tab radio
 * buttons, plus bar buttons that open the category page, the personal page or search. onCreate
 * builds the tabs and then the pager. It then starts UpdateService with a version-check action and
 * registers a receiver. When that receiver gets a version broadcast carrying a StoreConfig, it
 * raises the update dialog. Tab clicks move the pager, and the page-change listener restyles the
 * tabs. currIndex is the one piece of state those two share: it tells the listener which tab to
 * reset. The receiver is unregistered in onDestroy.
 */
package com.nortero.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.nortero.R;
import com.nortero.adapter.MyFragmentPagerAdapter;
import com.nortero.bean.StoreConfig;
import com.nortero.db.MyContentProvider;
import com.nortero.fragment.BannerFragment;
import com.nortero.fragment.BaseHomeFragment;
import com.nortero.services.UpdateService;
import com.nortero.utils.CommonMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IndexActivity extends FragmentActivity {
	// 定义ViewPager对象
	private ViewPager mPager;
	// 各页卡的Fragment列表
	private ArrayList<Fragment> fragmentsList;
	// Tab显示内容TextView
	private RadioButton tvTabWeina, tvTabOulaiya, tvTabKashi, tvTabShihuakou,
			tvTabMeiqishi;
	public boolean timeFlag = true;

	// 动画图片
	private ImageView ivBottomLine;
	// 当前页卡的下标
	private int currIndex = 0;
	// 单个水平动画位移
	private int position_one, position_two, position_three, position_four;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature above has to come before setContentView, because Android rejects
		// window features requested after the content is set.
		setContentView(R.layout.activity_index);
		// Caches the screen width and height in pixels in sw and sh.
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		sw = windowManager.getDefaultDisplay().getWidth();
		sh = windowManager.getDefaultDisplay().getHeight();
		// InitTextView fills the tab fields before InitViewPager attaches the page-change
		// listener, because that listener dereferences those fields on every page selection.
		initView();
		InitTextView();
		InitViewPager();

		// Starts UpdateService with the version-check action string as the intent action.
		Intent upgrade = new Intent(IndexActivity.this, UpdateService.class);
		upgrade.setAction("nortero_check_version_upgade");
		startService(upgrade);
		// Passing a permission to registerReceiver means only senders holding
		// com.nortero.permission.CHECK_VERSION can deliver these two actions. The null scheduler
		// makes onReceive run on the main thread.
		mUpgradRecever = new UpgradRecever();
		IntentFilter filter = new IntentFilter();
		filter.addAction("nortero_check_version");
		filter.addAction("nortero_check_apps_update_checked");
		registerReceiver(mUpgradRecever, filter, "com.nortero.permission.CHECK_VERSION", null);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate. Leaving the receiver registered past
		// onDestroy would leak the activity, and Android would log it as a leaked IntentReceiver.
		unregisterReceiver(mUpgradRecever);
		super.onDestroy();
	}

	/**
	 * Binds the four tab radio buttons and gives each a MyOnClickListener with page index 0 to 3,
	 * matching the fragment order built in InitViewPager. It also gives the three bar views a
	 * BarOnClickListener with code 1 to 3.
	 */
	private void InitTextView() {
		tvTabWeina = (RadioButton) findViewById(R.id.tv_tab_activity);
		tvTabOulaiya = (RadioButton) findViewById(R.id.tv_tab_groups);
		tvTabKashi = (RadioButton) findViewById(R.id.tv_tab_friends);
		tvTabShihuakou = (RadioButton) findViewById(R.id.tv_tab_chat);

		tvTabWeina.setOnClickListener(new MyOnClickListener(0));
		tvTabOulaiya.setOnClickListener(new MyOnClickListener(1));
		tvTabKashi.setOnClickListener(new MyOnClickListener(2));
		tvTabShihuakou.setOnClickListener(new MyOnClickListener(3));

		View menuView = findViewById(R.id.menuButton);
		View personalView = findViewById(R.id.personalButton);
		View searchlView = findViewById(R.id.search);
		menuView.setOnClickListener(new BarOnClickListener(1));
		personalView.setOnClickListener(new BarOnClickListener(2));
		searchlView.setOnClickListener(new BarOnClickListener(3));

	}

	/**
	 * Screen size in pixels, captured once in onCreate.
	 */
	int sw;
	int sh;
	WindowManager windowManager;

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {

		// Base query parameters shared by every page. Each page map below is a separate copy, so
		// adding the a key to one copy leaves the others untouched.
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", "daily");
		map.put("c", "index");

		Map<String, String> map99 = new HashMap<String, String>(map);
		map99.put("a", "list99");

		Map<String, String> map199 = new HashMap<String, String>(map);
		map199.put("a", "list199");

		Map<String, String> map299 = new HashMap<String, String>(map);
		map299.put("a", "list299");

		// The last page also overrides m, so map399 ends as {m=content, c=index, a=lowdiscount},
		// while the other three keep m=daily.
		Map<String, String> map399 = new HashMap<String, String>(map);
		map399.put("a", "lowdiscount");
		map399.put("m", "content");
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		// Each fragment gets its own parameter map and content URI. Only the first page uses
		// BannerFragment; the other three use BaseHomeFragment.
		Fragment weinaFragment = new BannerFragment(map99,
				MyContentProvider.ANKO_GOODS_99_URI);
		Fragment oulaiyaFragment = new BaseHomeFragment(map199,
				MyContentProvider.ANKO_GOODS_199_URI);
		Fragment kashiFragment = new BaseHomeFragment(map299,
				MyContentProvider.ANKO_GOODS_299_URI);
		Fragment shihuakouFragment = new BaseHomeFragment(map399,
				MyContentProvider.ANKO_GOODS_399_URI);

		// Insertion order fixes the page positions 0 to 3, which must line up with the indices
		// given to the tab listeners and with the cases in onPageSelected.
		fragmentsList.add(weinaFragment);
		fragmentsList.add(oulaiyaFragment);
		fragmentsList.add(kashiFragment);
		fragmentsList.add(shihuakouFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentsList));
		// The listener is attached after setCurrentItem(0), so no onPageSelected fires for the
		// initial page and the first tab's look is not set by MyOnPageChangeListener.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Moving the pager is all a tab click does. The pager then calls onPageSelected, which
			// restyles the tabs; clicking the tab that is already current changes nothing.
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Each case first resets the tab named by currIndex to the unselected color at 17sp
			// (15sp for index 4), then gives the tab for position the selected color at 19sp.
			// Example: swiping from page 0 to page 2 resets tvTabWeina, highlights tvTabKashi, and
			// then sets currIndex to 2.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					tvTabOulaiya.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabOulaiya.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 2) {
					tvTabKashi.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabKashi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 3) {
					tvTabShihuakou.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabShihuakou.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 4) {
					tvTabMeiqishi.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabMeiqishi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				}
				tvTabWeina.setTextColor(getResources().getColor(
						R.color.radio_select_text));
				tvTabWeina.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0F);
				break;
			case 1:
				if (currIndex == 0) {
					tvTabWeina.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabWeina.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 2) {
					tvTabKashi.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabKashi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 3) {
					tvTabShihuakou.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabShihuakou.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 4) {
					tvTabMeiqishi.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabMeiqishi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				}
				tvTabOulaiya.setTextColor(getResources().getColor(
						R.color.radio_select_text));
				tvTabOulaiya.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0F);
				break;
			case 2:
				if (currIndex == 0) {
					tvTabWeina.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabWeina.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 1) {
					tvTabOulaiya.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabOulaiya.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 3) {
					tvTabShihuakou.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabShihuakou.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 4) {
					tvTabMeiqishi.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabMeiqishi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				}
				tvTabKashi.setTextColor(getResources().getColor(
						R.color.radio_select_text));
				tvTabKashi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0F);
				break;
			case 3:
				if (currIndex == 0) {
					tvTabWeina.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabWeina.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 1) {
					tvTabOulaiya.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabOulaiya.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 2) {
					tvTabKashi.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabKashi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 4) {
					tvTabMeiqishi.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabMeiqishi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				}
				tvTabShihuakou.setTextColor(getResources().getColor(
						R.color.radio_select_text));
				tvTabShihuakou.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0F);
				break;
			case 4:
				if (currIndex == 0) {
					tvTabWeina.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabWeina.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 1) {
					tvTabOulaiya.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabOulaiya.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 2) {
					tvTabKashi.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabKashi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				} else if (currIndex == 3) {
					tvTabShihuakou.setTextColor(getResources().getColor(
							R.color.radio_unselect_text));
					tvTabShihuakou.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				}
				tvTabMeiqishi.setTextColor(getResources().getColor(
						R.color.radio_select_text));
				tvTabMeiqishi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				break;

			default:
				break;
			}
			// Updated only after restyling, since every case needs the old index to know which tab
			// to reset.
			currIndex = position;
		}

		/**
		 * Scroll progress and scroll-state changes are ignored; only the final page selection
		 * drives the tab styling.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	private void initView() {

	}

	UpgradRecever mUpgradRecever;

	class UpgradRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the nortero_check_version action is acted on. The
			// nortero_check_apps_update_checked action is received but does nothing, and so does a
			// version broadcast without a StoreConfig under the nortero_update_storeconfig extra.
			if (intent.getAction()
					.equals("nortero_check_version")) {
				StoreConfig config = intent
						.getParcelableExtra("nortero_update_storeconfig");
				if (config != null) {
					handleUpgrade(config);
				}
			}
		}

	}

	/**
	 * Runs on the main thread, since the receiver was registered without a scheduler, so it can
	 * open the dialog directly with this activity and the received config.
	 */
	private void handleUpgrade(StoreConfig config) {
		System.out.println("handleUpgrade");
		CommonMethod.showUpdateDailag(this, config);
	}

	public class BarOnClickListener implements View.OnClickListener {
		int index = 0;

		public BarOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			// Codes match those set in InitTextView: 1 opens CategoryExActivity, 2 opens
			// PersonalActivity and 3 shows search through CommonMethod. Any other code does
			// nothing.
			if (index == 1) {
				startActivity(new Intent(IndexActivity.this, CategoryExActivity.class));
			} else if (index == 2) {
				startActivity(new Intent(IndexActivity.this, PersonalActivity.class));
			} else if (index == 3) {
				CommonMethod.showSearch(IndexActivity.this);
			}

		}

	}

}
