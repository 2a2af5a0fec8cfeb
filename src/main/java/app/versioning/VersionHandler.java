package app.versioning;

/**
 * A source of a library's version for LibraryVersionComponent; the implementing handler's kind
 * tells which version it gives.
 */
public interface VersionHandler {
}
