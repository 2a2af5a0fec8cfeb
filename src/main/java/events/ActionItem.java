package events;

/**
 * The dialog an EventHandler is told about, when it is shown (onEventStarted) and when it is
 * dismissed (onEventCompleted). Dialogs that report no instance pass null.
 */
public class ActionItem {
}
