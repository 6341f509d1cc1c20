/*
 * Shows the bundled splash video full screen, then moves on to onboarding or the main screen.
 * Playback needs both a prepared MediaPlayer and a SurfaceTexture, and these can arrive in either
 * order. So setupPlayer and onSurfaceTextureAvailable each attach and start the player only when
 * the other piece is already present. Completion, a playback error, a tap and a failed preparation
 * all lead into goToMain, which acts only once.
 */
package com.norvetro.app

import android.content.Intent
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity

class SplashActivity : ComponentActivity(), TextureView.SurfaceTextureListener {
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set by goToMain so that a tap, completion and error arriving together start the next
     * activity only once.
     */
    private var navigated = false
    /**
     * Kept so that a player finishing preparation after the surface is ready can still be
     * attached.
     */
    private var savedSurfaceTexture: SurfaceTexture? = null
    private lateinit var textureView: TextureView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )

        textureView = TextureView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            surfaceTextureListener = this@SplashActivity
            setOnClickListener { goToMain() }
        }

        setContentView(FrameLayout(this).apply {
            // This background color shows around the video when the aspect matrix leaves bars.
            setBackgroundColor(0xFFEFECE7.toInt())
            addView(textureView)
        })

        attachPlayer()
    }

    private fun attachPlayer() {
        // Take ownership of the player prepared by NorvetroApp and clear the shared slot so it is
        // never used or released twice.
        val pre = NorvetroApp.splashPlayer
        if (pre != null) {
            NorvetroApp.splashPlayer = null
            setupPlayer(pre)
        } else {
            // No prewarmed player yet: prepare() blocks, so it runs off the UI thread; any failure
            // skips straight to the next screen, and a player that arrives after onDestroy is
            // released.
            Thread {
                try {
                    val uri = Uri.parse("android.resource://$packageName/${R.raw.splash_video}")
                    val mp = MediaPlayer()
                    mp.setDataSource(applicationContext, uri)
                    mp.prepare()
                    runOnUiThread { if (isDestroyed) mp.release() else setupPlayer(mp) }
                } catch (e: Exception) {
                    runOnUiThread { goToMain() }
                }
            }.start()
        }
    }

    private fun setupPlayer(mp: MediaPlayer) {
        mp.isLooping = false
        mp.setOnCompletionListener { goToMain() }
        // Returning true marks the error as handled, so MediaPlayer does not also fire the
        // completion listener.
        mp.setOnErrorListener { _, _, _ -> goToMain(); true }
        mediaPlayer = mp
        savedSurfaceTexture?.let { st ->
            mp.setSurface(Surface(st))
            applyAspectMatrix()
            mp.start()
        }
    }

    override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
        savedSurfaceTexture = st
        mediaPlayer?.let { mp ->
            mp.setSurface(Surface(st))
            applyAspectMatrix()
            mp.start()
        }
    }

    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {
        applyAspectMatrix()
    }

    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        savedSurfaceTexture = null
        mediaPlayer?.setSurface(null)
        // Returning true lets the TextureView release the SurfaceTexture itself. The player is
        // detached first so it does not draw into a released surface.
        return true
    }

    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}

    private fun applyAspectMatrix() {
        val view = textureView
        val mp = mediaPlayer ?: return
        // Returns until both the video and view sizes are known; onSurfaceTextureSizeChanged and
        // the later attach calls apply it again.
        val videoW = mp.videoWidth.takeIf { it > 0 } ?: return
        val videoH = mp.videoHeight.takeIf { it > 0 } ?: return
        val viewW = view.width.takeIf { it > 0 } ?: return
        val viewH = view.height.takeIf { it > 0 } ?: return

        // TextureView stretches the video to fill the view, so the matrix scales one axis back
        // down around the center to restore the video's proportions. Example: a 1080×1920 view
        // with a 1920×1080 video gives 1080·1080/1920 = 607.5 ≤ 1920, so the height is scaled by
        // 607.5/1920 ≈ 0.316. A 1080×2400 video instead gives 2400 > 1920, a width of
        // 1920·1080/2400 = 864, and sx = 0.8.
        val videoAtCover = viewW.toFloat() * videoH / videoW.toFloat()
        val matrix = Matrix()

        if (videoAtCover <= viewH.toFloat()) {
            // Video is wider than view → shrink height to keep aspect ratio
            val sy = videoAtCover / viewH
            matrix.setScale(1f, sy, viewW / 2f, viewH / 2f)
        } else {
            // Video is taller than view → shrink width to keep aspect ratio
            val videoAtCoverW = viewH.toFloat() * videoW / videoH.toFloat()
            val sx = videoAtCoverW / viewW
            matrix.setScale(sx, 1f, viewW / 2f, viewH / 2f)
        }
        view.setTransform(matrix)
    }

    private fun goToMain() {
        if (navigated) return
        navigated = true
        mediaPlayer?.stop()
        val prefs = getSharedPreferences("norvetro_prefs", MODE_PRIVATE)
        // The flag is written by OnboardingActivity once onboarding completes, so onboarding is
        // shown only until then.
        val next = if (prefs.getBoolean("onboarding_done", false)) MainActivity::class.java
                   else OnboardingActivity::class.java
        startActivity(Intent(this, next))
        // Zero resources turn off the transition animation.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases only the player this activity took; a player still sitting in
        // NorvetroApp.splashPlayer is not touched here.
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
