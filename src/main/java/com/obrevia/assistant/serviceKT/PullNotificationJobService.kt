package com.obrevia.assistant.serviceKT

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.obrevia.assistant.models.PullNotificationApiImpl
import com.obrevia.assistant.models.ktDataHolder.ActiveNotificationIDs
import com.obrevia.assistant.models.ktDataHolder.ActivePush
import com.obrevia.assistant.receivers.PullNotiJobServiceTriggerReceiver
import com.obrevia.assistant.utils.DisplayPullNotification
import com.obrevia.assistant.utils.PreferenceStorage
import com.obrevia.assistant.utils.Utils
import com.obrevia.listener.ResultCallBack
import com.firebase.jobdispatcher.Constraint
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.firebase.jobdispatcher.Trigger
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Polls the active push ids, fetches the data of the next push and shows pull notifications.
 * Every next step is scheduled through AlarmManager, which triggers this job again with a JOB_ACTION.
 */
class PullNotificationJobService : JobService() {
    var DEFAULT_POLL_FREQ_IN_MINS = 30
    var POLL_FREQ__FOR_NO_INTERNET_IN_MINS = 17
    /**
     * 17 min is 1,020,000 ms. All these products fit in an Int.
     */
    var ADVANCE_TIME_IN_MILLI_SEC = 1000 * 60 * 17 //17 min
    /**
     * 40 min is 2,400,000 ms, used to delay a poll whose stored time has already passed.
     */
    var DELAY_IN_MILLIS = 40 * 60000
    var SHOW_TIME_EXPIRE_PUSH_DATA_FETCH_DELAY =
        1000 * 60 * 17 //fetch push after 17 min from time of scheduling if show time is already expired
    val ACTION_CUSTOM_INTENT = "com.hatke.intent.action.ALARM"
    /** The jobs whose ids or push data call is in flight; the call's callback finishes each. */
    private var idsJob: JobParameters? = null
    private var pushDataJob: JobParameters? = null

    var activePushIdsCallBack: ResultCallBack<CopyOnWriteArrayList<ActiveNotificationIDs>> =
        object : ResultCallBack<CopyOnWriteArrayList<ActiveNotificationIDs>>() {
            override fun onSuccess(result: CopyOnWriteArrayList<ActiveNotificationIDs>) {
                Utils.writeLogsToFile("activePushIdsCallBack --> onSuccess() " + "\n " + result)
                // Ids are stored before scheduling so that handleOnError can reuse this list when
                // a later fetch fails.
                storePushIdsIntoPreference(result)
                //get polling time and interval all available pushes -- and schedule alaram manager for next poll time with poll interval
                val nextPolltimeAndPollFreqPair =
                    getNextPollTimeAndMinPollFreqPush(result)
                Utils.writeLogsToFile("nextPolltimeAndPollFreqPair   ---> " + " nextPoll_millis: " + (if (nextPolltimeAndPollFreqPair.first != null) Utils.getMillisToHumanRedableTime(
                    nextPolltimeAndPollFreqPair.first!!
                ) else null) + "   --> nextPoll_MIN: " + nextPolltimeAndPollFreqPair.second)

                // The poll alarm and the fetch alarm set by performNextPushRelatedWork are apart,
                // so polling goes on after the next push is shown or its fetch fails.
                scheduleServiceForNextPollTime(
                    nextPolltimeAndPollFreqPair.first,
                    nextPolltimeAndPollFreqPair.second
                )

                //schedule next push data fetch from result set
                performNextPushRelatedWork(result)
                jobFinished(idsJob!!, false)
            }

            override fun onError(throwable: Throwable) {
                Utils.writeLogsToFile("activePushIdsCallBack --> onError() " + "\n " + throwable)
                handleOnError()
                jobFinished(idsJob!!, false)
            }
        }

    private fun performNextPushRelatedWork(result: CopyOnWriteArrayList<ActiveNotificationIDs>) {
        Utils.writeLogsToFile("performNextPushRelatedWork() inside")
        val nextValidPush = getNextValidPush(result)
        Utils.writeLogsToFile("getNextValidPush(result)  return val --> $nextValidPush")
        // The show time has already passed, so the data is fetched
        // SHOW_TIME_EXPIRE_PUSH_DATA_FETCH_DELAY (17 minutes) from now.
        if (nextValidPush != null && nextValidPush.showTime <= System.currentTimeMillis()) {
            Utils.writeLogsToFile(
                "getNextValidPush() Time is expired so schedule after 1 mins " + " ---" +
                        ">" + "ID:" + " " + nextValidPush.pushID + "  pushShowTime: " + Utils.getMillisToHumanRedableTime(
                    System.currentTimeMillis() + 1000 * 60
                )
            )
            scheduleServiceToFetchPushData(
                System.currentTimeMillis() + SHOW_TIME_EXPIRE_PUSH_DATA_FETCH_DELAY,
                nextValidPush.pushID
            )
        } else if (nextValidPush != null) {
            Utils.writeLogsToFile(
                "getNextValidPush()  " + "--->ID: " + nextValidPush.pushID + "  push will fetch at pushShowTime: " + Utils.getMillisToHumanRedableTime(
                    nextValidPush.showTime
                )
            )
            // Fetches ADVANCE_TIME_IN_MILLI_SEC (17 minutes) before the show time. A show time of
            // 12:00 means a fetch at 11:43.
            scheduleServiceToFetchPushData(
                (nextValidPush.showTime - ADVANCE_TIME_IN_MILLI_SEC),
                nextValidPush.pushID
            )
        } else {
            Utils.writeLogsToFile("next push id is null so do nothing")
        }
    }

    private fun startAlarmServiceWithPendingIntent(nextPollInMillis: Long, bundle: Bundle) {
        Utils.writeLogsToFile("startAlarmServiceWithPendingIntent   " + Utils.getMillisToHumanRedableTime(nextPollInMillis))
        val intent = Intent(this, PullNotiJobServiceTriggerReceiver::class.java)
        intent.putExtras(bundle)
        intent.action = ACTION_CUSTOM_INTENT
        // The action and the receiver are the same for every alarm, and PendingIntent matching
        // ignores extras, so the request code (from JOB_ACTION) keeps one alarm per JOB_ACTION:
        // poll, push data fetch and display. Each call replaces the alarm of its own JOB_ACTION
        // set before it, and FLAG_UPDATE_CURRENT swaps in the new extras.
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            bundle.getString("JOB_ACTION").hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val manager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Before KitKat, set() is exact. From KitKat on, set() may be batched, so setExact is
        // used. From M on, setExactAndAllowWhileIdle lets the alarm fire during Doze.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            manager.set(
                AlarmManager.RTC_WAKEUP, nextPollInMillis,
                pendingIntent
            )
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            manager.setExact(
                AlarmManager.RTC_WAKEUP, nextPollInMillis,
                pendingIntent
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP, nextPollInMillis,
                pendingIntent
            )
        }
    }

    private fun scheduleServiceToFetchPushData(
        nextPushShowTime: Long,
        nextPushId: Long
    ) {
        Utils.writeLogsToFile(
            "scheduleServiceToFetchPushData() inside" + " -->" + " push data will be fetch at" + " " + Utils.getMillisToHumanRedableTime(
                nextPushShowTime
            ) + "   and pushId is " + nextPushId
        )
        val bundle = Bundle()
        bundle.putString("JOB_ACTION", "FETCH_NOTIFICATION_DATA")
        bundle.putLong("NEXT_PUSH_ID", nextPushId)
        startAlarmServiceWithPendingIntent(nextPushShowTime, bundle)
    }

    private fun handleOnError() {
        Utils.writeLogsToFile("handleOnError()")
        // On failure, the last stored ids stand in for the network result, and the same poll and
        // fetch scheduling runs on them.
        val activePushIdsList =
            PreferenceStorage(this).activePushIds
        val nextPolltimeAndPollFreqPair =
            getNextPollTimeAndMinPollFreqPush(activePushIdsList)
        Utils.writeLogsToFile("nextPolltimeAndPollFreqPair   ---> " + " nextPoll_millis: " + (if (nextPolltimeAndPollFreqPair.first != null) Utils.getMillisToHumanRedableTime(
            nextPolltimeAndPollFreqPair.first!!
        ) else null) + "   --> nextPoll_MIN: " + nextPolltimeAndPollFreqPair.second)
        scheduleServiceForNextPollTime(
            nextPolltimeAndPollFreqPair.first,
            nextPolltimeAndPollFreqPair.second
        )
        performNextPushRelatedWork(activePushIdsList)
    }

    private fun getNextValidPush(result: CopyOnWriteArrayList<ActiveNotificationIDs>): ActiveNotificationIDs? {
        val lastShownPushIdPref =
            PreferenceStorage(this).lastSHownPushId
        Utils.writeLogsToFile("LAST SHOW PUSH FROM PREF --> $lastShownPushIdPref")
        var pushMatchIndex = -1
        var count = 0
        // Finds the last shown push by exact id match, in list order. For ids [5, 7, 9]: a last
        // shown id of 7 gives 9, 9 gives null, and 6 (no match) gives 5, the first entry.
        for (activeNotificationIDs in result) {
            if (lastShownPushIdPref.equals(activeNotificationIDs.pushID)) {
                pushMatchIndex = count
                break
            }
            count++
        }
        val nextPushIndex = pushMatchIndex + 1
        Utils.writeLogsToFile("PUSH MATCH INDEX " + pushMatchIndex + "      nextPushIndex " + nextPushIndex + "    result.size " + result.size)
        return if (result.size == 0) {
            null
        } else if (pushMatchIndex == -1) {
            result[0]
        } else if (result.size > nextPushIndex) { // get next valid push key
            result[nextPushIndex]
        } else if (result.size <= nextPushIndex) {
            null
        } else {
            result[0]
        }
    }

    private fun getNextPollTimeAndMinPollFreqPush(result: CopyOnWriteArrayList<ActiveNotificationIDs>): Pair<Long?, Long> {
        val lastShownPushIdPref =
            PreferenceStorage(this).lastSHownPushId

        var nextPushIndex = -1

        var count = 0
        // Takes the first entry, in list order, whose id is greater than the last shown id. For
        // ids [5, 7, 9] with 7 last shown, the index is 2. The !! throws if no last shown id is
        // stored.
        for (activeNotificationIDs in result) {
            if (activeNotificationIDs.pushID > lastShownPushIdPref!!) {
                nextPushIndex = count
                break
            }
            count++
        }
        Utils.writeLogsToFile("lastShownPushId " + lastShownPushIdPref + "    nextPushIndex: " + nextPushIndex + "  result.size: " + result.size)
        return if (result.size == 0) {
            // With no active pushes there is no poll time, so the default 30-minute grid is used.
            Pair(null, DEFAULT_POLL_FREQ_IN_MINS.toLong())
        } else if (lastShownPushIdPref.equals(-1)) {
            Pair(result[0].nextPollTimeStamp, result[0].pollFreqInMins)
        } else if (nextPushIndex == -1) { // no push after the last shown one, use the last push
            // Every id is at or below the last shown one, so the poll settings of the final entry
            // apply.
            val lastPushIndex = result.size - 1
            checkPastTimeAndGetValidPairOf_NextPollTimeAnd_PollFreqMins(
                result[lastPushIndex].nextPollTimeStamp,
                result[lastPushIndex].pollFreqInMins, false,
                result[lastPushIndex].showTime
            )
        } else {
            // With [5, 7, 9] and index 2, this is false because no push follows the chosen one.
            val isNextPush = result.size > nextPushIndex + 1
            checkPastTimeAndGetValidPairOf_NextPollTimeAnd_PollFreqMins(
                result[nextPushIndex].nextPollTimeStamp,
                result[nextPushIndex].pollFreqInMins,
                isNextPush, result[nextPushIndex].showTime
            )
        }
    }

    private fun checkPastTimeAndGetValidPairOf_NextPollTimeAnd_PollFreqMins(
        nextPollTimeStamp: Long,
        pollFreqInMins: Long,
        isNextPush: Boolean,
        showtime: Long
    ): Pair<Long?, Long> {
        val currentTime = System.currentTimeMillis()
        // A next poll time in the past is only pushed forward, to 40 minutes from now, when
        // another push follows and this push's show time has passed. Otherwise null sends the
        // caller to the poll-frequency grid.
        if (nextPollTimeStamp < currentTime) {
            return if (isNextPush && showtime <= currentTime) {
                Pair(currentTime + DELAY_IN_MILLIS, pollFreqInMins)
            } else {
                Pair(null, pollFreqInMins)
            }
        }
        return Pair(nextPollTimeStamp, pollFreqInMins)
    }

    private fun storePushIdsIntoPreference(result: CopyOnWriteArrayList<ActiveNotificationIDs>) {
        Utils.writeLogsToFile("storePushIdsIntoPreference() inside")
        Utils.writeLogsToFile("after processing uniquePushIdList in pref and from network size := " + result.size)
        PreferenceStorage(this).storeActivePushIds(result)

        Utils.writeLogsToFile("pushId stored in Preference" + " done " + " --> " + "after storing push size in pref: " + PreferenceStorage(
            this
        )
            .activePushIds.size)
    }

    private fun scheduleServiceForNextPollTime(nextPollInMillis: Long?, pollFreqInMins: Long) {
        Utils.writeLogsToFile(
            "scheduleServiceForNextPollTime()  " + "inside" + " " + "-->  " +
                    "nextPollInMillis: " + (if (nextPollInMillis != null) Utils.getMillisToHumanRedableTime(
                nextPollInMillis
            ) else null) +
                    "   pollFreqInMins: " + pollFreqInMins + " "
        )
        val bundle = Bundle()
        bundle.putString("JOB_ACTION", "FETCH_ACTIVE_NOTIFICATION_IDS")
        if (nextPollInMillis != null)
            startAlarmServiceWithPendingIntent(nextPollInMillis, bundle)
        else {
            //no valid next poll time, so schedule the service at the next poll frequency step
            // so that APP and server communication does not happen continuously
            //get the milliseconds from poll frequency

            val nxtPollTime = getRelativeTimeFromPollFrequency(pollFreqInMins)
            Utils.writeLogsToFile(
                "Next poll time is null so CUR_TIME+ 15Min =  " + Utils.getMillisToHumanRedableTime(
                    nxtPollTime
                )
            )
            startAlarmServiceWithPendingIntent(nxtPollTime, bundle)
        }
    }

    //get POLL APP poll frequency by
    // calculating relative time from today 00:00:00 AM + Poll Frequency in mins if time is not passed
    private fun getRelativeTimeFromPollFrequency(pollFreqInMins: Long): Long {
        val currentTime = System.currentTimeMillis()
        val todayDateDTStartTime = Calendar.getInstance()
        todayDateDTStartTime[Calendar.HOUR_OF_DAY] = 0
        todayDateDTStartTime[Calendar.MINUTE] = 0
        todayDateDTStartTime[Calendar.SECOND] = 0
        todayDateDTStartTime[Calendar.MILLISECOND] = 0
        val todayStartTimeMillis = todayDateDTStartTime.timeInMillis
        var pollFreqTimeInMillis = todayStartTimeMillis
        // Steps from local midnight in whole poll-frequency increments to the first slot strictly
        // after now. For example, with frequency 30 and a time of 10:47 the result is 11:00; at
        // exactly 11:00 it is 11:30. pollFreqInMins must be positive, or this loop never ends.
        while (pollFreqTimeInMillis <= currentTime) {
            pollFreqTimeInMillis += 1000 * 60 * pollFreqInMins
        }
        return pollFreqTimeInMillis
    }

    private fun checkAllPushValidityAndShowPush() {
        val activePushsList =
            PreferenceStorage(this).activePushData
        Utils.writeLogsToFile("checkAllPushValidityAndShowPush() --> push size := " + activePushsList.size)
        // The CopyOnWriteArrayList iterator walks a snapshot, so removing items inside the loop
        // does not skip or repeat entries. The display alarm is one, so a future push sets it
        // only when no other future push shows earlier; that display pass sets the next one.
        for (activePush in activePushsList) {

            //---- case1 show push conditions
            if (activePush.showtime <= System.currentTimeMillis() &&
                activePush.expirytime >= System.currentTimeMillis() && Utils.isOnline(this)
            ) {
                //showpush now and remove showed push from list and update in sharedPref
                Utils.writeLogsToFile(" condition is true show push")
                DisplayPullNotification.showPushNotification(this, activePush)
                removeCurPushAndStoreList(activePush, activePushsList)
            }

            //---- case2 push is due but there is no internet, so try to display it again after POLL_FREQ__FOR_NO_INTERNET_IN_MINS
            else if (activePush.showtime <= System.currentTimeMillis() &&
                activePush.expirytime >= System.currentTimeMillis() && !Utils.isOnline(this)
            ) {
                Utils.writeLogsToFile(
                    "isOnline() false so show push at " + Utils.getMillisToHumanRedableTime(
                        System.currentTimeMillis() + POLL_FREQ__FOR_NO_INTERNET_IN_MINS * 60 * 1000
                    )
                )
                // Each offline pass re-arms the display alarm 17 minutes ahead. The push stays in
                // the list until it is shown or expires.
                scheduleServiceToDisplayPush(System.currentTimeMillis() + POLL_FREQ__FOR_NO_INTERNET_IN_MINS * 60 * 1000)
            }

            //----case3 push show time is greater than current time then schedule display at push show time
            else if (activePush.showtime > System.currentTimeMillis()) {
                if (activePushsList.none { it.showtime > System.currentTimeMillis() && it.showtime < activePush.showtime })
                    scheduleServiceToDisplayPush(activePush.showtime)
            }

            //----case4 push is expired remove push from list and update in sharedPref
            else if (activePush.expirytime < System.currentTimeMillis()) {
                removeCurPushAndStoreList(activePush, activePushsList)
                //storeLastShownPush
                Utils.writeLogsToFile("setting last shown push id to pref " + activePush.pushId)
                PreferenceStorage(this).setLastShownPushId(activePush.pushId)
            }
        }
    }

    private fun removeCurPushAndStoreList(
        curPush: ActivePush,
        activePushsList: CopyOnWriteArrayList<ActivePush>
    ) {
        Utils.writeLogsToFile("removeCurPushAndStoreList()  " + "before size" + " " + activePushsList.size)
        activePushsList.remove(curPush)
        PreferenceStorage(this).storeActivePushDataList(activePushsList)
        Utils.writeLogsToFile("removeCurPushAndStoreList()  " + "after size" + " " + PreferenceStorage(
            this
        )
            .activePushData.size + " " + "\n " + activePushsList)
    }

    private fun scheduleServiceToDisplayPush(nextPollInMillis: Long) {
        Utils.writeLogsToFile(
            "schedule_DisplayPush()   --> push schedule: "
                    + Utils.getMillisToHumanRedableTime(nextPollInMillis)
        )
        val bundle = Bundle()
        bundle.putString("JOB_ACTION", "DISPLAY_PENDING_NOTIFICATION")
        startAlarmServiceWithPendingIntent(nextPollInMillis, bundle)
    }

    private fun storeCurrentPushToPreference(pushData: ActivePush) {
        val activePushsList =
            PreferenceStorage(this).activePushData
        Utils.writeLogsToFile("storeCurrentPushToPreference() before size  " + activePushsList.size)
        var isNewPush = true
        var count = 0
        // CopyOnWriteArrayList lets this loop remove and insert. Re-adding at count keeps the
        // replaced push in its original position.
        for (activePush in activePushsList) {
            if (pushData.pushId == activePush.pushId) { //fetched push is already present so update that in list
                activePushsList.remove(activePush)
                activePushsList.add(count, pushData)
                isNewPush = false
            }
            count++
        }
        if (isNewPush) {
            activePushsList.add(pushData) //fetched push is new so add it to list
        }
        PreferenceStorage(this)
            .storeActivePushDataList(activePushsList)
        Utils.writeLogsToFile(
            "storeCurrentPushToPreference()  " + "after size" + "  " + PreferenceStorage(
                this
            )
                .activePushData.size + " " + "\n " + PreferenceStorage(this).activePushData
        )
    }

    var pushDataCallBack: ResultCallBack<ActivePush> = object :
        ResultCallBack<ActivePush>() {
        override fun onSuccess(result: ActivePush) {
            Utils.writeLogsToFile("pushDataCallBack   --->   onSuccess()")

            storeCurrentPushToPreference(result)

            //--to show pending push we need to check for all push in list
            checkAllPushValidityAndShowPush()
            jobFinished(pushDataJob!!, false)
        }

        override fun onError(throwable: Throwable) {
            Utils.writeLogsToFile("pushDataCallBack   --->   onError()" + "\n " + throwable)
            // the poll alarm stays set, and the next poll fetches this push again
            jobFinished(pushDataJob!!, false)
        }
    }

    override fun onStartJob(jobParams: JobParameters): Boolean {
        val bundle: Bundle? = jobParams.extras
        val jobAction = bundle?.getString("JOB_ACTION")
        Utils.writeLogsToFile(
            "onStartJob()" + "   ---> JOB_ACTION:= " + jobAction + " -->" + "  JOB_ID:= " + (PreferenceStorage(
                this
            )
                .jobID - 1)
        )
        // Performing appropriate operations according to intent action name
        when (jobAction) {

            //show all pending notification by checking condition and update preference for last showed push id
            ("DISPLAY_PENDING_NOTIFICATION") -> {
                checkAllPushValidityAndShowPush()
            }

            //if online - make call to fetch notification  else schedule push fetch notification ids service as per POLL_FREQ__FOR_NO_INTERNET_IN_MINS
            ("FETCH_ACTIVE_NOTIFICATION_IDS") -> {
                if (Utils.isOnline(this)) {
                    Utils.writeLogsToFile("isOnline() : ture  ---> making netwrk call to getAllActivePushIds()")
                    idsJob = jobParams
                    PullNotificationApiImpl.getAllActivePushIds(activePushIdsCallBack)
                } else {
                    Utils.writeLogsToFile("isOnline() : false schedule Service For NextPollTime as per POLL_FREQ__FOR_NO_INTERNET_IN_MINS: $POLL_FREQ__FOR_NO_INTERNET_IN_MINS")
                    // null forces the grid path, so the next id poll lands on the next 17-minute
                    // step from midnight.
                    scheduleServiceForNextPollTime(
                        null,
                        POLL_FREQ__FOR_NO_INTERNET_IN_MINS.toLong()
                    )
                }
            }

            //fetch Data for pending push
            ("FETCH_NOTIFICATION_DATA") -> {
                Utils.writeLogsToFile("fetch data for pushId --> " + bundle?.getLong("NEXT_PUSH_ID"))
                // Bundle.getLong returns 0 when the key is absent. The value is null only when the
                // job has no extras.
                fetchActivePush(bundle?.getLong("NEXT_PUSH_ID"), jobParams)
            }

        }
        // a job whose network call is in flight runs on until that call's callback finishes it
        return jobParams === idsJob || jobParams === pushDataJob
    }

    private fun fetchActivePush(pushId: Long?, jobParams: JobParameters) {
        if (pushId != null && Utils.isOnline(this)) {
            Utils.writeLogsToFile("isOnline() : true  ---> fetching push data with pushId: $pushId")
            pushDataJob = jobParams
            PullNotificationApiImpl.getPushData(pushDataCallBack, pushId.toString())
        } else if (pushId != null && !Utils.isOnline(this)) {
            // Offline, the same push id is retried 17 minutes from now instead of being dropped.
            val nextPushDataFetchTime =
                System.currentTimeMillis() + POLL_FREQ__FOR_NO_INTERNET_IN_MINS * 60 * 1000
            Utils.writeLogsToFile(
                "isOnline() : false  ---> schedule Service To Fetch PushData service as per POLL_FREQ__FOR_NO_INTERNET_IN_MINS: " + Utils.getMillisToHumanRedableTime(
                    nextPushDataFetchTime
                )
            )
            scheduleServiceToFetchPushData(nextPushDataFetchTime, pushId)
        }
    }

    /**
     * Returning true asks the dispatcher to run the job again when it is stopped early.
     */
    override fun onStopJob(job: JobParameters): Boolean { // Return true if the job should be rescheduled for a failure
        return true
    }

    companion object {
        var TAG = "PullNotification-->"
        var JOB_TAG = "PullNotificationJobService"

        fun startPullNotificationService(context: Context, bundle: Bundle) {
            var jobID = PreferenceStorage(context).jobID
            Utils.writeLogsToFile(
                "startPullNotificationService() " + "" + "-->" + " JOB_ACTION: " + bundle.getString(
                    "JOB_ACTION"
                )
                        + "  " +
                        "--->jobId:= " + jobID + "------------->"
            )

            // Stored ids run 1 to 101, and tags use 0 to 100. For example, a stored 100 gives tag
            // suffix 100 and stores 101. A stored 101 resets to suffix 0 and stores 1. A changing
            // tag keeps a new job from replacing one still pending under the same tag.
            if (jobID > 100) {
                jobID = 0
            }
            PreferenceStorage(context).setJobID(jobID + 1)
            val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(context))
            val myJob = dispatcher.newJobBuilder()
                .setService(PullNotificationJobService::class.java)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setTrigger(Trigger.NOW)
                .setExtras(bundle)
                .setTag(JOB_TAG + jobID)
                .build()
            // mustSchedule throws instead of returning a failure code when the dispatcher cannot
            // schedule the job.
            dispatcher.mustSchedule(myJob)
        }
    }
}
