/*
 * Shows a base picture and an overlay picture stacked in one layout. The base sits in a GPU image
 * view, and the overlay sits in a zoomable touch view whose image alpha sets how strongly it
 * shows. The overlay source layer2 runs through getGradientBitmap, which can apply a gradient mask
 * and a rotate or flip. updateLayer2 then either shows that result directly for the normal blend
 * mode, or renders it with a two-input GPU blend filter over layer1 through
 * GPUFilter.asyncFilterForFilter, whose result arrives in a callback; either way what is shown is
 * kept in curLayer2. setRes, setEdit and setCustomLayer change the settings and start that render,
 * and OnRenderFinish reports when it is done.
 */
package com.miribex.blendpicpro.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.BlendRes;
import com.miribex.blendpicpro.resource.GradientRes;
import com.miribex.blendpicpro.resource.LayerRes;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.lib.filter.gpu.GPUFilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.GPUImageView;
import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

public class GPUBlendView extends FrameLayout {
	Context mContext;
	GPUImageView img_layer1;
	/**
	 * Static, so the overlay alpha is shared by every instance; the constructor replaces 180 with
	 * 0.
	 */
	static int viewAlpha = 180;
	ImageViewTouch img_layer2;
	/**
	 * layer1 is the base picture used as the first blend input; layer2 is the unedited overlay
	 * source; curLayer2 is what img_layer2 shows, either layer2 itself or a bitmap derived from
	 * it. All three are static and shared by every instance.
	 */
	public static Bitmap layer1;
	public static Bitmap layer2;
	public static Bitmap curLayer2;
	GPUFilterType curBlendMode = GPUFilterType.BLEND_NORMAL;
	GradientRes curGradientRes;
	/**
	 * 0 means no edit; 1 to 4 select the transform applied in getGradientBitmap.
	 */
	int curEditMode = 0;
	/**
	 * Edit transforms are posted onto this one matrix in place, so they accumulate across renders
	 * until a new LayerRes load resets it.
	 */
	Matrix curEditMatrix = new Matrix();
	GPUImageTwoInputFilter blendFilter;
	LayerRes curLayerRes;

	public GPUBlendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main_2, this, true);

		img_layer1 = (GPUImageView) this.findViewById(R.id.img_layer1);
		blendFilter = (GPUImageTwoInputFilter) GPUFilterFactory.createFilterForType(mContext, GPUFilterType.BLEND_NORMAL);

		img_layer2 = (ImageViewTouch) this.findViewById(R.id.img_layer2);
		img_layer2.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		// The overlay starts fully transparent.
		setLayer2Alpha(0);
	}

	/**
	 * Both branches take an alpha in 0 to 255; below Jelly Bean the deprecated
	 * ImageView.setAlpha(int) is used, otherwise setImageAlpha.
	 */
	private void setAlpha(ImageView view, int alpha) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setAlpha(alpha);
		} else {
			setImageAlpha16(view, alpha);

		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setImageAlpha16(ImageView view, int alpha) {
		view.setImageAlpha(alpha);
	}

	public void setLayer2Alpha(int alpha) {
		viewAlpha = alpha;
		setAlpha(img_layer2, viewAlpha);
	}

	/**
	 * A null bitmap is ignored; otherwise the previous base picture is recycled before the new one
	 * goes to the GPU view.
	 */
	public void setPictureImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (layer1 != null) {
				if (!layer1.isRecycled()) {
					layer1.recycle();
				}
				layer1 = null;
			}
			layer1 = bitmap;
			img_layer1.setImage(layer1);
		}
	}

	/**
	 * Example: a view width of 720 and squareside 1440 give scale2 = 2, so the overlay's on-screen
	 * offset and zoom are doubled to fit the square output. With no curLayer2 the square comes
	 * back fully transparent.
	 */
	public Bitmap getLayer2Result(int squareside) {
		Paint paint = new Paint();
		Bitmap newbmp = Bitmap.createBitmap(squareside, squareside, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		int viewwidth = img_layer1.getWidth();

		if (curLayer2 != null) {
			Matrix layer2Matrix = img_layer2.getImageViewMatrix();
			Matrix out2Matrix = new Matrix();
			out2Matrix.set(layer2Matrix);
			float scale2 = ((float) squareside / viewwidth);
			out2Matrix.postScale(scale2, scale2);
			canvas.drawBitmap(curLayer2, out2Matrix, paint);
		}
		return newbmp;
	}

	public int getAlphaResult() {
		return this.viewAlpha;
	}

	/**
	 * Only layer1 and curLayer2 are released here; layer2 is left as it is.
	 */
	public void clearResource() {
		img_layer2.setImageBitmap(null);
		if (layer1 != null) {
			if (!layer1.isRecycled()) {
				layer1.recycle();
			}
			layer1 = null;
		}
		if (curLayer2 != null) {
			if (!curLayer2.isRecycled()) {
				curLayer2.recycle();
			}
			curLayer2 = null;
		}

	}

	public void clearLayer2() {
		img_layer2.setImageBitmap(null);
		if (curLayer2 != null) {
			if (!curLayer2.isRecycled()) {
				curLayer2.recycle();
			}
			curLayer2 = null;
		}
	}

	/**
	 * layer2 and curLayer2 refer to the same bitmap here, so updateLayer2 will not recycle it when
	 * it replaces curLayer2.
	 */
	public void setInitLayer(Bitmap result) {
		layer2 = result;
		curLayer2 = layer2;

		blendFilter.setBitmap(curLayer2);
		img_layer1.setFilter(blendFilter);
		img_layer2.setImageBitmap(curLayer2);

	}

	/**
	 * Null is ignored. clearLayer2 runs first, so when curLayer2 is the same bitmap as layer2 it
	 * is already recycled and the isRecycled check avoids a second recycle.
	 */
	public void setCustomLayer(Bitmap result, OnRenderFinish finish) {
		if (result != null) {
			clearLayer2();
			if (layer2 != null) {
				if (!layer2.isRecycled()) {
					layer2.recycle();
				}

				layer2 = null;
			}
			layer2 = result;
			updateLayer2(finish);
		}
	}

	/**
	 * resType picks which setting changes. An unchanged blend mode or gradient name (compared
	 * ignoring case) calls finish at once without re-rendering. Blend and gradient changes reset
	 * curEditMode so an earlier rotate or flip is not posted again, though curEditMatrix keeps
	 * what it already holds.
	 */
	public void setRes(WBRes res, String resType, final OnRenderFinish finish) {
		if (res != null) {
			if (resType == "BlendRes") {
				BlendRes blendRes = (BlendRes) res;
				if (curBlendMode == blendRes.getBlendMode()) {
					finish.renderFinish();
				} else {
					curBlendMode = blendRes.getBlendMode();
					curEditMode = 0;
					updateLayer2(finish);
				}
			} else if (resType == "GradientRes") {
				if (curGradientRes == null || !curGradientRes.getName().equalsIgnoreCase(res.getName())) {
					curGradientRes = (GradientRes) res;
					curEditMode = 0;
					updateLayer2(finish);
				} else {
					finish.renderFinish();
				}
			} else if (resType == "LayerRes") {
				// A layer is reloaded unless it has the same name and is not an online resource,
				// so online layers are fetched again on every selection.
				if (curLayerRes != null && curLayerRes.getName().equalsIgnoreCase(res.getName())
						&& curLayerRes.getImageType() != WBRes.LocationType.ONLINE) {
					finish.renderFinish();
				} else {
					curLayerRes = (LayerRes) res;

					curLayerRes.getImageBitmap(getContext(), new WBImageRes.OnResImageLoadListener() {
						@Override
						public void onImageLoadFinish(Bitmap bitmap) {
							// The old source is recycled only when it is not the bitmap on screen;
							// updateLayer2 deals with that one.
							if (layer2 != null && layer2 != curLayer2 && !layer2.isRecycled()) {
								layer2.recycle();
							}
							layer2 = bitmap;
							curEditMatrix.reset();
							curEditMode = 0;
							img_layer2.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
							updateLayer2(finish);
						}

						@Override
						public void onImageLoadFaile() {
							// finish is not called when loading fails.
							Toast.makeText(getContext(), "Resource Load faile !", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}

	}

	/**
	 * Ids outside 1 to 4 keep the current mode but still trigger a re-render, and repeating an id
	 * posts its transform onto curEditMatrix again.
	 */
	public void setEdit(int itemId, OnRenderFinish finish) {
		if (itemId == 1) {
			curEditMode = 1;
		}
		if (itemId == 2) {
			curEditMode = 2;
		}
		if (itemId == 3) {
			curEditMode = 3;
		}
		if (itemId == 4) {
			curEditMode = 4;
		}
		updateLayer2(finish);
	}

	/**
	 * Recycles the previous rendered overlay unless it is the source layer2 itself; until the new
	 * one is ready there is none. With a null layer2 nothing is rendered, and finish is not called.
	 */
	private void updateLayer2(final OnRenderFinish finish) {
		img_layer2.setImageBitmap(null);
		if (curLayer2 != null && !curLayer2.isRecycled() && curLayer2 != layer2) {
			curLayer2.recycle();
			curLayer2 = null;
		}
		final Bitmap gradientBitmap = getGradientBitmap(layer2);
		if (gradientBitmap != null) {

			// In normal mode no GPU pass runs; the masked overlay is shown as it is and mixes
			// visually through img_layer2's alpha.
			if (curBlendMode == GPUFilterType.BLEND_NORMAL) {
				curLayer2 = gradientBitmap;
				img_layer2.setImageBitmap(curLayer2);

				finish.renderFinish();

				img_layer2.invalidate();

			} else {
				GPUImageTwoInputFilter filter = (GPUImageTwoInputFilter) GPUFilterFactory.createFilterForType(
						getContext(), curBlendMode);
				filter.setBitmap(gradientBitmap);
				// layer1 is the base input; curLayer2 stays null and the overlay empty until
				// postFiltered delivers the result.
				GPUFilter.asyncFilterForFilter(layer1, filter, new OnPostFilteredListener() {
					@Override
					public void postFiltered(Bitmap item) {
						curLayer2 = item;
						img_layer2.setImageBitmap(curLayer2);
						// gradientBitmap is a temporary only when getGradientBitmap built a new
						// one; when it is layer2 itself it is kept.
						if (gradientBitmap != null && !gradientBitmap.isRecycled() && gradientBitmap != layer2) {
							gradientBitmap.recycle();
						}
						finish.renderFinish();
						img_layer2.invalidate();
					}
				});

			}
		}
	}

	/**
	 * Returns srcBitmap unchanged when no gradient other than "gradient0" is set and curEditMode
	 * is 0. Otherwise it returns a new ARGB_8888 bitmap of the same size and leaves srcBitmap
	 * intact.
	 */
	private Bitmap getGradientBitmap(Bitmap srcBitmap) {
		if (srcBitmap != null) {
			// Only build a new bitmap when a gradient mask or an edit transform applies
			if ((curGradientRes != null && !curGradientRes.getName().equalsIgnoreCase("gradient0")) || curEditMode != 0) {
				Bitmap newbmp = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(newbmp);
				Paint paint = new Paint();

				if (curGradientRes != null && !curGradientRes.getName().equalsIgnoreCase("gradient0")) {

					Bitmap gradientmap = curGradientRes.getLocalImageBitmap();
					Rect gradientRect = new Rect(0, 0, gradientmap.getWidth(), gradientmap.getHeight());
					Rect srcBitmapRect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
					// The gradient is stretched to the source size and drawn first; the mask mode
					// set after it governs how the source combines with it.
					canvas.drawBitmap(gradientmap, gradientRect, srcBitmapRect, paint);
					gradientmap.recycle();
					paint.setXfermode(new PorterDuffXfermode(curGradientRes.getMaskMode()));

				}
				// Pivots use integer division, so a source 101 pixels wide turns about x = 50. The
				// canvas keeps the source size, so a 90 degree turn of a 400x200 source spans y
				// from -100 to 300 and its top and bottom are cut off.
				Matrix matrix = curEditMatrix;
				if (curEditMode == 1) {
					matrix.postRotate(90, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2);
				}
				if (curEditMode == 2) {
					matrix.postRotate(-90, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2);
				}
				if (curEditMode == 3) {
					// A vertical flip followed by a 180 degree turn about the same center gives a
					// horizontal mirror.
					matrix.postScale(1, -1, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2);
					matrix.postRotate(180, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2);
				}
				if (curEditMode == 4) {
					// The zero-degree turn changes nothing, so mode 4 is a vertical mirror.
					matrix.postScale(1, -1, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2);
					matrix.postRotate(0, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2);
				}
				canvas.drawBitmap(srcBitmap, matrix, paint);
				srcBitmap = newbmp;
			}
		}
		return srcBitmap;
	}

	/**
	 * Called once the overlay is rendered, or at once when setRes finds nothing to change.
	 */
	public interface OnRenderFinish {
		public void renderFinish();
	}

}
