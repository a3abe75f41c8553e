package com.fenlanix.hahaertong.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordConfirmUI;
import com.fenlanix.hahaertong.ui.RecordSuccessUI;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J58 Record a reading (the microphone is Robolectric's AudioRecord), add background music, name and save it. */
public class J58RecordReadingTest extends RecordTestBase {

    @Test
    public void recordMixAndSave() {
        login("1", "xiaoming", "tk-xiaoming-0001");
        Intent confirm = record();
        assertEquals(RecordConfirmUI.class.getName(), confirm.getComponent().getClassName());
        File wav = new File(confirm.getStringExtra("file"));
        assertTrue(wav.getPath().contains("hahaertong/record/") && wav.length() > 44);
        // 背景音乐：确认下载，从后端取 huankuai.wav 再混音
        RecordConfirmUI c = start(RecordConfirmUI.class, confirm).get();
        click(c.findViewById(R.id.huankuai));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定下载这首背景音乐吗?", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        click(ask.findViewById(R.id.negativeButton));
        assertEquals("下载完毕", waitForToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "hahaertong/file/huankuai.wav").length() > 44);
        // 保存：没有课文时要起名字
        click(c.findViewById(R.id.save));
        Dialog name = ShadowDialog.getLatestDialog();
        assertEquals("请输入名字", toastOf(name.findViewById(R.id.search_badge)));
        ((TextView) name.findViewById(R.id.itemName)).setText("我的儿歌");
        click(name.findViewById(R.id.search_badge));
        Intent success = nextStarted();
        assertEquals(RecordSuccessUI.class.getName(), success.getComponent().getClassName());
        RecordDataBean saved = (RecordDataBean) success.getSerializableExtra("bean");
        assertEquals("我的儿歌", saved.getItemName());
        assertTrue(new File(saved.getFilePath()).length() > 44);
        List<RecordDataBean> rows = SQLiteClientFactory.getClient(RuntimeEnvironment.getApplication())
                .queryForList("select " + saved.toSelect() + " from record", RecordDataBean.class);
        assertEquals(1, rows.size());
        assertEquals("我的儿歌", rows.get(0).getItemName());
        assertEquals(saved.getFilePath(), rows.get(0).getFilePath());
    }
}
