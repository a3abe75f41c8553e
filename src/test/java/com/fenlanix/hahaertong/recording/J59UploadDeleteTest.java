/*
 * Drives one recording from capture to deletion. record() on RecordUI gives the Intent for
 * RecordConfirmUI, and naming and saving there gives the Intent that RecordSuccessUI uploads from.
 * After the upload, the local record table, read through local(), must hold the new row, and the
 * server copy of the wav must have the same length. The name must then lead the baby show's newest
 * tab and the local tab. Deleting from the local tab must remove the server row, the database row
 * and the file, and a fresh start of the tab must still show it gone.
 */
package com.fenlanix.hahaertong.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.backend.Record;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.BabyActivity;
import com.fenlanix.hahaertong.ui.Baby_LocalActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordConfirmUI;
import com.fenlanix.hahaertong.ui.RecordSuccessUI;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J59 A recording saved on RecordUI/RecordConfirmUI, uploaded from RecordSuccessUI, listed in 本地 with the server's, then deleted. */
public class J59UploadDeleteTest extends RecordTestBase {

    @Test
    public void uploadListAndDelete() {
        login("1", "xiaoming", "tk-xiaoming-0001");
        // RecordUI 录下、RecordConfirmUI 起名保存（J58）
        RecordConfirmUI c = start(RecordConfirmUI.class, record()).get();
        click(c.findViewById(R.id.save));
        // The save button opens a naming dialog, and getLatestDialog picks up that dialog so its
        // fields can be filled.
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.itemName)).setText("我的儿歌");
        // In this dialog the view with id search_badge is the one that confirms the name and
        // starts the next screen.
        click(name.findViewById(R.id.search_badge));
        Intent saved = nextStarted();
        // The saved bean's file path is kept so the upload can be compared by length and the
        // deletion checked on disk at the end.
        File wav = new File(((RecordDataBean) saved.getSerializableExtra("bean")).getFilePath());
        RecordSuccessUI ok = start(RecordSuccessUI.class, saved).get();
        assertEquals("上传成功", toastOf(ok.findViewById(R.id.upload)));
        assertTrue(ok.isFinishing());
        // The record id comes from the first row of the local table and is used to build the path
        // of the server's copy. Equal lengths show the whole file arrived.
        String id = local().get(0).getRecordId();
        assertEquals(wav.length(), new File(Record.FILES, "data/files/record/" + id + ".wav").length());
        // 服务器存下的名字：宝贝秀的最新录音
        BabyActivity baby = start(BabyActivity.class, new Intent()).get();
        idle(1000);
        // BabyActivity hosts its tabs through LocalActivityManager, so the list is reached through
        // the tab activity with id "new_baby".
        ListView fresh = (ListView) baby.getLocalActivityManager().getActivity("new_baby").findViewById(R.id.list);
        assertEquals("我的儿歌", rows(fresh, R.id.itemName).get(0));
        // 本地：自己的录音加上服务器上的
        Baby_LocalActivity tab = start(Baby_LocalActivity.class, new Intent()).get();
        idle(800);
        ListView list = (ListView) tab.findViewById(R.id.list);
        // The user's own recording comes first, followed by the one already on the server.
        assertEquals(Arrays.asList("我的儿歌", "小星星"), rows(list, R.id.itemName));
        View row = list.getAdapter().getView(0, null, list);
        // Tapping the upload marker of a row that is already uploaded only raises a toast.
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
        // The tab is started again so the result comes from a fresh load rather than from the
        // adapter that handled the delete.
        tab = start(Baby_LocalActivity.class, new Intent()).get();
        idle(800);
        assertEquals(Arrays.asList("小星星"), rows((ListView) tab.findViewById(R.id.list), R.id.itemName));
    }

    /**
     * Reads every row of the record table through the app's SQLite client, using the column list
     * that RecordDataBean.toSelect builds, and maps each row back to a bean.
     */
    private static List<RecordDataBean> local() {
        return SQLiteClientFactory.getClient(RuntimeEnvironment.getApplication())
                .queryForList("select " + new RecordDataBean().toSelect() + " from record", RecordDataBean.class);
    }
}
