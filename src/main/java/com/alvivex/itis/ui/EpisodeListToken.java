/*
 * Gson TypeToken subclass that captures the generic type List<Episode>, which is otherwise erased
 * at runtime.
 */
package com.alvivex.itis.ui;

import com.alvivex.itis.data.models.Episode;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class EpisodeListToken extends TypeToken<List<Episode>> {
    public EpisodeListToken() {
    }
}
