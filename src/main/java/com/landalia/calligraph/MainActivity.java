/*
 * Main screen of a calligraphy app: a four-page ViewPager with character, calligraphy, evolution
 * and practice pages, plus a practice grid, a typeface radio group and a banner ad. onCreate
 * builds the fragment list in that order and registers the activity as the pager's page listener;
 * later code reaches fragments by index, so the order must stay fixed. updateChinese stores the
 * chosen character in the FontLibrary singleton, builds one lookup URL per font and reloads pages
 * 1 and 2. Pause and resume save and restore the selected font index through shared preferences.
 */
package com.landalia.calligraph;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.internal.gy;
import com.google.android.gms.internal.gz;
import com.google.android.gms.internal.hc;
import com.google.android.gms.internal.n;
import com.google.android.gms.internal.p;
import com.google.android.gms.internal.v;
import com.google.android.gms.internal.x;
import com.landalia.calligraph.font.FontLibrary;
import com.landalia.calligraph.font.FontNamePair;
import com.landalia.commons.AboutMeActivity;
import com.landalia.commons.AdUnitIds;
import com.landalia.commons.BannerAds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	SectionsPagerAdapter sectionsAdapter;
	String chinese;
	List fragments;
	
	/**
	 * practiseLayout is assigned in onCreate, so this must not run before onCreate.
	 */
	private void setPractiseVisibility(int visibility){
		
		practiseLayout.setVisibility(visibility);
	} 

	/**
	 * The scroll and scroll-state callbacks of the page listener are left empty; only page
	 * selection is handled.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	// 页面切换: 练习页显示米字格, 无汉字时随机选一个
	@Override
	public final void onPageSelected(int position) {
		// Index 3 is the PractiseFragment, which onCreate adds last.
		if(position==3)
			setPractiseVisibility(View.VISIBLE);
		else
			setPractiseVisibility(View.INVISIBLE);
		
		// Leaving the first page with no text chosen picks randomChars.get(0); through
		// updateChinese this also moves the pager to page 1.
		if(position!=0){
			boolean hasData=!FontLibrary.getInstance().text.isEmpty();
			if(!hasData){
				FontLibrary library = FontLibrary.getInstance();		
				updateChinese((String) library.randomChars.get(0));
			}
		}
	}

	/**
	 * Listener for the typeface radio group; onCreate attaches it.
	 */
	RadioGroup.OnCheckedChangeListener typefaceListener = new TypefaceCheckedListener(this);

	/**
	 * Must be called after onCreate, because it uses fragments and viewPager and expects the
	 * fragments at fixed indexes.
	 */
	public final void updateChinese(String chinese) {
		this.chinese = chinese;

		FontLibrary.getInstance().text = this.chinese;
		// 按各字体生成查询地址
		FontLibrary library = FontLibrary.getInstance();
		// Old pairs are cleared first; with an empty string nothing is added, but both pages are
		// still reloaded.
		library.loadedFonts.clear();
		if (chinese.length() > 0) {
			try {
				// Example: the character 永 encodes to %E6%B0%B8, and in each template {id} is
				// replaced by fontFileNames[index] and {utf8chinese} by that text.
				String encoded = URLEncoder.encode(chinese, "utf-8");
				for (int index = 0; index < library.fontFileNames.length; index++) {
					String url = library.imageUrlTemplate.replace("{id}", library.fontFileNames[index])
							.replace("{utf8chinese}", encoded);
					FontNamePair pair = new FontNamePair();
					pair.value = url;
					// fontDisplayNames is read at every index of fontFileNames, so it needs at least as many
					// entries, in the same order.
					pair.key = library.fontDisplayNames[index];
					library.loadedFonts.add(pair);
				}
			} catch (UnsupportedEncodingException e) {
				// utf-8始终可用
			}
		}
		// Index 1 is the CalligraphFragment and index 2 the EvolutionFragment; the pager moves to
		// page 1 so the new result is shown.
		CalligraphFragment fontFragment = (CalligraphFragment) fragments.get(1);
		fontFragment.loadHtml();
		viewPager.setCurrentItem(1);

		EvolutionFragment evolutionFragment = (EvolutionFragment) fragments
				.get(2);
		evolutionFragment.loadHtml();

		if (miZiGeView != null) {
			String chi = FontLibrary.getInstance().text;
			miZiGeView.setChinese(chi);
		}

	}

	@Override
	public void onBackPressed() {
		// The first press only shows a toast, sets the flag and starts SplashThread; the activity
		// finishes on a later press while backPressed is still nonzero.
		if (backPressed == 0) {
			Toast.makeText(this, "再按一次退出程序,感谢使用示例团队应用", Toast.LENGTH_SHORT).show();
			backPressed = 1;
			new SplashThread(this).start();
		} else {
			finish();
			super.onBackPressed();
		}
	}

	// SplashThread calls this two seconds after the first back press.
	final void onSplashFinished() {
		backPressed = 0;
	}

	int backPressed = 0;
	MiZiGeView miZiGeView;
	LinearLayout practiseLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		       WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_main);

		// Starts with no character chosen.
		chinese = "";
		getActionBar();

		// The order is fixed as 0 character, 1 calligraphy, 2 evolution, 3 practice; onPageSelected
		// and updateChinese depend on these indexes.
		fragments = new ArrayList();
		fragments.add(ChineseFragment.newInstance());
		fragments.add(CalligraphFragment.newInstance());
		fragments.add(EvolutionFragment.newInstance());
		fragments.add(PractiseFragment.newInstance());
		sectionsAdapter = new SectionsPagerAdapter(this,
				getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(sectionsAdapter);
		// 注册页面切换监听
		viewPager.addOnPageChangeListener(this);
		practiseLayout=(LinearLayout) findViewById(R.id.linearLayoutPractise);
		miZiGeView=(MiZiGeView) findViewById(R.id.mizigeView);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The grid is a square 100 pixels narrower than the screen; example: a screen 1080 pixels
		// wide gives a 980 by 980 grid.
		LinearLayout.LayoutParams zigeParameter=new LinearLayout.LayoutParams(dm.widthPixels-100, dm.widthPixels-100);
		
		miZiGeView.setLayoutParams(zigeParameter);
		RadioGroup typefaceGroup = (RadioGroup) findViewById(R.id.typefaceRadioGroup);
		typefaceGroup.setOnCheckedChangeListener(typefaceListener);
		
				// 显示广告
				try {
					// Whether the Play services package is installed decides the ad source; if it
					// is missing, NameNotFoundException sends control to the fallback banner
					// below.
					int versionCode = getPackageManager().getPackageInfo(
							"com.google.android.gms", 0).versionCode;
					// 显示谷歌广告
					// Create the adView

					com.google.android.gms.ads.e adView = new com.google.android.gms.ads.e(
							this);

					// Unit ID and size are set here because the load step below throws
					// IllegalStateException when either is missing.
					adView.setAdUnitId(AdUnitIds.nextAdUnitId());
					adView.setAdSize(d_2.a);
					
					LinearLayout layout = (LinearLayout) findViewById(R.id.admobLayout);
					layout.addView(adView);

					c_2 requestBuilder = new c_2();
					b_2 adRequest = new b_2(requestBuilder, (byte) 0);

					// 加载广告
					p adManager = adView.a;
					n requestParcel = adRequest.b;
					try {
						// Runs only while adManager.c is still null, so the setup inside happens
						// once per ad view; later loads go straight to the request below.
						if (adManager.c == null) {
							if ((adManager.d == null || adManager.e == null) && adManager.c == null) {
								throw new IllegalStateException(
										"The ad size and ad unit ID must be set before loadAd is called.");
							}
							Context context = adManager.f_2.getContext();
							adManager.c = gz.a(context, new x(context, adManager.d), adManager.e, adManager.a);
							if (adManager.b != null) {
								adManager.c.a(new gy(adManager.b));
							}
							if (adManager.g != null) {
								adManager.c.a(new hc(adManager.g));
							}
							try {
								com.google.android.gms.a.a_2 wrappedView = adManager.c.a();
								if (wrappedView != null) {
									adManager.f_2.addView((View) com.google.android.gms.a.d.a(wrappedView));
								}
							} catch (RemoteException e) {
								// 获取广告视图失败时忽略
							}
						}
						if (adManager.c.a(new v(adManager.f_2.getContext(), requestParcel))) {
							adManager.a.a = requestParcel.g;
						}
					} catch (RemoteException e) {
						// 广告加载失败时忽略
					}

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					switch ((int) (System.currentTimeMillis() % 3)) {
					case 0:
						BannerAds.showBanner(this);
						break;
					case 1:
						BannerAds.showBanner(this);
						break;
					case 2:
						BannerAds.showBanner(this);
						break;
					}

				}
		
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Both menu actions fall through to the superclass call, and its result is returned.
	    switch (item.getItemId()){
	    	case R.id.myEmail:	    		
		    	try {
	    	        // ACTION_SENDTO with a mailto URI reaches mail apps only; if none can handle
	    	        // it, startActivity throws and a toast is shown instead.
	    	        Intent intent = new Intent(Intent.ACTION_SENDTO);
	    	        intent.setData(Uri.parse("mailto:feedback@mail.example"));
	    	        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	    	        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback));
	    	        startActivity(intent);	    		
		    	} catch (Exception e) {           
	    	        Toast.makeText(this,getString(R.string.no_mail_client),Toast.LENGTH_LONG).show();
	    	    }

		    	break;
	    	case R.id.aboutMe:
		    	Intent it = new Intent(MainActivity.this, AboutMeActivity.class);
	    		startActivity(it);    		
	    		break;
	    }
	    
	    return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		FontLibrary fontLibrary = FontLibrary.getInstance();
		// commit writes synchronously before the activity goes further into the background;
		// onResume reads the same preferences file and the key useCount.
		SharedPreferences pre = getSharedPreferences((String) null, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("useCount", fontLibrary.selectedIndex + 1);
		editor.commit();
		
		// Paired with com.a.a.b.b in onResume, and in both methods it runs after the preferences
		// step.
		com.a.a.b.a(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		FontLibrary fontLibrary = FontLibrary.getInstance();
		SharedPreferences pre = getSharedPreferences((String) null, Context.MODE_PRIVATE);
		// Defaults to 0 when nothing has been saved yet.
		fontLibrary.selectedIndex = pre.getInt("useCount", 0);		
		
		com.a.a.b.b(this);
	}
	
}
