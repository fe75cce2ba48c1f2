/*
 * Feeds a list widget with attendance rows, each row a map of strings keyed "name", "base", "type"
 * and "date". The list passed to the constructor is held by reference, and getCount reports its
 * size. getView reads one map per position into a newly inflated attendance_list_row layout and
 * numbers the rows from one.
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

public class AdapterForAttendanceList extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> JobItemList;
    int pos = 0;
    /**
     * Reassigned to the current row's map on every getView call, so between calls it holds
     * whichever row was drawn last.
     */
    HashMap<String, String> resultMap = new HashMap<String, String>();

    private static final String TAG_STATUS = "status";
    private static final String TAG_MSG = "message";

    public AdapterForAttendanceList(Context context, ArrayList<HashMap<String, String>> JobItemList) {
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
        // Each call builds a new row with no parent attached; convertView is not consulted.
        View dynamicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_list_row, null);

        TextView txtSL = (TextView) dynamicView.findViewById(R.id.txtSL);
        TextView txtName = (TextView) dynamicView.findViewById(R.id.txtName);
        TextView txtBase = (TextView) dynamicView.findViewById(R.id.txtBase);
        TextView txtType = (TextView) dynamicView.findViewById(R.id.txtType);
        TextView txtDate = (TextView) dynamicView.findViewById(R.id.txtDate);

        resultMap = JobItemList.get(position);
        // The serial number is 1-based: position 0 shows "1".
        txtSL.setText(String.valueOf(position + 1));
        txtName.setText(resultMap.get("name"));
        txtBase.setText(resultMap.get("base"));
        txtType.setText(resultMap.get("type"));
        txtDate.setText(resultMap.get("date"));

        return dynamicView;
    }
}
