/*
 * Article event callbacks for opened, liked, disliked and closed, each given the article as a
 * String.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

public interface SalesIQFAQListener {

    @Keep
    public void handleArticleOpened(String article);

    @Keep
    public void handleArticleLiked(String article);

    @Keep
    public void handleArticleDisliked(String article);

    @Keep
    public void handleArticleClosed(String article);

}
