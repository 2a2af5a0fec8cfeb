package f5;

/**
 * The read side of a task, as a completion listener sees it: f() tells whether it succeeded,
 * e() gives its result and d() its failure; h() adds a completion listener.
 */
public abstract class i_2 {
    public abstract Exception d();

    public abstract Object e();

    public abstract boolean f();

    public abstract i_2 h(d_2 listener);
}
