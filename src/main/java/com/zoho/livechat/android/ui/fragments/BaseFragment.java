package com.zoho.livechat.android.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * A screen of ChatActivity, which hands it the back presses.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * @return true when the fragment handled the back press itself.
     */
    public abstract boolean onBackPressed();

    public abstract void onNetworkChange(boolean connected);
}
