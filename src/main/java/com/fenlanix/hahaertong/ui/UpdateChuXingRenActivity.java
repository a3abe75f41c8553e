/*
 * Edits a child or traveller profile. It reads the current values from intent extras and from a
 * per-child map stored under childs_id, then parses the "url" extra JSON into a positional list of
 * field descriptors that decides which form rows are shown, labelled and required. A popup list
 * supplies the type and a date dialog supplies the birth date. On submit each shown row is
 * checked, the values are saved locally under childs_id and posted to the server. A success reply
 * sets result code 102 and finishes the activity.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.PickerAdapter;
import com.fenlanix.hahaertong.modle.ActivityFalseModel;
import com.fenlanix.hahaertong.modle.ActivityModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.modle.Pickers;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChuXingRenActivity extends Activity {
    /**
     * Maps each field's display label to the value last entered for it. It is loaded from
     * PreferencesUtil for childs_id in onCreate, prefills rows 2 and 4 to 11, and is written back
     * with saveMapInfo on submit.
     */
    Map<String,String> XinXi=new HashMap<String,String>();
	LinearLayout birthdayItem,type;
	/**
	 * sex_txt holds the entry currently highlighted in the type popup; it reaches txt_type only
	 * when the save icon is tapped.
	 */
	String sex_txt = null,childs_id;
	/**
	 * Each of these views is hidden together with its matching row whenever that row's slot in
	 * list_childname is null.
	 */
	View pickers, view_lrl_che, view_type, view_birthdayItem, view_lrl_beizhu,
			view_lrl_beizhu1, view_lrl_beizhu2, view_lrl_beizhu3,
			view_lrl_beizhu4, view_lrl_beizhu5, view_lrl_beizhu6,
			view_lrl_card, view_lrl_num;
	LinearLayout lrl_che, lrl_beizhu, lrl_beizhu1, lrl_beizhu2, lrl_beizhu3,
			lrl_beizhu4, lrl_beizhu5, lrl_beizhu6, lrl_card, lrl_num;
	Intent intent;
	private ListView pickerscrlllview;
	Activity context;
	/**
	 * Positional field descriptors: 0 name, 1 card row, 2 num row, 3 birthday row, 4 che row, 5
	 * beizhu row, 6 to 11 beizhu1 to beizhu6. A null slot hides its row and skips its check on
	 * submit.
	 */
	ArrayList<ActivityModel.Ufield.Child_name> list_childname;
	TextView txt_che, txt_beizhu, txt_beizhu1, txt_beizhu2, txt_beizhu3,
			txt_beizhu4, txt_beizhu5, txt_beizhu6, txt_card, txt_num;
	EditText edt_card, edt_che, edt_beizhu1,edt_beizhu2, edt_beizhu3, edt_beizhu4,
			edt_beizhu5, edt_beizhu6, edt_num;

	/**
	 * Filled from the JSON only when ufield is "false"; otherwise model receives the parse.
	 */
	ActivityFalseModel falsemodel;
	private ArrayList<Pickers> list;

	private String[] id;
	private String[] name;
	PickerAdapter pickeradapter;
	PopupWindow window;
	ActivityModel model;
	JSONObject result;
	EditText edt_name, edt_beizhu;
	TextView txt_name, txt_type, edt_time, txt_time;
	LinearLayout lrl_name;
  /**
   * Equals 1 while no request is in flight. Submit increments it before posting, both callbacks
   * reset it to 1, and submit returns early while it differs from 1, so repeated taps send one
   * request.
   */
  int num=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatechuxingren_activity);
		StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
		context = this;
		CommonUtil.back(this);
		// Inflated before init() because init looks up pickerscrlllview inside this popup layout.
		pickers = LayoutInflater.from(context).inflate(R.layout.picker_layout,
				null);
		ImageView img_cancel = (ImageView) pickers
				.findViewById(R.id.img_cancel);
		ImageView img_save = (ImageView) pickers.findViewById(R.id.img_save);
		init();

		intent = this.getIntent();
        childs_id=intent.getStringExtra("childs_id");
        // Stored values for this child are merged in here. The card and birth rows are not filled
        // from this map; they come from the card_num and birth extras.
        XinXi.putAll(PreferencesUtil.getInfo(context,childs_id));
		edt_name.setText(intent.getStringExtra("child_name"));
		txt_type.setText(intent.getStringExtra("type"));
		edt_time.setText(intent.getStringExtra("birth"));
		edt_card.setText(intent.getStringExtra("card_num"));
		String autoinfo = intent.getStringExtra("url");

		// The "url" extra carries the form description as JSON. If it does not parse, result stays
		// null.
		try {
			result = new JSONObject(autoinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Gson gson = new Gson();
		list_childname = new ArrayList<ActivityModel.Ufield.Child_name>();
		try {
			// When ufield reads "false" there are no custom fields, so only slots 0, 3 and 5 get
			// labels and every other slot is null. The eight trailing nulls bring the list to 14
			// entries, so the lookups up to index 11 below stay in range.
			if (result.get("ufield").toString().equals("false")) {
				// No custom fields: use a fixed layout of name, birth date and remark
				falsemodel = gson.fromJson(result.toString(),
						ActivityFalseModel.class);
				ActivityModel.Ufield.Child_name ms = new ActivityModel.Ufield.Child_name();
				ms.setName("宝宝姓名");
				ActivityModel.Ufield.Child_name ms0 = new ActivityModel.Ufield.Child_name();
				ms0.setName("出生日期");
				ActivityModel.Ufield.Child_name ms1 = new ActivityModel.Ufield.Child_name();
				ms1.setName("备注");
				list_childname.add(ms);
				list_childname.add(null);
				list_childname.add(null);
				list_childname.add(ms0);
				list_childname.add(null);
				list_childname.add(ms1);
				for (int i = 0; i < 8; i++) {
					list_childname.add(null);
				}
			} else {
				// The order of these adds fixes the slot positions used by every get(n) below and
				// in the submit handler, for example getMobile in slot 2 and getMonth in slot 3.
				model = gson.fromJson(result.toString(), ActivityModel.class);
				list_childname.add(model.getUfield().getFields()
						.getChild_name());
				list_childname.add(model.getUfield().getFields().getIdcard());
				list_childname.add(model.getUfield().getFields().getMobile());
				list_childname.add(model.getUfield().getFields().getMonth());
				list_childname.add(model.getUfield().getFields().getField1());
				list_childname.add(model.getUfield().getFields().getField2());
				list_childname.add(model.getUfield().getFields().getField3());
				list_childname.add(model.getUfield().getFields().getField4());
				list_childname.add(model.getUfield().getFields().getField5());
				list_childname.add(model.getUfield().getFields().getField6());
				list_childname.add(model.getUfield().getFields().getField7());
				list_childname.add(model.getUfield().getFields().getField8());
			}

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The row blocks below share one pattern. A present slot labels its row with the field
		// name and sets the hint "(请填写" + name + ")". Where the code checks XinXi, the saved value
		// stored under that same name is prefilled. For example, a slot named 车牌号 gets the hint
		// "(请填写车牌号)". A null slot hides both the row and its companion view.
		if (list_childname.get(1) != null) {
			txt_card.setText(list_childname.get(1).getName());
			edt_card.setHint("(请填写" + list_childname.get(1).getName() + ")");
		} else {
			view_lrl_card.setVisibility(View.GONE);
			lrl_card.setVisibility(View.GONE);
		}
		if (list_childname.get(2) != null) {
			txt_num.setText(list_childname.get(2).getName());
			if(XinXi.containsKey(list_childname.get(2).getName())){
			edt_num.setText(XinXi.get(list_childname.get(2).getName()));
			}
			edt_num.setHint("(请填写" + list_childname.get(2).getName() + ")");
		} else {
			view_lrl_num.setVisibility(View.GONE);
			lrl_num.setVisibility(View.GONE);
		}
		// The birthday row keeps the date from the birth extra and uses a fixed tap-to-choose hint
		// instead of the label-based one.
		if (list_childname.get(3) != null) {
			txt_time.setText(list_childname.get(3).getName());
			edt_time.setHint("(点击选择出生日期)");
		} else {
			view_birthdayItem.setVisibility(View.GONE);
			birthdayItem.setVisibility(View.GONE);
		}
		if (list_childname.get(4) != null) {
			txt_che.setText(list_childname.get(4).getName());
            if(XinXi.containsKey(list_childname.get(4).getName())){
			edt_che.setText(XinXi.get(list_childname.get(4).getName()));}
			edt_che.setHint("(请填写" + list_childname.get(4).getName() + ")");
		} else {
			view_lrl_che.setVisibility(View.GONE);
			lrl_che.setVisibility(View.GONE);
		}
		if (list_childname.get(5) != null) {
			txt_beizhu.setText(list_childname.get(5).getName());
            if(XinXi.containsKey(list_childname.get(5).getName())){
			edt_beizhu.setText(XinXi.get(list_childname.get(5).getName()));}
			edt_beizhu
					.setHint("(请填写" + list_childname.get(5).getName() + ")");
		} else {
			view_lrl_beizhu.setVisibility(View.GONE);
			lrl_beizhu.setVisibility(View.GONE);

		}
		if (list_childname.get(6) != null) {
			txt_beizhu1.setText(list_childname.get(6).getName());
            if(XinXi.containsKey(list_childname.get(6).getName())){
			edt_beizhu1.setText(XinXi.get(list_childname.get(6).getName()));}
			edt_beizhu1.setHint("(请填写" + list_childname.get(6).getName() + ")");
		} else {
			view_lrl_beizhu1.setVisibility(View.GONE);
			lrl_beizhu1.setVisibility(View.GONE);
		}
		if (list_childname.get(7) != null) {
			txt_beizhu2.setText(list_childname.get(7).getName());
            if(XinXi.containsKey(list_childname.get(7).getName())) {
			edt_beizhu2.setText(XinXi.get(list_childname.get(7).getName()));
		}
			edt_beizhu2
					.setHint("(请填写" + list_childname.get(7).getName() + ")");
		} else {
			view_lrl_beizhu2.setVisibility(View.GONE);
			lrl_beizhu2.setVisibility(View.GONE);
		}
		if (list_childname.get(8) != null) {
			txt_beizhu3.setText(list_childname.get(8).getName());
            if(XinXi.containsKey(list_childname.get(8).getName())) {
			edt_beizhu3.setText(XinXi.get(list_childname.get(8).getName()));
		}
			edt_beizhu3
					.setHint("(请填写" + list_childname.get(8).getName() + ")");
		} else {
			view_lrl_beizhu3.setVisibility(View.GONE);
			lrl_beizhu3.setVisibility(View.GONE);
		}
		if (list_childname.get(9) != null) {
			txt_beizhu4.setText(list_childname.get(9).getName());
            if(XinXi.containsKey(list_childname.get(9).getName())) {
			edt_beizhu4.setText(XinXi.get(list_childname.get(9).getName()));
		}
			edt_beizhu4
					.setHint("(请填写" + list_childname.get(9).getName() + ")");
		} else {
			view_lrl_beizhu4.setVisibility(View.GONE);
			lrl_beizhu4.setVisibility(View.GONE);
		}
		if (list_childname.get(10) != null) {
			txt_beizhu5.setText(list_childname.get(10).getName());
            if(XinXi.containsKey(list_childname.get(10).getName())) {
			edt_beizhu5.setText(XinXi.get(list_childname.get(10).getName()));
		}
			edt_beizhu5.setHint("(请填写" + list_childname.get(10).getName()
					+ ")");
		} else {
			view_lrl_beizhu5.setVisibility(View.GONE);
			lrl_beizhu5.setVisibility(View.GONE);
		}
		if (list_childname.get(11) != null) {
			txt_beizhu6.setText(list_childname.get(11).getName());
            if(XinXi.containsKey(list_childname.get(11).getName())) {
			edt_beizhu6.setText(XinXi.get(list_childname.get(11).getName()));
		}
			edt_beizhu6.setHint("(请填写" + list_childname.get(11).getName()
					+ ")");
		} else {
			view_lrl_beizhu6.setVisibility(View.GONE);
			lrl_beizhu6.setVisibility(View.GONE);
		}

		// Starts empty; initData fills it each time the type row is tapped.
		list = new ArrayList<Pickers>();

		pickeradapter = new PickerAdapter(context, list);

		pickerscrlllview.setAdapter(pickeradapter);
		// The popup fills the screen with a fully transparent background, so the touch listener
		// below can treat any touch outside the inner panel as a dismiss.
		window = new PopupWindow(pickers, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		ColorDrawable deawable = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(deawable);

		pickers.findViewById(R.id.lrlt).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// The touch is compared with the on-screen rectangle of the inner lrl
						// panel; a touch outside it closes the popup.
						int[] location = new int[2];
						LinearLayout picker_layout = (LinearLayout) pickers
								.findViewById(R.id.lrl);
						picker_layout.getLocationOnScreen(location);
						int dialogX = location[0];// dialog的x坐标
						int dialogY = location[1];// dialog的y坐标
						if (event.getX() < dialogX
								|| event.getX() > dialogX
										+ picker_layout.getWidth()
								|| event.getY() < dialogY
								|| event.getY() > dialogY
										+ picker_layout.getHeight()) {

							window.dismiss();

						}
						// Returning false leaves the touch unconsumed, so clicks inside the panel
						// still reach the list and buttons.
						return false;
					}
				});
		img_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}

		});
		img_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// initData preselects the first option, so saving without tapping a row sets the
				// type to "大人".
				txt_type.setText(sex_txt);
				window.dismiss();
			}

		});
		type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// initData runs before each show, so the selection resets to the first option
				// every time the popup opens.
				initData();
				window.showAtLocation(type, Gravity.CENTER, 0, 0);
			}
		});

		pickerscrlllview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single selection: every flag is cleared, then only the tapped entry is marked,
				// and its text becomes the pending value.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setXuanZhong(false);
				}
				list.get(position).setXuanZhong(true);
				sex_txt = list.get(position).getShowConetnt();
				pickeradapter.notifyDataSetChanged();
			}

		});
		findViewById(R.id.btn_post).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Present slots are checked in order 1 to 11, then name, then type. The first
				// empty one shows a toast and returns. Values already put into XinXi by earlier
				// checks stay in memory but are not saved.
				EditModel modelpost=new EditModel();
				if(list_childname.get(1)!=null){
				String edtcard=edt_card.getText().toString().trim();
					if(edtcard.equals("")){
					ToastUtil.show(context,"请填写"+list_childname.get(1).getName(),1);
						return;
							}
                    XinXi.put(list_childname.get(1).getName(),edtcard);
					modelpost.setIdcard(edtcard);
				}
				if(list_childname.get(2)!=null){
                    String edtnum=edt_num.getText().toString().trim();
                    if(edtnum.equals("")){
                        ToastUtil.show(context,"请填写"+list_childname.get(2).getName(),1);
                        return;
                    }
                    else{
                        // Slot 2's value goes into setMonth, matching the getMobile descriptor
                        // stored at that position.
                        XinXi.put(list_childname.get(2).getName(),edtnum);
                        modelpost.setMonth(edtnum);
                }
				}
				// Stays "" when slot 3 is null, and the empty string is still posted as birth.
				String birth="";
				if(list_childname.get(3)!=null){
					 birth=edt_time.getText().toString().trim();
					if(birth.equals("")){
						ToastUtil.show(context,"请选择出生日期",1);
						return;
					}else{
                        // Slot 3's value goes into setMobile, matching the getMonth descriptor
                        // stored at that position.
                        modelpost.setMobile(birth);
                        XinXi.put(list_childname.get(3).getName(),birth);
				}}
				if(list_childname.get(4)!=null){
                    String edtche=edt_che.getText().toString().trim();
                    if(edtche.equals("")){
                        ToastUtil.show(context,"请填写"+list_childname.get(4).getName(),1);
                        return;
                    }else{
                        modelpost.setField1(edtche);
                        XinXi.put(list_childname.get(4).getName(),edtche);
				}}
				if(list_childname.get(5)!=null){
                    String edtbeizhu=edt_beizhu.getText().toString().trim();
                    if(edtbeizhu.equals("")){
                        ToastUtil.show(context,"请填写"+list_childname.get(5).getName(),1);
                        return;
                    }else {
                        modelpost.setField2(edtbeizhu);
                        XinXi.put(list_childname.get(5).getName(), edtbeizhu);
                    }
				}

				if(list_childname.get(6)!=null){
                    String beizhu1=edt_beizhu1.getText().toString().trim();
                    if(beizhu1.equals("")){
                        ToastUtil.show(context,"请填写"+list_childname.get(6).getName(),1);
                        return;
                    }else {
                        modelpost.setField3(beizhu1);
                        XinXi.put(list_childname.get(6).getName(), beizhu1);
                    }
				}

				if(list_childname.get(7)!=null){
                    String beizhu2=edt_beizhu2.getText().toString().trim();
                    if(beizhu2.equals("")){
                        ToastUtil.show(context,"请填写"+list_childname.get(7).getName(),1);
                        return;
                    }else {
                        modelpost.setField4(beizhu2);
                        XinXi.put(list_childname.get(7).getName(), beizhu2);
                    }
				}

				if(list_childname.get(8)!=null){
                    String beizhu3=edt_beizhu3.getText().toString().trim();
                    // Re-reads the field rather than using beizhu3; both give the same trimmed
                    // text.
                    if(edt_beizhu3.getText().toString().trim().equals("")){
                        ToastUtil.show(context,"请填写"+list_childname.get(8).getName(),1);
                        return;
                    }else{
                        modelpost.setField5(beizhu3);
                        XinXi.put(list_childname.get(8).getName(), beizhu3);
                    }
				}

				if(list_childname.get(9)!=null){
                    String beizhu4=edt_beizhu4.getText().toString().trim();
                    if(beizhu4.equals("")){
                        ToastUtil.show(context,"请填写"+list_childname.get(9).getName(),1);
                        return;
                    }else {
                        modelpost.setField6(beizhu4);
                        XinXi.put(list_childname.get(9).getName(), beizhu4);
                    }
				}

				if(list_childname.get(10)!=null){
                    String beizhu5=edt_beizhu5.getText().toString().trim();
                    if(beizhu5.equals("")){
                        ToastUtil.show(context,"请填写"+list_childname.get(10).getName(),1);
                        return;
                    }else {
                        modelpost.setField7(beizhu5);
                        XinXi.put(list_childname.get(10).getName(), beizhu5);
                    }
				}

				if(list_childname.get(11)!=null){
                    String beizhu6=edt_beizhu6.getText().toString().trim();
                    if(beizhu6.equals("")){
                        ToastUtil.show(context,"请填写"+list_childname.get(11).getName(),1);
                        return;
                    }else {
                        modelpost.setField8(beizhu6);
                        XinXi.put(list_childname.get(11).getName(), beizhu6);
                    }
				}
				String name=edt_name.getText().toString().trim();
				if(name.equals("")||name==null){
					ToastUtil.show(context,"请填写姓名",1);
					return;
				}else{
					modelpost.setChild_name(name);
				}
                String type=txt_type.getText().toString().trim();
				// If txt_type still shows the placeholder text, no type has been chosen.
				if(type.equals("点击选择身份类型")||type==null){
                    ToastUtil.show(context,"请选择类型",1);
                    return;
                }else{
                    modelpost.setType(type);
                }
                // Read whether or not the card row is shown. It replaces any idcard set above, so
                // a hidden card row posts whatever the card_num extra put into the field.
                String card_num=edt_card.getText().toString().trim();

                modelpost.setId(childs_id);
                modelpost.setIdcard(card_num);
                // A request is already in progress
                if(num!=1){
                    return;
                }
                // The dialog is dismissed only by the two callbacks, which also reset num.
                final CustomProgressDialog dialog=new CustomProgressDialog(UpdateChuXingRenActivity.this,"加载中...", R.anim.hei_loading);
                dialog.show();
				// Local saves happen before the request is sent, so the entered values stay stored
				// under childs_id even if the post fails.
				PreferencesUtil.saveInfo(context,childs_id,modelpost);
				Gson gson=new Gson();
				String cc=gson.toJson(modelpost);
                PreferencesUtil.saveMapInfo(context,childs_id,XinXi);

				// The token form parameters come first, then the profile fields.
				FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                params.add("child_name",name);
				params.add("type",type);
				params.add("birth",birth);
				params.add("card_num",card_num);
                params.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
                // childs_id is added only when the intent also carries a user_id extra.
                if(intent.getStringExtra("user_id")!=null){
                    params.add("childs_id", intent.getStringExtra("childs_id"));}
                // Incremented before the post so that taps during the request hit the num check
                // and return.
                num++;
				Http.post(context, "https://www.kids-app.example/index.php?app=shop_api&act=app_add_child&client_type=APP", params, new JsonDataInvoker() {
					@Override
					public void onError(Context context) {
                        ToastUtil.show(context,"网络中断，请稍后再试",1);
                        dialog.dismiss();
                        num=1;
					}

					@Override
					public void invoke(JSONObject jsonObject) throws JSONException {
                            dialog.dismiss();
                            num=1;
                            String error=jsonObject.get("error").toString();
                            if(error.equals("1")){
                                setResult(102);
                                finish();
                            }else{
                                ToastUtil.show(context,jsonObject.get("errorinfo").toString(),1);
                            }
					}
				});
			}
		});
		// The date dialog's callback writes into edt_time, which the submit handler reads for slot
		// 3.
		findViewById(R.id.birthdayItem).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
	}

	/**
	 * Rebuilds the two fixed options, 大人 with id "1" and 儿童 with id "2". The list is cleared first
	 * so that repeated opens do not pile up duplicates. The first option is preselected and
	 * recorded in sex_txt.
	 */
	@SuppressLint("NewApi")
	private void initData() {
		list.clear();
		id = new String[] { "1", "2" };
		name = new String[] { "大人", "儿童" };
		for (int i = 0; i < name.length; i++) {
			list.add(new Pickers(name[i], id[i]));
		}
		sex_txt = list.get(0).getShowConetnt();
		list.get(0).setXuanZhong(true);
		pickeradapter.notifyDataSetChanged();
	}

	/**
	 * Must run after setContentView and after pickers is inflated, because it looks up views in
	 * both.
	 */
	private void init() {
		view_lrl_card = findViewById(R.id.view_lrl_card);
		view_lrl_num = findViewById(R.id.view_lrl_num);
		view_lrl_che = findViewById(R.id.view_lrl_che);
		view_lrl_beizhu = findViewById(R.id.view_lrl_beizhu);
		view_birthdayItem = findViewById(R.id.view_birthdayItem);
		view_type = findViewById(R.id.view_type);
		view_lrl_beizhu1 = findViewById(R.id.view_lrl_beizhu1);
		view_lrl_beizhu2 = findViewById(R.id.view_lrl_beizhu2);
		view_lrl_beizhu3 = findViewById(R.id.view_lrl_beizhu3);
		view_lrl_beizhu4 = findViewById(R.id.view_lrl_beizhu4);
		view_lrl_beizhu5 = findViewById(R.id.view_lrl_beizhu5);
		view_lrl_beizhu6 = findViewById(R.id.view_lrl_beizhu6);
		pickerscrlllview = (ListView) pickers.findViewById(R.id.pickerscrlllview);
		edt_name = (EditText) findViewById(R.id.edt_name);
		txt_name = (TextView) findViewById(R.id.txt_name);
		lrl_name = (LinearLayout) findViewById(R.id.lrl_name);
		txt_type = (TextView) findViewById(R.id.txt_type);
		type = (LinearLayout) findViewById(R.id.type);
		birthdayItem = (LinearLayout) findViewById(R.id.birthdayItem);
		lrl_card = (LinearLayout) findViewById(R.id.lrl_card);

		edt_card = (EditText) findViewById(R.id.edt_card);
		txt_card = (TextView) findViewById(R.id.txt_card);
		edt_time = (TextView) findViewById(R.id.edt_time);
		txt_time = (TextView) findViewById(R.id.txt_time);

		edt_num = (EditText) findViewById(R.id.edt_num);
		txt_num = (TextView) findViewById(R.id.txt_num);
		lrl_num = (LinearLayout) findViewById(R.id.lrl_num);

		edt_che = (EditText) findViewById(R.id.edt_che);
		txt_che = (TextView) findViewById(R.id.txt_che);
		lrl_che = (LinearLayout) findViewById(R.id.lrl_che);

		edt_beizhu = (EditText) findViewById(R.id.edt_beizhu);
		txt_beizhu = (TextView) findViewById(R.id.txt_beizhu);
		lrl_beizhu = (LinearLayout) findViewById(R.id.lrl_beizhu);

		edt_beizhu1 = (EditText) findViewById(R.id.edt_beizhu1);
		txt_beizhu1 = (TextView) findViewById(R.id.txt_beizhu1);
		lrl_beizhu1 = (LinearLayout) findViewById(R.id.lrl_beizhu1);

		edt_beizhu2 = (EditText) findViewById(R.id.edt_beizhu2);
		txt_beizhu2 = (TextView) findViewById(R.id.txt_beizhu2);
		lrl_beizhu2 = (LinearLayout) findViewById(R.id.lrl_beizhu2);

		edt_beizhu3 = (EditText) findViewById(R.id.edt_beizhu3);
		txt_beizhu3 = (TextView) findViewById(R.id.txt_beizhu3);
		lrl_beizhu3 = (LinearLayout) findViewById(R.id.lrl_beizhu3);

		edt_beizhu4 = (EditText) findViewById(R.id.edt_beizhu4);
		txt_beizhu4 = (TextView) findViewById(R.id.txt_beizhu4);
		lrl_beizhu4 = (LinearLayout) findViewById(R.id.lrl_beizhu4);

		edt_beizhu5 = (EditText) findViewById(R.id.edt_beizhu5);
		txt_beizhu5 = (TextView) findViewById(R.id.txt_beizhu5);
		lrl_beizhu5 = (LinearLayout) findViewById(R.id.lrl_beizhu5);

		edt_beizhu6 = (EditText) findViewById(R.id.edt_beizhu6);
		txt_beizhu6 = (TextView) findViewById(R.id.txt_beizhu6);
		lrl_beizhu6 = (LinearLayout) findViewById(R.id.lrl_beizhu6);
	}

	/**
	 * Opens on today's date. DatePicker months count from 0, so monthOfYear is raised by 1 and
	 * formatted with two digits. For example, month 0 and day 5 become "-01-05" after the year,
	 * giving yyyy-MM-dd text in edt_time.
	 */
	public void showDatePicker() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);

		DatePickerDialog datePickerDialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						StringBuffer Date = new StringBuffer();
						Date.append(String.format("%d-%02d-%02d", year,
								monthOfYear + 1, dayOfMonth));
						edt_time.setText(Date.toString());
					}
				}, year, month, day);
		datePickerDialog.show();
	}

}
