/*
 * Fills a list with a fixed 100 rows, each inflated from the same item layout with no per-position
 * data. Each position doubles as its item and its id.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.R;

public class VerticalFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vertical_fragment2, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ListView lv = (ListView) view.findViewById(R.id.fragment2_listview);
        lv.setAdapter(new BaseAdapter() {
            // Created lazily on the first getView call from the hosting activity, then reused for
            // every row.
            private LayoutInflater inflater;

            @Override
            public int getCount() {
                return 100;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(getActivity());
                }
                // Recycled rows are returned unchanged, because every row shows the same content.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.fragment2_list_item, null);
                }
                return convertView;
            }

        });
    }
}
