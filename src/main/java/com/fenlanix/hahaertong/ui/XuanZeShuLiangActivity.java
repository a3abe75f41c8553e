/*
 * Shows a quantity-picking screen for one item and passes the chosen order on to PostInfoActivity.
 * If the user is not logged in, it saves this screen and its intent with HistoryActivityStack and
 * opens ShouJiUI instead. Otherwise it reads the item details from the intent extras, fills the
 * views, and asks the server for per-item data. The reply sets the card-use count, shows or hides
 * it, and in points mode replaces the price with a points value. Two image buttons step the
 * quantity and recompute the total, and the post button forwards everything. init() must run after
 * setContentView and before any view is touched.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择数量页面
 *
 */
public class XuanZeShuLiangActivity extends Activity {
	/**
	 * These view fields stay null until init() binds them from the layout.
	 */
	TextView name,edit_num,txt_xiangmu,txt_time,txt_use,txt_didian;
	ImageView img_up,img_down;
	/**
	 * danjia takes the value of place in onCreate and is forwarded unchanged under the "danjia"
	 * extra.
	 */
	String goodsId,spec_id,item_id,txt_yearcard,title,date,place,danjia;
	String jifennum;
	int isyear;
	boolean isusr;
	PinTuanUserBean person;
	String adult_num,child_num,isyouhuiquan;
	/**
	 * The screen is in points mode only when this equals "积分". A null extra is replaced in
	 * onCreate, so the equals calls never see null.
	 */
	String jifen = "";
	TextView txt_price;
	String price;
	/**
	 * This is the per-unit card-use count from the reply's "nums". It stays 0 when that key is
	 * empty, so the scaled text then shows 0.
	 */
	int card_cishu = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	// Returning before setContentView skips all view setup. The saved intent lets the login
	 	// flow reopen this screen with the same extras.
	 	if(!AuthenticationContext.isAuthenticated()){
	 		HistoryActivityStack.setLoginBack(XuanZeShuLiangActivity.class, getIntent());
			GOTO.execute(this, ShouJiUI.class, new Intent(), true);
			return;
		}
        setContentView(R.layout.xuanzeshuliang_activity);
        StatusBarUtil.setColor(XuanZeShuLiangActivity.this,   
        		this.getResources().getColor(R.color.daohanglan_e), 0);  
        Bundle bundle = this.getIntent().getExtras();
        goodsId = bundle.getString("goodsId");
        price   = bundle.getString("price");
        spec_id = bundle.getString("spec_id");
        item_id = bundle.getString("item_id");
        txt_yearcard = bundle.getString("txt_yearcard");
        // A missing extra gives 0, which selects the non-card endpoint. A value of 1 selects the
        // card endpoint and blocks increments.
        isyear  = bundle.getInt("isyear",0);
        isusr = bundle.getBoolean("isusr",false);
        title = bundle.getString("title");
        date = bundle.getString("date");
        place = bundle.getString("place");
        adult_num = bundle.getString("adult_num");
        child_num = bundle.getString("child_num");
        isyouhuiquan = bundle.getString("isyouhuiquan");
        jifen = bundle.getString("jifencome");
        person = (PinTuanUserBean) bundle.getSerializable("person");
        // Any value other than "积分", including this placeholder, means normal priced mode.
        if(jifen==null){
        	jifen="sb";
        }
        danjia=place;
        CommonUtil.back(this);
        init();
        name.setText(txt_yearcard);
        txt_didian.setText(place);
        txt_xiangmu.setText(title);
        txt_time.setText(date);
        if(date.equals(""))
        {
        	txt_time.setVisibility(View.GONE);//去掉显示时间
        }
		txt_price.setText(price);
        //获取token
        List<NameValuePair> params = AuthenticationContext.getUserAuthentication().getTokenParams();
        String arcg = "&"+encodeParam(params.get(0).getName())+"="+encodeParam(params.get(0).getValue());
        String usid = "&"+encodeParam(params.get(1).getName())+"="+encodeParam(params.get(1).getValue());
        
        String url;
        // The card endpoint sends spec_id as card_id and leaves out item_id.
        if(isyear==1){		//给年卡接口
        url="https://www.appsite.example/index.php?app=postinfo&client_type=APP&id="+encodeParam(goodsId)+"&card_id="+encodeParam(spec_id)+arcg+usid;
        }else{
         url="https://www.appsite.example/index.php?app=postinfo&client_type=APP&id="+encodeParam(goodsId)+"&spec_id="+encodeParam(spec_id)+"&item_id="+encodeParam(item_id)+arcg+usid;
        }
		// The dialog is dismissed in both invoke and onError, so it closes on success and on
		// network failure.
		final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
		dialog.show();
        try {
			Http.get(this, url, new JsonDataInvoker() {
				@Override
				public void invoke(JSONObject obj) throws JSONException {
					dialog.dismiss();
					// For example, "nums" of "2" sets card_cishu to 2 and shows 2 uses. The step
					// buttons later multiply this by the quantity.
					if(CommonUtil.getProString(obj, "nums")!=null && !CommonUtil.getProString(obj, "nums").equals("")){
						card_cishu = Integer.parseInt(CommonUtil.getProString(obj, "nums"));
						txt_use.setText("畅玩卡消耗" + card_cishu + "次");
					}
					// A missing "use_nums" counts as "0", which hides the card-use row. Only "1"
					// shows it.
					String use_nums = CommonUtil.getProString(obj, "use_nums")==null ? "0" :CommonUtil.getProString(obj, "use_nums");
					if(use_nums.equals("1")){
						txt_use.setVisibility(View.VISIBLE);
					}else{
						txt_use.setVisibility(View.GONE);
					}
					// This runs after the use-count updates above. A reply with "error" toasts its
					// "content" and closes the screen.
					if(obj.has("error")){
						ToastUtil.show(XuanZeShuLiangActivity.this, obj.get("content").toString(), 1);
						finish();
						return;
					}
					// In points mode the card-use row and R.id.qian are hidden, and the price
					// shows spec_marks followed by "积分". jifennum is forwarded on submit.
					if(jifen.equals("积分")){
						txt_use.setVisibility(View.GONE);
						findViewById(R.id.qian).setVisibility(View.GONE);
						jifennum = CommonUtil.getProString(obj, "spec_marks");
						txt_price.setText(jifennum+"积分");	
					}
				}
				@Override
				public void onError(Context context) {
					dialog.dismiss();
					ToastUtil.show(context, "网络中断，请稍后再试", 1);
				}
			});
		} catch (RuntimeException e) {
			ToastUtil.show(XuanZeShuLiangActivity.this, "网址异常", 1);
			return;
		}
		
      //减
        img_up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button lowers the quantity. Empty quantity text leaves everything
				// unchanged.
				if(edit_num.getText().toString().equals(""))
				{
					//无用操作
				}else{
						if(jifen.equals("积分")){
							ToastUtil.show(XuanZeShuLiangActivity.this, "最低选择一份", 1);
						}else{
							// The quantity never goes below 1: 3 becomes 2, and 1 stays 1.
							int i = Integer.parseInt(edit_num.getText().toString().trim());
							if (i > 1) {
								i--;
							} else {
								i = 1;
							}
							// price still holds the unit price from the extras. Each total is
							// therefore the unit price times the new quantity, computed by
							// CommonUtil.multiply, and never compounds on the previous total.
							txt_price.setText(CommonUtil.multiply(Double.parseDouble(price),Double.valueOf(i))+"");
							edit_num.setText(i + "");
							txt_use.setText("畅玩卡消耗" + (card_cishu*i) + "次");
						}
					}
			}
		});
        //加
        img_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Card purchases and points exchanges are fixed at one unit, so this button only
				// toasts for them.
				if(isyear==1){
					ToastUtil.show(XuanZeShuLiangActivity.this, "畅玩卡每次只能购买一份", 1);
				}else{
					if(jifen.equals("积分")){
						ToastUtil.show(XuanZeShuLiangActivity.this, "积分每次只能兑换一份", 1);
					}else{
					int i;
					// Empty text starts the quantity at 1; otherwise the current value goes up by
					// one.
					if(edit_num.getText().toString().equals(""))
					{
						i=1;
					}else{
						i = Integer.parseInt(edit_num.getText().toString().trim());
						i++;
					}
					txt_price.setText(CommonUtil.multiply(Double.parseDouble(price), Double.valueOf(i))+"");
					edit_num.setText(i + "");
					txt_use.setText("畅玩卡消耗" + (card_cishu*i) + "次");
					}
				}
			}
		});
        //提交
        findViewById(R.id.post).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("goodsId", goodsId);
				intent.putExtra("goods_name", txt_xiangmu.getText().toString());
				intent.putExtra("num", edit_num.getText().toString());
				intent.putExtra("spec_id", spec_id);
				intent.putExtra("item_id", item_id);
				
				intent.putExtra("isyear", isyear);
				// This forwards the displayed text: the total in priced mode, or the points text
				// in points mode.
				intent.putExtra("price", txt_price.getText().toString());
				intent.putExtra("danjia", danjia);
				intent.putExtra("isusr", isusr);
				intent.putExtra("date", date);
				intent.putExtra("place", place);
				intent.putExtra("title", title);
				// 单份人数乘以份数，不改写原值以便重复提交
				String adultTotal = Integer.parseInt(adult_num)*Integer.parseInt(edit_num.getText().toString()) + "";
				intent.putExtra("adult_num", adultTotal);
				String childTotal = Integer.parseInt(child_num)*Integer.parseInt(edit_num.getText().toString()) + "";
				intent.putExtra("child_num", childTotal);
				intent.putExtra("isyouhuiquan", isyouhuiquan);
				intent.putExtra("jifencome", jifen);
				intent.putExtra("jifennum", jifennum);
				intent.putExtra("person", person);
				GOTO.execute(XuanZeShuLiangActivity.this, PostInfoActivity.class, intent,false);
			}
		});
        
        
        
	}
	/**
	 * String.valueOf turns null into "null" before encoding. UTF-8 is always supported, so the
	 * catch only turns the checked exception into an unchecked one.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * The IDs are looked up in the layout set just before, in onCreate.
	 */
	protected void init() {
		txt_use = (TextView) findViewById(R.id.txt_use);
		txt_didian=(TextView) findViewById(R.id.txt_didian);
		edit_num = (TextView) findViewById(R.id.edit_num);
		name = (TextView) findViewById(R.id.name);
		img_up = (ImageView) findViewById(R.id.img_up);
		img_down = (ImageView) findViewById(R.id.img_down);
		txt_time=(TextView) findViewById(R.id.txt_time);
		txt_xiangmu=(TextView) findViewById(R.id.txt_xiangmu);
		txt_price = (TextView) findViewById(R.id.price);
	}
}
