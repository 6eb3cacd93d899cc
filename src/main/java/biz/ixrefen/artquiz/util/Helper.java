/*
 * Static helpers for choosing an image URL that fits the screen, resolving the quiz language from
 * device locale and saved preferences, and the substring overlap test DbHelper uses to keep answer
 * choices distinct.
 */
package biz.ixrefen.artquiz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import biz.ixrefen.artquiz.R;
import biz.ixrefen.artquiz.dto.ImageDTO;
import biz.ixrefen.artquiz.dto.SizeType;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

public final class Helper {
	private Helper() {
	}

	/**
	 * Picks the largest variant whose estimated size, at 2 bytes per pixel, fits within 1.45 times
	 * a 4-byte-per-pixel screen buffer; on 720x1280 that limit is 5,345,280 bytes. Otherwise it
	 * falls back to normal.
	 */
	public static String getUrl(ImageDTO image, Context context) {
		ImageSize screenSize = getDisplaySize(context);

		int maxSize = (int) (screenSize.getWidth() * screenSize.getHeight() * 4 * 1.45);

		if (screenSize.getWidth() > SizeType.LARGE.getWidth()
				&& getBytesForSize(SizeType.XLARGE, image) <= maxSize) {
			return image.getXlarge();
		} else if (screenSize.getWidth() > SizeType.NORMAL.getWidth()
				&& getBytesForSize(SizeType.LARGE, image) <= maxSize) {
			return image.getLarge();
		}

		return image.getNormal();
	}

	private static int getBytesForSize(SizeType size, ImageDTO image) {
		int width = size.getWidth() < image.getWidth() ? size.getWidth() : image.getWidth();
		// Scales height to the capped width: a 2000x1500 image with a size width of 1000 gives
		// 1000x750, or 1,500,000 bytes. A zero image width divides by 1 instead of 0.
		int height = image.getHeight() * width / (image.getWidth() == 0 ? 1 : image.getWidth());

		return width * height * 2;
	}

	private static ImageSize getDisplaySize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new ImageSize(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * A saved preference wins. Otherwise the device language is used when listed in
	 * language_entry_values, else "en", and that default is saved on the first call.
	 */
	public static String getLanguageCode(Context context) {
		Resources r = context.getResources();
		String languageCode = Locale.getDefault().getLanguage();
		if (!Arrays.asList(r.getStringArray(R.array.language_entry_values)).contains(languageCode)) {
			languageCode = "en";
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String key = r.getString(R.string.language_key);

		String language = prefs.getString(key, languageCode);

		if (prefs.getString(key, null) == null) {
			prefs.edit().putString(key, language).apply();
		}

		return language;
	}

	/**
	 * True when source and some non-null value contain one another, e.g. "City Museum" and "City
	 * Museum, Paris"; a null source never overlaps.
	 */
	public static boolean overlaps(Set<String> values, String source) {
		if (source != null) {
			for (String value : values) {
				if (value != null && (value.contains(source) || source.contains(value))) {
					return true;
				}
			}
		}

		return false;
	}
}
