/*
 * Logs in and records course 202 as a favourite through a direct backend call. It then opens the
 * favourites screens and checks the favourite albums and the liked-audio entry, including that the
 * liked entry refuses unfavouriting.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.MyFavorListenUI;
import com.fenlanix.hahaertong.ui.MyFavorUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.StudyActivity;

import org.junit.Test;

/** J54 我的收藏音频：收藏的专辑和“我喜欢的音频”（喜欢的单集），后者不能取消收藏。 */
public class J54MyFavorListenTest extends ListenTestBase {

    @Test
    public void favourites() throws Exception {
        login();
        // The favourite is written before any screen loads, so the list has an album to show.
        http("http://learn.example/index.php?app=course&act=add_course&course_id=202&user_id=1");
        StudyActivity home = start(StudyActivity.class, new Intent()).get();
        click(home.findViewById(R.id.favor));
        assertEquals(MyFavorUI.class.getName(), nextStarted().getComponent().getClassName());
        // MyFavorUI 用 LocalActivityManager 把 MyFavorListenUI 嵌进页面（Robolectric 不支持嵌入），这里直接启动这一页
        MyFavorListenUI favor = start(MyFavorListenUI.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).get();
        assertTrue(waitForText(favor, "ABC Song"));
        assertTrue(texts(favor).contains("我喜欢的音频") && texts(favor).contains("1集"));
        click(favor.findViewById(R.id.lin_my_listen));
        ListenStudyUI liked = follow(ListenStudyUI.class);
        // The liked-audio entry opens the album screen with id -1 instead of a real course id.
        assertEquals("-1", liked.getIntent().getStringExtra("id"));
        assertTrue(texts(liked).contains("白雪公主(上)"));
        // Pressing favourite on that -1 album only gives a toast.
        assertEquals("我的音频专辑不支持取消", toastOf(liked.findViewById(R.id.lrl_favor)));
    }
}
