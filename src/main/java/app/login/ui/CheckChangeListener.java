/*
 * Logs every checked-state change of a compound button under the tag "####". Both switch branches
 * log the same text, so the mode passed to the constructor does not change the output.
 */
package app.login.ui;

import android.util.Log;
import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public CheckChangeListener(int id) {
        this.mode = id;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode){
            case 0:
                Log.d("####", "onCheckedChanged: " + isChecked);
                break;

            default:
                Log.d("####", "onCheckedChanged: " + isChecked);
                break;
        }
    }
}
