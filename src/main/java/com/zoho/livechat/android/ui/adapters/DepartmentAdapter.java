/*
 * Binds a list of departments to rows inflated from siq_item_dept, showing each name
 * HTML-unescaped in the regular font. A tap hands that row's department to the optional click
 * listener.
 */
package com.zoho.livechat.android.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;

/**
 * The departments of the pre-chat form's bottom sheet, one name a row; tapping a row hands its
 * department to the listener.
 */
public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentViewHolder> {

    public interface onItemClickListener {
        void onClick(Department department);
    }

    /**
     * Held by reference, not copied, so later changes to the list need a notify call on the
     * adapter. A null list makes getItemCount throw.
     */
    private ArrayList<Department> departments;
    private onItemClickListener itemClickListener;

    public DepartmentAdapter(ArrayList<Department> departments) {
        this.departments = departments;
    }

    /**
     * Can be set or replaced at any time, because the row's click handler reads this field when
     * tapped. While it is null, taps do nothing.
     */
    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new DepartmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.siq_item_dept, parent, false));
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        // Final so the click handler keeps this position's department. Each bind sets a new
        // handler, so a recycled row never reports its earlier department.
        final Department department = departments.get(position);
        // Entities in the name are decoded, for example "R&amp;D" shows as "R&D".
        holder.nameView.setText(LiveChatUtil.unescapeHtml(department.getName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(department);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    static class DepartmentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        DepartmentViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.siq_dept_name);
            // The font is applied once per holder, not on every bind.
            nameView.setTypeface(DeviceConfig.getRegularFont());
        }
    }
}
