/*
 * Lists general visits. getView takes the map at a position from the list given to the constructor
 * and writes its "type", "amount", "base_name", "area_name" and "date" strings into a new
 * general_list_row view beneath a 1-based serial. getCount bounds the positions by the list's
 * size.
 */
package com.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.europharma.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterForGeneralVisitList extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> JobItemList;
    int pos = 0;
    HashMap<String, String> resultMap = new HashMap<String, String>();

    private static final String TAG_STATUS = "status";
    private static final String TAG_MSG = "message";

    public AdapterForGeneralVisitList(Context context, ArrayList<HashMap<String, String>> JobItemList) {
        this.context = context;
        this.JobItemList = JobItemList;
    }

    @Override
    public int getCount() {
        return JobItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row view is built per call and convertView is not used, so no text from a
        // previously shown row can carry over into this one.
        View dynamicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_list_row, null);

        TextView txtSL = (TextView) dynamicView.findViewById(R.id.txtSL);
        TextView txtVisitType = (TextView) dynamicView.findViewById(R.id.txtVisitType);
        TextView txtAmount = (TextView) dynamicView.findViewById(R.id.txtAmount);
        TextView txtBase = (TextView) dynamicView.findViewById(R.id.txtBase);
        TextView txtArea = (TextView) dynamicView.findViewById(R.id.txtArea);
        TextView txtDate = (TextView) dynamicView.findViewById(R.id.txtDate);

        // Reads the list directly: a position at or beyond its size throws
        // IndexOutOfBoundsException, and getCount keeps the widget from asking for one.
        resultMap = JobItemList.get(position);
        txtSL.setText(String.valueOf(position + 1));
        txtVisitType.setText(resultMap.get("type"));
        // The amount is shown exactly as stored, with no number formatting.
        txtAmount.setText(resultMap.get("amount"));
        txtBase.setText(resultMap.get("base_name"));
        txtArea.setText(resultMap.get("area_name"));
        txtDate.setText(resultMap.get("date"));

        return dynamicView;
    }
}
