/*
 * Shows recorded doctor visits. For each position, getView inflates doctor_visit_list_row and
 * fills it from the matching map in the held list, reading "doctor_name", "clinic_name",
 * "base_name", "area_name" and "visit_date". getCount is the list's size, and rows are numbered
 * from one.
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

public class AdapterForDoctorVisitList extends BaseAdapter {
    Context context;
    /**
     * Owned by the caller; this adapter reads it but never adds or removes entries, and each map
     * is expected to carry the keys read in getView.
     */
    ArrayList<HashMap<String, String>> JobItemList;
    int pos = 0;
    HashMap<String, String> resultMap = new HashMap<String, String>();

    private static final String TAG_STATUS = "status";
    private static final String TAG_MSG = "message";

    public AdapterForDoctorVisitList(Context context, ArrayList<HashMap<String, String>> JobItemList) {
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
        // Every row reports id 0, so ids cannot tell rows apart; position is the only row key
        // here.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View dynamicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_visit_list_row, null);

        TextView txtSL = (TextView) dynamicView.findViewById(R.id.txtSL);
        TextView txtDoctorName = (TextView) dynamicView.findViewById(R.id.txtDoctorName);
        TextView txtClinicHospital = (TextView) dynamicView.findViewById(R.id.txtClinicHospital);
        TextView txtBase = (TextView) dynamicView.findViewById(R.id.txtBase);
        TextView txtArea = (TextView) dynamicView.findViewById(R.id.txtArea);
        TextView txtDate = (TextView) dynamicView.findViewById(R.id.txtDate);

        resultMap = JobItemList.get(position);
        // The serial text is the position plus one, so position 4 shows "5".
        txtSL.setText(String.valueOf(position + 1));
        txtDoctorName.setText(resultMap.get("doctor_name"));
        txtClinicHospital.setText(resultMap.get("clinic_name"));
        txtBase.setText(resultMap.get("base_name"));
        txtArea.setText(resultMap.get("area_name"));
        txtDate.setText(resultMap.get("visit_date"));

        return dynamicView;
    }
}
