/*
 * Tests FavoritesManager through its callbacks. Favorites are keyed by id and type together.
 * Toggling returns whether the item is now a favorite. Favorites survive dropping the singletons
 * and the database instance.
 */
package com.alvivex.itis.data;

import static org.junit.Assert.assertEquals;

import com.alvivex.itis.AppTest;
import com.alvivex.itis.data.db.FavoriteEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class FavoritesManagerTest extends AppTest {

    /** Runs one FavoritesManager call and gives the result that reaches its callback. */
    static Object result(Consumer<FavoritesManager.Callback> call) throws Exception {
        // Single-element arrays let the lambda write results out. The separate done flag lets a
        // null result count as delivered.
        Object[] out = {null};
        boolean[] done = {false};
        call.accept(r -> { out[0] = r; done[0] = true; });
        waitFor(() -> done[0]);
        return out[0];
    }

    static FavoritesManager favorites() {
        return FavoritesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    static List<String> sorted(Object ids) {
        // The list is copied and sorted because the query's order is not relied on.
        List<String> list = new ArrayList<>((List<String>) ids);
        Collections.sort(list);
        return list;
    }

    @Test
    public void toggleAddsThenRemovesPerType() throws Exception {
        assertEquals(true, result(cb -> favorites().toggle(new FavoriteEntity("101", "movie", "Night Runner", null, null), cb)));
        // The same id under another type is a separate favorite, so this toggle adds it too.
        assertEquals(true, result(cb -> favorites().toggle(new FavoriteEntity("101", "series", "Other", null, null), cb)));
        assertEquals(true, result(cb -> favorites().isFavorite("101", "movie", cb)));
        assertEquals(false, result(cb -> favorites().isFavorite("102", "movie", cb)));

        // A second toggle of an existing favorite removes it and reports false.
        assertEquals(false, result(cb -> favorites().toggle(new FavoriteEntity("101", "movie", "Night Runner", null, null), cb)));
        assertEquals(false, result(cb -> favorites().isFavorite("101", "movie", cb)));
        assertEquals(true, result(cb -> favorites().isFavorite("101", "series", cb)));
        assertEquals(List.of(), result(cb -> favorites().getIdsByType("movie", cb)));
    }

    @Test
    public void favoritesAreKeptAcrossRestarts() throws Exception {
        result(cb -> favorites().toggle(new FavoriteEntity("102", "movie", "Harbor Heist", null, null), cb));
        result(cb -> favorites().toggle(new FavoriteEntity("104", "movie", "Deep Reef", null, null), cb));
        result(cb -> favorites().toggle(new FavoriteEntity("201", "series", "Coastline", null, null), cb));

        // This drops the singletons and the database instance but leaves the stored data, so the
        // reads below come from disk.
        resetApp();

        assertEquals(List.of("102", "104"), sorted(result(cb -> favorites().getIdsByType("movie", cb))));
        assertEquals(List.of("201"), sorted(result(cb -> favorites().getIdsByType("series", cb))));
        assertEquals(true, result(cb -> favorites().isFavorite("104", "movie", cb)));
    }
}
