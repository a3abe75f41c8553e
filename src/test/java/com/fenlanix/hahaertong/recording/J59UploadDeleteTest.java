package com.fenlanix.hahaertong.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.backend.Record;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.Baby_LocalActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordSuccessUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J59 A saved recording uploaded from RecordSuccessUI, listed in 本地 with the server's, then deleted. */
public class J59UploadDeleteTest extends RecordTestBase {

    @Test
    public void uploadListAndDelete() throws IOException {
        login("1", "xiaoming", "tk-xiaoming-0001");
        // RecordConfirmUI 存下的录音（J58）
        File wav = new File(Environment.getExternalStorageDirectory(), "hahaertong/record/59.wav");
        wav.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(wav);
        out.write(new byte[300]);
        out.close();
        RecordDataBean saved = new RecordDataBean();
        saved.setAddTime(59000L);
        saved.setFilePath(wav.getPath());
        saved.setItemName("My song");
        saved.setCourseId("0");
        saved.setItemId("0");
        saved.setActivityId("0");
        saved.setDuration(3);
        SQLiteClientFactory.getClient(RuntimeEnvironment.getApplication()).replace("record", saved);
        RecordSuccessUI ok = start(RecordSuccessUI.class, new Intent().putExtra("bean", saved)).get();
        assertEquals("上传成功", toastOf(ok.findViewById(R.id.upload)));
        assertTrue(ok.isFinishing());
        String id = local().get(0).getRecordId();
        assertEquals(300, new File(Record.FILES, "data/files/record/" + id + ".wav").length());
        // 本地：自己的录音加上服务器上的
        Baby_LocalActivity tab = start(Baby_LocalActivity.class, new Intent()).get();
        idle(800);
        ListView list = (ListView) tab.findViewById(R.id.list);
        assertEquals(Arrays.asList("My song", "小星星"), rows(list, R.id.itemName));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("已上传", toastOf(row.findViewById(R.id.shang)));
        // 删除：确认后服务器和本地都删掉
        click(row.findViewById(R.id.drop));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除录音吗?", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        click(ask.findViewById(R.id.positiveButton));
        idle(800);
        assertEquals(Arrays.asList("小星星"), rows(list, R.id.itemName));
        assertTrue(local().isEmpty());
        assertFalse(wav.exists());
        tab = start(Baby_LocalActivity.class, new Intent()).get();
        idle(800);
        assertEquals(Arrays.asList("小星星"), rows((ListView) tab.findViewById(R.id.list), R.id.itemName));
    }

    private static List<RecordDataBean> local() {
        return SQLiteClientFactory.getClient(RuntimeEnvironment.getApplication())
                .queryForList("select " + new RecordDataBean().toSelect() + " from record", RecordDataBean.class);
    }
}
