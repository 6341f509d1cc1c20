package com.norvetro.app

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The start command (`mvn -q test -Dtest=StartApp`): plays the system's part for the app in its
 * host, Robolectric, and no more. It launches the manifest's launcher activity with its
 * Application, runs the main looper, follows each activity the app starts, creates each service it
 * starts, and prints the texts of the screen it lands on. Plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = launch()
        println("── ${activity.javaClass.simpleName} ──")
        screenTexts().forEach { println(it) }
    }

    companion object {
        private val launched = mutableListOf<ActivityController<out Activity>>()

        /** Destroys the activities launch() created, so that a later test starts clean. */
        fun closeAll() {
            launched.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
            launched.clear()
        }

        @Suppress("UNCHECKED_CAST")
        private fun open(cls: String, intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, intent).also { launched.add(it) }.setup().get()

        /** Launches the app and follows it until it settles on an activity; returns that activity. */
        fun launch(): Activity {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity = open(launchIntent.component!!.className, launchIntent)
            var quietSince = System.currentTimeMillis()
            val deadline = quietSince + 30_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(app).nextStartedService?.let {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildService(Class.forName(it.component!!.className) as Class<Service>, it).create().startCommand(0, 1)
                }
                val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                if (next?.component != null && next.component!!.packageName == app.packageName) {
                    activity = open(next.component!!.className, next)
                    quietSince = System.currentTimeMillis()
                } else if (!activity.isFinishing && System.currentTimeMillis() - quietSince > 1500) {
                    break
                }
                Thread.sleep(50)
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
            return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>).filterIsInstance<View>()
        }

        private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
            else -> emptyList()
        }

        private fun collect(node: SemanticsNode, into: MutableList<String>) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { into.add(it.text) }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { into.add(it.text) }
            node.children.forEach { collect(it, into) }
        }
    }
}
