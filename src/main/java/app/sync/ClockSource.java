package app.sync;

/** Work handed to the event runtime, run when its turn comes; gives the work's result. */
public interface ClockSource {
    Object execute();
}
