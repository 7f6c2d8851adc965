package com.zoho.livechat.android.utils;

import com.zoho.livechat.android.models.Department;

import java.util.ArrayList;
import java.util.Hashtable;

public class DepartmentsUtil {

    /**
     * The departments of the cached channel data: all of them when all is true, else only the
     * available ones; a non-null deptId keeps only that department.
     */
    public static ArrayList<Department> getValidDepartments(boolean all, String deptId) {
        ArrayList<Department> departments = new ArrayList<>();
        Hashtable channel = LiveChatUtil.getChannelData();
        ArrayList list = channel == null ? null : (ArrayList) channel.get("departments");
        if (list != null) {
            for (Object item : list) {
                Department department = new Department((Hashtable) item);
                if ((all || department.isAvailable()) && (deptId == null || deptId.equals(department.getId()))) {
                    departments.add(department);
                }
            }
        }
        return departments;
    }
}
