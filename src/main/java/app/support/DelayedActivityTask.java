package app.support;

/**
 * Told by ApiUrls.loadCommonServices whether the host list from /common/services was loaded
 * (true) or not (false).
 */
public interface DelayedActivityTask {
    void onLoaded(boolean loaded);
}
