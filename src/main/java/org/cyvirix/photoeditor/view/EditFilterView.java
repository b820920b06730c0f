/*
 * Hosts a GPU image view and lets one slider drive either the strength of a preset look or one of
 * the fourteen adjustments the mode switch handles, plus flips and quarter turns of the preview.
 * All adjustments live in one filter group, strengthfilter, built at inflation with six filters.
 * Each per-mode handler updates the matching filter in that group, or appends one on first use,
 * and setAdjustProgress puts the group back on the view whenever a preset or blend filter has
 * replaced it. setFilter puts a standalone filter on the view and sets the mode to NONE, so
 * setProgress then changes that filter's mix instead. Filters placed by setFilter, clearFilter and
 * setAdjustProgress receive mMatrix, which applyFlips rebuilds from the two flip angles, while
 * quarter turns go to the renderer through zRotate; dispose must come last because it clears and
 * drops the group.
 */
package org.cyvirix.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.blendpicpro.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cyvirix.instafilter.GPUAdjustRange;
import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.GPUImageView;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageExposureFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageGammaFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHueFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.cyvirix.lib.filter.gpu.core.GPUImage;
import org.cyvirix.lib.filter.gpu.core.GPUImageRenderer;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.normal.GPUImagePopArtFilter;
import org.cyvirix.lib.filter.gpu.util.Rotation;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteFilter;
import org.cyvirix.photoeditor.res.BlendFilterRes;

/**
 * A FrameLayout that inflates its own layout and owns the GPUImageView found in it; its
 * constructor takes an AttributeSet, the form used when the view is declared in XML.
 */
public class EditFilterView extends FrameLayout {
	
	private int curPercent;
	private GPUImageView imgView;
	private Bitmap srcBitmap;

	/**
	 * Type of the last non-blend preset applied by setFilter; it starts as NOFILTER.
	 */
	private GPUFilterType filterType = GPUFilterType.NOFILTER;

	/**
	 * Mix of the shown filter as a fraction, derived in setFilterProgress as progress / 100.
	 */
	private float filterPercent = 1f;

	/**
	 * Chooses what setProgress drives: NONE sends the slider to the shown filter's mix, any other
	 * mode goes to the matching adjustment handler. setFilter resets it to NONE.
	 */
	private AdjustMode mCurrentAdjustType = AdjustMode.NONE;
	// NONE, BRIGHTNESS, CONTRAST, SATURATION,EXPOSURE,
	// TEMPERATURE,SHARPEN,GAMMA,HUE,SHADOW,HIGHLIGHT,RCHANNEL,GCHANNEL,BCHANNEL,VIGNEETE,
	private int mBrightnessProgress = 50;
	/**
	 * Per-mode slider positions kept so getAdjustProgress can hand back the value for the current
	 * mode; most start at 50, while hue, shadow, highlight and vignette start at 0, and
	 * iniAdjustProgress restores exactly these values.
	 */
	private int mContrastProgress = 50;
	private int mSaturationProgress = 50;
	private int mExposureProgress = 50;
	private int mTemperatureProgress = 50;
	private int mSharpenProgress = 50;
	private int mGammaProgress = 50;
	private int mHueProgress = 0;
	private int mShadowProgress = 0;
	private int mHighlightProgress = 0;
	private int mRProgress = 50;
	private int mGProgress = 50;
	private int mBProgress = 50;
	private int mVigProgress = 0;

	/**
	 * Overlay bitmap of the current blend preset, owned here: it is recycled and nulled before a
	 * new blend is loaded and again in clearFilter.
	 */
	private Bitmap layer;
	
	/**
	 * Flip angles, each toggled between 0 and 180 so they never stay at 360; applyFlips reads both
	 * every time either changes.
	 */
	private int xRotate=0;
	private int yRotate=0;
	/**
	 * Index into Rotation.values(), wrapped at both ends by the two rotation methods so it stays
	 * within the array.
	 */
	private int zRotate=0;
	
	/**
	 * This is a 4x4 identity in the column-major layout used by android.opengl.Matrix. Each flip
	 * rebuilds it from both kept angles.
	 */
	float[] mMatrix = new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 
			0.0f, 1.0f, 0.0f, 0.0f, 
			0.0f, 0.0f, 1.0f, 0.0f, 
			0.0f, 0.0f, 0.0f, 1.0f };
	
	/**
	 * The adjustment group; presets only replace it on the view, and each adjustment handler
	 * changes its filter list in place, so adjustments survive a preset being shown and removed.
	 */
	private GPUImageFilterGroup strengthfilter;

	public EditFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}
	
	
	/**
	 * Inflates the layout into this view, resets the slider memory and puts a fresh adjustment
	 * group on the image view. The group starts with brightness, contrast, saturation, exposure,
	 * sharpen and vignette filters; white balance, gamma, hue, highlight-shadow and RGB filters
	 * are appended by their handlers on first use.
	 */
	private void iniView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_photoeditr_edit_filter, this, true);
		iniAdjustProgress();
		imgView = (GPUImageView) findViewById(R.id.gpu_img);
		// Copy-on-write, so iterating over this list while a filter is appended to it does not
		// throw.
		List<GPUImageFilter> filters = new CopyOnWriteArrayList<GPUImageFilter>();
		
		// Brightness starts at 0.0 directly, while the filters below are built from their default
		// progress through GPUAdjustRange.
		filters.add(new GPUImageBrightnessFilter(0.0f));
		filters.add(new GPUImageContrastFilter(
				GPUAdjustRange.getContrastRange(mContrastProgress)));
		filters.add(new GPUImageSaturationFilter(
				GPUAdjustRange.getSaturationRange(mSaturationProgress)));

		filters.add(new GPUImageExposureFilter(
				GPUAdjustRange.getExposureRange(mExposureProgress)));
		filters.add(new GPUImageSharpenFilter(
				GPUAdjustRange.getSharpenRange(mSharpenProgress)));
		GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter();
		// 0.75 is the start that GPUAdjustRange gives the default vignette progress 0.
		vignetteFilter.setVignetteStart(0.75f);
		filters.add(vignetteFilter);

		GPUImageFilterGroup group = new GPUImageFilterGroup(filters);
		strengthfilter = group;
		imgView.setFilter(group);
		
	}
	
	
	
	/**
	 * Ignores null or recycled bitmaps; otherwise sets CENTER_INSIDE scaling first so the scale
	 * type is already in place when the image is handed to the view.
	 */
	public void setImage(Bitmap bitmap) {
		if(bitmap!=null && !bitmap.isRecycled()) {
			imgView.mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
			imgView.setImage(bitmap);
		}
	}

	/**
	 * Puts every remembered slider position back to its default without touching any filter;
	 * clearAdjust pairs it with emptying the group so picture and slider memory agree.
	 */
	public void iniAdjustProgress() {
		mBrightnessProgress = 50;
		mContrastProgress = 50;
		mSaturationProgress = 50;
		mExposureProgress = 50;
		mTemperatureProgress = 50;
		mSharpenProgress = 50;
		mGammaProgress = 50;
		mHueProgress = 0;
		mShadowProgress = 0;
		mHighlightProgress = 0;
		mRProgress = 50;
		mGProgress = 50;
		mBProgress = 50;
		mVigProgress = 0;
	}

	/**
	 * Single entry point for the slider: in NONE mode the value is a preset strength, otherwise it
	 * is the position of the current adjustment.
	 */
	public void setProgress(int progress) {
		if (mCurrentAdjustType == AdjustMode.NONE) {
			setFilterProgress(progress);
		} else {
			this.setAdjustProgress(progress);
		}
	}


	/**
	 * Turns a slider value into a mix fraction and applies it to whatever filter is on the view,
	 * e.g. 75 gives 0.75. If that filter is a group, each pop-art filter inside also gets the
	 * fraction as its bright gap. Returns without effect until the view has a filter.
	 */
	public void setFilterProgress(int progress) {

		if (imgView == null || imgView.getFilter() == null) {
			return;
		}
		filterPercent = progress / 100.0f;
		imgView.getFilter().setMix(filterPercent);

		GPUImageFilter filter = imgView.getFilter();
		if (filter instanceof GPUImageFilterGroup) {
			GPUImageFilterGroup ft = (GPUImageFilterGroup) filter;
			List<GPUImageFilter> list = ft.getFilters();
			for (GPUImageFilter tfilter : list) {
				if (tfilter instanceof GPUImagePopArtFilter) {
					((GPUImagePopArtFilter) tfilter).setBrightGap(filterPercent);
				}
			}
		}
		imgView.requestRender();
	}

	/**
	 * Empties the adjustment group's list in place and shows the empty group, so each handler's
	 * search finds nothing and appends a fresh filter on the next slider move. The remembered
	 * slider positions go back to their defaults as well.
	 */
	public void clearAdjust() {
		List<GPUImageFilter> filters = strengthfilter.getFilters();
		if (filters != null) {
			filters.clear();
		}
		
		imgView.setFilter(strengthfilter);
		iniAdjustProgress();
	}

	/**
	 * Removes a preset by putting the adjustment group back on the view with the current flip
	 * matrix, then recycles any blend overlay, since the blend filter that used it is no longer
	 * shown.
	 */
	public void clearFilter() {
		if (imgView == null || imgView.getFilter() == null) {
			return;
		}
		strengthfilter.setTransform(mMatrix);
		imgView.setFilter(strengthfilter);
		
		if (layer != null && !layer.isRecycled()) {
			layer.recycle();
			layer = null;
		}
	}

	/**
	 * Routes a slider value to the handler for the current mode. If another filter is on the view,
	 * the group comes back first with the current flip matrix, which is what lets each handler
	 * cast the view's filter to a group. In NONE mode no case matches and only curPercent is
	 * stored.
	 */
	protected void setAdjustProgress(int progress) {
		this.curPercent = progress;
		if (imgView == null) {
			return;
		}
		if (imgView.getFilter() != strengthfilter) {
			strengthfilter.setTransform(mMatrix);
			imgView.setFilter(strengthfilter);
		}
		
		switch (mCurrentAdjustType) {
		case BRIGHTNESS:
			withBrightnessProgressChange(progress);
			break;
		case CONTRAST:
			withConstrastProgressChange(progress);
			break;
		case SATURATION:
			withSaturationProgressChange(progress);
			break;
		case EXPOSURE:
			withExposureProgressChange(progress);
			break;
		case TEMPERATURE:
			withTemperatureProgressChange(progress);
			break;
		case SHARPEN:
			withSharpenProgressChange(progress);
			break;
		case GAMMA:
			withGammaProgressChange(progress);
			break;
		case HUE:
			withHueProgressChange(progress);
			break;
		case SHADOW:
			withShadowProgressChange(progress);
			break;
		case HIGHLIGHT:
			withHighlightProgressChange(progress);
			break;
		case RCHANNEL:
			withRProgressChange(progress);
			break;
		case GCHANNEL:
			withGProgressChange(progress);
			break;
		case BCHANNEL:
			withBProgressChange(progress);
			break;
		case VIGNEETE:
			withVigneeteProgressChange(progress);
			break;
		}

	}

	/**
	 * Returns the remembered position for the current mode so the slider can be moved to it; NONE
	 * has no adjustment and yields 100, the full preset strength.
	 */
	public int getAdjustProgress() {
		int progress = 100;
		switch (mCurrentAdjustType) {
		case BRIGHTNESS:
			progress = mBrightnessProgress;
			break;
		case CONTRAST:
			progress = mContrastProgress;
			break;
		case SATURATION:
			progress = mSaturationProgress;
			break;
		case EXPOSURE:
			progress = mExposureProgress;
			break;
		case TEMPERATURE:
			progress = mTemperatureProgress;
			break;
		case SHARPEN:
			progress = mSharpenProgress;
			break;
		case GAMMA:
			progress = mGammaProgress;
			break;
		case HUE:
			progress = mHueProgress;
			break;
		case SHADOW:
			progress = mShadowProgress;
			break;
		case HIGHLIGHT:
			progress = mHighlightProgress;
			break;
		case RCHANNEL:
			progress = mRProgress;
			break;
		case GCHANNEL:
			progress = mGProgress;
			break;
		case BCHANNEL:
			progress = mBProgress;
			break;
		case VIGNEETE:
			progress = mVigProgress;
			break;
		}

		return progress;
	}

	/**
	 * Applies a preset and sets the mode to NONE before the null checks, so the mode changes even
	 * when nothing is applied. Blend resources get a screen blend over their bundled bitmap;
	 * others get a single filter built from their type. In both paths the new filter receives the
	 * flip matrix before it is shown.
	 */
	public void setFilter(GPUFilterRes filterRes) {
		mCurrentAdjustType = AdjustMode.NONE;
		if (filterRes == null || imgView == null) {
			return;
		}
		
		if (filterRes instanceof BlendFilterRes) {
			// Recycled before the next bitmap is loaded so only one overlay is held at a time.
			if (layer != null && !layer.isRecycled()) {
				layer.recycle();
				layer = null;
			}
			// Runs on the filter still on the view, before the replacement below, and sets its mix
			// to 1.
			setFilterProgress(100);
			layer = filterRes.getLocalImageBitmap();
			// The factory result is cast to a screen blend, so createFilterForBlendType must
			// return that type for blend resources or a ClassCastException follows.
			GPUImageScreenBlendFilter gpuscreenblendfilter = (GPUImageScreenBlendFilter) GPUFilter
					.createFilterForBlendType(this.getContext(),
							filterRes.getFilterType(), layer);

			gpuscreenblendfilter.setTransform(mMatrix);
			imgView.setFilter(gpuscreenblendfilter);

		} else {

			// Assigned here and again by setFilterProgress(100), which gives the same 1.0.
			filterPercent = 1.0f;
			setFilterProgress(100);
			filterType = filterRes.getFilterType();
			GPUImageFilter tFilter = GPUFilter.createFilterForType(
					getContext(), filterType);
			tFilter.setTransform(mMatrix);
			imgView.setFilter(tFilter);
		}
		
	}

	/**
	 * Each handler follows the same steps: remember the slider value, map it through
	 * GPUAdjustRange, set it on every matching filter in the group shown, and if none matched
	 * append a new one to the adjustment group and show it again. Unlike the handlers below, this
	 * one skips the search when the view has no filter.
	 */
	protected void withBrightnessProgressChange(int progress) {
		mBrightnessProgress = progress;
		float realValue = GPUAdjustRange.getBrightnessRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		if (filtergroup != null) {
			List<GPUImageFilter> filters = filtergroup.getFilters();
			for (GPUImageFilter filter : filters) {
				if (filter instanceof GPUImageBrightnessFilter) {
					GPUImageBrightnessFilter f = (GPUImageBrightnessFilter) filter;
					f.setBrightness(realValue);
					hasFilter = true;
				}
			}
		}

		// Appending only when none was found keeps a single brightness filter in the group, so
		// repeated moves update it instead of stacking new filters.
		if (!hasFilter) {
			strengthfilter
					.addFilter(new GPUImageBrightnessFilter(realValue));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * Contrast version of the shared steps; the cast needs the group on the view, which
	 * setAdjustProgress ensures before it calls in.
	 */
	protected void withConstrastProgressChange(int progress) {
		mContrastProgress = progress;
		float realValue = GPUAdjustRange.getContrastRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageContrastFilter) {
				GPUImageContrastFilter f = (GPUImageContrastFilter) filter;
				f.setContrast(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter
					.addFilter(new GPUImageContrastFilter(realValue));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}
	
	/**
	 * Passes a background colour to the renderer and redraws; while the renderer is not yet
	 * available the call has no effect.
	 */
	public void setGpuBgColors(float r, float g, float b, float a) {
		GPUImageRenderer gpuImageRenderer = imgView.mGPUImage.getRenderer();
		if (gpuImageRenderer != null) {
			gpuImageRenderer.setGpuBgColors(r, g, b, a);
			imgView.requestRender();
		}
	}

	/**
	 * Saturation version; the initial group already holds a saturation filter, so the append
	 * branch runs only after clearAdjust has emptied it.
	 */
	protected void withSaturationProgressChange(int progress) {
		mSaturationProgress = progress;
		float realValue = GPUAdjustRange.getSaturationRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageSaturationFilter) {
				GPUImageSaturationFilter f = (GPUImageSaturationFilter) filter;
				f.setSaturation(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter
					.addFilter(new GPUImageSaturationFilter(realValue));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * Exposure version; like saturation it is present from the start and appended only after
	 * clearAdjust.
	 */
	protected void withExposureProgressChange(int progress) {
		mExposureProgress = progress;
		float realValue = GPUAdjustRange.getExposureRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageExposureFilter) {
				GPUImageExposureFilter f = (GPUImageExposureFilter) filter;
				f.setExposure(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter
					.addFilter(new GPUImageExposureFilter(realValue));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * The temperature slider is mapped through getTintRange and applied as the white balance tint.
	 * The group has no white balance filter at first, so the first move appends one with its first
	 * constructor argument fixed at 5000; only the tint follows the slider.
	 */
	protected void withTemperatureProgressChange(int progress) {
		mTemperatureProgress = progress;
		float realValue = GPUAdjustRange.getTintRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageWhiteBalanceFilter) {
				GPUImageWhiteBalanceFilter f = (GPUImageWhiteBalanceFilter) filter;
				f.setTint(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter.addFilter(new GPUImageWhiteBalanceFilter(5000,
					realValue));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * Sharpen version; present from the start, appended again only after clearAdjust.
	 */
	protected void withSharpenProgressChange(int progress) {
		mSharpenProgress = progress;
		float realValue = GPUAdjustRange.getSharpenRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageSharpenFilter) {
				GPUImageSharpenFilter f = (GPUImageSharpenFilter) filter;
				f.setSharpness(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter.addFilter(new GPUImageSharpenFilter(realValue));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * Gamma has no filter in the initial group, so the first move appends one at the mapped value
	 * and later moves update it.
	 */
	protected void withGammaProgressChange(int progress) {
		mGammaProgress = progress;
		float realValue = GPUAdjustRange.getGammaRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageGammaFilter) {
				GPUImageGammaFilter f = (GPUImageGammaFilter) filter;
				f.setGamma(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter.addFilter(new GPUImageGammaFilter(realValue));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * Hue has no filter in the initial group either; the first move appends one at the mapped
	 * value.
	 */
	protected void withHueProgressChange(int progress) {
		mHueProgress = progress;
		float realValue = GPUAdjustRange.getHueRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageHueFilter) {
				GPUImageHueFilter f = (GPUImageHueFilter) filter;
				f.setHue(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter.addFilter(new GPUImageHueFilter(realValue));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * Shadows and highlights share one highlight-shadow filter. If the highlight slider created it
	 * first, this finds it and sets only its shadows; otherwise the new filter takes the shadow
	 * value with highlights at 1.
	 */
	protected void withShadowProgressChange(int progress) {
		mShadowProgress = progress;
		float realValue = GPUAdjustRange.getShadowRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageHighlightShadowFilter) {
				GPUImageHighlightShadowFilter f = (GPUImageHighlightShadowFilter) filter;
				f.setShadows(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter
					.addFilter(new GPUImageHighlightShadowFilter(realValue, 1));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * Counterpart of the shadow handler on the same filter; a filter created here starts with
	 * shadows at 0 and the mapped highlight value.
	 */
	protected void withHighlightProgressChange(int progress) {
		mHighlightProgress = progress;
		float realValue = GPUAdjustRange.getHighlightRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageHighlightShadowFilter) {
				GPUImageHighlightShadowFilter f = (GPUImageHighlightShadowFilter) filter;
				f.setHighlights(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter.addFilter(new GPUImageHighlightShadowFilter(0,
					realValue));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * The three channel handlers share one RGB filter, each setting only its own channel.
	 * Whichever moves first creates it with the other two channels at 1, e.g. a first green move
	 * gives (1, g, 1).
	 */
	protected void withRProgressChange(int progress) {
		mRProgress = progress;
		float realValue = GPUAdjustRange.getRRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageRGBFilter) {
				GPUImageRGBFilter f = (GPUImageRGBFilter) filter;
				f.setRed(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter.addFilter(new GPUImageRGBFilter(realValue, 1, 1));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * Green channel on the shared RGB filter; a filter created here keeps red and blue at 1.
	 */
	protected void withGProgressChange(int progress) {
		mGProgress = progress;
		float realValue = GPUAdjustRange.getGRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageRGBFilter) {
				GPUImageRGBFilter f = (GPUImageRGBFilter) filter;
				f.setGreen(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter.addFilter(new GPUImageRGBFilter(1, realValue, 1));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * Blue channel on the shared RGB filter; a filter created here keeps red and green at 1.
	 */
	protected void withBProgressChange(int progress) {
		mBProgress = progress;
		float realValue = GPUAdjustRange.getBRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageRGBFilter) {
				GPUImageRGBFilter f = (GPUImageRGBFilter) filter;
				f.setBlue(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			strengthfilter.addFilter(new GPUImageRGBFilter(1, 1, realValue));
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	/**
	 * Maps the slider to the vignette start. The filter is in the initial group, so a new one is
	 * built only after clearAdjust, with its start set before it joins the group.
	 */
	protected void withVigneeteProgressChange(int progress) {
		mVigProgress = progress;
		float realValue = GPUAdjustRange.getVigneeteRange(progress);
		Boolean hasFilter = false;

		GPUImageFilterGroup filtergroup = (GPUImageFilterGroup) imgView
				.getFilter();
		List<GPUImageFilter> filters = filtergroup.getFilters();

		for (GPUImageFilter filter : filters) {
			if (filter instanceof GPUImageVignetteFilter) {
				GPUImageVignetteFilter f = (GPUImageVignetteFilter) filter;
				f.setVignetteStart(realValue);
				hasFilter = true;
			}
		}

		if (!hasFilter) {
			GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
			filter.setVignetteStart(realValue);
			strengthfilter.addFilter(filter);
			imgView.setFilter(strengthfilter);
		}

		imgView.requestRender();
	}

	public AdjustMode getmCurrentAdjustType() {
		return mCurrentAdjustType;
	}

	/**
	 * Only changes where later setProgress values go; it neither touches filters nor redraws.
	 */
	public void setmCurrentAdjustType(AdjustMode mCurrentAdjustType) {
		this.mCurrentAdjustType = mCurrentAdjustType;
	}
	
	/**
	 * Clears the adjustment group's list, drops the group and destroys the GPU view. Nearly every
	 * other method uses the group or the view, so this must be the last call on the instance.
	 */
	public void dispose() {
		if (strengthfilter != null) {
			List<GPUImageFilter> filters = strengthfilter.getFilters();
			filters.clear();
		}
		strengthfilter = null;
		imgView.destroy();
	}

	/**
	 * Toggles the vertical flip: 0 becomes 180, and 180 reaches 360 and wraps back to 0.
	 */
	public void upsideDownImage() {
		xRotate += 180;
		if (xRotate == 360) {
			xRotate = 0;
		}
		applyFlips();
	}
	
	/**
	 * Toggles the mirror the same way, through the y angle.
	 */
	public void flipAroundImage() {
		yRotate += 180;
		if (yRotate == 360) {
			yRotate = 0;
		}
		applyFlips();
	}

	/**
	 * Rebuilds the matrix from identity with both kept angles, so one flip keeps the other. A 180
	 * degree turn about the x axis flips the image vertically, about the y axis it mirrors it.
	 * Only the filter now on the view gets the matrix.
	 */
	private void applyFlips() {
		mMatrix = new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 
								0.0f, 1.0f, 0.0f, 0.0f, 
								0.0f, 0.0f, 1.0f, 0.0f, 
								0.0f, 0.0f, 0.0f, 1.0f };
		// rotateM multiplies in place, so both half turns stack; with both set the matrix becomes
		// diag(-1, -1, 1, 1), the same as a half turn in the image plane.
		Matrix.rotateM(mMatrix, 0, xRotate, 1.0f, 0.0f, 0.0f);
		Matrix.rotateM(mMatrix, 0, yRotate, 0.0f, 1.0f, 0.0f);
		// Other filters pick up mMatrix only when setFilter, clearFilter or setAdjustProgress next
		// put them on the view.
		GPUImageFilter filter = imgView.getFilter();
		filter.setTransform(mMatrix);
		imgView.requestRender();
	}
	
	/**
	 * Steps zRotate forward through Rotation.values() and wraps past the last constant to 0.
	 * ROTATION_90 and ROTATION_270 are passed to the renderer with both boolean flags true, every
	 * other rotation with both false.
	 */
	public void leftRotationImage(){
		GPUImage mgpuImage = imgView.mGPUImage;
		GPUImageRenderer  mRenderer = mgpuImage.getRenderer();
		zRotate++;
		if(Rotation.values().length<=zRotate)
		{
			zRotate=0;
		} 
		if(Rotation.values()[zRotate]==Rotation.ROTATION_90){
			mRenderer.setRotation(Rotation.ROTATION_90, true, true);
		}else if(Rotation.values()[zRotate]==Rotation.ROTATION_270){
			mRenderer.setRotation(Rotation.ROTATION_270, true, true);
		}else{
			mRenderer.setRotation(Rotation.values()[zRotate], false, false);
		}
		imgView.requestRender();
	}
	
	/**
	 * Reverse of leftRotationImage: steps back, wraps from 0 to the last constant, and chooses the
	 * flags per rotation the same way.
	 */
	public void rightRotationImage(){
		GPUImage mgpuImage = imgView.mGPUImage;
		GPUImageRenderer  mRenderer = mgpuImage.getRenderer();
		zRotate--;
		if( zRotate<0 )
		{
			zRotate=Rotation.values().length-1;
		}
		if(Rotation.values()[zRotate]==Rotation.ROTATION_90){
			mRenderer.setRotation(Rotation.ROTATION_90, true, true);
		}else if(Rotation.values()[zRotate]==Rotation.ROTATION_270){
			mRenderer.setRotation(Rotation.ROTATION_270, true, true);
		}else{
			mRenderer.setRotation(Rotation.values()[zRotate], false, false);
		}
		imgView.requestRender();
	}

	public Bitmap getResultBitmap() {
		return imgView.getBitmap();
	}

	/**
	 * Reads the image width from the renderer, or 0 while the view, its GPUImage or the renderer
	 * is missing.
	 */
	public int getShowImgWidth() {
		if(imgView == null || imgView.mGPUImage == null || imgView.mGPUImage.getRenderer() == null)
			return 0;
		return imgView.mGPUImage.getRenderer().getmImageWidth();
	}
	
	/**
	 * Height counterpart of getShowImgWidth, with the same 0 fallback.
	 */
	public int getShowImgHeight() {
		if(imgView == null || imgView.mGPUImage == null || imgView.mGPUImage.getRenderer() == null)
			return 0;
		return imgView.mGPUImage.getRenderer().getmImageHeight();
	}
	
}
