/*
 * The Live TV tab: a row of live categories over a grid of the chosen category's streams, with a
 * full-width native ad slot wherever LiveStreamAdapter puts one. DispatchRunnable kinds 26 to 28
 * fill the views from LiveCategoriesCallback and LiveStreamsCallback; a tapped stream opens the
 * player through kind 25 after AdManager's channel-click ad.
 */
package app.browse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.dispatch.DispatchRunnable;
import app.ui.adapters.CategoryAdapter;
import app.ui.adapters.CategoryClickListener;
import app.ui.adapters.LiveStreamAdapter;
import app.ui.adapters.StreamClickListener;

import com.alvivex.itis.data.MagmaApiService;
import com.alvivex.itis.data.models.Category;
import com.alvivex.itis.data.models.LiveStream;
import com.ghdapp.thisistvapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for both adapters, so category taps and stream taps arrive
 * here.
 */
public class LiveTvFragment extends Fragment implements CategoryClickListener, StreamClickListener {
    /**
     * The field is static, so every instance shares the same column count. The grid and the ad
     * rows' full span both read it.
     */
    public static int spanCount = 3;

    public CategoryAdapter adapter;
    public LiveStreamAdapter liveAdapter;
    public List streams = new ArrayList();
    public View loadingProgress;
    public View errorLayout;
    public RecyclerView contentRecycler;
    public TextView errorText;
    public MagmaApiService apiService;
    /**
     * The handler is bound to the main looper. The two API callbacks post their DispatchRunnables
     * through it, so the work that touches views runs on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The category whose streams are shown; empty lists every stream. */
    public String selectedCategory = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The movie screen's layout is reused, so the view ids found below come from it.
        return inflater.inflate(R.layout.fragment_movies, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // That layout has a search box, which this tab does not use, so it is hidden.
        view.findViewById(R.id.search_input).setVisibility(View.GONE);
        RecyclerView categoriesRecycler = view.findViewById(R.id.categories_recycler);
        contentRecycler = view.findViewById(R.id.content_recycler);
        loadingProgress = view.findViewById(R.id.loading_progress);
        errorLayout = view.findViewById(R.id.error_layout);
        errorText = view.findViewById(R.id.error_text);
        // apiService must be set before loadStreams at the end of this method, which calls it.
        apiService = MagmaApiService.getInstance(requireContext());
        adapter = new CategoryAdapter();
        adapter.listener = this;
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        categoriesRecycler.setAdapter(adapter);
        liveAdapter = new LiveStreamAdapter();
        liveAdapter.listener = this;
        GridLayoutManager grid = new GridLayoutManager(requireContext(), spanCount);
        // The lookup gives view type 1 (the ad row) the whole row and every other item one cell.
        // With spanCount 3, an ad at position 3 follows a full row of three streams and takes all
        // 3 spans.
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return liveAdapter.getItemViewType(position) == 1 ? spanCount : 1;
            }
        });
        contentRecycler.setLayoutManager(grid);
        contentRecycler.setAdapter(liveAdapter);
        // Retry asks only for the streams again; the category row keeps whatever it already holds.
        view.findViewById(R.id.retry_button).setOnClickListener(v -> loadStreams());
        // Categories and streams are requested at the same time through separate callbacks, so
        // either may arrive first.
        apiService.getLiveCategories(new LiveCategoriesCallback(this));
        loadStreams();
    }

    /** Shows the spinner and asks for the streams of the selected category. */
    public void loadStreams() {
        // The spinner is the only one of the three views shown while the request is out.
        loadingProgress.setVisibility(View.VISIBLE);
        contentRecycler.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        apiService.getLiveStreams(selectedCategory, new LiveStreamsCallback(this));
    }

    @Override
    public void onCategoryClick(Category category) {
        // Each tap starts a new request; nothing here cancels a request that is still running.
        selectedCategory = category.getCategoryId();
        loadStreams();
    }

    @Override
    public void onStreamClick(LiveStream stream) {
        // requireContext and requireActivity throw if the fragment is no longer attached. The
        // player opens only through the runnable that the ad call is given.
        AdManager.getInstance(requireContext()).showAdOnChannelClick(requireActivity(), new DispatchRunnable(25, this, stream));
    }
}
