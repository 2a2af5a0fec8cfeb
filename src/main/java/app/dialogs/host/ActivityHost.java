package app.dialogs.host;

import com.kongzue.dialogx.interfaces.BaseDialog;

/**
 * The holder of one DialogX dialog on screen: currentItem is that dialog, so a touch it does not
 * take can be handed to another dialog of the same activity (ViewTouchListener's default kind).
 */
public class ActivityHost {
    public BaseDialog currentItem;

    public ActivityHost(BaseDialog currentItem) {
        this.currentItem = currentItem;
    }
}
