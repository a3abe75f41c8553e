/*
 * Collects a star rating and a text review, then posts it for either a whole store or a single
 * course. onCreate first checks login; when the user is not signed in, it records this class as
 * the target to return to after login, opens ShouJiUI and returns before any layout is set.
 * Otherwise it reads the goods_id, shop_id and title extras, and Init binds the views and their
 * listeners. The rating listener writes `consult`, which the submit handler reads, and "0" there
 * means no star has been chosen. A response containing "return" sets RESULT_OK and finishes the
 * activity.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbysPingJiaActivity extends Activity {

    TextView post;
    RatingBar ratingbarId;
    TextView txt_fen;
    TextView txt_pingjia;
    TextView txt_zi;
    /**
     * The star rating kept as a whole-number string. The initial "0" means no rating yet and
     * blocks submission; the value is sent as sort1.
     */
    String consult = "0";
    EditText edt_pingjia;
    Activity context;
    String goodsid;
    String shop_id;
    String title;
    TextView txt_title;
    /**
     * Set by onTextChanged and read by afterTextChanged to drive the remaining-characters counter.
     */
    private CharSequence temp;//输入中的文本
    private GridView noScrollgridview;
    /**
     * The trimmed review text captured at submit time.
     */
    String cont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returning here skips setContentView and Init, so none of the views or listeners are set
        // up on this path.
        if(!AuthenticationContext.isAuthenticated()){
            HistoryActivityStack.setLoginBack(NearbysPingJiaActivity.class);
            GOTO.execute(this, ShouJiUI.class, new Intent(),true);
            return;
        }
        setContentView(R.layout.activity_selectimg);
        context = this;
        goodsid = getIntent().getStringExtra("goods_id");
        shop_id = getIntent().getStringExtra("shop_id");
        title=getIntent().getStringExtra("title");
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_title.setText(title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Init();
        post.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                cont = edt_pingjia.getText().toString().trim();
                // Validation runs rating first, then length, on the trimmed text. For example, "
                // 好好好  " trims to 3 characters and is rejected.
                if (consult.equals("0")) {
                    ToastUtil.show(context, "请选择总体评价", 1);
                } else if (cont.length() < 10) {
                    ToastUtil.show(context, "内容请输入10字以上", 1);
                } else {
                    final CustomProgressDialog dialog = new CustomProgressDialog(context, "正在提交",
                            R.anim.hei_loading);
                    dialog.show();
                    String url;
                    // Without goods_id the request targets the store-review action; with it, the
                    // course-review action, which carries both ids in the query string.
                    if (goodsid == null) {
                        url = "https://www.store-portal.example/index.php?app=store_api&act=shop_review_add&client_type=APP&shop_id=" + shop_id;
                    } else {
                        url = "https://www.store-portal.example/index.php?app=store_api&act=course_review_add&client_type=APP&shop_id="
                                + shop_id + "&goods_id=" + goodsid;
                    }
                    // Starts from the authentication token fields and appends the user id, shop
                    // id, content and rating to the same form body.
                    FormBody.Builder tokenBodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                    tokenBodyParams.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
                    tokenBodyParams.add("shop_id", shop_id);
                    tokenBodyParams.add("content", cont);
                    tokenBodyParams.add("sort1", consult);
                    PostRequest postRequest = OkHttpUtils.post(url)
                            .tag(this)
                            .requestBody(tokenBodyParams.build());
                    postRequest.execute(new BeanCallBack<String>() {

                        @Override
                        public void onSuccess(String jsonObject, Call call, Response response) {
                            dialog.dismiss();
                            try {
                                JSONObject json = new JSONObject(jsonObject);
                                // The two keys are checked independently. "return" shows
                                // errorinfo, sets RESULT_OK and finishes; "error" shows content. A
                                // reply with neither key only dismisses the dialog, and a body
                                // that fails to parse is printed and ignored.
                                if (json.has("return")) {
                                    JSONObject returnjson = (JSONObject) json.get("return");
                                    ToastUtil.show(context, returnjson.get("errorinfo").toString(),
                                            0);
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                                if (json.has("error")) {
                                    ToastUtil.show(context, json.get("content").toString(), 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // On failure only the dialog is dismissed after the base handling; the
                            // typed text and rating stay on screen for a retry.
                            super.onError(call, response, e);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    public void Init() {

        post = (TextView) findViewById(R.id.post);
        ratingbarId = (RatingBar) findViewById(R.id.ratingbarId);
        txt_fen = (TextView) findViewById(R.id.txt_fen);
        txt_pingjia = (TextView) findViewById(R.id.txt_pingjia);
        edt_pingjia = (EditText) findViewById(R.id.edt_pingjia);
        txt_zi = (TextView) findViewById(R.id.txt_zi);
        // Starts the bar at 0 stars, matching the initial consult value.
        ratingbarId.setRating(Float.parseFloat(consult));
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);

        noScrollgridview.setVisibility(View.GONE);
        edt_pingjia.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows how many characters are still needed to reach 10, floored at 0; e.g. 7
                // typed characters give 3. It counts the untrimmed text, while submit checks the
                // trimmed length.
                int num = 10 - temp.length();
                if (num < 0) {
                    num = 0;
                }
                txt_zi.setText("还需" + num + "个字");
            }
        });

        ratingbarId.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Fractional ratings are truncated, e.g. 3.5 becomes "3". Zero hides the score and
                // shows the prompt, 1 to 5 each set a matching label, and any other value leaves
                // the views unchanged.
                consult = (int) rating + "";
                txt_fen.setText((int) rating + "分");
                int num = (int) ratingBar.getRating();
                switch (num) {
                    case 0:
                        txt_fen.setVisibility(View.GONE);
                        txt_pingjia.setText("点亮星星评分");
                        break;
                    case 1:
                        txt_fen.setVisibility(View.VISIBLE);
                        txt_pingjia.setText(" 很差");
                        break;
                    case 2:
                        txt_fen.setVisibility(View.VISIBLE);
                        txt_pingjia.setText(" 较差");
                        break;
                    case 3:
                        txt_fen.setVisibility(View.VISIBLE);
                        txt_pingjia.setText(" 一般");
                        break;
                    case 4:
                        txt_fen.setVisibility(View.VISIBLE);
                        txt_pingjia.setText(" 较好");
                        break;
                    case 5:
                        txt_fen.setVisibility(View.VISIBLE);
                        txt_pingjia.setText(" 完美");
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
