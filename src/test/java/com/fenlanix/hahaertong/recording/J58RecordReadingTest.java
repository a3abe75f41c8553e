/*
 * Records a reading through record(), which yields the RecordConfirmUI intent and a WAV file under
 * hahaertong/record/. On the confirm screen, the huankuai background track is downloaded after a
 * confirmation, and saving asks for a name. An empty name is refused, and a named save starts
 * RecordSuccessUI, leaving exactly one row in the record table. The second test mixes two
 * one-sample WAV files and checks the averaged sample.
 */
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
import com.fenlanix.hahaertong.utils.AudioFileOverlap;

import java.io.File;
import java.nio.file.Files;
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
        // Longer than 44 bytes means the file holds audio data beyond the standard WAV header.
        assertTrue(wav.getPath().contains("hahaertong/record/") && wav.length() > 44);
        // 背景音乐：确认下载，从后端取 huankuai.wav 再混音
        RecordConfirmUI c = start(RecordConfirmUI.class, confirm).get();
        click(c.findViewById(R.id.huankuai));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定下载这首背景音乐吗?", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // In this dialog the negative button is the one that leads to the download and its 下载完毕
        // toast.
        click(ask.findViewById(R.id.negativeButton));
        assertEquals("下载完毕", waitForToast());
        // The downloaded track must also hold more than its 44-byte header.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "hahaertong/file/huankuai.wav").length() > 44);
        // 保存：没有课文时要起名字
        click(c.findViewById(R.id.save));
        Dialog name = ShadowDialog.getLatestDialog();
        // Posting the name dialog while the name is empty must be refused.
        assertEquals("请输入名字", toastOf(name.findViewById(R.id.search_badge)));
        ((TextView) name.findViewById(R.id.itemName)).setText("我的儿歌");
        click(name.findViewById(R.id.search_badge));
        Intent success = nextStarted();
        assertEquals(RecordSuccessUI.class.getName(), success.getComponent().getClassName());
        // The saved recording reaches RecordSuccessUI as a serializable extra, and its name and
        // file path are checked against the database.
        RecordDataBean saved = (RecordDataBean) success.getSerializableExtra("bean");
        assertEquals("我的儿歌", saved.getItemName());
        assertTrue(new File(saved.getFilePath()).length() > 44);
        // The columns come from saved.toSelect(), so the query matches the bean's own mapping.
        List<RecordDataBean> rows = SQLiteClientFactory.getClient(RuntimeEnvironment.getApplication())
                .queryForList("select " + saved.toSelect() + " from record", RecordDataBean.class);
        // Exactly one row means the save inserted once and not twice.
        assertEquals(1, rows.size());
        assertEquals("我的儿歌", rows.get(0).getItemName());
        assertEquals(saved.getFilePath(), rows.get(0).getFilePath());
    }

    /** Mixing a recording with a background track averages whole 16-bit samples (255 and 1 → 128). */
    @Test
    public void mixAveragesSamples() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The cache directory holds the inputs and the output, so the test needs no external
        // storage.
        File rec = new File(dir, "rec.wav"), bg = new File(dir, "bg.wav"), out = new File(dir, "mix.wav");
        // 44 字节头 + 一个 16 位小端采样：录音 255（ff 00），背景 1（01 00）
        byte[] r = new byte[46], b = new byte[46];
        r[44] = (byte) 0xff;
        b[44] = 1;
        Files.write(rec.toPath(), r);
        Files.write(bg.toPath(), b);
        new AudioFileOverlap(rec.getPath(), bg.getPath(), out.getPath()).write();
        byte[] mixed = Files.readAllBytes(out.toPath());
        // (255 + 1) / 2 = 128, so the low byte read unsigned is 0x80. Because 128 fits in the low
        // byte, the high byte stays 0.
        assertEquals(0x80, mixed[44] & 0xff);
        assertEquals(0, mixed[45]);
    }
}
