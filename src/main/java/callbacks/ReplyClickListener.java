package callbacks;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * A lock shared by every process of the app, held on a file in the app's files folder. acquire
 * gives null when the file can't be locked; the caller then goes on under its own lock alone.
 * The same type is the listener handle given to analytics components.
 */
public final class ReplyClickListener {
    private static final String LOCK_FILE = "generatefid.lock";

    public final FileChannel channel;
    public final FileLock lock;

    public ReplyClickListener(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }

    public static ReplyClickListener acquire(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            channel = new RandomAccessFile(new File(context.getFilesDir(), LOCK_FILE), "rw").getChannel();
            lock = channel.lock();
            return new ReplyClickListener(channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public void release() {
        try {
            lock.release();
            channel.close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }
}
