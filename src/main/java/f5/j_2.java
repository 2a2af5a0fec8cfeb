package f5;

/** Completes the task it holds (a): b with a result, a with a failure. */
public final class j_2 {
    public final t_2 a = new t_2();

    public final void a(Exception e) {
        a.setException(e);
    }

    public final void b(Object result) {
        a.setResult(result);
    }
}
