/*
 * Records values of the target views in a scene before and after a change, turns the pairs into
 * animators and plays them while telling listeners. A caller captures both ends with
 * captureAllValues and passes the paired lists to createAnimators, which asks the subclass's
 * createAnimator for each pair; the caller then calls playTransition. Start and end calls are
 * counted in numInstances, so listeners hear one start and one end however many animators run. The
 * captured values are cleared when that count returns to zero.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import h.BatchState;
import y4.MotionPath;
import z4.ChoiceTextStyle;

/**
 * Base of the scene transitions: captures values of the target views before and after a scene
 * change, makes animators from them and plays them, telling listeners as it starts and ends.
 * duration and startDelay of -1 leave the animators' own values.
 */
public abstract class CaseDataFragment implements Cloneable {
    public TransitionSet parent;
    /**
     * Any negative value leaves the animator's own setting in place, since playTransition checks
     * for zero or more; toStringIndented hides only -1.
     */
    public long duration = -1;
    public long startDelay = -1;
    public TimeInterpolator interpolator;
    public ArrayList<View> targets = new ArrayList<>();
    public ArrayList<View> excludedTargets = new ArrayList<>();
    public ChoiceTextStyle epicenterCallback;
    public MotionPath pathMotion = new MotionPath();
    public ViewGroup sceneRoot;
    public ArrayList<TransitionListener> listeners = new ArrayList<>();
    public ArrayList<Animator> animators = new ArrayList<>();
    /**
     * Holds the animators started by playTransition that have not ended yet; each one's end
     * listener removes it, and cancel cancels whatever remains.
     */
    private ArrayList<Animator> currentAnimators = new ArrayList<>();
    public BatchState startValues = new BatchState();
    public BatchState endValues = new BatchState();
    public int numInstances;
    public boolean paused;

    public abstract void captureStartValues(TransitionValues transitionValues);

    public abstract void captureEndValues(TransitionValues transitionValues);

    /** Extra values every transition records, whichever end is captured. */
    public void captureValues(TransitionValues transitionValues) {
    }

    /** The animator for one view's change, or null when nothing is to animate. */
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
        return null;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setEpicenterCallback(ChoiceTextStyle epicenterCallback) {
        this.epicenterCallback = epicenterCallback;
    }

    public void setPathMotion(MotionPath pathMotion) {
        // A null path motion is replaced by a fresh default MotionPath, so pathMotion is never
        // null.
        this.pathMotion = pathMotion == null ? new MotionPath() : pathMotion;
    }

    public void setTransitionRoot(ViewGroup sceneRoot) {
        this.sceneRoot = sceneRoot;
    }

    public void addTarget(View view) {
        targets.add(view);
    }

    public void removeTarget(View view) {
        // Only the first occurrence is removed, and addTarget does not skip duplicates, so a view
        // added twice stays a target after one remove.
        targets.remove(view);
    }

    public void excludeTarget(View view) {
        if (!excludedTargets.contains(view)) {
            excludedTargets.add(view);
        }
    }

    /** A view is a target unless excluded; with targets set, only those views are. */
    public boolean isValidTarget(View view) {
        // Exclusion is checked first, so a view that is in both lists is rejected.
        if (excludedTargets.contains(view)) {
            return false;
        }
        return targets.isEmpty() || targets.contains(view);
    }

    public void addListener(TransitionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TransitionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Records the start (start true) or end values of root and every view below it that is a
     * valid target.
     */
    public void captureAllValues(ViewGroup root, boolean start) {
        BatchState state = start ? startValues : endValues;
        // Only the chosen end's map is cleared, so capturing start values leaves earlier end
        // values in place.
        state.viewValues.clear();
        captureHierarchy(root, start, state);
    }

    private void captureHierarchy(View view, boolean start, BatchState state) {
        // An excluded view returns before its children are visited, so excluding a group drops its
        // whole subtree. A view that is merely missing from targets is skipped, but its children
        // are still searched.
        if (excludedTargets.contains(view)) {
            return;
        }
        if (isValidTarget(view)) {
            TransitionValues values = new TransitionValues(view);
            if (start) {
                captureStartValues(values);
            } else {
                captureEndValues(values);
            }
            // The values are marked as targeted by this transition so that createAnimators keeps
            // them. captureValues runs after the start or end capture and can add to the same
            // values.
            values.targetedTransitions.add(this);
            captureValues(values);
            state.viewValues.put(view, values);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                captureHierarchy(group.getChildAt(i), start, state);
            }
        }
    }

    /**
     * Makes one animator per pair of start and end values (either may be null for a view that
     * appeared or went away) and keeps them for playTransition.
     */
    public void createAnimators(ViewGroup sceneRoot, BatchState startValues, BatchState endValues,
                                ArrayList startValuesList, ArrayList endValuesList) {
        // The two lists are walked by index as pairs, so endValuesList must be at least as long as
        // startValuesList. Values this transition did not capture count as absent: a view present
        // only at the end gives (null, end), and a pair with neither side is skipped.
        for (int i = 0; i < startValuesList.size(); i++) {
            TransitionValues start = (TransitionValues) startValuesList.get(i);
            TransitionValues end = (TransitionValues) endValuesList.get(i);
            if (start != null && !start.targetedTransitions.contains(this)) {
                start = null;
            }
            if (end != null && !end.targetedTransitions.contains(this)) {
                end = null;
            }
            if (start == null && end == null) {
                continue;
            }
            Animator animator = createAnimator(sceneRoot, start, end);
            if (animator != null) {
                animators.add(animator);
            }
        }
    }

    /** Plays the animators made by createAnimators; ends once the last one ends. */
    public void playTransition() {
        // The outer start and the final end bracket the loop, and each animator adds a start that
        // its own end listener closes. With two animators the count goes 1, 2, 3, drops to 2 after
        // the loop and reaches 0 when the second animator ends. With no animators it goes 1 then
        // 0, so listeners hear start and end at once.
        start();
        final ArrayList<Animator> toRun = new ArrayList<>(animators);
        animators.clear();
        for (Animator animator : toRun) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (startDelay >= 0) {
                // The transition's delay is added to the animator's own: 100 plus an animator
                // delay of 50 gives 150. Duration, by contrast, replaces the animator's value.
                animator.setStartDelay(startDelay + animator.getStartDelay());
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentAnimators.remove(animation);
                    end();
                    animation.removeListener(this);
                }
            });
            currentAnimators.add(animator);
            animator.start();
        }
        end();
    }

    /** Tells listeners the transition started, on the first of nested start calls. */
    public void start() {
        if (numInstances == 0) {
            for (TransitionListener listener : new ArrayList<>(listeners)) {
                listener.onTransitionStart(this);
            }
        }
        numInstances++;
    }

    /** Tells listeners the transition ended, once every start has been matched by an end. */
    public void end() {
        numInstances--;
        if (numInstances == 0) {
            for (TransitionListener listener : new ArrayList<>(listeners)) {
                listener.onTransitionEnd(this);
            }
            // Captured values are dropped once the last start is closed, so the next run must
            // capture again.
            startValues.viewValues.clear();
            endValues.viewValues.clear();
        }
    }

    public void pauseAll() {
        // Only the first call tells listeners; later calls return at once while paused is set.
        if (paused) {
            return;
        }
        paused = true;
        for (TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onTransitionPause(this);
        }
    }

    public void cancel() {
        // Animators still waiting for playTransition are cancelled and dropped. Running ones are
        // then cancelled through a copy of the list, since their end listeners may remove them
        // from currentAnimators.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        for (Animator animator : new ArrayList<>(currentAnimators)) {
            animator.cancel();
        }
        for (TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onTransitionCancel(this);
        }
    }

    @Override
    public CaseDataFragment clone() {
        try {
            // The clone gets its own copies of the target lists and starts with empty listeners,
            // animators and captured values and a zero count. Fields such as parent, interpolator,
            // sceneRoot and pathMotion stay shared with this transition.
            CaseDataFragment clone = (CaseDataFragment) super.clone();
            clone.targets = new ArrayList<>(targets);
            clone.excludedTargets = new ArrayList<>(excludedTargets);
            clone.listeners = new ArrayList<>();
            clone.animators = new ArrayList<>();
            clone.currentAnimators = new ArrayList<>();
            clone.startValues = new BatchState();
            clone.endValues = new BatchState();
            clone.numInstances = 0;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String toStringIndented(String indent) {
        // For a transition with only duration and delay set this gives, for example, "X@1b6d3586:
        // dur(300) dly(50) ", and targets come last as a list.
        StringBuilder sb = new StringBuilder(indent).append(getClass().getSimpleName()).append('@')
                .append(Integer.toHexString(hashCode())).append(": ");
        if (duration != -1) {
            sb.append("dur(").append(duration).append(") ");
        }
        if (startDelay != -1) {
            sb.append("dly(").append(startDelay).append(") ");
        }
        if (interpolator != null) {
            sb.append("interp(").append(interpolator).append(") ");
        }
        if (!targets.isEmpty()) {
            sb.append("tgts(").append(targets).append(")");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toStringIndented("");
    }
}
