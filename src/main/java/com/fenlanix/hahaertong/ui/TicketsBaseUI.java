/*
 * Base activity for ticket screens. initBuy sets up a buy button from the ticket's state code, and
 * buy opens the ticket selection screen. When the ticket has no specs and the user is not signed
 * in, buy opens ShouJiUI instead, after registering the selection screen as the return target.
 * Subclasses set context and bean before buy runs.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.TicketsBean;

public class TicketsBaseUI extends FixBarActivity {
	protected TicketsBaseUI context;
	
	protected TicketsBean bean;
	
	/** 进入购买界面*/
	protected void buy() {
		Intent intent =new Intent();
		intent.putExtra("bean", bean);
		// A null or empty order date makes buy return without navigating.
		if(bean.getOrder_date() == null || bean.getOrder_date().equals("")){
			return;
		}
		// Tickets with one or more specs skip the authentication check.
		if(bean.getSpecs() != null && bean.getSpecs().size()>0)//是否是多个规格
			GOTO.execute(context, TicketsXuanZheActivity.class, intent);
		else if(AuthenticationContext.isAuthenticated())
			GOTO.execute(context, TicketsXuanZheActivity.class, intent);
		else{
			// Stores the destination and intent for after login, so this must precede the jump.
			HistoryActivityStack.setLoginBack(TicketsXuanZheActivity.class, intent);
			GOTO.execute(context,ShouJiUI.class, intent, false);
		}
	}

	
	public void initBuy(Button btn,final TicketsBean  bean){
		// Only state "1" gets a click handler, and buy reads the bean field, not this parameter;
		// "2" also changes the label; other codes leave the button untouched.
		if(bean.getState().equals("1")){
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					buy();
				}
			});
		}else if(bean.getState().equals("2")){
			btn.setBackgroundResource(R.xml.dis_button);
			btn.setText("未开始");
		}else if(bean.getState().equals("3")){
			btn.setBackgroundResource(R.xml.dis_button);
			btn.setBackgroundResource(R.xml.dis_button);
		}else if(bean.getState().equals("0")){
			btn.setBackgroundResource(R.xml.dis_button);
			btn.setBackgroundResource(R.xml.dis_button);
		}
	}
	
	
}
