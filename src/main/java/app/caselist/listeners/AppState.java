/*
 * Holds process-wide mutable state as public static fields: case and person strings, paging
 * counters, a loaded flag, scroll offsets, a selection index and shared lists. Any code can read
 * or write them directly, so a change made in one place is seen everywhere.
 */
package app.caselist.listeners;

import java.util.ArrayList;

/**
 * Global app state.
 */
public final class AppState {
    public static String caseNumber = "";
    public static String patientName = "";
    public static String doctorName = "";
    public static String clinicCode = "";
    public static String region = "";
    public static int pageIndex = 0;
    public static int pageSize = 0;
    public static int totalCount = 0;
    public static boolean loaded = false;
    public static double offsetX = 0.0;
    public static double offsetY = 0.0;
    public static int selectedIndex = 0;
    /**
     * Raw ArrayList, so element types are not checked when items are added or read.
     */
    public static final ArrayList pendingItems = new ArrayList();
    public static final ArrayList selectedItems = new ArrayList();
    public static final ArrayList<ToothRecord> history = new ArrayList<>();
    public static final AppState instance = new AppState();
    public static ToothRecord recordList = new ToothRecord();
}
