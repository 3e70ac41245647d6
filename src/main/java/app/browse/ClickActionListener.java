/*
 * Routes clicks on the playlist screen by an action code. Several codes open the add-playlist
 * dialog with a chosen argument, one opens an information sheet, and the rest start an email to
 * support. The sheet's contact button reuses this class with code 6, so both paths reach the same
 * email code.
 */
package app.browse;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import app.extras.ActionClickListener;

import com.ghdapp.thisistvapp.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ClickActionListener implements View.OnClickListener {
    public final int action;
    public final PlaylistsFragment fragment;

    public ClickActionListener(PlaylistsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        PlaylistsFragment fragment = this.fragment;
        // Codes 0, 2 and 3 call showAddPlaylistDialog(0), code 4 passes 1 and code 5 passes 2.
        switch (action) {
            case 0:
                fragment.showAddPlaylistDialog(0);
                break;
            case 1:
                BottomSheetDialog sheetHost = new BottomSheetDialog(fragment.requireContext());
                // Inflated with a null parent and set as the content of the sheetHost dialog. Its
                // privacy button gets an ActionClickListener that holds that host and code 3.
                View sheetView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.sheet_info, null);
                sheetHost.setContentView(sheetView);
                sheetView.findViewById(R.id.btn_contact).setOnClickListener(new ClickActionListener(fragment, 6));
                sheetView.findViewById(R.id.btn_privacy).setOnClickListener(new ActionClickListener(fragment, sheetHost, 3));
                sheetHost.show();
                break;
            case 2:
                fragment.showAddPlaylistDialog(0);
                break;
            case 3:
                fragment.showAddPlaylistDialog(0);
                break;
            case 4:
                fragment.showAddPlaylistDialog(1);
                break;
            case 5:
                fragment.showAddPlaylistDialog(2);
                break;
            // Code 6 and any unlisted code, negative ones included, send mail.
            case 6:
            default:
                // Builds the recipient domain from the package name by removing every occurrence
                // of com. and then every dot, and appending .com. SENDTO with a mailto Uri limits
                // the chooser to apps that handle that scheme.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@"
                        + fragment.requireContext().getPackageName().replace("com.", "").replace(".", "") + ".com"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Contact from app store");
                fragment.startActivity(Intent.createChooser(intent, "Send Email"));
                break;
        }
    }
}
