/*
 * Accessors and a permission request for content committed by an input method.
 */
package inputconnection;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfo {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getWrappedInfo();

    void requestPermission();
}
