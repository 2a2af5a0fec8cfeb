package app.measurement;

/**
 * Asks the upload service to run the tasks that wait for it (updater.refresh()).
 */
public final class UiUpdateTask {
    public final NetworkCallback owner;
    public final Updater updater;

    public UiUpdateTask(NetworkCallback owner) {
        this.owner = owner;
        this.updater = new Updater(owner);
    }

    public static final class Updater {
        public final NetworkCallback service;

        public Updater(NetworkCallback service) {
            this.service = service;
        }

        public void refresh() {
            service.processPending();
        }
    }
}
