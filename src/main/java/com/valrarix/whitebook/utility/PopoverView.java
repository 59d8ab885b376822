package com.valrarix.whitebook.utility;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A popover: it covers the given root view group, shows its content view at the given size beside
 * the frame of the view that opened it, and closes on a tap outside the content. It stays shown
 * (isShown) until it is removed from the root, at the end of the fade-out.
 */
public class PopoverView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Told when the popover shows and when it closes.
	 */
	public interface PopoverViewDelegate {
		void popoverViewWillShow(PopoverView view);

		void popoverViewDidShow(PopoverView view);

		void popoverViewWillDismiss(PopoverView view);

		void popoverViewDidDismiss(PopoverView view);
	}

	private static final int FADE_DURATION = 200;

	private View mContentView;
	private Point mContentSize = new Point(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	private PopoverViewDelegate mDelegate;
	private boolean mIsDismissing = false;

	public PopoverView(Context context, View contentView) {
		super(context);
		mContentView = contentView;
		// The content takes its own taps, so only taps outside it reach this view.
		mContentView.setClickable(true);
		setOnClickListener(this);
	}

	public void setContentSizeForViewInPopover(Point size) {
		mContentSize = size;
	}

	public void setDelegate(PopoverViewDelegate delegate) {
		mDelegate = delegate;
	}

	/**
	 * The frame of a view in screen coordinates.
	 */
	public static Rect getFrameForView(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + view.getWidth(),
				location[1] + view.getHeight());
	}

	/**
	 * Shows the content below the frame (screen coordinates), centred on it and kept inside the
	 * root.
	 */
	public void showPopoverFromRectInViewGroup(ViewGroup root, Rect frame, int arrowDirection,
			boolean animated) {
		int[] rootLocation = new int[2];
		root.getLocationOnScreen(rootLocation);
		LayoutParams contentParams = new LayoutParams(mContentSize.x, mContentSize.y);
		contentParams.leftMargin = Math.max(0, Math.min(frame.centerX() - rootLocation[0]
				- mContentSize.x / 2, root.getWidth() - mContentSize.x));
		contentParams.topMargin = Math.max(0, Math.min(frame.bottom - rootLocation[1],
				root.getHeight() - mContentSize.y));
		addView(mContentView, contentParams);

		if (mDelegate != null) {
			mDelegate.popoverViewWillShow(this);
		}
		root.addView(this, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (animated) {
			setAlpha(0f);
			animate().alpha(1f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
				@Override
				public void run() {
					didShow();
				}
			});
		} else {
			didShow();
		}
	}

	private void didShow() {
		if (mDelegate != null) {
			mDelegate.popoverViewDidShow(this);
		}
	}

	/**
	 * Closes the popover once; with animated it fades out first and is removed at the end.
	 */
	public void dissmissPopover(boolean animated) {
		if (mIsDismissing || getParent() == null) {
			return;
		}
		mIsDismissing = true;
		if (mDelegate != null) {
			mDelegate.popoverViewWillDismiss(this);
		}
		if (animated) {
			animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
				@Override
				public void run() {
					removeFromRoot();
				}
			});
		} else {
			removeFromRoot();
		}
	}

	private void removeFromRoot() {
		((ViewGroup) getParent()).removeView(this);
		if (mDelegate != null) {
			mDelegate.popoverViewDidDismiss(this);
		}
	}

	@Override
	public void onClick(View v) {
		dissmissPopover(true);
	}
}
