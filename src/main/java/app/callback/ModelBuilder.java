package app.callback;

import java.util.List;

import app.event.Priority;
import app.transport.TransportContext;

/**
 * Gathers the fields of one record read from stored or reported data, then builds it. kind names
 * the record: 9 a transport context (backend name, priority and extras in details), 26 a native
 * library's build id (library name in details, arch in label, build id in payload), 28 a thread
 * (name in label, importance in details, frames in payload). A build with a required field unset
 * fails and names every missing one.
 */
public final class ModelBuilder {
    public final int kind;
    public Object details;
    public Object label;
    public Object payload;
    public String backendName;
    public Priority priority;

    public ModelBuilder(int kind) {
        this.kind = kind;
    }

    public ModelBuilder setBackendName(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.backendName = backendName;
        return this;
    }

    public ModelBuilder setPriority(Priority priority) {
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
        return this;
    }

    public TransportContext buildContext() {
        String missing = "";
        if (backendName == null) {
            missing = " backendName";
        }
        if (priority == null) {
            missing = missing.concat(" priority");
        }
        requireNone(missing);
        return new TransportContext(backendName, (byte[]) details, priority);
    }

    public LibraryBuildId buildLibrary() {
        String missing = "";
        if (details == null) {
            missing = " libraryName";
        }
        if (label == null) {
            missing = missing.concat(" arch");
        }
        if (payload == null) {
            missing = missing.concat(" buildId");
        }
        requireNone(missing);
        return new LibraryBuildId((String) details, (String) label, (String) payload);
    }

    public ThreadRecord buildThread() {
        String missing = "";
        if (label == null) {
            missing = " name";
        }
        if (details == null) {
            missing = missing.concat(" importance");
        }
        if (payload == null) {
            missing = missing.concat(" frames");
        }
        requireNone(missing);
        return new ThreadRecord((String) label, (Integer) details, (List) payload);
    }

    private static void requireNone(String missing) {
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
    }

    /** The build id of a native library for one CPU architecture. */
    public static final class LibraryBuildId {
        public final String libraryName;
        public final String arch;
        public final String buildId;

        public LibraryBuildId(String libraryName, String arch, String buildId) {
            this.libraryName = libraryName;
            this.arch = arch;
            this.buildId = buildId;
        }
    }

    /** A thread of a report: its name, importance and stack frames. */
    public static final class ThreadRecord {
        public final String name;
        public final int importance;
        public final List frames;

        public ThreadRecord(String name, int importance, List frames) {
            this.name = name;
            this.importance = importance;
            this.frames = frames;
        }
    }
}
