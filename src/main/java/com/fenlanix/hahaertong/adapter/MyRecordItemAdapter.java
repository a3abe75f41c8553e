/*
 * Lists the user's recordings with name and formatted duration, and opens a local or remote player
 * on tap. A drop flag, set at construction or through setDrop, swaps each row's play control for a
 * delete control. Deleting an uploaded record first posts a drop request to the server, and the
 * record is removed locally only when the response has a status of 1. Records not uploaded are
 * removed locally at once.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayLocalUI;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRecordItemAdapter extends BaseAdapter {

    List<RecordDataBean> list;
    Activity context;
    /**
     * Read on every bind; after setDrop, callers must call notifyDataSetChanged for rows to
     * change.
     */
    boolean drop = false;

    public MyRecordItemAdapter(Activity context, List<RecordDataBean> list, boolean drop)
    {
        super();
        this.list = list;
        this.context = context;
        this.drop = drop;
    }

    public boolean isDrop() {
        return drop;
    }

    public void setDrop(boolean drop) {
        this.drop = drop;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.my_record_item_listview, null);
        }

        final RecordDataBean bean = list.get(position);
        TextView name = view.findViewById(R.id.itemName);
        name.setText(bean.getItemName());
        TextView duration = view.findViewById(R.id.duration);
        duration.setText(CommonUtil.toTimeFormat(bean.getDuration()));
        view.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                // isUpload 0 opens the local player with only the bean; any other value opens the
                // remote player with the record id as well.
                if (bean.getIsUpload() == 0) {
                    GOTO.execute(context, RecordPlayLocalUI.class, intent);
                }
                else {
                    intent.putExtra("id", bean.getRecordId());
                    GOTO.execute(context, RecordPlayUI.class, intent);
                }
            }
        });
        // Set in both branches because rows are recycled.
        if(drop) {
            view.findViewById(R.id.drop).setVisibility(View.VISIBLE);
            view.findViewById(R.id.play).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.drop).setVisibility(View.GONE);
            view.findViewById(R.id.play).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.drop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropRecord(bean);
            }
        });
        View unuploadActionView = view.findViewById(R.id.status_unupload);
        View uploadedActionView = view.findViewById(R.id.status_uploaded);
        // Only isUpload 1 shows the uploaded status; any other value shows the not-uploaded
        // status, including values that open the remote player above.
        if (bean.getIsUpload() == 1) {
            uploadedActionView.setVisibility(View.VISIBLE);
            unuploadActionView.setVisibility(View.GONE);
        }
        else {
            unuploadActionView.setVisibility(View.VISIBLE);
            uploadedActionView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Chooses by isUpload between server-then-local deletion and local-only deletion.
     */
    private void dropRecord(final RecordDataBean bean) {

        if (bean.getIsUpload() == 1) {

            String url = "https://learn.example/index.php?app=record&act=drop_record&id="
                    + bean.getRecordId();

            FormBody.Builder body =  new FormBody.Builder();
            // An unauthenticated user posts an empty form; otherwise the builder is replaced by
            // one carrying the token parameters.
            if (AuthenticationContext.isAuthenticated()) {
                body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            }
            Http.post(context, url, body, new JsonDataInvoker(){
                @Override
                public void invoke(JSONObject object) throws JSONException {
                    // A missing status, or any value but 1, leaves the record and its row
                    // untouched and shows no message.
                    if (!object.has("status") || object.getInt("status") != 1) {
                        return;
                    }
                    MyRecordItemAdapter.this.drop(bean);
                }
            });
        }
        else {
            drop(bean);
        }
    }

    /**
     * Rows are matched by add_time alone, so every record row sharing that time is deleted; the
     * file is deleted only if it exists, then the bean leaves the list and the rows rebind.
     */
    private void drop(RecordDataBean bean) {
        SQLiteClient client = SQLiteClientFactory.getClient(this.context);
        client.delete("record", "add_time='" + bean.getAddTime() +"'");
        File file = new File(bean.getFilePath());
        if (file.exists()) {
            file.delete();
        }
        list.remove(bean);
        notifyDataSetChanged();
    }
}
