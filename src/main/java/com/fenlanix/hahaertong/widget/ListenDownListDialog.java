/*
 * Lets the user pick listen items to download, keeping the picks in selectedMap keyed by item id.
 * The map changes through the adapter's click callback and through the select-all toggle. After
 * every change setButtonCanDown restyles the download button and shows the total size. With a
 * non-empty selection the button checks storage write permission: if granted, the dialog closes
 * and a ListenDownLoaderDialog opens; otherwise permission is requested with
 * EXTERNAL_STORAGE_REQ_CODE.
 */
package com.fenlanix.hahaertong.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.hahaertong.adapter.ListenDownListAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.ListenStudyUI;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenDownListDialog extends Dialog {

    protected ListenStudyUI context;

    List<ListenItemBean> downItems;

    ListenBean listenBean;

    /**
     * Keyed by item id, so items with the same id count once in both the size total and the
     * non-empty check.
     */
    Map<String, ListenItemBean> selectedMap = new HashMap<String, ListenItemBean>();

    /**
     * True means the next select-all tap selects every item; false means it clears the selection.
     */
    boolean isAll = true;

    Button downButton;

    TextView selectAll;


    ListenDownListAdapter adapter;

    /**
     * The host activity's permission-result callback receives this request code.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10 ;

    public ListenDownListDialog(ListenStudyUI context, List<ListenItemBean> downItems,ListenBean listenBean) {
        super(context, R.style.Base_DialogWindowTitle_AppCompat);
        this.context = context;
        this.downItems = downItems;
        this.listenBean=listenBean;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(context, context.getResources().getColor(com.fenlanix.hahaertong.ui.R.color.tongzhilan),1);
        setContentView(com.fenlanix.hahaertong.ui.R.layout.listen_downlist_dialog);
        findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        ListView list = (ListView) findViewById(com.fenlanix.hahaertong.ui.R.id.list);
        downButton=(Button)findViewById(com.fenlanix.hahaertong.ui.R.id.downButton);
        selectAll=(TextView)findViewById(com.fenlanix.hahaertong.ui.R.id.selectAll);

        // The callback reads isSelected() to choose between add and remove, so the adapter must
        // update the flag before calling it.
        adapter = new ListenDownListAdapter(context, downItems, new ListenDownListAdapter.OnListenItemClickListener() {
            @Override
            public void onItemClick(ListenItemBean listenItemBean, View convertView) {
                if (listenItemBean.isSelected()) {
                    selectedMap.put(listenItemBean.getItemId(), listenItemBean);
                } else {
                    selectedMap.remove(listenItemBean.getItemId());
                }
                setButtonCanDown();
            }
        });
        list.setAdapter(adapter);
        // Called once before any tap so the button starts with the empty-selection style and
        // label.
        setButtonCanDown();
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty selection makes the tap do nothing, so no permission prompt appears.
                if(selectedMap.size()>0){
                    requestPermission();
                }



            }
        });



    }

    public void requestPermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both branches request the permission; only the no-rationale branch also shows the toast
        // pointing to settings.
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){

            //判断是否需要 向用户解释，为什么要申请该权限
            if(ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
                //请求权限
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE },EXTERNAL_STORAGE_REQ_CODE) ;
            else{
                //请求权限
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE },EXTERNAL_STORAGE_REQ_CODE) ;
                //提示用户去应用设置界面手动开启权限
                Toast.makeText(context,"请去设置开启权限",Toast.LENGTH_SHORT).show();
            }
        }else{
            // The dialog closes before the next one opens; the loader receives the full downItems
            // list together with listenBean.
            this.dismiss();
            ListenDownLoaderDialog dialog=new ListenDownLoaderDialog(context, downItems, listenBean);
            dialog.show();
        }
    }


    /**
     * Sets the same selected flag on every item and syncs the map to match, then flips isAll so
     * the next tap does the opposite.
     */
    public void selectAll() {
        if (isAll) {
            for (ListenItemBean item : downItems) {
                selectedMap.put(item.getItemId(), item);
                item.setSelected(true);
            }
            selectAll.setText("取消全选");
            isAll = false;
        } else {

            for (ListenItemBean item : downItems) {

                item.setSelected(false);
            }
            selectAll.setText("全选");
            selectedMap.clear();
            isAll = true;
        }

        // The item flags changed outside the adapter's own click handling, so the rows are redrawn
        // to show them.
        adapter.notifyDataSetChanged();


        setButtonCanDown();
    }

    /**
     * Below 100 the raw double gets a K suffix, so 56 gives "56.0K". From 100 up it is divided by
     * 1000 and shown with two decimals, so 1500 gives "1.50M".
     */
    public String formatSize(double size) {

        if(size < 100){
            return size + "K";
        }else {

            DecimalFormat decimalFormat=new DecimalFormat("##0.00");
            String p5 = decimalFormat.format((float)(size/1000));
            return p5 + "M";
        }

    }

    /**
     * Each item's getFilesize string is parsed with Double.parseDouble, so it must hold a plain
     * number or the parse throws. Example: 40 and 70 sum to 110, which shows "下载(0.11M)".
     */
    public void setButtonCanDown() {
        if (selectedMap.size() > 0) {
            downButton.setBackgroundResource(com.fenlanix.hahaertong.ui.R.xml.master_button_selector);
            downButton.setTextColor(Color.parseColor("#FFFFFF"));
            double fileSize=0;
            for(Map.Entry<String, ListenItemBean > item:selectedMap.entrySet()){
                ListenItemBean bean=item.getValue();
                fileSize=fileSize+Double.parseDouble(bean.getFilesize());
            }
            downButton.setText("下载(" + formatSize(fileSize) + ")");
        } else {

            // No selection restores the plain background and the size-less label.
            downButton.setBackgroundResource(com.fenlanix.hahaertong.ui.R.xml.slave_button);
            downButton.setTextColor(Color.parseColor("#FFFFFF"));
            downButton.setText("下载");
        }
    }


}
