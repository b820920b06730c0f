/*
 * Builds a fixed set of fourteen GradientRes entries, grad0 to grad13, and serves them by index or
 * by name through WBManager. Each entry pairs an icon file with a gradient image file under the
 * gradient folder, both marked LocationType.ASSERT, and uses the SRC_IN mask mode.
 */
package com.miribex.blendpicpro.resource.manager;

import android.content.Context;
import android.graphics.PorterDuff.Mode;

import com.miribex.blendpicpro.resource.GradientRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.WBRes.LocationType;
import org.cyvirix.lib.resource.manager.WBManager;

public class GradientManager implements WBManager {

	List<GradientRes> resList = new ArrayList<GradientRes>();
	private Context mContext;

	public GradientManager(Context context) {
		mContext = context;
		resList.clear();
		resList.add(initAssetItem("grad0", "gradient/00_icon.jpg",
				"gradient/00.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad1", "gradient/01_icon.jpg",
				"gradient/01.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad2", "gradient/02_icon.jpg",
				"gradient/02.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad3", "gradient/03_icon.jpg",
				"gradient/03.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad4", "gradient/04_icon.jpg",
				"gradient/04.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad5", "gradient/05_icon.jpg",
				"gradient/05.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad6", "gradient/06_icon.jpg",
				"gradient/06.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad7", "gradient/07_icon.jpg",
				"gradient/07.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad8", "gradient/08_icon.jpg",
				"gradient/08.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad9", "gradient/09_icon.jpg",
				"gradient/09.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad10", "gradient/10_icon.jpg",
				"gradient/10.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad11", "gradient/11_icon.jpg",
				"gradient/11.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad12", "gradient/12_icon.jpg",
				"gradient/12.png", Mode.SRC_IN));
		resList.add(initAssetItem("grad13", "gradient/13_icon.jpg",
				"gradient/13.png", Mode.SRC_IN));
	}

	/**
	 * The resource name is also used as the visible label, with the label turned on, so the
	 * adapter shows grad0 and so on under each icon. The icon and the image share the ASSERT
	 * location type, and the context is stored so that the item can load them.
	 */
	protected GradientRes initAssetItem(String resName, String iconName,
			String imageName, Mode mode) {
		GradientRes item = new GradientRes();
		item.setName(resName);
		item.setShowText(resName);

		item.setContext(mContext);
		item.setIconFileName(iconName);
		item.setIconType(LocationType.ASSERT);
		item.setIsShowText(true);

		item.setImageFileName(imageName);
		item.setImageType(LocationType.ASSERT);
		item.setMaskMode(mode);
		return item;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	/**
	 * Valid positions run from 0 to getCount() - 1, which is 0 to 13 here; any other index makes
	 * the list throw IndexOutOfBoundsException.
	 */
	@Override
	public GradientRes getRes(int pos) {
		return resList.get(pos);
	}

	/**
	 * Linear search for an exact name match; compareTo returning 0 means the strings are equal.
	 * For example, "grad3" returns the fourth entry, an unknown name returns null, and a null name
	 * makes String.compareTo throw NullPointerException.
	 */
	@Override
	public WBRes getRes(String resName) {
		WBRes res = null;
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
			String name = r.getName();
			if (name.compareTo(resName) == 0) {
				res = r;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String imageName) {
		return false;
	}
	
	/**
	 * resList becomes null, so any later getCount or getRes call throws NullPointerException.
	 */
	public void dispose() {
		resList.clear();
		resList = null;
	}

}
