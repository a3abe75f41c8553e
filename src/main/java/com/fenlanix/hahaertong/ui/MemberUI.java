/*
 * Member screen. When logged in it shows the user's name and avatar; otherwise it shows login and
 * register buttons, plus fixed entries that each open another screen through GOTO.execute. The
 * inner UI class looks up its views and wires the login, register and profile buttons once, in
 * onCreate. init re-reads the authentication state and rebinds the entry listeners, and it runs
 * from both onCreate and onResume, so coming back from login refreshes the view. context and
 * headerIcon are inherited fields that are assigned here.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 个人信息
 */
public class MemberUI extends ChangeFaceUI {
    /**
     * 用户信息
     */
    MemberUI.UI ui;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member);
        // Set before CommonUtil.back and init, which use it.
        context = this;
        // Built after setContentView, since its constructor finds views in the member layout.
        ui = new MemberUI.UI();
        CommonUtil.back(context);
        init();
    }

    // 更新用户登录状态
    @Override
    public void onResume() {
        super.onResume();
        // On first start init runs twice, from onCreate and then here; each run replaces the
        // earlier click listeners, so nothing is stacked.
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        // The logged-in panel is shown and the name and avatar are filled in fresh on each call.
        if (AuthenticationContext.isAuthenticated()) {
            UserAuthentication auth = AuthenticationContext
                    .getUserAuthentication();
            ui.username.setText(auth.getUsername());
            ui.logined.setVisibility(View.VISIBLE);
            ui.nologin.setVisibility(View.GONE);
            headerIcon = (ImageView) findViewById(R.id.headerIcon);
            // Loads the "big" avatar URL from CommonUtil; tapping it opens the inherited
            // showSetHeaherWay to change the picture.
            String url = CommonUtil.get_face("big");
            ImageLoader.getInstance().displayImage(url, headerIcon);
            headerIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSetHeaherWay();
                }
            });
        } else {
            // The logged-out branch only swaps visibility; the name and avatar views keep whatever
            // they last showed.
            ui.nologin.setVisibility(View.VISIBLE);
            ui.logined.setVisibility(View.GONE);
        }
        // 全部订单
        findViewById(R.id.order).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        GOTO.execute(context, PaymentAllActivity.class);
                    }
                });
        // 我的门票
        findViewById(R.id.tickets).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        GOTO.execute(context, MyTicketsUI.class);
                    }
                });
        // 我的预约
        findViewById(R.id.reservation).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        GOTO.execute(context, MyReservationUI.class);
                    }
                });
        // 我的收藏
        findViewById(R.id.favor).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        GOTO.execute(context, MyFavorUI.class);
                    }
                });
        // 意见反馈
        findViewById(R.id.question).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        GOTO.execute(context, SuggestUI.class);
                    }
                });
        // 我的下载
        findViewById(R.id.downded).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        GOTO.execute(context, MyListenUI.class);
                    }
                });
        // 听过的
        findViewById(R.id.my_record).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        GOTO.execute(context, MyRecordUI.class);
                    }
                });
        // Opens the favorites list for listened items, separate from the favor entry, which opens
        // MyFavorUI.
        findViewById(R.id.listenFavor).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        GOTO.execute(context, MyFavorListenUI.class);
                    }
                });
    }

    /**
     * 用户信息
     */
    class UI {
        TextView username;
        View nologin;
        View logined;
        TextView my;
        Button loginButton, registerButton;
        View favor;

        /**
         * Looks up the views that init toggles and wires the buttons that do not depend on login
         * state.
         */
        UI() {
            logined = findViewById(R.id.logined);
            nologin = findViewById(R.id.nologin);
            username = (TextView) findViewById(R.id.username);
            favor = findViewById(R.id.favor);
            loginButton = (Button) findViewById(R.id.login_button);
            ImageView user = (ImageView) findViewById(R.id.user);
            loginButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // Recording MemberUI as the login-back target makes the login flow return
                    // here, where onResume then refreshes the panel.
                    HistoryActivityStack.setLoginBack(MemberUI.class);
                    Intent intent = new Intent();
                    GOTO.execute(context, ShouJiUI.class, intent, true);
                }
            });
            registerButton = (Button) findViewById(R.id.register_button);
            registerButton
                    .setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {
                            // The register flow also returns to this screen.
                            HistoryActivityStack.setLoginBack(MemberUI.class);
                            Intent intent = new Intent();
                            GOTO.execute(context, RegisterUI.class, intent, true);
                        }
                    });
            // The user icon opens UserUI.
            user.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    GOTO.execute(context, UserUI.class);
                }
            });
        }

    }
}
