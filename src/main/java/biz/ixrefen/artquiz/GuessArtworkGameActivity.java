/*
 * Asks for the title of an artwork: questions come from artworks that have titles, and the answer
 * is compared with the title name. The artist name, when present, is the hint and leads the toast.
 */
package biz.ixrefen.artquiz;

import android.os.Bundle;
import android.text.TextUtils;

import biz.ixrefen.artquiz.dto.ArtworkDTO;
import biz.ixrefen.artquiz.dto.QuestionDTO;
import biz.ixrefen.artquiz.util.Helper;

import java.util.List;

public class GuessArtworkGameActivity extends BaseChoicesGameActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected List<QuestionDTO> getQuestions(String language, int limit)
	{
		return db.getArtworksWithTitles(Helper.getLanguageCode(this), limit);
	}

	@Override
	protected String getCompareField(QuestionDTO questionDTO)
	{
		return questionDTO.getArtworkDTO().getTitle().getName();
	}

	@Override
	protected String getToastText(QuestionDTO questionDTO)
	{
		// The artist line is left out when there is no artist or its name is empty, so the toast
		// shows only "«title»".
		return
				(questionDTO.getArtworkDTO().getArtist() != null && !TextUtils.isEmpty(questionDTO.getArtworkDTO().getArtist().getName())
						? questionDTO.getArtworkDTO().getArtist().getName() + "\n"
						: "") + '«' + questionDTO.getArtworkDTO().getTitle().getName() + '»';
	}

	@Override
	protected String getHintText(ArtworkDTO artworkDTO)
	{
		// With no artist or an empty name, the hint is an empty string.
		return artworkDTO.getArtist() != null && !TextUtils.isEmpty(artworkDTO.getArtist().getName()) ? artworkDTO.getArtist().getName() : "";
	}
}
