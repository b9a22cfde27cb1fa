/*
 * Robolectric tests that drive the app end to end. They cover launch through the splash, the home
 * grid with ad rows, the ads config from JSON, interstitial pacing, the privacy-policy web view,
 * preview tilt and crop to live wallpaper, and the wallpaper engine's drawing. Native graphics
 * mode gives real bitmaps so pixels can be checked. Globals a test changes are reset in tearDown
 * along with Koin, and waitUntil pumps the main looper while background fetches finish.
 */
package com.allarix.masmasstudio

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.*
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.appcompat.view.menu.MenuBuilder
import com.allarix.masmasstudio.config.*
import com.allarix.masmasstudio.domain.Photo
import com.allarix.masmasstudio.parallax.LiveWallpaperService
import com.allarix.masmasstudio.presentation.main.*
import com.allarix.masmasstudio.presentation.main.adapter.AdapterImage
import com.dravivan.myadslibrary.MyAdsAssistant
import com.dravivan.myadslibrary.adsmanager.MyAdManager
import com.yalantis.ucrop.*
import java.io.File
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * An accelerometer is added before each test so Parallax.start registers a listener and tilt()
     * reaches it.
     */
    private val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
    /**
     * The same path the live-wallpaper engine decodes from.
     */
    private val wallpaper = File(app.filesDir, "custom_wallpaper")

    @Before
    fun setUp() = sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))

    @After
    fun tearDown() {
        AdsUtils.ADS_JSON_URL = ""
        ALBUM = listOf("Anime Wallp Girl")
        JUMLAH_PHOTO_PER_ALBUM = 50
        // Stopping Koin lets the next test's application start it again.
        stopKoin()
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Idles the main looper and sleeps 20 ms for up to 500 rounds, about 10 s, then asserts,
        // so a timeout fails the test.
        repeat(500) { if (!condition()) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(20) } }
        assertTrue(condition())
    }

    /**
     * Only the x value is set, so only offsetX moves; 9.8 is about one g, which clamps the offset
     * when the multiplier is above 1.
     */
    private fun tilt(x: Float) = sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(sensors.getSensorList(Sensor.TYPE_ACCELEROMETER)[0]).setValues(floatArrayOf(x, 0f, 0f)).build())

    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity

    private fun launch(): String? {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher intent must point at SplashActivity.
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().pause().resume().get()
        splash.showOpen()
        // Runs 1.5 s of main-looper time after the app-open ad, then waits for the splash to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        waitUntil { splash.isFinishing }
        // Returns the one activity the splash started; a second started activity fails the test.
        return next(splash).component?.className.also { assertNull(next(splash)) }
    }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        .also { waitUntil { it.binding.progressBar.visibility == View.GONE } }

    private fun HomeActivity.photos() = (binding.recyclerView.adapter as AdapterImage).data

    @Test
    fun launcherOpensHomeShowingTheAlbumPhotos() {
        assertEquals(HomeActivity::class.java.name, launch())
        // Launch must have planted a Timber tree and loaded at least one native ad.
        assertTrue(Timber.treeCount() > 0 && MyAdsAssistant.admobNativeAds.isNotEmpty())
        // Native placeholders have an empty path, so they get a readable label here.
        val photos = home().photos().map { it.path.ifEmpty { "(native ad)" } }
        println("Home shows:\n" + photos.joinToString("\n"))
        // Index 6 follows the sixth photo, where HomeActivity inserts the placeholder.
        assertEquals("(native ad)", photos[6])
    }

    @Test
    fun adsJsonIsAppliedAndAFailedFetchStillOpensHome() {
        val json = File.createTempFile("ads", ".json")
        // Served from a local file URI; the keys give a string, an int and a list, one for each
        // branch of setAdsConfig.
        json.writeText("""{"ADMOB_INTERSTITIAL_ID": "x1", "INTERSTITIAL_INTERVAL": 2, "PRIMARY_ADS": ["ADMOB"]}""")
        AdsUtils.ADS_JSON_URL = json.toURI().toString()
        assertEquals(HomeActivity::class.java.name, launch())
        assertEquals(listOf(listOf("ADMOB"), "x1", 2),
            listOf(AdsUtils.PRIMARY_ADS, MyAdsAssistant.interstitialAdId, MyAdsAssistant.interstitialInterval))
        // Port 1 refuses the connection, so the fetch errors and launch must still reach Home.
        AdsUtils.ADS_JSON_URL = "http://localhost:1/ads.json"
        assertEquals(HomeActivity::class.java.name, launch())
    }

    @Test
    fun interstitialShowsOnEveryIntervalthCallAndTheActionAlwaysRuns() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        MyAdsAssistant.initManager(MyAdManager(activity))
        var actions = 0
        fun shown(): Boolean {
            MyAdsAssistant.generateInterstitialAds()
            ShadowLog.clear()
            MyAdsAssistant.showInterstitialAds(activity) { actions++ }
            return ShadowLog.getLogsForTag("MyAds").any { it.msg == "Showing interstitial" }
        }
        MyAdsAssistant.interstitialAdId = "x"
        MyAdsAssistant.interstitialInterval = 3
        // Six consecutive calls with interval 3 hit a multiple of 3 exactly twice, 3 apart,
        // whatever the counter held before. Each call loads an ad first, so both hits find one.
        val shown = (1..6).filter { shown() }
        assertEquals(listOf(6, 2, 3), listOf(actions, shown.size, shown[1] - shown[0]))
        // A blank id loads nothing, so with interval 1 the next call reaches showInterstitial with
        // no ad and runs the action without the log line.
        MyAdsAssistant.interstitialAdId = ""
        MyAdsAssistant.interstitialInterval = 1
        assertFalse(shown())
        assertEquals(7, actions)
    }

    @Test
    fun homeJoinsAlbumsInOrderWithSomePhotosOfEach() {
        ALBUM = listOf("Anime Wallp Girl", "City Nights")
        JUMLAH_PHOTO_PER_ALBUM = 6
        val albums = home().photos().map { it.path.substringBeforeLast('/').substringAfterLast('/') }
        // Uri.encode turns spaces into %20. Six photos come from the first album, then the
        // placeholder's empty name, then only two from the second album.
        assertEquals(List(6) { "Anime%20Wallp%20Girl" } + "" + List(2) { "City%20Nights" }, albums)
    }

    @Test
    fun homeToastsAFailedLoad() {
        ALBUM = listOf("No Such Album")
        // An unknown album makes the fetch fail, so nothing is listed and the error toast appears.
        assertTrue(home().photos().isEmpty())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load photos"))
    }

    @Test
    fun homeGridShowsTheNativeAdOpensPreviewAndTheMenuThePrivacyPolicy() {
        // A manager must exist first, or loadNativeAd does nothing.
        MyAdsAssistant.initManager(MyAdManager(Robolectric.setupActivity(Activity::class.java)))
        MyAdsAssistant.loadNativeAd()
        val home = home()
        // Measuring and laying out at 1080×1920 creates the view holders that
        // findViewHolderForAdapterPosition returns.
        val grid = home.binding.recyclerView.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        val ad = (grid.findViewHolderForAdapterPosition(6) as AdapterImage.NativeAdmobViewHolder).binding
        // The adapter must register its MediaView with the NativeAdView.
        assertSame(ad.adMedia, ad.nativeAdView.mediaView)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(home.photos()[0], next(home).getParcelableExtra<Photo>("photo"))
        val menu = MenuBuilder(home).also { home.onCreateOptionsMenu(it) }
        // Item 0 is the privacy-policy entry, present only when SHOW_PRIVACY_POLICY is true.
        menu.performItemAction(menu.getItem(0), 0)
        assertEquals(PrivacyPolicyActivity::class.java.name, next(home).component!!.className)
    }

    @Test
    fun privacyPolicyShowsProgressAndStepsBackThroughItsPages() {
        val activity = Robolectric.setupActivity(PrivacyPolicyActivity::class.java)
        val web = shadowOf(activity.binding.webView)
        // Progress 40 must show the bar and 100 must hide it.
        val bar = listOf(40, 100).map {
            web.webChromeClient.onProgressChanged(activity.binding.webView, it)
            activity.binding.progressBar!!.visibility
        }
        assertEquals(listOf(View.VISIBLE, View.GONE), bar)
        // With history, navigate-up must go back one page instead of finishing.
        web.setCanGoBack(true)
        activity.onSupportNavigateUp()
        assertEquals(listOf(1, false), listOf(web.goBackInvocations, activity.isFinishing))
    }

    /**
     * Opens the preview on a photo URL on localhost port 8089 with a blank thumbnail.
     */
    private fun preview() = Robolectric.buildActivity(PreviewParallaxActivity::class.java,
        Intent(app, PreviewParallaxActivity::class.java).putExtra("photo", Photo(
            "http://localhost:8089/sample_photographer/Anime%20Wallp%20Girl/photo1.png", ""))).setup().get()

    @Test
    fun previewMovesThePhotoByTiltAndSetsItAsWallpaperCroppedToTheChosenRatio() {
        val preview = preview()
        waitUntil { preview.binding.progressBar.visibility == View.GONE }
        // A positive x reading must push the image to a positive offsetX.
        tilt(5f)
        assertTrue(preview.binding.parallaxImage.parallax.offsetX > 0)
        preview.binding.button.performClick()
        // Waits for the button to start the crop screen.
        waitUntil { shadowOf(preview).peekNextStartedActivity() != null }
        val cropIntent = next(preview)
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropIntent).setup().get()
        // The crop screen's first child is a RadioGroup of ratios, and its second is clicked to
        // finish the crop.
        val screen = crop.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        (screen.getChildAt(0) as RadioGroup).check(4) // "3:4"
        screen.getChildAt(1).performClick()
        // Delivers the crop activity's result to the preview, since the two were built separately.
        shadowOf(preview).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        waitUntil { shadowOf(preview).peekNextStartedActivity() != null }
        val picker = next(preview)
        // The picker intent must name LiveWallpaperService as the live wallpaper.
        assertEquals(ComponentName(app, LiveWallpaperService::class.java),
            picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        val image = BitmapFactory.decodeFile(wallpaper.path)
        // 90×120 is the chosen 3:4 ratio, saved to the wallpaper file.
        assertEquals(listOf(90, 120), listOf(image.width, image.height))
    }

    @Test
    fun withNoWallpaperPickerAToastSaysSo() {
        // Starting an activity that nothing installed handles now fails, so the wallpaper picker
        // cannot open.
        shadowOf(app).checkActivities(true)
        preview().showLiveWpp(Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(File.createTempFile("crop", ".jpg"))))
        waitUntil { ShadowToast.showedToast(app.getString(R.string.toast_failed_launch_wallpaper_chooser)) }
    }

    @Test
    fun cancelledCropStartsNothing() {
        val preview = preview()
        preview.startCrop(Uri.fromFile(wallpaper))
        // A cancelled result with no data must start nothing and leave no dialog open.
        shadowOf(preview).receiveResult(next(preview), Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(next(preview))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun liveWallpaperDrawsTheFileMovedByTilt() {
        // A 20×10 image whose columns 0–9 are red and columns 10–19 are blue.
        val image = Bitmap.createBitmap(IntArray(200) { if (it % 20 < 10) Color.RED else Color.BLUE }, 20, 10, Bitmap.Config.ARGB_8888)
        image.compress(Bitmap.CompressFormat.PNG, 100, wallpaper.outputStream())
        val service = Robolectric.setupService(LiveWallpaperService::class.java)
        val engine = service.onCreateEngine() as LiveWallpaperService.ParallaxEngine
        // Becoming visible loads the file and starts listening.
        engine.onVisibilityChanged(true)
        val frames = List(2) {
            // At scale 33 and left -280, canvas x 50 samples column 330/33 = 10, which is blue.
            // The one-g tilt clamps offsetX to 280, so left becomes 0 and x 50 samples column 1,
            // which is red.
            if (it == 1) tilt(9.8f)
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { frame -> engine.drawFrame(Canvas(frame)) }
        }
        // A coloured centre pixel shows that the first frame drew the bitmap.
        assertNotEquals(Color.TRANSPARENT, frames[0].getPixel(50, 50))
        assertFalse(frames[0].sameAs(frames[1]))
    }
}
