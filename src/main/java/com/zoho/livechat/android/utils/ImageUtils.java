package com.zoho.livechat.android.utils;

import com.zoho.livechat.android.ZohoLiveChat;

import java.io.File;

/**
 * Chat images are kept in the app's files folder under siq_images.
 */
public enum ImageUtils {
    INSTANCE;

    public String getFileName(String fileName, long time) {
        return time + "_" + fileName;
    }

    public File getFileFromDisk(String fileName) {
        File folder = new File(ZohoLiveChat.getApplicationManager().getApplication().getFilesDir(), "siq_images");
        folder.mkdirs();
        return new File(folder, fileName);
    }
}
