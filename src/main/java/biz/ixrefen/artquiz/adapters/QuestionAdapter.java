/*
 * Builds the review rows for a finished game's questions. For each question it shows the artwork's
 * title and the answer given, derives the right answer from the game type, and colours the given
 * answer by comparing it with that right answer; the question_row layout supplies the three text
 * views.
 */
package biz.ixrefen.artquiz.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import biz.ixrefen.artquiz.R;
import biz.ixrefen.artquiz.dto.ArtworkDTO;
import biz.ixrefen.artquiz.dto.GameType;
import biz.ixrefen.artquiz.dto.QuestionDTO;

import java.util.List;

/**
 * A row per played question: the artwork's title, the answer given, in the correct or the wrong
 * colour, and the right answer for the game type.
 */
public class QuestionAdapter extends ArrayAdapter<QuestionDTO>
{
	private final GameType gameType;

	public QuestionAdapter(Context context, List<QuestionDTO> questions, GameType gameType)
	{
		// ArrayAdapter fills titleTextView with the question's toString; getView then overwrites
		// it with the artwork's title.
		super(context, R.layout.question_row, R.id.titleTextView, questions);
		this.gameType = gameType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		QuestionDTO question = getItem(position);
		// Computed once per row, because it sets both the colour of the given answer and the text
		// of the last view.
		String rightAnswer = getRightAnswer(question.getArtworkDTO());

		((TextView) view.findViewById(R.id.titleTextView)).setText(question.getArtworkDTO().getTitle().getName());

		TextView answerView = view.findViewById(R.id.answerTextView);
		answerView.setText(question.getAnswer());
		// The comparison is exact String.equals, so an answer that differs only in case or spacing
		// is coloured as wrong.
		answerView.setTextColor(getContext().getColor(rightAnswer.equals(question.getAnswer()) ? R.color.correct : R.color.wrong));

		TextView rightAnswerView = view.findViewById(R.id.rightAnswerTextView);
		rightAnswerView.setText(rightAnswer);
		rightAnswerView.setTextColor(getContext().getColor(R.color.correct));
		return view;
	}

	/**
	 * The value that the game of this type compares the answer with.
	 */
	private String getRightAnswer(ArtworkDTO artwork)
	{
		switch (gameType)
		{
			case GUESS_ARTWORK:
				return artwork.getTitle().getName();
			case GUESS_CREATION:
				return artwork.getCreation().getName();
			case GUESS_MUSEUM:
				// For example, museum "Museum" with location "City" gives "Museum, City"; a null
				// location, or one with an empty name, gives just "Museum".
				return artwork.getMuseum().getName() + (artwork.getLocation() != null && !TextUtils.isEmpty(artwork.getLocation().getName()) ? ", " + artwork.getLocation().getName() : "");
			// Every other type, guess-the-artist among them, compares the answer with the artist's
			// name.
			default:
				return artwork.getArtist().getName();
		}
	}
}
