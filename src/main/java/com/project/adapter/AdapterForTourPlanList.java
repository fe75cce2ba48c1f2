/*
 * Shows a tour plan as dated rows. getView copies "date", "morning" and "evening" from the map at
 * each position into a new tour_plan_list_row view under a 1-based serial. getCount is the size of
 * the list handed to the constructor.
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

public class AdapterForTourPlanList extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> JobItemList;
    int pos = 0;
    HashMap<String, String> resultMap = new HashMap<String, String>();

    private static final String TAG_STATUS = "status";
    private static final String TAG_MSG = "message";

    public AdapterForTourPlanList(Context context, ArrayList<HashMap<String, String>> JobItemList) {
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
        View dynamicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_plan_list_row, null);

        TextView txtSL = (TextView) dynamicView.findViewById(R.id.txtSL);
        TextView txtDate = (TextView) dynamicView.findViewById(R.id.txtDate);
        TextView txtMorning = (TextView) dynamicView.findViewById(R.id.txtMorning);
        TextView txtEvening = (TextView) dynamicView.findViewById(R.id.txtEvening);

        resultMap = JobItemList.get(position);
        txtSL.setText(String.valueOf(position + 1));
        // The date is shown unchanged, without the "null" substitution applied to the two slots
        // below.
        txtDate.setText(resultMap.get("date"));
        // Only the literal text "null" is replaced with "N/A": a morning of "null" shows N/A. A
        // missing key yields a real null, which fails the equals test and is shown as empty text.
        txtMorning.setText(!"null".equals(resultMap.get("morning")) ? resultMap.get("morning") : "N/A");
        // The same rule applies to the evening slot, checked independently of morning.
        txtEvening.setText(!"null".equals(resultMap.get("evening")) ? resultMap.get("evening") : "N/A");

        return dynamicView;
    }
}
