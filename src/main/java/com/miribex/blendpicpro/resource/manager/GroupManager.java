/*
 * Builds the list of group entries: first eight built-in groups with fixed names, display text
 * from string resources and order values 1 to 8, then groups derived from the given material
 * resources through WBMaterialFactory. Material groups equal to an entry already in the list are
 * skipped. Entries are then served by index or by exact name through WBManager, in insertion
 * order.
 */
package com.miribex.blendpicpro.resource.manager;

import android.content.Context;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.resource.GroupRes;
import com.miribex.lib.onlinestore.resource.WBMaterialFactory;
import com.miribex.lib.onlinestore.resource.WBMaterialGroupRes;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class GroupManager implements WBManager {

	List<GroupRes> resList = new ArrayList<GroupRes>();
	private Context mContext;

	public GroupManager(Context context, List<WBMaterialRes> materialRes) {
		mContext = context;
		resList.clear();
		// In each built-in group the name and the unique group name are the same string; only the
		// display text is localized.
		resList.add(initAssetItem(
				"android_s_g_n", 
				"android_s_g_n", 
				mContext.getResources().getString(
						R.string.natural),1));
		resList.add(initAssetItem(
				"android_s_g_s", 
				"android_s_g_s", 
				mContext.getResources().getString(
						R.string.shape),2));
		resList.add(initAssetItem(
				"android_s_g_i", 
				"android_s_g_i", 
				mContext.getResources().getString(
						R.string.interstellar),3));
		resList.add(initAssetItem(
				"android_s_g_b", 
				"android_s_g_b", 
				mContext.getResources().getString(
						R.string.bokeh),4));
		resList.add(initAssetItem(
				"android_s_g_f", 
				"android_s_g_f", 
				mContext.getResources().getString(
						R.string.festival),5));
		resList.add(initAssetItem(
				"android_s_g_p", 
				"android_s_g_p", 
				mContext.getResources().getString(
						R.string.plant),6));
		resList.add(initAssetItem(
				"android_s_g_w", 
				"android_s_g_w", 
				mContext.getResources().getString(
						R.string.water),7));
		resList.add(initAssetItem(
				"android_s_g_a", 
				"android_s_g_a", 
				mContext.getResources().getString(
						R.string.animal),8));
		
		// With null materialRes, or when the factory returns null, the list holds only the eight
		// built-in groups.
		if (materialRes != null) {
			List<WBMaterialGroupRes> groupRes = WBMaterialFactory
					.getGroupResFromAllRess(materialRes);
			if (groupRes != null) {
				for (WBMaterialGroupRes groupitem : groupRes) {
					GroupRes item = initAssetItem(groupitem.getName(),
							groupitem.getUniqueGroupName(),
							groupitem.getGroupName(), groupitem.getGroupOrder());
					// The check uses GroupRes.equals, so when a duplicate appears the entry that
					// was added first stays in the list.
					if(resList.contains(item)){
						continue;
					}
					resList.add(item);
				}
			}
		}
	}

	/**
	 * Arguments map as follows: resName sets the name, groupName sets the unique group name, and
	 * showName sets the group name that is shown. For material groups, getName,
	 * getUniqueGroupName, getGroupName and getGroupOrder fill them in that order.
	 */
	protected GroupRes initAssetItem(String resName, String groupName,String showName,int order) {
		GroupRes item = new GroupRes();
		item.setName(resName);
		item.setGroupUniqueName(groupName);
		item.setGroupName(showName);
		// The order is only stored on the item and never used to sort; resList keeps insertion
		// order, with the built-in groups first.
		item.setGroupOrder(order);
		return item;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public GroupRes getRes(int pos) {
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String s) {
		WBRes res = null;
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
			String name = r.getName();
			if (name.compareTo(s) == 0) {
				res = r;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String s) {
		return false;
	}

}
