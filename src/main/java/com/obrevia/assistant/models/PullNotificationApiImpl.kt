package com.obrevia.assistant.models

import android.util.Log
import com.obrevia.assistant.AppController
import com.obrevia.assistant.models.api.PushAPI
import com.obrevia.assistant.models.api.ResultCallBackAdapter
import com.obrevia.assistant.models.ktDataHolder.ActiveNotificationIDs
import com.obrevia.assistant.models.ktDataHolder.ActivePush
import com.obrevia.listener.ResultCallBack
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Pull notifications from the server: the ids of the pushes running now with their poll
 * settings, one push's content, and the device telemetry sent at registration.
 */
class PullNotificationApiImpl {

    companion object {
        private const val TAG = "PullNotificationApi"

        private fun api(): PushAPI = AppController.getInstance().retrofitClient.create(PushAPI::class.java)

        fun getAllActivePushIds(callBack: ResultCallBack<CopyOnWriteArrayList<ActiveNotificationIDs>>) {
            api().getAllActivePushIds().enqueue(ResultCallBackAdapter(callBack))
        }

        fun getPushData(callBack: ResultCallBack<ActivePush>, pushId: String) {
            api().getPushData(pushId).enqueue(ResultCallBackAdapter(callBack))
        }

        /** Sends device telemetry; the reply is only logged. */
        fun sendNotificationTellyToServer(a: String, meta: String) {
            api().sendTelly(a, meta).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    Log.d(TAG, "telly sent: " + response.code())
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    Log.e(TAG, "telly not sent", t)
                }
            })
        }
    }
}
