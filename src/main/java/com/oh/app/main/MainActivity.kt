/*
 * Hosts the home screen: a drawer layout, bound by hand in onCreate, that holds a header, a scan
 * animation, a three-column grid of six feature tiles and a side navigation view. Incoming intents
 * reach handleIntent from both onCreate and onNewIntent. It either opens PhoneBoostActivity when
 * the boost extra was set, or tracks the intent and logs its origin, at most once per two seconds.
 * onResume picks a blue or orange header and animation from when memory was last boosted, and
 * keeps an interstitial ad loading through the ActivityDelegate that onCreate installs. Back
 * presses close the drawer first, then need a second press to finish, which may first update
 * OpenAdGate's store.
 */
package com.oh.app.main

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.oh.app.R
import com.oh.app.modules.phoneboost.PhoneBoostActivity
import com.talnelin.boost.ActivityDelegate
import com.talnelin.boost.ActivityUtils
import com.talnelin.boost.AbstractItem
import com.talnelin.boost.AppState
import com.talnelin.boost.AppUtils
import com.talnelin.boost.Analytics
import com.talnelin.boost.BackTipResetTask
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.BoostItem
import com.talnelin.boost.ClickDispatcher
import com.talnelin.boost.ClickListener2
import com.talnelin.boost.InterstitialAdLoader
import com.talnelin.boost.InterstitialListener
import com.talnelin.boost.ItemAdapter
import com.talnelin.boost.KeyValueStore
import com.talnelin.boost.MainBinding
import com.talnelin.boost.NavItemActionListener
import com.talnelin.boost.OpenAdGate
import com.talnelin.boost.ScanLauncher
import com.talnelin.boost.ServiceStarter
import com.talnelin.boost.StatusBarHelper
import com.talnelin.boost.ViewPostTask
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager

class MainActivity : BaseActivity() {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Main-thread handler; its only shown use is scheduling BackTipResetTask 2000 ms after the
     * first back press.
     */
    val handler = Handler(Looper.getMainLooper())
    lateinit var binding: MainBinding
    /**
     * Backing list for the grid; it is given to ItemAdapter while still empty and pushed again
     * with updateDataSet once the six tiles are added.
     */
    val items = ArrayList<AbstractItem>()
    lateinit var adapter: ItemAdapter<AbstractItem>
    var backToast: Toast? = null
    /**
     * Set by the first back press; while it is true, the next press takes the exit path instead of
     * showing the tip.
     */
    var backPending = false
    /**
     * Filled from the EXTRA_KEY_TO_BOOST extra in onCreate and onNewIntent; handleIntent reads it
     * once and resets it to false.
     */
    var boostRequested = false
    /**
     * elapsedRealtime of the last intent that passed the throttle; starting at 0 lets the first
     * intent through unless the device booted less than two seconds ago.
     */
    var lastIntentTime = 0L
    /**
     * Keeps the OpenAdGate step and finish() to a single run.
     */
    var exitHandled = false
    /**
     * Once true, every later back press returns at once.
     */
    var exiting = false

    /**
     * A null intent is ignored without touching boostRequested or the throttle.
     */
    fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        // Checked before the throttle, so a boost request is honoured even right after another
        // intent; this path skips tracking and leaves lastIntentTime unchanged.
        if (boostRequested) {
            boostRequested = false
            ActivityUtils.startActivity(this, PhoneBoostActivity::class.java)
            return
        }

        // 两秒内再次到达的 Intent 直接忽略
        if (SystemClock.elapsedRealtime() - lastIntentTime < 2000) {
            return
        }
        // Example: mark at 10000, next intent at 11500 gives 1500 < 2000 and is dropped; one at
        // 12500 passes and becomes the new mark.
        lastIntentTime = SystemClock.elapsedRealtime()

        AppUtils.trackIntent(this, intent)
        // A missing extra becomes an empty string, so no app_open event is logged for it.
        val from = intent.getStringExtra("EXTRA_ORIGIN_NAME") ?: ""
        if (from.isNotEmpty()) {
            Analytics.logEvent("app_open", "from", intent.getStringExtra("EXTRA_ORIGIN_NAME") ?: "")
        }
    }

    override fun onBackPressed() {
        if (exiting) {
            return
        }
        // An open drawer takes priority: the press only closes it and leaves backPending as it
        // was.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            if (backPending) {
                backToast?.cancel()
                exiting = true
                if (!exitHandled) {
                    exitHandled = true
                    // openFlag defaults to true when the store has no mmkv or reading it throws.
                    val gate = OpenAdGate.getInstance()
                    var openFlag = true
                    try {
                        val mmkv = gate.store.mmkv
                        if (mmkv != null) {
                            openFlag = mmkv.getBoolean("FOPEN", true)
                        }
                    } catch (e: Throwable) {
                        // 读取失败时沿用默认值
                    }
                    // Only while FOPEN reads true: unless FRVM is true, message 2 is sent to the
                    // gate's handler 60000 ms later; FOPEN is then stored as false so later exits
                    // skip this branch.
                    if (openFlag) {
                        val delayedFlag = try {
                            gate.store.mmkv?.getBoolean("FRVM", false) ?: false
                        } catch (e: Throwable) {
                            false
                        }
                        if (!delayedFlag) {
                            gate.handler.sendEmptyMessageDelayed(2, 60000L)
                        }
                        gate.store.putBoolean("FOPEN", false)
                    }
                    // finish() runs whether or not the FOPEN branch ran.
                    finish()
                }
            } else {
                // First press: flag the exit as pending, show the tip toast, and schedule
                // BackTipResetTask after 2000 ms.
                backPending = true
                backToast = Toast.makeText(this, R.string.main_back_tip, Toast.LENGTH_SHORT)
                backToast?.show()
                handler.postDelayed(BackTipResetTask(this, 0), 2000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window and inflated views use it.
        setTheme(com.oh.app.common.R.style.AppTheme)
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Any required id missing from activity_main throws here, naming the resource, so a broken
        // layout fails at start rather than later.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val cpuLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.cpu_label)
            ?: missingView(R.id.cpu_label)
        val headLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.head_layout)
            ?: missingView(R.id.head_layout)
        // head_title is only checked for presence; the result is not kept.
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.head_title)
            ?: missingView(R.id.head_title)
        val mainBgImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.main_bg_image_view)
            ?: missingView(R.id.main_bg_image_view)
        // The inflated root is the DrawerLayout itself; it is passed to MainBinding twice and is
        // the view given to setContentView.
        val drawerLayout = view as DrawerLayout
        val mainMenu = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.main_menu)
            ?: missingView(R.id.main_menu)
        val mainNavView = ViewBindings.findChildViewById<MainNavView>(view, R.id.main_nav_view)
            ?: missingView(R.id.main_nav_view)
        val mainScanView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.main_scan_view)
            ?: missingView(R.id.main_scan_view)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            ?: missingView(R.id.recycler_view)
        binding = MainBinding(
            drawerLayout, cpuLabel, headLayout, mainBgImageView, drawerLayout,
            mainMenu, mainNavView, mainScanView, recyclerView
        )
        setContentView(drawerLayout)
        val statusBar = StatusBarHelper.with(this)
        statusBar.configSystemBar()
        statusBar.commit()
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        binding.headLayout.setPadding(0, StatusBarHelper.statusBarHeight, 0, 0)

        // Read here but acted on only when handleIntent runs near the end of onCreate.
        boostRequested = getIntent()?.getBooleanExtra("EXTRA_KEY_TO_BOOST", false) ?: false
        adapter = ItemAdapter(items)
        binding.recyclerView.adapter = adapter
        // With three columns the six tiles lay out as two rows of three.
        binding.recyclerView.layoutManager = SmoothScrollGridLayoutManager(this, 3)
        binding.recyclerView.setHasFixedSize(true)

        binding.root.post(ViewPostTask(this, 10))

        binding.cpuLabel.text = getString(R.string.guide_boost_title).uppercase()

        items.clear()
        items.add(BoostItem(this, "PHONE_CLEANER"))
        items.add(BoostItem(this, "BATTERY_SAVER"))
        items.add(BoostItem(this, "CPU_COOLER"))
        items.add(BoostItem(this, "USELESS_APKS"))
        items.add(BoostItem(this, "WIFI_SECURITY"))
        items.add(BoostItem(this, "SPACE_CLEANER"))
        adapter.updateDataSet(items, false)

        binding.mainScanView.setOnClickListener(ClickDispatcher(this, 2))

        binding.mainMenu.setOnClickListener(ClickListener2(this, 2))

        binding.mainNavView.setItemAction(NavItemActionListener(this))

        handleIntent(getIntent())

        // Request code 10086 must match the check in onRequestPermissionsResult; scanning and the
        // service start only once the permission is held.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 10086)
        } else {
            ScanLauncher.launch()
            ServiceStarter.start()
        }

        // Installed last; onResume reads this instance to manage the interstitial ad.
        ActivityDelegate.instance = ActivityDelegate(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent's extra replaces the old flag before handleIntent consumes it.
        boostRequested = intent.getBooleanExtra("EXTRA_KEY_TO_BOOST", false)
        handleIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, matching the single permission requested; a denial or
        // empty result starts nothing.
        if (requestCode == 10086 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ScanLauncher.launch()
            ServiceStarter.start()
        }
    }

    override fun onResume() {
        super.onResume()

        val sessionId = ActivityUtils.currentSessionId()
        val boostPreference = KeyValueStore.get("opt_memory_boost")
        val lastOptimizedSessionId = boostPreference.getInt("LAST_BOOST_SESSION_ID", -1)
        // A boost recorded in the current session shows the blue background and mainGreen
        // animation regardless of time.
        if (sessionId == lastOptimizedSessionId) {
            binding.cpuLabel.setTextColor(Color.parseColor("#3C93FB"))
            binding.mainBgImageView.setImageResource(R.drawable.main_bg_blue)
            binding.mainScanView.setAnimation("lottie/mainGreen/data.json")
            binding.mainScanView.setImageAssetsFolder("lottie/mainGreen/images")
        } else {
            val lastOptimizedTimestamp = boostPreference.getLong("LAST_BOOST_TIME")
            // Example: 10 * 60 * 1000 = 600000 ms; a boost 5 minutes ago gives 300000 ≤ 600000 and
            // keeps blue, while one 11 minutes ago falls to orange.
            val isOptimized = (System.currentTimeMillis() - lastOptimizedTimestamp <= 10 * 60 * 1000)
            if (isOptimized) {
                binding.cpuLabel.setTextColor(Color.parseColor("#3C93FB"))
                binding.mainBgImageView.setImageResource(R.drawable.main_bg_blue)
                binding.mainScanView.setAnimation("lottie/mainGreen/data.json")
                binding.mainScanView.setImageAssetsFolder("lottie/mainGreen/images")
            } else {
                binding.cpuLabel.setTextColor(Color.parseColor("#F97A2A"))
                binding.mainBgImageView.setImageResource(R.drawable.main_bg_orange)
                binding.mainScanView.setAnimation("lottie/mainOrange/data.json")
                binding.mainScanView.setImageAssetsFolder("lottie/mainOrange/images")
            }
        }
        // Plays whichever animation the branch above set.
        binding.mainScanView.playAnimation()

        val delegate = ActivityDelegate.instance
        if (delegate != null) {
            // 已用过的插屏广告先释放，再重新加载
            val interstitialAd = delegate.interstitialAd
            // A consumed ad is released and cleared so that a fresh one can be loaded below.
            if (interstitialAd != null && interstitialAd.consumed) {
                interstitialAd.release()
                delegate.interstitialAd = null
            }
            // A loader is created only when neither an ad nor a loader is stored, so repeated
            // resumes do not start parallel loads.
            if (delegate.interstitialAd == null && delegate.loader == null) {
                val loader = InterstitialAdLoader("InterstitialDonePage-Nature")
                delegate.loader = loader
                loader.load(delegate.activity, InterstitialListener(delegate))
            }
        }

        // Runs only while AppState.mainPageViewed is false; it records the flag in memory, in the
        // opt_ex_ads store and through AppUtils.
        if (!AppState.mainPageViewed) {
            AppState.mainPageViewed = true
            KeyValueStore.get("opt_ex_ads").putBoolean("MAIN_PAGE_VIEWED", true)
            AppUtils.setFlag(applicationContext, "onMainPageViewed", true)
        }
    }
}
