/*
 * Shows a shared result screen whose title, description and action-button label come from subclass
 * overrides, read once during onCreate. The action button calls onForwardClick, the back image
 * finishes the activity, and the other text view opens HaHaErTongActivity through GOTO.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.R;

public abstract class SuccessUI extends Activity{

	/**
	 * Set to this activity in onCreate so the click listeners can hand it to GOTO as a Context.
	 */
	protected Activity context;
	protected TextView title;
	protected TextView desc;
	protected TextView showButton;
	protected TextView shouye;
	 
	
	
	public abstract void onForwardClick();
	
	public abstract String getTitleText();
	public abstract String getButtonText();
	public abstract String getDescText();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.success);
		
		this.context=this;
		
		this.title=(TextView) findViewById(R.id.title);
		this.desc=(TextView) findViewById(R.id.desc);
		ImageView back= (ImageView)findViewById(R.id.back);
		
		// These abstract getters run inside super.onCreate, before a subclass's own onCreate body
		// continues, so they must not depend on state the subclass sets up there.
		this.title.setText(getTitleText());
		this.desc.setText(getDescText());
		
		showButton=(TextView) findViewById(R.id.show_button);
		shouye=(TextView) findViewById(R.id.shouye);
		this.showButton.setText(getButtonText());
		
		shouye.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				GOTO.execute(context,HaHaErTongActivity.class, new Intent(),true);
			}
		});

		this.showButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onForwardClick();
			}
		});
		
		back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}});
	}
	
	
	

}
