/*
 * Packs a target object, two arguments and an integer opcode into one Runnable, so that a single
 * class can stand for many different deferred calls handed to executors or handlers. run()
 * switches on the opcode, casts target, arg1 and arg2 to the types that branch expects, and then
 * either forwards them to a static helper or does the work inline. The three values are fixed at
 * construction and only read afterwards. The caller must therefore pair each opcode with arguments
 * of matching types; a mismatch fails with ClassCastException when the task runs, not when it is
 * built.
 */
package app.dispatch

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import app.ads.AdManager
import app.ads.AdmobAppOpenCallback
import app.browse.CategoriesCallback
import app.browse.MoviesFragment
import com.alvivex.itis.data.FavoritesManager
import com.alvivex.itis.data.db.FavoriteEntity
import com.alvivex.itis.data.db.PlaylistEntity
import com.alvivex.itis.data.models.ServerLink
import com.alvivex.itis.data.playlist.PlaylistManager
import com.alvivex.itis.data.resolvers.VodResolverManager
import com.alvivex.itis.ui.LiveUrlCallback
import com.alvivex.itis.ui.PlayerActivity
import java.util.concurrent.ThreadPoolExecutor

/** Runs one of several deferred calls, chosen by [opcode], with the captured [target], [arg1] and [arg2]. */
class TaskRunnable(@JvmField val target: Any?, @JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val opcode: Int) : Runnable {
    /**
     * Runs on whichever thread executes this Runnable. Within this method, only case 9 posts work
     * elsewhere, through AdManager.runOnMainThread. Any opcode not listed does nothing.
     */
    override fun run() {
        when (opcode) {
            8 -> run {
                val appOpenCallback = target as AdmobAppOpenCallback
                val activity = arg1 as Activity
                val closeCallback = arg2 as Runnable?
                // Shows the app-open ad through the callback's manager, passing along both the
                // activity and the Runnable meant for when the ad closes.
                appOpenCallback.manager.showAppOpenAd(activity, closeCallback)
            }
            9 -> run {
                // target is not read in this branch; only the dialog and the callback are used.
                val dialog = arg1 as Dialog
                val dismissCallback = arg2 as Runnable
                // Any exception from dismiss is swallowed, so the callback below is still posted
                // to the main thread.
                try {
                    dialog.dismiss()
                } catch (_: Exception) {
                    // Ignore
                }
                AdManager.runOnMainThread(dismissCallback)
            }
            // Cases 10 to 13 pass a manager, an entity, and a completion callback or Runnable to
            // static helpers on the FavoritesManager and PlaylistManager classes.
            10 -> FavoritesManager.runFavoriteToggle(target as FavoritesManager, arg1 as FavoriteEntity, arg2 as FavoritesManager.Callback)
            11 -> FavoritesManager.runFavoriteInsert(target as FavoritesManager, arg1 as FavoriteEntity, arg2 as Runnable)
            12 -> PlaylistManager.runPlaylistDelete(target as PlaylistManager, arg1 as PlaylistEntity, arg2 as Runnable)
            13 -> PlaylistManager.runPlaylistRefresh(target as PlaylistManager, arg1 as PlaylistEntity, arg2 as PlaylistManager.PlaylistCallback)
            // Case 14 resolves a single URL and case 15 resolves a list of them, each reporting to
            // its own callback type.
            14 -> VodResolverManager.resolveInBackground(target as VodResolverManager, arg1 as String, arg2 as VodResolverManager.ResolveCallback)
            15 -> VodResolverManager.resolveAllLinks(target as VodResolverManager, arg1 as List<ServerLink>, arg2 as VodResolverManager.ResolveAllCallback)
            16 -> run {
                val liveUrlCallback = target as LiveUrlCallback
                val initialUrl = arg1 as String
                @Suppress("UNCHECKED_CAST")
                val initialHeaders = arg2 as Map<String, String>
                val playerActivity = liveUrlCallback.activity
                // Playback starts only while the activity is neither finishing nor destroyed.
                // Otherwise the URL and headers are dropped without calling anything.
                if (!playerActivity.isFinishing && !playerActivity.isDestroyed) {
                    playerActivity.startPlayback(initialUrl, initialHeaders)
                }
            }
            17 -> run {
                val categoriesCallback = target as CategoriesCallback
                val categories = arg1 as Array<List<*>?>
                val streams = arg2 as Array<List<*>?>
                // arg1 acts as an out parameter: a fresh empty list goes into its slot 0. That
                // same list is passed to applyLoadedStreams along with slot 0 of arg2, which may
                // be null.
                val noCategories = ArrayList<Any?>()
                categories[0] = noCategories
                MoviesFragment.applyLoadedStreams(categoriesCallback.fragment, noCategories, streams[0])
            }
        }
    }
}
