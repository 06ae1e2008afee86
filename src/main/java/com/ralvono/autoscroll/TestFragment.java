/*
 * Shows one pager page: an image loaded from a URL by Picasso, with a shadow layer shown only
 * after a successful load, and a tap that opens the Play Store listing for packName. setListData
 * must be called before the view is created, since onActivityCreated reads imageUrl and the click
 * handler reads packName. The page given index 1 also closes the progress dialog held by
 * OnlineViewPagerActivity.
 */
package com.ralvono.autoscroll;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvoro.myphotokeyboard.paris.OnlineViewPagerActivity;
import com.evvoro.myphotokeyboard.paris.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public final class TestFragment extends Fragment {
    private ImageView imgv;
	String imageUrl;
	FrameLayout shadowlayout;
	int index=0;
	String packName;

	
	public void setListData(String imageUrl,int index,String packName){
		this.packName=packName;
		this.index = index;
		this.imageUrl=imageUrl;
	}

    /**
     * Ignores content and returns a bare fragment; its data comes later through setListData.
     */
    public static TestFragment newInstance(String content) {
    	TestFragment fragment = new TestFragment();

        return fragment;
    }

    

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fegment_lay, container, false);
		imgv = (ImageView) view.findViewById(R.id.imageView1);
		shadowlayout =(FrameLayout) view.findViewById(R.id.shadowLayout);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packName)));
			}
		});
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		// Loads with the static OnlineViewPagerActivity.mContext rather than this fragment's
		// activity, so that context must be set before the page is shown.
		Picasso.with(OnlineViewPagerActivity.mContext).load(imageUrl)
				.into(imgv, new Callback() {

					@Override
					public void onSuccess() {
						shadowlayout.setVisibility(View.VISIBLE);
						
						
						// Only the fragment given index 1 dismisses the shared progress dialog,
						// once its image has loaded or failed.
						if(index==1)
							OnlineViewPagerActivity.dissMissProgressDialog();
					}

					@Override
					public void onError() {
						Log.d("main", "fail to load Images" + imageUrl);
						// On failure the shadow layer is hidden again.
						shadowlayout.setVisibility(View.GONE);
						if(index==1)
							OnlineViewPagerActivity.dissMissProgressDialog();
					}
				});
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
