/*
 * Callback pair for fetching departments: a SIQDepartment list on success, or an error code and
 * message on failure.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

import com.zoho.livechat.android.SIQDepartment;

import java.util.ArrayList;

public interface DepartmentListener {

    @Keep
    public void onSuccess(ArrayList<SIQDepartment> departments);
    @Keep
    public void onFailure(int errorCode, String errorMessage);

}
