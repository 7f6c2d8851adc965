/*
 * Holds the SDK's fixed values: top-level string keys and limits, then nested holder classes that
 * each collect one kind of value. These cover broadcast names, chat component names, platform
 * labels, permission request codes, theme and layout names, local error codes with their messages,
 * info message types, image keys, a phone number pattern, client action types, event names, typing
 * states and consent levels. Nothing here holds state or runs logic. Every member is a
 * compile-time constant, so a class that reads one keeps the value it was compiled with until that
 * class is itself recompiled.
 */
package com.zoho.livechat.android.constants;

public final class SalesIQConstants {
    public static final String VERSION_NAME = "4.2.0";

    public static final String SHOW_LAUNCHER = "showLaucher";

    /**
     * Names of two preference stores and a database file, kept as separate strings so each store
     * is addressed on its own.
     */
    public static final String SIQ_OPERATIONS_PREFS = "siq_session";
    public static final String SIQ_PERMISSION_PREFS = "siq_permission";
    public static final String SIQ_DBNAME = "siq_mobilisten.db";
    public static final String FORM_SENDER = "form_sender";
    /**
     * Keys for the current, temporary and trigger-related chat id values; all three strings
     * differ, so they can live side by side under one key space.
     */
    public static final String CHID = "chid";
    public static final String TEMP_CHID = "temp_chid";
    public static final String TRIGGER_TEMP_CHID = "trigger_temp_chid";
    public static final String DEPARTMENT_API_TIME = "DEPARTMENT_API_TIME";
    public static final String ARTICLES_API_CALLED = "ARTICLES_API_CALLED";
    public static final String CATEGORIES_API_CALLED = "CATEGORIES_API_CALLED";
    public static final String LOG_TAG = "Mobilisten";
    public static final String TIMEOUT = "timeout";
    public static final String SINGLETASK = "SINGLETASK";
    public static final String FEEDBACK_MESSAGE_TIME = "feedback_message_time";
    public static final String PROACTIVE_QUESTION_ID = "proactive_question_time";
    public static final String PROACTIVE_RECEIVED_MSGID = "proactive_received_msgid";
    public static final String FEEDBACK_MESSAGE_ID = "feedback_message_id";
    public static final String FETCH_MESSAGES = "fetch_messages";
    public static final String PROACTIVE_CHID = "proactive_chid";

    /**
     * Receiver names for chat, articles and location, each a distinct string.
     */
    public static final String CHAT_RECEIVER = "receivelivechat";

    public static final String ARTICLES_RECEIVER = "receivearticles";
    public static final String LOCATION_RECEIVER = "locationreceiver";
    /**
     * Upload size limit held as a long: 50000000, fifty million of whatever unit it is compared
     * with, so it meets long-valued sizes without a cast.
     */
    public static final long FILE_UPLOAD_SIZE = 50000000;
    public static final long DEFAULT_TIMEOUT = 30000;
    public static final String MOBILISTEN_LINK = "https://mobilisten.io/";

    /**
     * Distinct string identifiers for broadcast messages. All but IMAGECLICK are words; IMAGECLICK
     * holds the digits "201" as a String, so it must be matched with equals, not as a number.
     */
    public static final class BroadcastMessage {

        public static final String CHECK_SHARE_SCREENSHOT = "checkandshareScreenshot";
        public static final String TYPING = "ontyping";
        public static final String APP_STATUS = "appstatus";
        public static final String SEARCH_ARTICLES = "search_articles";
        public static final String ARTICLES = "articles";
        public static final String ARTICLES_VOTE = "articles_vote";
        public static final String LOCATION_SUGGESTIONS = "location_suggestions";
        public static final String REFRESH_CHAT = "refreshchat";
        public static final String SYNC_CONVERSATION = "sync_conv";
        public static final String REFRESH_CHAT_LIST = "refreshchatlist";
        public static final String CHAT_TIMER_START = "chattimerstart";
        public static final String CHAT_TIMER_END = "endchattimer";
        public static final String CLOSE_UI = "closeui";

        public static final String IMAGECLICK = "201";
    }

    /**
     * Identifiers for chat components: the first three carry a component_ prefix and the rest are
     * plain snake_case names.
     */
    public static final class ChatComponents {
        public static final String FEEDBACK = "component_feedback";
        public static final String OPERATOR_IMAGE = "component_operator_image";
        public static final String RATING = "component_rating";
        public static final String SCREEN_SHOT = "screen_shot";
        public static final String FILE_SHARE = "file_share";
        public static final String EMAIL_TRANSCRIPT = "email_transcript";
        public static final String MEDIA_CAPTURE = "media_capture";
        public static final String PRECHAT_FORM = "prechat_form";
        public static final String VISITOR_NAME = "visitor_name";
    }

    /**
     * PLATFORM_NAME holds its own name as text, while the other three are distinct platform
     * labels.
     */
    public static final class Platform {
        public static final String PLATFORM_NAME = "PLATFORM_NAME";
        public static final String ANDROID = "Android";
        public static final String REACT_NATIVE = "ReactNative-Android";
        public static final String FLUTTER_ANDROID = "Flutter-Android";
    }

    /**
     * Integer request codes 400 and 401; they differ so that a permission result can be matched
     * back to the request that asked for it.
     */
    public static final class PermissionConstants {
        //Permissions
        public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 400;
        public static final int PERMISSION_EXTERNAL_STORAGE = 401;
    }

    /**
     * Theme names; DARK_ACTIONBAR's value drops the underscore ("DARKACTIONBAR"), so compare
     * against the constant rather than a typed literal.
     */
    public static final class Theme {
        public static final String LIGHT = "LIGHT";
        public static final String DARK = "DARK";
        public static final String DARK_ACTIONBAR = "DARKACTIONBAR";

        public static final String SYNC_WITH_OS = "SYNC_WITH_OS";
    }

    public static final class SuggestionViewStyle {
        public static final String VERTICAL = "VERTICAL";
        public static final String HORIZONTAL = "HORIZONTAL";
    }

    /**
     * Error codes, each followed by its matching message. The codes run from 600 to 613 and then
     * 615, and MOBILISTEN_UNINITIALIZED_CODE sits apart at 500. They fit the int and String pair
     * taken by the onFailure methods of the listener interfaces, so keep each code and message
     * together.
     */
    public static final class LocalAPI {
        public static final int NO_INTERNET_CODE = 600;
        public static final String NO_INTERNET_MESSAGE = "no network connection";

        public static final int OPERATION_FAILED_CODE = 601;
        public static final String OPERATION_FAILED_MESSAGE = "operation failed";

        public static final int INVALID_RESOURCE_CODE = 602;
        public static final String INVALID_RESOURCE_MESSAGE = "invalid app key, access key, or registered bundle id";

        public static final int NO_ARTICLE_CODE = 603;
        public static final String NO_ARTICLE_MESSAGE = "no article found for the given id";

        public static final int USER_RESTRICTED_CODE = 604;
        public static final String USER_RESTRICTED_MESSAGE = "user not allowed";

        public static final int SDK_DISABLED_CODE = 605;
        public static final String SDK_DISABLED_MESSAGE = "mobilisten disabled";

        public static final int INVALID_ATTENDERID_CODE = 606;
        public static final String INVALID_ATTENDERID_MESSAGE = "invalid attender id";

        public static final int IMAGE_LOADING_FAILED_CODE = 607;
        public static final String IMAGE_LOADING_FAILED_MESSAGE = "image loading failed";

        public static final int INVALID_CATEGORYID_CODE = 608;
        public static final String INVALID_CATEGORYID_MESSAGE = "invalid category id";

        public static final int OUTDATED_VERSION_CODE = 609;
        public static final String OUTDATED_VERSION_MESSAGE = "outdated mobilisten version";

        public static final int INACTIVE_PORTAL_CODE = 610;
        public static final String INACTIVE_PORTAL_MESSAGE = "inactive salesiq portal";

        public static final int BRAND_DISABLED_CODE = 611;
        public static final String BRAND_DISABLED_MESSAGE = "brand disabled";

        public static final int CHANNEL_DISABLED_CODE = 612;
        public static final String CHANNEL_DISABLED_MESSAGE = "channel disabled";

        public static final int ACCESSKEY_DISABLED_CODE = 613;
        public static final String ACCESSKEY_DISABLED_MESSAGE = "accessKey disabled";

        public static final int INVALID_VISITORID_CODE = 615;
        public static final String INVALID_VISITORID_MESSAGE = "invalid visitor id";

        public static final int MOBILISTEN_UNINITIALIZED_CODE = 500;
        public static final String MOBILISTEN_UNINITIALIZED_MESSAGE = "mobilisten not initialized";
    }

    /**
     * Info message type names; each value is identical to its field name.
     */
    public static final class InfoMessage {
        public static final String JOIN_SUPPORT = "JOIN_SUPPORT";
        public static final String CHATMONITOR_JOIN = "CHATMONITOR_JOIN";
        public static final String ADDSUPPORTREP = "ADDSUPPORTREP";
        public static final String ACCEPT_FORWARD = "ACCEPT_FORWARD";
        public static final String FORWARD_SUPPORT = "FORWARD_SUPPORT";
        public static final String MISSED_CHAT = "MISSED_CHAT";
        public static final String ACCEPT_TRANSFER = "ACCEPT_TRANSFER";
        public static final String TRANSFER = "TRANSFER";
        public static final String END_CHAT = "END_CHAT";
        public static final String REOPEN = "REOPEN";
    }

    /**
     * Keys for image details (uri, id, time and two names); each value equals its field name.
     */
    public static final class ChatImage {
        public static final String IMAGEURI = "IMAGEURI";
        public static final String IMAGEID = "IMAGEID";
        public static final String IMAGETIME = "IMAGETIME";
        public static final String IMAGEFNAME = "IMAGEFNAME";
        public static final String IMAGEDNAME = "IMAGEDNAME";
    }

    /**
     * Matches a phone number as capture group 1. First comes an optional prefix of an optional +
     * and 1 to 3 digits, then any run of -, . or spaces. After that, either a 3-3-4/5 digit
     * grouping (optional "(" before the first three, optional separators or ")" between groups,
     * optional " x" extension), or a bare run of 8 to 11 digits. Example: "+1 (555) 123-4567"
     * takes +1, then (555), then 123, then 4567. Backslashes are doubled for the Java literal.
     */
    public static final class Regex {
        public static final String PHONE = "((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))";
    }

    public static final class ClientAction {
        public static final String TYPE_ACTION = "client_action";
        public static final String TYPE_URL = "url";
    }

    /**
     * Event names; every value equals its field name, so the constant and its text can be used
     * interchangeably.
     */
    public static final class Listener{
        public static final String OPERATOR_ONLINE = "OPERATOR_ONLINE";
        public static final String OPERATOR_OFFLINE = "OPERATOR_OFFLINE";
        public static final String SUPPORT_OPEN = "SUPPORT_OPEN";
        public static final String SUPPORT_CLOSE = "SUPPORT_CLOSE";
        public static final String IP_BLOCK = "IP_BLOCK";
        public static final String TRIGGER = "TRIGGER";
        public static final String CHAT_ATTENDED = "CHAT_ATTENDED";
        public static final String CHAT_MISSED = "CHAT_MISSED";
        public static final String CHAT_CLOSE = "CHAT_CLOSE";
        public static final String CHAT_REOPEN = "CHAT_REOPEN";
        public static final String CHAT_OPEN = "CHAT_OPEN";
        public static final String QUEUE_POSITION = "QUEUE_POSITION";
        public static final String CHAT_RATING = "CHAT_RATING";
        public static final String CHAT_FEEDBACK = "CHAT_FEEDBACK";
        public static final String CHATVIEW_OPEN = "CHATVIEW_OPEN";
        public static final String CHATVIEW_CLOSE = "CHATVIEW_CLOSE";
        public static final String ARTICLE_OPEN = "ARTICLE_OPEN";
        public static final String ARTICLE_CLOSE = "ARTICLE_CLOSE";
        public static final String ARTICLE_LIKE = "ARTICLE_LIKE";
        public static final String ARTICLE_DISLIKE = "ARTICLE_DISLIKE";

    }

    /**
     * Typing states as lowercase words: entered, typing and idle.
     */
    public static final class MessageTypingStatus {
        public static final String ENTERED = "entered";
        public static final String TYPING = "typing";
        public static final String IDLE = "idle";
    }

    /**
     * Consent levels as ordered ints 0, 1 and 2: not notifying, notifying, and notifying with an
     * opt-out choice.
     */
    public class ConsentConfig{
        public static final int DO_NOT_NOTIFY = 0;
        public static final int NOTIFY = 1;
        public static final int NOTIFY_WITH_OPTOUT = 2;
    }

}
