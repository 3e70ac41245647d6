/*
 * Single-method callback that receives the LiveStream a row was bound to.
 */
package app.ui.adapters;

import com.alvivex.itis.data.models.LiveStream;

public interface StreamClickListener {
    void onStreamClick(LiveStream stream);
}
