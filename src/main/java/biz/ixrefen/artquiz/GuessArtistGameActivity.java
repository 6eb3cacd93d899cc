/*
 * Asks for the artist of an artwork: questions come from artworks that have artists, and the
 * answer is compared with the artist name. The title is the hint, and the toast shows the artist
 * and the title in guillemets.
 */
package biz.ixrefen.artquiz;

import android.os.Bundle;

import biz.ixrefen.artquiz.dto.ArtworkDTO;
import biz.ixrefen.artquiz.dto.QuestionDTO;
import biz.ixrefen.artquiz.util.Helper;

import java.util.List;

public class GuessArtistGameActivity extends BaseChoicesGameActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected List<QuestionDTO> getQuestions(String language, int limit)
	{
		// The language code is read from Helper again; the language argument is not used.
		return db.getArtworksWithArtists(Helper.getLanguageCode(this), limit);
	}

	@Override
	protected String getCompareField(QuestionDTO questionDTO)
	{
		return questionDTO.getArtworkDTO().getArtist().getName();
	}

	@Override
	protected String getToastText(QuestionDTO questionDTO)
	{
		return questionDTO.getArtworkDTO().getArtist().getName() + "\n" + '«' + questionDTO.getArtworkDTO().getTitle().getName() + '»';
	}

	@Override
	protected String getHintText(ArtworkDTO artworkDTO)
	{
		return artworkDTO.getTitle().getName();
	}
}
