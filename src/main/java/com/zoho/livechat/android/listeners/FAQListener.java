/*
 * Callback pair for fetching articles: a SalesIQArticle list on success, or an error code and
 * message on failure.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

import com.zoho.livechat.android.models.SalesIQArticle;

import java.util.ArrayList;

public interface FAQListener {

    @Keep
    public void onSuccess(ArrayList<SalesIQArticle> articles);
    @Keep
    public void onFailure(int errorCode, String errorMessage);
}
