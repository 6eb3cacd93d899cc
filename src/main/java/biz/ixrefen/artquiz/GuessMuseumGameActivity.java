/*
 * Runs the museum-guessing variant of the multiple-choice quiz, using artworks that have museums.
 * The answer text is the museum name, followed by the location when there is one.
 */
package biz.ixrefen.artquiz;

import android.os.Bundle;
import android.text.TextUtils;

import biz.ixrefen.artquiz.dto.ArtworkDTO;
import biz.ixrefen.artquiz.dto.QuestionDTO;
import biz.ixrefen.artquiz.util.Helper;

import java.util.List;

public class GuessMuseumGameActivity extends BaseChoicesGameActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	
	@Override
	protected List<QuestionDTO> getQuestions(String language, int count) {
		return db.getArtworksWithMuseums(Helper.getLanguageCode(this), count);
	}
	
	@Override
	protected String getCompareField(QuestionDTO question) {
		// The location suffix is added only for a non-null location with a non-empty name. For
		// example, museum "X" with location "Y" gives "X, Y", and with no location just "X".
		// getToastText builds the same text, so the toast shows exactly the string that answers
		// are compared against.
		return question.getArtworkDTO().getMuseum().getName() + (question.getArtworkDTO().getLocation() != null && !TextUtils.isEmpty(question.getArtworkDTO().getLocation().getName()) ? ", " + question.getArtworkDTO().getLocation().getName() : "");
	}
	
	@Override
	protected String getToastText(QuestionDTO question) {
		return "«" + question.getArtworkDTO().getTitle().getName() + "»\n" + question.getArtworkDTO().getMuseum().getName() + (question.getArtworkDTO().getLocation() != null && !TextUtils.isEmpty(question.getArtworkDTO().getLocation().getName()) ? ", " + question.getArtworkDTO().getLocation().getName() : "");
	}

	
	@Override
    protected String getHintText(ArtworkDTO artworkDTO) {
		return (artworkDTO.getArtist() != null && !TextUtils.isEmpty(artworkDTO.getArtist().getName()) 
				 ? artworkDTO.getArtist().getName() + "\n" 
				 : "") + "«" + artworkDTO.getTitle().getName() + "»";
    }

}
