package j4;

import android.os.IInterface;

/**
 * Gives the account a Google Play service call is made for.
 */
public interface k_2 extends IInterface {
}
