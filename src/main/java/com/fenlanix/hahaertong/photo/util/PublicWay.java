/*
 * A single static list of Activity objects shared across the whole process. It is not
 * synchronized, and entries stay in it until some code removes them.
 */
package com.fenlanix.hahaertong.photo.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 选图片的页面,便于一起关闭
 */
public class PublicWay {

	public static List<Activity> activityList = new ArrayList<Activity>();
}
