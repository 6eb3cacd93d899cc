/*
 * Runs the creation-guessing variant of the multiple-choice quiz. It loads artworks that have a
 * creation value, checks answers against that creation name, and builds the toast and hint texts
 * shown for each question.
 */
package biz.ixrefen.artquiz;

import android.os.Bundle;
import android.text.TextUtils;

import biz.ixrefen.artquiz.dto.ArtworkDTO;
import biz.ixrefen.artquiz.dto.QuestionDTO;
import biz.ixrefen.artquiz.util.Helper;

import java.util.List;

public class GuessCreationGameActivity extends BaseChoicesGameActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	

	@Override
	protected List<QuestionDTO> getQuestions(String language, int count) {
		return db.getArtworksWithCreation(Helper.getLanguageCode(this), count);
	}



	@Override
	protected String getCompareField(QuestionDTO question) {
		return question.getArtworkDTO().getCreation().getName();
	}



	@Override
	protected String getToastText(QuestionDTO question) {
		return "«" + question.getArtworkDTO().getTitle().getName() + "»\n" + question.getArtworkDTO().getCreation().getName();
	}



	@Override
	protected String getHintText(ArtworkDTO artworkDTO) {
		// The artist line is added only when an artist exists and its name is non-empty. Otherwise
		// the hint is just the quoted title.
		return (artworkDTO.getArtist() != null && !TextUtils.isEmpty(artworkDTO.getArtist().getName()) 
				 ? artworkDTO.getArtist().getName() + "\n" 
				 : "") + "«" + artworkDTO.getTitle().getName() + "»";
	}


}
