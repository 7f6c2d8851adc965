package com.zoho.livechat.android.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ui.fragments.BaseFragment;
import com.zoho.livechat.android.ui.fragments.ChatFragment;
import com.zoho.livechat.android.ui.fragments.PrechatFormFragment;
import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * The chat screen. Its intent names the chat ("convID", or "chid"); the extras become the arguments
 * of the fragment shown in siq_articles_framelayout: the pre-chat form, or the chat.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.siq_activity_chat);
        if (savedInstanceState == null) {
            // The pre-chat form comes first while it is filled on that screen and not completed.
            Fragment fragment = LiveChatUtil.isFormRunning("traditional") ? new PrechatFormFragment() : new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.siq_articles_framelayout, fragment, fragment.getClass().getName()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.siq_articles_framelayout);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
