/*
 * Wraps an input connection so content committed by an input method goes first to
 * the listener's onCommitContent, and reaches the wrapped connection only when that call
 * returns false. Passing false to the superclass makes the wrapper non-mutable, so its target
 * cannot be swapped later.
 */
package inputconnection;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final InputConnectionCompat.OnCommitContentListener listener;

    public ContentCommitConnection(InputConnection inputConnection, InputConnectionCompat.OnCommitContentListener listener) {
        super(inputConnection, false);
        this.listener = listener;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        InputContentInfoCompat contentInfo = null;
        if (inputContentInfo != null) {
            // On API 25 and above with a non-null info, the platform object is wrapped in a
            // holder, InputContentInfoCompat; otherwise a null holder is passed on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                contentInfo = InputContentInfoCompat.wrap(inputContentInfo);
            }
        }
        if (this.listener.onCommitContent(contentInfo, flags, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
