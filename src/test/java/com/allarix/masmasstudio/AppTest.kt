package com.allarix.masmasstudio

import android.app.Activity
import android.app.WallpaperManager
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
import com.allarix.masmasstudio.data.Repository
import com.allarix.masmasstudio.domain.Photo
import com.allarix.masmasstudio.parallax.LiveWallpaperService
import com.allarix.masmasstudio.presentation.main.*
import com.allarix.masmasstudio.presentation.main.adapter.AdapterImage
import com.dravivan.myadslibrary.MyAdsAssistant
import com.dravivan.myadslibrary.adsmanager.MyAdManager
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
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
    private val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
    private val photo = Photo("http://localhost:8089/sample_photographer/Anime%20Wallp%20Girl/photo1.png", "")

    @Before
    fun setUp() = sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))

    @After
    fun tearDown() {
        AdsUtils.ADS_JSON_URL = ""
        ALBUM = listOf("Anime Wallp Girl")
        JUMLAH_PHOTO_PER_ALBUM = 50
        stopKoin()
    }

    /** Runs the main looper until the condition holds, for work on Rx io threads and Glide. */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun tilt(x: Float) = sensors.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensors.getSensorList(Sensor.TYPE_ACCELEROMETER)[0])
            .setValues(floatArrayOf(x, 0f, 0f)).build()
    )

    /** Starts the launcher activity as a phone does and returns what it opens next. */
    private fun launch(): String {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(type, intent).setup().get() as SplashActivity
        splash.showOpen()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        waitUntil { splash.isFinishing }
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    private fun home(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.binding.progressBar.visibility == View.GONE }
        return home
    }

    private fun HomeActivity.photos() = (binding.recyclerView.adapter as AdapterImage).data

    @Test
    fun appStartPlantsTimberAndStartsKoin() {
        assertTrue(Timber.treeCount() > 0)
        GlobalContext.get().get<Repository>()
    }

    @Test
    fun launcherOpensHomeShowingTheAlbumPhotos() {
        assertEquals(HomeActivity::class.java.name, launch())
        assertTrue(MyAdsAssistant.admobNativeAds.isNotEmpty())
        val photos = home().photos()
        photos.forEach { println("Home shows: " + it.path.ifEmpty { "(native ad)" }) }
        assertEquals(8, photos.size)
        assertEquals("native", photos[6].thumbnail)
    }

    @Test
    fun adsJsonIsAppliedAndAFailedFetchStillOpensHome() {
        val json = File.createTempFile("ads", ".json")
        json.writeText("""{"ADMOB_INTERSTITIAL_ID": "x1", "INTERSTITIAL_INTERVAL": 2, "PRIMARY_ADS": ["ADMOB"]}""")
        AdsUtils.ADS_JSON_URL = json.toURI().toString()
        assertEquals(HomeActivity::class.java.name, launch())
        assertEquals(listOf("ADMOB"), AdsUtils.PRIMARY_ADS)
        assertEquals("x1", MyAdsAssistant.interstitialAdId)
        assertEquals(2, MyAdsAssistant.interstitialInterval)
        AdsUtils.ADS_JSON_URL = "http://localhost:1/ads.json"
        assertEquals(HomeActivity::class.java.name, launch())
    }

    @Test
    fun loadedNativeAdFillsTheGridSlot() {
        MyAdsAssistant.initManager(MyAdManager(Robolectric.setupActivity(Activity::class.java)))
        MyAdsAssistant.loadNativeAd()
        val adapter = AdapterImage().apply { setData(listOf(Photo("", "native"))) }
        val holder = adapter.onCreateViewHolder(FrameLayout(app), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        val binding = (holder as AdapterImage.NativeAdmobViewHolder).binding
        assertSame(binding.adMedia, binding.nativeAdView.mediaView)
        assertEquals(View.INVISIBLE, binding.adCallToAction.visibility)
    }

    /** Counts the action's runs in actions[0] and tells whether the interstitial showed. */
    private fun showInterstitial(activity: Activity, actions: IntArray): Boolean {
        MyAdsAssistant.generateInterstitialAds()
        ShadowLog.clear()
        MyAdsAssistant.showInterstitialAds(activity) { actions[0]++ }
        return ShadowLog.getLogsForTag("MyAds").any { it.msg == "Showing interstitial" }
    }

    @Test
    fun interstitialShowsOnEveryIntervalthCallAndTheActionAlwaysRuns() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        MyAdsAssistant.initManager(MyAdManager(activity))
        MyAdsAssistant.interstitialAdId = "x"
        MyAdsAssistant.interstitialInterval = 3
        val actions = intArrayOf(0)
        val shown = (1..6).filter { showInterstitial(activity, actions) }
        assertEquals(listOf(6, 2, 3), listOf(actions[0], shown.size, shown[1] - shown[0]))
        MyAdsAssistant.interstitialAdId = ""
        MyAdsAssistant.interstitialInterval = 1
        assertFalse(showInterstitial(activity, actions))
        assertEquals(7, actions[0])
    }

    @Test
    fun homeJoinsAlbumsInOrderWithSomePhotosOfEach() {
        ALBUM = listOf("Anime Wallp Girl", "City Nights")
        JUMLAH_PHOTO_PER_ALBUM = 6
        val photos = home().photos().map { it.path.substringBeforeLast('/').substringAfterLast('/') }
        assertEquals(List(6) { "Anime%20Wallp%20Girl" } + "" + List(2) { "City%20Nights" }, photos)
    }

    @Test
    fun homeToastsAFailedLoad() {
        ALBUM = listOf("No Such Album")
        assertTrue(home().photos().isEmpty())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load photos"))
    }

    @Test
    fun homeTapOpensPreviewAndTheMenuThePrivacyPolicy() {
        val home = home()
        home.binding.recyclerView.run { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        home.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(home.photos()[0], shadowOf(home).nextStartedActivity.getParcelableExtra<Photo>("photo"))
        val menu = MenuBuilder(home)
        home.onCreateOptionsMenu(menu)
        menu.performItemAction(menu.getItem(0), 0)
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun privacyPolicyShowsProgressAndStepsBackThroughItsPages() {
        val activity = Robolectric.setupActivity(PrivacyPolicyActivity::class.java)
        val web = shadowOf(activity.binding.webView)
        web.webChromeClient.onProgressChanged(activity.binding.webView, 40)
        assertEquals(View.VISIBLE, activity.binding.progressBar!!.visibility)
        web.webChromeClient.onProgressChanged(activity.binding.webView, 100)
        assertEquals(View.GONE, activity.binding.progressBar!!.visibility)
        web.setCanGoBack(true)
        activity.onSupportNavigateUp()
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        web.setCanGoBack(false)
        activity.onSupportNavigateUp()
        assertTrue(activity.isFinishing)
    }

    private fun preview() = Robolectric.buildActivity(
        PreviewParallaxActivity::class.java, Intent(app, PreviewParallaxActivity::class.java).putExtra("photo", photo)
    ).setup().get()

    @Test
    fun previewShowsThePhotoMovedByTilt() {
        val preview = preview()
        waitUntil { preview.binding.progressBar.visibility == View.GONE }
        tilt(5f)
        assertTrue(preview.binding.parallaxImage.parallax.offsetX > 0)
    }

    @Test
    fun setWallpaperCropsToTheChosenRatioAndOpensThePicker() {
        val preview = preview()
        preview.binding.button.performClick()
        waitUntil { shadowOf(preview).peekNextStartedActivity() != null }
        val cropIntent = shadowOf(preview).nextStartedActivity
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropIntent).setup().get()
        val layout = crop.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        (layout.getChildAt(0) as RadioGroup).check(1) // "1:1"
        layout.getChildAt(1).performClick()
        shadowOf(preview).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        waitUntil { shadowOf(preview).peekNextStartedActivity() != null }
        val picker = shadowOf(preview).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        val wallpaper = BitmapFactory.decodeFile(File(app.filesDir, "custom_wallpaper").path)
        assertEquals(listOf(90, 90), listOf(wallpaper.width, wallpaper.height))
    }

    @Test
    fun cancelledCropStartsNothing() {
        val preview = preview()
        preview.startCrop(Uri.fromFile(File(app.filesDir, "custom_wallpaper")))
        shadowOf(preview).receiveResult(shadowOf(preview).nextStartedActivity, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(preview).nextStartedActivity)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun liveWallpaperDrawsTheFileMovedByTilt() {
        val image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        Canvas(image).apply { drawColor(Color.RED); drawRect(100f, 0f, 200f, 100f, Paint().apply { color = Color.BLUE }) }
        val png = java.io.ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(app.filesDir, "custom_wallpaper").writeBytes(png.toByteArray())
        val engine = Robolectric.setupService(LiveWallpaperService::class.java).onCreateEngine() as LiveWallpaperService.ParallaxEngine
        engine.onVisibilityChanged(true)
        val frames = List(2) {
            if (it == 1) tilt(9.8f)
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { frame -> engine.drawFrame(Canvas(frame)) }
        }
        assertNotEquals(Color.TRANSPARENT, frames[0].getPixel(50, 50))
        assertFalse(frames[0].sameAs(frames[1]))
    }
}
