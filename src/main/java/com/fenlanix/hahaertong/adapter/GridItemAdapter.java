/*
 * Fills a grid of text cells from ItemBean objects. Each cell is drawn as selected or unselected
 * through the caller's OnGridItemClick, and taps on named items are forwarded to its click method.
 * The caller decides which items are selected; the adapter only reads isSelected on each bind.
 * With padRow set, the constructor appends blank ItemBean objects to the caller's own list so the
 * grid ends on a complete row of three.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class GridItemAdapter extends BaseAdapter {



    List<ItemBean> list;
    Activity context;
    int resourceId;
    int cols=3;

    OnGridItemClick mOnGridItemClick;
    /**
     * onSelect and onUnselect carry default styling that subclasses may override; only click must
     * be supplied. type 1 uses the ff4045 selected background and 333333 unselected text, and any
     * other type uses fb825c and 222222.
     */
    public static abstract class  OnGridItemClick{

        public void onSelect(View view,int type){
        	if(type == 1){
        		TextView txt_sel = (TextView) view.findViewById(R.id.text);
        		txt_sel.setBackgroundResource(R.drawable.ff4045);
        		txt_sel.setTextColor(Color.parseColor("#FFFFFF"));
        		
        	}else{
        		TextView txt_sel = (TextView) view.findViewById(R.id.text);
        		txt_sel.setBackgroundResource(R.drawable.fb825c);
        		txt_sel.setTextColor(Color.parseColor("#FFFFFF"));
        	}
        	
        };
        public void onUnselect(View view,int type){
        	if(type == 1){
        		
        		TextView txt_sel = (TextView) view.findViewById(R.id.text);
        		txt_sel.setBackgroundResource(R.drawable.ffffff);
        		txt_sel.setTextColor(Color.parseColor("#333333"));
        		
        	}else{
        		TextView txt_sel = (TextView) view.findViewById(R.id.text);
        		txt_sel.setBackgroundResource(R.drawable.ffffff);
        		txt_sel.setTextColor(Color.parseColor("#222222"));
        	}
        	
        };
        public abstract void click(ItemBean item);
    };

    /**
     * Short form: gridview_text_item layout, padded rows and style type 0.
     */
    public GridItemAdapter(Activity activity,List<ItemBean> list,OnGridItemClick onGridItemClick){
        this(activity,list,onGridItemClick,R.layout.gridview_text_item,true,0);
    }
    
    View current;
    int type = 0;

    public GridItemAdapter(Activity activity,List<ItemBean> list,OnGridItemClick onGridItemClick,int resourceId,boolean padRow,int type){
        this.mOnGridItemClick=onGridItemClick;
        this.list=list;
        this.context=activity;
        this.resourceId=resourceId;
        this.type=type;

        // Padding changes the passed list itself, so the caller sees the extra items; for example,
        // 7 items give 7 % 3 = 1, so 2 blanks are added for 9.
        if(padRow){
            int n=list.size()%cols;
            if(n>0){
                for (int i=0;i<cols-n;i++){
                    list.add(new ItemBean());
                }
            }
        }

    }

    @Override
    public int getCount() {
        return list!=null?list.size():0;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view==null){
            view=context.getLayoutInflater().inflate(this.resourceId,null);
        }
        TextView mTextview= (TextView) view.findViewById(R.id.text);
        final ItemBean b=list.get(position);
        mTextview.setText(b.getName()==null?"":b.getName());
        // Both branches restyle the cell, so a recycled view never keeps the look of the item it
        // showed before.
        if(b.isSelected()){
            mOnGridItemClick.onSelect(view,type);
        }else{
            mOnGridItemClick.onUnselect(view,type);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items whose name is null, shown as empty text, ignore taps.
                if(b.getName()!=null){
                    mOnGridItemClick.click(b);
                }
            }
        });
        return view;
    }
}
