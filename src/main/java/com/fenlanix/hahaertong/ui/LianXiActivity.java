/*
 * Shows a contact page whose call button dials a fixed number through CommonUtil.callTel. When the
 * "class" extra equals "my", it sets a different title and hides the rlr row and its split line.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

public class LianXiActivity extends Activity {
	RelativeLayout rlr;
	View split_line;
	TextView title;
	Activity context;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_fragment_setting_lianxi);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		context = this;
		CommonUtil.back(context);
		String str = getIntent().getStringExtra("class");
		title = (TextView) findViewById(R.id.title);
		rlr = (RelativeLayout) findViewById(R.id.rlr);
		split_line = findViewById(R.id.split_line);
		// For any other value, the layout's own title and the rlr row stay as inflated.
		if (str.equals("my")) {
			title.setText("商家合作");
			rlr.setVisibility(View.GONE);
			split_line.setVisibility(View.GONE);
		}
		findViewById(R.id.call).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.callTel("4000000000", context);
					}
				});
	}
}
