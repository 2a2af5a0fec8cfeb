package common;

/**
 * The setup handed to a photo-source ChoiceDialog: which screen's picker it is (the same number as
 * the click action that opened it: 0 case reply, 1 organisation info, 2 credit code, 4 DSD,
 * 5 face).
 */
public final class DialogSetup {
    public final int kind;

    public DialogSetup(int kind) {
        this.kind = kind;
    }
}
