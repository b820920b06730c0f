/*
 * Screen that downloads the online material catalogue as JSON, drops items whose content is
 * already on the device, groups the rest and lists the groups. initJsonData fetches the text into
 * jsonStr, and handleJsonBindData rebuilds the list from it. That rebuild happens both after the
 * response and on every onResume, so items downloaded in the meantime disappear. Picking a group
 * passes its items through the static MaterialResSwapManager to OnlineStoreActivity.
 * DownloadListener drives the DownloadDialog and refreshes the list when a download ends.
 */
package com.miribex.lib.onlinestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.blendpicpro.R;
import com.miribex.blendpicpro.utils.SysConfig;
import com.miribex.lib.onlinestore.asyncload.AsyncDownloadFileLoad;
import com.miribex.lib.onlinestore.resource.WBMaterialFactory;
import com.miribex.lib.onlinestore.resource.WBMaterialGroupRes;
import com.miribex.lib.onlinestore.resource.WBMaterialRes;
import com.miribex.lib.onlinestore.resource.manager.MaterialGroupResManager;
import com.miribex.lib.onlinestore.widget.DownloadDialog;
import com.miribex.lib.onlinestore.widget.StoreGroupGridViewAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.http.AsyncTextHttp;

public class OnlineGroupActivity extends FragmentActivityTemplate implements StoreGroupGridViewAdapter.SelectedGroupListener {
	private MaterialGroupResManager resGroupManager;
	private List<WBMaterialRes> ress;
	private StoreGroupGridViewAdapter gridAdapter;
	private List<WBMaterialGroupRes> WBGroupRess;
	private List<WBMaterialRes> WBRess;
	private List<WBMaterialRes> filesDirRess;
	
	private ListView listView;
	
	private DownloadDialog dialog;
	private boolean downNewMaterialFlag;// 是否有下载文件标示
	/**
	 * Network state is taken once in initJsonData; onGroupSelected relies on it and it is never
	 * rechecked.
	 */
	private boolean networkFlag;
	
	private TextView txt_no_material;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_group);
		
		resGroupManager = new MaterialGroupResManager(this);
		gridAdapter=new StoreGroupGridViewAdapter(this);
		gridAdapter.setGroupSelectedListener(this);
		
		listView = (ListView) findViewById(R.id.activity_store_group_list_view);
		
		listView.setOnItemClickListener(gridAdapter);
		listView.setDivider(null);
		
		ress=new ArrayList<WBMaterialRes>();
		
		dialog=new DownloadDialog(this,R.style.MyDialog);
		
		txt_no_material=(TextView)findViewById(R.id.txt_no_material);
		
		findViewById(R.id.activity_store_break).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the shared selection and the adapter before leaving, then removes the
				// root views; any failure there is only printed.
				dispose();
				try {
					RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
					rootLayout.removeAllViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
				OnlineGroupActivity.this.finish();
			}
		});
		
		
		
		findViewById(R.id.activity_store_manager).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the shared selection before opening the manager screen.
				dispose();
				Intent intent = new Intent(OnlineGroupActivity.this, StoreManagerActivity.class);
				startActivity(intent);
				
			}
		});
		
		// jsonStr is still null here, so the onResume that follows binds nothing until the request
		// returns.
		initJsonData();
	}

	private void dispose(){
		MaterialResSwapManager.clearList();
		if(gridAdapter!=null){
			gridAdapter.dispose();
		}
	}
	
	private String jsonStr=null;
	private void initJsonData(){
		// Without a network only a toast is shown and no request is sent, which leaves jsonStr
		// null.
		networkFlag= SysConfig.checkNetwork(this);
		if(!networkFlag){	
			Toast.makeText(OnlineGroupActivity.this, this.getResources().getString(org.cyvirix.instafilter.R.string.warning_failed_connectnet), Toast.LENGTH_SHORT).show();
		}else{
			// The progress dialog is posted rather than shown directly, so it appears after
			// onCreate returns.
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					showProcessDialog();
				}
			});
			
			AsyncTextHttp.asyncHttpRequest(SysConfig.getMaterialUrlBase(), new AsyncTextHttp.AsyncTextHttpTaskListener() {
				
				@Override
				public void onRequestDidFinishLoad(final String result) {
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							// A null or empty response keeps the previous jsonStr, and the dialog
							// is dismissed either way.
							if(result!=null && result.length()>0){
								jsonStr=result;
								handleJsonBindData();
							}
							dismissProcessDialog();
						}
					});
				}
				
				@Override
				public void onRequestDidFailedStatus(Exception e) {
					try {
						e.printStackTrace();
						
						// Dismissal is posted to the main looper so it runs on the UI thread,
						// whichever thread reports the failure.
						new Handler(getMainLooper()).post(new Runnable() {							
							@Override
							public void run() {
								dismissProcessDialog();
								
							}
						});
						
					} catch (Exception e2) {
						e2.printStackTrace();
						
						new Handler(getMainLooper()).post(new Runnable() {							
							@Override
							public void run() {
								dismissProcessDialog();
							}
						});
						
					}
					
					new Handler(getMainLooper()).post(new Runnable() {							
						@Override
						public void run() {
							dismissProcessDialog();
						}
					});
				}
			});
		}
	}
	
	
	public void handleJsonBindData(){
		if(jsonStr!=null){
			int length=jsonStr.length();					
				try {
					if(length>0){
						// The list is rebuilt from scratch each time, so calling this again from
						// onResume does not duplicate entries.
						WBRess=WBMaterialFactory.CreateMaterialsFromJSON(this,jsonStr,true);
						ress.clear();
						ress.addAll(WBRess);
						
						filesDirRess=WBMaterialFactory.CreateMaterialFromFilesDir(this);
						for (WBMaterialRes res : filesDirRess) {
							// Matching uses WBMaterialRes.equals, and a match is removed only if
							// the files-dir copy already has its content.
							if(ress.contains(res)){
								if(res.isContentExist()){
									int index=ress.indexOf(res);
									ress.remove(index);
								}
							}
						}
						
						// Then drops every remaining entry whose content exists, so downloaded
						// items never show.
						clearDownloadMaterial();
						
						if(ress!=null && ress.size()>0){
							txt_no_material.setVisibility(View.INVISIBLE);
						}else{
							txt_no_material.setVisibility(View.VISIBLE);
						}
						
						WBGroupRess=WBMaterialFactory.getGroupResFromAllRess(ress);
						resGroupManager.setGroupMaterialRess(WBGroupRess);
						gridAdapter.setGroupResManager(resGroupManager);
						listView.setAdapter(gridAdapter);
					}
				} catch (Exception e) {
					txt_no_material.setVisibility(View.VISIBLE);
				}	
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		handleJsonBindData();
	}
	
	private void clearDownloadMaterial(){
		// Iterator removal filters the list in place without a ConcurrentModificationException.
		Iterator<WBMaterialRes>ir=ress.iterator();
		while (ir.hasNext()) {
			WBMaterialRes res = ir.next();
			if(res.isContentExist()){
				ir.remove();
			}
		}
		
		if(ress.size()==0){
			txt_no_material.setVisibility(View.VISIBLE);
		}
	} 
	
	@Override
	public void onGroupSelected(WBMaterialGroupRes groupRes) {
		// Uses the network state captured at load time.
		if(networkFlag){
			List<WBMaterialRes>selectedResofGroup=getSelectedGroupResList(groupRes);
			// A null or empty group list opens nothing.
			if(selectedResofGroup!=null && selectedResofGroup.size()>0){
				if(gridAdapter!=null){
					gridAdapter.dispose();
				}
				
				// The chosen items travel through the static MaterialResSwapManager rather than
				// the Intent; only the group name goes as an extra.
				MaterialResSwapManager.setSelectedMaterialRes(selectedResofGroup);
				Intent intent=new Intent(OnlineGroupActivity.this, OnlineStoreActivity.class);
				intent.putExtra("group_name", groupRes.getGroupName());
				startActivity(intent);
			}
		}else{
			Toast.makeText(OnlineGroupActivity.this, this.getResources().getString(org.cyvirix.instafilter.R.string.warning_failed_connectnet), Toast.LENGTH_SHORT).show();
		}
	}
	
	private List<WBMaterialRes> getSelectedGroupResList(WBMaterialGroupRes groupRes){
		// Returns null when the group or ress is null, otherwise a possibly empty list of the
		// items whose group unique name equals the group's. An item with a null name would throw.
		List<WBMaterialRes>retList=null;	
		
		if(groupRes!=null){
			String unique_name=groupRes.getUniqueGroupName();
			
			if(ress!=null){
				retList=new ArrayList<WBMaterialRes>();
				
				Iterator<WBMaterialRes>ir=ress.iterator();
				while (ir.hasNext()) {
					WBMaterialRes res = ir.next();
					String res_unique_group_name=res.getGroupUniqueName();
					if(res_unique_group_name.equals(unique_name)){
						retList.add(res);
					}
				}
			}
		}
		return retList;
	}
	
	/**
	 * Made per material download; res is the item whose file is fetched, then unzipped on success
	 * or removed on failure.
	 */
	protected class DownloadListener implements AsyncDownloadFileLoad.AsyncDownloadFileListener {
		WBMaterialRes res=null;
		
		public DownloadListener(WBMaterialRes res) {
			this.res=res;
		}
		
		@Override
		public void onProgressUpdate(Integer... values) {
			if(dialog!=null){
				// The first progress value is used as the dialog's cursor.
				dialog.updateCursor(values[0]);
			}
		}

		@Override
		public void onPostExecute(Object result) {
			// The result must be a non-null Boolean, since unboxing null throws; a false result
			// leaves the dialog open here.
			boolean resultFlag = (Boolean) result;
			if (resultFlag && res!=null) {
				try {
					res.upZip();
				} catch (ZipException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any item whose content now exists is dropped from ress before the adapter
				// refreshes.
				clearDownloadMaterial();
				if(gridAdapter!=null){
					gridAdapter.notifyDataSetChanged();
				}
				downNewMaterialFlag=true;
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		}
		
		@Override
		public void onImageDownLoadFaile() {
			// Posted to the main looper because toasts and dialogs must be touched from the UI
			// thread.
			new Handler(getMainLooper()).post(new Runnable() {							
				@Override
				public void run() {
					Toast.makeText(OnlineGroupActivity.this, R.string.download_failure, Toast.LENGTH_LONG).show();
					if(res!=null){
						res.delContentFromFile();
					}
					
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			});
		}
	}
}
