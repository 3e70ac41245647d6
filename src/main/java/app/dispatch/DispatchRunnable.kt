/*
 * Carries one deferred action as a Runnable: the kind code chosen at construction picks a branch
 * in run, which casts target and argument to the types that branch expects and acts on them. Kinds
 * 0 and 11 are the wrappers that SerialExecutor queues; each runs a command and then starts that
 * executor's next task. The other kinds either forward to static helpers or work on the UI
 * directly. These UI branches fill movie details, hide spinners and show error Toasts, load live
 * stream lists, or open the player and detail screens. A kind paired with objects of other types
 * fails with a ClassCastException only when run executes.
 */
package app.dispatch

import app.ads.AdManager
import app.ui.adapters.ContentItem
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.profileinstaller.ProfileInstallerInitializer
import app.browse.LiveCategoriesCallback
import app.browse.LiveStreamsCallback
import app.browse.LiveTvFragment
import app.browse.MoviesFragment
import com.bumptech.glide.Glide
import com.alvivex.itis.data.MagmaApiService
import com.alvivex.itis.data.db.PlaylistEntity
import com.alvivex.itis.data.models.LiveStream
import com.alvivex.itis.data.models.ResolvedStream
import com.alvivex.itis.data.playlist.PlaylistManager
import com.alvivex.itis.data.resolvers.VodResolverManager
import com.alvivex.itis.ui.LiveUrlCallback
import com.alvivex.itis.ui.MovieDetailActivity
import com.alvivex.itis.ui.MovieInfoCallback
import com.alvivex.itis.ui.PlayerActivity
import com.alvivex.itis.ui.SeriesErrorCallback
import com.alvivex.itis.ui.SeriesInfoCallback
import com.alvivex.itis.ui.ServerLinksCallback
import com.ghdapp.thisistvapp.R
import com.google.gson.JsonObject

// Runnable that performs one of several small tasks, selected by kind.
class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * This constructor fixes kind 11, so the runnable runs argument and then calls runNext on
     * target.
     */
    constructor(target: SerialExecutor, argument: Runnable) : this(11, target, argument)

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 is the SerialExecutor wrapper. The finally block calls runNext even when
                // the command throws, so one failing task does not stall the queue; the exception
                // still reaches the delegate's thread.
                val b = target as SerialExecutor
                val c = argument as Runnable
                try {
                    c.run()
                }
                finally {
                    b.runNext()
                }
            }
            // Kind 11 is what the secondary constructor builds; it behaves like kind 0, running
            // the command and then calling runNext from the finally block.
            11 -> {
                val c = argument as Runnable
                val b = target as SerialExecutor
                try {
                    c.run()
                }
                finally {
                    b.runNext()
                }
            }
            12 -> with(target as AdManager) {
                val c = argument as Runnable?
                fullScreenAdShowing = false
                AdManager.runOnMainThread(c)
            }
            // Kinds 13 to 18 forward a playlist entity, an error text, a data callback or resolved
            // streams to the matching static delivery methods.
            13 -> PlaylistManager.deliverEntity(
                target as PlaylistManager.PlaylistCallback?,
                argument as PlaylistEntity?
            )
            14 -> PlaylistManager.deliverError(
                target as PlaylistManager.PlaylistCallback?,
                argument as String?
            )
            15 -> PlaylistManager.loadFrom(
                target as PlaylistManager?,
                argument as PlaylistManager.DataCallback<*>?
            )
            16 -> VodResolverManager.deliverResolved(
                target as VodResolverManager.ResolveCallback?,
                argument as ResolvedStream?
            )
            17 -> VodResolverManager.deliverError(
                target as VodResolverManager.ResolveCallback?,
                argument as Exception?
            )
            18 -> VodResolverManager.deliverAllResolved(
                target as VodResolverManager.ResolveAllCallback?,
                argument as List<ResolvedStream>?
            )
            19 -> {
                // Kind 19 fills the movie detail views from a JSON reply. Any exception, such as a
                // field that is not a string, is swallowed, and fields set before it stay in
                // place.
                val b = target as MovieInfoCallback
                val c = argument as JsonObject
                try {
                    // A reply without an info object returns from run with the screen unchanged.
                    if (!c.has("info")) return
                    val info = c.getAsJsonObject("info")
                    // Each field is written only if its key is present, so missing keys keep
                    // whatever the views already show.
                    if (info.has("plot")) b.activity.plot.setText(info.get("plot").asString)
                    if (info.has("cast")) b.activity.cast.setText("Cast: " + info.get("cast").asString)
                    if (info.has("genre")) b.activity.genre.setText(info.get("genre").asString)
                    if (info.has("releasedate")) b.activity.year.setText(info.get("releasedate").asString)
                    // Rating gets a star prefix and cast gets a Cast: label; the other fields are
                    // shown as received.
                    if (info.has("rating")) b.activity.rating.setText("⭐ " + info.get("rating").asString)
                    // Update poster if available
                    if (info.has("movie_image")) {
                        // buildImageUrl may return null, and in that case the poster is left as it
                        // is.
                        val imgUrl = MagmaApiService.buildImageUrl(info.get("movie_image").asString)
                        if (imgUrl != null) {
                            Glide.with(b.activity).load(imgUrl).into(b.activity.poster)
                        }
                    }
                } catch (ignored: Exception) { }
            }
            20 -> {
                val c = argument as String?
                val b = target as ServerLinksCallback
                val activity = b.activity
                // Kinds 20, 21, 23 and 24 first check that the activity is neither finishing nor
                // destroyed, so a late callback touches no views and shows no Toast.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.serversLoading.visibility = View.GONE
                    Toast.makeText(activity, "Failed to load servers: $c", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            21 -> {
                val c = argument as String?
                val b = target as LiveUrlCallback
                val a = b.activity
                // Unlike the server-list failure, a stream failure also finishes the player
                // activity after the Toast.
                if (!a.isFinishing && !a.isDestroyed) {
                    val cache = PlayerActivity.preResolvedHeaders
                    a.loadingOverlay.visibility = View.GONE
                    Toast.makeText(a, "Failed to get stream: $c", Toast.LENGTH_SHORT).show()
                    a.finish()
                }
            }
            // Kind 22 passes the series JSON to the static delivery method. Kinds 23 and 24 report
            // failures from two different callbacks with different Toast prefixes.
            22 -> SeriesInfoCallback.deliverSeriesInfo(
                target as SeriesInfoCallback?,
                argument as JsonObject?
            )
            23 -> {
                val c = argument as String?
                val b = target as SeriesInfoCallback
                val a = b.activity
                if (!a.isFinishing && !a.isDestroyed) {
                    a.loadingProgress.visibility = View.GONE
                    Toast.makeText(a, "Failed: $c", Toast.LENGTH_SHORT).show()
                }
            }
            24 -> {
                val c = argument as String?
                val b = target as SeriesErrorCallback
                val a = b.activity
                if (!a.isFinishing && !a.isDestroyed) {
                    a.loadingProgress.visibility = View.GONE
                    Toast.makeText(a, "Error: $c", Toast.LENGTH_SHORT).show()
                }
            }
            25 -> {
                val b = target as LiveTvFragment
                val c = argument as LiveStream
                val spanCount = LiveTvFragment.spanCount
                // Kind 25 opens PlayerActivity with type 1 plus the live stream's id, name and
                // icon as extras.
                val intent = Intent(b.requireContext(), PlayerActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("stream_id", c.streamId)
                intent.putExtra("title", c.name)
                intent.putExtra("icon_url", c.streamIcon)
                b.startActivity(intent)
            }
            26 -> {
                val c = argument as List<Any>?
                val b = target as LiveCategoriesCallback
                // Items reach the adapter only while the fragment is added; otherwise the result
                // is dropped.
                if (b.activity.isAdded) b.activity.adapter.setCategories(c)
            }
            27 -> {
                val c = argument as String?
                val b = target as LiveStreamsCallback
                if (b.activity.isAdded) {
                    b.activity.loadingProgress.visibility = View.GONE
                    b.activity.contentRecycler.visibility = View.GONE
                    b.activity.errorLayout.visibility = View.VISIBLE
                    // A null message falls back to the generic error_loading string.
                    b.activity.errorText.text =
                        c ?: b.activity.getString(R.string.error_loading)
                }
            }
            28 -> {
                val c = argument as List<LiveStream>
                val b = target as LiveStreamsCallback
                if (b.activity.isAdded) {
                    b.activity.streams = c
                    val adapter = b.activity.liveAdapter
                    val items = adapter.streams
                    // The adapter's list is cleared and refilled from the new streams, and
                    // notifyDataSetChanged redraws the whole grid. The loading and error views are
                    // then hidden and the list is shown.
                    items.clear()
                    items.addAll(c)
                    adapter.notifyDataSetChanged()
                    b.activity.loadingProgress.visibility = View.GONE
                    b.activity.contentRecycler.visibility = View.VISIBLE
                    b.activity.errorLayout.visibility = View.GONE
                }
            }
            else -> {
                // Every kind without its own branch, including 2 and 3, lands here and is treated
                // as a movie tap. It opens MovieDetailActivity with the item's id, title and image
                // URL.
                val b = target as MoviesFragment
                val c = argument as ContentItem
                val spanCount = MoviesFragment.DEFAULT_MODE
                val intent = Intent(b.requireContext(), MovieDetailActivity::class.java)
                intent.putExtra("stream_id", c.id)
                intent.putExtra("title", c.title)
                intent.putExtra("image_url", c.imageUrl)
                b.startActivity(intent)
            }
        }
    }
}
