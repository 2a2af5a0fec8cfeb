/*
 * Binds the new-version bottom sheet: latest version, publish date, release notes and an OK
 * button. mode decides both how onUpdate is cast to reach the activity for label strings and which
 * listener the OK button gets. Mode 0 expects an ActivityRunnable whose target is MainActivity and
 * wires UpdateClickListener; other modes expect a VersionCheckRunnable and wire
 * DialogClickListener. The full release notes show for a Simplified Chinese locale, the short
 * notes otherwise.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ActivityRunnable;

import app.base.BaseDialog;

import app.settings.handlers.DialogClickListener;
import app.settings.handlers.VersionCheckRunnable;
import app.support.LocaleUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.MainActivity;

import app.dialog.BottomDialog;

public final class UpdateDialogBinder extends BaseDialog {
    public final Runnable onUpdate;
    public final String latestVersion;
    public final String publishDate;
    public final String releaseNotesFull;
    public final String releaseNotesShort;

    /**
     * Must match the runnable passed as onUpdate; a mismatch fails with ClassCastException when
     * the labels are built.
     */
    public final int mode;

    public UpdateDialogBinder(Runnable onUpdate, String latestVersion, String publishDate, String releaseNotesFull, String releaseNotesShort, int mode)
    {
        super(R.layout.new_version_update_layout);
        this.onUpdate = onUpdate;
        this.latestVersion = latestVersion;
        this.publishDate = publishDate;
        this.releaseNotesFull = releaseNotesFull;
        this.releaseNotesShort = releaseNotesShort;

        this.mode = mode;
    }

    @Override
    public final void bindView(View view, Object dialog)
    {
        // Both branches make the same call, so bindView always casts the dialog to BottomDialog
        // and defers to bindContent.
        switch (this.mode)
        {
            case 0:
            {
                bindContent((BottomDialog) dialog, view);
                break;
            }
            default:
            {
                bindContent((BottomDialog) dialog, view);
            }
        }
    }

    public final void bindContent(BottomDialog dialog, View view)
    {
        switch (this.mode)
        {
            case 0:
            {

                // Initialize views
                TextView tvVersion = view.findViewById(R.id.version);
                // The version, date and notes views are optional and skipped when the layout lacks
                // them; btn_ok has no such check and must be present.
                if (tvVersion != null)
                {
                    // Label string plus ": " plus the value, so a latestVersion of "2.1.0" shows
                    // as the latest_version label followed by ": 2.1.0".
                    String content = ((MainActivity) ((ActivityRunnable) onUpdate).target).getString(R.string.latest_version) + ": " + latestVersion;
                    tvVersion.setText(content);
                }

                TextView tvDate = view.findViewById(R.id.date);
                if (tvDate != null)
                {
                    String content = ((MainActivity) ((ActivityRunnable) onUpdate).target).getString(R.string.publish_date) + ": " + publishDate;
                    tvDate.setText(content);
                }


                TextView tvReleaseNotes = view.findViewById(R.id.release_notes);
                if (tvReleaseNotes != null)
                {
                    // Short notes are the default; LocaleUtils.isSimplifiedChinese switches to the
                    // full text.
                    String releaseNotes = releaseNotesShort;
                    if (LocaleUtils.isSimplifiedChinese())
                    {
                        releaseNotes = this.releaseNotesFull;
                    }
                    tvReleaseNotes.setText(releaseNotes);
                }

                Button btnOk = view.findViewById(R.id.btn_ok);

                // The listener gets this binder, to reach the activity through onUpdate, and the
                // dialog, to dismiss it when the services are unavailable.
                btnOk.setOnClickListener(new UpdateClickListener(this, dialog));
                break;
            }
            default:
            {

                // Initialize views
                TextView tvVersion = view.findViewById(R.id.version);
                if (tvVersion != null)
                {
                    String content = ((VersionCheckRunnable) onUpdate).activity.getString(R.string.latest_version) + ": " + latestVersion;
                    tvVersion.setText(content);
                }

                TextView tvDate = view.findViewById(R.id.date);
                if (tvDate != null)
                {
                    String content = ((VersionCheckRunnable) onUpdate).activity.getString(R.string.publish_date) + ": " + publishDate;
                    tvDate.setText(content);
                }


                TextView tvReleaseNotes = view.findViewById(R.id.release_notes);
                if (tvReleaseNotes != null)
                {
                    String releaseNotes = releaseNotesShort;
                    if (LocaleUtils.isSimplifiedChinese())
                    {
                        releaseNotes = this.releaseNotesFull;
                    }
                    tvReleaseNotes.setText(releaseNotes);
                }

                Button btnOk = view.findViewById(R.id.btn_ok);
                // In this mode the button gets only the dialog; no update check is started from
                // here.
                btnOk.setOnClickListener(new DialogClickListener(dialog));
                break;
            }
        }
    }
}
