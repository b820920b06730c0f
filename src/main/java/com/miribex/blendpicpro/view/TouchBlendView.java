/*
 * A FrameLayout that stacks two zoomable image views: a base photo (layer1) and an overlay built
 * in blendedLayer2. The overlay comes from a resource image or a cached user picture, can be
 * masked by a gradient, and can be mixed with layer1 through a GPU blend filter. The layer,
 * gradient and blend-mode setters all lead into updateLayer2. updateLayer2 rebuilds the overlay
 * through cleanLayer2MatrixGradientReady, then either shows it directly or filters layer1 with it
 * asynchronously. The updating flag makes requests that arrive during a render finish at once
 * without drawing. setLayer1 and, for resource layers, setSize must be called before a render can
 * produce anything.
 */
package com.miribex.blendpicpro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.BlendRes;
import com.miribex.blendpicpro.resource.GradientRes;
import com.miribex.blendpicpro.resource.LayerRes;
import com.miribex.blendpicpro.utils.animation.AnimationUtils;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

public class TouchBlendView extends FrameLayout {
	private static final int ANIMATION_DURATION = 300;
	Context mContext;
	ImageViewTouch img_layer1;
	ImageViewTouchEraser img_layer2;
	/**
	 * Owned by this view: a replaced or disposed bitmap is recycled, so a bitmap passed to
	 * setLayer1 must not be used elsewhere afterwards.
	 */
	public Bitmap layer1;
	/**
	 * The overlay img_layer2 displays; blendedLayer2Canvas draws into it and is recreated each
	 * time a new bitmap is allocated here.
	 */
	public Bitmap blendedLayer2;
	public Canvas blendedLayer2Canvas;
	/**
	 * Chooses the overlay source in cleanLayer2MatrixGradientReady: true loads curLayerRes, false
	 * reads the "userPic" entry from BitmapIoCache.
	 */
	public boolean layer2IsRes = true;

	GPUFilterType curBlendMode = GPUFilterType.BLEND_NORMAL;
	LayerRes curLayerRes;
	GradientRes curGradientRes;
	/**
	 * Set before the asynchronous render chain starts and cleared in its callbacks; while true,
	 * updateLayer2 only notifies its listener.
	 */
	boolean updating = false;
	boolean eraserable = false;
	/**
	 * Size of the resource-layer bitmap; both stay zero until setSize, and Bitmap.createBitmap
	 * rejects zero sizes, so setSize must run with positive values first.
	 */
	private int mThisWidth;
	private int mThisHeight;

	public TouchBlendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children belong to this view and the findViewById
		// calls in initViews can reach them.
		inflater.inflate(R.layout.view_main_1, this, true);
		initViews();
	}

	private void initViews() {
		img_layer1 = (ImageViewTouch) this.findViewById(R.id.img_layer1);
		img_layer1
				.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		img_layer1.SetRotationEnable(false);
		img_layer2 = (ImageViewTouchEraser) this.findViewById(R.id.img_layer2);
		img_layer2.SetRotationEnable(false);
		img_layer2
				.setDisplayType(ImageViewTouchBase.DisplayType.FILL_TO_SCREEN);
		img_layer2.resetDisplay();
		// Applies the static opacities, so a new instance starts with whatever values the last
		// instance set.
		setLayer1Alpha(viewAlpha_1);
		setLayer2Alpha(viewAlpha_2);
	}

	/***************************** layer 1 *********************************/
	static int viewAlpha_1 = 255;
	/**
	 * Static, so both opacities are shared by every instance; values are 0 to 255 alphas, with
	 * layer2 starting partly transparent at 180.
	 */
	static int viewAlpha_2 = 180;

	/**
	 * A null layer is ignored and the current image is kept.
	 */
	public void setLayer1(Bitmap layer) {
		if (layer != null) {
			if (layer1 != null) {
				if (!layer1.isRecycled()) {
					layer1.recycle();
				}
			}
			layer1 = null;
			layer1 = layer;
			img_layer1.setImageBitmap(layer);

		}
	}

	/**
	 * Clearing the shared matrix means the next overlay is placed by the default centering branch
	 * in drawLayer2MatrixGradient.
	 */
	public void clearLayer2All() {
		clearBlendedLayer2();
		clearLayer2Matrix();
	}

	public void clearLayer2Matrix() {
		SwapMatrix.swapMatrix = null;
	}

	public void clearBlendedLayer2() {
		// Forgetting curLayerRes here means the same-name shortcut in setResourceLayer2 cannot
		// skip the next load.
		curLayerRes = null;
		img_layer2.setImageBitmap(null);
		if (blendedLayer2 != null) {
			if (!blendedLayer2.isRecycled()) {
				blendedLayer2.recycle();
			}
		}
		blendedLayer2 = null;
	}

	public void setDefaultLayer2(WBRes res, OnRenderFinish listener) {
		clearLayer2All();
		setResourceLayer2(res, listener);
	}

	/**
	 * A name equal to the current one, ignoring case, skips the reload but still notifies the
	 * listener; res must be a LayerRes or the cast throws.
	 */
	public void setResourceLayer2(WBRes res, OnRenderFinish listener) {
		if (res == null) {
			if (listener != null) {
				listener.renderFinish();
			}
			return;
		}
		if (curLayerRes != null) {
			if (curLayerRes.getName().equalsIgnoreCase(res.getName())) {
				if (listener != null) {
					listener.renderFinish();
				}
				// no need to update
				return;
			}
		}

		clearLayer2All();
		curLayerRes = (LayerRes) res;
		layer2IsRes = true;
		updateLayer2(listener);
	}

	/**
	 * Switches the overlay source to the cached user picture and rebuilds from scratch.
	 */
	public void setCustomLayer2(OnRenderFinish listener) {
		clearLayer2All();
		layer2IsRes = false;
		updateLayer2(listener);
	}

	/**
	 * Redraws only when a user placement matrix exists; otherwise it just reports completion.
	 */
	public void setLayer2Matrix(OnRenderFinish listener) {
		if (SwapMatrix.swapMatrix == null) {
			if (listener != null) {
				listener.renderFinish();
			}
			return;
		}
		updateLayer2(listener);

	}

	/**
	 * clearLayer2All does not touch curGradientRes, so the chosen mask carries over when the layer
	 * changes.
	 */
	public void setGradientRes(WBRes res, OnRenderFinish listener) {

		if (res == null) {
			if (listener != null) {
				listener.renderFinish();
			}
			return;
		}
		if (curGradientRes != null) {
			if (curGradientRes.getName().equalsIgnoreCase(res.getName())) {
				// no need to update
				if (listener != null) {
					listener.renderFinish();
				}
				return;
			}
		}
		curGradientRes = (GradientRes) res;
		updateLayer2(listener);
	}

	public void setBlendRes(WBRes res, OnRenderFinish listener) {
		if (res == null) {
			if (listener != null) {
				listener.renderFinish();
			}
			return;
		}
		BlendRes blendRes = (BlendRes) res;
		// Choosing the mode already in use only notifies the listener, with no re-render.
		if (curBlendMode == blendRes.getBlendMode()) {
			if (listener != null) {
				listener.renderFinish();
			}
			return;
		}
		curBlendMode = blendRes.getBlendMode();
		updateLayer2(listener);
	}

	/**
	 * An unknown type string does nothing, and the listener is never called.
	 */
	public void setRes(WBRes res, String type, OnRenderFinish listener) {
		if ("LayerRes".equals(type)) {
			setResourceLayer2(res, listener);
		} else if ("GradientRes".equals(type)) {
			setGradientRes(res, listener);
		} else if ("BlendRes".equals(type)) {
			setBlendRes(res, listener);
		}
	}

	private void updateLayer2(final OnRenderFinish listener) {

		// A request that arrives mid-render is dropped rather than queued; the listener is still
		// told so the caller does not wait.
		if (updating) {
			if (listener != null) {
				listener.renderFinish();
			}
			return;
		}
		// Without layer1 there is nothing to blend with, so the update ends before touching the
		// overlay.
		if (layer1 == null) {
			if (listener != null) {
				listener.renderFinish();
			}
			return;
		}
		updating = true;
		cleanLayer2MatrixGradientReady(new OnRenderFinish() {
			@Override
			public void renderFinish() {
				// cleanLayer2 ready
				if (blendedLayer2 == null) {
					// blendedLayer2 is null here when the resource failed to load, no source was
					// available, or the source bitmap was null.
					updating = false;
					if (listener != null) {
						listener.renderFinish();
					}
				} else if (curBlendMode == GPUFilterType.BLEND_NORMAL) {
					// Normal mode shows the overlay as is; the mixing then comes from img_layer2's
					// alpha over img_layer1.
					img_layer2.setImageBitmap(blendedLayer2);
					img_layer2.invalidate();
					updating = false;
					if (listener != null) {
						listener.renderFinish();
					}
				} else {
					// For non-normal modes, layer1 is filtered with blendedLayer2 as the blend
					// input, at img_layer2's width; the result replaces blendedLayer2.
					// curLayerRes is kept, so a later mask or mode change redraws from it.
					GPUImageFilter filter = GPUFilter
							.createFilterForBlendType(getContext(),
									curBlendMode, blendedLayer2);
					GPUFilter.asyncFilterForFilterNotRecycle(layer1, filter,
							img_layer2.getWidth(), new OnPostFilteredListener() {

								@Override
								public void postFiltered(Bitmap item) {
									if (item != null) {
										// clearBlendedLayer2 nulls curLayerRes, so it is saved and
										// restored to keep getLayerResName and the same-name check
										// correct.
										LayerRes res = curLayerRes;
										clearBlendedLayer2();
										curLayerRes = res;
										blendedLayer2 = item;
										blendedLayer2Canvas = new Canvas(
												blendedLayer2);
										img_layer2
												.setImageBitmap(blendedLayer2);
										img_layer2.invalidate();
									} else {
										// A null filter result leaves the previous overlay on
										// screen and only warns the user.
										Toast.makeText(getContext(),
												R.string.memoryfull,
												Toast.LENGTH_LONG).show();
									}
									// Cleared on both branches, so a failed filter does not block
									// later updates.
									updating = false;
									if (listener != null) {
										listener.renderFinish();
									}

								}
							});
				}
			}
		});
	}

	/**
	 * The two if blocks handle the two sources; each path that rebuilds the overlay ends by
	 * calling the listener.
	 */
	public void cleanLayer2MatrixGradientReady(final OnRenderFinish listener) {
		if (curLayerRes != null && layer2IsRes) {
			curLayerRes.getImageBitmap(getContext(),
					new WBImageRes.OnResImageLoadListener() {

						@Override
						public void onImageLoadFinish(Bitmap bitmap) {
							if (bitmap != null) {
								if (blendedLayer2 != null) {
									if (!blendedLayer2.isRecycled()) {
										blendedLayer2.recycle();
										blendedLayer2 = null;
									}
								}

								if (blendedLayer2 == null) {
									// Resource overlays are sized to setSize's values, not to the
									// loaded image.
									blendedLayer2 = Bitmap
											.createBitmap(
													mThisWidth, mThisHeight,
													Bitmap.Config.ARGB_8888);
									blendedLayer2Canvas = new Canvas(
											blendedLayer2);
								}

								// The source's own size is passed so the default placement can
								// scale it to img_layer1.
								drawLayer2MatrixGradient(blendedLayer2Canvas,
										bitmap, bitmap.getWidth(),
										bitmap.getHeight());
								// The content has been copied into blendedLayer2, so the loaded
								// bitmap is released at once.
								bitmap.recycle();
							}
							if (listener != null) {
								listener.renderFinish();
							}

						}

						@Override
						public void onImageLoadFaile() {
							Toast.makeText(getContext(), "Resource Load faile !",
									Toast.LENGTH_LONG).show();
							if (listener != null) {
								listener.renderFinish();
							}
						}
					});
		}

		if (!layer2IsRes) {

			Bitmap cropedLayer2 = BitmapIoCache.getBitmap("userPic");
			if (cropedLayer2 != null) {

				Paint layer2Paint = new Paint();
				layer2Paint.setDither(true);
				layer2Paint.setAntiAlias(true);
				layer2Paint.setFilterBitmap(true);

				if (blendedLayer2 != null) {
					if (blendedLayer2.isRecycled()) {
						blendedLayer2 = null;
					}
				}
				if (blendedLayer2 == null) {
					// A user picture gets an overlay of the picture's own size, unlike the
					// resource path.
					blendedLayer2 = Bitmap.createBitmap(cropedLayer2.getWidth(), cropedLayer2.getHeight(),
							Bitmap.Config.ARGB_8888);
					blendedLayer2Canvas = new Canvas(blendedLayer2);
				}
				// A reused bitmap is cleared to transparent first, as in drawLayer2MatrixGradient.
				layer2Paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				blendedLayer2Canvas.drawPaint(layer2Paint);
				layer2Paint.setXfermode(null);
				blendedLayer2Canvas.drawBitmap(cropedLayer2, 0, 0, layer2Paint);

				// A gradient named "gradient0", ignoring case, counts as no mask.
				if (curGradientRes != null
						&& !curGradientRes.getName().equalsIgnoreCase(
								"gradient0")) {
					// SRC_IN paints the mask only where the picture already has alpha, giving mask
					// colour times picture coverage; the picture is then drawn again over it using
					// the gradient's own mask mode.
					layer2Paint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.SRC_IN));
					Bitmap maskBitmap = curGradientRes.getLocalImageBitmap();

					int startleft = 0;
					int starttop = 0;

					int endleft = maskBitmap.getWidth();
					int endtop = maskBitmap.getHeight();

					// The whole mask is stretched onto the whole canvas, so a mask of any size
					// covers the overlay.
					Rect grect = new Rect(startleft, starttop, endleft, endtop);
					Rect rect = new Rect(0, 0, blendedLayer2Canvas.getWidth(),
							blendedLayer2Canvas.getHeight());

					blendedLayer2Canvas.drawBitmap(maskBitmap, grect, rect,
							layer2Paint);

					layer2Paint.setXfermode(new PorterDuffXfermode(
							curGradientRes.getMaskMode()));

					maskBitmap.recycle();
				}

				// draw to top
				blendedLayer2Canvas.drawBitmap(cropedLayer2, 0, 0, layer2Paint);

				// This method treats the cached bitmap as its own and recycles it after
				// compositing.
				cropedLayer2.recycle();
			}
			if (listener != null) {
				listener.renderFinish();
			}
		}
	}

	private void drawLayer2MatrixGradient(Canvas blendedLayer2Canvas,
			Bitmap bitmap, int bitWidth, int bitHeight) {

		// The draw is skipped only for a resource layer with no curLayerRes.
		if (!layer2IsRes || curLayerRes != null) {
			Paint layer2Paint = new Paint();
			layer2Paint.setDither(true);
			layer2Paint.setAntiAlias(true);
			layer2Paint.setFilterBitmap(true);

			layer2Paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			blendedLayer2Canvas.drawPaint(layer2Paint);
			layer2Paint.setXfermode(null);

			Matrix editMatrix = new Matrix();
			if (SwapMatrix.swapMatrix != null) {

				editMatrix.set(SwapMatrix.swapMatrix);
				// The saved matrix is in img_layer2's coordinates and is rescaled by the width
				// ratio: with img_layer1 1080 wide and img_layer2 720 wide, ops is 1.5.
				int viewwidth = img_layer2.getWidth();
				float ops = (float) img_layer1.getWidth() / viewwidth;
				editMatrix.postScale(ops, ops);
			} else {

				float cAndx = 0f;

				float realH = 0;
				float realW = 0;
				float ops = 0;
				// Scales the shorter side to fill img_layer1: a 400x800 source in a 1080x1440 view
				// gets ops 2.7, realH 2160, and a shift up of (2160-1440)/2 = 360.
				if (bitWidth < bitHeight) {
					ops = (float) img_layer1.getWidth() / bitWidth;
				} else {
					ops = (float) img_layer1.getHeight() / bitHeight;
				}
				editMatrix.postScale(ops, ops);
				// center the scaled bitmap along its longer side
				if (bitWidth < bitHeight) {
					realW = bitWidth * ops;
					realH = bitHeight * ops;
					cAndx = (realH - img_layer1.getHeight()) / 2.0f;
					editMatrix.postTranslate(0, -cAndx);
				} else {
					realW = bitWidth * ops;
					realH = bitHeight * ops;
					cAndx = (realW - img_layer1.getWidth()) / 2.0f;
					editMatrix.postTranslate(-cAndx, 0);
				}

			}

			// The first draw gives the mask below something to clip against; without a gradient,
			// the second draw simply repeats it.
			blendedLayer2Canvas.drawBitmap(bitmap, editMatrix, layer2Paint);

			if (curGradientRes != null
					&& !curGradientRes.getName().equalsIgnoreCase(
							"gradient0")) {
				layer2Paint
						.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				Bitmap maskBitmap = curGradientRes.getLocalImageBitmap();

				int left = 0;
				int top = 0;
				int right = maskBitmap.getWidth();
				int buttom = maskBitmap.getHeight();

				Rect grect = new Rect(left, top, right, buttom);
				Rect rect = new Rect(0, 0, blendedLayer2Canvas.getWidth(),
						blendedLayer2Canvas.getHeight());

				blendedLayer2Canvas.drawBitmap(maskBitmap, grect, rect,
						layer2Paint);

				layer2Paint.setXfermode(new PorterDuffXfermode(curGradientRes
						.getMaskMode()));

				maskBitmap.recycle();
			}

			// draw to top
			blendedLayer2Canvas.drawBitmap(bitmap, editMatrix, layer2Paint);
		}
	}

	/**
	 * The value is a 0 to 255 image alpha; getResultBitmap uses the same static value for the
	 * overlay paint.
	 */
	public void setLayer2Alpha(int opacityOrder) {
		viewAlpha_2 = opacityOrder;
		img_layer2.setImageAlpha(viewAlpha_2);

	}

	/**
	 * Returns null without a live layer1; the output has img_layer1's size, and each layer is
	 * drawn from its view's getDisplayImage.
	 */
	public Bitmap getResultBitmap() {
		Paint tPaint = new Paint();
		Bitmap newbmp = null;
		if (layer1 != null && !layer1.isRecycled()) {
			newbmp = Bitmap.createBitmap(img_layer1.getWidth(),
					img_layer1.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(newbmp);
			// Adds anti-aliasing and bitmap filtering to every draw on this canvas.
			cv.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG));
			if (layer1 != null && !layer1.isRecycled()) {
				tPaint.setAlpha(viewAlpha_1);
				cv.drawBitmap(img_layer1.getDisplayImage(img_layer1.getWidth(),
						img_layer1.getHeight()), 0, 0, tPaint);
				// The paint is reset before the overlay alpha is set, so layer1's settings do not
				// carry over.
				tPaint.reset();
				tPaint.setAlpha(viewAlpha_2);
				// The overlay is drawn only while blendedLayer2 is alive, so the result can be
				// layer1 alone.
				if (blendedLayer2 != null && !blendedLayer2.isRecycled()) {
					cv.drawBitmap(img_layer2.getDisplayImage(
							img_layer2.getWidth(), img_layer2.getHeight()), 0,
							0, tPaint);
				}
			}
		}
		return newbmp;
	}

	public int getAlphaResult() {
		return viewAlpha_2;
	}

	public void dispose() {
		// The views drop their bitmaps before recycling, so neither draws a recycled bitmap.
		img_layer1.setImageBitmap(null);
		img_layer2.setImageBitmap(null);
		img_layer2.dispose();
		if (layer1 != null) {
			if (!layer1.isRecycled()) {
				layer1.recycle();
			}
			layer1 = null;
		}
		if (blendedLayer2 != null) {
			if (!blendedLayer2.isRecycled()) {
				blendedLayer2.recycle();
			}
			blendedLayer2 = null;
		}

	}

	public interface OnRenderFinish {
		public void renderFinish();
	}

	public void setErasering(boolean eraser) {
		eraserable = eraser;
		img_layer2.setClearable(eraserable);
	}

	public void setEraserSize(int size) {
		img_layer2.setPathWidth(size);
	}

	public String getLayerResName() {
		return curLayerRes != null ? curLayerRes.getName() : "";
	}

	/**
	 * Stored statically and also used as layer1's paint alpha in getResultBitmap.
	 */
	public void setLayer1Alpha(int opacityOrder) {
		viewAlpha_1 = opacityOrder;
		img_layer1.setAlpha(viewAlpha_1);
	}

	public void setLayer1Focus(boolean focus) {
		// Giving focus to one layer unlocks its touch, and losing it runs a zoom on the other view
		// from 1.0f to 0.9f.
		img_layer1.setLockTouch(!focus);
		if (!focus) {
			AnimationUtils
					.getInstances()
					.zoom(img_layer2, new LinearInterpolator(),
							ANIMATION_DURATION, 1.0f, 0.9f);
		}
	}

	public void setLayer2Focus(boolean focus) {
		img_layer2.setLockTouch(!focus);
		if (!focus) {
			AnimationUtils
					.getInstances()
					.zoom(img_layer1, new LinearInterpolator(),
							ANIMATION_DURATION, 1.0f, 0.9f);
		}
	}

	public void setLayer1TurnRight() {
		// Rotation goes to the view only; layer1's pixels stay unrotated, unlike the flips below.
		img_layer1.postRotation(90f);
	}

	public void setLayer1TurnLeft() {
		img_layer1.postRotation(-90f);
	}

	public void setLayer1FlipV() {
		if (layer1 != null && !layer1.isRecycled()) {
			Matrix matrix = new Matrix();
			// Mirrors around the centre: for 800x600 the pivot is (400, 300), and a new bitmap
			// replaces the recycled original.
			matrix.postScale(1, -1, layer1.getWidth() / 2, layer1.getHeight() / 2);
			int width = layer1.getWidth();
			int height = layer1.getHeight();
			Bitmap bmptmp = Bitmap.createBitmap(layer1, 0, 0, width, height,
					matrix, true);
			if (layer1 != null && !layer1.isRecycled()) {
				layer1.recycle();
			}
			layer1 = bmptmp;
			img_layer1.setImageBitmap(layer1);
			img_layer1.invalidate();
		}
	}

	public void setLayer1FlipH() {
		if (layer1 != null && !layer1.isRecycled()) {
			Matrix matrix = new Matrix();
			matrix.postScale(-1, 1, layer1.getWidth() / 2, layer1.getHeight() / 2);
			int width = layer1.getWidth();
			int height = layer1.getHeight();
			Bitmap bmptmp = Bitmap.createBitmap(layer1, 0, 0, width, height,
					matrix, true);
			if (layer1 != null && !layer1.isRecycled()) {
				layer1.recycle();
			}
			layer1 = bmptmp;
			img_layer1.setImageBitmap(layer1);
			img_layer1.invalidate();
		}
	}

	/**
	 * Must be called with positive sizes before a resource layer renders, since it sets the
	 * overlay bitmap's size.
	 */
	public void setSize(int width, int height) {
		mThisWidth = width;
		mThisHeight = height;
	}

	/**
	 * Unlike clearBlendedLayer2, this keeps curLayerRes, so the overlay is rebuilt from the same
	 * source without the previous bitmap.
	 */
	public void removeEraserPath(OnRenderFinish listener) {
		img_layer2.setImageBitmap(null);
		if (blendedLayer2 != null) {
			if (!blendedLayer2.isRecycled()) {
				blendedLayer2.recycle();
			}
		}
		blendedLayer2 = null;
		updateLayer2(listener);
	}

	public Bitmap getLayer1Bitmap() {
		// Returns the live bitmap, which setLayer1, the flips and dispose may later recycle.
		return layer1;
	}
}
