/*
 * Lets the user paste or type a link, scrapes the linked page for embedded video data, shows a
 * preview and passes the video URL to a download helper. Edits to etLink drive the flow. Text
 * containing "tiktok" makes fetchVideo run on a background thread, parse a JSON blob from a script
 * tag into a Video, and post it to showVideo on the UI thread. videoInfo is the shared state:
 * showVideo sets it, emptying the field clears it, and startDownload and handleLink read it.
 * onResume copies clipboard text into the field, which starts the same path.
 */
package com.talrevex.tokify

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.talrevex.tokify.ads.AdIds
import com.talrevex.tokify.base.LegacyBaseActivity
import com.talrevex.tokify.model.Video
import com.talrevex.tokify.screens.tutorial.TutorialFragment
import com.talrevex.tokify.ui.settings.SettingsActivity
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdSize
import io.fabric.sdk.android.Fabric
import app.util.DownloadHelper
import app.util.IntentUtils
import ui.edittext.ClearButtonHelper.addClearButton
import ui.edittext.ImageLoader.loadImage
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.json.JSONObject
import org.jsoup.Jsoup

class MainActivity : LegacyBaseActivity() {

    /**
     * The video currently previewed, or null while the tutorial is shown; startDownload reads it
     * when the button is tapped.
     */
    private var videoInfo: Video? = null
    /**
     * Read once when the activity is constructed and handed to the base class through getAppAdId
     * and getBannerAdId.
     */
    private val appId: String = AdIds.INSTANCE.appId
    private val adUnitId: String = AdIds.INSTANCE.adUnitId

    /**
     * Adds a single OK button to an Anko alert; the handler is empty because a positive-button
     * click already dismisses the dialog.
     */
    private object OkButtonAlertConfigurator : (AlertBuilder<out DialogInterface>) -> Unit {
        override fun invoke(builder: AlertBuilder<out DialogInterface>) {
            builder.positiveButton(android.R.string.ok, NoOpDialogClickListener)
        }

        private object NoOpDialogClickListener : (DialogInterface) -> Unit {
            override fun invoke(dialog: DialogInterface) {
            }
        }
    }

    private object DownloadAlertConfigurator : (AlertBuilder<out DialogInterface>) -> Unit {
        override fun invoke(builder: AlertBuilder<out DialogInterface>) {
            builder.positiveButton(android.R.string.ok, DismissDialogClickListener)
        }

        private object DismissDialogClickListener : (DialogInterface) -> Unit {
            override fun invoke(dialog: DialogInterface) {
            }
        }
    }

    /**
     * Called from the fetch thread, so all view work is posted to the UI thread.
     */
    @SuppressLint("SetTextI18n")
    private fun showVideo(video: Video) {
        runOnUiThread {
            // The spinner is hidden before the staleness check, so it also clears when the result
            // is dropped.
            loading.hideLoading()
            // A response for a link that was since edited or cleared is dropped.
            if (etLink.text.toString() != video.originalLink) return@runOnUiThread
            videoInfo = video
            // A null URL becomes an empty string; the last argument differs between the thumbnail
            // (false) and the avatar (true).
            loadImage(ivVideoThumbnail, video.videoUrl ?: "", false)
            loadImage(ivAvatar, video.cover ?: "", true)

            tvNickname.text = video.nickName ?: ""
            tvUserId.text = "@${video.uniqueId}"

            tutorialCard.visibility = View.GONE
            videoPreviewCard.visibility = View.VISIBLE
            btDownload.visibility = View.VISIBLE
        }
    }

    /**
     * The spinner is posted to the UI thread, but the network request runs on a new thread,
     * because Jsoup's get() blocks.
     */
    private fun fetchVideo(url: String) {
        runOnUiThread {
            loading.showLoading()
        }
        Thread {
            try {
                val doc = Jsoup.connect(url)
                        .userAgent("Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; Galaxy Nexus Build/ICL53F) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30")
                        .get()

                // Every script tag is scanned, and each one holding the marker produces its own
                // Video and showVideo call.
                for (elem in doc.getElementsByTag("script")) {
                    val data = elem.data()

                    // The page embeds the video data as JSON inside a script tag
                    if (data.contains("window.__INIT_PROPS__ = ")) {

                        // Everything from the marker onward is kept and the marker is removed, so
                        // "window.__INIT_PROPS__ = {...}" becomes "{...}" for the JSON parser.
                        val jsonData = data.substring(data.indexOf("window.__INIT_PROPS__ = ")).replace("window.__INIT_PROPS__ = ", "")
                        // Any missing key, wrong type or malformed JSON throws and ends up in the
                        // catch block below.
                        val postInfo = JSONObject(jsonData).getJSONObject("/v/:id").getJSONObject("videoData")

                        val authorInfos = postInfo.getJSONObject("authorInfos")
                        val uniqueId = authorInfos.getString("uniqueId")
                        val nickName = authorInfos.getString("nickName")
                        // A non-string first cover yields null rather than an exception, while the
                        // video URL below is cast strictly and throws if it is not a string.
                        val authorThumb = authorInfos.getJSONArray("covers").get(0) as? String
                        val videoLink = postInfo.getJSONObject("itemInfos")
                                .getJSONObject("video")
                                .getJSONArray("urls")
                                .get(0) as String

                        // The author id joined to the item id, for example "abc" and "123" give
                        // "abc_123".
                        val fileName = "${uniqueId}_${postInfo.getJSONObject("itemInfos").getString("id")}"

                        // The requested url is stored as originalLink so showVideo and handleLink
                        // can compare it with the current field text.
                        val video = Video(uniqueId, nickName, authorThumb, videoLink, url, fileName)

                        showVideo(video)
                    }
                }
            } catch (e: Exception) {
                // Network, parse and cast failures all land here and show the same alert on the UI
                // thread.
                runOnUiThread {
                    loading.hideLoading()
                    alert("There was a problem while getting the TikTok video", "Oops!", OkButtonAlertConfigurator).show()
                }
            }
        }.start()
    }

    /**
     * Skips text that lacks "tiktok" or matches the link already previewed; otherwise setText
     * fires the TextWatcher, which fetches the video.
     */
    private fun handleLink(link: String) {
        if (link.contains("tiktok") && videoInfo?.originalLink != link) {
            etLink.setText(link)
            // Moves the cursor to the end of the pasted link.
            etLink.setSelection(etLink.text?.length ?: 0)
        }
    }

    /**
     * Rewarded-ad callbacks required by the base class; this screen takes no action on them.
     */
    override fun onAdFinished(rewardTarget: Any?) {}

    override fun onAdFailed(rewardTarget: Any?, errorCode: Int) {}

    override fun onVideoNotReady(rewardTarget: Any?) {}

    override fun getAppAdId(): String {
        return appId
    }

    override fun getBannerAdId(): String {
        return adUnitId
    }

    override fun onAdResult(rewardTarget: Any?, rewarded: Boolean) {}

    override fun onVideoReady(rewardTarget: Any?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        // The layout must be set before any synthetic view such as btDownload is accessed.
        setContentView(R.layout.activity_main)
        setupToolbar()

        btDownload.setOnClickListener {
            startDownload()
        }

        setupLinkWatcher()


        btOpenTikTok.setOnClickListener {
            openTikTok()
        }

        setupAdBanner()

        // Starts in tutorial mode; the preview and download button appear only after showVideo
        // succeeds.
        tutorialCard.visibility = View.VISIBLE
        videoPreviewCard.visibility = View.GONE
        btDownload.visibility = View.GONE

        showTutorialFragment()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The settings item opens SettingsActivity; the method returns true for every item, whatever
     * the super call returns.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.action_settings -> SettingsActivity.goto(this)
            else -> super.onOptionsItemSelected(item)
        }

        return true

    }

    /**
     * Runs on every return to the screen, so a link copied in another app is picked up without a
     * manual paste.
     */
    override fun onResume() {
        super.onResume()

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        if (clipboard.hasPrimaryClip()) {
            // Only the first clip item is read, and non-text clips give null and are ignored.
            val link = clipboard.primaryClip?.run {
                getItemAt(0)?.text
            }

            link?.toString()?.let(::handleLink)
        }
    }

    /**
     * Empty strings stand in for a null videoInfo, although the button is only visible once
     * showVideo has set it.
     */
    private fun startDownload() {
        runOnUiThread {
            alert("Started downloading ${videoInfo?.nickName ?: ""}'s video. Please watch your notification center to see the download progression",
                    "Download stared", DownloadAlertConfigurator).show()

            DownloadHelper.INSTANCE.downloadFile(this, videoInfo?.videoUrl ?: "", videoInfo?.fileName
                    ?: "", "Tokify: ${videoInfo?.nickName ?: ""}'s video download", "Downloading ${videoInfo?.nickName
                    ?: ""} video")
        }
    }

    private fun setupAdBanner() {
        adView.visibility = View.VISIBLE
        // The callback receives whether the banner loaded; on failure the view is hidden so it
        // takes no space.
        loadBannerAd(AdSize.SMART_BANNER, adView) {
            if (!it) {
                adView.visibility = View.GONE
            }
        }
    }

    private fun setupLinkWatcher() {
        addClearButton(etLink)
        etLink.addTextChangedListener(object : TextWatcher {
            // Fires after every edit, so each change to text that still contains "tiktok" starts a
            // new fetch; older results are dropped by showVideo's link check.
            override fun afterTextChanged(newText: Editable?) {
                val newLink = newText.toString()
                if (newLink.contains("tiktok")) {
                    fetchVideo(newLink)
                } else if (newLink.isEmpty()) {
                    // Emptying the field resets to tutorial mode, while other text leaves the
                    // current preview in place.
                    videoInfo = null
                    tutorialCard.visibility = View.VISIBLE
                    videoPreviewCard.visibility = View.GONE
                    btDownload.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun openTikTok() {
        IntentUtils.INSTANCE.openPlayStore(this, "com.zhiliaoapp.musically")
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowCustomEnabled(false)
    }

    /**
     * Replacing rather than adding keeps a single tutorial fragment in the frame each time
     * onCreate runs.
     */
    private fun showTutorialFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.tutorialFrame, TutorialFragment.factory.newInstance())
        transaction.commit()
    }
}
