/*
 * Shows the app description from a string resource as HTML, with its version placeholder filled in
 * from the installed package's version name and code.
 */
package com.landalia.commons;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.landalia.calligraph.R;

public class AboutMeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_me);
		String str = getString(R.string.app_detail);
		String version = "";
		try {
			PackageInfo info = 
					getPackageManager().getPackageInfo(getPackageName(), 0);
			int code = info.versionCode;
			String name = info.versionName;
			// A version name of "1.2" with code 3 gives "1.2 _ 3".
			version = name + " _ " + code;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// If the package lookup failed, version is still empty, so the placeholder is simply
		// removed.
		str = str.replace("<package_version>", version);
		TextView textViewAboutMe = 
				(TextView)findViewById(R.id.textViewAboutMe);
		textViewAboutMe.setText(Html.fromHtml(str));
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	
}
