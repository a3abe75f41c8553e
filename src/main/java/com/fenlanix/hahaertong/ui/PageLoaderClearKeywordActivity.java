/*
 * Extends the no-argument init by registering an extra completion callback on the loader, which
 * reads the "data" array of each response and prints any JSON error.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Context;

import com.fenlanix.hahaertong.utils.ListPageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageLoaderClearKeywordActivity extends PageLoaderActivity {
	@Override
	public void init() {
		// Must come first: pageLoader is created there.
		super.init();
		pageLoader.setOnComplete(new ListPageLoader.OnLoaderComplete() {

			@Override
			public void onError(Context context) {

			}

			@Override
			public void execute(JSONObject obj) {
				try {
					JSONArray array = obj.getJSONArray("data");
					if(array.length()==0 && params.containsKey("keyword")){
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
