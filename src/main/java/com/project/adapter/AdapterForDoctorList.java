/*
 * Renders a list of doctors from maps of strings, one map per row, into doctor_list_row views. The
 * caller's list is kept by reference, and getCount returns its size. getView copies the
 * "doctor_name", "code", "degree", "contact", "base" and "area" entries of the map at the given
 * position into seven text fields, the first being a 1-based serial.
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

public class AdapterForDoctorList extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> JobItemList;
    int pos = 0;
    HashMap<String, String> resultMap = new HashMap<String, String>();

    private static final String TAG_STATUS = "status";
    private static final String TAG_MSG = "message";

    public AdapterForDoctorList(Context context, ArrayList<HashMap<String, String>> JobItemList) {
        this.context = context;
        this.JobItemList = JobItemList;
    }

    @Override
    public int getCount() {
        // This is the size of the held list, so rows the caller adds appear only after
        // notifyDataSetChanged is called on the adapter.
        return JobItemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so click handling on the list must index JobItemList itself to reach a
        // row's data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View dynamicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_list_row, null);

        TextView txtSL = (TextView) dynamicView.findViewById(R.id.txtSL);
        TextView txtDoctorName = (TextView) dynamicView.findViewById(R.id.txtDoctorName);
        TextView txtCode = (TextView) dynamicView.findViewById(R.id.txtCode);
        TextView txtDegree = (TextView) dynamicView.findViewById(R.id.txtDegree);
        TextView txtContact = (TextView) dynamicView.findViewById(R.id.txtContact);
        TextView txtBase = (TextView) dynamicView.findViewById(R.id.txtBase);
        TextView txtArea = (TextView) dynamicView.findViewById(R.id.txtArea);

        resultMap = JobItemList.get(position);
        txtSL.setText(String.valueOf(position + 1));
        // A key missing from the map gives null, which TextView shows as empty text.
        txtDoctorName.setText(resultMap.get("doctor_name"));
        txtCode.setText(resultMap.get("code"));
        txtDegree.setText(resultMap.get("degree"));
        txtContact.setText(resultMap.get("contact"));
        txtBase.setText(resultMap.get("base"));
        txtArea.setText(resultMap.get("area"));

        return dynamicView;
    }
}
