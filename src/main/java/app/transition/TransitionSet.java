/*
 * Composite transition that holds child transitions and plays them either together or one after
 * another. Most settings made on the set, such as duration, interpolator, pause, epicenter
 * callback, path motion, targets, exclusions and root, are passed to each current child. Flag bits
 * record which settings were made so that addTransition can apply them to children added later.
 * playTransition attaches one TransitionSetListener to every child to count ended children and
 * fire the set's own start and end. In sequential order, each child except the last also gets a
 * SequentialStarter that holds the next child.
 */
package app.transition;

import android.animation.TimeInterpolator;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;

import app.callback.ConfigStore;
import h.BatchState;
import z4.ChoiceTextStyle;

import java.util.ArrayList;

public class TransitionSet extends CaseDataFragment {
    public static final int ORDERING_SEQUENTIAL = 1;
    public static final int ORDERING_TOGETHER = 0;
    /**
     * Bits in flags that record which settings were made on the set, so addTransition can repeat
     * them on a later child. Duration has no bit; it is copied whenever it is 0 or more.
     */
    private static final int FLAG_SET_INTERPOLATOR = 1;
    private static final int FLAG_SET_PATH_MOTION = 8;
    private static final int FLAG_SET_PROPAGATION = 4;
    private static final int FLAG_SET_PAUSED = 2;
    /**
     * Number of children not yet ended in the current run. playTransition sets it, and
     * TransitionSetListener counts it down and ends the set when it reaches 0.
     */
    public int pendingChildCount;
    public boolean playTogether = true;
    /**
     * True from the first child start until the last child end, so the set's own start fires only
     * once per run.
     */
    public boolean started = false;
    public int flags = 0;
    public ArrayList transitions = new ArrayList();

    public TransitionSet() {
    }

    /**
     * Sets the order in which the child transitions are played when this TransitionSet is played.
     *
     * @param ordering The ordering of this TransitionSet. Can be
     * {@link #ORDERING_SEQUENTIAL} for playing child transitions in order or
     * {@link #ORDERING_TOGETHER} for playing child transitions simultaneously.
     * The default value is {@link #ORDERING_TOGETHER}.
     */
    public final void setOrdering(int ordering) {
        switch (ordering) {
            case ORDERING_SEQUENTIAL:
                playTogether = false;
                break;
            case ORDERING_TOGETHER:
                playTogether = true;
                break;
            default:
                // Any value other than ORDERING_SEQUENTIAL (1) or ORDERING_TOGETHER (0) throws,
                // and playTogether is left unchanged.
                throw new AndroidRuntimeException(
                        ConfigStore.appendInt("Invalid parameter for TransitionSet ordering: ", ordering));
        }
    }

    /**
     * Adds a child Transition to this TransitionSet.
     *
     * @param transition The child transition to add. Transitions are played in an order
     *                   depending on the ordering of this set ({@link #setOrdering(int)}).
     */
    public final void addTransition(CaseDataFragment transition) {
        transitions.add(transition);
        // The child's parent points back to this set; clone re-points it for copied children.
        transition.parent = this;
        // Only a duration of 0 or more is copied, so a negative set duration leaves the child's
        // own value in place.
        if (duration >= 0) {
            transition.setDuration(duration);
        }
        if ((flags & FLAG_SET_INTERPOLATOR) != 0) {
            transition.setInterpolator(interpolator);
        }
        if ((flags & FLAG_SET_PAUSED) != 0) {
            transition.pauseAll();
        }
        if ((flags & FLAG_SET_PROPAGATION) != 0) {
            transition.setEpicenterCallback(epicenterCallback);
        }
        if ((flags & FLAG_SET_PATH_MOTION) != 0) {
            transition.setPathMotion(pathMotion);
        }
    }

    @Override
    public final void createAnimators(ViewGroup sceneRoot, BatchState startValues,
                                   BatchState endValues, ArrayList startValuesList, ArrayList endValuesList) {
        long startDelay = this.startDelay;
        for (int i = 0; i < transitions.size(); i++) {
            CaseDataFragment transition = (CaseDataFragment) transitions.get(i);
            // When playing together, the set's start delay is added to every child; when
            // sequential, it is added only to the first child. For example, a set delay of 100 and
            // a child delay of 50 give 150, while a child delay of 0 gives 100.
            if (startDelay > 0 && (playTogether || i == 0)) {
                long delay = transition.startDelay;
                if (delay > 0) {
                    transition.setStartDelay(delay + startDelay);
                } else {
                    transition.setStartDelay(startDelay);
                }
            }
            transition.createAnimators(sceneRoot, startValues, endValues, startValuesList,
                    endValuesList);
        }
    }

    /**
     * Stores the duration and, when it is 0 or more, sets it on each child. A negative value is
     * stored but not passed down.
     */
    public final void applyDuration(long duration) {
        this.duration = duration;
        if (duration >= 0) {
            final ArrayList childTransitions = transitions;
            if (childTransitions != null) {
                final int numTransitions = childTransitions.size();
                for (int i = 0; i < numTransitions; ++i) {
                    ((CaseDataFragment) transitions.get(i)).setDuration(duration);
                }
            }
        }
    }

    @Override
    public final void setDuration(long duration) {
        applyDuration(duration);
    }

    @Override
    public final void setStartDelay(long startDelay) {
        // Only the set's own delay is stored; createAnimators later adds it to the children.
        this.startDelay = startDelay;
    }

    @Override
    public final void setInterpolator(TimeInterpolator interpolator) {
        applyInterpolator(interpolator);
    }

    /**
     * The flag is set first so that children added later also get the interpolator; then the
     * interpolator goes to each current child and is stored on the set.
     */
    public final void applyInterpolator(TimeInterpolator interpolator) {
        flags |= FLAG_SET_INTERPOLATOR;
        final ArrayList childTransitions = transitions;
        if (childTransitions != null) {
            final int numTransitions = childTransitions.size();
            for (int i = 0; i < numTransitions; ++i) {
                ((CaseDataFragment) transitions.get(i)).setInterpolator(interpolator);
            }
        }
        this.interpolator = interpolator;
    }

    @Override
    public final String toStringIndented(String indent) {
        // Each child's description follows on its own line, indented by two more spaces, so nested
        // sets print as a tree.
        String result = super.toStringIndented(indent);
        for (int i = 0; i < transitions.size(); i++) {
            result += "\n" + ((CaseDataFragment) transitions.get(i)).toStringIndented(indent + "  ");
        }
        return result;
    }

    @Override
    public final void addListener(TransitionListener listener) {
        super.addListener(listener);
    }

    @Override
    public final void removeListener(TransitionListener listener) {
        super.removeListener(listener);
    }

    @Override
    public final void cancel() {
        // The set is cancelled first, then each child in list order.
        super.cancel();
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; i++) {
            ((CaseDataFragment) transitions.get(i)).cancel();
        }
    }

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        // A child captures values, and is recorded in targetedTransitions, only when both the set
        // and that child accept the view.
        View view = transitionValues.view;
        if (isValidTarget(view)) {
            for (CaseDataFragment child : (ArrayList<CaseDataFragment>) transitions) {
                if (child.isValidTarget(view)) {
                    child.captureStartValues(transitionValues);
                    transitionValues.targetedTransitions.add(child);
                }
            }
        }
    }

    @Override
    public final void captureValues(TransitionValues transitionValues) {
        // Every child receives these values with no target check, unlike start and end capture.
        int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; i++) {
            ((CaseDataFragment) transitions.get(i)).captureValues(transitionValues);
        }
    }

    @Override
    public final void captureEndValues(TransitionValues transitionValues) {
        // Same rule as captureStartValues: both the set and the child must accept the view.
        View view = transitionValues.view;
        if (isValidTarget(view)) {
            for (CaseDataFragment child : (ArrayList<CaseDataFragment>) transitions) {
                if (child.isValidTarget(view)) {
                    child.captureEndValues(transitionValues);
                    transitionValues.targetedTransitions.add(child);
                }
            }
        }
    }

    @Override
    public final CaseDataFragment clone() {
        // A new list is built from clones of each child, and each clone's parent is set to the new
        // set, so the copy does not share children with this set.
        TransitionSet clone = (TransitionSet) super.clone();
        clone.transitions = new ArrayList();
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            CaseDataFragment childClone = ((CaseDataFragment) transitions.get(i)).clone();
            clone.transitions.add(childClone);
            childClone.parent = clone;
        }
        return clone;
    }

    @Override
    public final void addTarget(View v) {
        // The view is added to every child first and then to the set's own targets; removeTarget
        // follows the same order.
        for (int i = 0; i < transitions.size(); i++) {
            ((CaseDataFragment) transitions.get(i)).addTarget(v);
        }
        targets.add(v);
    }

    @Override
    public final void removeTarget(View v) {
        for (int i = 0; i < transitions.size(); i++) {
            ((CaseDataFragment) transitions.get(i)).removeTarget(v);
        }
        targets.remove(v);
    }

    @Override
    public final void pauseAll() {
        // The paused flag stays set, so children added later are paused too.
        flags |= FLAG_SET_PAUSED;
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            ((CaseDataFragment) transitions.get(i)).pauseAll();
        }
    }

    @Override
    public final void setEpicenterCallback(ChoiceTextStyle epicenterCallback) {
        super.setEpicenterCallback(epicenterCallback);
        // Setting this flag lets addTransition give the same epicenter callback to children added
        // later.
        flags |= FLAG_SET_PROPAGATION;
        if (transitions != null) {
            for (int i = 0; i < transitions.size(); i++) {
                ((CaseDataFragment) transitions.get(i)).setEpicenterCallback(epicenterCallback);
            }
        }
    }

    @Override
    public final void setPathMotion(y4.MotionPath pathMotion) {
        this.pathMotion = pathMotion;
        // The path motion is stored and flagged before it is passed down, so later children
        // receive it as well.
        flags |= FLAG_SET_PATH_MOTION;
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; i++) {
            ((CaseDataFragment) transitions.get(i)).setPathMotion(pathMotion);
        }
    }

    @Override
    public final void excludeTarget(View v) {
        // SceneTransitionUtil calls this on transitions already running on a group; excluding on
        // the set also excludes on each child.
        super.excludeTarget(v);
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            ((CaseDataFragment) transitions.get(i)).excludeTarget(v);
        }
    }

    @Override
    public final void setTransitionRoot(ViewGroup sceneRoot) {
        super.setTransitionRoot(sceneRoot);
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            ((CaseDataFragment) transitions.get(i)).setTransitionRoot(sceneRoot);
        }
    }

    @Override
    public final void playTransition() {
        // An empty set fires its start and end at once, so its listeners still see a complete run.
        if (transitions.isEmpty()) {
            start();
            end();
            return;
        }
        // One shared listener counts down pendingChildCount as each child ends.
        TransitionSetListener listener = new TransitionSetListener(this);
        for (CaseDataFragment child : (ArrayList<CaseDataFragment>) transitions) {
            child.addListener(listener);
        }
        // The count is set after the listeners are attached and before any child plays.
        pendingChildCount = transitions.size();
        if (!playTogether) {
            // Each child except the last gets a SequentialStarter in mode 2 holding the child
            // after it, and only the first child is played directly here.
            for (int i = 1; i < transitions.size(); i++) {
                CaseDataFragment previousTransition = (CaseDataFragment) transitions.get(i - 1);
                CaseDataFragment nextTransition = (CaseDataFragment) transitions.get(i);
                previousTransition.addListener(new SequentialStarter(this, 2,
                        nextTransition));
            }
            CaseDataFragment firstTransition = (CaseDataFragment) transitions.get(0);
            if (firstTransition != null) {
                firstTransition.playTransition();
            }
        } else {
            for (CaseDataFragment childTransition : (ArrayList<CaseDataFragment>) transitions) {
                childTransition.playTransition();
            }
        }
    }

}
