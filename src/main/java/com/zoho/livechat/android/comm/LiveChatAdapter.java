/*
 * Keeps one shared MessageHandler whose single-thread executor runs submitted tasks one at a time,
 * in the order they were submitted.
 */
package com.zoho.livechat.android.comm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveChatAdapter {

    /**
     * Created when the class loads; every caller gets this same instance.
     */
    private static final MessageHandler messageHandler = new MessageHandler();

    public static MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public static class MessageHandler {
        /**
         * The library's one background executor.
         */
        private final ExecutorService executorService = Executors.newSingleThreadExecutor();

        public ExecutorService getExecutorService() {
            return executorService;
        }
    }
}
