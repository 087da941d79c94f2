/*
 * Hosts the app's two bottom tabs, home and mine, in a ViewPager2 linked to a TabLayout, and
 * handles app update events. Each tab's icons, title and fragment come from one lazily built list
 * that the pager adapter, the tab mediator and updateTabView all index by position.
 * mCurrentPosition follows the selected page so that tab views built later show the right state.
 * The activity registers with EventBus in initView and unregisters in onDestroy; the sticky
 * updateVersion subscriber sets up and starts the update download.
 */
package com.obvivia.nianyu.main

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Process
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvivia.nianyu.R
import com.obvivia.nianyu.base.BaseActivity

import coil.Coil
import coil.util.CoilUtils
import coil.request.ImageRequest

import core.lib.common.ui.ToastHelper
import core.lib.app.config.AppConfigStore
import app.core.feature.fragment.TabFragment
import app.core.feature.ext.ViewPagerHelper
import app.core.feature.event.VersionEvent
import lib.core.base.event.EventBusHelper
import app.core.feature.home.HomeFragment
import app.core.feature.home.TabInfo
import app.core.feature.mine.MineFragment
import shared.modules.app.util.StatusBarHelper

import model.UpdateConfig
import update.UpdateAppUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    companion object {

        /**
         * Opens MainActivity as the root of a fresh task, because CLEAR_TASK removes every
         * activity already in it. The "selectPosition" extra must match the key read at the end of
         * initView, which picks the first page shown.
         */
        fun launch(context: Context, selectedPosition: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("selectPosition", selectedPosition)
            context.startActivity(intent)
        }

    }

    /**
     * 期初选中的位置
     */
    private var mCurrentPosition = 0

    /**
     * Looked up on first use, so these must not be touched before the layout from getLayoutId is
     * set.
     */
    private val vp_main by lazy { findViewById<ViewPager2>(R.id.vp_main) }
    private val tab_layout by lazy { findViewById<TabLayout>(R.id.tab_layout) }

    /**
     * 记录上次按下返回键的时间
     */
    private var mLastBackPressed: Long = -1

    /**
     * Tab项目数组
     */
    private val mTabInfoList by lazy {
        // Built once, so each tab keeps the same fragment instance, and createFragment returns
        // that instance. The config lookups use safe calls, so a missing app config or theme
        // leaves the icon URLs null.
        ArrayList<TabInfo>().apply {
            add(
                TabInfo(
                    R.drawable.ic_main_tab_main_normal,
                    R.drawable.ic_main_tab_main_selected,
                    AppConfigStore.getAppConfig()?.appTheme?.tabIndexDefault,
                    AppConfigStore.getAppConfig()?.appTheme?.tabIndexSelected,
                    R.string.main_main_page_name,
                    HomeFragment()
                )
            )
            add(
                TabInfo(
                    R.drawable.ic_main_tab_mine_normal,
                    R.drawable.ic_main_tab_mine_selected,
                    AppConfigStore.getAppConfig()?.appTheme?.tabMeDefault,
                    AppConfigStore.getAppConfig()?.appTheme?.tabMeSelected,
                    R.string.main_mine_page_name,
                    MineFragment()
                )
            )
        }
    }

    /**
     * Sets the status bar colour directly when StatusBarHelper reports support, and otherwise
     * leaves the setup to StatusBarHelper.
     */
    override fun preInit() {
        if (StatusBarHelper.isSupported(this)) {
            window.statusBarColor = resources.getColor(R.color.primary_color)
        } else {
            StatusBarHelper.setup(this)
        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        // 注册EventBus
        EventBusHelper.getInstance().register(this)

        // Adapter size and pages come straight from mTabInfoList, so adding a TabInfo there adds a
        // page and a tab.
        vp_main.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return mTabInfoList.size
            }

            override fun createFragment(position: Int): TabFragment {
                return mTabInfoList[position].fragment
            }
        }

        // 设置ViewPager离屏保留的页面数量
        ViewPagerHelper.setOffscreenLimit(vp_main, 4)

        // 监听ViewPager的PageSelected事件
        vp_main.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mCurrentPosition = position
            }
        })

        // This listener is added before the mediator attaches, so every later selection change
        // repaints both the tab that loses selection and the tab that gains it. Reselecting a tab
        // repaints it as selected, which requests its icon again.
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTabView(it, true, it.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTabView(it, false, it.position)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTabView(it, true, it.position)
                }
            }

        })

        // The mediator calls this once per tab while attaching. Each tab gets its own inflated
        // view, first drawn from mCurrentPosition. For example, a launch with selectPosition 1
        // draws tab 0 as selected, then setCurrentItem(1) selects tab 1 and fires onTabUnselected
        // for 0 and onTabSelected for 1.
        TabLayoutMediator(tab_layout, vp_main) { tab, position ->
            tab.customView = LayoutInflater.from(this@MainActivity).inflate(R.layout.item_tab_main, null)

            updateTabView(tab, position == mCurrentPosition, position)
        }.attach()

        vp_main.setCurrentItem(intent.getIntExtra("selectPosition", 0))
    }

    /**
     * Needs two presses within 2000 ms to quit, and never calls super, so back never just finishes
     * the activity. For example, a press at t=0 shows the hint, a press at t=1500 kills the
     * process, and a press at t=2500 instead shows the hint again and restarts the window.
     */
    override fun onBackPressed() {
        val backPressedTime = System.currentTimeMillis()
        if (mLastBackPressed == -1L || backPressedTime - mLastBackPressed >= 2000) {
            ToastHelper.showRes(R.string.app_back_hint)
            mLastBackPressed = backPressedTime
        } else {
            System.exit(0)
            Process.killProcess(Process.myPid())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消注册Eventbus
        EventBusHelper.getInstance().unregister(this)
    }

    /**
     * 更新TabItem View，选中时加载Tab按钮的网络图片。
     * @param tab TabLayout中的Tab元素
     * @param isSelected 是否选中
     * @param position 当前TabItem的位置
     */
    private fun updateTabView(tab: TabLayout.Tab?, isSelected: Boolean, position: Int) {
        // Returns early for tabs without a custom view. position must be a valid index into
        // mTabInfoList.
        val view = tab?.customView ?: return
        val tabInfo = mTabInfoList[position]

        val tabTextView = view.findViewById<TextView>(R.id.tv_tab_item)
        tabTextView.setText(tabInfo.titleRes)

        val tabImageView = view.findViewById<ImageView>(R.id.iv_tab_item)
        if (isSelected) {
            // 构建图片请求：地址、目标View、渐变、占位图和错误图，然后交给图片加载器
            val imageLoader = Coil.imageLoader(tabImageView.context)
            val requestBuilder = ImageRequest.Builder(tabImageView.context)
            requestBuilder.data(tabInfo.selectedIconUrl)
            requestBuilder.target(tabImageView)
            requestBuilder.crossfade(true)
            requestBuilder.placeholder(tabInfo.selectedIconRes)
            requestBuilder.error(tabInfo.selectedIconRes)
            imageLoader.enqueue(requestBuilder.build())
        } else {
            // a request made while this tab was selected must not land on it now
            CoilUtils.clear(tabImageView)
        }

        // The local drawable is set right away, so the selected icon shows while the network image
        // loads.
        tabImageView.setImageResource(if (isSelected) tabInfo.selectedIconRes else tabInfo.normalIconRes)
    }

    /**
     * Because the subscriber is sticky, a VersionEvent posted before register in initView is still
     * delivered when the activity registers. Priority 1 orders it ahead of lower-priority
     * subscribers on the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    fun updateVersion(data: VersionEvent?) {
        val version = data?.version ?: return
        val config = UpdateConfig()
        // Only the value 1 forces the update; any other value leaves it optional.
        val isForce = version.isForce == 1
        config.force = isForce
        config.checkWifi = false
        config.needCheckMd5 = false
        config.isShowNotification = true
        config.notifyImgRes = R.mipmap.ic_launcher
        // Falls back to the internal cache directory when the app's external downloads directory
        // is unavailable, then appends the nianyu subfolder.
        val path = (getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: cacheDir).absolutePath + "/nianyu"
        config.apkSavePath = path
        config.apkSaveName = "nianyu"
        // The URL, config, title and content are all set on the shared updater before update()
        // starts it.
        val updater = UpdateAppUtils.getInstance()
        updater.apkUrl(version.apkUrl ?: "")
        updater.updateConfig(config)
        updater.updateTitle(getString(R.string.update_title))
        updater.updateContent(version.desc ?: getString(R.string.update_default_hint))
        updater.update()
    }
}
