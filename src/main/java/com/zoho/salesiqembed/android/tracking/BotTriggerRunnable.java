package com.zoho.salesiqembed.android.tracking;

import android.content.ContentResolver;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zoho.livechat.android.NotificationService;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.config.LDChatConfig;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessageBuilder;
import com.zoho.livechat.android.models.SalesIQMessageMeta;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;

public class BotTriggerRunnable implements Runnable {

	private Hashtable data;
	private String convID;
	public BotTriggerRunnable(Hashtable data,String convID){
		this.data = data;
		this.convID = convID;
	}
	
	@Override
	public void run() {
		
		String sender = LiveChatUtil.getString(data.get("sender"));
		String dname=LiveChatUtil.getString(data.get("dname"));
		// Taken once, so the typing placeholder and the stored message share one timestamp.
		final long serverTime = LDChatConfig.getServerTime();
		
		SalesIQMessageMeta meta = null;
		// Without a non-null "meta" entry nothing is stored or broadcast.
		if(data.containsKey("meta")) {
			Hashtable metaData = (Hashtable)data.get("meta");
			if(metaData!=null) {
				meta = new SalesIQMessageMeta(metaData);
				// meta gives the delay in seconds; it is converted to milliseconds, so 3 becomes
				// 3000. A zero or negative value skips the typing indicator.
				int delay = meta.getMessageDelay()*1000;
				if(delay > 0){
					LiveChatUtil.addTypingMessage(convID, "trigger_temp_chid", serverTime,sender,dname,meta,true);
					Intent intent = new Intent("receivelivechat");
					intent.putExtra("message", "refreshchatlist");
					intent.putExtra("chid", "trigger_temp_chid");
					LocalBroadcastManager.getInstance(ZohoLiveChat.getApplicationManager().getApplication()).sendBroadcast(intent);
					
					try {
						// This blocks the thread running this task for the whole delay. An
						// interrupt is only logged, and the placeholder is still removed and the
						// message still stored.
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						LiveChatUtil.log(e);
					}
					
					//Delete Temp Typing Message
					LiveChatUtil.deleteTypingMessage("trigger_temp_chid");
					
					processMessage(meta, "trigger_temp_chid", convID, sender, serverTime);
					
					try {
						// After the message is stored, run() returns only after half the delay
						// more, so 3000 ms gives a 1500 ms wait.
						Thread.sleep(delay/2);
					} catch (InterruptedException e) {
						LiveChatUtil.log(e);
					}
					
				}
				else{
					processMessage(meta, "trigger_temp_chid", convID, sender, serverTime);
				}
			}
			
		}
		

	}
	
	private void processMessage(SalesIQMessageMeta meta, final String chid, final String convID, final String sender, final long stime) {
		
		ContentResolver contentResolver = ZohoLiveChat.getApplicationManager().getApplication().getContentResolver();
		final String text = LiveChatUtil.getString(data.get("msg"));
		final String dname = LiveChatUtil.getString(data.get("dname"));
		String msgId = LiveChatUtil.getString(data.get("msgid"));
	
		int messageType = meta!=null ? meta.getMessageType(2):2;
		SalesIQMessageBuilder messageBuilder = new SalesIQMessageBuilder(convID, chid, messageType, sender, stime, stime, ZohoLDContract.MSGSTATUS.DELIVERED.value());
        messageBuilder.setDname(dname);
        messageBuilder.setText(text);
        messageBuilder.setMsgid(msgId);
        messageBuilder.setIsBot(true);
        if(meta!=null) {
	        messageBuilder.setMetaInfo(meta);
        }
        
		CursorUtility.INSTANCE.syncMessage(contentResolver, messageBuilder.createMessage());
		
		SalesIQChat chatObj = LiveChatUtil.getChat(chid);
		// The unread count is raised only when a chat already exists for chid.
		if(null != chatObj) {
			chatObj.setUnreadCount(chatObj.getUnreadCount()+1);
			CursorUtility.INSTANCE.syncConversation(contentResolver, chatObj);
		}
    	
		// The notification is posted to the application handler, so it runs there after the
		// message sync.
		ZohoLiveChat.getApplicationManager().getHandler().post(new Runnable() {
			@Override
			public void run() {
				if(LiveChatUtil.canShowInAppNotification()) {
					
					CursorUtility.INSTANCE.insertPushNotification(ZohoLiveChat.getApplicationManager().getApplication().getContentResolver(), chid, sender, LiveChatUtil.unescapeHtml(dname),
            				ZohoLDContract.NOTTYPE.WMS, null, null, LiveChatUtil.unescapeHtml(text), null, null, stime);
            		
					NotificationService.createNotification(ZohoLiveChat.getApplicationManager().getApplication(), chid, convID, LiveChatUtil.unescapeHtml(dname), LiveChatUtil.unescapeHtml(text),String.valueOf(ZohoLiveChat.Notification.getBadgeCount()));
				}
			}
			
		});
		
		Intent msgIntent = new Intent("receivelivechat");
		msgIntent.putExtra("message", "refreshchat");
		msgIntent.putExtra("chid", chid);
			
		LocalBroadcastManager.getInstance(ZohoLiveChat.getApplicationManager().getApplication()).sendBroadcast(msgIntent);
	}
		
}
