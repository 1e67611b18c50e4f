/*
 * Supplies rows for a single-choice dialog list from a CharSequence array, inflating each row from
 * the given layout with a text view and a radio button. The radio is checked only on the row whose
 * position equals the selected position given at construction, so -1 checks none.
 */
package com.talvetix.tortoise.frameworkbase.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvetix.tortoise.R;

public class SingleChoiceAdapter extends BaseAdapter {

    /**
     * Holds the views of the row currently being bound and is reassigned on each getView call.
     */
    private ViewHolder viewHolder;
    private int selectedPosition = 0;


    private Context context;
    //单选项数据
    private CharSequence[] items;
    private int layoutResId;


    public SingleChoiceAdapter(Context context,int layoutResId, CharSequence[] items, int checkedItem) {
        this.selectedPosition = checkedItem;
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row stores its text and radio views in its tag, so a recycled row skips the
        // lookups. The layout must contain the ids textView and radioButton.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(layoutResId, null);
            viewHolder.textView = (TextView)  convertView.findViewById(R.id.textView);
            viewHolder.radioButton = (RadioButton)  convertView.findViewById(R.id.radioButton);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)  convertView.getTag();
        }
        viewHolder.textView.setText( (String) getItem(position));
        // Both branches set the radio because a recycled row keeps the state of the item it last
        // showed. With selectedPosition 1, row 1 is checked and rows 0 and 2 are cleared.
        if (position == selectedPosition) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView textView;
        private RadioButton radioButton;
    }
}
