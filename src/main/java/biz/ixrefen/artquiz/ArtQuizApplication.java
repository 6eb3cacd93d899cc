package biz.ixrefen.artquiz;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the image loader once for the whole app. The games prefetch artworks into its disk
 * cache and display them from there, so memory and disk caching are on.
 */
public class ArtQuizApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();

		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
	}
}
