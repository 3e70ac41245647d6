/*
 * Click listener chosen by an int code with three held objects. 1 is the Telegram prompt's join
 * button (dialog, activity, Telegram config): it closes the prompt and opens the channel URL.
 * 2 is a category row (adapter, holder, category): it moves the highlight to that row and hands
 * the category to the adapter's listener. 3 is an episode row (adapter, episode, holder) on the
 * series screen that the adapter's listener holds: the episode's server links are fetched and
 * resolved, and a dialog lists the working servers; picking one plays it (ClickAction). 5 is the add dialog's file button (playlists fragment,
 * name field, dialog): with a name given it keeps the name for the import, closes the dialog and
 * opens the file picker through the fragment's import launcher.
 */
package app.extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alvivex.itis.data.MagmaApiService;
import com.alvivex.itis.data.RemoteConfig;
import com.alvivex.itis.data.models.Category;
import com.alvivex.itis.data.models.Episode;
import com.alvivex.itis.data.models.ServerLink;
import com.alvivex.itis.ui.SeriesDetailActivity;

import app.browse.PlaylistsFragment;
import app.ui.adapters.CategoryAdapter;
import app.ui.adapters.CategoryViewHolder;
import app.ui.adapters.EpisodeAdapter;

import java.util.List;

public final class MultiTargetClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int code;

    public MultiTargetClickListener(Object first, Object second, Object third, int code) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 1:
                Dialog dialog = (Dialog) this.first;
                Activity activity = (Activity) this.second;
                RemoteConfig.Telegram telegram = (RemoteConfig.Telegram) this.third;
                dialog.dismiss();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(telegram.channelUrl)));
                } catch (Exception e) {
                    Log.w("MainActivity", "No app to open the Telegram channel", e);
                }
                return;
            case 2:
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.first;
                CategoryViewHolder holder = (CategoryViewHolder) this.second;
                Category category = (Category) this.third;
                int previous = categoryAdapter.selectedIndex;
                categoryAdapter.selectedIndex = holder.getAdapterPosition();
                categoryAdapter.notifyItemChanged(previous);
                categoryAdapter.notifyItemChanged(categoryAdapter.selectedIndex);
                // A null listener leaves only the highlight moved.
                if (categoryAdapter.listener != null) {
                    categoryAdapter.listener.onCategoryClick(category);
                }
                return;
            case 3:
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) this.first;
                Episode episode = (Episode) this.second;
                // A null listener makes the click do nothing, as in the other adapters.
                if (episodeAdapter.listener != null) {
                    showEpisodeServers((SeriesDetailActivity) episodeAdapter.listener.target, episode);
                }
                return;
            case 5:
                PlaylistsFragment fragment = (PlaylistsFragment) this.first;
                EditText nameInput = (EditText) this.second;
                Dialog addDialog = (Dialog) this.third;
                // The same name rule as the import button.
                String name = nameInput.getText().toString().trim();
                if (name.isEmpty()) {
                    nameInput.setError("Name required");
                    return;
                }
                // PlaylistDataCallback reads the name back when the picker returns a file.
                fragment.pendingPlaylistName = name;
                addDialog.dismiss();
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("*/*");
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                fragment.importLauncher.launch(pick);
                return;
            default:
                return;
        }
    }

    public static void showEpisodeServers(SeriesDetailActivity activity, Episode episode) {
        String title = episode.getTitle();
        // The same fallback as the episode row shows.
        if (title == null || title.isEmpty()) {
            title = "Episode " + episode.getEpisodeNum();
        }
        final String episodeTitle = title;
        activity.loadingProgress.setVisibility(View.VISIBLE);
        activity.apiService.getVodLinks(Integer.parseInt(episode.getId()), new MagmaApiService.ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                List<ServerLink> links = (List<ServerLink>) result;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (links == null || links.isEmpty()) {
                    activity.loadingProgress.setVisibility(View.GONE);
                    Toast.makeText(activity, "No servers available", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.vodResolver.resolveAll(links, resolved -> {
                    if (activity.isFinishing() || activity.isDestroyed()) return;
                    activity.loadingProgress.setVisibility(View.GONE);
                    if (resolved.isEmpty()) {
                        Toast.makeText(activity, "No working servers found", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] names = new String[resolved.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = resolved.get(i).getOriginalLink().getDisplayName();
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle(episodeTitle)
                            .setItems(names, new ClickAction(activity, resolved, episodeTitle, 1))
                            .show();
                });
            }

            @Override
            public void onError(String error) {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.loadingProgress.setVisibility(View.GONE);
                Toast.makeText(activity, "Failed to load servers: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
