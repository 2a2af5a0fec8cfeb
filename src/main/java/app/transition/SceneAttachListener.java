/*
 * Registered on a scene root as both attach-state and pre-draw listener, and whichever callback
 * fires first unregisters both, so the work runs at most once. On pre-draw it takes the root out
 * of SceneTransitionUtil.PENDING_SCENES, adds the transition to that root's list in the running
 * map, captures end values, builds animators and plays. On detach it drops the pending entry and
 * cancels the transition.
 */
package app.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import n.SupportHelper;

/**
 * Finishes a delayed transition on sceneRoot: at the next pre-draw the end values are captured,
 * the animators made and played, and the transition is tracked as running on the root until it
 * ends. If the root is detached first, the transition is dropped.
 */
public final class SceneAttachListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
    public final ViewGroup sceneRoot;
    public final CaseDataFragment transition;

    public SceneAttachListener(ViewGroup sceneRoot, CaseDataFragment transition) {
        this.sceneRoot = sceneRoot;
        this.transition = transition;
    }

    private void removeListeners() {
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);
    }

    @Override
    public final boolean onPreDraw() {
        removeListeners();
        // If the root is no longer pending, the transition is not started; returning true still
        // lets this frame draw.
        if (!SceneTransitionUtil.PENDING_SCENES.remove(sceneRoot)) {
            return true;
        }
        SupportHelper running = SceneTransitionUtil.getRunningTransitions();
        // The running map keeps one list per root, created on first use and shared by later
        // transitions on the same root.
        ArrayList current = (ArrayList) running.getOrDefault(sceneRoot, null);
        if (current == null) {
            current = new ArrayList();
            running.put(sceneRoot, current);
        }
        final ArrayList runningOnRoot = current;
        runningOnRoot.add(transition);
        // The listener removes itself when the transition ends, so the list entry is taken out
        // once and no stale listener remains.
        transition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(CaseDataFragment ended) {
                runningOnRoot.remove(ended);
                ended.removeListener(this);
            }
        });
        transition.captureAllValues(sceneRoot, false);
        ArrayList startList = new ArrayList();
        ArrayList endList = new ArrayList();
        // Views seen only at the start or only at the end are both kept, without duplicates, so
        // start and end entries for a view share an index; start {A,B} and end {B,C} give views
        // [A,B,C].
        ArrayList<View> views = new ArrayList<>(transition.startValues.viewValues.keySet());
        for (View view : transition.endValues.viewValues.keySet()) {
            if (!views.contains(view)) {
                views.add(view);
            }
        }
        for (View view : views) {
            startList.add(transition.startValues.viewValues.get(view));
            endList.add(transition.endValues.viewValues.get(view));
        }
        transition.createAnimators(sceneRoot, transition.startValues, transition.endValues, startList, endList);
        transition.playTransition();
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        removeListeners();
        // With the pending entry gone, a later pre-draw on this root would not start the
        // transition.
        SceneTransitionUtil.PENDING_SCENES.remove(sceneRoot);
        transition.cancel();
    }
}
