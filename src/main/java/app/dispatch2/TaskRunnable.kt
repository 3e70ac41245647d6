/*
 * Packs a target object, two arguments and an integer opcode into one Runnable, so that a single
 * class can stand for many different deferred calls handed to executors or handlers. run()
 * switches on the opcode, casts target, arg1 and arg2 to the types that branch expects, and then
 * either forwards them to a static helper or does the work inline. The three values are fixed at
 * construction and only read afterwards. The caller must therefore pair each opcode with arguments
 * of matching types; a mismatch fails with ClassCastException when the task runs, not when it is
 * built.
 */
package app.dispatch2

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
import anchors.AnchorNames
import app.ads.AdManager
import app.ads.AdmobAppOpenCallback
import app.browse.CategoriesCallback
import app.browse.MoviesFragment
import com.alvivex.itis.data.FavoritesManager
import com.alvivex.itis.data.db.FavoriteEntity
import com.alvivex.itis.data.db.PlaylistEntity
import com.alvivex.itis.data.playlist.PlaylistManager
import com.alvivex.itis.data.resolvers.VodResolverManager
import com.alvivex.itis.ui.LiveUrlCallback
import com.alvivex.itis.ui.PlayerActivity
import com.ironsource.B2
import com.ironsource.Be
import com.ironsource.Ce
import com.ironsource.J9
import com.ironsource.N9
import com.ironsource.S1
import com.ironsource.W2
import com.ironsource.Xa
import com.ironsource.a3_2
import com.ironsource.c9
import com.ironsource.f8
import com.ironsource.ne
import com.ironsource.pe
import com.ironsource.te
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import emojiinit.BackgroundFontLoader
import emojiload.EmojiLoadCallback
import futures.PendingResult
import futures.ResultTransform
import futures.SettableResult
import java.util.concurrent.ThreadPoolExecutor

/** Runs one of several deferred calls, chosen by [opcode], with the captured [target], [arg1] and [arg2]. */
class TaskRunnable(@JvmField val target: Any?, @JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val opcode: Int) : Runnable {
    /**
     * Runs on whichever thread executes this Runnable. Within this method, only case 9 posts work
     * elsewhere, through AdManager.runOnMainThread. Any opcode not listed falls to the final else
     * branch.
     */
    override fun run() {
        when (opcode) {
            // Builds an emoji config from the loader's context, gives the supplied executor to the
            // config's FontMetadataLoader, then starts loading with a listener that wraps both the
            // callback and the executor.
            0 -> run {
                val outer = target as BackgroundFontLoader
                val initCallback = arg1 as EmojiLoadCallback
                val executor = arg2 as ThreadPoolExecutor
                try {
                    val instance =
                        EmojiLoadCallback.createConfig(outer.context)
                            ?: throw RuntimeException("EmojiCompat font provider not available on this device.")

                    // The cast assumes the config's metadataLoader is a FontMetadataLoader. Any
                    // other loader type throws ClassCastException, which the catch block reports
                    // through onFailed.
                    val strategy = instance.metadataLoader as FontMetadataLoader
                    // The executor is assigned under the loader's lock, so other code that
                    // synchronizes on that lock sees it already set before load is called on the
                    // next line.
                    synchronized(strategy.lock) {
                        strategy.executor = executor
                    }
                    instance.metadataLoader.load(LevelPlayNativeListener(initCallback, executor))
                } catch (t: Throwable) {
                    initCallback.onFailed(t)
                    executor.shutdown()
                }
            }
            1 -> Util.a(target as SettableResult, arg1 as Runnable, arg2)
            2 -> Util.d(target as PendingResult, arg1 as SettableResult, arg2 as ResultTransform)
            // Cases 3 to 6 each pass a media3 event dispatcher, together with its format,
            // evaluation, listener, exception or load data, to a static helper on that same
            // dispatcher class.
            3 -> AudioRendererEventListener.EventDispatcher.j(target as AudioRendererEventListener.EventDispatcher, arg1 as Format, arg2 as DecoderReuseEvaluation)
            4 -> DrmSessionEventListener.EventDispatcher.c(target as DrmSessionEventListener.EventDispatcher, arg1 as DrmSessionEventListener, arg2 as Exception)
            5 -> MediaSourceEventListener.EventDispatcher.e(target as MediaSourceEventListener.EventDispatcher, arg1 as MediaSourceEventListener, arg2 as MediaLoadData)
            6 -> VideoRendererEventListener.EventDispatcher.b(target as VideoRendererEventListener.EventDispatcher, arg1 as Format, arg2 as DecoderReuseEvaluation)
            7 -> run {
                AnchorNames.check(target)
                val sql = arg1 as String
                val bindArgs = arg2 as List<*>
                throw NullPointerException()
            }
            8 -> run {
                val appOpenCallback = target as AdmobAppOpenCallback
                val activity = arg1 as Activity
                val closeCallback = arg2 as Runnable
                // Shows the app-open ad through the callback's manager, passing along both the
                // activity and the Runnable meant for when the ad closes.
                appOpenCallback.manager.showAppOpenAd(activity, closeCallback)
            }
            9 -> run {
                // target is not read in this branch; only the dialog and the callback are used.
                val taskDialog: Dialog = arg1 as AlertDialog
                val dismissCallback = arg2 as Runnable
                // Any exception from dismiss is swallowed, so the callback below is still posted
                // to the main thread.
                try {
                    taskDialog.dismiss()
                } catch (_: Exception) {
                    // Ignore
                }
                AdManager.runOnMainThread(dismissCallback)
            }
            // Cases 10 to 13 pass a manager, an entity, and a completion callback or Runnable to
            // static helpers on the FavoritesManager and PlaylistManager classes.
            10 -> FavoritesManager.runFavoriteQuery(target as FavoritesManager, arg1 as FavoriteEntity, arg2 as FavoritesManager.Callback)
            11 -> FavoritesManager.runFavoriteUpdate(target as FavoritesManager, arg1 as FavoriteEntity, arg2 as Runnable)
            12 -> PlaylistManager.runPlaylistUpdate(target as PlaylistManager, arg1 as PlaylistEntity, arg2 as Runnable)
            13 -> PlaylistManager.runPlaylistQuery(target as PlaylistManager, arg1 as PlaylistEntity, arg2 as PlaylistManager.PlaylistCallback)
            // Case 14 resolves a single URL and case 15 resolves a list of them, each reporting to
            // its own callback type.
            14 -> VodResolverManager.resolveInBackground(target as VodResolverManager, arg1 as String, arg2 as VodResolverManager.ResolveCallback)
            15 -> VodResolverManager.resolveAllLinks(target as VodResolverManager, arg1 as List<String>, arg2 as VodResolverManager.ResolveAllCallback)
            16 -> run {
                val liveUrlCallback = target as LiveUrlCallback
                val initialUrl = arg1 as String
                @Suppress("UNCHECKED_CAST")
                val initialHeaders = arg2 as Map<String, String>
                val trailerActivity = liveUrlCallback.activity
                // Playback starts only while the activity is neither finishing nor destroyed.
                // Otherwise the URL and headers are dropped without calling anything.
                if (!trailerActivity.isFinishing && !trailerActivity.isDestroyed) {
                    val headerCache = PlayerActivity.preResolvedHeaders
                    trailerActivity.startPlayback(initialUrl, initialHeaders)
                }
            }
            17 -> run {
                val categoriesCallback = target as CategoriesCallback
                val categoryId = arg1 as Array<List<*>?>
                val rootCategories = arg2 as Array<List<*>?>
                // arg1 acts as an out parameter: a fresh empty list goes into its slot 0. That
                // same list is passed to applyLoadedStreams along with slot 0 of arg2, which may
                // be null.
                val loaded = ArrayList<Any?>()
                categoryId[0] = loaded
                MoviesFragment.applyLoadedStreams(categoriesCallback.fragment, loaded, rootCategories[0])
            }
            // Cases 18 to 28 and the final else forward to static helpers on ironSource and Unity
            // LevelPlay classes, each with its own fixed argument order.
            18 -> B2.K(target as B2, arg1 as View, arg2 as FrameLayout.LayoutParams)
            19 -> Be.d.b(target as Be, arg1 as pe, arg2 as c9)
            20 -> Be.d.c(target as Be, arg1 as Context, arg2 as ne)
            21 -> Ce.a.c(target as te, arg1 as pe, arg2 as c9)
            22 -> N9.c(target as InitRequest, arg1 as Context, arg2 as InitListener)
            23 -> N9.d(target as pe, arg1 as InitListener, arg2 as pe)
            24 -> S1.c.c(target as S1, arg1 as String, arg2 as S1.d_2)
            25 -> W2.a.h(target as W2, arg1 as View, arg2 as View)
            // The argument order is reversed here: the Activity travels as target and the Xa
            // instance as arg1.
            26 -> Xa.c(target as Activity, arg1 as Xa, arg2 as String)
            27 -> Xa.n(target as Xa, arg1 as LevelPlayAdError, arg2 as LevelPlayAdInfo)
            28 -> Xa.k(target as Xa, arg1 as LevelPlayReward, arg2 as LevelPlayAdInfo)
            else -> a3_2.b(target as a3_2, arg1 as J9, arg2 as f8)
        }
    }
}
