/*
 * Gathers many unrelated callback interfaces into one object that forwards each call to a stored
 * target, so a single instance can be handed to media3 listener sets, subtitle extraction, FLAC
 * seeking, track selection, OkHttp, the ad-mediation initialiser and the VOD server resolver. Each
 * method casts the shared target to the type it needs and hands it, with the call's arguments, to
 * a static helper or instance method on that type. Only a(C, I), accept and invoke(Object) read
 * type to pick a branch; every other method ignores it. commitContent is called by
 * ContentCommitConnection when an input method commits rich content.
 */
package inputconnection;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;

import com.alvivex.itis.data.RemoteConfigManager;
import com.alvivex.itis.data.resolvers.VodResolverManager;
import com.alvivex.itis.ui.MovieDetailActivity;
import com.alvivex.itis.ui.ServerLinksCallback;
import com.alvivex.itis.ui.SplashActivity;
import com.ironsource.B;
import com.ironsource.C;
import com.ironsource.E;
import com.ironsource.I;
import com.ironsource.L2;
import com.ironsource.N2;
import com.ironsource.dc;
import com.ironsource.p6;
import com.ironsource.wa;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayInitRequest;

import subtitle.CueHandler;

import callbacks.CompletionListener;

import java.util.ArrayList;
import java.util.List;

import interactions.PangleAppOpenInteraction;

import content.ContentBuilder;
import content.ContentBuilderApi31;
import content.ContentBuilderCompat;
import content.ViewContentHelper;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import app.ads.AdManager;
import ads.LevelPlayManager;

import app.dispatch.TaggedHolder;
import app.ui.adapters.ServerLinkAdapter;

/**
 * Shared callback; {@code type} selects which behaviour applies to {@code target}.
 */
public final class DispatchingCallback
        implements ListenerSet.Event,
        CompletionListener,
        ListenerSet.IterationFinishedEvent,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        BinarySearchSeeker.SeekTimestampConverter,
        Consumer,
        VodResolverManager.ResolveAllCallback,
        E,
        N2,
        EventListener.Factory {
    /**
     * Branch selector read by three methods: 14 or 15 in a(C, I), 7 in accept, 1 in
     * invoke(Object); any other value, for example 3, falls to that method's default branch.
     */
    public final int type;
    /**
     * Cast afresh on every call to whatever the called method expects, so an object of the wrong
     * type fails with ClassCastException only when that method runs, not at construction.
     */
    public final Object target;


    public DispatchingCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }


    @Override
    public B a(C c, I i) {
        // With type 14 or 15 the target is cast to L2 or dc; every other type expects a p6 target.
        switch (this.type) {
            case 14:
                return L2.l((L2) this.target, c, i);
            case 15:
                return dc.l((dc) this.target, c, i);
            default:
                return p6.c((p6) this.target, c, i);
        }
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Type 7 passes the target and the cues to a static SubtitleExtractor helper; any other
        // type delivers the cues straight to a CueHandler target.
        switch (this.type) {
            case 7:
                SubtitleExtractor.a((SubtitleExtractor) this.target, (CuesWithTiming) obj);
                break;
            default:
                ((CueHandler) this.target).onCues((CuesWithTiming) obj);
                break;
        }
    }

    /**
     * Wraps the committed content URI and its description in a one-item ClipData, adds the link
     * URI and extras, and offers the payload to the target view's receive-content path. Returns
     * true only when performReceiveContent returns null; a non-null result returns false, and so
     * does a failed permission request, before anything reaches the view.
     */
    public boolean commitContent(TaggedHolder contentInfo, int flags, Bundle bundle) {
        View view = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean handled = false;
        // Flag 1 asks for read permission on the content URI.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfo) contentInfo.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfo) contentInfo.impl).getWrappedInfo();
            // The caller's Bundle is copied rather than written to, so adding the extra never
            // changes the object the caller passed in.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // Stores the platform content object itself so receivers can reach it through the
            // extras.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clipData = new ClipData(((ContentInfo) contentInfo.impl).getDescription(), new ClipData.Item(((ContentInfo) contentInfo.impl).getContentUri()));
        // Both builders get the same clip and source value; only the implementation class depends
        // on the API level.
        ContentBuilder builder = sdkInt >= 31 ? new ContentBuilderApi31(clipData, 2) : new ContentBuilderCompat(clipData, 2);
        builder.setLinkUri(((ContentInfo) contentInfo.impl).getLinkUri());
        builder.setExtras(bundle);
        if (ViewContentHelper.performReceiveContent(view, builder.build()) == null) {
            handled = true;
        }
        return handled;
    }

    @Override
    public L2 a(boolean value) {
        // Passes the target and the flag straight to a static helper on the target's class; type
        // is not consulted.
        return wa.b((wa) this.target, value);
    }

    /**
     * Does nothing unless paused is true. Then ads are preloaded, and LevelPlay is initialised
     * only if the remote config names "levelplay" as the ad network and the manager is neither
     * ready nor already loading.
     */
    public void initLevelPlay(boolean paused) {
        SplashActivity activity = (SplashActivity) this.target;
        int startupMode = SplashActivity.STARTUP_MODE;
        activity.getClass();
        if (paused) {
            final AdManager adManager = AdManager.getInstance(activity);
            adManager.preloadAds();
            if ("levelplay".equals(adManager.getRemoteConfig().getAdNetwork())) {
                final LevelPlayManager levelPlay = LevelPlayManager.getInstance(adManager.appContext);
                if (!levelPlay.ready && !levelPlay.loading) {
                    String appKey = RemoteConfigManager.getInstance(levelPlay.context)
                            .getConfig()
                            .getAdIds()
                            .levelplayAppKey;
                    // Returns before loading is set, so a later call can still try again once a
                    // key is available.
                    if (appKey == null || appKey.isEmpty()) {
                        Log.w("LevelPlayManager", "No LevelPlay app key in remote config — skipping init");
                        return;
                    }

                    // Set before init starts so that a repeat call while init is pending is
                    // stopped by the ready/loading check above.
                    levelPlay.loading = true;
                    LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appKey).build();

                    LevelPlay.init(
                            activity, initRequest, new PangleAppOpenInteraction(levelPlay, activity, 11));
                }
            }
        }

    }

    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        // Each Call gets its own listener from a static helper given the stored listener and that
        // call.
        return Util.a((EventListener) this.target, call);
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    /**
     * Type 1 notifies the listener with a Tracks target; any other type uses a MediaMetadata
     * target.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (this.type) {
            case 1:
                SimpleBasePlayer.h0((Tracks) this.target, (Player.Listener) obj);
                break;
            default:
                SimpleBasePlayer.f0((MediaMetadata) this.target, (Player.Listener) obj);
                break;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet set) {
        SimpleBasePlayer.Y((SimpleBasePlayer) this.target, (Player.Listener) obj, set);
    }

    /**
     * Stops at once if the activity is finishing or destroyed, so no view of a dead activity is
     * touched.
     */
    @Override // com.alvivex.itis.data.resolvers.VodResolverManager.ResolveAllCallback
    public void onAllResolved(List list) {
        MovieDetailActivity activity = ((ServerLinksCallback) this.target).activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // Hidden before the empty check, so the loading indicator also disappears when nothing
        // resolved; in that case a toast is shown and links and adapter keep their old contents.
        activity.serversLoading.setVisibility(View.GONE);

        if (list.isEmpty()) {
            Toast.makeText(activity, "No working servers found", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("MovieDetailActivity", "✅ " + list.size() + " working servers found");
        // With three resolved servers, the log reports 3, links holds the three resolved entries,
        // and the adapter gets their three original links in the same order.
        activity.links = list;

        List<Object> originalLinks = new ArrayList<>();
        for (VodResolverManager.ResolvedServerLink server : (List<VodResolverManager.ResolvedServerLink>) list) {
            originalLinks.add(server.getOriginalLink());
        }
        ServerLinkAdapter adapter = activity.adapter;
        // Clearing first makes the new results replace earlier items instead of being appended
        // after them.
        adapter.items.clear();
        adapter.items.addAll(originalLinks);
        adapter.notifyDataSetChanged();
    }

    @Override // androidx.media3.extractor.BinarySearchSeeker.SeekTimestampConverter
    public long timeUsToTargetTime(long timeUs) {
        // Converts a time in microseconds to a FLAC sample number from the stream metadata, so the
        // binary search runs in sample units.
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }
}
