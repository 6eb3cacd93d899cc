/*
 * Ends a played game by listing the answered questions and a high-score table for the same game
 * type, game size and language. On first display the new result from the intent is merged with the
 * stored results, sorted by percent and numbered. It is then saved if its position falls within
 * highscores_size, and the last entry is deleted when the table grows too long. isResultAdded is
 * kept across recreation so that the result is inserted only once.
 */
package biz.ixrefen.artquiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import biz.ixrefen.artquiz.adapters.QuestionAdapter;
import biz.ixrefen.artquiz.adapters.ResultAdapter;
import biz.ixrefen.artquiz.dto.GameType;
import biz.ixrefen.artquiz.dto.QuestionDTO;
import biz.ixrefen.artquiz.dto.QuestionListDTO;
import biz.ixrefen.artquiz.dto.ResultDTO;
import biz.ixrefen.artquiz.util.Helper;
import biz.ixrefen.artquiz.util.ResultComparator;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EndGameActivity extends BaseArtQuizActivity implements View.OnClickListener
{
	private GameType gameType;
	private ResultDTO resultDTO;
	private List<QuestionDTO> playedQuestions;

	private ListView resultListView;
	private ListView questionListView;

	private final AtomicBoolean isResultAdded = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.end_game);

		showAdView();

		Intent intent = getIntent();

		gameType = GameType.fromString(intent.getStringExtra(getString(R.string.extra_game_type)));
		gameType = gameType == null ? GameType.GUESS_ARTIST : gameType;

		QuestionListDTO questionListDTO = (QuestionListDTO) intent.getSerializableExtra(getString(R.string.extra_questions));
		// The played questions come from the extra that the game screen fills.
		playedQuestions = questionListDTO.getQuestions();

		questionListView = findViewById(R.id.questionListView);
		final QuestionAdapter questionAdapter = new QuestionAdapter(this, playedQuestions, gameType);
		questionListView.setAdapter(questionAdapter);

		String language = Helper.getLanguageCode(this);
		List<ResultDTO> results;
		if (savedInstanceState == null)
		{
			resultDTO = (ResultDTO) intent.getSerializableExtra(getString(R.string.extra_result));
			resultDTO.setHighlighted(true);
			resultDTO.setLanguage(language);
			resultDTO.setDate(new Date());
			resultDTO.setGameType(gameType);

			// get all stats
			results = db.getResults(gameType, String.valueOf(resultDTO.getDone()), language);
			results.add(resultDTO);
		}
		else
		{
			// After recreation a stored result comes back from the database and is matched by date
			// below; one that was not stored is appended again, as on first display.
			isResultAdded.set(savedInstanceState.getBoolean("isResultAdded"));
			resultDTO = (ResultDTO) savedInstanceState.getSerializable("resultDTO");

			// get all stats
			results = db.getResults(gameType, String.valueOf(resultDTO.getDone()), language);
			if (!isResultAdded.get())
			{
				results.add(resultDTO);
			}
		}

		// After sorting, setPosition(++i) gives 1-based ranks, and i - 1 is the element just
		// numbered. The first entry gets position 1.
		results.sort(new ResultComparator(ResultComparator.SortType.BY_PERCENT));
		int position = 0;
		for (int i = 0; i < results.size(); )
		{
			results.get(i).setPosition(++i);

			// Once stored, the result comes back from the database as a different object, so it is
			// found by date and highlighted again.
			if (isResultAdded.get())
			{
				if (results.get(i - 1).getDate().equals(resultDTO.getDate()))
				{
					results.get(i - 1).setHighlighted(true);
				}
			}
			else
			{
				if (results.get(i - 1).isHighlighted())
				{
					// position is the 0-based index of the new result; it is used for scrolling
					// and for the rank check.
					position = i - 1;
				}
			}
		}

		resultListView = findViewById(R.id.resultListView);
		ResultAdapter resultAdapter = new ResultAdapter(this, results, false, false);
		resultListView.setAdapter(resultAdapter);
		resultListView.setSelection(position);

		if (!isResultAdded.get())
		{
			int highscoresSize = getResources().getInteger(R.integer.highscores_size);
			// With highscores_size 10, index 9 still qualifies and index 10 does not.
			if (position < highscoresSize)
			{
				synchronized (isResultAdded)
				{
					db.insertResult(resultDTO);
					isResultAdded.set(true);
				}

				// The entry is deleted only when the new result is not itself last and the list is
				// larger than the table. With a size of 10, 11 entries and the new result at index
				// 3, the stored entry at index 10 is removed.
				if (position < results.size() - 1 && results.size() > highscoresSize)
				{
					ResultDTO deletedResultDTO = results.get(results.size() - 1);
					db.deleteResult(deletedResultDTO.getId());
					Log.d(TAG, "Deleted highscore: " + deletedResultDTO.toString());
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		Log.d(TAG, "onSaveInstanceState");
		outState.putBoolean("isResultAdded", isResultAdded.get());
		outState.putSerializable("resultDTO", resultDTO);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.closeButton)
		{
			this.finish();
		}
		else if (v.getId() == R.id.shareButton)
		{
			// The plural form is chosen by the correct count, followed by the format arguments
			// correct, done and the app URL.
			String text = getResources().getQuantityString(R.plurals.share_results_text, resultDTO.getCorrect(), resultDTO.getCorrect(), resultDTO.getDone(), getString(R.string.app_url));
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			share.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(share, getString(R.string.share)));
		}
	}
}
