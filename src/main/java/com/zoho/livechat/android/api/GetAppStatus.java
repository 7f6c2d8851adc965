/*
 * Fetches the presence of an app's departments from the service on a background thread and merges
 * each reported status into the channel data cached in SharedPreferences under "android_channel".
 * While merging it derives "embedstatus", which is true when any department is available. It then
 * gives the listener the valid departments, sends the local "receivelivechat" broadcast and posts
 * an OPERATOR_ONLINE or OPERATOR_OFFLINE event on the application handler. A reply other than 200
 * only feeds the listener from what is already stored.
 */
package com.zoho.livechat.android.api;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.zoho.livechat.android.SIQDepartment;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.config.LDChatConfig;
import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.listeners.DepartmentListener;
import com.zoho.livechat.android.messaging.wms.common.HttpDataWraper;
import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.utils.DepartmentsUtil;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Nothing happens in the constructors; the request is made only once the caller starts this
 * thread.
 */
public class GetAppStatus extends Thread {

    private String appID;
    /**
     * When this stays null, no callback is made and DEPARTMENT_API_TIME is never written.
     */
    private DepartmentListener departmentListener = null;

    public GetAppStatus(String appID) {
        this.appID = appID;
    }

    public GetAppStatus(String appID, DepartmentListener departmentListener) {
        this.appID = appID;
        this.departmentListener = departmentListener;
    }

    @Override
    public void run() {

        InputStream in = null;

        try {
            // The screen name and appID are formatted into the path as given, so the result looks
            // like <service url>/visitor/v2/<screen>/apps/<appID>/presence.
            String base = UrlUtil.getServiceUrl() + String.format("/visitor/v2/%1$s/apps/%2$s/presence", LiveChatUtil.getScreenName(), appID);
            URL url = new URL(base);

            // Common headers are applied first, then both timeouts are set to 30 000 ms.
            HttpURLConnection urlConnection = LiveChatUtil.getCommonHeaders((HttpURLConnection) url.openConnection());
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("GET");

            // Any status other than 200 skips parsing and leaves the cached channel and
            // embedstatus untouched. The listener still gets departments from stored data. An
            // exception while connecting instead reaches the outer catch, and the listener is not
            // called.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if(departmentListener != null) {
                    ArrayList<SIQDepartment> siqDepartments = new ArrayList<>();
                    ArrayList<Department> departments = DepartmentsUtil.getValidDepartments(false,null);
                    if(departments!=null && departments.size()>0){
                        for(int j=0;j<departments.size();j++){
                            Department department = departments.get(j);
                            SIQDepartment siqDepartment = new SIQDepartment(department.getId(),department.getName(),department.isAvailable());
                            siqDepartments.add(siqDepartment);
                        }
                    }
                    SharedPreferences preferences = DeviceConfig.getPreferences();
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // The server time is stored as the last department fetch even though the
                        // request did not succeed.
                        editor.putLong("DEPARTMENT_API_TIME", LDChatConfig.getServerTime());
                        editor.apply();
                    }
                    departmentListener.onSuccess(siqDepartments);
                }
                return;
            }

            // readLine strips line breaks, so the body is joined into one string before it is
            // parsed.
            StringBuilder sb = new StringBuilder();
            in = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // These defaults survive when nothing readable is cached, so the stored channel becomes a
            // table holding an empty departments list; a channel without departments gets that list.
            Hashtable basicData = new Hashtable<>();
            SharedPreferences preferences = DeviceConfig.getPreferences();
            ArrayList<Hashtable> channelDepartments = new ArrayList<>();
            if (preferences != null) {
                String channelText = preferences.getString("android_channel", null);
                if (channelText != null) {
                    Hashtable cached = (Hashtable) HttpDataWraper.getObject(channelText);
                    if (cached != null) {
                        basicData = cached;
                        if (cached.containsKey("departments")) {
                            // This list is the object held inside cached, so the status updates
                            // below change basicData's copy in place.
                            channelDepartments = (ArrayList<Hashtable>) cached.get("departments");
                        }
                    }
                }
            }

            // Becomes true if at least one department reports "available", ignoring case. For
            // example, statuses "busy" and "Available" give true.
            boolean embedstatus = false;
            Hashtable response = (Hashtable) HttpDataWraper.getObject(sb.toString());
            if (response != null && response.containsKey("data")) {
                Hashtable dataObj = (Hashtable) response.get("data");

                if (dataObj.containsKey("departments")) {

                    ArrayList<Hashtable> departments = (ArrayList<Hashtable>) dataObj.get("departments");
                    if(departments!=null) {
                        for (int i = 0; i < departments.size(); i++) {
                            Hashtable department = departments.get(i);
                            // A department without a status key is skipped both for embedstatus
                            // and for the cache update.
                            if (department.containsKey("status")) {
                                String status = LiveChatUtil.getString(department.get("status"));
                                if (status.equalsIgnoreCase("available")) {
                                    embedstatus = true;
                                }
                                // Ids are matched ignoring case, and only the first matching
                                // cached entry is changed. A server department that is missing
                                // from the cache is not added. For example, server id "12" with
                                // status "offline" overwrites the status of the cached entry whose
                                // id is "12".
                                String id = LiveChatUtil.getString(department.get("id"));
                                for (int j = 0; j < channelDepartments.size(); j++) {
                                    Hashtable channelDepartment = channelDepartments.get(j);
                                    String channelDepartmentId = LiveChatUtil.getString(channelDepartment.get("id"));
                                    if (id.equalsIgnoreCase(channelDepartmentId)) {
                                        channelDepartment.put("status", status);
                                        // put has already changed the entry, so set only stores
                                        // the same object again.
                                        channelDepartments.set(j, channelDepartment);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The channel is written back even when the response held no data, so cached
            // departments keep their old statuses.
            basicData.put("departments", channelDepartments);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                // Stored as false when the response is unreadable or no department is available.
                editor.putBoolean("embedstatus", embedstatus);
                editor.putString("android_channel", HttpDataWraper.getString(basicData));
                editor.apply();
            }
            if(departmentListener != null) {
                ArrayList<SIQDepartment> siqDepartments = new ArrayList<>();
                // The listener receives new SIQDepartment objects holding each valid department's
                // id, name and availability; an empty list is passed when there are none.
                ArrayList<Department> departments = DepartmentsUtil.getValidDepartments(false,null);
                if(departments!=null && departments.size()>0){
                    for(int j=0;j<departments.size();j++){
                        Department department = departments.get(j);
                        SIQDepartment siqDepartment = new SIQDepartment(department.getId(),department.getName(),department.isAvailable());
                        siqDepartments.add(siqDepartment);
                    }
                }
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("DEPARTMENT_API_TIME", LDChatConfig.getServerTime());
                    editor.apply();
                }
                departmentListener.onSuccess(siqDepartments);
            }
            // This broadcast is reached only on the successful 200 path, after the preferences
            // have been updated.
            Intent intent = new Intent("receivelivechat");
            intent.putExtra("message", "appstatus");
            LocalBroadcastManager.getInstance(ZohoLiveChat.getApplicationManager().getApplication()).sendBroadcast(intent);

            try {
                // The result is copied into a final local so the anonymous Runnable can capture
                // it.
                final boolean finalEmbedstatus = embedstatus;
                // The event is posted to the application handler, so the SalesIQ listener runs on
                // that handler's thread rather than this one.
                ZohoLiveChat.getApplicationManager().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!finalEmbedstatus) {
                                LiveChatUtil.triggerSalesIQListener("OPERATOR_OFFLINE", null, null);
                            } else {
                                LiveChatUtil.triggerSalesIQListener("OPERATOR_ONLINE", null, null);
                            }
                        } catch (Exception e) {
                            LiveChatUtil.log(e);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure to post is logged and does not undo the preferences or the broadcast
                // that came before.
                LiveChatUtil.log(e);
            }

        } catch (Exception e) {
            // Any failure, including a malformed cached value or response, is logged, and run ends
            // without calling the listener.
            LiveChatUtil.log(e);
        } finally {
            // The stream is opened only on the 200 path, so it is null after an early return or a
            // connect failure.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                }
            }
        }
    }
}
