/*
 * Sends playback commands as broadcasts from an activity, and registers a receiver for the
 * player's replies. Every sender uses the action MEDIASERVICE_ACTION with an integer "ACTION"
 * extra naming the command, plus command-specific extras such as "url". Each command goes out as a
 * fresh Intent, so no state is kept between calls. Replies arrive on a separate action,
 * MEDIAPLAYER_ACTION.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenlanix.hahaertong.service.MediaPlayerService;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;

public class MediaPlayerHelper {
	
	/**
	 * The view is handed to MediaPlayerService through its static loadUI before code 0x120 is
	 * broadcast, so the view is set before the command goes out.
	 */
	public static void init(Activity ac, MedeaPlayerView vi){
		MediaPlayerService.loadUI(vi);
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("ACTION", 0x120);
		ac.sendBroadcast(it);
	}
	
	/**
	 * Sends code 0x121 with the url as the "url" extra; a null url is sent unchanged.
	 */
	public static void start(Activity ac, String url){
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("ACTION", 0x121);
		it.putExtra("url", url);
	
		ac.sendBroadcast(it);
	}
	
	public static void zidongbofang(Activity ac,boolean bofang){
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("ACTION", 0x131);
		it.putExtra("bofang", bofang);
		ac.sendBroadcast(it);
	}
	
	public static void dingshi(Activity ac,String dingshi){
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("ACTION", 0x130);
		it.putExtra("dingshi", dingshi);
		ac.sendBroadcast(it);
	}
	
	public static void play(Activity ac){
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("ACTION", 0x122);
		ac.sendBroadcast(it);
	}
	
	/**
	 * Unlike play and pause, code 0x123 also carries a url in the "url" extra.
	 */
	public static void playOrPause(Activity ac, String url){
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("ACTION", 0x123);
		it.putExtra("url", url);
		ac.sendBroadcast(it);
	}
	
	public static void pause(Activity ac){
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("ACTION", 0x124);
		ac.sendBroadcast(it);
	}
	
	public static void stop(Activity ac){
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("ACTION", 0x125);
		ac.sendBroadcast(it);
	}
	
	/**
	 * Uses the same code 0x125 as the one-argument stop and adds only the boolean "tuchu" extra,
	 * which that overload leaves out.
	 */
	public static void stop(Activity ac,boolean isFinishprogram){
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("tuchu", isFinishprogram);
		it.putExtra("ACTION", 0x125);
		ac.sendBroadcast(it);
	}
	
	public static void setPlayModel(Activity ac){
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("ACTION", 0x126);
		ac.sendBroadcast(it);
	}
	
	public static void release(Activity ac){
		Intent it = new Intent();
		it.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
		it.putExtra("ACTION", 0x127);
		ac.sendBroadcast(it);
	}
	
	/**
	 * Listens on MEDIAPLAYER_ACTION, not the action the senders use; the caller must later
	 * unregister br from the same activity.
	 */
	public static void onNextReceiver(Activity ac,BroadcastReceiver br) {
		IntentFilter it = new IntentFilter();
		it.addAction("com.fenlanix.hahaertong.MEDIAPLAYER_ACTION");
		ac.registerReceiver(br, it);
	}

}
