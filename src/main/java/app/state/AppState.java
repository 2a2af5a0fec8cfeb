package app.state;

/**
 * Global dialog settings: the look (a LoadingState or a ChoiceState) put here before a dialog is
 * shown, and the theme number. Callers name the look field and the number field differently; each
 * name is kept.
 */
public final class AppState {
    public static Object state;
    public static Object loadingState;
    public static Object style;
    public static Object current;
    public static Object currentState;
    public static Object currentStyle;
    public static Object globalStyle;
    public static Object choiceState;

    public static int themeMode;
    public static int stateCode;
    public static int refreshMode;
    public static int updateFlag;
    public static int resultCode;

    private AppState() {
    }
}
