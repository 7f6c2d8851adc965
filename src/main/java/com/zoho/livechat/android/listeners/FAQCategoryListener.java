/*
 * Callback pair for fetching article categories: a SalesIQArticleCategory list on success, or an
 * error code and message on failure.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

import com.zoho.livechat.android.models.SalesIQArticleCategory;

import java.util.ArrayList;

public interface FAQCategoryListener {

    @Keep
    public void onSuccess(ArrayList<SalesIQArticleCategory> categories);
    @Keep
    public void onFailure(int errorCode, String errorMessage);
}
