/*
 * Lets the user tick items in a list, keeps a map of the ticked items keyed by item id, and shows
 * the count on the download button. The adapter's click callback and the select-all toggle both
 * update that map and then call setButtonCanDown to restyle the button. The download button closes
 * the dialog only when something is selected, while tapping the bottom area closes it
 * unconditionally.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.hahaertong.adapter.ListenDownListAdapter;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.ui.ListenUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义弹出框
 */
public class ListenDropListDialog extends Dialog {

    ListenDownListAdapter adapter;
    protected ListenUI context;
    TextView selectAll;
    Button downButton;
    /**
     * True means the next selectAll call selects every item; each call flips it.
     */
    boolean isAll = true;
    /**
     * Keyed by item id, so items that share an id count once in the button label.
     */
    Map<String, ListenItemBean> selectedMap = new HashMap<String, ListenItemBean>();
    List<ListenItemBean> dropItems = new ArrayList<ListenItemBean>();

    public ListenDropListDialog(ListenUI context, String uiname) {
        super(context, R.style.Base_DialogWindowTitle_AppCompat);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.fenlanix.hahaertong.ui.R.layout.listen_downlist_dialog);

        View background = findViewById(R.id.bottom);
        background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ListenDropListDialog.this.dismiss();
            }
        });

        final ListView list = (ListView) findViewById(com.fenlanix.hahaertong.ui.R.id.list);
        downButton = (Button) findViewById(com.fenlanix.hahaertong.ui.R.id.downButton);
        selectAll = (TextView) findViewById(com.fenlanix.hahaertong.ui.R.id.selectAll);
        adapter = new ListenDownListAdapter(context, dropItems, new ListenDownListAdapter.OnListenItemClickListener() {

            @Override
            public void onItemClick(ListenItemBean courseItem, View view) {

                // Copies the item's selected flag into the map as it stands when the callback
                // runs.
                if (courseItem.isSelected()) {
                    selectedMap
                            .put(courseItem.getItemId(), courseItem);
                } else {
                    selectedMap.remove(courseItem.getItemId());
                }
                setButtonCanDown();
            }
        });

        View checkbox = (View) findViewById(R.id.checkbox);
        // An alpha of 150 out of 255 makes the checkbox view's background partly transparent.
        checkbox.getBackground().setAlpha(150);
        list.setAdapter(adapter);
        // The map starts empty, so this first call shows the greyed "下载" look.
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
                // With nothing selected, the tap is ignored and the dialog stays open.
                if (selectedMap.size() > 0) {
                    ListenDropListDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Toggles between selecting and clearing every item in dropItems. The flags are kept in step
     * with the map, and the adapter is told to redraw so the rows show the new flags.
     */
    public void selectAll() {
        if (isAll) {
            for (ListenItemBean courseItem : dropItems) {
                selectedMap
                        .put(courseItem.getItemId(), courseItem);
                courseItem.setSelected(true);
            }
            selectAll.setText("取消全选");
            isAll = false;
        } else {
            for (ListenItemBean courseItem : dropItems) {
                courseItem.setSelected(false);
            }
            selectAll.setText("全选");
            selectedMap.clear();
            isAll = true;
        }
        adapter.notifyDataSetChanged();
        setButtonCanDown();
    }

    /**
     * Styles the button from the map's size. With 3 items selected it shows "下载(3)" in white on
     * the selector background; with none it shows a grey "下载" on the slave background.
     */
    public void setButtonCanDown() {
        if (selectedMap.size() > 0) {
            downButton
                    .setBackgroundResource(com.fenlanix.hahaertong.ui.R.xml.master_button_selector);
            downButton.setTextColor(Color.parseColor("#FFFFFF"));
            downButton.setText("下载(" + selectedMap.size() + ")");
        } else {
            downButton.setBackgroundResource(com.fenlanix.hahaertong.ui.R.xml.slave_button);
            downButton.setTextColor(Color.parseColor("#999999"));
            downButton.setText("下载");
        }
    }

}
