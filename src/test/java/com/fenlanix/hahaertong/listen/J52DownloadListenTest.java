/*
 * Drives the album screen for course 301 through a full download: open the download dialog, select
 * every item, then press the download button twice. The first press runs without the storage
 * permission and must only give a toast. After the permission is granted, the second press
 * downloads. The test then reads the local database and external storage to check the album row,
 * two item rows and a non-empty file.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** J52 下载专辑里的音频：没有存储权限时提示；有权限时文件下到 SD 卡，记进 listen_data / listen_item_data。 */
public class J52DownloadListenTest extends ListenTestBase {

    @Test
    public void downloadAlbum() {
        // Marks external storage as mounted, so a failure on the first press can only come from
        // the missing permission.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ListenStudyUI a = start(ListenStudyUI.class, new Intent().putExtra("id", "301")).get();
        waitForText(a, "白雪公主(上)");
        click(a.findViewById(R.id.lrl_downloads));
        Dialog list = ShadowDialog.getLatestDialog();
        click(list.findViewById(R.id.selectAll));
        TextView down = (TextView) list.findViewById(R.id.downButton);
        // Select-all should make the button show the summed size of the selected items.
        assertEquals("下载(0.23M)", down.getText().toString());
        // toastOf clears earlier toasts first, so the returned text belongs to this press alone.
        assertEquals("请去设置开启权限", toastOf(down));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("下载完毕,可以离线播放", toastOf(down));
        assertEquals("白雪公主", ((ListenDataBean) db().queryForObject("select " + new ListenDataBean().toSelect()
                + " from listen_data where course_id='301'", ListenDataBean.class)).getCourseName());
        List<ListenItemDataBean> items = db().queryForList("select " + new ListenItemDataBean().toSelect()
                + " from listen_item_data where course_id='301'", ListenItemDataBean.class);
        assertEquals(2, items.size());
        // File paths in listen_item_data are relative to the external storage root, so the check
        // joins them with that directory.
        assertTrue(new File(Environment.getExternalStorageDirectory(), items.get(0).getFilePath()).length() > 0);
    }
}
