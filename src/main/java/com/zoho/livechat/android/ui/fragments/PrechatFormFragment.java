/*
 * Builds and submits the pre-chat form that comes before a live chat. onActivityCreated reads the
 * cached form and adds one input block per supported card: name, email, phone, campaign, a
 * department picker, and a question box. The inner view-holder classes wrap each block and show or
 * clear its error state. The submit button, or an immediate call when nothing needs input, runs
 * handleSumbitButtonClick. That method validates the fields, may first ask for chat consent, saves
 * the visitor details, creates or updates the chat and its first message, and then replaces this
 * fragment with ChatFragment.
 */
package com.zoho.livechat.android.ui.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.config.LDChatConfig;
import com.zoho.livechat.android.constants.SalesIQConstants;
import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQForm;
import com.zoho.livechat.android.models.SalesIQFormMessage;
import com.zoho.livechat.android.models.SalesIQFormMessageMeta;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.models.SalesIQMessageBuilder;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.ui.adapters.DepartmentAdapter;
import com.zoho.livechat.android.utils.DepartmentsUtil;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.ResourceUtil;
import com.zoho.livechat.android.utils.SalesIQCache;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Field values live both in the inflated views and in this fragment's fields. The layout handlers
 * seed the fields from stored preferences, the department picker writes `department`, and
 * handleSumbitButtonClick reads all of them.
 */
public class PrechatFormFragment extends BaseFragment {
    private TextView submittext;
    /**
     * The form messages behind the name, email and phone inputs. They are kept so that submit can
     * check each card's skippable flag, and they are set only when that card is present.
     */
    private SalesIQFormMessage nameField, emailField, phoneField;
    private NameViewHolder nameViewHolder;
    private EmailViewHolder emailViewHolder;
    private PhoneViewHolder phoneViewHolder;
    private CampaignViewHolder campaignViewHolder;
    private DeptViewHolder deptViewHolder;
    private MessageViewHolder messageViewHolder;
    /**
     * The last accepted input values. The layout handlers may prefill them from preferences.
     * Submit overwrites each one only with a non-empty or matching value, so a field that is later
     * cleared or made invalid keeps its earlier value.
     */
    private String fieldName, fieldPhone, fieldEmail, fieldMsg;
    /**
     * Set to true once a campaign block exists, so the subscription choice is saved on submit only
     * when the checkbox was actually shown.
     */
    private boolean fieldCampaign;
    private LinearLayout formLayout;
    private RelativeLayout submitView;
    /**
     * The department the chat will be filed under. It can be set during setup (matched by name,
     * sole option, or first valid one) or later by the bottom-sheet picker. Submit refuses to
     * proceed while it is null.
     */
    private Department department;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only the static frame: the container that input blocks are added to later, and
        // the submit button. Field blocks are added in onActivityCreated, once the activity is
        // available.
        View view = inflater.inflate(R.layout.siq_fragment_prechat_form, container, false);
        formLayout = view.findViewById(R.id.siq_form_layout);
        submitView = view.findViewById(R.id.siq_submit_button);
        // The submit button gets a 4dp shape in the submit colour with zeros in the last two
        // arguments. The input boxes call the same helper with 1dp and an outline colour.
        submitView.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(submitView.getContext(), R.attr.siq_forms_submitbutton_backgroundcolor),DeviceConfig.dpToPx(4), 0, 0));
        submittext = view.findViewById(R.id.siq_submit_button_text);
        submittext.setTypeface(DeviceConfig.getRegularFont());
        return view;
    }

    @Override
    public void onNetworkChange(boolean connected) {

    }

    /**
     * Sets up the toolbar, then turns the cached form into input blocks and decides whether the
     * form can submit itself. The steps run in order: cards are scanned first, then the question
     * box, then the default department, then the submit wiring.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Submit right away when the form has no visible input field
        boolean autoSubmit = true;
        // This cast assumes the host is an AppCompatActivity; the bar itself may still be null,
        // which is checked.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(new ColorDrawable(ResourceUtil.getColorAttribute(getContext(), R.attr.siq_forms_toolbar_backgroundcolor)));
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setSubtitle(null);
            supportActionBar.setTitle(R.string.livechat_messages_title);
        }
        // Window.setStatusBarColor exists only from API 21 onward, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= 21 && getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(ResourceUtil.getColorAttribute(getActivity(), R.attr.siq_forms_statusbar_color));
        }
        // Records whether any message carried department suggestions. Without one, a default
        // department is chosen after the loop.
        boolean hasSuggestioncard = false;
        String deptid = null, chid = null;
        // "chid" identifies an existing chat to reuse. "deptid" narrows the department lookup;
        // when it is present, the picker is never shown.
        Bundle args = getArguments();
        if (args != null) {
            deptid = args.getString("deptid");
            chid = args.getString("chid");
        }
        // With no cached form, nothing is added and the submit button gets no click listener.
        SalesIQForm salesIQForm = SalesIQCache.getSalesIQForm();
        if (salesIQForm != null) {
            ArrayList<SalesIQFormMessage> mesgList = salesIQForm.getMsglist();
            LayoutInflater inflaterget = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Messages are processed in form order, so the input blocks appear in that same order
            // in formLayout. A message carries either an input card or suggestions; the input card
            // branch is checked first.
            for (SalesIQFormMessage msg : mesgList) {
                if (msg.getMeta().getInputCard() != null) {
                    String cardType = msg.getMeta().getInputCard().getType();
                    // Card types are compared ignoring case. Any type other than the four handled
                    // here adds no view and leaves autoSubmit unchanged.
                    if (cardType.equalsIgnoreCase("visitor_name")) {
                        nameField = msg;
                        View nameInput = inflaterget.inflate(R.layout.siq_item_form_name, null);
                        nameViewHolder = new NameViewHolder(nameInput);
                        handleNameLayout(nameViewHolder, msg);
                        formLayout.addView(nameInput);
                        autoSubmit = false;
                    } else if (cardType.equalsIgnoreCase("visitor_email")) {
                        emailField = msg;
                        View emailInput = inflaterget.inflate(R.layout.siq_item_form_email, null);
                        emailViewHolder = new EmailViewHolder(emailInput);
                        handleEmailLayout(emailViewHolder, msg);
                        formLayout.addView(emailInput);
                        autoSubmit = false;
                    } else if (cardType.equalsIgnoreCase("visitor_phone")) {
                        phoneField = msg;
                        View phoneInput = inflaterget.inflate(R.layout.siq_item_form_phone, null);
                        phoneViewHolder = new PhoneViewHolder(phoneInput);
                        handlePhoneLayout(phoneViewHolder, msg);
                        formLayout.addView(phoneInput);
                        autoSubmit = false;
                    } else if (cardType.equalsIgnoreCase("campaign")) {
                        View campaignInput = inflaterget.inflate(R.layout.siq_item_form_campaign, null);
                        campaignViewHolder = new CampaignViewHolder(campaignInput);
                        handleCampaignLayout(campaignViewHolder, msg);
                        formLayout.addView(campaignInput);
                        autoSubmit = false;
                    }
                } else if(msg.getMeta().getSuggestions() != null) {
                    SalesIQChat chat = LiveChatUtil.getChat(chid);
                    boolean checkOnline = false;
                    // checkOnline is true for a new chat and for any chat whose status is not 5.
                    // Its negation is what is passed to getValidDepartments.
                    if(chat == null || chat.getStatus() != 5) {
                        checkOnline = true;
                    }
                    hasSuggestioncard = true;
                    ArrayList<Department> deptList = DepartmentsUtil.getValidDepartments(!checkOnline, deptid);
                    // If the chat already names a department, the list is searched by name,
                    // ignoring case. If several match, the last one wins; if none match,
                    // department stays as it was. No picker is shown in this branch.
                    if(chat != null && chat.getDeptname() != null) {
                        for (int i = 0; i < deptList.size(); i++) {
                            Department department1 = deptList.get(i);
                            if(department1.getName().equalsIgnoreCase(chat.getDeptname())) {
                                department = department1;
                            }
                        }
                    }
                    else if(deptid == null && deptList.size() > 1) {
                        if(inflaterget == null) {
                            continue;
                        }
                        View deptInput = inflaterget.inflate(R.layout.siq_item_form_dept, null);
                        deptViewHolder = new DeptViewHolder(deptInput);
                        handleDeptLayout(deptViewHolder, deptList,msg);
                        formLayout.addView(deptInput);
                        autoSubmit = false;
                    } else if(deptList.size() == 1) {
                        department = deptList.get(0);
                    }
                }
            }
            // The question box is left out when the existing chat already has a question message
            // stored. This also means a form with no input cards and an existing question will
            // submit on its own.
            boolean questionExist = false;
            SalesIQChat chat = LiveChatUtil.getChat(chid);
            if(chat != null) {
                String question = LiveChatUtil.getQuestionMessage(chat.getConvID());
                questionExist = question != null;
            }
            // The question box is not tied to any form message; its presence alone makes the
            // question mandatory at submit.
            if(inflaterget!= null && !questionExist) {
                View msgInput = inflaterget.inflate(R.layout.siq_item_form_msg, null);
                messageViewHolder = new MessageViewHolder(msgInput);
                handleMsgLayout(messageViewHolder);
                formLayout.addView(msgInput);
                autoSubmit = false;
            }
            // With no suggestions message, the first department from an unfiltered lookup is used.
            // If that lookup is empty, department stays null and submit will report it as missing.
            if(!hasSuggestioncard) {
                ArrayList<Department> deptList = DepartmentsUtil.getValidDepartments(false, null);
                if(deptList.size() > 0) {
                    department = deptList.get(0);
                }
            }

            // The consent setting is read again on each click, so a change made while the form is
            // open takes effect.
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSumbitButtonClick(LiveChatUtil.getChatConsentConfig());
                }
            });
            // Runs submit at once when no block was added, so the visitor never sees an empty
            // form. Validation still applies and can only fail on a null department here.
            if (autoSubmit) {
                handleSumbitButtonClick(LiveChatUtil.getChatConsentConfig());
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Hides the soft keyboard before the back press continues, so it does not stay over the
        // next screen.
        LiveChatUtil.hideKeyboard(getView());
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed through the activity's back handling, so it behaves
        // like the system back button.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Validates every shown block and, if all pass, saves the visitor details and opens the chat.
     * consentPreference decides whether a general form must first ask for chat consent. The
     * consent dialog calls this method again with DO_NOT_NOTIFY, so validation runs twice on that
     * path and the dialog is not shown a second time.
     */
    private void handleSumbitButtonClick(int consentPreference) {
        // Each flag stays false for a block that was never shown, so absent fields can never block
        // submission.
        boolean isNameFieldEmpty = false, isInvalidEmail = false, isInvalidPhone = false, isDepartmentNull = false, isMessageNull = false;
        boolean campaignSubscription = false;
        // fieldName is updated only with a non-empty trimmed name. Clearing the box therefore
        // keeps any earlier value.
        if(nameViewHolder != null) {
            String name = nameViewHolder.nameView.getText().toString().trim();
            if(name.length() > 0) {
                fieldName = name;
            }
            // An empty entry is allowed only when the card is skippable. For example, a blank name
            // on a mandatory card sets isNameFieldEmpty to true, while a blank name on a skippable
            // card leaves it false.
            if(!(name.length() == 0 && nameField.getMeta().isSkippable())) {
                isNameFieldEmpty = name.length() == 0;
            }
        }
        // A non-empty email must match Android's address pattern even when the card is skippable.
        // Only a blank entry on a skippable card is excused.
        if(emailViewHolder != null) {
            String email = emailViewHolder.emailView.getText().toString().trim();
            if(!(email.length() == 0 && emailField.getMeta().isSkippable())) {
                isInvalidEmail = !Patterns.EMAIL_ADDRESS.matcher(email).matches();
            }
            // The match is tested separately from the error check, so a skipped blank entry leaves
            // fieldEmail holding any prefilled value.
            if(Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                fieldEmail = email;
            }
        }
        if(phoneViewHolder != null) {
            String phone = phoneViewHolder.phoneView.getText().toString().trim();
            if(!(phone.length() == 0 && phoneField.getMeta().isSkippable())) {
                // The pattern accepts either 8 to 11 bare digits, or an optional 1–3 digit prefix
                // with an optional "+" and then 3+3+4–5 digits with optional separators and an "x"
                // extension. For example, "555-123-4567" matches with no prefix, while "12345"
                // fails both alternatives.
                Pattern PHONE_NUBMER_PATTERN = Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))");
                Matcher m = PHONE_NUBMER_PATTERN.matcher(phone);
                isInvalidPhone = !m.matches();
            }
            // The same pattern is compiled again here, so that fieldPhone is replaced only by a
            // matching number.
            if(Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))").matcher(phone).matches()) {
                fieldPhone = phone;
            }
        }
        // The checkbox state is read on every submit, and fieldCampaign marks that it should be
        // saved.
        if(campaignViewHolder != null) {
            campaignSubscription = campaignViewHolder.checkBox.isChecked();
            fieldCampaign = true;
        }
        // department can be null because of the setup paths or because nothing was picked. The
        // error is only visible when the picker block exists.
        if(department == null) {
            isDepartmentNull = true;
        }
        // The question has no skippable option: whenever the box is shown, an empty question
        // blocks submission.
        if(messageViewHolder != null) {
            String message = messageViewHolder.msgView.getText().toString().trim();
            if(message.length() == 0) {
                isMessageNull = true;
            }
            else {
                fieldMsg = message;
            }
        }
        // On any failure, every shown block gets its own flag. Blocks that now pass are cleared of
        // earlier errors, so the display always matches the latest attempt.
        if(isNameFieldEmpty || isInvalidEmail || isInvalidPhone || isDepartmentNull ||isMessageNull) {
            if(nameViewHolder != null) {
                nameViewHolder.setError(isNameFieldEmpty);
            }
            if(emailViewHolder != null) {
                emailViewHolder.setError(isInvalidEmail);
            }
            if(phoneViewHolder != null) {
                phoneViewHolder.setError(isInvalidPhone);
            }
            if(deptViewHolder != null) {
                deptViewHolder.setError(isDepartmentNull);
            }
            if(messageViewHolder != null) {
                messageViewHolder.setError(isMessageNull);
            }
        }
        else {
            // The form is read again from the cache here, not taken from onActivityCreated. A null
            // value at this point would fail on the type check.
            SalesIQForm salesIQForm = SalesIQCache.getSalesIQForm();
            Bundle arguments = getArguments();
            // Only "general" forms can be stopped by the consent step; other form types go
            // straight to saving.
            if ("general".equalsIgnoreCase(salesIQForm.getFormType())) {
                SharedPreferences preferences = DeviceConfig.getPreferences();
                // The stored "chat_consent" flag records an earlier acceptance, so a visitor who
                // already accepted is not asked again.
                boolean chat_consent = preferences.getBoolean("chat_consent", false);
                if (consentPreference == SalesIQConstants.ConsentConfig.NOTIFY && !chat_consent) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    final View view = getActivity().getLayoutInflater().inflate(R.layout.siq_dialog_textview, null);
                    builder.setView(view);
                    builder.setTitle("Chat Consent");
                    final TextView chatconsent = view.findViewById(R.id.siq_dialog_textview);
                    chatconsent.setTypeface(DeviceConfig.getRegularFont());
                    chatconsent.setMovementMethod(LinkMovementMethod.getInstance());
                    String consent = getString(R.string.livechat_gdpr_chatconsent);
                    String learnmoretext = getString(R.string.livechat_gdpr_learnmore);
                    // With no policy URL the dialog shows the plain consent text; otherwise a
                    // clickable "learn more" part is added.
                    final String policyUrl = LiveChatUtil.getChatConsentPolicyUrl();
                    if (TextUtils.isEmpty(policyUrl)) {
                        chatconsent.setText(consent);
                    } else {
                        // The consent text and the link text are joined by one space, which is why
                        // both spans below start at consent.length() + 1.
                        SpannableString spannableString = new SpannableString(consent + " " + learnmoretext);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                LiveChatUtil.openUrl(policyUrl);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLACK);
                                ds.setUnderlineText(true);
                            }
                        };
                        // For example, a 5-character consent text and a 10-character link text
                        // give a 16-character string. The spans then cover indices 6 to 16, which
                        // is the link text only, leaving out the space.
                        spannableString.setSpan(clickableSpan, consent.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtil.fetchAccentColor(getActivity()));
                        spannableString.setSpan(foregroundColorSpan, consent.length() + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        chatconsent.setText(spannableString);
                    }
                    // Accepting stores the flag with apply(), which writes asynchronously, and
                    // then runs submit again with DO_NOT_NOTIFY. This way the dialog cannot
                    // reappear, even before the write reaches storage.
                    builder.setPositiveButton(R.string.livechat_gdpr_chatconsent_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences sharedpreferences = DeviceConfig.getPreferences();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putBoolean("chat_consent", true);
                            editor.apply();
                            handleSumbitButtonClick(SalesIQConstants.ConsentConfig.DO_NOT_NOTIFY);
                        }
                    });
                    // Declining only closes the dialog: nothing is saved, the chat is not opened,
                    // and the form stays as it was.
                    builder.setNegativeButton(R.string.livechat_gdpr_chatconsent_decline, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    // Dialog buttons exist only once the dialog is shown, so their text colour is
                    // set in the show listener rather than after create().
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ResourceUtil.getColorAttribute(getContext(), R.attr.colorAccent));
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ResourceUtil.getColorAttribute(getContext(), R.attr.colorAccent));
                        }
                    });
                    dialog.show();
                    // Returning here skips saving and the keyboard hiding at the end. Submission
                    // continues only from the accept button.
                    return;
                }

            }
            // Visitor details are pushed only when non-blank. The values come from the fields, so
            // a prefilled value can be sent even if that box was skipped.
            if(fieldName != null && fieldName.trim().length() > 0) {
                ZohoLiveChat.Visitor.setName(fieldName);
            }
            if(fieldEmail != null && fieldEmail.trim().length() > 0) {
                ZohoLiveChat.Visitor.setEmail(fieldEmail);
            }
            if(fieldPhone != null && fieldPhone.trim().length() > 0) {
                ZohoLiveChat.Visitor.setContactNumber(fieldPhone);
            }
            if(fieldCampaign) {
                SalesIQCache.setCampaignSubscription(campaignSubscription);
            }
            String chid = null;
            if(arguments != null) {
                chid = arguments.getString("chid");
            }
            // Looks up the chat by the "chid" argument. When none exists, a new one is built with
            // a random UUID as its conversation ID.
            ContentResolver cr = getActivity().getContentResolver();
            SalesIQChat chat = LiveChatUtil.getChat(chid);
            if (chat == null) {
                String convid = UUID.randomUUID().toString();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                // The new conversation ID is put into the same arguments bundle that is later
                // handed to ChatFragment, which is why a bundle is created when there were no
                // arguments.
                arguments.putString("convID", convid);
                chat = new SalesIQChat(convid, chid, null, LDChatConfig.getServerTime(), 1);
            }
            // The question is set only when the box was shown. Otherwise the chat keeps its
            // existing question.
            if(messageViewHolder != null) {
                chat.setQuestion(fieldMsg);
            }
            // Safe to dereference here, because a null department sent control to the error branch
            // above.
            chat.setDeptid(department.getId());
            chat.setDeptname(department.getName());
            chat.setLastmsgtime(LDChatConfig.getServerTime());
            // The chat is synced before the message is inserted, so the message's conversation is
            // already stored.
            CursorUtility.INSTANCE.syncConversation(cr,chat);
            if(messageViewHolder != null) {
                // The first message is stamped one unit after the current server time, and that
                // value also serves as its message ID. It is stored with status NOTSENT.
                long messagetime = LDChatConfig.getServerTime()+1;
                SalesIQMessage message = new SalesIQMessageBuilder(chat.getConvID(), chat.getChid(), 1, LiveChatUtil.getAnnonID(), messagetime, messagetime, ZohoLDContract.MSGSTATUS.NOTSENT.value())
                        .setText(chat.getQuestion())
                        .setDname(LiveChatUtil.getVisitorName())
                        .setMsgid(String.valueOf(messagetime)).createMessage();
                CursorUtility.INSTANCE.insertMessage(cr,message);
            }
            // These three calls update shared chat state: the inline form button for this chat is
            // removed, the form context is marked complete, and starting a chat is disabled.
            LiveChatUtil.removeInlineFormButton(chat.getChid());
            LiveChatUtil.setFormContextCompleted();
            LiveChatUtil.setStartChatDisabled();
            Fragment fragment = new ChatFragment();
            fragment.setArguments(arguments);
            // commitAllowingStateLoss lets the switch to ChatFragment go through even after the
            // activity has saved its state, at the cost of the transaction being lost if that
            // state is restored.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.siq_articles_framelayout, fragment, ChatFragment.class.getName()).commitAllowingStateLoss();

        }
        // Reached after both a validation failure and a successful submit, but not when the
        // consent dialog returned early.
        LiveChatUtil.hideKeyboard(formLayout);
    }

    /**
     * Configures the name block and may prefill it. The stored "livechatname" wins over fieldName,
     * but a stored name that counts as anonymous is treated as absent.
     */
    private void handleNameLayout(NameViewHolder nameViewHolder, SalesIQFormMessage msg) {
        SalesIQFormMessageMeta meta = msg.getMeta();
        // An empty field name from the form falls back to the default label; otherwise the form's
        // own name is shown capitalised.
        if(meta.getFieldName().isEmpty()) {
            nameViewHolder.labelView.setText(R.string.livechat_messages_prechatform_traditional_name_label);
        }
        else {
            nameViewHolder.labelView.setText(LiveChatUtil.captilise(meta.getFieldName()));
        }
        nameViewHolder.nameView.setHint(R.string.livechat_messages_prechatform_traditional_name_hint);
        // The input length is capped at the card's maxlength by replacing any earlier input
        // filters.
        nameViewHolder.nameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter((meta.getInputCard().getMaxlength()))});
        nameViewHolder.errorView.setVisibility(View.GONE);
        nameViewHolder.labelView.setTextColor(ResourceUtil.getColorAttribute(nameViewHolder.labelView.getContext(), R.attr.siq_forms_inputfield_title_textcolor));
        nameViewHolder.nameTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(nameViewHolder.nameTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(nameViewHolder.nameTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
        // The mandatory marker is shown exactly when the card cannot be skipped, matching the rule
        // used at submit.
        if(msg.getMeta().isSkippable()) {
            nameViewHolder.mandatoryView.setVisibility(View.GONE);
        }
        else {
            nameViewHolder.mandatoryView.setVisibility(View.VISIBLE);
        }
        String name = DeviceConfig.getPreferences().getString("livechatname", null);
        if (LiveChatUtil.isAnnonVisitorbyName(name)) {
            name = null;
        }
        // When a name is prefilled, the cursor is placed at the end of the text so typing
        // continues after it.
        if (name != null) {
            nameViewHolder.nameView.setText(name);
            nameViewHolder.nameView.setSelection(nameViewHolder.nameView.getText().toString().length());
            fieldName = name;
        }
        else if(fieldName != null) {
            nameViewHolder.nameView.setText(fieldName);
            nameViewHolder.nameView.setSelection(nameViewHolder.nameView.getText().toString().length());
        }
    }

    /**
     * Sets up the email block the same way as the name block. The stored "livechatemail" is used
     * as-is, with no anonymous check, and it also seeds fieldEmail.
     */
    private void handleEmailLayout(EmailViewHolder emailViewHolder, SalesIQFormMessage msg) {
        SalesIQFormMessageMeta meta = msg.getMeta();
        if(meta.getFieldName().isEmpty()) {
            emailViewHolder.labelView.setText(R.string.livechat_messages_prechatform_traditional_email_label);
        }
        else {
            emailViewHolder.labelView.setText(LiveChatUtil.captilise(meta.getFieldName()));
        }
        emailViewHolder.emailView.setHint(R.string.livechat_messages_prechatform_traditional_email_hint);
        emailViewHolder.emailView.setFilters(new InputFilter[]{new InputFilter.LengthFilter((meta.getInputCard().getMaxlength()))});
        emailViewHolder.errorView.setVisibility(View.GONE);
        emailViewHolder.labelView.setTextColor(ResourceUtil.getColorAttribute(emailViewHolder.labelView.getContext(), R.attr.siq_forms_inputfield_title_textcolor));
        emailViewHolder.emailTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(emailViewHolder.emailTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(emailViewHolder.emailTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
        if(msg.getMeta().isSkippable()) {
            emailViewHolder.mandatoryView.setVisibility(View.GONE);
        }
        else {
            emailViewHolder.mandatoryView.setVisibility(View.VISIBLE);
        }
        String email = DeviceConfig.getPreferences().getString("livechatemail", null);
        if (email != null) {
            emailViewHolder.emailView.setText(email);
            emailViewHolder.emailView.setSelection(emailViewHolder.emailView.getText().toString().length());
            fieldEmail = email;
        }
        else if(fieldEmail != null) {
            emailViewHolder.emailView.setText(fieldEmail);
            emailViewHolder.emailView.setSelection(emailViewHolder.emailView.getText().toString().length());
        }
    }

    /**
     * Sets up the phone block like the email block, prefilling it from "livechatphone" or
     * otherwise from fieldPhone.
     */
    private void handlePhoneLayout(PhoneViewHolder phoneViewHolder, SalesIQFormMessage msg) {
        SalesIQFormMessageMeta meta = msg.getMeta();
        if(meta.getFieldName().isEmpty()) {
            phoneViewHolder.labelView.setText(R.string.livechat_messages_prechatform_traditional_phone_label);
        }
        else {
            phoneViewHolder.labelView.setText(LiveChatUtil.captilise(meta.getFieldName()));
        }
        phoneViewHolder.phoneView.setHint(R.string.livechat_messages_prechatform_traditional_phone_hint);
        phoneViewHolder.phoneView.setFilters(new InputFilter[]{new InputFilter.LengthFilter((meta.getInputCard().getMaxlength()))});
        phoneViewHolder.errorView.setVisibility(View.GONE);
        phoneViewHolder.labelView.setTextColor(ResourceUtil.getColorAttribute(phoneViewHolder.labelView.getContext(), R.attr.siq_forms_inputfield_title_textcolor));
        phoneViewHolder.phoneTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(phoneViewHolder.phoneTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(phoneViewHolder.phoneTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
        if(msg.getMeta().isSkippable()) {
            phoneViewHolder.mandatoryView.setVisibility(View.GONE);
        }
        else {
            phoneViewHolder.mandatoryView.setVisibility(View.VISIBLE);
        }
        String phone = DeviceConfig.getPreferences().getString("livechatphone", null);
        if (phone != null) {
            phoneViewHolder.phoneView.setText(phone);
            phoneViewHolder.phoneView.setSelection(phoneViewHolder.phoneView.getText().toString().length());
            fieldPhone = phone;
        }
        else if(fieldPhone != null) {
            phoneViewHolder.phoneView.setText(fieldPhone);
            phoneViewHolder.phoneView.setSelection(phoneViewHolder.phoneView.getText().toString().length());
        }
    }

    /**
     * The campaign block only gets a label and a colour; it has no length limit, mandatory marker
     * or prefill.
     */
    private void handleCampaignLayout(CampaignViewHolder campaignViewHolder, SalesIQFormMessage msg) {
        SalesIQFormMessageMeta meta = msg.getMeta();
        if(meta.getFieldName().isEmpty()) {
            campaignViewHolder.labelView.setText(R.string.livechat_messages_prechatform_traditional_campaign_label);
        }
        else {
            campaignViewHolder.labelView.setText(LiveChatUtil.captilise(meta.getFieldName()));
        }
        campaignViewHolder.labelView.setTextColor(ResourceUtil.getColorAttribute(campaignViewHolder.labelView.getContext(), R.attr.siq_forms_inputfield_title_textcolor));
    }

    /**
     * The department block always uses the default label. Each tap builds a new bottom sheet over
     * the same department list, which is the list given during setup.
     */
    private void handleDeptLayout(final DeptViewHolder deptViewHolder, final ArrayList<Department> departments, SalesIQFormMessage msg) {
        deptViewHolder.labelView.setText(R.string.livechat_messages_prechatform_traditional_department_label);
        deptViewHolder.errorView.setVisibility(View.GONE);
        deptViewHolder.labelView.setTextColor(ResourceUtil.getColorAttribute(deptViewHolder.labelView.getContext(), R.attr.siq_forms_inputfield_title_textcolor));
        deptViewHolder.deptTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(deptViewHolder.deptTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(deptViewHolder.deptTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
        if(msg.getMeta().isSkippable()) {
            deptViewHolder.mandatoryView.setVisibility(View.GONE);
        }
        else {
            deptViewHolder.mandatoryView.setVisibility(View.VISIBLE);
        }
        // The tap target is the whole parent frame, so tapping anywhere on the block opens the
        // choices.
        deptViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
                View customView = getActivity().getLayoutInflater().inflate(R.layout.siq_bottomsheet_dialog_dept, null);

                RecyclerView recyclerView = customView.findViewById(R.id.siq_dept_bottomsheet);
                final DepartmentAdapter deptAdapter = new DepartmentAdapter(departments);
                deptAdapter.setItemClickListener(new DepartmentAdapter.onItemClickListener() {
                    @Override
                    public void onClick(Department department1) {
                        // Writes the fragment's department field, which is what submit checks, and
                        // then clears any error left from an earlier failed submit.
                        department = department1;
                        String departmentName = LiveChatUtil.unescapeHtml(department1.getName());
                        // The name is shown with HTML entities unescaped. If unescaping yields
                        // null, the raw name is used instead.
                        if(departmentName != null) {
                            deptViewHolder.deptView.setText(departmentName);
                        }
                        else {
                            deptViewHolder.deptView.setText(department1.getName());
                        }
                        deptViewHolder.setError(false);
                        bottomSheetDialog.dismiss();
                    }
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(deptAdapter);
                recyclerView.setHasFixedSize(true);

                bottomSheetDialog.setContentView(customView);
                bottomSheetDialog.show();
            }
        });

    }

    /**
     * The question box is prefilled from any question already set on the visitor, with the cursor
     * moved to the end.
     */
    private void handleMsgLayout(MessageViewHolder messageViewHolder) {
        messageViewHolder.errorView.setVisibility(View.GONE);
        messageViewHolder.msgTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(messageViewHolder.msgTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(messageViewHolder.msgTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
        if(ZohoLiveChat.Visitor.getQuestion() != null) {
            messageViewHolder.msgView.setText(ZohoLiveChat.Visitor.getQuestion());
            messageViewHolder.msgView.setSelection(messageViewHolder.msgView.getText().length());
        }
    }

    /**
     * The views that make up one email block. setError switches the label colour and outline
     * between the error colour and the normal colours.
     */
    private class EmailViewHolder
    {
        TextView labelView, errorView, mandatoryView;
        LinearLayout emailTextLayout;
        EditText emailView;

        private EmailViewHolder (View view) {
            emailTextLayout = (LinearLayout) view.findViewById(R.id.siq_email_text_parent);
            labelView = (TextView) view.findViewById(R.id.siq_email_label);
            labelView.setTypeface(DeviceConfig.getRegularFont());
            emailView = (EditText) view.findViewById(R.id.siq_email_text);
            emailView.setTypeface(DeviceConfig.getRegularFont());
            errorView = (TextView) view.findViewById(R.id.siq_email_input_error);
            errorView.setTypeface(DeviceConfig.getRegularFont());
            mandatoryView = (TextView) view.findViewById(R.id.siq_email_label_mandatory);
            mandatoryView.setTypeface(DeviceConfig.getRegularFont());
        }

        /**
         * The non-error branch restores exactly the look set by handleEmailLayout. This lets
         * submit call it on every attempt to clear an earlier error.
         */
        public void setError(boolean hasError) {
            if(hasError) {
                errorView.setVisibility(View.VISIBLE);
                labelView.setTextColor(ResourceUtil.getColorAttribute(labelView.getContext(), R.attr.siq_forms_errorcolor));
                emailTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(emailTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(emailTextLayout.getContext(), R.attr.siq_forms_errorcolor)));
                errorView.setText(R.string.livechat_messages_prechatform_traditional_email_error);
            }
            else {
                errorView.setVisibility(View.GONE);
                labelView.setTextColor(ResourceUtil.getColorAttribute(labelView.getContext(), R.attr.siq_forms_inputfield_title_textcolor));
                emailTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(emailTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(emailTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
            }
        }
    }

    /**
     * The same structure as the email holder, but for the name block.
     */
    private class NameViewHolder
    {
        TextView labelView, errorView, mandatoryView;
        LinearLayout nameTextLayout;
        EditText nameView;

        private NameViewHolder(View view) {
            nameTextLayout = (LinearLayout) view.findViewById(R.id.siq_name_text_parent);
            // The normal outline is drawn here already, and handleNameLayout draws it again. The
            // label also gets the form background colour behind its text.
            nameTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(nameTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(nameTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
            labelView = (TextView) view.findViewById(R.id.siq_name_label);
            labelView.setTypeface(DeviceConfig.getRegularFont());
            labelView.setBackgroundColor(ResourceUtil.getColorAttribute(labelView.getContext(), R.attr.siq_forms_backgroundcolor));
            nameView = (EditText) view.findViewById(R.id.siq_name_text);
            nameView.setTypeface(DeviceConfig.getRegularFont());
            errorView = (TextView) view.findViewById(R.id.siq_name_input_error);
            errorView.setTypeface(DeviceConfig.getRegularFont());
            mandatoryView = (TextView) view.findViewById(R.id.siq_name_label_mandatory);
            mandatoryView.setTypeface(DeviceConfig.getRegularFont());
        }

        public void setError(boolean hasError) {
            if(hasError) {
                errorView.setVisibility(View.VISIBLE);
                labelView.setTextColor(ResourceUtil.getColorAttribute(labelView.getContext(), R.attr.siq_forms_errorcolor));
                nameTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(nameTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(nameTextLayout.getContext(), R.attr.siq_forms_errorcolor)));
                errorView.setText(R.string.livechat_messages_prechatform_traditional_name_error);
            }
            else {
                errorView.setVisibility(View.GONE);
                labelView.setTextColor(ResourceUtil.getColorAttribute(labelView.getContext(), R.attr.siq_forms_inputfield_title_textcolor));
                nameTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(nameTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(nameTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
            }
        }
    }

    /**
     * Phone block holder. Its error states mirror the email and name holders, but use the phone
     * error text.
     */
    private class PhoneViewHolder
    {
        TextView labelView, errorView, mandatoryView;
        LinearLayout phoneTextLayout;
        EditText phoneView;

        private PhoneViewHolder (View view) {
            phoneTextLayout = (LinearLayout) view.findViewById(R.id.siq_phone_text_parent);
            labelView = (TextView) view.findViewById(R.id.siq_phone_label);
            labelView.setTypeface(DeviceConfig.getRegularFont());
            phoneView = (EditText) view.findViewById(R.id.siq_phone_text);
            phoneView.setTypeface(DeviceConfig.getRegularFont());
            errorView = (TextView) view.findViewById(R.id.siq_phone_input_error);
            errorView.setTypeface(DeviceConfig.getRegularFont());
            mandatoryView = (TextView) view.findViewById(R.id.siq_phone_label_mandatory);
            mandatoryView.setTypeface(DeviceConfig.getRegularFont());
        }

        public void setError(boolean hasError) {
            if(hasError) {
                errorView.setVisibility(View.VISIBLE);
                labelView.setTextColor(ResourceUtil.getColorAttribute(labelView.getContext(), R.attr.siq_forms_errorcolor));
                phoneTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(phoneTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(phoneTextLayout.getContext(), R.attr.siq_forms_errorcolor)));
                errorView.setText(R.string.livechat_messages_prechatform_traditional_phone_error);
            }
            else {
                errorView.setVisibility(View.GONE);
                labelView.setTextColor(ResourceUtil.getColorAttribute(labelView.getContext(), R.attr.siq_forms_inputfield_title_textcolor));
                phoneTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(phoneTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(phoneTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
            }
        }
    }

    /**
     * The campaign block needs no error state. Its checkbox is read directly at submit.
     */
    private class CampaignViewHolder
    {
        TextView labelView;
        AppCompatCheckBox checkBox;

        private CampaignViewHolder (View view) {
            labelView = (TextView) view.findViewById(R.id.siq_campaign_text);
            labelView.setTypeface(DeviceConfig.getRegularFont());
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.siq_campaign_checkbox);
            // Tapping the label flips the checkbox, so the label text acts as part of the tap
            // area.
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    }
                    else {
                        checkBox.setChecked(true);
                    }
                }
            });
        }
    }


    /**
     * The department block shows a read-only text and a dropdown icon inside a clickable frame.
     * The frame gets its click listener from handleDeptLayout.
     */
    private class DeptViewHolder
    {
        TextView labelView, errorView, mandatoryView;
        LinearLayout deptTextLayout;
        TextView deptView;
        ImageView dropDownIcon;
        FrameLayout parentLayout;

        private DeptViewHolder(View view) {
            parentLayout = (FrameLayout) view.findViewById(R.id.siq_dept_input_parent);
            deptTextLayout = (LinearLayout) view.findViewById(R.id.siq_dept_text_parent);
            labelView = (TextView) view.findViewById(R.id.siq_dept_label);
            labelView.setTypeface(DeviceConfig.getRegularFont());
            errorView = (TextView) view.findViewById(R.id.siq_dept_input_error);
            errorView.setTypeface(DeviceConfig.getRegularFont());
            deptView = (TextView) view.findViewById(R.id.siq_dept_text);
            deptView.setTypeface(DeviceConfig.getRegularFont());
            dropDownIcon = (ImageView) view.findViewById(R.id.siq_dept_dropdown_icon);
            // The arrow icon is tinted only when the theme name is "DARK" (ignoring case); other
            // themes keep the icon's own colour.
            if(ResourceUtil.getthemename(dropDownIcon.getContext()).equalsIgnoreCase("DARK")) {
                dropDownIcon.setColorFilter(ResourceUtil.getColorAttribute(dropDownIcon.getContext(), R.attr.siq_dropdown_downarrow_iconcolor));
            }
            mandatoryView = (TextView) view.findViewById(R.id.siq_dept_label_mandatory);
            mandatoryView.setTypeface(DeviceConfig.getRegularFont());
        }

        public void setError(boolean hasError) {
            if(hasError) {
                errorView.setVisibility(View.VISIBLE);
                labelView.setTextColor(ResourceUtil.getColorAttribute(labelView.getContext(), R.attr.siq_forms_errorcolor));
                deptTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(deptTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(deptTextLayout.getContext(), R.attr.siq_forms_errorcolor)));
                errorView.setText(R.string.livechat_messages_prechatform_traditional_dept_error);
            }
            else {
                errorView.setVisibility(View.GONE);
                labelView.setTextColor(ResourceUtil.getColorAttribute(labelView.getContext(), R.attr.siq_forms_inputfield_title_textcolor));
                deptTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(deptTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(deptTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
            }
        }
    }


    /**
     * The question block has no label or mandatory marker. Only its outline and error text change.
     */
    private class MessageViewHolder
    {
        TextView errorView;
        LinearLayout msgTextLayout;
        EditText msgView;

        private MessageViewHolder (View view) {
            msgTextLayout = (LinearLayout) view.findViewById(R.id.siq_msg_text_parent);
            errorView = (TextView) view.findViewById(R.id.siq_msg_input_error);
            errorView.setTypeface(DeviceConfig.getRegularFont());
            msgView = (EditText) view.findViewById(R.id.siq_msg_text);
            msgView.setTypeface(DeviceConfig.getRegularFont());

        }

        /**
         * Unlike the other holders, no label colour changes here, because this block has no label.
         */
        public void setError(boolean hasError) {
            if(hasError) {
                errorView.setVisibility(View.VISIBLE);
                msgTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(msgTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(msgTextLayout.getContext(), R.attr.siq_forms_errorcolor)));
                errorView.setText(R.string.livechat_messages_prechatform_traditional_question_error);
            }
            else {
                errorView.setVisibility(View.GONE);
                msgTextLayout.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(msgTextLayout.getContext(), R.attr.siq_forms_backgroundcolor), DeviceConfig.dpToPx(4), DeviceConfig.dpToPx(1), ResourceUtil.getColorAttribute(msgTextLayout.getContext(), R.attr.siq_forms_outlineboxcolor)));
            }
        }
    }
}
