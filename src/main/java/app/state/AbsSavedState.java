package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.SavedStateCreator;

/**
 * 保存父类状态的 Parcelable 基类。
 */
public abstract class AbsSavedState implements Parcelable {
    /**
     * Marker for "no parent state". The Parcel constructor uses it in place of null, and the
     * Parcelable constructor turns it back into null.
     */
    public static final EmptyState EMPTY_STATE = new EmptyState();

    public static final Creator<AbsSavedState> CREATOR = new SavedStateCreator(3);

    public final Parcelable superState;

    /**
     * 构造不包含父类状态的新实例。
     */
    public AbsSavedState() {
        this.superState = null;
    }

    /**
     * 从 {@link Parcel} 中读取父类的状态；读到 null 时改用 {@link #EMPTY_STATE}。
     *
     * @param source 需要从中读取父状态的 {@link Parcel}。
     * @param loader 父状态的类加载器
     */
    public AbsSavedState(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        // A null read becomes EMPTY_STATE, so superState is never null after unparceling.
        this.superState = superState != null ? superState : EMPTY_STATE;
    }

    /**
     * 构造包含父类状态的新实例；{@link #EMPTY_STATE} 存为 null。
     *
     * @param superState 父类保存的状态，不能为 null
     */
    public AbsSavedState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // EMPTY_STATE is stored as null, so writeToParcel writes null and a later read gives
        // EMPTY_STATE again.
        this.superState = superState != EMPTY_STATE ? superState : null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * 写入父类的状态。
     *
     * @param dest 写入状态数据的 Parcel
     * @param flags 写入父状态时使用的标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
