/*
 * Runnable that ServiceFragment posts with a delay to clear its navigating flag, which lets the
 * fragment's open methods respond to taps again.
 */
package app.feedback;

public final class ResetClickGuard implements Runnable {
	public final int kind;
	public final ServiceFragment fragment;

	public ResetClickGuard(ServiceFragment serviceFragment, int i) {
		this.kind = i;
		this.fragment = serviceFragment;
	}

	@Override // java.lang.Runnable
	public final void run() {
		// Every branch, default included, clears navigating, so kinds 2 and 3 posted by
		// ServiceFragment behave the same.
		switch (this.kind) {
			case 0:
				ServiceFragment serviceFragment = this.fragment;
				serviceFragment.navigating = false;
				return;
			case 1:
				ServiceFragment serviceFragment2 = this.fragment;
				serviceFragment2.navigating = false;
				return;
			case 2:
				ServiceFragment serviceFragment3 = this.fragment;
				serviceFragment3.navigating = false;
				return;
			default:
				ServiceFragment serviceFragment4 = this.fragment;
				serviceFragment4.navigating = false;
				return;
		}
	}
}
