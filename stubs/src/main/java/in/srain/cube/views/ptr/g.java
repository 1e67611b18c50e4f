// Stands in for the app's PtrUIHandler base over ultra-ptr (not served): subclasses get the UI reset as a(frame).
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public abstract class g implements PtrUIHandler {

	/** Called when the header is back at the top after a refresh. */
	public abstract void a(PtrFrameLayout frame);

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		a(frame);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
	}
}
