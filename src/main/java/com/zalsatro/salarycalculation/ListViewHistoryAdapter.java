/*
 * Shows saved salary calculation records in a RecyclerView, where each record is a map of string
 * fields keyed by names such as "ID", "TYPE" and "SELECTED". onBindViewHolder fills a card from
 * its map and formats the type line for each calculation kind. A tap opens a detail screen for the
 * record's ID, and a long press toggles selection, which is tracked both in selectedItems and in
 * each map's "SELECTED" flag. The first selection starts a contextual action mode whose menu
 * marks, unmarks, deletes or copies the selected records, writing changes through
 * DataBaseHelperSalaryHistory and refreshing the record counter held by SalaryHistory. The list
 * passed in is stored as is, so every sort, removal and flag change here alters the caller's list.
 */
package com.zalsatro.salarycalculation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ListViewHistoryAdapter extends RecyclerView.Adapter<ListViewHistoryAdapter.ViewHolder>{

    Context context;
    private ActionMode actionMode;
    /**
     * Every map must hold non-null "SELECTED" and "TYPE" values, because binding and the menu
     * actions call equals on them directly.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Holds the map of whichever row was bound last; each bind overwrites it.
     */
    HashMap<String, String> resultp = new HashMap<>();
    ImageLoader imageLoader;
    View itemView;
    /**
     * These fields are scratch copies of the last bound row's values, read later in the same bind
     * to build the type text; after binding returns they belong to no particular row.
     */
    String v_id;
    String v_salaryName;
    String v_Type;
    String v_salaryDateTime;
    String v_net_amount;
    String v_gross_amount;
    String v_average_salary;
    String v_one_day_salary;
    String v_vacation_days;
    String v_vacation_amount;
    /**
     * Number of selected rows, shown as the action mode title; when a deselect brings it to zero,
     * the mode is ended.
     */
    int count = 0;
    /**
     * Keys are adapter positions of selected rows; this must stay in step with the "SELECTED"
     * flags in the maps.
     */
    private SparseBooleanArray selectedItems;
    private int focusedItem = 0;

    /**
     * The activity also serves as the Context used for string resources, the clipboard service and
     * the database helper.
     */
    public ListViewHistoryAdapter (FragmentActivity activity, ArrayList<HashMap<String, String>> arraylist){
        context = activity;
        data = arraylist;
        v_id = "";
        imageLoader = new ImageLoader(context);
        selectedItems = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView itself, as the
        // adapter contract requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_history, parent, false);
        ViewHolder holder = new ViewHolder(view);
        itemView = view;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int v_position) {
        resultp = data.get(v_position);
        v_id = resultp.get("ID");
        v_salaryName = resultp.get("NAME");
        v_Type = resultp.get("TYPE");
        v_salaryDateTime = resultp.get("DATE_TIME");
        v_net_amount = resultp.get("NETT_AMOUNT");
        v_gross_amount = resultp.get("GROSS_AMOUNT");
        v_average_salary = resultp.get("AVERAGE_SALARY");
        v_one_day_salary = resultp.get("ONE_DAY_SALARY");
        v_vacation_days = resultp.get("VACATION_DAYS");
        v_vacation_amount = resultp.get("VACATION_AMOUNT");
        // Views are recycled, so the background is reset before the highlight check; otherwise a
        // view last used for a selected row would keep its highlight on an unselected one.
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        holder.itemView.findViewById(R.id.card_view).setBackgroundResource(R.color.layout_background);
        if(resultp.get("SELECTED").equals("true")){
            holder.itemView.findViewById(R.id.card_view).setBackgroundColor(Color.parseColor("#70ffb300"));
        }
        holder.tv_scanDateTime.setText(resultp.get("DATE_TIME"));
        holder.tv_scanText.setText(resultp.get("NAME"));
        holder.tv_type.setText(resultp.get("TYPE"));
        // Both salary conversion kinds share one icon; VACATION sets its own icon further down.
        if(resultp.get("TYPE").equals("NET -> GROSS") || resultp.get("TYPE").equals("GROSS -> NET")){
            holder.iv_flagIcon.setBackgroundResource(R.drawable.ic_payroll_salary);
        }
        if(resultp.get("TYPE").equals("NET -> GROSS")){
            // With a net of 500 and a gross of 600, this gives "Net(500₼) -> Gross(600₼)".
            String scanTextFormatted = "Net("+v_net_amount+"₼) -> Gross("+v_gross_amount+ "₼)";
            holder.tv_type.setText(scanTextFormatted);
            holder.tv_type.setTextColor(Color.parseColor("#BAFF7E56"));
        }
        if(resultp.get("TYPE").equals("GROSS -> NET")){
            String scanTextFormatted = "Gross("+v_gross_amount+"₼) -> Net("+v_net_amount+"₼)";
            holder.tv_type.setText(scanTextFormatted);
            holder.tv_type.setTextColor(Color.parseColor("#BAFF7E56"));
        }
        if(resultp.get("TYPE").equals("VACATION")){
            holder.iv_flagIcon.setBackgroundResource(R.drawable.ic_baseline_beach_access_24);
            // With 300 as the amount and 14 as the days, this gives the vacation_amount string,
            // then " - 300₼ (14 ", the days string and ")".
            String scanTextFormatted = context.getResources().getString(R.string.vacation_amount) + " - "+ v_vacation_amount +"₼ (" + v_vacation_days + " " + context.getResources().getString(R.string.days) + ")";
            holder.tv_type.setText(scanTextFormatted);
            holder.tv_type.setTextColor(Color.parseColor("#BAFF7E56"));
        }
        // A resource id of 0 clears any image a recycled view still shows.
        holder.iv_prefferedIcon.setImageResource(0);

        // These copies are final so the listeners below can capture them; they fix this row's
        // values at bind time.
        final String v_name = resultp.get("NAME");
        final String v_type = resultp.get("TYPE");
        final String v_id2 = resultp.get("ID");

        // Sets the row view's selected state from selectedItems for this position.
        for(int i=0; i<selectedItems.size(); i++ ){
            View view = holder.itemView;
            view.setSelected(selectedItems.get(v_position, false));
        }

        holder.itemView.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The ID is read from data when the click happens, using the position
                        // captured at bind time.
                        v_id = data.get(v_position).get("ID");
                        Intent intent = null;
                        // The record type picks the screen: both conversion types open the chart
                        // activity, and VACATION opens the vacation results. The ID goes along as
                        // the "i_id" extra.
                        if(v_type.equals("GROSS -> NET") || v_type.equals("NET -> GROSS")  ) {
                            intent = new Intent(view.getContext(), PiePolylineChartActivity.class);
                        }
                        if(v_type.equals("VACATION")){
                            intent = new Intent(view.getContext(), CalcResultsVacation.class);
                        }

                        intent.putExtra("i_id", v_id);
                        view.getContext().startActivity(intent);
                    }
                });

        holder.itemView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        v_id = data.get(v_position).get("ID");

                        // A row that is already selected is deselected. When this removes the last
                        // selection, finishing the mode also runs onDestroyActionMode.
                        if(selectedItems.get(v_position, false)){
                            selectedItems.delete(v_position);
                            count--;
                            view.findViewById(R.id.card_view).setBackgroundResource(R.color.layout_background);
                            view.setSelected(false);
                            data.get(v_position).put("SELECTED","false");
                            if(count == 0){
                                actionMode.finish();
                            }
                        }else{
                            // Here count is recomputed from the set size instead of incremented,
                            // so it matches selectedItems after each selection.
                            selectedItems.put(v_position, true);
                            count = selectedItems.size();
                            data.get(v_position).put("SELECTED","true");
                            view.setSelected(true);
                            view.findViewById(R.id.card_view).setBackgroundColor(Color.parseColor("#70ffb300"));
                            notifyItemChanged(v_position);
                            // Only the first selection starts the action mode. The cast requires
                            // the hosting activity to be an AppCompatActivity.
                            if(count == 1) {
                                actionMode = ((AppCompatActivity) view.getContext()).startSupportActionMode(actionModeCallbacks);
                            }
                        }

                        // Returning true consumes the long press, so the normal click listener
                        // does not also fire.
                        actionMode.setTitle(String.valueOf(count));
                        return true;
                    }
                });
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Drives the contextual menu shown while rows are selected; each action clears the selections
     * it handles and then ends the mode.
     */
    private final ActionMode.Callback actionModeCallbacks = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.history_list_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            DataBaseHelperSalaryHistory db = new DataBaseHelperSalaryHistory(context);
            ClipboardManager clipboard;
            switch (menuItem.getItemId()) {
                case R.id.title_add_to_preffered:
                    // Each menu loop starts at data.size(), skips that first value, and so visits
                    // indices size-1 down to 0. Going backwards keeps the unvisited lower indices
                    // valid in the delete case, where entries are removed.
                    for (int i = data.size(); i >= 0; i--) {
                        if(i == data.size()){
                            continue;
                        }
                        if (data.get(i).get("SELECTED").equals("true")) {
                            selectedItems.delete(i);
                            data.get(i).put("SELECTED","false");
                            // Sets the in-memory "SCAN_PREFFERED" flag and writes the matching
                            // database row, looked up by ID, to the same "Y".
                            data.get(i).put("SCAN_PREFFERED","Y");
                            notifyItemChanged(i);
                            count--;
                            db.updatePrefferedByRecordId(data.get(i).get("ID"),"Y");
                        }
                        // The counter and title are refreshed on every pass, not only when a
                        // selected row is handled.
                        SalaryHistory.tv_counter.setText(String.valueOf(data.size()));
                        actionMode.setTitle(String.valueOf(count));
                    }
                    // Preferred records first
                    Collections.sort(data, new Comparator<HashMap<String, String>>() {

                        @Override
                        public boolean equals(Object o) {
                            return false;
                        }

                        @Override
                        public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                            String t1 = o1.get("SCAN_PREFFERED");
                            String t2 = o2.get("SCAN_PREFFERED");
                            return t2.compareTo(t1);
                        }
                    });
                    // A full refresh is needed because sorting can move any row to a new position.
                    notifyDataSetChanged();
                    actionMode.finish();
                    break;
                case R.id.title_delete_from_preffered:
                    for (int i = data.size(); i >= 0; i--) {
                        if(i == data.size()){
                            continue;
                        }
                        if (data.get(i).get("SELECTED").equals("true")) {
                            selectedItems.delete(i);
                            data.get(i).put("SELECTED","false");
                            // Mirrors the add case but writes "N", so these rows sort after the
                            // preferred ones.
                            data.get(i).put("SCAN_PREFFERED","N");
                            notifyItemChanged(i);
                            count--;
                            db.updatePrefferedByRecordId(data.get(i).get("ID"),"N");
                        }
                        SalaryHistory.tv_counter.setText(String.valueOf(data.size()));
                        actionMode.setTitle(String.valueOf(count));
                    }
                    // Preferred records first
                    Collections.sort(data, new Comparator<HashMap<String, String>>() {

                        @Override
                        public boolean equals(Object o) {
                            return false;
                        }

                        @Override
                        public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                            String t1 = o1.get("SCAN_PREFFERED");
                            String t2 = o2.get("SCAN_PREFFERED");
                            return t2.compareTo(t1);
                        }
                    });
                    notifyDataSetChanged();
                    actionMode.finish();
                    break;
                case R.id.title_delete:
                    for (int i = data.size(); i >= 0; i--) {
                        if(i == data.size()){
                            continue;
                        }
                        if (data.get(i).get("SELECTED").equals("true")) {
                            selectedItems.delete(i);
                            // The database record is deleted by ID before the map is removed. Once
                            // the map is gone, data.get(i) would point at a different record.
                            notifyItemRemoved(i);
                            count--;
                            db.deleteRecord(data.get(i).get("ID"));
                            data.remove(i);
                        }
                        SalaryHistory.tv_counter.setText(String.valueOf(data.size()));
                        notifyDataSetChanged();
                        actionMode.setTitle(String.valueOf(count));
                    }
                    actionMode.finish();
                    break;
                case R.id.title_copy:
                    String scanText2Copy = "";
                    String scanDescr2Copy = "";
                    for (int i = data.size(); i >= 0; i--) {
                        if(i == data.size()){
                            continue;
                        }
                        if (data.get(i).get("SELECTED").equals("true")) {
                            selectedItems.delete(i);
                            data.get(i).put("SELECTED","false");
                            notifyItemChanged(i);
                            // Each selected record adds three newlines followed by its
                            // "SCAN_DESCR" or "SCAN_TEXT_FORMATTED" value. Because the loop runs
                            // backwards, the copied texts appear in reverse list order.
                            scanDescr2Copy = scanDescr2Copy +"\n\n\n" + data.get(i).get("SCAN_DESCR");
                            scanText2Copy = scanText2Copy +"\n\n\n" + data.get(i).get("SCAN_TEXT_FORMATTED");
                            count--;
                        }
                        SalaryHistory.tv_counter.setText(String.valueOf(data.size()));
                        actionMode.setTitle(String.valueOf(count));
                    }
                    clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The joined descriptions become the clip's label and the joined texts its
                    // content.
                    ClipData clip = ClipData.newPlainText(scanDescr2Copy,scanText2Copy);
                    clipboard.setPrimaryClip(clip);
                    notifyDataSetChanged();
                    actionMode.finish();
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Runs whenever the mode ends, either through finish or through the user dismissing
            // it. It clears any "SELECTED" flags still set and lowers count once for each.
            for (int i = data.size(); i >= 0; i--) {
                if(i == data.size()){
                    continue;
                }
                if (data.get(i).get("SELECTED").equals("true")) {
                    selectedItems.delete(i);
                    data.get(i).put("SELECTED","false");
                    notifyItemChanged(i);
                    count--;
                }
            }
        }
    };

    /**
     * Empties only the in-memory list, which is the caller's own list; no database call is made
     * here. It then refreshes the counter and redraws.
     */
    public void clearAllList(){
        data.clear();
        SalaryHistory.tv_counter.setText(String.valueOf(data.size()));
        notifyDataSetChanged();
    }
    /**
     * Looks up each row's child views once per inflated view, so binding does not search the view
     * tree every time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_scanText;
        private final TextView tv_type;
        private final ImageView iv_flagIcon;
        private final ImageView iv_prefferedIcon;
        private final TextView tv_scanDateTime;
        private final ImageView iv_checked;

        public ViewHolder(@NonNull View v){

            super(v);
            tv_scanText = v.findViewById(R.id.salaryName);
            tv_type = v.findViewById(R.id.type);
            iv_flagIcon = v.findViewById(R.id.flag);
            iv_prefferedIcon = v.findViewById(R.id.preffered_icon);
            tv_scanDateTime = v.findViewById(R.id.salaryDateTime);
            iv_checked = v.findViewById(R.id.checked);
        }

        @NonNull
        public TextView getTextView(){ return tv_scanText; }

        @NonNull
        public TextView getDateTimeView(){ return tv_scanDateTime; }

        @NonNull
        public ImageView getImageView(){ return iv_flagIcon; }

        @NonNull
        public ImageView getPrefferedIconView(){ return iv_prefferedIcon; }
    }
}
