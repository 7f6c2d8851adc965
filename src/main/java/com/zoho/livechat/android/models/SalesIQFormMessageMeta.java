/*
 * Wraps the raw meta table and reads its entries on demand, except the input card, which is built
 * once in the constructor.
 */
package com.zoho.livechat.android.models;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A form question's meta: an input card (the field the visitor fills) or suggestions (the
 * department choice), whether it may be skipped, and the field's name.
 */
public class SalesIQFormMessageMeta {
    /**
     * Kept whole; getSuggestions, isSkippable and getFieldName read it on each call, so later
     * changes to the table show through.
     */
    private Hashtable data;
    private InputCard inputCard;

    public SalesIQFormMessageMeta(Hashtable data) {
        this.data = data;
        if (data.containsKey("input_card")) {
            inputCard = new InputCard((Hashtable) data.get("input_card"));
        }
    }

    public Hashtable getData() {
        return data;
    }

    public InputCard getInputCard() {
        return inputCard;
    }

    public ArrayList getSuggestions() {
        // Null when there are no suggestions.
        return (ArrayList) data.get("suggestions");
    }

    public boolean isSkippable() {
        // True only for a Boolean true; a string "true" or a missing key gives false.
        return Boolean.TRUE.equals(data.get("skippable"));
    }

    public String getFieldName() {
        return LiveChatUtil.getString(data.get("field_name"));
    }

    public static class InputCard {
        private String type;
        private int maxlength;

        InputCard(Hashtable data) {
            type = LiveChatUtil.getString(data.get("type"));
            // A missing maxlength means no limit, stored as Integer.MAX_VALUE; a value past int
            // range wraps on the cast.
            maxlength = data.containsKey("maxlength") ? (int) LiveChatUtil.getLong(data.get("maxlength")) : Integer.MAX_VALUE;
        }

        public String getType() {
            return type;
        }

        public int getMaxlength() {
            return maxlength;
        }
    }
}
