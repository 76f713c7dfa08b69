/*
 * Builds the home screen inside the frame provided by BaseActivity and fills it from the home page
 * data request. The callback fills the offers list on success and shows the minimal-steps layout
 * on error. onCreate also runs the start-up work: it copies JS assets, may show a one-time invite
 * dialog, asks for the overlay permission, subscribes to a messaging topic and stores the instance
 * ID token. Dialog results come back through onActivityResult. The offers adapter lives in the
 * companion object so that SignOutTrigger and onResume can refresh whichever adapter the screen is
 * currently showing.
 */
package com.obrevia.assistant.ui.ktActivities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrevia.assistant.R
import com.obrevia.assistant.adaptersKt.OffersWidgetAdapterKt
import com.obrevia.assistant.models.HomePageApiImpl
import com.obrevia.assistant.models.TatkalAPImanager
import com.obrevia.assistant.models.ktDataHolder.AppVersionInfoKt
import com.obrevia.assistant.models.ktDataHolder.HomePageDataKt
import com.obrevia.assistant.ui.activities.BaseActivity
import com.obrevia.assistant.ui.popUp.GenericDialog
import com.obrevia.assistant.ui.popUp.PopupDialog
import com.obrevia.assistant.utils.IntentParams
import com.obrevia.assistant.utils.PermissionUtil
import com.obrevia.assistant.utils.PreferenceStorage
import com.obrevia.listener.ResultCallBack
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.android.synthetic.main.kt_activity_new_home_page.*

class NewHomeKtActivity : BaseActivity() {


    // Assigned in onCreate; handleNotif and the instance ID listener read it later, so both depend
    // on onCreate having run first.
    lateinit var preferenceStorage: PreferenceStorage

    val TAG = "NewHomeKtActivity"



    companion object {
        /**
         * Shared by every instance and by SignOutTrigger; reading it before any onCreate has
         * assigned it throws UninitializedPropertyAccessException.
         */
        lateinit var offersWidgetAdapterKt: OffersWidgetAdapterKt


    }


    // Both branches touch layoutMinimalSteps through synthetic view lookup, so the home layout
    // must already be inflated when either branch runs.
    private val homePageDataCallBack = object : ResultCallBack<HomePageDataKt>() {
        override fun onError(throwable: Throwable?) {
            Log.e(TAG, "onError()" + throwable)

            layoutMinimalSteps.visibility = View.VISIBLE

        }

        override fun onSuccess(homePageData: HomePageDataKt) {
            Log.d(TAG, "onSuccess() " + homePageData)
            // feedDataToUI swaps in a data-backed adapter before the fallback layout is hidden.
            feedDataToUI(homePageData)
            layoutMinimalSteps.visibility = View.GONE


        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var layoutParent = findViewById<FrameLayout>(R.id.content_frame)

        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing a non-null root attaches the inflated views to content_frame; this must come
        // before the data request, whose callback reads those views.
        inflater.inflate(R.layout.kt_activity_new_home_page, layoutParent)

        // This adapter holds only the context, but it initializes the shared field so that
        // onResume and SignOutTrigger have something to refresh before data arrives.
        offersWidgetAdapterKt = OffersWidgetAdapterKt(this)


        HomePageApiImpl.getHomePageData(homePageDataCallBack)

        TatkalAPImanager.writeAllJsFileFromAssetToPrivateStorage(this)

        preferenceStorage = PreferenceStorage(this)
        // Example: a stored source of "SalesPlus_QR" lowercases to "salesplus_qr", which contains
        // "salesplus", so the dialog opens; showQrInstallDialog then sets the flag, so this check
        // does not pass again.
        if (!preferenceStorage.isInviteDialogShown()) {
            val utmCampaign = preferenceStorage.getUtmSource().toLowerCase()
            if (utmCampaign.contains("salesplus")) {
                showQrInstallDialog()
            }
        }

        val draw_other = PermissionUtil.checkDrawOverOtherApps(this)
        Log.e("temp", draw_other.toString())

        // When the permission is missing, an explanation dialog opens; its result is handled in
        // onActivityResult.
        if (!draw_other) {
            val intent = Intent(this, PopupDialog::class.java);
            intent.putExtra(PopupDialog.DIALOG_HEADER, "Provide Overlay Permission");
            intent.putExtra(PopupDialog.DIALOG_DESC, "Select Assitant App in the list and allow overlay");
            startActivityForResult(intent, PopupDialog.REQUEST_CODE_DIALOG);
        }

        // The subscription result is only logged; a failure does not retry or change any state.
        FirebaseMessaging.getInstance().subscribeToTopic("custom_notifs")
            .addOnCompleteListener { task ->
                var msg = "msg_subscribed"
                if (!task.isSuccessful) {
                    msg = "msg_subscribe_failed"
                }
                Log.d(TAG, "" + msg)
            }

        // On success the token is saved to preferences; on failure it is only logged and the
        // stored token is left unchanged.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException())

                    } else {
                        val token = task.result?.token
                        Log.d(TAG, "getInstanceId token $token")

                        preferenceStorage.setFirebaseToken(token)
                    }
                }
            })
    }


    private fun showQrInstallDialog() {
        // The flag is set before the dialog opens, so the invite is shown once no matter how the
        // user leaves it.
        preferenceStorage.setInviteDialogShown(true)
        val intent = Intent(this, GenericDialog::class.java)

        intent.putExtra(GenericDialog.DIALOG_HEADER, getString(R.string.congrats))
        intent.putExtra(GenericDialog.DIALOG_DESC, getString(R.string.congrats_long))
        startActivityForResult(intent, GenericDialog.REQUEST_CODE_DIALOG)
    }

    // These are three independent checks: login from the invite dialog, the overlay settings
    // screen launched with request code 9001, and the return from that request code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == GenericDialog.REQUEST_CODE_DIALOG) {
            if (resultCode == GenericDialog.RESULT_CODE_LOGIN) {
                startLoginActivity()
            }

        }


        if (requestCode == PopupDialog.REQUEST_CODE_DIALOG) {
            if (resultCode == PopupDialog.RESULT_CODE_LOGIN) {
                PermissionUtil.requestDrawOverOtherApps(this, 9001);
            }

        }
        if (requestCode == 9001) {
            Log.e("req", requestCode.toString());
            // also the login's request code (IntentParams.REQUEST_CODE_LOGIN): 11211 is a sign-in
            if (resultCode == 11211) refreshDrawerLayoutData()
        }
    }

    private fun startLoginActivity() {
        IntentParams.openLoginActivity(this)
    }

    // Declared as a nested class without an activity reference, so it can be instantiated on its
    // own; it refreshes the shared adapter.
    class SignOutTrigger : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d("SignOutTrigger", "onReceive")
            offersWidgetAdapterKt.notifyDataSetChanged()
        }

    }


    override fun onResume() {
        super.onResume()
        Log.d(TAG, "HomeActivity onResume Wallet")
        handleNotif();

        // A new PreferenceStorage is read here instead of the field; the adapter is refreshed only
        // when the wallet flag is set.
        if (PreferenceStorage(this).isWalletEnabled()) {
            offersWidgetAdapterKt.notifyDataSetChanged()
        }
    }


    private fun handleNotif() {
        val notificationurl: String = preferenceStorage.getNOTIFICATIONURL()
        // The stored URL is cleared before it is opened, so each notification link is opened at
        // most once; an empty value means there is nothing pending.
        preferenceStorage.setNOTIFICATIONURL("")
        if (notificationurl.length > 0) {
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(notificationurl))
            i.addCategory(Intent.CATEGORY_BROWSABLE)
            i.addCategory(Intent.CATEGORY_DEFAULT)
            // FLAG_ACTIVITY_NEW_TASK lets the viewer start in its own task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(i) }

    }

    // Prompts immediately when no time has been stored (0). Otherwise it prompts again once
    // 3600000 * 7 = 25,200,000 ms (7 hours) have passed; for example, a prompt at 10:00 allows the
    // next one from 17:00. Both branches store the current time before opening the prompt.
    private fun showAutoStartPermissionAskingPopUp() {
        val preferenceStorage = PreferenceStorage(this@NewHomeKtActivity)
        val currentTimestamp = System.currentTimeMillis()
        val lastTimestamp = preferenceStorage.getTimeForAutoStartPermissionPopUp()
        if (isChinesePhone() && lastTimestamp == 0L) {
            preferenceStorage.setTimeForAutoStartPermissionPopUp(currentTimestamp)
            IntentParams.openAutoStartPermissionActivity(this)
        } else if (isChinesePhone() && lastTimestamp + 3600000 * 7 <= System.currentTimeMillis()) {
            preferenceStorage.setTimeForAutoStartPermissionPopUp(currentTimestamp)
            IntentParams.openAutoStartPermissionActivity(this)
        }
    }

    private fun isChinesePhone(): Boolean {
        // The lowercased manufacturer is matched by substring against a fixed list, so any name
        // containing one of the entries counts.
        val manufacturer: String = Build.MANUFACTURER.toLowerCase()

        return ((manufacturer.contains("xiaomi") || manufacturer.contains("oppo")
                || manufacturer.contains("vivo") || manufacturer.contains("letv")
                || manufacturer.contains("oneplus") || manufacturer.contains("huwai")
                || manufacturer.contains("honous")))

    }

    // Wrapping the base context lets ViewPump intercept view inflation for this activity; this
    // runs before onCreate inflates anything.
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /* Ui Widgets */

    private fun feedDataToUI(homeDataResult: HomePageDataKt) {
        val appVersionSafeData = homeDataResult.appVersionData

        // When appVersionData is null, the update check is skipped and only the offers list is set
        // up.
        appVersionSafeData?.let { displayAppUpdatePopUp(it) }

        setUpOfferWidgetData(homeDataResult)

    }

    /**
     * Builds the offers adapter from the home page data and attaches it to the widget list.
     *
     * @param homeDataResult : contains data to feed UI widget
     */
    private fun setUpOfferWidgetData(homeDataResult: HomePageDataKt) {

        // Replaces both the placeholder adapter and the companion reference, so later refreshes
        // reach the adapter that is on screen.
        offersWidgetAdapterKt = OffersWidgetAdapterKt(homeDataResult, this)

        homePageWidgetRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = offersWidgetAdapterKt
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }

    }

    /* Opens the update screen when below the minimum version, or below the latest version once more than 3 days have passed since it was last shown */
    private fun displayAppUpdatePopUp(appVersionSafeData: AppVersionInfoKt) {
        val preferenceStorage = PreferenceStorage(this@NewHomeKtActivity)
        val currentDateTimeFromPref = preferenceStorage.getUpdatePopUpDisplayTime()
        val currentTimestamp = System.currentTimeMillis()
        // The installed build's version code (the manifest's versionCode) is compared against both
        // the minimum allowed and the latest version reported by the home page data.
        val currentVesion = packageManager.getPackageInfo(packageName, 0).versionCode
        val latestVersion: Int = appVersionSafeData.currentAppVersion
        // A version below the minimum always opens the forced update (true), whatever the stored
        // display time.
        if (currentVesion < appVersionSafeData.minAllowedAppVersion) {
            IntentParams.openAppUpdateActivity(
                this,
                true
            )
            // The forced prompt also records its time, so the optional prompt's 3-day window is
            // counted from it.
            preferenceStorage.updatePopUpDispayTime(System.currentTimeMillis())
        } else if (currentVesion < latestVersion && currentDateTimeFromPref + 259200000 < currentTimestamp) {
            IntentParams.openAppUpdateActivity(
                this,
                false
            )
            preferenceStorage.updatePopUpDispayTime(System.currentTimeMillis())
        }
    }

}
