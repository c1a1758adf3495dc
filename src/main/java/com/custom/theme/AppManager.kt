/*
 * Runs one theme-browsing screen: a two-column grid of themes, a full-screen pager preview, a menu
 * that opens with a circular reveal, and a hand-off of the chosen theme to another app. create
 * must run first, because it binds every view, builds both adapters and decides from stored
 * timestamps whether a rating prompt is due. It ends by calling ThemeManager.load with this
 * manager, and onLoaded or onError then takes the result. The companion fields PACKAGE and CLASS
 * name the app and activity that apply launches. The timestamps and the rating count that gate the
 * prompt are kept in the "Application_Preferences" store.
 */
package com.custom.theme

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import com.startapp.sdk.adsbase.StartAppAd
import java.util.Random
import kotlin.math.hypot

/**
 * Every view field is lateinit and is set only in create, so calling any instance method before
 * create throws UninitializedPropertyAccessException.
 */
class AppManager(internal val activity: Activity) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ThemeAdapter
    private lateinit var frameOverlay: FrameLayout
    private lateinit var pager: ViewPager
    private lateinit var mainLayout: View
    private lateinit var menuLayout: FrameLayout
    private lateinit var close: ImageButton

    /**
     * Only destroy sets this, and nothing resets it. onLoaded, onError and showReviewAlert check
     * it, so a load that finishes after teardown leaves the adapter alone and shows no dialog.
     */
    private var destroyed = false
    /**
     * This is decided once in create and cleared in showReviewAlert, so the prompt shows at most
     * once per create, on the first onLoaded.
     */
    private var shouldShowRate = false

    /**
     * Stays 500 until onLoaded replaces it with the count it is given.
     */
    internal var dlcount = 500

    /**
     * Must be called first. It sets the content view before any findViewById, because every lookup
     * below depends on that layout.
     */
    fun create(savedInstanceState: Bundle?) {
        activity.setContentView(R.layout.layout)

        recyclerView = activity.findViewById(R.id.recycler_view)
        frameOverlay = activity.findViewById(R.id.over)
        pager = activity.findViewById(R.id.pager)

        mainLayout = activity.findViewById(R.id.main_layout)
        menuLayout = activity.findViewById(R.id.menu)

        close = activity.findViewById(R.id.close)

        loadMenu()
        pager.adapter = PageAdapter(this)

        // The adapter must exist before the grid lays out, since the span lookup asks it for each
        // item's type.
        adapter = ThemeAdapter(this)
        close.setOnClickListener { openMenuLayout(it, false)}

        val imgBlur: ImageView = activity.findViewById(R.id.blur)
        val imgMenu: ImageView = activity.findViewById(R.id.blur_menu)

        // The same blurred cover goes into both images; the menu copy is at 0.9 alpha, so a little
        // of what lies behind it shows through.
        Picasso.get().load("file:///android_asset/res/cover.webp")
            .transform(BlurTransformation(activity))
            .into(imgBlur)

        imgMenu.alpha = 0.9f
        Picasso.get().load("file:///android_asset/res/cover.webp")
            .transform(BlurTransformation(activity))
            .into(imgMenu)

        val manager = GridLayoutManager(activity, 2)

        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A theme takes one of the two columns, so two themes share a row. Every other
                // type spans the full width.
                return if (adapter.getItemViewType(position) == ThemeAdapter.THEME) 1 else 2
            }
        }

        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        val preferences = activity.getSharedPreferences("Application_Preferences", Context.MODE_PRIVATE)

        // A missing key reads as 0, so on a fresh install applied, shown, popup and count are all
        // 0.
        val applied = preferences.getLong("THEME_APPLY_MILLIS", 0)
        val shown = preferences.getLong("RATE_MILLIS", 0)
        val popup = preferences.getLong("POPUP_TIME", 0)
        val count = preferences.getInt("RATE_COUNT", 0)

        // The prompt is considered only if a theme was applied after the last prompt. With both
        // values at 0 on a first run, the strict comparison keeps it off.
        if (applied > popup) {
            // 15 minutes for the first ratings, then 5 hours per rating already given
            val delay : Long = if(count <= 3) 15 * 60 * 1000L else count * 5 * 3600000L

            // Both gaps must pass: the rating delay since the last rating, and 300,000 ms (five
            // minutes) since the last prompt.
            shouldShowRate = (System.currentTimeMillis() - shown) > delay
                    && (System.currentTimeMillis() - popup) > 5 * 60 * 1000
        }

        // The load starts last, so its results find the adapter and shouldShowRate already set.
        ThemeManager.load(this)
    }

    /**
     * Shows or hides the menu with a circular reveal centred on the given view. Below Lollipop it
     * only toggles visibility, with no animation.
     */
    fun openMenuLayout(fab: View, show: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            menuLayout.visibility = if (show) View.VISIBLE else View.INVISIBLE
            return
        }

        var width = menuLayout.width.toDouble()
        var height = menuLayout.height.toDouble()

        // Before its first layout the menu measures 0, so the screen size stands in for it and the
        // radius still covers the whole menu.
        if(width == 0.0 || height == 0.0) {
            val displayMetrics = activity.resources.displayMetrics

            width = displayMetrics.widthPixels.toDouble()
            height = displayMetrics.heightPixels.toDouble()
        }

        // The diagonal is the farthest any corner can lie from a point inside. For example, 1080 x
        // 1920 gives a radius of about 2203.
        val finalRadius = hypot(width, height).toFloat()

        // The centre uses fab.x and fab.y, which are in the fab's parent coordinates, plus half
        // its size, truncated to Int.
        val cx = (fab.x + fab.width / 2).toInt()
        val cy = (fab.y + fab.height / 2).toInt()

        if(!show) {
            // Hiding runs the radius from full down to 0. Visibility becomes INVISIBLE only in
            // onAnimationEnd, so the shrink stays visible while it plays.
            val anim = ViewAnimationUtils.createCircularReveal(menuLayout, cx, cy, finalRadius, 0f)
                .apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            menuLayout.visibility = View.INVISIBLE
                        }
                    })
                    duration = 400
                }

            anim.start()
        } else {
            // make the view visible and start the animation
            menuLayout.visibility = View.VISIBLE

            // create the animator for this view (the start radius is zero)
            val anim = ViewAnimationUtils.createCircularReveal(menuLayout, cx, cy, 0f, finalRadius).apply {
                duration = 400
            }

            // start the animation
            anim.start()
        }
    }


    /**
     * Only wires click listeners. The delete, policy and share handlers swallow any exception so a
     * missing target app does not crash; rate goes through playStore.
     */
    private fun loadMenu() {
        activity.findViewById<View>(R.id.menu_delete).setOnClickListener {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.packageName))
                )
            } catch (e: Exception) {
            }
        }

        activity.findViewById<View>(R.id.menu_rate).setOnClickListener {
            playStore(activity.packageName)
        }

        activity.findViewById<View>(R.id.menu_policy).setOnClickListener {
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://privacy.example/policy/")
                    )
                )
            } catch (e: Exception) {
            }
        }

        activity.findViewById<View>(R.id.menu_share).setOnClickListener {
            try {
                val message = activity.getString(
                    R.string.share_message_text,
                    "https://play.google.com/store/apps/details?id=${activity.packageName}"
                )

                activity.startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, message), "Share..."
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Ignored after destroy. The rating prompt is raised here, so it appears over a list that is
     * already filled.
     */
    fun onLoaded(list: List<Theme>, dl_count: Int) {
        if (destroyed) return

        dlcount = dl_count

        adapter.set(list)

        if (shouldShowRate) {
            showReviewAlert()
        }
    }

    /**
     * Clears the adapter's loading state and redraws every item.
     */
    fun onError() {
        if (destroyed) return

        adapter.setLoading(false)
        adapter.notifyDataSetChanged()
    }

    /**
     * Called by the retry button in apply's offline dialog.
     */
    private fun reload() {
        ThemeManager.load(this)
    }

    internal fun isInstalled(): Boolean {
        if(PACKAGE == null || PACKAGE!!.isBlank()) return false

        return isInstalled(activity, PACKAGE!!)
    }

    /**
     * Launches CLASS inside PACKAGE. A blank or null PACKAGE gets a network dialog instead; a
     * missing app gets a store dialog; a failed launch gets the same store dialog.
     */
    internal fun apply() {
        if (PACKAGE == null || PACKAGE!!.isBlank()) {

            // With a network but no package, the dialog has no retry. Without a network it offers
            // a retry that calls reload.
            if(isNetworkConnected(activity.applicationContext))
                AlertDialog.Builder(activity)
                    .setTitle(R.string.title_error_no_internet_text)
                    .setMessage(R.string.message_error_no_internet_text_2)
                    .setPositiveButton(android.R.string.ok, null)
                    .create().show()
            else
                AlertDialog.Builder(activity)
                    .setTitle(R.string.title_error_no_internet_text)
                    .setMessage(R.string.message_error_no_internet_text)
                    .setPositiveButton(R.string.positive_btn_error_no_internet_text) { _, _ -> reload() }
                    .setNegativeButton(R.string.negative_btn_error_no_internet_text, null)
                    .create().show()

            return
        }

        val packName = PACKAGE!!

        // The installed check applies only below Android R. On R and above the launch is attempted
        // anyway, and any failure lands in the catch below.
        if (!isInstalled(
                activity,
                packName
            ) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
        ) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.title_error_no_app_found)
                .setMessage(R.string.message_error_no_app_found)
                .setPositiveButton(R.string.positive_btn_error_no_app_found) { _, _ -> playStore(packName) }
                .setNegativeButton(R.string.negative_btn_error_no_app_found, null)
                .create().show()

            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // If CLASS is null this throws NullPointerException, which the catch turns into the
            // store dialog.
            intent.setClassName(packName, CLASS!!)
            intent.putExtra("package", activity.packageName)

            activity.startActivity(intent)

            // The apply time is stored only after startActivity returns. create compares it with
            // POPUP_TIME, so a new apply makes the next prompt possible.
            activity.getSharedPreferences("Application_Preferences", Context.MODE_PRIVATE)
                .edit()
                .putLong("THEME_APPLY_MILLIS", System.currentTimeMillis())
                .apply()
        } catch (e: Exception) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.title_error_no_app_found)
                .setMessage(R.string.message_error_no_app_found)
                .setPositiveButton(R.string.positive_btn_error_no_app_found) { _, _ -> playStore(packName) }
                .setNegativeButton(R.string.negative_btn_error_no_app_found, null).create().show()
        }
    }

    /**
     * Returns true when it consumed the back press, handling the menu first and then the preview.
     * It returns false when neither is open.
     */
    fun backPressed(): Boolean {
        if(menuLayout.visibility == View.VISIBLE) {
            close.performClick()

            // nextInt(4) yields 0 to 3, so the value 2 comes up about one time in four.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Random().nextInt(4) == 2) {

                StartAppAd.onBackPressed(activity)

            }

            return true
        } else if(frameOverlay.visibility == View.VISIBLE) {
            frameOverlay.visibility = View.GONE
            mainLayout.visibility = View.VISIBLE

            return true
        }

        return false
    }

    fun destroy() {
        destroyed = true
    }

    /**
     * Does nothing while the preview is already open, so the pager keeps its current page.
     */
    fun fullPreview(position: Int) {
        if(frameOverlay.visibility != View.VISIBLE) {
            frameOverlay.visibility = View.VISIBLE
            mainLayout.visibility = View.INVISIBLE

            pager.currentItem = position
        }
    }

    /**
     * Same as the preview branch of backPressed, but it returns nothing.
     */
    fun onClose() {
        if(frameOverlay.visibility == View.VISIBLE) {
            frameOverlay.visibility = View.GONE
            mainLayout.visibility = View.VISIBLE
        }
    }

    /**
     * POPUP_TIME is written before the dialog shows, so even a dismissed prompt waits for another
     * apply and five more minutes.
     */
    private fun showReviewAlert() {
        shouldShowRate = false
        activity.getSharedPreferences("Application_Preferences", Context.MODE_PRIVATE)
            .edit()
            .putLong("POPUP_TIME", System.currentTimeMillis())
            .apply()

        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.title_rating_dialog_text)
            .setMessage(R.string.message_rating_dialog_text)
            .setPositiveButton(R.string.positive_btn_rating_dialog_text) { _, _ -> rateFromPopup() }
            .setNegativeButton(R.string.negative_btn_rating_dialog_text, null)
            .create()

        // The dialog is built before this check, but after destroy it is never shown.
        if(destroyed) return

        // runOnUiThread lets this run from a non-UI thread.
        activity.runOnUiThread { dialog.show() }
    }

    /**
     * Each rating from the prompt raises RATE_COUNT by one, and beyond 3 that lengthens the next
     * delay by five hours per rating.
     */
    private fun rateFromPopup() {
        val preferences = activity.getSharedPreferences("Application_Preferences", Context.MODE_PRIVATE)

        preferences.edit()
            .putLong("RATE_MILLIS", System.currentTimeMillis())
            .putInt("RATE_COUNT", preferences.getInt("RATE_COUNT", 0) + 1)
            .apply()

        playStore(activity.packageName)
    }

    /**
     * Tries the market scheme first and falls back to the web URL. The fallback has no catch, so
     * if it fails the exception reaches the caller.
     */
    internal fun playStore(appPackageName: String) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (error: Exception) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * PACKAGE and CLASS start as empty strings, which apply and isInstalled treat as not set.
     */
    companion object {
        internal var PACKAGE: String? = ""
        internal var CLASS: String? = ""

        /**
         * Returns true only if the package is found and enabled; any exception gives false.
         */
        fun isInstalled(context: Context, packageName: String) =
            try {
                context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).enabled
            } catch (e: Exception) {
                false
            }

        /**
         * From M onward, counts the active network as connected only if it uses Wi-Fi, cellular or
         * Ethernet, and no capabilities means false. Older versions use activeNetworkInfo. Any
         * exception gives false.
         */
        fun isNetworkConnected(context: Context): Boolean {
            return try {
                val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val activeNetwork = connMgr.getNetworkCapabilities(connMgr.activeNetwork)

                    activeNetwork?.let {
                        it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    } ?: false
                } else
                    connMgr.activeNetworkInfo?.isConnected ?: false
            } catch (e: Exception) {
                false
            }
        }
    }
}
