/*
 * Binds downloadable theme entries to grid rows, each showing a screenshot loaded by Picasso and
 * the theme name in a typeface from the app's assets. The constructor reads only the size of the
 * theme frame drawable, and every screenshot is resized to that width and height so all cells
 * match the frame.
 */
package com.evvoro.myphotokeyboard.paris;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OnlineLazyAdapter extends BaseAdapter   {
	

    private Activity activity;
    private ArrayList<OnlineThemeModel> data;
    private static LayoutInflater inflater=null;
    public com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    String selectedTheme;
    FrameLayout.LayoutParams params;
    int w, h;
    
    Typeface myTypeface;
    
    public OnlineLazyAdapter(Activity a, ArrayList<OnlineThemeModel> d) {
        activity = a;
        data=d;
        imageLoader=com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        
        // Loaded once per adapter; it is applied only when a row is first inflated, since recycled
        // rows keep it.
        myTypeface=Typeface.createFromAsset(a.getAssets(),"fontstyle/rob.ttf");
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read only the frame's dimensions to size the screenshots
        BitmapFactory.Options opts=new  BitmapFactory.Options();
        opts.inJustDecodeBounds=true;
        // With inJustDecodeBounds the call returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeResource(a.getResources(), R.drawable.theme_item_frame, opts);
        w=opts.outWidth;
        h=opts.outHeight;
       params=new FrameLayout.LayoutParams(w, h);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the model; OnlineFragment reads models from its own list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        OnlineThemeModel item=data.get(position);
        if (convertView == null) {
            vi = inflater.inflate(R.layout.online_raw_item, null);
            holder = new ViewHolder();
           
            holder.image = (ImageView) vi.findViewById(R.id.imageView1);
           holder.tv = (TextView) vi.findViewById(R.id.textView1);
           holder.tv.setTypeface(myTypeface);
           
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        
        // Calling into again on a recycled view makes Picasso drop that view's earlier request, so
        // an old screenshot does not land on a reused row.
        Picasso.with(activity).load(item.screenshot).resize(w, h).into(holder.image);
    	   
        // Concatenation turns a null name into the text "null" instead of throwing.
        holder.tv.setText(""+item.name);
        
        vi.setTag(holder);
        
        return vi;
    }

	public void setSelectedItem(String selectedTheme) {
		this.selectedTheme=selectedTheme;
		
	}
	
	 public static class ViewHolder {
	        ImageView image, ivcheckbox;
	        TextView tv;
	    }

	

	
}
