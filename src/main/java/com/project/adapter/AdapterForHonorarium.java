/*
 * Lists doctor honorarium payments and lets the user act on one. getView fills a
 * row_doctor_honorarium view from the map at the given position with doctor, clinic, base, year,
 * month, amount, mode and payment date, then wires the row's button. A click copies that row's
 * "id" and "mode" into static TempData fields and starts the DoctorHonorariumAdd activity. The
 * hand-off to that screen therefore runs through shared static state rather than intent extras.
 */
package com.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.project.europharma.DoctorHonorariumAdd;
import com.project.europharma.R;
import com.project.util.TempData;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterForHonorarium extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> JobItemList;
    int pos = 0;
    HashMap<String, String> resultMap = new HashMap<String, String>();

    private static final String TAG_STATUS = "status";
    private static final String TAG_MSG = "message";

    /**
     * This context launches DoctorHonorariumAdd on button clicks. Starting an activity from a
     * non-activity context without FLAG_ACTIVITY_NEW_TASK fails, so pass an Activity here.
     */
    public AdapterForHonorarium(Context context, ArrayList<HashMap<String, String>> JobItemList) {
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
        View dynamicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_doctor_honorarium, null);

        TextView txtSL = (TextView) dynamicView.findViewById(R.id.txtSL);
        TextView txtDoctorsName = (TextView) dynamicView.findViewById(R.id.txtDoctorsName);
        TextView txtClinic = (TextView) dynamicView.findViewById(R.id.txtClinic);
        TextView txtBase = (TextView) dynamicView.findViewById(R.id.txtBase);
        TextView txtYear = (TextView) dynamicView.findViewById(R.id.txtYear);
        TextView txtMonth = (TextView) dynamicView.findViewById(R.id.txtMonth);
        TextView txtAmount = (TextView) dynamicView.findViewById(R.id.txtAmount);
        TextView txtMode = (TextView) dynamicView.findViewById(R.id.txtMode);
        TextView txtDate = (TextView) dynamicView.findViewById(R.id.txtDate);

        Button btnAction = (Button) dynamicView.findViewById(R.id.btnAction);

        resultMap = JobItemList.get(position);
        txtSL.setText(String.valueOf(position + 1));
        txtDoctorsName.setText(resultMap.get("doctor_name"));
        txtClinic.setText(resultMap.get("clinic_name"));
        txtBase.setText(resultMap.get("base"));
        txtYear.setText(resultMap.get("year"));
        txtMonth.setText(resultMap.get("month"));
        txtAmount.setText(resultMap.get("amount"));
        txtMode.setText(resultMap.get("mode"));
        txtDate.setText(resultMap.get("payment_date"));

        // position is final so this listener can capture it. The listener re-reads JobItemList at
        // that position instead of using resultMap, because by the time the click arrives
        // resultMap will hold whichever row getView drew last.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("........................list id:", JobItemList.get(position).get("id"));
                TempData.HonariumListID = JobItemList.get(position).get("id");
                TempData.Mode = JobItemList.get(position).get("mode");
                TempData.DepotID =  JobItemList.get(position).get("mode");

                Log.e("ID", TempData.HonariumListID);

                // Launched after the TempData writes, so those fields already hold this row's
                // values when the new activity starts.
                Intent intent = new Intent(context, DoctorHonorariumAdd.class);
                context.startActivity(intent);
            }
        });
        return dynamicView;
    }
}
