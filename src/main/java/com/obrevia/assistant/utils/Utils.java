/*
 * Static helpers for the app: view fonts, clipboard and connectivity checks, reminder and share
 * notifications with their alarm, parsing of site-specific flight text (dates, traveller counts,
 * trip type), price and duration formatting, overlay step data for a booking flow, and date
 * conversions. Every field is a static final constant, so the class holds no mutable state of its
 * own. Several methods work as pairs: the positions returned by the company lookups are meant for
 * getImageUrlFromSitePosition, and formatFlightDate hands its yyyy-MM-dd text to checkYear. The
 * notification IDs also serve as PendingIntent request codes. The flight helpers switch on a site
 * key string, and a key they do not know falls through to a default.
 */
package com.obrevia.assistant.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.FlightData;
import com.obrevia.assistant.models.holders.IrctcOverlayText;
import com.obrevia.assistant.models.holders.IrctcOverlayText2;
import com.obrevia.assistant.models.holders.OverLayTextWithStatus;
import com.obrevia.assistant.receivers.GenericReceiver;
import com.obrevia.assistant.receivers.NoughtNotificationDismissedReceiver;
import com.obrevia.assistant.service.CustomAccessibilityService;
import com.obrevia.assistant.tracking.AssistantTracking;
import com.obrevia.assistant.ui.activities.ShareProductDisplayActivity;
import com.obrevia.assistant.ui.activities.TatkalBookingActivity;
import com.obrevia.assistant.utils.customviews.textview.FontCache;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Prefix for site icon URLs; it ends with a slash so getImageUrlFromSitePosition can append
     * the numeric position and the PNG suffix directly.
     */
    public static final String storeImageBaseUrl="http://compare.store-assistant.example/images/site_icons_pos/";
    public static final String PNG=".png";
    public static final String TAG = "Utils";
    /**
     * Day-only pattern that timeStampToGraphFormatDate uses to drop the time of day;
     * GRAPH_DATE_WITH_TIME adds hours, minutes and seconds for timeStampToMySQLFormatDate.
     */
    public static final String GRAPH_DATE_WITHOUT_TIME = "yyyy-MM-dd";
    public static final String GRAPH_DATE_WITH_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String OUTPUT_FORMAT_WITHOUT_SEC = "dd-MM-yy HH:mm";
    /**
     * ID of the share notification and also the request code of its dismiss PendingIntent, so
     * posting again replaces the one notification instead of adding another.
     */
    public static final int NOTIFICATION_ID=1101;
    /**
     * A separate ID so the booking reminder and the share notification can be shown together
     * without replacing each other.
     */
    public static final int TATKAL_NOTIFICATION_ID=1102;
    /**
     * Request code of the alarm's broadcast PendingIntent; since the intent is the same on every
     * call, each call yields a matching PendingIntent and the new alarm replaces the pending one.
     */
    public static final int BROADCAST_RECEIVER_ID = 1112;
    /**
     * Initial state given to every section built by fillOverLayData.
     */
    public static final String SECTION_PROCESS_STATE = "REMAINING";
    public static final String LINE_CHART_DATE_FORMAT = "d MMM";


    /**
     * Walks the view tree depth first and sets the regular Lato typeface on every TextView it
     * reaches, including subclasses such as Button and EditText; other leaf views are left alone.
     * Each recursive call catches and ignores its own exceptions, so a failure in one subtree does
     * not stop its siblings.
     */
    public static void overrideFonts(final Context context, View v) {
        // The typeface is fetched on every recursive call, before the type check, even for views
        // that are not TextViews.
        Typeface regular_font_type_face =
                FontCache.getTypeface("Lato-Regular.ttf", context);
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(regular_font_type_face);
            }
        } catch (Exception e) {
        }
    }
    public static long convertDoubleToInteger(double value)
    {
        // Math.round rounds halves toward positive infinity: 2.5 gives 3, -2.5 gives -2, and NaN
        // gives 0.
        return Math.round(value);
    }
    
    /**
     * Joins base URL, position and ".png"; position 63 gives the base followed by "63.png", and
     * the -1 returned by the lookups below yields "-1.png". The String overload does the same for
     * a position already held as text.
     */
    public static String  getImageUrlFromSitePosition(int position)
    {
    	return storeImageBaseUrl+position+PNG;
    }
    public static String  getImageUrlFromSitePosition(String position)
    {
        return storeImageBaseUrl+position+PNG;
    }
    /**
     * Checks if is online.
     *
     * @param context the context
     * @return true, if is online
     */
    public static boolean isOnline(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, so true comes back
        // only when one exists and reports itself connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
        {
            return true;
        }
        return false;
    }

    /**
     * Gets the time.
     */
    public static void getTime()
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");


    }

    @SuppressWarnings("deprecation")
    public static void copyText(String str, Context ctx)
    {
        try
        {
            // Before Honeycomb only the older android.text clipboard exists and it takes plain
            // text directly; later releases use ClipData, labelled with the copy_text string
            // resource.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
            {
                android.text.ClipboardManager clipboard = (ClipboardManager) ctx
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(str);

            }
            else
            {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData
                        .newPlainText(
                                ctx.getResources().getString(
                                        R.string.copy_text), str);
                clipboard.setPrimaryClip(clip);
            }

            // The toast sits inside the try, so it appears only after a successful copy; any
            // failure is swallowed with no message.
            Toast.makeText(ctx, "Text copied",
                    Toast.LENGTH_SHORT).show();
        }
        catch(Exception e)
        {

        }
    }

    public static int convertDpToPixels(Context context,int dp){
        // applyDimension multiplies dp by the display density and the result is rounded: 16 dp at
        // density 2.0 gives 32 px, and 10 dp at 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) );
    }

    /**
     * Checks if is valid email.
     *
     * @param email the email
     * @return true, if is valid email
     */
    public static boolean isValidEmail(String email)
    {
        boolean valid;
        /** Regular Expression */
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*"
                + "(\\.[A-Za-z]{2,})$";

        // The pattern is compiled on each call, and matches() requires the whole string to fit,
        // not just a part of it.
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(email);

        if (matcher.matches()) {
            valid = true;
        } else {
            valid = false;
        }
        return valid;
    }

    public static boolean isPackageInstalled(Context context,String packagename)
    {
        try
        {
        // The inner catch turns an unknown package into false; the outer catch logs any other
        // failure, such as a null context, and also returns false.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        }
        catch(Exception e)
        {
            Log.e(TAG,e.toString());
        }
        return false;
    }

    public static String loadFileFromAsset(String fileName, Context mContext) {
        String json = null;
        try {

            // Sizes the buffer from available(), fills it with a single read and decodes it as
            // UTF-8; if the asset cannot be opened or read, the method returns null.
            InputStream is = mContext.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    /**
     * Exact, case-sensitive match of six store names to site positions for icon URLs; any other
     * name, including another capitalisation, gives -1, and companyName must not be null.
     */
    public static int getCompanyPosition(String companyName) {
        int site_pos = -1;
        if (companyName.equals("Flipkart")) {
            site_pos = 2;
        } else if (companyName.equals("Amazon")) {
            site_pos = 63;
        } else if (companyName.equals("SnapDeal")) {
            site_pos = 129;
        } else if (companyName.equals("Myntra")) {
            site_pos = 111;
        } else if (companyName.equals("Jabong")) {
            site_pos = 50;
        } else if (companyName.equals("ShopClues")) {
            site_pos = 421;
        }
        return site_pos;
    }

    public static void setAlarmForNotification(Context context, long timeInMillis) {
        Intent intent = new Intent(context, GenericReceiver.class);
        // Flags 0 and a fixed request code. RTC_WAKEUP reads timeInMillis as wall-clock time since
        // the epoch and wakes the device; on newer Android, set() may deliver the alarm somewhat
        // late.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), BROADCAST_RECEIVER_ID, intent, 0);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }

    /**
     * Posts a maximum-priority, auto-cancelling reminder with the default notification sound and a
     * dark grey light blinking three seconds on and three off; tapping it opens
     * TatkalBookingActivity. Because TATKAL_NOTIFICATION_ID is reused, a second call replaces the
     * first.
     */
    public static void generateNotificationForIrctcBooking(Context context) {

        NotificationManager mNotifyMgr =
                (NotificationManager)context. getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent resultIntent = new Intent(context, TatkalBookingActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and
        // refreshes its extras; the share notification also uses code 0, but it targets another
        // activity, so the two do not collide.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        mNotificationBuilder
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("Click to book irctc ticket"))
                .setContentText("Click to book irctc ticket")
                .setContentTitle("Tatakal Booking Reminder")
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker("Click to book irctc ticket")
                .setSound(defaultSoundUri)
                .setLights(Color.DKGRAY, 3000, 3000)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(resultPendingIntent);

        mNotifyMgr.notify(TATKAL_NOTIFICATION_ID, mNotificationBuilder.build());
    }

    public static void generateNotificationForNoughtShareMessage(Context context) {

        // Returns before tracking or building anything when the stored flag for the current app is
        // "done".
        if (!shouldDisplayNotification(context))
            return;

        // The tracking event goes out before the notification is built, so it is recorded even if
        // a later step fails.
        AssistantTracking.sendScreenViewWithUserInfo("PROMOTE_SHARE_FN_NOUGHT_NOTIFICATION", UserProfile.getInstance(context).getAppId());

        // When the user removes the notification, the system fires this broadcast to
        // NoughtNotificationDismissedReceiver.
        PendingIntent dismissIntent = createOnDismissedIntent(context, NOTIFICATION_ID);

        NotificationManager mNotifyMgr =
                (NotificationManager)context. getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String notificationBodyText = context.getString(R.string.nought_notification_body);

        mNotificationBuilder
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notificationBodyText))
                .setContentText(notificationBodyText)
                .setContentTitle(context.getString(R.string.nought_notification_header))
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(notificationBodyText)
                .setSound(defaultSoundUri)
                .setDeleteIntent(dismissIntent)
                .setLights(Color.DKGRAY, 3000, 3000)
                .setPriority(Notification.PRIORITY_MAX);

        PreferenceStorage ps=new PreferenceStorage(context);
        // A stored preference decides whether the notification clears when tapped or stays until
        // the app removes it; the same value picks the extra flags below.
        boolean noughtNotificationAutocancelable = ps.isNoughtNotificationAutocancelable();
        if(noughtNotificationAutocancelable)
        {
        	mNotificationBuilder.setAutoCancel(true);
        }
        else
        	mNotificationBuilder.setAutoCancel(false);
        
        Intent resultIntent = new Intent(context, ShareProductDisplayActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        mNotificationBuilder.setContentIntent(resultPendingIntent);
        Notification notification=mNotificationBuilder.build();
        // Flags are added to the built Notification. ONLY_ALERT_ONCE stops sound and light from
        // repeating when the same ID is posted again. In the persistent case, ONGOING_EVENT and
        // NO_CLEAR keep the notification from being swiped away or cleared along with the others.
        if(noughtNotificationAutocancelable)
        notification.flags|= Notification.FLAG_ONLY_ALERT_ONCE;
        else
        	notification.flags|= Notification.FLAG_ONGOING_EVENT|Notification.FLAG_ONLY_ALERT_ONCE|Notification.FLAG_NO_CLEAR;
        mNotifyMgr.notify(NOTIFICATION_ID, notification);
    }

    /**
     * The notification ID is the request code, so each ID gets its own dismiss PendingIntent;
     * flags 0 reuse an existing matching one unchanged.
     */
    private static PendingIntent createOnDismissedIntent(Context context, int notificationId) {
        final Intent intent = new Intent(context, NoughtNotificationDismissedReceiver.class);
        return PendingIntent.getBroadcast(context.getApplicationContext(), notificationId,
                intent, 0);
    }

    private static boolean shouldDisplayNotification(Context context) {

        // Takes the app name held in AppState.currentAppName and asks PreferenceStorage for that
        // app's flag; any value other than "done" allows display.
        String currentApp = AppState.currentAppName;

        PreferenceStorage ps = new PreferenceStorage(context);
        String isNoughtShareMessageFlagSet = ps.shouldDisplayNotification(currentApp);

        if (isNoughtShareMessageFlagSet.equals("done"))
            return false;
        else
            return true;

    }

    /**
     * Turns a site-specific date string into "yyyy-MM-dd" and passes it to checkYear. siteName
     * picks the input pattern, and a key not listed parses with "dd MMM yyyy" as given. Every
     * pattern uses Locale.ENGLISH, so month abbreviations parse whatever the device language.
     */
    public static String formatFlightDate(String date, String siteName) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        switch (siteName) {
            case "MakeMyTrip":
                // Cases that append getCurrentYear handle text with no year: "14 Mar" becomes "14
                // Mar" plus the current year and parses with "dd MMM yyyy", while month-first keys
                // use "MMM dd yyyy".
                date = date + " " + getCurrentYear();
                sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                break;
            case "cheapFlights":
                date += " " + getCurrentYear();
                sdf = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
                break;
            case "cleartrips":
                date += " " + getCurrentYear();
                sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                break;
            case "kayak":
                date += " " + getCurrentYear();
                sdf = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
                break;
            case "GoIbibo":
                // The apostrophe becomes a space so that the two-digit year after it stands as its
                // own field for "dd MMM yy"; SimpleDateFormat places such a year within 80 years
                // before and 20 after the present.
                date = date.replace('\'', ' ');
                sdf = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
                break;
            case "ixigo":
                date += " " + getCurrentYear();
                sdf = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
                break;
            case "ixigo_1_way":
                date += " " + getCurrentYear();
                sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                break;
            case "yatra_dot_com":
                date += " " + getCurrentYear();
                sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                break;
            case "viaindia":
                // This key's text carries its own full year after a comma, so nothing is appended.
                sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                break;
            case "viaFlightAppAppendYear":
                date += " " + getCurrentYear();
                sdf = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
                break;
            case "paytm_flight":
                sdf = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
                break;
            case "AkbarTravels":
                // The day's suffix (st, nd, rd, th) is removed, and the apostrophe, before parsing
                // with "dd MMM yy".
                date = date.replaceAll("(\\d)(st|nd|rd|th)", "$1").replace("\'", " ");
                sdf = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
                break;
            default:
                break;
        }

        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The parsed date is re-printed in the fixed "yyyy-MM-dd" layout that checkYear slices by
        // character position.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        date = sdf.format(d);
        return checkYear(date);
    }

    private static String checkYear(String date) {

        // Calendar.MONTH counts from zero, hence the +1 to compare with the 1-based month in the
        // string.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int year = getCurrentYear();
        int departureMonth = Integer.parseInt(date.substring(5, 7));

        // A month that has already passed this year moves to next year: year + 1 is added as
        // numbers before being joined to the text from the first hyphen on. If today's month is 9,
        // "Y-03-14" becomes "(Y+1)-03-14", whatever year it was parsed with; the same or a later
        // month leaves the string unchanged.
        date = departureMonth < currentMonth ? year + 1 + date.substring(4) : date;

        return date;
    }

    private static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Re-prints "yyyy-MM-dd" text in a short weekday, month and day form in the default locale;
     * month 03, day 05 prints as the weekday followed by ", Mar 05" in English.
     */
    public static String FormatDate(String date)
    {
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd");
        Date date2 = null;
        try {
            date2 = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        simpleDateFormat=new SimpleDateFormat("E, MMM dd");
        return simpleDateFormat.format(date2);
    }

    /**
     * Pulls adult, child and infant counts, as strings, from a site-specific summary.
     * Comma-separated keys take the first word of each part, so "2 Adults, 1 Child" gives
     * {"2","1","0"}; the other listed keys read only the first word, as adults. A key not listed
     * leaves adults null.
     */
    public static String[] processTravellers(String adultChildInfant, String siteName) {

        String[] adultChildInfantStr = new String[3];

        switch (siteName) {
            case "MakeMyTrip":
                adultChildInfantStr[0] = adultChildInfant.split(" ")[0];
                break;
            case "cheapFlights":
                adultChildInfantStr[0] = adultChildInfant.split(" ")[0].trim();
                break;
            case "cleartrips": {
                String[] str = adultChildInfant.split(",");
                adultChildInfantStr[0] = str[0].trim().split(" ")[0].trim();
                if (str.length >= 2)
                    adultChildInfantStr[1] = str[1].trim().split(" ")[0].trim();
                if (str.length >= 3)
                    adultChildInfantStr[2] = str[2].trim().split(" ")[0].trim();
            }
            break;
            case "kayak":
                adultChildInfantStr[0] = adultChildInfant.split(" ")[0];
                break;
            case "GoIbibo": {
                String[] str = adultChildInfant.split(",");
                adultChildInfantStr[0] = str[0].split(" ")[0].trim();
                if (str.length >= 2)
                    adultChildInfantStr[1] = str[1].split(" ")[0].trim();
                if (str.length >= 3)
                    adultChildInfantStr[2] = str[2].split(" ")[0].trim();
            }
            break;
            case "yatra_dot_com":
                adultChildInfantStr[0] = adultChildInfant.split(" ")[0].trim();
                break;
            case "viaindia": {
                String[] str = adultChildInfant.split(",");
                // This key takes the second word of the first part, so it expects a word before
                // the adult count and throws ArrayIndexOutOfBoundsException when that part has
                // only one word.
                adultChildInfantStr[0] = str[0].trim().split(" ")[1].trim();
                if (str.length >= 2)
                    adultChildInfantStr[1] = str[1].trim().split(" ")[0].trim();
                if (str.length >= 3)
                    adultChildInfantStr[2] = str[2].trim().split(" ")[0].trim();
            }
            break;
            case "paytm_flight": {
                String[] str = adultChildInfant.split(",");
                adultChildInfantStr[0] = str[0].trim().split(" ")[0].trim();
                if (str.length >= 2)
                    adultChildInfantStr[1] = str[1].trim().split(" ")[0].trim();
                if (str.length >= 3)
                    adultChildInfantStr[2] = str[2].trim().split(" ")[0].trim();
            }
            break;
            case "ixigo":
                adultChildInfantStr[0] = adultChildInfant.split(" ")[0].trim().split(" ")[0].trim();
                break;
            case "AkbarTravels":
                adultChildInfantStr[0] = adultChildInfant.split(" ")[0];
                break;
            default:
                break;
        }

        // Missing child and infant counts become "0", so indexes 1 and 2 are never null; index 0
        // gets no default.
        if (adultChildInfantStr[1] == null)
            adultChildInfantStr[1] = "0";
        if (adultChildInfantStr[2] == null)
            adultChildInfantStr[2] = "0";

        return adultChildInfantStr;
    }


    /**
     * Decides one-way from the site's detail text. For the first four keys, text with no hyphen is
     * one-way; the other keys look for a literal marker, an en dash (U+2013) or a hyphen. Keys not
     * listed return false.
     */
    public static boolean isOneWayJourney(String website, String detail) {

        if (website.equals("MakeMyTrip") || website.equals("cleartrips") || website.equals("yatra_dot_com") || website.equals("GoIbibo")) {
            String str[] = detail.split("-");
            return str.length == 1 ? true : false;
        } else if (website.equals("cheapFlights")) {
            return detail.contains("ONE WAY") ? true : false;
        } else if (website.equals("kayak")) {
            return detail.contains("\u2013") ? false : true;
        } else if (website.equals("AkbarTravels")) {
            return detail.contains("-") ? false : true;
        }

        return false;
    }

    /**
     * Rounds to whole units with DecimalFormat's default half-even rounding (2.5 gives 2, 3.5
     * gives 4) and adds the rupee sign and a space; the two-decimal variant below keeps two places
     * and adds no space.
     */
    public static String formatPrice(double price) {

        DecimalFormat decimalFormat = new DecimalFormat("##,##,##0");

        return "\u20B9 " + decimalFormat.format(price);
    }

    public static String formatPriceUptoTwoDigit(double price) {

        DecimalFormat decimalFormat = new DecimalFormat("##,##,##0.00");

        return "\u20B9" + decimalFormat.format(price);
    }

    public static String travellersDetail(FlightData data) {

        StringBuilder builder = new StringBuilder();
        // Each count prints with the singular noun for "1", the plural for any other non-empty
        // text, and "0" with the singular noun when empty or "0"; adults "2", children "" and
        // infants "1" give "2 Adults, 0 Child, 1 Infant".
        builder.append(TextUtils.isEmpty(data.getAdults()) || data.getAdults().equals("0") ? "0 Adult, " : data.getAdults().equals("1") ? "1 Adult, " : data.getAdults() + " Adults, ");
        builder.append(TextUtils.isEmpty(data.getChildren()) || data.getChildren().equals("0") ? "0 Child, " : data.getChildren().equals("1") ? "1 Child, " : data.getChildren() + " Children, ");
        builder.append(TextUtils.isEmpty(data.getInfants()) || data.getInfants().equals("0") ? "0 Infant" : data.getInfants().equals("1") ? "1 Infant" : data.getInfants() + " Infants");

        return builder.toString();
    }

    public static String formatDuration(String duration) {

        // The text is a count of minutes: "135" gives "2h 15m", "45" gives "45m", and "120" gives
        // "2h " with a trailing space. Zero or a negative number gives "0m", and non-numeric text
        // throws NumberFormatException.
        int durationMinutes = Integer.parseInt(duration);
        int hours = 0;
        int minutes = 0;

        if (durationMinutes > 0) {
            hours = durationMinutes / 60;
            minutes = durationMinutes % 60;
        }

        return hours == 0 ? "" + minutes + "m" : minutes == 0 ? "" + hours + "h " : hours + "h " + minutes + "m";
    }

    public static boolean isAccessibilitySettingsOn(Context context) {
        int accessibilityEnabled = 0;
        // The method checks that the global accessibility switch is 1, then looks in the
        // colon-separated list of enabled services for this package name, a slash and the
        // service's canonical class name, ignoring case. If the switch setting is missing, it
        // returns false.
        String service = context.getPackageName() + "/" + CustomAccessibilityService.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean checkDrawOverOtherApps(Context context) {
        // Settings.canDrawOverlays exists from API 23 (M) on; older releases have no runtime
        // overlay check, so they return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            //For OS <23
            return true;
        }
    }

    /**
     * Builds six booking-flow overlay sections in display order. Each section pairs its step
     * labels with in-progress labels of the same length and order, plus a title and the REMAINING
     * state. The step counts are 3, 3, 2, 5, 1 and 1.
     */
    public static ArrayList<IrctcOverlayText> fillOverLayData() {
        ArrayList<IrctcOverlayText> irctcOverlayTexts = new ArrayList<>();
        IrctcOverlayText loginDetails = new IrctcOverlayText();
        List<String> list1 = new ArrayList<>();

        list1.add("Fill Login Details");
        list1.add("Captcha Focus");
        list1.add("Auto Submit in 3s");
        loginDetails.setOriginalData(list1);

        List<String> list11 = new ArrayList<>();
        list11.add("Filling Login Details");
        list11.add("Captcha Focused");
        list11.add("Auto Submiting in 3s");
        loginDetails.setFillingStateData(list11);
        loginDetails.setSectionTitle("Login Details");
        loginDetails.setSectionProcessState(SECTION_PROCESS_STATE);
        irctcOverlayTexts.add(loginDetails);

        IrctcOverlayText journeyDetails = new IrctcOverlayText();
        List<String> list2 = new ArrayList<>();
        list2.add("Fill Stations");
        list2.add("Select Journey Date");
        list2.add("Search Trains");
        journeyDetails.setOriginalData(list2);

        List<String> list22 = new ArrayList<>();
        list22.add("Filling Stations");
        list22.add("Selecting Journey Date");
        list22.add("Searching Trains");
        journeyDetails.setFillingStateData(list22);
        journeyDetails.setSectionTitle("Journey Details");
        journeyDetails.setSectionProcessState(SECTION_PROCESS_STATE);
        irctcOverlayTexts.add(journeyDetails);


        //Train Selection
        IrctcOverlayText trainSelection = new IrctcOverlayText();
        List<String> list3 = new ArrayList<>();
        list3.add("Select Train");
        list3.add("Submit Details");
        trainSelection.setOriginalData(list3);
        List<String> list33 = new ArrayList<>();
        list33.add("Selecting Train");
        list33.add("Submiting Details");
        trainSelection.setFillingStateData(list33);
        trainSelection.setSectionTitle("Train Selection");
        trainSelection.setSectionProcessState(SECTION_PROCESS_STATE);
        irctcOverlayTexts.add(trainSelection);


        //Passengers Details
        IrctcOverlayText passengerDetails = new IrctcOverlayText();
        List<String> list4 = new ArrayList<>();
        list4.add("Fill Passenger(s) Details:");
        list4.add("Fill Mobile Number");
        list4.add("Choose Special Conditions");
        list4.add("Captcha Focused");
        list4.add("Auto Submit in 3s");
        passengerDetails.setOriginalData(list4);
        List<String> list44 = new ArrayList<>();
        list44.add("Filling Passenger(s) Details:");
        list44.add("Filling Mobile Number");
        list44.add("Choosing Special Conditions");
        list44.add("Captcha Focused");
        list44.add("Auto Submiting in 5s");
        passengerDetails.setFillingStateData(list44);
        passengerDetails.setSectionTitle("Passengers Details");
        passengerDetails.setSectionProcessState(SECTION_PROCESS_STATE);
        irctcOverlayTexts.add(passengerDetails);


        //Payment Section
        IrctcOverlayText paymentSection = new IrctcOverlayText();
        List<String> list5 = new ArrayList<>();
        list5.add("Select bank/Wallet");
        paymentSection.setOriginalData(list5);
        List<String> list55 = new ArrayList<>();
        list55.add("Selecting bank/Wallet");
        paymentSection.setFillingStateData(list55);
        paymentSection.setSectionTitle("Payment Selection");
        paymentSection.setSectionProcessState(SECTION_PROCESS_STATE);
        irctcOverlayTexts.add(paymentSection);


        //Payble Amount Section
        IrctcOverlayText amountSection = new IrctcOverlayText();
        List<String> list6 = new ArrayList<>();
        list6.add("WalletOffers Details");
        amountSection.setOriginalData(list6);
        List<String> list66 = new ArrayList<>();
        list66.add("WalletOffers Details added");
        amountSection.setFillingStateData(list66);
        amountSection.setSectionTitle("Payment Page");
        amountSection.setSectionProcessState(SECTION_PROCESS_STATE);
        irctcOverlayTexts.add(amountSection);

        return irctcOverlayTexts;
    }

    /**
     * Builds one step tracker per section, sized 3, 3, 2, 5, 1 and 1 to mirror fillOverLayData's
     * sections in the same order; each entry holds its step index and starts with false.
     */
    public static ArrayList<IrctcOverlayText2> getAllTextWithProcessingStatus() {
        ArrayList<IrctcOverlayText2> list = new ArrayList<>();

        IrctcOverlayText2 irctcOverlayText1 = new IrctcOverlayText2();
        List<OverLayTextWithStatus> list1 = new ArrayList<>();
        list1.add(new OverLayTextWithStatus(0, false));
        list1.add(new OverLayTextWithStatus(1, false));
        list1.add(new OverLayTextWithStatus(2, false));
        irctcOverlayText1.setOverLayTextWithStatuses(list1);
        list.add(irctcOverlayText1);

        IrctcOverlayText2 irctcOverlayText2 = new IrctcOverlayText2();
        List<OverLayTextWithStatus> list2 = new ArrayList<>();
        list2.add(new OverLayTextWithStatus(0, false));
        list2.add(new OverLayTextWithStatus(1, false));
        list2.add(new OverLayTextWithStatus(2, false));
        irctcOverlayText2.setOverLayTextWithStatuses(list2);
        list.add(irctcOverlayText2);

        IrctcOverlayText2 irctcOverlayText3 = new IrctcOverlayText2();
        List<OverLayTextWithStatus> list3 = new ArrayList<>();
        list3.add(new OverLayTextWithStatus(0, false));
        list3.add(new OverLayTextWithStatus(1, false));
        irctcOverlayText3.setOverLayTextWithStatuses(list3);
        list.add(irctcOverlayText3);


        IrctcOverlayText2 irctcOverlayText4 = new IrctcOverlayText2();
        List<OverLayTextWithStatus> list4 = new ArrayList<>();
        list4.add(new OverLayTextWithStatus(0, false));
        list4.add(new OverLayTextWithStatus(1, false));
        list4.add(new OverLayTextWithStatus(2, false));
        list4.add(new OverLayTextWithStatus(3, false));
        list4.add(new OverLayTextWithStatus(4, false));
        irctcOverlayText4.setOverLayTextWithStatuses(list4);
        list.add(irctcOverlayText4);

        IrctcOverlayText2 irctcOverlayText5 = new IrctcOverlayText2();
        List<OverLayTextWithStatus> list5 = new ArrayList<>();
        list5.add(new OverLayTextWithStatus(0, false));
        irctcOverlayText5.setOverLayTextWithStatuses(list5);
        list.add(irctcOverlayText5);

        IrctcOverlayText2 irctcOverlayText6 = new IrctcOverlayText2();
        List<OverLayTextWithStatus> list6 = new ArrayList<>();
        list6.add(new OverLayTextWithStatus(0, false));
        irctcOverlayText6.setOverLayTextWithStatuses(list6);
        list.add(irctcOverlayText6);

        return list;
    }

    public static int getCompanyPositionFromUrl(String url) {

        int site_pos = -1;
        // Case-insensitive substring search of the URL; the first name found, in the order
        // written, wins, so a URL holding two names gets the earlier one's position. With no match
        // it returns -1. The name set differs slightly from getCompanyPosition.
        String str = url.toLowerCase();
        if (str.contains("Flipkart".toLowerCase())) {
            site_pos = 2;
        } else if (str.contains("Amazon".toLowerCase())) {
            site_pos = 63;
        } else if (str.contains("Jabong".toLowerCase())) {
            site_pos = 50;
        } else if (str.contains("Myntra".toLowerCase())) {
            site_pos = 111;
        } else if (str.contains("TataCliq".toLowerCase())) {
            site_pos = 2190;
        } else if (str.contains("Snapdeal".toLowerCase())) {
            site_pos = 129;
        }
        return site_pos;
    }

    public static Date timeStampToGraphFormatDate(long timestamp)
    {
        Date date = new Date(timestamp);
        // Drops the time of day by printing the date as yyyy-MM-dd in the default time zone and
        // parsing it back, which gives local midnight of the same day (15:30 becomes 00:00); if
        // the parse fails, the untruncated date is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(GRAPH_DATE_WITHOUT_TIME);
        String dateInString = sdf.format(date);
        try
        {
            date=sdf.parse(dateInString);
        }
        catch(ParseException e)//Log Exception
        {
            e.printStackTrace();
        }
        return date;
    }
    public static String timeStampToMySQLFormatDate(long timestamp)
    {
        // The date is truncated first, so the time part of the result is always "00:00:00".
        Date date = timeStampToGraphFormatDate(timestamp);
        return getStringFromDate(date,GRAPH_DATE_WITH_TIME);
    }

    public static String getStringFromDate(Date date, String dateFormat)
    {
        // A null date gives "NA" rather than an exception; the pattern is applied in the default
        // locale.
        DateFormat df = new SimpleDateFormat(dateFormat,Locale.getDefault());
        String dateString = null;
        if (date != null)
        {
            dateString = df.format(date);
        }
        else
        {
            dateString = "NA";
        }
        return dateString;
    }

    public static Date getDateFromString(String date,String format_str)
    {
        try
        {
            // Month names are read in English, and text that does not fit the pattern gives null,
            // which callers must check for.
            SimpleDateFormat sdf=new SimpleDateFormat(format_str, Locale.ENGLISH);
            return sdf.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static String getProductLandingPageNetwrokCallType(final String type)
    {
        // "productfinder" and "trending" map to the product finder label; any other type,
        // including empty text, maps to the deals label.
        if(type.equals("productfinder")||type.equals("trending"))
            return "product_finder_api_Call";
        else
            return "deals_land_api_call";
    }

    public static String getMillisToHumanRedableTime(final long timeinmillis)
    {
        // Uses the default locale and time zone with a 24-hour clock; the pattern has no space
        // after the comma.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeinmillis);
        return formatter.format(calendar.getTime());
    }

    public static long getAbsoluteValue(long n)
    {
        // Long.MIN_VALUE has no positive counterpart, so negating it overflows back to itself and
        // the result stays negative, just as with Math.abs.
        return n<0?-n:n;
    }
    
    public static void writeLogsToFile(String str)
    {
    }
}
