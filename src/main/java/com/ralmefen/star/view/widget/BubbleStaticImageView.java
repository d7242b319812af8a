/*
 * Image view that draws a filled circle or rectangle badge with white text over one corner of its
 * image. Corner, shape, text and visibility come from styled attributes read by index in the
 * three-argument constructor, or from setters later. initPaint picks the badge colour from the
 * shape. onDraw sizes the badge from the text's measured bounds plus padding on each side and
 * centres the baseline inside it.
 */
package com.ralmefen.star.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralmefen.star.R;

public class BubbleStaticImageView extends ImageView {
	public enum BubbleStyle {BubbleRect, BubbleCircle}
	public enum Location {LeftTop, RightTop, LeftBottom,RightBottom}
	/**
	 * Gap in pixels between the text and each edge of the badge; every size calculation doubles
	 * it.
	 */
	int padding = 10;
	Location location = Location.LeftTop;
	BubbleStyle style = BubbleStyle.BubbleCircle;
	String bubbleText;
	Paint mPaintText;
	Paint mPaintBk;
	/**
	 * The badge stays hidden until the attribute value "visible" or setBubbleVisible turns it on.
	 */
	Boolean bubbleVisible = false;
	public BubbleStaticImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		bubbleVisible = false;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleDynamicImageView, defStyle, 0);
		// 属性下标：0 位置，1 样式，2 文字，3 可见性
		bubbleText = typedArray.getString(2);
		// A missing value becomes an empty string, which matches no case and keeps the LeftTop
		// default.
		String strPos = typedArray.getString(0) != null ? typedArray.getString(0) : "";
	     if (strPos.equalsIgnoreCase("left_top")) {
	    	 location = Location.LeftTop;
	    	}else if (strPos.equalsIgnoreCase("left_bottom")) {
	    		location = Location.LeftBottom;
	    	}else if (strPos.equalsIgnoreCase("right_top")) {
	    		location = Location.RightTop;
	    	}else if (strPos.equalsIgnoreCase("right_bottom")) {
	    		location = Location.RightBottom;
	    	}

	     // A missing or unrecognised style keeps BubbleCircle.
	     strPos = typedArray.getString(1) != null ? typedArray.getString(1) : "";
	     if (strPos.equalsIgnoreCase("bubble_rect")) {
	        style = BubbleStyle.BubbleRect;
	   	  }else if (strPos.equalsIgnoreCase("bubble_circle")) {
	   		style = BubbleStyle.BubbleCircle;
	       }
	     // The visibility value is read before recycle, because the TypedArray may not be used
	     // after it is returned.
	     strPos = typedArray.getString(3) != null ? typedArray.getString(3) : "";
	     typedArray.recycle();
	     if (strPos.equalsIgnoreCase("visible")) {
	        bubbleVisible = true;
	   	  }else if (strPos.equalsIgnoreCase("invisible")) {
	   		bubbleVisible = false;
	       }
	    // This must run after the style is parsed, because the badge colour depends on the style;
	    // the one-argument constructor keeps the circle default.
	    initPaint();
		}
	public BubbleStaticImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public BubbleStaticImageView(Context context) {
		super(context);
		bubbleVisible = false;
		initPaint();
	}
	/**
	 * The text size is a fixed 20 pixels, unscaled for density; circles use app_main_color and
	 * rectangles use app_second_color.
	 */
	void initPaint() {
		mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintText.setColor(getResources().getColor(R.color.white));
		mPaintText.setTextSize(20f);
		mPaintBk = new Paint();
		if (style == BubbleStyle.BubbleCircle) {
			mPaintBk.setColor(getResources().getColor(R.color.app_main_color));
		}else{
			mPaintBk.setColor(getResources().getColor(R.color.app_second_color));
		}
	}
	/**
	 * None of the setters invalidate the view, so a change shows on the next draw.
	 */
	public void setText(String text) {
		this.bubbleText = text;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public void setBubbleVisible(Boolean bVisible) {
		this.bubbleVisible = bVisible;
	}
	/**
	 * The existing background paint is recoloured so its colour stays matched to the shape; every
	 * constructor creates it through initPaint.
	 */
	public void setStyle(BubbleStyle style) {
		this.style = style;
		if (style == BubbleStyle.BubbleCircle) {
			mPaintBk.setColor(getResources().getColor(R.color.app_main_color));
		}else{
			mPaintBk.setColor(getResources().getColor(R.color.app_second_color));
		}

	}
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);// 先画图像
		// When the badge is visible, bubbleText must be non-null, because its length is measured
		// below.
		if (bubbleVisible == false)  return;

		Rect bounds=new Rect();
		mPaintText.getTextBounds(bubbleText, 0, bubbleText.length(), bounds);
		float width=mPaintText.measureText(bubbleText);
		// getTextBounds gives the tight ink box; its right edge is widened to the advance width
		// from measureText so side bearings are included.
		bounds.right=(int) (bounds.left+width);

		Rect rc=new Rect();
		// m is the longer side of the text, so a circle's square box fits the text either way;
		// text 30 wide and 15 tall gives m 30 and, with padding 10, a 50x50 box.
		int m = bounds.width() > bounds.height() ?bounds.width():bounds.height();

		// Each corner case places the box flush with that corner's edges, using getWidth and
		// getHeight for the right and bottom edges.
		if (location == Location.LeftTop) {
			if (style == BubbleStyle.BubbleCircle) {
				rc.set(0, 0, m + padding*2, m + padding*2);
			}else {
				rc.set(0, 0, bounds.width() + padding*2, bounds.height() + padding*2);
			}

		}else if (location == Location.RightTop) {
			if (style == BubbleStyle.BubbleCircle) {
				rc.set(getWidth() - padding*2-m, 0, getWidth(), m + padding*2);
			}else {
				rc.set(getWidth() - padding*2 - bounds.width(), 0, getWidth(), bounds.height() + padding*2);
			}

		}else if (location == Location.LeftBottom) {
			if (style == BubbleStyle.BubbleCircle) {
				rc.set(0, getHeight()-padding*2-m, m + padding*2, getHeight());
			}else {
				rc.set(0, getHeight()-padding*2-bounds.height(), bounds.width() + padding*2, getHeight());
			}
		}
		else if (location == Location.RightBottom) {
			if (style == BubbleStyle.BubbleCircle) {
				rc.set(getWidth()-padding*2-m, getHeight()-padding*2-m, getWidth(), getHeight());
			}else {
				rc.set(getWidth()-padding*2-bounds.width(), getHeight()-padding*2-bounds.height(), getWidth(), getHeight());
			}
		}
	    if (style == BubbleStyle.BubbleCircle) {
			// The radius is half the box width, centred in the box; a square box makes the circle
			// touch all four sides.
			canvas.drawCircle(rc.left+rc.width()/2, rc.top+rc.height()/2, rc.width()/2, mPaintBk);
		}else
		{
			canvas.drawRect(rc, mPaintBk);
		}
		Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
		// Half of (ascent magnitude minus descent) is added to the box centre so the glyphs look
		// vertically centred; ascent -18 and descent 5 put the baseline 6.5 below the centre.
		float textY = rc.top + (rc.height() / 2) + ((Math.abs(fontMetrics.ascent)-fontMetrics.descent)/2);// 调整后的Y坐标
		// The text is left-aligned at padding from the box edge, not horizontally centred.
		float textX = rc.left+padding;
		canvas.drawText(bubbleText, textX, textY, mPaintText);// 用新的坐标画出文本内容
	}
}
