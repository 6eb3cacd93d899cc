package biz.ixrefen.artquiz;

import android.content.Context;

import biz.ixrefen.artquiz.dto.ArtworkDTO;
import biz.ixrefen.artquiz.dto.ArtworkListDTO;
import biz.ixrefen.artquiz.dto.ImageDTO;
import biz.ixrefen.artquiz.dto.LinkDTO;
import biz.ixrefen.artquiz.util.DbHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Test data: artworks whose artists, titles, creations and museums differ and do not overlap, each
 * with the same small image on disk.
 */
public final class TestArtworks
{
	private TestArtworks()
	{
	}

	public static ArtworkDTO artwork(String title, String artist, String creation, String museum, String location, String imageUrl)
	{
		// All three image URL fields get the same URL, and 40 and 30 match the size of the image
		// that store writes. Every link field without a parameter here is null.
		return new ArtworkDTO(new ImageDTO(imageUrl, imageUrl, imageUrl, null, null, null, 40, 30), new LinkDTO(title, null), null,
				new LinkDTO(artist, null), new LinkDTO(creation, null), null, null, null, null, new LinkDTO(location, null), new LinkDTO(museum, null));
	}

	public static void store(Context context, String language, int count) throws IOException
	{
		File image = new File(context.getCacheDir(), "artwork.png");
		// The same file is rewritten on each call, so every stored set points at one image.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image);

		ArtworkListDTO artworks = new ArtworkListDTO(new ArrayList<>());
		for (int i = 0; i < count; i++)
		{
			// The first artwork uses 'A'. A count of 6 gives A to F with creations 1800 to 1805;
			// counts above 26 run past 'Z'.
			char letter = (char) ('A' + i);
			artworks.getArtworks().add(artwork("Title " + letter, "Artist " + letter, String.valueOf(1800 + i), "Museum " + letter, "City " + letter,
					"file://" + image.getAbsolutePath()));
		}
		DbHelper db = new DbHelper(context);
		db.insertArtworks(artworks, language);
		db.close();
	}
}
