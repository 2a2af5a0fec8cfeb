package app.dispatch;

import tasks.TaskImpl;

/**
 * Builds a request for a service client: call is the work of the request, which finishes the
 * task it is given. build() checks that a call was set.
 */
public final class RequestBuilder {

    /** The work of a request: finishes task with the answer (or a failure). */
    public interface Call {
        void run(TaskImpl task);
    }

    public Call call;

    public final Request build() {
        if (call == null) {
            throw new IllegalArgumentException("execute parameter required");
        }
        return new Request(call);
    }

    public static final class Request {
        public final Call call;

        public Request(Call call) {
            this.call = call;
        }
    }
}
