/*
 * Adapts the platform InputContentInfo to the ContentInfo interface, each method forwarding
 * directly to the one wrapped instance.
 */
package inputconnection;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements ContentInfo {
    public final InputContentInfo info;

    /**
     * Accepts any Object but casts it at once, so anything other than an InputContentInfo throws
     * ClassCastException here.
     */
    public InputContentInfoWrapper(Object info) {
        this.info = (InputContentInfo) info;
    }

    public InputContentInfoWrapper(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, clipDescription, linkUri);
    }

    @Override // inputconnection.ContentInfo
    public Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override // inputconnection.ContentInfo
    public ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override // inputconnection.ContentInfo
    public Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override // inputconnection.ContentInfo
    public Object getWrappedInfo() {
        // Returns the same platform instance, which commitContent places in the extras as a
        // Parcelable.
        return this.info;
    }

    @Override // inputconnection.ContentInfo
    public void requestPermission() {
        this.info.requestPermission();
    }
}
