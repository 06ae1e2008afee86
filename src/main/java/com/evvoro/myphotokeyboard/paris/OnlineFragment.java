/*
 * Shows downloadable themes from URLsearch in a grid and opens a preview screen for the tapped
 * one. onCreateView starts a plain thread that checks connectivity, fetches the list, and posts
 * either onlistLoaded or isInternetAvailable(false) back to the UI thread; both hide the progress
 * bar shown there. onlistLoaded replaces the model list and binds an OnlineLazyAdapter, and clicks
 * read that same list.
 */
package com.evvoro.myphotokeyboard.paris;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)

public class OnlineFragment extends Fragment implements onDataLoad, AdapterView.OnItemClickListener {
	int i=0;
	ArrayList<OnlineThemeModel> model=new ArrayList<OnlineThemeModel>();
	View v;
	OnlineLazyAdapter adapter;
	/**
	 * Static reference to the instance most recently created in onCreateView.
	 */
	public static OnlineFragment of;
	AdRequest adRequest;
	
	
	private InterstitialAd iad;
	  @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
              Bundle savedInstanceState) {
		  of=this;
          v = inflater.inflate(R.layout.online_frag, container, false);
          
          AdRequest adRequest = new AdRequest.Builder().build();
  		AdView adView = (AdView) v.findViewById(R.id.adView);
  		adView.loadAd(adRequest);
  		
  		MainActivity.act.showProgressBar();
  		
          new Thread(new Runnable() {
			
			@Override
			public void run() {
				// With no network, onlistLoaded is never called; isInternetAvailable says so instead.
				if(isNetworkAvailable())
				{
				// The fetch runs on this background thread; only the Runnables posted to the UI
				// thread touch views.
				URLsearch ourlsearch = new URLsearch();
				final ArrayList<OnlineThemeModel>  imageUrlsOnline = 
				ourlsearch.get_url_as_asked(getActivity());
				MainActivity.act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						onlistLoaded(imageUrlsOnline);
					}
				});
				}
				else
				{
				MainActivity.act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						isInternetAvailable(false);
					}
				});
				}
			}
		}).start();
		
          return v;
         
      }

      
      
      @Override
      public void onStart() {
          
          super.onStart();
      }



	
      
		@Override
		public void isInternetAvailable(boolean isAvailble) {
			// A true argument does nothing; only the failure path hides the progress bar and shows
			// the toast.
			if(!isAvailble)
			{
				MainActivity.act.hideProgressBar();
				Toast.makeText(MainActivity.act, "Please Connect to Internet!!!!", Toast.LENGTH_LONG).show();
			}
		}
	
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
			Intent it = new Intent(MainActivity.act,OnlineViewPagerActivity.class);
		
			
			it.putExtra("themeName", model.get(position).name);
			
			// The package name is the part of the link after "="
			String packLink=model.get(position).url;
			// Worked: a url ending in "?id=a.b.c" gives "a.b.c"; with no "=", indexOf returns -1
			// and the whole url is used.
			String packName=packLink.substring(packLink.indexOf("=")+1, packLink.length());
			it.putExtra("packName", packName);

			startActivity(it);
			
		}



		@Override
		public void onlistLoaded(String[] data) {
			
		}



		@Override
		public void onlistLoaded(ArrayList<OnlineThemeModel> data) {

			 // Clicks index into this list, so it must be the same one the adapter is built from.
			 model=data;
			 
        	
        	GridView gv=(GridView) v.findViewById(R.id.gridView1);
             adapter=new OnlineLazyAdapter(MainActivity.act, model);
            
          	gv.setAdapter(adapter);
                	
          	gv.setOnItemClickListener(this);
          	MainActivity.act.hideProgressBar();
          	
		}
		
		
		
		
		  private boolean isNetworkAvailable() {
				ConnectivityManager cm=(ConnectivityManager) MainActivity.act.getSystemService(Context.CONNECTIVITY_SERVICE);
				
					NetworkInfo nInfo=cm.getActiveNetworkInfo();
					// True only when an active network exists and reports connected; a null from
					// getActiveNetworkInfo means no network.
					if(nInfo !=null && nInfo.isConnected())
						return true;
					else
						return false;
				
					
				}
         
      }
