/*
 * Application entry point that picks a core component by process name and drives it in two phases
 * per hook: a synchronous pre step, then a main-thread coroutine. attachBaseContext runs preAttach
 * and launches attach. onCreate stores the context, registers the lifecycle observer, runs
 * preCreate and launches create with the network coroutine context. It also builds Coil's image
 * loader and lazily creates the WeChat API.
 */
package com.obvivia.nianyu.app

import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication

import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import shared.modules.app.launch.component.CoreComponent
import shared.modules.app.launch.component.DefaultCoreComponent
import shared.modules.app.launch.component.PushCoreComponent
import shared.modules.app.net.NetManager
import shared.modules.app.util.ProcessHelper

class NianyuApplication : MultiDexApplication(), ImageLoaderFactory {

    companion object {
        @JvmStatic
        var sApplicationContext: Context? = null

        /**
         * lazy caches the first result, so the API captures whatever sApplicationContext holds at
         * the first getWxApi call, which is null before onCreate.
         */
        private val wxApiLazy: Lazy<IWXAPI> = lazy {
            WXAPIFactory.createWXAPI(sApplicationContext, "YOUR_WECHAT_APP_ID", false)
        }

        fun getWxApi() = wxApiLazy.value
    }

    // The push process gets its own component, every other process the default one.
    private val coreLazy: Lazy<CoreComponent> = lazy {
        if (ProcessHelper.currentProcessName().contains(":pushcore")) PushCoreComponent(this)
        else DefaultCoreComponent(
            this
        )
    }

    fun getCoreComponent(): CoreComponent {
        return coreLazy.value
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        getCoreComponent().preAttach()
        // Dispatchers.Main posts to the main looper, so attach, and later create, start only after
        // the current startup work on the main thread returns, in that order.
        GlobalScope.launch(Dispatchers.Main) {
            getCoreComponent().attach()
        }
    }

    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(applicationContext)
            .crossfade(true)
            .logger(ImageLoaderLogger())
            .componentRegistry(ComponentRegistry.Builder().add(GifDecoder()).build())
            .okHttpClient(NetManager.okHttpClient())
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        sApplicationContext = applicationContext
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())
        getCoreComponent().preCreate()
        GlobalScope.launch(Dispatchers.Main + NetManager.coroutineContextElement()) {
            getCoreComponent().create()
        }
    }
}
