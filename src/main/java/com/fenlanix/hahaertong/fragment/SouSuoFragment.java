/*
 * Search screen fragment that inflates the search layout and keeps a reference to the host
 * activity once it exists. MyAdapter turns a list of history keywords into rows, one per entry,
 * each showing that entry's name.
 */
package com.fenlanix.hahaertong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.HistoryKeywordBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class SouSuoFragment extends Fragment{
    protected Activity context;
    EditText keyword;
    View clearText;

    View button;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sousuo_frame, null);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is set only here, so MyAdapter.getView must not run before onActivityCreated.
        context = getActivity();
    }
    private class MyAdapter extends BaseAdapter{
       private List<HistoryKeywordBean> list;

        public MyAdapter(List<HistoryKeywordBean> list) {
            this.list = list;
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
            // Row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is never reused.
            View view=context.getLayoutInflater().inflate(R.layout.itme_sousuo,null);
            TextView text= (TextView) view.findViewById(R.id.text);
            text.setText(list.get(position).getName());
            return view;
        }
    }
}
