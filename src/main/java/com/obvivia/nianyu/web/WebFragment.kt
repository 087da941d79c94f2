/*
 * Shows a page in a WebView and exposes this fragment to the page's scripts as nianyuApp, and each
 * bridge method first checks that the current page's host belongs to the shop. A payment call
 * stores the script's callback name, hands the order id to PayViewModel and lets PayOrderObserver
 * handle the resulting pay info. A PayOverEvent that arrives over the event bus is passed back
 * into the page by calling that stored callback. The fragment registers on the bus in initView and
 * unregisters in onDestroy.
 */
package com.obvivia.nianyu.web

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.lifecycle.ViewModelProvider
import app.lib.core.base.BaseFragment
import app.lib.core.event.PayOverEvent
import app.lib.core.pay.PayViewModel
import app.lib.core.web.AppTokenTask
import app.lib.core.web.PayOrderObserver
import app.lib.core.web.WebLoadListener
import app.lib.util.json.JsonHelper
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.obvivia.nianyu.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import core.lib.app.config.AppConfigStore
import lib.core.base.event.EventBusHelper
import lib.core.base.net.API
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class WebFragment:BaseFragment() {
    companion object {
        /**
         * The url goes into the arguments under the activity's key, so initData can read it back.
         */
        fun newInstance(url:String?):WebFragment=WebFragment().apply {
            arguments = Bundle().apply { putString(WebActivity.KEY_WEB_URL, url) }
        }
    }

    private var webLoadListener:WebLoadListener?=null
    /**
     * Despite its name, this holds the script callback name from the latest pay request, not a
     * page address.
     */
    private var url:String?=null
    /** The page being shown, set as each page starts; only the shop's own pages may use the bridge. */
    @Volatile private var pageUrl:String?=null

    /**
     * Returns true only when the current page's host equals the host of API.baseUrl() or of the
     * configured site URL. With no page yet, or a page without a host, it returns false.
     */
    private fun isShopPage():Boolean {
        val host = pageUrl?.let { Uri.parse(it).host } ?: return false
        return host == Uri.parse(API.baseUrl()).host || host == AppConfigStore.getAppConfig()?.siteUrl?.let { Uri.parse(it).host }
    }

    fun setWebLoadListener(listener: WebLoadListener) {
        this.webLoadListener=listener
    }

    private val payViewModel:PayViewModel by lazy { ViewModelProvider(this).get(PayViewModel::class.java) }
    /**
     * Steps back one page and returns true when the WebView has history, and otherwise returns
     * false. Because it uses requireView, it must be called while the view exists.
     */
    fun goBackIfPossible(): Boolean {
        return R.id.wv_common.let{
            val webview: FixedWebView =requireView().findViewById(it)
            if (webview.canGoBack() ){
                webview.goBack()
                true
            }else{
                false
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    @JavascriptInterface
    fun tryToLaunchAliPay(orderInfo: String?) {
        if (!isShopPage()) return
        Timber.d("tryToLaunchAliPay:$orderInfo")
        val orderInfoObj = JsonHelper.fromJson(orderInfo, OrderInfo4JS::class.java)
        url = orderInfoObj?.callback
        payViewModel.requestPay(orderInfoObj?.orderId,"alipay","app")
    }

    @JavascriptInterface
    fun tryToLaunchWeixinPay(orderInfo: String?){
        if (!isShopPage()) return
        Timber.d("tryToLaunchWeixinPay:$orderInfo")
        val orderInfoObj = JsonHelper.fromJson(orderInfo, OrderInfo4JS::class.java)
        url = orderInfoObj?.callback
        payViewModel.requestPay(orderInfoObj?.orderId,"weixin","app")
    }

    override fun initData() {
        arguments?.also {
            val url=it.getString(WebActivity.KEY_WEB_URL)
            if(url!=null) {
                //加载url
                requireView().findViewById<WebView>(R.id.wv_common).let { webView -> webView.post { webView.loadUrl(url) } }
            }
        }
        payViewModel.payInfo.observe(this, PayOrderObserver(this))
    }


    override fun initView() {
        EventBusHelper.getInstance().register(this)
        requireView().findViewById<WebView>(R.id.wv_common).apply {
            //标题回调
            webChromeClient= object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    webLoadListener?.onReceivedTitle(title)
                }
            }
            //页面加载回调
            webViewClient= object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Updated on every page start so the bridge check follows navigation to
                    // another host.
                    pageUrl = url
                    webLoadListener?.onLoadStart(url)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    webLoadListener?.onLoadFinish(url)
                }
            }
            settings.apply {
                //允许使用js
                javaScriptEnabled=true
                //插件按需启用
                pluginState=WebSettings.PluginState.ON_DEMAND
                //允许js自动打开新窗口
                javaScriptCanOpenWindowsAutomatically=true
                //webview是否支持访问本地文件
                allowFileAccess=false
                //开启app缓存
                setAppCacheEnabled(true)
                //dom 存储
                domStorageEnabled=true
                //web缩放
                builtInZoomControls=false
                //阻止网络图片
                blockNetworkImage=false
                //自动加载图片
                loadsImagesAutomatically=true
                //UTF-8编码
                defaultTextEncodingName="utf-8"
                //ua 加nianyu
                userAgentString = this.userAgentString + "nianyu"
                //cache
                cacheMode=WebSettings.LOAD_DEFAULT
            }

            //拦截长按事件
            setOnLongClickListener { true }
            //供js调用的接口
            addJavascriptInterface(this@WebFragment,"nianyuApp")
        }
    }

    @Subscribe(priority = 1,sticky=true,threadMode = ThreadMode.MAIN)
    fun onOrderEvent(payOver: PayOverEvent){
        // For example, a url of "onPay" and a result of 1 run javascript:onPay(1) in the page, and
        // with no callback stored nothing runs. Because the subscription is sticky, an event
        // posted before registration is still delivered.
        Timber.d("onOrderEvent:"+"javascript:"+url+"("+payOver.result+")")
        if(!url.isNullOrEmpty()){
            requireView().findViewById<WebView>(R.id.wv_common).let { webView -> webView.post { webView.loadUrl("javascript:$url(${payOver.result})") } }
        }
    }

    @JavascriptInterface
    fun getAppToken() {
        if (!isShopPage()) return
        // The token work itself is done by AppTokenTask, which runs on the WebView's queue.
        requireView().findViewById<WebView>(R.id.wv_common).post(AppTokenTask(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
    }

    @JsonClass(generateAdapter= true)
    data class OrderInfo4JS(
        //订单ID
        @Json(name="order_id")
        val orderId:String?,
        //支付结果回调的js函数名
        val callback:String?
    )
}
