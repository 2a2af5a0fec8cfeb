package f5;

/**
 * The read side of a task, as a completion listener sees it.
 */
public abstract class Task {
    public abstract Exception getException();

    public abstract Object getResult();

    public abstract boolean isSuccessful();

    public abstract Task addOnCompleteListener(OnCompleteListener listener);
}
