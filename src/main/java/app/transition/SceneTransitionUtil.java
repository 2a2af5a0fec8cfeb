/*
 * Starts a delayed scene transition on a view group and keeps a per-thread record of running
 * transitions. beginDelayedTransition ignores a group that is already pending or not yet laid out.
 * Otherwise it marks the group pending, clones the given transition or the default one, and makes
 * transitions already running on the group exclude it. It then captures start values, clears the
 * current-scene tag, and registers a SceneAttachListener for attach-state and pre-draw events.
 * getRunningTransitions supplies the running-transition map for the current thread.
 */
package app.transition;

import android.view.ViewGroup;

import com.talrorex.pandaunion.R;

import app.common.UrlBuilder;
import insets.ViewCompatHelper;
import i0.ViewLayoutChecks;
import n.SupportHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class SceneTransitionUtil {
    public static final DefaultTransition EMPTY_TRANSITION = new DefaultTransition();
    public static final ThreadLocal RUNNING_TRANSITIONS = new ThreadLocal();
    /**
     * A group in this list is skipped by beginDelayedTransition, so repeated calls before the
     * group leaves the list start only one transition.
     */
    public static final ArrayList PENDING_SCENES = new ArrayList();

    public static void beginDelayedTransition(ViewGroup viewGroup, CaseDataFragment obj) {
        ArrayList arrayList = PENDING_SCENES;
        if (!arrayList.contains(viewGroup)) {
            WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
            if (ViewLayoutChecks.isLaidOut(viewGroup)) {
                arrayList.add(viewGroup);
                if (obj == null) {
                    obj = EMPTY_TRANSITION;
                }
                // The clone, not the caller's object, is configured and run, so the caller's
                // transition can be passed again for another group.
                obj = obj.clone();
                ArrayList arrayList2 = (ArrayList) getRunningTransitions().getOrDefault(viewGroup, null);
                if (arrayList2 != null && arrayList2.size() > 0) {
                    // Each transition already running on this group stops targeting the group
                    // before the new transition captures its values.
                    for (CaseDataFragment transition : (ArrayList<CaseDataFragment>) arrayList2) {
                        transition.excludeTarget(viewGroup);
                    }
                }
                if (obj != null) {
                    obj.captureAllValues(viewGroup, true);
                }
                // The previous scene held in the tag is exited and the tag is cleared, because the
                // group no longer shows a fixed scene once the transition starts.
                UrlBuilder.exitScene(viewGroup.getTag(R.id.transition_current_scene));
                viewGroup.setTag(R.id.transition_current_scene, null);
                if (obj != null) {
                    SceneAttachListener earlyAttachListener = new SceneAttachListener(viewGroup, obj);
                    // The same listener is registered for both attach-state changes and pre-draw,
                    // so it is told when the next frame draws and also if the group is detached
                    // first.
                    viewGroup.addOnAttachStateChangeListener(earlyAttachListener);
                    viewGroup.getViewTreeObserver().addOnPreDrawListener(earlyAttachListener);
                }
            }
        }
    }

    /**
     * The map is held through a WeakReference inside a ThreadLocal, so each thread has its own
     * map. If the map has been collected, the next call replaces it with a new empty one.
     */
    public static SupportHelper getRunningTransitions() {
        ThreadLocal threadLocal = RUNNING_TRANSITIONS;
        SupportHelper supportHelper;
        WeakReference weakReference = (WeakReference) threadLocal.get();
        if (weakReference != null) {
            supportHelper = (SupportHelper) weakReference.get();
            if (supportHelper != null) {
                return supportHelper;
            }
        }
        supportHelper = new SupportHelper();
        threadLocal.set(new WeakReference(supportHelper));
        return supportHelper;
    }
}
