/*
 * Full-width, wrap-content LinearLayout that inflates a fixed top-bar layout and adds it as its
 * only child, using the same parameters for itself and for that child.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.blendpicpro.R;

public class BarTop extends LinearLayout {
	public BarTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public BarTop(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LinearLayout.LayoutParams params= new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		// Inflating with a null root drops the layout's own root parameters, so addView has to
		// supply the MATCH_PARENT width.
		View root=LayoutInflater.from(context).inflate(R.layout.view_photodeitr_bar_top, null);
		addView(root, params);
	}

}
