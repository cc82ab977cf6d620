package com.oblalio.colorbynumberandroid.PBN;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view that auto adjusts text size to fit within the view.
 * If the text size equals the minimum text size and still does not
 * fit, append with an ellipsis.
 */
public class TextFitTextView extends TextView
{

	// Minimum text size for this text view
	public static final float MIN_TEXT_SIZE = 10;
	/**
	 * Sentinel meaning "no upper limit"; resizeText compares mMaxTextSize against it to choose
	 * between the capped and the uncapped growth loop.
	 */
	public static final float MAX_TEXT_SIZE = 0;

	// Ellipsis string
	private static final String mEllipsis = "...";

	// Text size that is set from code. This acts as a starting point for resizing
	private float mTextSize;

	// Lower and upper bounds on the text size; an upper bound of 0 means no limit
	private float mMinTextSize = MIN_TEXT_SIZE;
	private float mMaxTextSize = MAX_TEXT_SIZE;

	// Text view line spacing multiplier
	private float mSpacingMult = 1.0f;

	// Text view additional line spacing
	private float mSpacingAdd = 0.0f;

	// Add ellipsis to text that overflows at the smallest text size
	private boolean mAddEllipsis = true;
	/**
	 * Available text area in pixels, fixed on the first layout. resizeText does nothing while
	 * either value is still 0.
	 */
	private int heightLimit;
	private int widthLimit;

	// Constructors
	public TextFitTextView(final Context context)
	{
		this(context, null);
	}

	public TextFitTextView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TextFitTextView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		// Starting size is whatever the superclass resolved from attributes and style, in pixels.
		mTextSize = this.getTextSize();
	}

	/**
	 * When text changes, shrink the text if it grew, otherwise try to enlarge it
	 */
	@Override protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
	{
		// Deletions and single-character edits take the enlarge path. Any other insertion shrinks
		// only.
		if (before <= after && after != 1)
		{
			resizeText(true);
		}
		else
		{
			resizeText(false);
		}
	}

	/**
	 * After the text is set, shrink it to fit if needed
	 */
	@Override public void setText(final CharSequence text, final BufferType type)
	{
		super.setText(text, type);
		resizeText(true);
	}

	@Override public void setTextSize(float size)
	{
		super.setTextSize(size);

		// getTextSize reports pixels whatever unit was passed, so mTextSize is always in pixels.
		// resizeText writes it back with COMPLEX_UNIT_PX.
		mTextSize = getTextSize();
	}

	@Override public void setTextSize(int unit, float size)
	{
		super.setTextSize(unit, size);

		mTextSize = getTextSize();
	}

	@Override public void setLineSpacing(float add, float mult)
	{
		super.setLineSpacing(add, mult);

		// Kept so the measuring layouts use the same spacing the view draws with.
		mSpacingMult = mult;
		mSpacingAdd = add;
	}

	/**
	 * Set the lower text size limit and invalidate the view
	 */
	public void setMinTextSize(float minTextSize)
	{
		mMinTextSize = minTextSize;
		requestLayout();
		invalidate();
	}

	public float getMinTextSize()
	{
		return mMinTextSize;
	}

	public void setAddEllipsis(boolean addEllipsis)
	{
		mAddEllipsis = addEllipsis;
	}

	public boolean getAddEllipsis()
	{
		return mAddEllipsis;
	}

	/**
	 * Capture the available space on first layout, then grow or shrink the text to fill it
	 */
	@Override protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Limits are taken once, so later changes to the view's bounds do not update them.
		if (widthLimit == 0 && heightLimit == 0)
		{
			widthLimit = r - l - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
			heightLimit = b - t - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
		}

		TextPaint textPaint = getPaint();
		// Measures at the current size to decide whether to grow or shrink.
		int height = getTextHeight(this.getText(), textPaint, widthLimit, mTextSize);

		if (height < heightLimit)
		{
			resizeText(false);
		}
		else
		{
			resizeText(true);
		}

		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Resize the text size with default width and height
	 */
	public void resizeText(boolean noBiggerThanLast)
	{
		// Get the text view's dimensions
		CharSequence text = this.getText();
		// If the text view has no text, do not resize!
		if (text == null)
		{
			return;
		}
		if (text.length() == 0)
		{
			return;
		}
		if (heightLimit <= 0)
		{
			return;
		}
		if (widthLimit <= 0)
		{
			return;
		}
		if (mTextSize == 0)
		{
			return;
		}

		int textHeight = getTextHeight(text, this.getPaint(), widthLimit, mTextSize);

		if (noBiggerThanLast)
		{
			// Shrinks in 2 px steps, clamped to the minimum. For example, 15 with a minimum of 10
			// goes 13, 11, 10.
			while ((textHeight > heightLimit) && mTextSize > mMinTextSize)
			{
				mTextSize = Math.max(mTextSize - 2, mMinTextSize);
				textHeight = getTextHeight(text, this.getPaint(), widthLimit, mTextSize);
			}
		}
		else
		{
			if (mMaxTextSize != MAX_TEXT_SIZE)
			{
				while ((textHeight < heightLimit) && mTextSize <= mMaxTextSize)
				{
					mTextSize = mTextSize + 2;
					textHeight = getTextHeight(text, this.getPaint(), widthLimit, mTextSize);
				}
			}
			else
			{
				// With no cap, growth stops only when the text height reaches heightLimit.
				while ((textHeight < heightLimit))
				{
					mTextSize = mTextSize + 2;
					textHeight = getTextHeight(text, this.getPaint(), widthLimit, mTextSize);
				}
			}

			// We mutated 'mTextSize' while resizing, so go back on size.
			mTextSize = (textHeight > heightLimit) ? mTextSize - 2 : mTextSize;
			textHeight = getTextHeight(text, this.getPaint(), widthLimit, mTextSize);
		}

		// Text still overflows at the minimum size, so truncate it with an ellipsis
		if (mAddEllipsis && mTextSize == mMinTextSize && textHeight > heightLimit)
		{
			// Make a copy of the original TextPaint object for measuring
			TextPaint textPaintCopy = new TextPaint(this.getPaint());
			textPaintCopy.setTextSize(mTextSize);

			// Put ellipsis at the end of the text view
			StaticLayout layout = new StaticLayout(text, textPaintCopy, widthLimit, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);

			if (layout.getLineCount() > 0)
			{
				// The line under the bottom edge may be cut off, so the one above it is the last
				// fully visible line. A result below 0 means nothing fits, and the text is
				// cleared.
				int lastLine = layout.getLineForVertical(heightLimit) - 1;
				if (lastLine < 0)
				{
					this.setText("");
				}
				else
				{
					int start = layout.getLineStart(lastLine);
					int end = layout.getLineEnd(lastLine);
					float lineWidth = layout.getLineWidth(lastLine);
					float ellipseWidth = textPaintCopy.measureText(mEllipsis);

					// Trim characters off until we have enough room to draw the ellipsis
					while (widthLimit < lineWidth + ellipseWidth)
					{
						end--;
						// Measures from the line start through index end inclusive.
						lineWidth = textPaintCopy.measureText(text.subSequence(start, end + 1).toString());
					}
					// setText is overridden to call resizeText(true), so the shortened text is
					// measured again.
					this.setText(text.subSequence(0, end) + mEllipsis);
				}
			}
		}

		// Some devices try to auto adjust line spacing, so force default line spacing
		// and invalidate the layout as a side effect
		setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		setLineSpacing(mSpacingAdd, mSpacingMult);
	}

	private int getTextHeight(final CharSequence source, final TextPaint paint, final int width, final float textSize)
	{
		// Update the text paint object
		TextPaint textPaintCopy = new TextPaint(paint);
		// Measures on a copy so the view's own paint keeps its size.
		textPaintCopy.setTextSize(textSize);
		// Measure using a static layout
		StaticLayout layout = new StaticLayout(source, textPaintCopy, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);

		// Only the height matters; the width is fixed at the given limit.
		return layout.getHeight();
	}
}
