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
import android.content.Intent
import android.view.View
import android.widget.Toast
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
                val executor = target as SerialExecutor
                val command = argument as Runnable
                try {
                    command.run()
                }
                finally {
                    executor.runNext()
                }
            }
            // Kind 11 is what the secondary constructor builds; it behaves like kind 0, running
            // the command and then calling runNext from the finally block.
            11 -> {
                val command = argument as Runnable
                val executor = target as SerialExecutor
                try {
                    command.run()
                }
                finally {
                    executor.runNext()
                }
            }
            12 -> with(target as AdManager) {
                val action = argument as Runnable?
                fullScreenAdShowing = false
                AdManager.runOnMainThread(action)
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
            15 -> PlaylistManager.loadAllPlaylists(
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
                argument as List<VodResolverManager.ResolvedServerLink>?
            )
            19 -> {
                // Kind 19 fills the movie detail views from a JSON reply. Any exception, such as a
                // field that is not a string, is swallowed, and fields set before it stay in
                // place.
                val callback = target as MovieInfoCallback
                val reply = argument as JsonObject
                try {
                    // A reply without an info object returns from run with the screen unchanged.
                    if (!reply.has("info")) return
                    val info = reply.getAsJsonObject("info")
                    // Each field is written only if its key is present, so missing keys keep
                    // whatever the views already show.
                    if (info.has("plot")) callback.activity.plot.setText(info.get("plot").asString)
                    if (info.has("cast")) callback.activity.cast.setText("Cast: " + info.get("cast").asString)
                    if (info.has("genre")) callback.activity.genre.setText(info.get("genre").asString)
                    if (info.has("releasedate")) callback.activity.year.setText(info.get("releasedate").asString)
                    // Rating gets a star prefix and cast gets a Cast: label; the other fields are
                    // shown as received.
                    if (info.has("rating")) callback.activity.rating.setText("⭐ " + info.get("rating").asString)
                    // Update poster if available
                    if (info.has("movie_image")) {
                        // buildImageUrl may return null, and in that case the poster is left as it
                        // is.
                        val imgUrl = MagmaApiService.buildImageUrl(info.get("movie_image").asString)
                        if (imgUrl != null) {
                            Glide.with(callback.activity).load(imgUrl).into(callback.activity.poster)
                        }
                    }
                } catch (ignored: Exception) { }
            }
            20 -> {
                val error = argument as String?
                val callback = target as ServerLinksCallback
                val activity = callback.activity
                // Kinds 20, 21, 23 and 24 first check that the activity is neither finishing nor
                // destroyed, so a late callback touches no views and shows no Toast.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.serversLoading.visibility = View.GONE
                    Toast.makeText(activity, "Failed to load servers: $error", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            21 -> {
                val error = argument as String?
                val callback = target as LiveUrlCallback
                val activity = callback.activity
                // Unlike the server-list failure, a stream failure also finishes the player
                // activity after the Toast.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.loadingOverlay.visibility = View.GONE
                    Toast.makeText(activity, "Failed to get stream: $error", Toast.LENGTH_SHORT).show()
                    activity.finish()
                }
            }
            // Kind 22 passes the series JSON to the static delivery method. Kinds 23 and 24 report
            // failures from two different callbacks with different Toast prefixes.
            22 -> SeriesInfoCallback.deliverSeriesInfo(
                target as SeriesInfoCallback?,
                argument as JsonObject?
            )
            23 -> {
                val error = argument as String?
                val callback = target as SeriesInfoCallback
                val activity = callback.activity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.loadingProgress.visibility = View.GONE
                    Toast.makeText(activity, "Failed: $error", Toast.LENGTH_SHORT).show()
                }
            }
            24 -> {
                val error = argument as String?
                val callback = target as SeriesErrorCallback
                val activity = callback.activity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.loadingProgress.visibility = View.GONE
                    Toast.makeText(activity, "Error: $error", Toast.LENGTH_SHORT).show()
                }
            }
            25 -> {
                val fragment = target as LiveTvFragment
                val stream = argument as LiveStream
                // Kind 25 opens PlayerActivity with type 1 plus the live stream's id, name and
                // icon as extras.
                val intent = Intent(fragment.requireContext(), PlayerActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("stream_id", stream.streamId)
                intent.putExtra("title", stream.name)
                intent.putExtra("icon_url", stream.streamIcon)
                fragment.startActivity(intent)
            }
            26 -> {
                val categories = argument as List<Any>?
                val callback = target as LiveCategoriesCallback
                // Items reach the adapter only while the fragment is added; otherwise the result
                // is dropped.
                if (callback.fragment.isAdded) callback.fragment.adapter.setCategories(categories)
            }
            27 -> {
                val error = argument as String?
                val callback = target as LiveStreamsCallback
                if (callback.fragment.isAdded) {
                    callback.fragment.loadingProgress.visibility = View.GONE
                    callback.fragment.contentRecycler.visibility = View.GONE
                    callback.fragment.errorLayout.visibility = View.VISIBLE
                    // A null message falls back to the generic error_loading string.
                    callback.fragment.errorText.text =
                        error ?: callback.fragment.getString(R.string.error_loading)
                }
            }
            28 -> {
                val streams = argument as List<LiveStream>
                val callback = target as LiveStreamsCallback
                if (callback.fragment.isAdded) {
                    callback.fragment.streams = streams
                    val adapter = callback.fragment.liveAdapter
                    val items = adapter.streams
                    // The adapter's list is cleared and refilled from the new streams, and
                    // notifyDataSetChanged redraws the whole grid. The loading and error views are
                    // then hidden and the list is shown.
                    items.clear()
                    items.addAll(streams)
                    adapter.notifyDataSetChanged()
                    callback.fragment.loadingProgress.visibility = View.GONE
                    callback.fragment.contentRecycler.visibility = View.VISIBLE
                    callback.fragment.errorLayout.visibility = View.GONE
                }
            }
            else -> {
                // Every kind without its own branch, including 2 and 3, lands here and is treated
                // as a movie tap. It opens MovieDetailActivity with the item's id, title and image
                // URL.
                val fragment = target as MoviesFragment
                val item = argument as ContentItem
                val intent = Intent(fragment.requireContext(), MovieDetailActivity::class.java)
                intent.putExtra("stream_id", item.id)
                intent.putExtra("title", item.title)
                intent.putExtra("image_url", item.imageUrl)
                fragment.startActivity(intent)
            }
        }
    }
}
