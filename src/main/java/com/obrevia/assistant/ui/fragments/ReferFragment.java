/*
 * Shows the user's referral code and sends invite messages through a system chooser, fixed share
 * targets or an email invite, and hosts a terms dialog. onCreateView wires the clicks and calls
 * getReferralId, which uses the code and URL stored in UserProfile or, when the stored URL is
 * empty, fetches new ones through ReferralPresenter and saves them. The five message templates are
 * instance fields whose placeholders are replaced in place, each with its own utm_medium tag, and
 * the share intents read them later. Email HTML is loaded from assets on the first email tap and
 * kept in mailHtml, while shareEmailClicked carries that tap across the background load.
 * TncDialogFragment fetches the terms text with Retrofit each time it starts, switching between a
 * progress bar and a retry row.
 */
package com.obrevia.assistant.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import bolts.Continuation;
import bolts.Task;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.R;
import com.obrevia.assistant.models.api.ReferAPI;
import com.obrevia.assistant.models.holders.ReferralCodeResponse;
import com.obrevia.assistant.network.NetworkCallback;
import com.obrevia.assistant.presenters.ReferralPresenter;
import com.obrevia.assistant.tracking.AssistantTracking;
import com.obrevia.assistant.ui.activities.RefferalActivity;
import com.obrevia.assistant.utils.NetworkException;
import com.obrevia.assistant.utils.NetworkUtil;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.assistant.utils.Utils;
import com.obrevia.assistant.utils.customviews.MaterialProgressBar;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles clicks from its own share and navigation views and long clicks on the code view. One
 * instance is reused through newInstance(), so its fields outlive any single view.
 */
public class ReferFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Request code sent with the email invite, so that result can be told apart from other
     * activity results.
     */
    private static final int REQUEST_INVITE = 1091;
    /**
     * Cached instance returned by newInstance(); being static, it is kept after the host activity
     * is gone.
     */
    private static ReferFragment fragment;
    private static final String TAG = "ReferFragment";
    private LinearLayout shareWhatsApp, shareMessanger, shareEmail;
    /**
     * Code put into the templates and the email HTML; it comes from UserProfile or from the fetch
     * response.
     */
    private String referralCode;
    private TextView promoCodeTextView;
    /**
     * Base referral URL; an empty value makes getReferralId() fetch a new code. Each channel
     * appends its own utm_medium to a copy, and this field is never changed by that.
     */
    private String referUrl;
    /**
     * Filled email HTML, written by the background task in loadAssetsFile(). Null means it is not
     * ready, so the next email tap starts a load instead of sending.
     */
    private String mailHtml;
    /**
     * Set when an email tap comes before mailHtml is ready, so the load's continuation opens the
     * invite. Cleared once that continuation runs.
     */
    private boolean shareEmailClicked;


    /**
     * Templates hold two placeholders, XXYYYZZ for the code and <Shortened URL> for the link.
     * Filling replaces the field's value, so after the first fill later replace calls find no
     * placeholder and leave the text unchanged.
     */
    private String WHATSAPP_MESSAGE = "Secret: I invite you to save over 1000 Rs this sale season and get the best price with <Shortened URL>. Use the code XXYYYZZ to join the Obrevia smart shoppers community and you can get upto 10,000 rs helping your friends shop better. \n";

    private String HANGOUTS_MESSAGE =  "Verified offer. I invite you to get the best price on any product with <Shortened URL> via price comparison and trends . Use the code XXYYYZZ to join the Obrevia smart shoppers community and you can get upto 10,000 rs helping your friends shop better. ";

    private String MESSENGER_MESSAGE = "Secret: I invite you to save over 1000 Rs this sale season and get the best price with <Shortened URL>. Use the code XXYYYZZ to join the Obrevia smart shoppers community and you can get upto 10,000 rs helping your friends shop better.";

    private String FACEBOOK_MESSAGE = "I invite you to save over 1000 Rs this sale season and get the best price with <Shortened URL>. Use the code XXYYYZZ to join the Obrevia smart shoppers community and you can get upto 10,000 rs helping your friends shop better. ";

    private String TWITTER_MESSAGE= "Use the code XXYYYZZ at <Shortened URL> to join the Obrevia smart shoppers community and you can get upto 10,000 rs helping your friends shop better.";

    public ReferFragment() {
        // Required empty public constructor
    }

    /**
     * Every call after the first returns the same object, so filled messages and cached HTML carry
     * over to the next time the screen is shown.
     */
    public static ReferFragment newInstance() {
        Log.d("ReferFragment", "ReferFragment newInstance()");
        if (fragment == null) {
            fragment = new ReferFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refer, container, false);
        promoCodeTextView = view.findViewById(R.id.promo_code);
        promoCodeTextView.setOnLongClickListener(this);
        view.findViewById(R.id.share_button).setOnClickListener(this);
        shareWhatsApp = view.findViewById(R.id.share_whatsapp);
        shareWhatsApp.setOnClickListener(this);
        shareMessanger = view.findViewById(R.id.share_messenger);
        shareMessanger.setOnClickListener(this);
        shareEmail = view.findViewById(R.id.share_email);
        shareEmail.setOnClickListener(this);
        // Runs after promoCodeTextView is bound, because the stored-code path posts text to it.
        getReferralId();
        view.findViewById(R.id.tnc).setOnClickListener(this);
        view.findViewById(R.id.apply_referral_code).setOnClickListener(this);
        view.findViewById(R.id.btn_redeem).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads mail.html off the main thread, swaps #REFERRAL_CODE for the code and #REFERRAL_URL for
     * referUrl plus "&utm_medium=email", and stores the result in mailHtml. The continuation opens
     * the invite only if a tap is waiting.
     */
    private void loadAssetsFile() {
        // Cleared first so an email tap during the load sees null and is recorded as waiting
        // rather than sending HTML built for an older code.
        mailHtml = null;
        //Aysnc Loading Assets file
        final Task task = Task.callInBackground(new Callable<String>() {

            @Override
            public String call() throws Exception {
                String html = Utils.loadFileFromAsset("mail.html", getActivity());
                //replace referralCode
                html = html.replace("#REFERRAL_CODE", referralCode);
                mailHtml = html.replace("#REFERRAL_URL", referUrl + "&utm_medium=email");
                return mailHtml;
            }
        });
        // Runs once the background call ends; the flag alone decides whether the invite opens, so
        // a load started by fetchReferralCode's path never opens it unasked.
        task.continueWith(new Continuation<String, Void>() {
            @Override
            public Void then(Task<String> task) throws Exception {
                //check if user clicked on email before html loaded
                if (shareEmailClicked) {
                    startEmailShareActivity(task.getResult());
                }
                //Reset as its no longer used
                shareEmailClicked = false;
                return null;
            }
        });
    }

    /**
     * Builds a chooser whose base intent sends TWITTER_MESSAGE to every text-sharing app. Matched
     * packages also get explicit intents carrying their own channel's message, added as labelled
     * initial entries.
     */
    private void onShareClick() {
        Intent in = new Intent();
        in.setAction(Intent.ACTION_SEND);
        in.putExtra(Intent.EXTRA_TEXT, TWITTER_MESSAGE);
        in.setType("text/plain");
        PackageManager pm = getActivity().getPackageManager();
        // Lists every activity that accepts a plain-text ACTION_SEND; flags 0 applies no extra
        // filtering.
        List<ResolveInfo> activityList = pm.queryIntentActivities(in, 0);
        List<LabeledIntent> labeledIntents = new ArrayList<LabeledIntent>();
        for (int i = 0; i < activityList.size(); i++) {
            ResolveInfo ri = activityList.get(i);
            String packageName = ri.activityInfo.packageName;
            // The activity's class name becomes the component class, so each matched activity
            // gets its own entry.
            String activityName = ri.activityInfo.name;
            // Each matched package gets an explicit intent from its helper, wrapped with that
            // activity's label and icon. Passing packageName as the source package lets the icon
            // resource id be resolved inside that app.
            if (packageName.equals("com.twitter.android")) {
                Intent shareIntent = getTwitterIntent(packageName, activityName);
                LabeledIntent refferalIntent = new LabeledIntent(shareIntent, packageName, ri.loadLabel(pm), ri.icon);
                labeledIntents.add(refferalIntent);
            } else if (packageName.equals("com.facebook.orca")) {
                Intent FbShareIntent = getMessengerIntent(packageName, activityName);
                LabeledIntent FbRefferalIntent = new LabeledIntent(FbShareIntent, packageName, ri.loadLabel(pm), ri.icon);
                labeledIntents.add(FbRefferalIntent);
            } else if (packageName.equals("com.facebook.katana")) {
                Intent FbShareIntent = getFacebookIntent(packageName, activityName);
                LabeledIntent FbRefferalIntent = new LabeledIntent(FbShareIntent, packageName, ri.loadLabel(pm), ri.icon);
                labeledIntents.add(FbRefferalIntent);
            } else if (packageName.equals("com.whatsapp")) {
                Intent WhatsAppShareIntent = getWhatsAppShareIntent(packageName, activityName);
                LabeledIntent WhatsAppRefferalIntent = new LabeledIntent(WhatsAppShareIntent, packageName, ri.loadLabel(pm), ri.icon);
                labeledIntents.add(WhatsAppRefferalIntent);
            } else if (packageName.equals("com.bsb.hike")) {
                Intent WhatsAppShareIntent = getWhatsAppShareIntent(packageName, activityName);
                LabeledIntent hikeRefferalIntent = new LabeledIntent(WhatsAppShareIntent, packageName, ri.loadLabel(pm), ri.icon);
                labeledIntents.add(hikeRefferalIntent);
            } else if (packageName.equals("com.viber.voip")) {
                Intent ViberShareIntent = getWhatsAppShareIntent(packageName, activityName);
                LabeledIntent viberRefferalIntent = new LabeledIntent(ViberShareIntent, packageName, ri.loadLabel(pm), ri.icon);
                labeledIntents.add(viberRefferalIntent);
            } else if (packageName.equals("com.google.android.talk")) {
                Intent hangoutShareIntent = getHangoutsIntent(packageName, activityName);
                LabeledIntent hangoutRefferalIntent = new LabeledIntent(hangoutShareIntent, packageName, ri.loadLabel(pm), ri.icon);
                labeledIntents.add(hangoutRefferalIntent);
            } else if(packageName.equals("com.imo.android.imoim")) {
                Intent messageIntent = getMessageIntent(packageName, activityName);
                LabeledIntent msgRefferalIntent = new LabeledIntent(messageIntent, packageName, ri.loadLabel(pm), ri.icon);
                labeledIntents.add(msgRefferalIntent);
            } else if(packageName.equals("com.tencent.mm")) {
                Intent messageIntent = getMessageIntent(packageName, activityName);
                LabeledIntent msgRefferalIntent = new LabeledIntent(messageIntent, packageName, ri.loadLabel(pm), ri.icon);
                labeledIntents.add(msgRefferalIntent);
            }
        }

        // Apps that matched no branch still appear through the base intent, with the
        // TWITTER_MESSAGE text.
        Intent openInChooser = Intent.createChooser(in, "Share Your Referral Code");
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntents.toArray(new LabeledIntent[labeledIntents.size()]));
        startActivity(openInChooser);
    }

    /**
     * Builds an explicit plain-text ACTION_SEND for one activity. The sibling helpers differ only
     * in which message field they attach, and each reads the field at call time, so it carries
     * whatever filling has already happened.
     */
    private Intent getWhatsAppShareIntent(String packageName, String activityName) {
        Intent shareIntent = new Intent();
        shareIntent.setComponent(new ComponentName(packageName, activityName));
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, WHATSAPP_MESSAGE);
        return shareIntent;
    }

    /**
     * Same shape as getWhatsAppShareIntent, attaching MESSENGER_MESSAGE; also used by
     * onShareMessengerClick with a fixed component.
     */
    private Intent getMessengerIntent(String packageName, String activityName) {
        Intent FbShareIntent = new Intent();
        FbShareIntent.setComponent(new ComponentName(packageName, activityName));
        FbShareIntent.setAction(Intent.ACTION_SEND);
        FbShareIntent.setType("text/plain");
        FbShareIntent.putExtra(Intent.EXTRA_TEXT, MESSENGER_MESSAGE);
        return FbShareIntent;
    }

    /**
     * Same shape, attaching HANGOUTS_MESSAGE.
     */
    private Intent getHangoutsIntent(String packageName, String activityName) {
        Intent hangoutShareIntent = new Intent();
        hangoutShareIntent.setComponent(new ComponentName(packageName, activityName));
        hangoutShareIntent.setAction(Intent.ACTION_SEND);
        hangoutShareIntent.setType("text/plain");
        hangoutShareIntent.putExtra(Intent.EXTRA_TEXT, HANGOUTS_MESSAGE);
        return hangoutShareIntent;
    }

    /**
     * Same shape, attaching TWITTER_MESSAGE, the text the chooser's base intent also uses.
     */
    private Intent getTwitterIntent(String packageName, String activityName) {
        Intent twitterShareIntent = new Intent();
        twitterShareIntent.setComponent(new ComponentName(packageName, activityName));
        twitterShareIntent.setAction(Intent.ACTION_SEND);
        twitterShareIntent.setType("text/plain");
        twitterShareIntent.putExtra(Intent.EXTRA_TEXT, TWITTER_MESSAGE);
        return twitterShareIntent;
    }

    /**
     * Same shape, attaching FACEBOOK_MESSAGE.
     */
    private Intent getFacebookIntent(String packageName, String activityName) {
        Intent fbShareIntent = new Intent();
        fbShareIntent.setComponent(new ComponentName(packageName, activityName));
        fbShareIntent.setAction(Intent.ACTION_SEND);
        fbShareIntent.setType("text/plain");
        fbShareIntent.putExtra(Intent.EXTRA_TEXT, FACEBOOK_MESSAGE);
        return fbShareIntent;
    }

    /**
     * Same text as getWhatsAppShareIntent; onShareWhatsAppClick calls it with a fixed package and
     * activity.
     */
    private Intent getMessageIntent(String packageName, String activityName) {
        Intent msgIntent = new Intent();
        msgIntent.setComponent(new ComponentName(packageName, activityName));
        msgIntent.setAction(Intent.ACTION_SEND);
        msgIntent.setType("text/plain");
        msgIntent.putExtra(Intent.EXTRA_TEXT, WHATSAPP_MESSAGE);
        return msgIntent;
    }

    @Override
    public void onClick(View v) {
        // Each branch sends a tracking event under REFER_EARN_ACTIVITY before acting, so the event
        // is logged even if the action then fails.
        switch (v.getId()) {
            case R.id.share_button:
                AssistantTracking.sendCustomEventWithAppID("REFER_EARN_ACTIVITY", "REFER_EARN_ACTIVITY_SHARE_APP_BTN_CLICK", getActivity());
                onShareClick();
                break;
            case R.id.share_whatsapp:
                AssistantTracking.sendCustomEventWithAppID("REFER_EARN_ACTIVITY", "REFER_EARN_ACTIVITY_WHATSAPP_BTN_CLICK", getActivity());
                onShareWhatsAppClick();
                break;
            case R.id.share_messenger:
                AssistantTracking.sendCustomEventWithAppID("REFER_EARN_ACTIVITY", "REFER_EARN_ACTIVITY_MESSANGER_BTN_CLICK", getActivity());
                onShareMessengerClick();
                break;
            case R.id.share_email:
                AssistantTracking.sendCustomEventWithAppID("REFER_EARN_ACTIVITY", "REFER_EARN_ACTIVITY_EMAIL_BTN_CLICK", getActivity());
                onShareEmailClick();
                break;
            case R.id.tnc:
                AssistantTracking.sendCustomEventWithAppID("REFER_EARN_ACTIVITY", "REFER_EARN_ACTIVITY_TNC_CLICK", getActivity());
                onTncClick();
                break;
            case R.id.apply_referral_code:
                AssistantTracking.sendCustomEventWithAppID("REFER_EARN_ACTIVITY", "REFER_EARN_ACTIVITY_APPLY_REFERRAL_CODE_CLICK", getActivity());
                ((RefferalActivity) getActivity()).loadApplyPromoCodeFrag();
                break;
            case R.id.btn_redeem:
                AssistantTracking.sendCustomEventWithAppID("REFER_EARN_ACTIVITY", "REFER_EARN_ACTIVITY_REDEEM_CLICK", getActivity());
                ((RefferalActivity) getActivity()).loadRewardFrag();
                break;
        }
    }

    private void onTncClick() {
        // A new dialog is made on each tap and shown under the tag "TNC".
        DialogFragment tncDialogFragment = new TncDialogFragment();
        tncDialogFragment.show(getActivity().getSupportFragmentManager(), "TNC");
    }

    private void onShareWhatsAppClick() {
        try {
            // The component is named outright, so if that app or activity is missing startActivity
            // throws and the catch shows the not-installed toast.
            Intent msgIntent = getMessageIntent("com.whatsapp", "com.whatsapp.ContactPicker");
            startActivity(msgIntent);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    private void onShareMessengerClick() {
        try {
            // Same pattern as the branch above: a fixed component, with a toast when it cannot be
            // started.
            Intent msgIntent = getMessengerIntent("com.facebook.orca", "com.facebook.messenger.intents.ShareIntentHandler");
            startActivity(msgIntent);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), R.string.messenger_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First tap: mailHtml is null, so the tap is marked waiting and the load opens the invite when
     * done. Later taps send the cached HTML at once until fetchReferralCode clears it.
     */
    private void onShareEmailClick() {
        if (mailHtml == null) {
            shareEmailClicked = true;
            loadAssetsFile();
        } else {
            startEmailShareActivity(mailHtml);
        }
    }

    private void startEmailShareActivity(String mailHtml) {
        // The invite uses the title and subject string resources, the filled HTML as the email
        // body and a fixed text message.
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setEmailSubject(getString(R.string.invitation_message))
                .setEmailHtmlContent(mailHtml)
                .setMessage("Hi, Use Obrevia to save a lot of money this sale season. Trust me you will regret not using this.\n")
                .build();
        // The result comes back tagged with REQUEST_INVITE.
        startActivityForResult(intent, REQUEST_INVITE);
    }

    /**
     * Reads the stored code and URL. An empty URL means nothing has been fetched, so it goes to
     * the network; otherwise it shows the stored code and fills the templates from the stored URL.
     */
    public void getReferralId() {
        referralCode = UserProfile.getInstance(getActivity()).getReferralId();
        referUrl = UserProfile.getInstance(getActivity()).getReferUrl();
        // Calling length() needs UserProfile to return a non-null URL; a null would throw
        // NullPointerException here.
        if (referUrl.length() == 0) {
            //Referal needed to be fetched
            fetchReferralCode();
        } else {
            updateReferralCode(referralCode);
            fetchShortenedUrls(referUrl);
        }
    }


    /**
     * Fills both placeholders in all five templates with the given code and URL. Templates already
     * filled keep their text, because replace finds nothing to swap.
     */
    private void updateMessages(String referralCode, String url) {
        Log.d("ROBIN", "Referral COde:" + referralCode);
        TWITTER_MESSAGE = TWITTER_MESSAGE.replace("XXYYYZZ", referralCode);
        TWITTER_MESSAGE = TWITTER_MESSAGE.replace("<Shortened URL>", url);


        WHATSAPP_MESSAGE = WHATSAPP_MESSAGE.replace("XXYYYZZ", referralCode);
        WHATSAPP_MESSAGE = WHATSAPP_MESSAGE.replace("<Shortened URL>", url);

        MESSENGER_MESSAGE = MESSENGER_MESSAGE.replace("XXYYYZZ", referralCode);
        MESSENGER_MESSAGE = MESSENGER_MESSAGE.replace("<Shortened URL>", url);

        HANGOUTS_MESSAGE = HANGOUTS_MESSAGE.replace("XXYYYZZ", referralCode);
        HANGOUTS_MESSAGE = HANGOUTS_MESSAGE.replace("<Shortened URL>", url);


        FACEBOOK_MESSAGE = FACEBOOK_MESSAGE.replace("XXYYYZZ", referralCode);
        FACEBOOK_MESSAGE = FACEBOOK_MESSAGE.replace("<Shortened URL>", url);

    }

    /**
     * Asks ReferralPresenter for a new code. On success it saves the URL and code to UserProfile,
     * shows the code, then fills the templates; on error it only logs, leaving the templates
     * unfilled.
     */
    private void fetchReferralCode() {
        // The cached email HTML was built for the old code, so clearing it makes the next email
        // tap reload it.
        mailHtml = null;
        ReferralPresenter referralPresenter = new ReferralPresenter(getActivity());
        referralPresenter.fetchPromoCode(new NetworkCallback<ReferralCodeResponse>() {
            @Override
            public void successCallBack(ReferralCodeResponse data) {
                // The fields are set before fetchShortenedUrls, because withCodeAndUrl reads
                // referralCode from the field.
                referralCode = data.getRefCode();
                referUrl = data.getUrl();
                updateReferUrl(referUrl);
                updateInSharedPreferences(data.getRefCode());
                updateReferralCode(data.getRefCode());
                fetchShortenedUrls(referUrl);
                updateMessages(data.getRefCode(), data.getUrl());
            }

            @Override
            public void errorCallback(NetworkException error) {
                Log.e("Assistant", "Couldn't get referral code:" + error.getMessage());
            }
        });
    }

    /**
     * Each helper tags a copy of the URL with its own utm_medium and fills its own message with it;
     * the generic one hands its copy to updateMessages() for any message still unfilled. The URL
     * passed in is not modified.
     */
    private void fetchShortenedUrls(String url) {
        getWhatsAppShareUrl(url);
        getMessengerShareUrl(url);
        getFacebookShareUrl(url);
        getHangoutShareUrl(url);
        getTwitterShareUrl(url);
        getGenericShareUrl(url);
    }

    /**
     * Tags a copy with "generic" and hands it to updateMessages, which fills only templates that
     * still hold placeholders.
     */
    private void getGenericShareUrl(String url) {
        url +="&utm_medium=generic";
        updateMessages(referralCode, url);
    }

    /** The message with its placeholders filled: the referral code and the given URL. */
    private String withCodeAndUrl(String message, String url) {
        // Reads the referralCode field, so the code must be set before any helper runs. Example:
        // code ABC and URL u turn "Use the code XXYYYZZ at <Shortened URL>" into "Use the code ABC
        // at u".
        return message.replace("XXYYYZZ", referralCode).replace("<Shortened URL>", url);
    }

    private void getWhatsAppShareUrl(String url) {
        // The suffix is appended as-is and no '?' is added: a base URL u becomes
        // u&utm_medium=whatsapp. Only this method's local copy changes.
        url +="&utm_medium=whatsapp";
        WHATSAPP_MESSAGE = withCodeAndUrl(WHATSAPP_MESSAGE, url);
    }

    private void getHangoutShareUrl(String url) {
        // Same pattern, tagging the copy with hangouts.
        url +="&utm_medium=hangouts";
        HANGOUTS_MESSAGE = withCodeAndUrl(HANGOUTS_MESSAGE, url);
    }

    private void getMessengerShareUrl(String url) {
        // Same pattern, tagging the copy with messenger.
        url +="&utm_medium=messenger";
        MESSENGER_MESSAGE = withCodeAndUrl(MESSENGER_MESSAGE, url);
    }

    private void getTwitterShareUrl(String url) {
        // Same pattern, tagging the copy with twitter; this text is also what the chooser's base
        // intent sends.
        url +="&utm_medium=twitter";
        TWITTER_MESSAGE = withCodeAndUrl(TWITTER_MESSAGE, url);
    }

    private void getFacebookShareUrl(String url) {
        // Same pattern, tagging the copy with facebook.
        url +="&utm_medium=facebook";
        FACEBOOK_MESSAGE = withCodeAndUrl(FACEBOOK_MESSAGE, url);
    }

    private void updateReferUrl(String referUrl) {
        Log.d("ROBIN", "updateUrl:" + referUrl);
        // Saves the URL, so the next getReferralId() finds it non-empty and skips the fetch.
        UserProfile.getInstance(getActivity()).setReferUrl(referUrl);
    }

    /**
     * Posts the text change to the main looper, so callers on any thread can update the view; the
     * text appears when the post runs.
     */
    private void updateReferralCode(final String referralID) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                promoCodeTextView.setText(referralID);
            }
        });

    }

    private void updateInSharedPreferences(String refCode) {
        // Saves the code alongside the URL, so the stored-code path of getReferralId() has both.
        UserProfile.getInstance(getActivity()).setReferralId(refCode);
    }

    /**
     * Copies the code currently shown in promoCodeTextView to the clipboard under the label "Refer
     * code" and confirms with a toast. Long clicks on any other view do nothing.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == promoCodeTextView) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Refer code", promoCodeTextView.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "PromoCode copied to ClipBoard", Toast.LENGTH_SHORT).show();
        }
        // Returning false reports the long click as not consumed.
        return false;
    }

    /**
     * Dialog that loads the terms text from ReferAPI. While loading it shows the progress bar; on
     * failure it shows a retry row whose button runs the same request again.
     */
    public static class TncDialogFragment extends DialogFragment implements View.OnClickListener {
        private static final String TAG = "TncDialogFragment";
        private MaterialProgressBar materialProgressBar;
        private LinearLayout retryLayout;
        private Button retryBtn;
        private TextView internetMessage;
        private TextView tnc;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_tnc_dialog, container, false);
            materialProgressBar = view.findViewById(R.id.progress_circular);
            retryLayout = view.findViewById(R.id.ll_retry_layout);
            retryBtn = view.findViewById(R.id.btn_retry);
            internetMessage = view.findViewById(R.id.tv_internet_msg);
            tnc = view.findViewById(R.id.tnc);
            retryBtn.setOnClickListener(this);
            // getDialog() is used directly, so this fragment must be shown as a dialog, as
            // onTncClick does with show().
            getDialog().setTitle(getString(R.string.terms_and_conditions));
            return view;
        }

        @Override
        public void onStart() {
            // Fetching in onStart repeats the request each time the dialog becomes visible again,
            // not just on creation.
            super.onStart();
            getTermsAndCondition();
        }

        private void getTermsAndCondition() {
            // Offline: no request is made and the retry row shows with the no-internet message;
            // the progress bar is left as it was.
            if (NetworkUtil.isConnected(getActivity())) {
                hideRetryButton();
                showProgressBar();
                // Uses the app-wide Retrofit client from AppController to create the ReferAPI
                // service.
                Retrofit retrofit = AppController.getInstance().getRetrofitClient();
                ReferAPI service = retrofit.create(ReferAPI.class);
                Call<String> call = service.getTermsAndCondition();
                // The call runs asynchronously; on Android, Retrofit delivers these callbacks on
                // the main thread, so they can touch the views directly.
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // error responses carry no body
                        if (response.body() == null) {
                            // A missing body is treated like a failure: the retry row shows
                            // without the no-internet message.
                            showRetryButton(false);
                            hideProgressBar();
                            return;
                        }
                        Log.d(TAG, response.body().toString());
                        hideProgressBar();
                        tnc.setText(response.body().toString());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e(TAG, String.valueOf(t.getMessage()));
                        // A transport failure hides the progress bar and offers retry, again
                        // without the no-internet message.
                        showRetryButton(false);
                        hideProgressBar();
                    }
                });
            } else {
                showRetryButton(true);
            }
        }

        @Override
        public void onClick(View v) {
            // The only click listener here is the retry button, so any click simply starts the
            // request again.
            getTermsAndCondition();
        }

        public void showProgressBar() {
            materialProgressBar.setVisibility(View.VISIBLE);
        }

        public void hideProgressBar() {
            materialProgressBar.setVisibility(View.GONE);
        }

        /**
         * Always shows the retry row; true also shows the no-internet message. Callers pass true
         * only when NetworkUtil reports no connection.
         */
        public void showRetryButton(boolean connection) {
            retryLayout.setVisibility(View.VISIBLE);
            if (connection) {
                internetMessage.setVisibility(View.VISIBLE);
            } else {
                internetMessage.setVisibility(View.GONE);
            }
        }

        public void hideRetryButton() {
            // Hidden before each request starts, so an earlier failure's row does not stay on
            // screen during a retry.
            retryLayout.setVisibility(View.GONE);
        }
    }
}
