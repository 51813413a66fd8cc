/*
 * Supplies ViewPager pages that each show one image path from the list. instantiateItem inflates
 * the page layout, starts an AsyncImageTask with the cache directory for that path, adds the page
 * to the container and returns the page view as its key. isViewFromObject matches pages by
 * identity, and destroyItem removes that same view. A page made again after being destroyed starts
 * a new task.
 */
package vallanor.shop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.main.GuoGuoVallaNor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import vallanor.shop.asyncTask.AsyncImageTask;

public class HomeImagAdp extends PagerAdapter{

	private List<String> imageData;
	private LayoutInflater inflater;
	/**
	 * Page layout resource; it must contain an item_image view.
	 */
	private int imager;
	private File Cache;
	private ImageLoader imageLoader;
	
	public HomeImagAdp(Context context,List<String> imageData,int imager,File cache ) {
		this.imageData=imageData;
		this.imager=imager;
		this.Cache=cache;
		inflater=LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return imageData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
        return view==object;
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
		View view=(View)object;
        container.removeView(view);
    }

	@Override
    public Object instantiateItem(ViewGroup container, int position) {  
		View view=inflater.inflate(imager, null);
		ImageView image=(ImageView)view.findViewById(R.id.item_image);
		getAsyncTask(image,imageData.get(position),Cache);
		container.addView(view);
    	return view;  
    }  
	private void getAsyncTask(ImageView image, String path,java.io.File cache) {
		AsyncImageTask asyncImageTask = new AsyncImageTask(image, cache);
		// The task gets the image view, the cache directory and one path; each call builds a new
		// task, since an AsyncTask can be executed only once.
		asyncImageTask.execute(new String[] { path });
	}

}
