/*
 * Hosts a WebFragment for one URL taken from the intent. It shows a loading indicator while pages
 * load and puts the page title in the header. Back presses go to the page history first.
 */
package com.obvivia.nianyu.web

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.lib.core.web.WebLoadListener
import com.obvivia.nianyu.R
import com.obvivia.nianyu.base.BaseActivity
import shared.modules.app.util.StatusBarHelper
import timber.log.Timber

class WebActivity : BaseActivity() {
    companion object {
        const val KEY_WEB_URL="web_url"
        /**
         * A null url is logged, and the method returns without starting anything.
         */
        fun start(context:Context,url:String?){
            Timber.i("start WebActivity,url:"+url)
            if(url!=null){
                val intent= Intent(context,WebActivity::class.java)
                intent.putExtra(KEY_WEB_URL,url)
                context.startActivity(intent)
            }
        }

        /**
         * Works like start but adds FLAG_ACTIVITY_NEW_TASK, which a non-activity context such as
         * the push receiver needs in order to start an activity.
         */
        fun startNewTask(context:Context,url:String?){
            Timber.i("start WebActivity,url:"+url)
            if(url!=null){
                val intent= Intent(context,WebActivity::class.java)
                intent.putExtra(KEY_WEB_URL,url)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
    /**
     * Kept so that onBackPressed can ask the fragment about its page history.
     */
    private var fragment:WebFragment?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        //关闭
        findViewById<AppCompatImageView>(R.id.iv_common_back).setOnClickListener {
            finish()
        }
        // May be null, in which case the fragment loads no page.
        val url=intent.getStringExtra(KEY_WEB_URL)
        fragment=WebFragment.newInstance(url)
        // The listener is set before the fragment is committed, so the first page start already
        // reaches showLoading.
        fragment!!.setWebLoadListener(object :WebLoadListener{
            override fun onLoadStart(url: String?) {
                showLoading()
            }

            override fun onLoadFinish(url: String?) {
                hideLoading()
            }

            override fun onReceivedTitle(title: String?) {
                findViewById<AppCompatTextView>(R.id.tv_common_title).text = title
            }
        })
        val t= supportFragmentManager.beginTransaction()
        t.replace(R.id.fl_web_root, fragment!!)
        t.commit()
    }

    override fun initData() {

    }

    override fun isStatusBarSpaceEnabled(): Boolean {
        return false
    }

    override fun preInit() {
        StatusBarHelper.setLightStatusBar(this, true)
        window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun onBackPressed() {
        // Default back handling runs only when the fragment reports no earlier page; if it went
        // back one page, the activity stays open.
        if(fragment?.goBackIfPossible() == false) {
            super.onBackPressed()
        }
    }
}
