package com.zoho.livechat.android.ui.listener;

import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.models.SalesIQFormMessage;

/**
 * Receives the steps of a conversational form from SendFormMessageAPI, on the main thread.
 */
public interface FormMessageAPIListener {

    void onFormMessage(SalesIQFormMessage formMessage);

    void onFormDepartmentSelected(Department department, String chid);

    void onFormComplete(String chid);
}
