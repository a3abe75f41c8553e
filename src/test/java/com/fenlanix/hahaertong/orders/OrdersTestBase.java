package com.fenlanix.hahaertong.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppTestBase;
import com.fenlanix.hahaertong.bean.ReservationBean;
import com.fenlanix.hahaertong.ui.PaymentAllActivity;
import com.fenlanix.hahaertong.ui.PaymentDaiPingJiaUI;
import com.fenlanix.hahaertong.ui.R;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the order job tests: xiaoming signed in, the order lists as 我的 opens them, a row's views. */
@Config(shadows = OrdersTestBase.NoSdkSandbox.class)
public abstract class OrdersTestBase extends AppTestBase {

    /** PaymentAllActivity's tabs start through LocalActivityManager, whose SDK sandbox check needs the system context Robolectric leaves unset. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        /**
         * Returning false lets LocalActivityManager start the tab activities without the missing
         * system context.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(android.content.Context context, Intent intent) {
            return false;
        }
    }

    /** 我的 → 全部订单: its tab 活动 (PaymentAllUI, inside LocalActivityManager) with all its pages loaded. */
    static Activity allUI() {
        login();
        PaymentAllActivity a = start(PaymentAllActivity.class, new Intent()).get();
        // Read by private field name; renaming the field breaks every test using this helper.
        LocalActivityManager tabs = ReflectionHelpers.getField(a, "mLocalActivityManager");
        Activity ui = tabs.getActivity("activity");
        // J31 sends scan results through getParent(), which stays null without this.
        shadowOf(ui).setParent(a);// Robolectric 的 getParent() 读自己的影子字段
        ListView list = list(ui);
        Object pages = ReflectionHelpers.getField(ui, "pageLoader");
        // Bounded at 100 rounds of 50 ms = 5 s; unboxing throws if finished is null.
        for (int t = 0; t < 100 && !(Boolean) ReflectionHelpers.getField(pages, "finished"); t++) {
            list.setSelection(list.getCount() - 1);// 像手机上那样滚到底：滚动回调加载下一页，直到最后一页
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            idle(50);
        }
        return ui;
    }

    /**
     * Each call opens a new activity and reloads every page, so state after an action is read back
     * from the server.
     */
    static ListView all() {
        return list(allUI());
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.coupons_list);
    }

    /** 我的 → 待支付(1) / 待参加(2) / 待评价(3), as MyFragment opens it. */
    static PaymentDaiPingJiaUI byStatus(int type, String title) {
        login();
        Intent i = new Intent().putExtra("title", title)
                .putExtra("url", "https://www.kidsapp.example/index.php?app=reservation_api&act=mmy_list&client_type=APP&type=" + type);
        // The list is given a fixed 1 s to load; a slower reply would leave it empty.
        PaymentDaiPingJiaUI a = start(PaymentDaiPingJiaUI.class, i).get();
        idle(1000);
        return a;
    }

    /** The row view of order rid, or null. */
    static View row(ListView list, String rid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ReservationBean && rid.equals(((ReservationBean) o).getRid())) {
                // Builds a new row view for that position; it is not the view on screen.
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Tests use null to show an order is absent from a list.
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String toastOf(View v) {
        // Reset first, so a toast left by an earlier step is not returned.
        ShadowToast.reset();
        click(v);
        return waitForToast();
    }
}
