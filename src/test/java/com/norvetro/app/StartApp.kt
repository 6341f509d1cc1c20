package com.norvetro.app

import android.app.Activity
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The start command (`mvn -q test -Dtest=StartApp`): plays the system's part for the app in its
 * host, Robolectric, and no more. On a screen tall enough for all of Settings, with the system's
 * sounds in its media store and a frame on each tick of the clock, it launches the manifest's
 * launcher activity with its Application, runs the main looper, follows each activity the app
 * starts, creates each service it starts, prints each intent that leaves the app, and prints the
 * texts of the screen it lands on. Plain `mvn test` does not run it.
 *
 * `-Dstart.steps="a|b|…"` passes on the user's touches, one step at a time, printing the screen
 * after each: a text taps what shows it (or, when that cannot be tapped, what can in the same
 * row), `type:…` types into the text field, `wait:N` lets N seconds pass. Last it prints what the
 * system shows outside the app: notifications, sounds played, downloads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class StartApp {

    @Test
    fun start() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // The host plays any sound; it has no surface to show the splash video on, so that fails
        // as it would on a device that cannot play it.
        val app = ApplicationProvider.getApplicationContext<Context>()
        // The splash gets no media info, so preparing it fails; every other source reports 3000
        // ms.
        val splash = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.splash_video}"))
        ShadowMediaPlayer.setMediaInfoProvider { source -> if (source == splash) null else ShadowMediaPlayer.MediaInfo(3000, 0) }
        // Players may be created off the test thread, so the list is guarded.
        ShadowMediaPlayer.setCreateListener { _, shadow -> synchronized(players) { players.add(shadow) } }
        FakeMediaStore.install()
        // Frames come as the clock moves on, as on a device; a popup waits on the next frame.
        ShadowChoreographer.setPaused(true)
        var activity = launch()
        show("start", activity)
        // Steps split on "|"; blank steps are dropped, so an unset property runs none.
        System.getProperty("start.steps").orEmpty().split("|").filter { it.isNotBlank() }.forEach { step ->
            when {
                // Seconds to milliseconds: "wait:2" lets 2000 ms pass; a non-number step throws.
                step.startsWith("wait:") -> activity = settle(activity, step.removePrefix("wait:").toLong() * 1000)
                step.startsWith("type:") -> act(step, SemanticsActions.SetText) { it.config.contains(SemanticsActions.SetText) }
                    ?.invoke(AnnotatedString(step.removePrefix("type:")))
                else -> act(step, SemanticsActions.OnClick) { node ->
                    node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.trim() == step } ||
                        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(step)
                }?.invoke()
            }
            // Even with no wait, settling runs until the app has been quiet for 1.5 s.
            activity = settle(activity, 0)
            show(step, activity)
        }
        println("── notifications ──")
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            println("[${it.channelId}] ${it.extras.getString(Notification.EXTRA_TITLE)} — ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
        println("── sounds played ──")
        // The data source keeps its URI in a private field, read by reflection for printing.
        val uri = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
        // Only players that started or finished count as played.
        synchronized(players) { players.filter { it.state == ShadowMediaPlayer.State.STARTED || it.state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED }.forEach { println(uri.get(it.dataSource)) } }
        println("── downloads ──")
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        (0 until downloads.requestCount).forEach { println(shadowOf(downloads.getRequest(it.toLong())).uri) }
    }

    private fun show(step: String, activity: Activity) {
        println("── after \"$step\": ${activity.javaClass.simpleName} ──")
        screenTexts().forEach { println(it) }
    }

    /**
     * The action of the last node (the topmost window's) that matches, or of the node beside it in
     * the same row when it has none, or null when none does.
     */
    private fun <T : Function<Boolean>> act(step: String, key: androidx.compose.ui.semantics.SemanticsPropertyKey<androidx.compose.ui.semantics.AccessibilityAction<T>>, match: (SemanticsNode) -> Boolean): T? {
        val nodes = mutableListOf<SemanticsNode>()
        // Windows in order, then each tree depth-first, so the last match belongs to the topmost
        // window, such as a dialog.
        rootViews().forEach { root -> composeRoots(root).forEach { all(it.semanticsOwner.rootSemanticsNode, nodes) } }
        val action = nodes.filter(match).mapNotNull { node ->
            node.takeIf { it.config.contains(key) } ?: node.parent?.children?.firstOrNull {
                // A sibling whose vertical bounds overlap the node's counts as the same row.
                it.config.contains(key) && it.boundsInRoot.top < node.boundsInRoot.bottom && it.boundsInRoot.bottom > node.boundsInRoot.top
            }
        }.lastOrNull()?.config?.get(key)?.action
        if (action == null) println("── nothing on screen answers \"$step\" ──")
        return action
    }

    private fun all(node: SemanticsNode, into: MutableList<SemanticsNode>) {
        into.add(node)
        node.children.forEach { all(it, into) }
    }

    companion object {
        private val launched = mutableListOf<ActivityController<out Activity>>()

        /** Destroys the activities launch() created, so that a later test starts clean. */
        fun closeAll() {
            // Skips activities already destroyed, such as those finished during settle().
            launched.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
            launched.clear()
        }

        @Suppress("UNCHECKED_CAST")
        private fun open(cls: String, intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, intent).also { launched.add(it) }.setup().get()

        /** Launches the app and follows it until it settles on an activity; returns that activity. */
        fun launch(): Activity {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            // Fails here if the manifest declares no launcher activity.
            val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            return settle(open(launchIntent.component!!.className, launchIntent), 0)
        }

        /**
         * Runs the main looper for at least `millis`, following each activity the app starts,
         * printing each intent that leaves the app and creating each service it starts, until the
         * app stays on one activity; returns it.
         */
        fun settle(start: Activity, millis: Long): Activity {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            var activity = start
            val begin = System.currentTimeMillis()
            var quietSince = begin
            // A hard stop 30 s past the wait, so an app that never settles still ends.
            while (System.currentTimeMillis() < begin + millis + 30_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                // The system destroys an activity once it has finished.
                launched.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
                // At most one started service is created per pass; startCommand uses flags 0 and
                // start id 1.
                shadowOf(app).nextStartedService?.let {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildService(Class.forName(it.component!!.className) as Class<Service>, it).create().startCommand(0, 1)
                }
                // The current activity's queue is checked first, then the application's.
                val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                if (next != null && next.component?.packageName != app.packageName) {
                    @Suppress("DEPRECATION")
                    val shown = if (next.action == Intent.ACTION_CHOOSER) next.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: next else next
                    println("── leaves the app: ${shown.action} — ${shown.getStringExtra(Intent.EXTRA_TEXT) ?: shown.dataString.orEmpty()} ──")
                }
                // Starts inside the app become the current activity and restart the quiet period.
                if (next?.component?.packageName == app.packageName) {
                    activity = open(next!!.component!!.className, next)
                    quietSince = System.currentTimeMillis()
                } else if (!activity.isFinishing && System.currentTimeMillis() > maxOf(quietSince + 1500, begin + millis)) {
                    break
                }
                // A real sleep lets wall-clock thresholds advance and background threads run.
                Thread.sleep(20)
            }
            return activity
        }

        /** The texts of every window on screen, in semantics order. */
        fun screenTexts(): List<String> {
            val texts = mutableListOf<String>()
            rootViews().forEach { root ->
                composeRoots(root).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode, texts) }
            }
            return texts
        }

        /** The root view of every window on screen. */
        fun rootViews(): List<View> {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            // WindowManagerGlobal keeps the root view of every attached window, dialogs and popups
            // included, in a hidden field read by reflection.
            return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>).filterIsInstance<View>()
        }

        /**
         * Compose roots can sit anywhere below a window's root, so view groups are searched
         * depth-first.
         */
        private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
            else -> emptyList()
        }

        private fun collect(node: SemanticsNode, into: MutableList<String>) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { into.add(it.text) }
            // Text typed into a field is listed as well.
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { into.add(it.text) }
            node.children.forEach { collect(it, into) }
        }
    }
}
