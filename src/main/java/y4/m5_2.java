package y4;

import f5.t_2;

/** Tasks that are already complete: i failed with the exception, j succeeded with the result. */
public final class m5_2 {

    private m5_2() {
    }

    public static t_2 i(Exception exception) {
        t_2 task = new t_2();
        task.setException(exception);
        return task;
    }

    public static t_2 j(Object result) {
        t_2 task = new t_2();
        task.setResult(result);
        return task;
    }
}
