/*
 * Shows a goods item's details as a fragment with three swipeable pages: an embedded web
 * description, a review list and a message list with a popup for posting new messages.
 * onActivityCreated reads the "id" extra into goodsId, fetches the goods JSON, and only when it
 * arrives stores store_id and item_name and calls showDate, which builds the pages and links the
 * ViewPager to the radio-button tabs. The message page's views, list, adapter and PopupWindow are
 * kept in fields, so getreview and the popup's listeners can reach them later. Both getreview and
 * the post action expect ziXun to have run first.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.CousultAdapter;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.adapter.ZiXunAdapter;
import com.fenlanix.hahaertong.modle.CousultModle;
import com.fenlanix.hahaertong.modle.ZiXunModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.ZiXunActivity;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerticalFragment3   extends Fragment{
	
	/**
	 * Inflated in onCreateView; every later findViewById for the tabs and pager goes through it.
	 */
	View rootView;
	Activity context;
	LinearLayout lin;
	ListView listview;
	/**
	 * manyi is the inflated popup layout; view is the area inside it whose tap dismisses the
	 * popup.
	 */
	View view,manyi;
	/**
	 * Filled from the goods JSON and sent with each posted message; both stay null until that
	 * fetch returns.
	 */
	String store_id,item_name;
	RadioButton pinglun;
	/**
	 * Shared with the adapter, so getreview clears and refills this same list instead of replacing
	 * it.
	 */
	ArrayList<ZiXunModle> zixun_list;
	 ZiXunAdapter adapter;
	 /**
	  * Created in ziXun, which only runs inside showDate after the goods JSON arrives; null before
	  * that.
	  */
	 PopupWindow window ;
	 TextView liuyan_top;  //打开留言弹窗的按钮
	TextView tishi;
	TextView txt_num,txt_liuyan; //txt_num显示活动留言的个数
	EditText edt_content;
	ImageView img_save,img_cancel;
	String goodsId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vertical_fragment3, null);
		return rootView;
		
		
	}
	/**
	 * Lets the host make any view open the message popup at the bottom of the screen. The null
	 * check means taps made before showDate has built the popup do nothing.
	 */
	public void verticalValue(final View dibu){
		dibu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (window != null) {
					window.showAtLocation(dibu, Gravity.BOTTOM, 0, 0);
				}
			}
		});

	}
	
	 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = this.getActivity();
		Intent in = context.getIntent();
	    // goodsId is used in every URL and request body of this fragment.
	    goodsId = in.getExtras().getString("id");
	    // Looked up here because the review callback in cousult rewrites this tab's label with the
	    // review count.
	    pinglun = (RadioButton) rootView.findViewById(R.id.pinglun);  

		String asetUri = "http://www.shopsite.example/mobile/index.php?app=activity&act=get_json&id="+goodsId;
		// The pages are built only inside this callback, because the message form needs store_id
		// and item_name.
		DataContext.getJson(context,asetUri,3600, new JsonDataInvoker() {
			
			@Override
			public void invoke(JSONObject o) throws JSONException {
				store_id = o.get("store_id").toString();
				item_name = o.get("goods_name").toString();
				showDate();
			}
		});
	
		
	}

	/*******************显示第一个页面webview,******************************/
	
	private  View  webXiangQing(){
		View view=LayoutInflater.from(context).inflate(R.layout.web_activity, null);
		String uri = "http://www.shopsite.example/index.php?app=msearch&act=minfo_desc&id="+goodsId;
		CustWebView webView=(CustWebView) view.findViewById(R.id.fragment3_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(false);
		
		// Loading the clicked URL in this same view and returning true keeps link navigation
		// inside the embedded page.
		webView.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(uri);
		
		return view;
	}
	

/*******************显示第二个页面活动评价******************************/
	
	private View cousult() {
		// The view is returned at once; the list and header are filled in later, when the request
		// completes.
		final View view =  LayoutInflater.from(context).inflate(R.layout.consult_activity, null);
		final ListView listview = (ListView) view.findViewById(R.id.list);
		final TextView num = (TextView) view.findViewById(R.id.txt_num);
		String url = "http://www.shopsite.example/index.php?app=shop_api&act=get_review_list&client_type=APP"+"&id="+goodsId;	
		OkHttpUtils.get(url).tag(this).execute(new BeanCallBack<String>(){
			@Override
			public void onSuccess(String response, Call call, okhttp3.Response raw) {
				ArrayList<CousultModle> list = new ArrayList<>();
				
				try {
					 JSONArray arr = new JSONArray(response);
						for(int i=0;i<arr.length();i++){
							JSONObject obj = arr.getJSONObject(i);
							CousultModle bean = new CousultModle();
							bean.parseJson(obj);
							list.add(bean);
						}
						
						// With 3 reviews, the list shows and both the tab label and the header
						// show the count 3. With none, the list is hidden, the header shows a
						// label without a count, and the tab label keeps its layout text.
						if(list.size()!=0){
							listview.setVisibility(View.VISIBLE);
							pinglun.setText("评价("+list.size()+")");
							num.setText("活动评价("+list.size()+")");
						}else{
							listview.setVisibility(View.GONE);
							num.setText("评价");
						}
						// A body that is not a JSON array is caught below and leaves the page as
						// inflated.
						CousultAdapter adapter = new CousultAdapter(context, list);
						listview.setAdapter(adapter);	
				} catch (JSONException e) {
					
				}
				
				

			}
		});
		
		return view;

	}

	/*******************显示第三个页面活动咨询******************************/
	private View ziXun() {
		 View view =  LayoutInflater.from(context).inflate(R.layout.zixun_activity, null);
		// The popup layout is inflated here so its buttons and text field can be wired before the
		// PopupWindow wraps it.
		manyi = LayoutInflater.from(context).inflate(R.layout.popup_liuyan, null);
		lin = (LinearLayout) view.findViewById(R.id.lin);
		listview = (ListView) view.findViewById(R.id.list);
		txt_num = (TextView) view.findViewById(R.id.txt_num);
		this.view = manyi.findViewById(R.id.view);
		img_cancel = (ImageView) manyi.findViewById(R.id.img_cancel);
		img_save = (ImageView) manyi.findViewById(R.id.img_save);
		edt_content = (EditText) manyi.findViewById(R.id.edt_content);
		tishi = (TextView) view.findViewById(R.id.tishi);
		liuyan_top = (TextView) view.findViewById(R.id.liuyan_top);
		txt_liuyan = (TextView) view.findViewById(R.id.txt_liuyan);
		
	
		// The list and adapter must exist before getreview, because its callback fills this list
		// and notifies this adapter.
		zixun_list = new ArrayList<ZiXunModle>();
		adapter = new ZiXunAdapter(context, zixun_list);
		listview.setAdapter(adapter);
		getreview();
		// Full-screen popup; being focusable lets the text field get the keyboard, ADJUST_RESIZE
		// shrinks the popup to fit above it, and the transparent background goes with
		// outside-touch handling.
		window = new PopupWindow(manyi, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		img_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel drops the draft, while tapping the background area below only dismisses
				// and keeps the text.
				edt_content.setText("");
				window.dismiss();
			}
		});
		this.view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		img_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = edt_content.getText().toString().trim();
				// The length is checked after trimming, so "  hello  " counts as 5 characters: a
				// toast is shown and nothing is sent.
				if(content.length()<8){
					Toast toast = Toast.makeText(context, "留言在8字以上",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
					return;
				}
				// When not logged in, the code records ZiXunActivity and the current intent as the
				// return target after login, then opens ShouJiUI. The draft and the popup are left
				// as they are.
				if(!AuthenticationContext.isAuthenticated()){
					Toast toast = Toast.makeText(context, "请登录再留言",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
					
					HistoryActivityStack.setLoginBack(ZiXunActivity.class, context.getIntent());		
					//跳转到登录页面
					GOTO.execute(context, ShouJiUI.class,new Intent(), true);	
				}else{
				// Starts from the user's token form fields, then adds the item, store, text and
				// name fields.
				FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
				params.add("id", store_id);
				params.add("item_id", goodsId);
				params.add("content", content);
				//这里传的是goods
				params.add("type", "goods");
				params.add("item_name",item_name);
				String url = "http://www.shopsite.example/index.php?app=shop_api&act=add_consult&client_type=APP";	
				OkHttpUtils.post(url).tag(this).requestBody(params.build()).execute(new BeanCallBack<String>(){

					@Override
					public void onSuccess(String response, Call call, okhttp3.Response raw) {
						try {
							JSONObject json = new JSONObject(response);
							// A "101" code shows the response's message field; any other code
							// shows its content field. In both cases the list is reloaded and the
							// popup closed.
							if (json.get("code").toString().equals("101")) {
								ToastUtil.show(context, json.get("message").toString(), 0);
							} else {
								ToastUtil.show(context, json.get("content").toString(), 0);
							}
							getreview();
							window.dismiss();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				}
			}
		});
		liuyan_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.showAtLocation(liuyan_top, Gravity.BOTTOM, 0, 0);
				
			}
		});
		
		// Both triggers anchor the popup to liuyan_top.
		txt_liuyan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.showAtLocation(liuyan_top, Gravity.BOTTOM, 0, 0);
			}
		});
		return view;

	}
	
	/**
	 * Page order 0, 1, 2 (description, reviews, messages) must match the xiangqing, pinglun and
	 * liuyan tabs used by both listeners below.
	 */
	public void showDate(){
		
		pagerView = (ViewPager) rootView.findViewById(R.id.page);
		List<View> viewList = new ArrayList<View>();
		viewList.add(webXiangQing());
		viewList.add(cousult());
		viewList.add(ziXun());
		MyPagerAdapter adapter = new MyPagerAdapter(viewList);
		pagerView.setAdapter(adapter);
		pagerView.setCurrentItem(0);
		RadioButton radioButton = (RadioButton)rootView.findViewById(R.id.xiangqing);
		// The first tab is checked and coloured by hand because the group listener is not attached
		// yet.
		radioButton.setChecked(true);
		radioButton.setTextColor(Color.parseColor("#4fc3f7"));
		
		pagerView.addOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// A swipe checks the matching tab, which fires the group listener. That listener
				// sets the same page again and recolours the tabs.
				if(position==0){
				
					((RadioButton)rootView.findViewById(R.id.xiangqing)).setChecked(true);
				}else if(position==1){
					((RadioButton)rootView.findViewById(R.id.pinglun)).setChecked(true);
				}else if(position==2){
					((RadioButton)rootView.findViewById(R.id.liuyan)).setChecked(true);
				}
			 
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		
		
		RadioGroup group = (RadioGroup)rootView.findViewById(R.id.group);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// A tab tap moves the pager, then greys all three tabs and highlights only the
				// checked one, e.g. checking liuyan shows page 2 with liuyan blue.
				if(R.id.xiangqing==arg1){
					pagerView.setCurrentItem(0);
				}else if(R.id.pinglun==arg1){
					pagerView.setCurrentItem(1);
					
				}else if(R.id.liuyan==arg1){
					pagerView.setCurrentItem(2);
				}
				((RadioButton)rootView.findViewById(R.id.xiangqing)).setTextColor(Color.parseColor("#666666"));
				((RadioButton)rootView.findViewById(R.id.pinglun)).setTextColor(Color.parseColor("#666666"));
				((RadioButton)rootView.findViewById(R.id.liuyan)).setTextColor(Color.parseColor("#666666"));
				((RadioButton)rootView.findViewById(arg1)).setTextColor(Color.parseColor("#4fc3f7"));
			}
		});
		
		// The optional "tab" extra holds a RadioButton view id. Since the group listener is
		// already attached, checking that button also switches the page.
		Bundle bundle = context.getIntent().getExtras();
		if(bundle != null && bundle.containsKey("tab")){
			int tabId = bundle.getInt("tab");
			((RadioButton)rootView.findViewById(tabId)).setChecked(true);
		}
		
	}
	/**
	 * Assigned in showDate and used by both sync listeners.
	 */
	private ViewPager pagerView;
	

	/**
	 * The lifecycle overrides only call through to the superclass.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * Posts goodsId, replaces zixun_list with the parsed messages and switches between the empty
	 * and list states. It is called once from ziXun and again after each successful post.
	 */
	public void getreview() {
		 FormBody.Builder builder = new FormBody.Builder();
		builder.add("id",goodsId);
		String url = "http://www.shopsite.example/index.php?app=shop_api&act=get_consult_list&client_type=APP";	
		OkHttpUtils.post(url).tag(this).requestBody(builder.build()).execute(new BeanCallBack<String>(){

			@Override
			public void onSuccess(String response, Call call, okhttp3.Response raw) {
				try {
					JSONArray arr = new JSONArray(response);
					// The list is cleared only after the body has parsed as an array, so a
					// malformed response keeps the previous messages.
					zixun_list.clear();
					for(int i=0;i<arr.length();i++){
						JSONObject object = arr.getJSONObject(i);
						ZiXunModle bean = new ZiXunModle();
						bean.parseJson(object);
						zixun_list.add(bean);
					}
					// With 0 messages, the list and top button are hidden and lin is shown; with
					// 2, lin is hidden and the list and button are shown.
					if(zixun_list.size()==0){
						listview.setVisibility(View.GONE);	
						liuyan_top.setVisibility(View.GONE);
						lin.setVisibility(View.VISIBLE);
	
					}
					else{
						lin.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						liuyan_top.setVisibility(View.VISIBLE);
						
					}

					
					txt_num.setText("活动留言("+zixun_list.size()+")");
					// This repeats the button visibility from above and sets the final header
					// text: a plain label for 0, or the count, e.g. (2).
					if(zixun_list.size()==0){
						liuyan_top.setVisibility(View.GONE);
						txt_num.setText("留言");
					}else{
						liuyan_top.setVisibility(View.VISIBLE);
						txt_num.setText("活动留言("+zixun_list.size()+")");
					}
					// The adapter holds the same list object, so a notify is enough to redraw it.
					adapter.notifyDataSetChanged();
					
				} catch (JSONException e) {
					
				}
				
			}
		});
	}

	
	
	}
