package tasks;

import app.callback.CallbackDispatcher;
import app.zendenor.DeviceCaseDataFragment;

/**
 * Work done a moment after an item of a selection menu is picked, chosen by kind. Kind 5 (the
 * device-count menu of DeviceCaseDataFragment) closes the menu and reloads with the picked
 * number.
 */
public final class ItemClickTask implements Runnable {
    public final CallbackDispatcher dispatcher;
    public final int index;
    public final app.ui.widgets.ActionMenuItem item;
    public final int kind;

    public ItemClickTask(CallbackDispatcher dispatcher, int index, app.ui.widgets.ActionMenuItem item, int kind) {
        this.dispatcher = dispatcher;
        this.index = index;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DeviceCaseDataFragment fragment = (DeviceCaseDataFragment) dispatcher.target;
        if (fragment.deviceCountRequest != null) {
            fragment.deviceCountRequest.dismiss();
        }
        fragment.deviceCountRequest = null;
        fragment.selectedNumberIndex = index;
        fragment.loadData();
    }
}
