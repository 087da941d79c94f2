/*
 * Handles a tapped push notification by parsing its extras into JPushExtra and routing on
 * url_type. A "web" type opens a web page, and an "app" type opens a screen chosen by detail_url.
 */
package com.obvivia.nianyu.push

import android.content.Context
import app.lib.util.json.JsonHelper
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.obvivia.nianyu.main.MainActivity
import com.obvivia.nianyu.ordermanager.OrderManagerActivity
import com.obvivia.nianyu.web.WebActivity
import timber.log.Timber

class JPushReceiver:JPushMessageReceiver() {
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Timber.i("收到消息:$message")
        // A null result, a missing url_type or any value that matches no branch ends the handler
        // without opening anything.
        val extra= JsonHelper.fromJson(message.notificationExtras,JPushExtra::class.java)
        //点击通知时启动activity
        if(extra==null){
            return
        }
        //url_type为空或者非web/app,直接忽略
        if(extra.urlType==null){
            return
        }
        //发起启动
        when(extra.urlType){
            "web"->{
                WebActivity.startNewTask(context,extra.detailUrl)
            }
            "app"->{
                when(extra.detailUrl){
                    "index"->//首页
                        MainActivity.launch(context,0)
                    "me-index"->//个人中心首页
                        MainActivity.launch(context,1)
                    "me-order"->{//个人中心订单
                        // For example, detail_url "me-order" with extra {"type":"2"} opens the
                        // order screen with 2, while a missing map or key passes null.
                        OrderManagerActivity.startNewTask(context,extra.extra?.get("type")?.toInt())
                    }
                }
            }
        }
    }
}
