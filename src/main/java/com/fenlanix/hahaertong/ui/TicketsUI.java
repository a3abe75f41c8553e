/*
 * Shows one ticket's detail screen. It fetches the ticket's JSON using the "id" intent extra,
 * parses it into the bean field, and fills the date, price, address, detail tabs and header from
 * it. Everything after parsing runs inside loadData's success callback, which ends by calling
 * showDate and init; both read the bean, so they must come after parsing. The map row starts a
 * second request that geocodes the shop address and opens PositionMapUI. Favour state lives in
 * isFavor, which init sets from the bean and the Favor interface exposes.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.inner.GeoPoint;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.Favor;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.CustomViewpager;
import com.fenlanix.hahaertong.widget.FilterDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketsUI extends TicketsBaseUI implements Favor {

	CustomViewpager pagerView;
	ArrayList<Fragment> views;
	/**
	 * Price specs for the price dialog: the spec name becomes the item name, the price is stored
	 * as the id, and the content as the context. Entries are only appended, never cleared.
	 */
	List<ItemBean> datesss=new ArrayList<ItemBean>();
	/**
	 * Order dates for the date dialog, one item per key of the order_date JSON object.
	 */
	List<ItemBean> timestring=new ArrayList<ItemBean>();
    boolean isFavor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = TicketsUI.this;
		// Android requires window features to be requested before setContentView; a later request
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tickets);
		StatusBarUtil.setColor(TicketsUI.this, getResources().getColor(R.color.daohanglan_e),0);

    	// 腾讯
    	StatService.trackCustomEvent(context, "detailedID", "进入详情页");
    	
		CommonUtil.back(context);
		
		findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.callTel("000-00000000", context);
			}
		});

		// Runs after setContentView because loadData looks up views by id.
		loadData();
	}
	
	public void loadData(){
		
		//置顶
		findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.scroll).scrollTo(0, 0);
			}
		});
		
		// The launching intent must carry extras with an "id" string; with no extras at all,
		// getExtras() returns null and this line throws.
		String id = getIntent().getExtras().getString("id");		
		
		final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中",R.anim.hei_loading);
		dialog.show();
		
		SiteUrl.url();
		String url = "http://www.ticketsite.example/mobile/index.php?app=tickets&act=get_json&id=" + id;
		
		// For a signed-in user the user id is appended as a userid parameter, for example
		// ...&id=42&userid=7. Otherwise the bare URL is used.
		String url_str="";
		if(AuthenticationContext.isAuthenticated()){
			url_str=url+"&userid="+AuthenticationContext.getUserAuthentication().getUserId();
			
		}else {
			url_str=url;
		}
		Log.e(">>>url>>>>>>", url_str);
		
		Http.get(context,url_str,
				new JsonDataInvoker() {

					public void invoke(JSONObject response) throws JSONException {
						Log.e(">>>票务>>>>>>", response.toString());
						// The loading dialog is dismissed before parsing, so it closes even if
						// parsing later throws.
						dialog.dismiss();
						
						bean = new TicketsBean();
						bean.parseJson(response);
						
						
						bean.toView(context);

						// 日期显示
						String dateString = bean.getOrder_date();
						TextView postDate = (TextView) findViewById(R.id.date);
						// A non-empty order_date is parsed as a JSON object whose keys are the
						// bookable dates. The keys are joined with commas and the trailing comma
						// is cut off, so keys "a" and "b" give "a,b", and an empty object gives
						// "".
						if (dateString != null&& !dateString.equals("")) {

							Iterator<String> dates = new JSONObject(dateString)
									.keys();
							
							String dateText = "";
							while (dates.hasNext()) {
								String s = "" + dates.next();
								ItemBean itemBean=new ItemBean();
								itemBean.setName(s);
								timestring.add(itemBean);
								dateText += s + ",";
							}

							postDate.setText(dateText.length() == 0 ? "" : dateText.substring(0,
									dateText.length() - 1));
						}else{
							// A null or empty order_date is treated as expired. The buy button is
							// greyed and relabelled, and the date row shows the begin and end
							// times formatted as yyyy.MM.dd and joined by a dash.
							Button post = (Button) findViewById(R.id.post);
							post.setBackgroundResource(R.color.slave_text);
							post.setText("已过期");
							String benginDate = CommonUtil.timeZuanHuan("yyyy.MM.dd", bean.getBegin_time());
							String endDate = CommonUtil.timeZuanHuan("yyyy.MM.dd", bean.getEnd_time()); 
							postDate.setText(benginDate + "—" + endDate);
						}
						
						findViewById(R.id.lin_date).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The date dialog opens only when at least one date was parsed.
								if (timestring.size() > 0) {
									showFilter(timestring,
											new FilterDialog.OnFilterItemClickListener() {

												@Override
												public int paddingTop() {
													return 0;
												}

												@Override
												public int getIcon() {
													return R.id.center;
												}

												@Override
												public void onClick(ItemBean itemBean) {
													
												}
											});
								}
							}
						});
						
						//价格
						if(bean.getSpecs() != null){
							// Copies each spec into datesss so the price dialog can list name,
							// price and content.
							for(int  i=0;i<bean.getSpecs().size();i++){
								ItemBean itemBean=new ItemBean();
								itemBean.setName(bean.getSpecs() .get(i).getSpecName());
								itemBean.setId(bean.getSpecs() .get(i).getPrice());
								itemBean.setContext(bean.getSpecs().get(i).getContent());
								datesss.add(itemBean);
							}
						}
						findViewById(R.id.lin_price).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Like the date row, the price dialog opens only when there is at
								// least one spec.
								if (datesss.size() > 0) {
									showFilter1(datesss,
											new FilterDialog.OnFilterItemClickListener() {

												@Override
												public int paddingTop() {
													return 0;
												}

												@Override
												public int getIcon() {
													return R.id.center;
												}

												@Override
												public void onClick(ItemBean itemBean) {
													
												}
											});
								}
							}
						});
							//价格显示
							TextView price = (TextView) findViewById(R.id.price);
							
							// Equal min and max show a single price. Otherwise a range is shown:
							// min "50" and max "80" give "50-80". Without a minprice the plain
							// price is used.
							if (bean.getMinprice() != null) {
								if (bean.getMinprice().equals(
										bean.getMaxprice())) {
									price.setText(bean.getMinprice());
								} else {
									price.setText(bean.getMinprice() + "-"
											+ bean.getMaxprice());
								}
							} else {
								price.setText(bean.getPrice());
							}
							
							//查看地址
							findViewById(R.id.lin_map).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
								         // A separate loading dialog covers the geocoding request
								         // and is dismissed in both callbacks.
								         final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中",R.anim.hei_loading);
								         dialog.show();
								         
								     	// The shop address is URL-encoded and appended to the
								     	// geocoder service URL. URLEncoder.encode(String) uses the
								     	// platform default charset.
								     	String url = SiteUrl.BAIDU_GEOCODER
										+ URLEncoder.encode(bean.getShopAddress());
										Http.get(context, url, new JsonDataInvoker() {

											@Override
											public void onError(Context context) {
												ToastUtil.show(context, "网络中断，请稍后再试", 1);
												dialog.dismiss();
											}

											@Override
											public void invoke(JSONObject obj)
													throws JSONException {
												dialog.dismiss();
												Intent i = new Intent();
												// Only status "0" is treated as success. The lat/lng
												// are then read from result.location and passed as
												// doubles, with the address, to PositionMapUI. Any
												// other status shows a toast.
												if(obj.get("status").toString().equals("0")){
												JSONObject center = (JSONObject) ((JSONObject) obj.get("result"))
														.get("location");
												i.putExtra("lat",
														Double.parseDouble(center.get("lat").toString()));
												i.putExtra("lng",
														Double.parseDouble(center.get("lng").toString()));
												i.putExtra("address", bean.getShopAddress());
												GOTO.execute(context,
														PositionMapUI.class, i);
												}else{
													ToastUtil.show(context, "此地址无法查询！", 1);
												}
											}
										});
								}
							});
								
							//图文详情
							showDate();
							//header
							init();
					}

		@Override
		public void onError(Context context) {
			ToastUtil.show(context, "网络中断，请稍后再试", 1);
				dialog.dismiss();
		}			
				});
		
	}
	
	/**
	 * Resolves an address with the platform Geocoder, taking at most one match. It returns null
	 * for a null address, when no geocoder backend is present, when nothing matches, or on an
	 * IOException. Degrees become integer microdegrees by multiplying by 1e6 and truncating, so
	 * 39.915 gives 39915000.
	 */
	public GeoPoint getGeoPointBystr(String address) {
		GeoPoint point = null;
		if (address != null) {
			Geocoder coder = new Geocoder(context,Locale.CHINA);
			if (!Geocoder.isPresent()) {
				return null;
			}
			try {
				List<Address> list = coder.getFromLocationName(address, 1);
				if (!list.isEmpty()) {
					Address add=list.get(0);
					double lat = add.getLatitude()*1e6;
					double lon = add.getLongitude()*1e6;
					point = new GeoPoint((int) lat, (int) lon);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return point;

	}
	
	 /**
	  * Same dialog and layout as showFilter; the only difference is the sixth argument, the
	  * price-notes string here versus null there.
	  */
	 public void showFilter1(List<ItemBean> list, FilterDialog.OnFilterItemClickListener listener) {
			FilterDialog dg = new FilterDialog(TicketsUI.this, R.layout.tickets_list_date, list, listener,true,"价格说明",0);
			dg.show();
	 }
	 
	 public void showFilter(List<ItemBean> list, FilterDialog.OnFilterItemClickListener listener) {
			FilterDialog dg = new FilterDialog(TicketsUI.this, R.layout.tickets_list_date, list, listener,true,null,0);
			dg.show();
	 }
	public void showDate() {
		
			// Builds two web fragments, the description page and the notice page, both keyed by
			// the team id. It attaches them to the pager and keeps the radio group and the pager
			// in sync in both directions.
			pagerView = (CustomViewpager) findViewById(R.id.page);

			views = new ArrayList<Fragment>();
			WebTicketXiangQingUI1 ui1 = new WebTicketXiangQingUI1(pagerView,"http://www.ticketsite.example/mobile/index.php?app=tickets&act=minfo_desc&id="+bean.getTeamId());	
			views.add(ui1);
			
			WebTicketXiangQingUI2	ui2 = new WebTicketXiangQingUI2(pagerView,"http://www.ticketsite.example/mobile/index.php?app=tickets&act=minfo_notice&id="+bean.getTeamId());
			views.add(ui2);

			FragmentManager fm = getSupportFragmentManager();
			MyFrageStatePagerAdapter pagerAdapter = new MyFrageStatePagerAdapter(
					fm);

			pagerView.setAdapter(pagerAdapter);
			pagerView.setCurrentItem(0);
			RadioButton rb = (RadioButton) findViewById(R.id.xiangqing);
			rb.setChecked(true);
			// The first tab starts checked and highlighted to match page 0.
			rb.setTextColor(Color.parseColor("#4fc3f7"));

			pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int position) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int position) {
					// Page 0 maps to the xiangqing button and page 1 to goumai. Checking the
					// button fires the group listener below, which also recolours the tabs.
					pagerView.resetHeight(position);
					if (position == 0) {
						((RadioButton) findViewById(R.id.xiangqing))
								.setChecked(true);

					} else if (position == 1) {
						((RadioButton) findViewById(R.id.goumai))
								.setChecked(true);

					}
				}
			});
			// Sizes the pager for the first page before any page change has happened.
			pagerView.resetHeight(0);

				RadioGroup group = (RadioGroup) findViewById(R.id.group);
				group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (checkedId == R.id.xiangqing) {
							pagerView.setCurrentItem(0);
						} else if (checkedId == R.id.goumai) {
							pagerView.setCurrentItem(1);
						} 
						((RadioButton) findViewById(R.id.xiangqing))
								.setTextColor(Color.parseColor("#666666"));
						((RadioButton) findViewById(R.id.goumai))
								.setTextColor(Color.parseColor("#666666"));
						
						RadioButton radio = (RadioButton) findViewById(checkedId);
						radio.setTextColor(Color.parseColor("#4fc3f7"));

					}
				});

				Bundle bundle = getIntent().getExtras();
				// An optional "tab" extra holds a RadioButton view id. Checking that button fires
				// the group listener, which switches the pager to the matching page.
				if (bundle != null&&bundle.containsKey("tab")) {
					RadioButton _group = (RadioButton) findViewById(bundle.getInt("tab"));
					_group.setChecked(true);
				}

	}
	


	/**
	 * Serves pages straight from the views list, so the list must be filled before setAdapter is
	 * called.
	 */
	class MyFrageStatePagerAdapter extends FragmentPagerAdapter {

		public MyFrageStatePagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int pos) {
			return views.get(pos);
		}

		@Override
		public int getCount() {
			return views.size();
		}

	}

	public void init() {
		
		// 轮播图
		ImageView image = (ImageView) findViewById(R.id.rlt_zhong);
	
		// Assumes the bean has at least one image URL; an empty list throws here.
		ImageLoader.getInstance().displayImage(bean.getImagesUrl().get(0)
				.toString(), image);

		initBuy((Button) findViewById(R.id.post), bean);
		
		// The favour flag starts from the server's value for this ticket and is later changed
		// through setFavor.
		isFavor = bean.isFavor();
		CommonUtil.favorIcon(context, isFavor);
		
		findViewById(R.id.favor).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						CommonUtil.doFavor(context, "team", bean.getTeamId());

					}
				});

		findViewById(R.id.share).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

							// Shares the title with a fixed prefix, the summary, a page link built
							// from the team id, and the first image's URL.
							ShareUtil.share(
									context,
									"这个地方很好玩，你也看看：" + bean.getTitle(),
									bean.getSummary(), "http://www.ticketsite.example/tuan/"
											+ bean.getTeamId(), bean.getImages()
											.get(0).getImageUrl(), null);

					}
				});
	}

	@Override
	public boolean isFavor() {
		// Reports the flag that init set from the bean, or the last value passed to setFavor.
		return isFavor;
	}

	@Override
	public void setFavor(boolean isFavor) {
		this.isFavor = isFavor;
	}
}
