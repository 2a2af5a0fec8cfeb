/*
 * Holds the settings for loading one named asset toward a destination file and reports results to
 * a LoadCallback through a supplied executor. The constructor picks a key array by Android
 * release: ResourceKeys.keyLegacy for Q and R, keyModern for S through TIRAMISU, and null for any
 * other release. openAssetStream opens the asset through a file descriptor. postCallback queues a
 * DispatchTask of kind 0, so LoadCallback.deliver runs on the executor instead of the caller's
 * thread.
 */
package app.storage;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

import tasks.TaskExecutor;
import util.ResourceKeys;

public final class AssetFileLoader {

    public final String assetName;

    public final LoadCallback callback;

    public final Executor executor;

    public final byte[] key;

    public final File file;

    public boolean loaded = false;

    public AssetSegment[] segments;

    public byte[] buffer;

    /**
     * The AssetManager argument is not stored; only openAssetStream takes one, on each call.
     */
    public AssetFileLoader(AssetManager assets, TaskExecutor executor, LoadCallback callback, String assetName, File dest) {
        this.executor = executor;
        this.callback = callback;
        this.assetName = assetName;
        file = dest;
        byte[] apiKey = null;
        int sdkInt = Build.VERSION.SDK_INT;
        // 按系统版本选择对应的数据，其他版本为 null
        if (sdkInt >= Build.VERSION_CODES.Q && sdkInt <= Build.VERSION_CODES.TIRAMISU) {
            switch (sdkInt) {
                case Build.VERSION_CODES.Q:
                case Build.VERSION_CODES.R:
                {
                    apiKey = ResourceKeys.keyLegacy;
                    break;
                }
                case Build.VERSION_CODES.S:
                case Build.VERSION_CODES.S_V2:
                case Build.VERSION_CODES.TIRAMISU:
                {
                    apiKey = ResourceKeys.keyModern;
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
        key = apiKey;
    }

    /**
     * Returns null instead of throwing when the asset cannot be opened as a file descriptor, so
     * callers must check for null. A message containing "compressed" also calls onCompressed,
     * other FileNotFoundException messages just yield null, and other IOExceptions propagate.
     */
    public final FileInputStream openAssetStream(AssetManager assets, String name) throws IOException {
        FileInputStream stream = null;
        try {
            AssetFileDescriptor assetFd = assets.openFd(name);
            stream = assetFd.createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            // 资源被压缩时无法以文件描述符打开，通知回调
            if (message != null && message.contains("compressed")) {
                callback.onCompressed();
            }
        }
        return stream;
    }

    public final void postCallback(int resultCode , Serializable payload) {
        // resultCode and payload go unchanged to callback.deliver once the executor runs the task.
        executor.execute(new DispatchTask(this, resultCode, payload, 0));
    }
}
