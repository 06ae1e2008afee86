/*
 * Shows the theme images of one folder in a list. When the user picks an item or toggles the
 * select-all button, it saves the choice to two preference editors, copies it into static fields
 * on Utils and broadcasts an OUT_KEYBOARD_THEME_CHANGED intent. onCreate reads the intent extras
 * to pick one of three image sources: asset folders of the master app, the "themes" assets of a
 * separate theme package named by folderName, or the master app's paired "staticTheme" and
 * "background" folders. The item-click and toggle handlers share the fromItemClick flag. When a
 * custom photo is set, both handlers hold the broadcast until the user answers a dialog about
 * clearing it.
 */
package com.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvoro.myphotokeyboard.paris.MainActivity;
import com.evvoro.myphotokeyboard.paris.R;
import com.evvoro.myphotokeyboard.paris.StaticThemeModel;
import com.evvoro.myphotokeyboard.paris.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Registers itself in onCreate as both the list's item listener and the toggle's change listener,
 * so both handlers run on the UI thread and share the editors and flags below.
 */
public class OnlineSubThemeActivity extends Activity implements AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener{
	ListView gv;
	Button Themes;
	OnlineSubThemeAdapter adapter;
	/**
	 * Holds one model per listed asset, in asset-list order; list positions index straight into
	 * it, so position 0 is the first asset name.
	 */
	ArrayList<StaticThemeModel> gridArray=new ArrayList<StaticThemeModel>();
	ImageButton back;
	/**
	 * Starts as the master app package from resources. In the non-master, non-static case onCreate
	 * replaces it with folderName, which then names the package whose assets are listed.
	 */
	String packName;
	String[] names,themesBg;
	String folderName;
	/**
	 * fromItemClick is true only while onItemClick unchecks the toggle, so the change callback
	 * that this fires does nothing.
	 */
	boolean isSelectedAll,isMaster,isPhotoSet,fromItemClick,isStatic;
	/**
	 * edit writes Utils.prefs and localEdit writes Utils.localPrefs. Several paths put values into
	 * edit before showing a dialog and commit them only in the dialog's button handlers.
	 */
	SharedPreferences.Editor edit,localEdit;
	ToggleButton selectAll;
	private InterstitialAd iad;
	String path = null;
	Bitmap bm = null;
	
	int tmpPos;
	/**
	 * Stays null until the delayed showPopup runs, so the ten-second timer and onBackPressed must
	 * cope with it being unset.
	 */
	PopupWindow mDropdown = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sub_theme);
        
        // The interstitial is loaded here but only shown from onBackPressed, and only if loading
        // has finished by then.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.winterkeyfull));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        iad.loadAd(adRequest1);
        AdRequest adRequest = new AdRequest.Builder().build();

        AdView adView = (AdView) this.findViewById(R.id.adView);

        adView.loadAd(adRequest);

		packName=getResources().getString(R.string.master_app_package);
		// isMaster and isStatic pick the image source below. folderName names either an asset
		// folder of the master app or, for non-master themes, a package.
		isMaster=getIntent().getBooleanExtra("isMaster", false);
		isStatic=getIntent().getBooleanExtra("isStatic", false);
		folderName=getIntent().getStringExtra("folderName");
		back=(ImageButton)findViewById(R.id.BackButton);
		selectAll=(ToggleButton) findViewById(R.id.btnkeyboardSetting);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		edit=Utils.prefs.edit();
		localEdit=Utils.localPrefs.edit();
		isSelectedAll=Utils.prefs.getBoolean("isSelectedAll", false);
		String selectedFolderName =Utils.prefs.getString("folderName", "0galaxy");
		isPhotoSet=Utils.prefs.getBoolean("isPhotoSet", false);
		Utils.isPhotoSet=isPhotoSet;

        Context cMain = null;
        try {
            // The keyboard photo file is looked up in the files directory of the keyboard package
            // named here, so a context for that package is created to find it.
            cMain = createPackageContext("com.evvoro.myphotokeyboard",
                    Context.CONTEXT_RESTRICTED);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            // With no master app there is no photo of its own; this app's folder stands in.
            cMain = this;
        }
		File file=new File(cMain.getFilesDir().getAbsolutePath()+"/keyboard_image.png");
		// The saved select-all state carries over only when the saved folder is this folder. For
		// example, saved "0galaxy" with folderName "1winter" clears it, so the toggle starts
		// unchecked.
		if(isSelectedAll&&folderName.equals(selectedFolderName))
		{
			
		}else{
			isSelectedAll=false;
		}
		
		selectAll.setChecked(isSelectedAll);
		selectAll.setOnCheckedChangeListener(this);
		if(!isStatic){
			if(isMaster){
				// Each name from the master app's folder becomes an item path "folder/name", such
				// as "0galaxy/a.png", which onItemClick later splits back at the last slash.
				names=getMasterImages(folderName);
				for(int i=0;i<names.length;i++){
					StaticThemeModel tms=new StaticThemeModel();
					tms.itemPath=folderName+"/"+names[i];
					gridArray.add(tms);
				}
			}
			else{
				// From here on packName names the theme package, so getImage lists that package's
				// "themes" assets and the adapter receives it too.
				packName=folderName;
				try {
					names=getImage("themes");
				} catch (IOException e) {
					e.printStackTrace();
				}
				for(int i=0;i<names.length;i++){
					StaticThemeModel tms=new StaticThemeModel();
					tms.itemPath="themes/"+names[i];
					gridArray.add(tms);
				}
			}
		}else{
			folderName = "staticTheme";
			// Themes and backgrounds are paired by index, so background i belongs to theme i. A
			// saved photo replaces every background path with the photo file.
			names = getMasterImages(folderName);
			themesBg = getMasterImages("background");
			for(int i=0;i<names.length;i++){
				StaticThemeModel tms=new StaticThemeModel();
				tms.itemPath=folderName+"/"+names[i];
				if(!isPhotoSet)
					tms.bgPath="background/"+themesBg[i];
				else 
					tms.bgPath=file.getAbsolutePath();
				gridArray.add(tms);
			}
		}
		gv=(ListView)findViewById(R.id.gridView1);
		String selectedTheme = Utils.prefs.getString("selectedTheme", "");
		adapter=new OnlineSubThemeAdapter(this, gridArray,selectedTheme,isSelectedAll,packName,isStatic);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);

		// Decodes the saved photo into bm at ARGB_8888 when the file exists; otherwise path and bm
		// stay null.
		if(file.exists())
		{ 
			path = file.getAbsolutePath();
			BitmapFactory.Options opts = new BitmapFactory.Options();
		    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    bm = BitmapFactory.decodeFile(path,opts);
		} 
		
		
		// The popup anchors to the toggle, so it is shown after a short delay. Any failure is
		// swallowed, and popupflg is stored even then.
		new Handler().postDelayed(new Runnable() {
		    @Override
		    public void run() {
		    	try{
		    	showPopup();
		    	}catch(Exception e){}
		    	localEdit.putBoolean("popupflg", true);
		    	localEdit.commit();
		    }
		}, 100);
		
		// Closes the hint after ten seconds; the catch also covers the case where showPopup never
		// set mDropdown.
		new Handler().postDelayed(new Runnable() {
		    @Override
		    public void run() {
		    	try{
		    	mDropdown.dismiss();
		    	}catch(Exception e){}
		    }
		}, 10000);
			
	}
	 /**
	  * Builds a non-focusable popup that closes on an outside touch or on its image button, and
	  * places it under the toggle, offset 1 px right and 30 px up.
	  */
	 private void showPopup() {
		   LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
		   .getSystemService(LAYOUT_INFLATER_SERVICE); 
		 View popUpView = layoutInflater.inflate(R.layout.popupwindowscreen, null); 
		 mDropdown = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT,
				  ViewGroup.LayoutParams.WRAP_CONTENT, true);
		  mDropdown.setFocusable(false);
		  mDropdown.setOutsideTouchable(true);
		  
		  mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		 ImageButton imagebtn = (ImageButton)popUpView.findViewById(R.id.imageButton1);
		    imagebtn.setOnClickListener(new View.OnClickListener() {
				
				@Override 
				public void onClick(View v) {
					// dismiss the popup window
					mDropdown.dismiss();
				}
			});
		    
		  mDropdown.showAsDropDown(selectAll, 1, -30);
		 }
	
	@Override
	public void onBackPressed() {
		// Closes the popup before the activity finishes so its window does not outlive the
		// activity.
		if(mDropdown!=null){
		mDropdown.dismiss();
		}
		super.onBackPressed();
		// The ad is shown after super.onBackPressed has started finishing the activity, so it
		// appears over the screen that comes next.
		if (iad.isLoaded()) {
            iad.show();
        }
	}
	// Get images for themes
	private String[] getImage(String folderName) throws IOException{
		Resources res = null;
		String[] files=null;
		try {
			res = getPackageManager().getResourcesForApplication(packName);
			AssetManager assetManager = res.getAssets();
			files = assetManager.list(folderName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return files;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Unchecking the toggle fires onCheckedChanged synchronously. The flag brackets that call
		// so the handler skips its work instead of broadcasting a second theme change.
		fromItemClick=true;
		selectAll.setChecked(false);
		fromItemClick=false;
		edit.putBoolean("isSelectedAll", false);
		final Intent it=new Intent("OUT_KEYBOARD_THEME_CHANGED");
		Utils.isStaticTheme=isStatic;
		edit.putBoolean("staticTheme", isStatic);
		localEdit.putBoolean("staticTheme", isStatic);
		if(isMaster){
			Utils.isAllSelected=false;
			adapter.setSelectedItem(gridArray.get(position).itemPath);
			it.putExtra("isOnline", false);
			it.putExtra("position", position);
			it.putExtra("selectedTheme", gridArray.get(position).itemPath);
			// The folder is the item path up to its last slash, and folderPosition is the path's
			// first character as a number. For example, "0galaxy/a.png" gives folder "0galaxy" and
			// position 0; static themes send 0. On this path the folder name is saved only to
			// localEdit.
			it.putExtra("folderName", gridArray.get(position).itemPath.substring(0, gridArray.get(position).itemPath.lastIndexOf("/")));
			if(!isStatic)
				it.putExtra("folderPosition",Integer.parseInt(gridArray.get(position).itemPath.substring(0,1)));
			else
				it.putExtra("folderPosition",0);
				
			Utils.selectedTheme=gridArray.get(position).itemPath;
			edit.putString("selectedTheme", Utils.selectedTheme);
			localEdit.putString("folderName", gridArray.get(position).itemPath.substring(0, gridArray.get(position).itemPath.lastIndexOf("/")));
			edit.commit();
			Utils.tmpFolderName =gridArray.get(position).itemPath.substring(0, gridArray.get(position).itemPath.lastIndexOf("/")); 
			localEdit.commit();
		}else{
			Utils.isAllSelected=false;
			adapter.setSelectedItem(gridArray.get(position).itemPath);
			it.putExtra("isOnline", true);
			it.putExtra("position", position);
			Resources res = null;
			try {
				// Text and swipe colors come from the theme package's color resources, named by
				// list position; item 3, for example, reads colorCode3 and swipeColorCode3.
				res = getApplicationContext().getPackageManager().getResourcesForApplication(folderName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			int colorCode = res.getInteger(res.getIdentifier("colorCode"+position, "color", folderName));
			int swipeColorCode = -1;
			try{
				// A missing swipe color makes getIdentifier return 0 and getInteger throw, which
				// leaves the default -1 in the intent.
				swipeColorCode = res.getInteger(res.getIdentifier("swipeColorCode"+position, "color", folderName));
			}catch(Exception e){
				
			}
			it.putExtra("swipeColorCode", swipeColorCode);
			it.putExtra("textColorCode", colorCode);
			it.putExtra("selectedTheme", gridArray.get(position).itemPath);
			it.putExtra("folderName", folderName);
			it.putExtra("folderPosition",0);
			Utils.selectedTheme=gridArray.get(position).itemPath;
			edit.putString("selectedTheme", Utils.selectedTheme);
			// Unlike the master path, this path saves folderName to both preference files.
			edit.putString("folderName", folderName);
			localEdit.putString("folderName", folderName);
			Log.d("main", "set FolderName  "+Utils.folderName);
			edit.commit();
			Utils.tmpFolderName = folderName;
			localEdit.commit();
		}
		it.putExtra("staticTheme", isStatic);
		// For a non-static theme with a portrait or landscape photo set, the broadcast waits for
		// the dialog. Yes clears both photo flags and sends photochange true; No keeps them and
		// sends false; the pending edits are written either way. Static themes skip the dialog and
		// leave the photo flags untouched.
		if(!isStatic && (Utils.prefs.getBoolean("isPhotoSet", false)|| Utils.prefs.getBoolean("isLandScapePhotoSet", false))){
			AlertDialog.Builder builder= new AlertDialog.Builder(OnlineSubThemeActivity.this);

			builder.setCancelable(false);
			builder.setMessage(R.string.Alert_string).
			setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					it.putExtra("photochange", true);
					edit.putBoolean("isPhotoSet", false);
					edit.putBoolean("isLandScapePhotoSet", false); 
					// apply writes in the background while commit blocks until written; the
					// Utils.isUpHoneycomb flag picks which one runs.
					if(Utils.isUpHoneycomb){
						edit.apply();
					}else{
						edit.commit();
					}
					sendBroadcast(it);
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					it.putExtra("photochange", false);
					if(Utils.isUpHoneycomb){
						edit.apply();
					}else{
						edit.commit();
					}
					sendBroadcast(it);
				}
			}).show();
		}else{
			if(!isStatic){
				edit.putBoolean("isPhotoSet", false);
				edit.putBoolean("isLandScapePhotoSet", false);
				it.putExtra("photochange", true);
				if(Utils.isUpHoneycomb){
					edit.apply();
				}else{
					edit.commit();
				}
			}
			
			sendBroadcast(it);
		}
	}
	
	//get static themes from master keyboard app
	private String[] getMasterImages(String folderName){
		Resources res = null;
		String[] files=new String[0];
		try {
			res = MainActivity.act.getPackageManager().getResourcesForApplication(getResources().getString(R.string.master_app_package));
			AssetManager assetManager = res.getAssets();
			files = assetManager.list(folderName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return files;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
		// Does nothing while onItemClick is unchecking the toggle.
		if(!fromItemClick){
			if(isChecked){
				edit.putBoolean("isSelectedAll",true);
				// In both branches the intent carries the folder as selectedTheme.
				// Utils.selectedTheme and the saved preference get the folder for master folders,
				// but the first item's path for theme packages, whose intent also carries
				// totalOnlineThemes.
				final Intent it=new Intent("OUT_KEYBOARD_THEME_CHANGED");
				adapter.setAllSelected(true);
				it.putExtra("staticTheme", isStatic);
				if(isMaster){
					it.putExtra("selectedTheme", folderName);
					it.putExtra("folderName", folderName);
					it.putExtra("isSelectAll", true);
					if(!isStatic)
						it.putExtra("folderPosition",Integer.parseInt(folderName.substring(0,1)));
					else
						it.putExtra("folderPosition",0);
					Utils.selectedTheme=folderName;
				}else{
					it.putExtra("selectedTheme", folderName);
					it.putExtra("folderName", folderName);
					it.putExtra("isSelectAll", true);
					it.putExtra("isOnline", true);
					it.putExtra("folderPosition",0);
					it.putExtra("totalOnlineThemes", gridArray.size());
					Utils.selectedTheme=gridArray.get(0).itemPath;
				}
				edit.putString("selectedTheme", Utils.selectedTheme);
				edit.putString("folderName", folderName);
				localEdit.putString("folderName", folderName);
				localEdit.putBoolean("staticTheme", isStatic);
				Utils.tmpFolderName = folderName;
				edit.commit();
				localEdit.commit();
				// Shows the same photo prompt as onItemClick, but the answer goes into
				// isAllRepeat. Without the prompt, isAllRepeat is true.
				if(!isStatic && (Utils.prefs.getBoolean("isPhotoSet", false)|| Utils.prefs.getBoolean("isLandScapePhotoSet", false))){
					AlertDialog.Builder builder= new AlertDialog.Builder(OnlineSubThemeActivity.this);

					builder.setCancelable(false);
					builder.setMessage(R.string.Alert_string).
					setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							it.putExtra("isAllRepeat", true);
							edit.putBoolean("isPhotoSet", false);
							edit.putBoolean("isLandScapePhotoSet", false);
							if(Utils.isUpHoneycomb){
								edit.apply();
							}else{
								edit.commit();
							}
							sendBroadcast(it);
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							it.putExtra("isAllRepeat", false);
							if(Utils.isUpHoneycomb){
								edit.apply();
							}else{
								edit.commit();
							}
							sendBroadcast(it);
						}
					}).show();

				}else{
					if(!isStatic){
						edit.putBoolean("isPhotoSet", false);
						edit.putBoolean("isLandScapePhotoSet", false);
						if(Utils.isUpHoneycomb){
							edit.apply();
						}else{
							edit.commit();
						}
					}
					it.putExtra("isAllRepeat", true);
					sendBroadcast(it);
				}
			}else{
				edit.putBoolean("isSelectedAll",false);
				// Unchecking select-all falls back to the first item and repeats onItemClick's
				// single-item steps for position 0.
				final int position=0;
				final Intent it=new Intent("OUT_KEYBOARD_THEME_CHANGED");
				if(isMaster){
					Utils.isAllSelected=false;
					adapter.setSelectedItem(gridArray.get(position).itemPath);
					it.putExtra("isOnline", false);
					it.putExtra("position", position);
					it.putExtra("selectedTheme", gridArray.get(position).itemPath);
					it.putExtra("folderName", gridArray.get(position).itemPath.substring(0, gridArray.get(position).itemPath.lastIndexOf("/")));
					if(!isStatic)
						it.putExtra("folderPosition",Integer.parseInt(gridArray.get(position).itemPath.substring(0,1)));
					else
						it.putExtra("folderPosition",0);
					Utils.selectedTheme=gridArray.get(position).itemPath;
					edit.putString("selectedTheme", Utils.selectedTheme);
					localEdit.putString("folderName",  gridArray.get(position).itemPath.substring(0, gridArray.get(position).itemPath.lastIndexOf("/")));
					edit.commit();
					Utils.tmpFolderName = gridArray.get(position).itemPath.substring(0, gridArray.get(position).itemPath.lastIndexOf("/"));
					localEdit.commit();
				}else{
					Utils.isAllSelected=false;
					adapter.setSelectedItem(gridArray.get(position).itemPath);
					it.putExtra("isOnline", true);
					it.putExtra("position", position);
					Resources res = null;
					try {
						res = getApplicationContext().getPackageManager().getResourcesForApplication(folderName);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					int colorCode = res.getInteger(res.getIdentifier("colorCode"+position, "color", folderName));
					int swipeColorCode = -1;
					try{
						swipeColorCode = res.getInteger(res.getIdentifier("swipeColorCode"+position, "color", folderName));
					}catch(Exception e){
						
					}
					it.putExtra("textColorCode", colorCode);
					it.putExtra("swipeColorCode", swipeColorCode);
					it.putExtra("selectedTheme", gridArray.get(position).itemPath);
					it.putExtra("folderName", folderName);
					it.putExtra("folderPosition",0);
					Utils.selectedTheme=gridArray.get(position).itemPath;
					edit.putString("selectedTheme", Utils.selectedTheme);
					localEdit.putString("folderName",folderName);
					edit.commit();
					Utils.tmpFolderName = folderName; 
					localEdit.commit();
				}
				
				// This prompt does not test isStatic. A set photo triggers it for static themes
				// too, and with no photo the flags are cleared for any theme.
				if(Utils.prefs.getBoolean("isPhotoSet", false)|| Utils.prefs.getBoolean("isLandScapePhotoSet", false)){
					AlertDialog.Builder builder= new AlertDialog.Builder(OnlineSubThemeActivity.this);

					builder.setCancelable(false);
					builder.setMessage(R.string.Alert_string).
					setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							it.putExtra("photochange", true);
							edit.putBoolean("isPhotoSet", false);
							edit.putBoolean("isLandScapePhotoSet", false);
							if(Utils.isUpHoneycomb){
								edit.apply();
							}else{
								edit.commit();
							}
							sendBroadcast(it);
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							it.putExtra("photochange", false);
							if(Utils.isUpHoneycomb){
								edit.apply();
							}else{
								edit.commit();
							}
							sendBroadcast(it);
						}
					}).show();
				}else{
					
					edit.putBoolean("isPhotoSet", false);
					edit.putBoolean("isLandScapePhotoSet", false);
					it.putExtra("photochange", true);
					if(Utils.isUpHoneycomb){
						edit.apply();
					}else{
						edit.commit();
					}
					sendBroadcast(it);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Asks the VM for a collection before teardown; System.gc is only a hint and may do
		// nothing.
		System.gc();
		super.onDestroy();
	}
}
