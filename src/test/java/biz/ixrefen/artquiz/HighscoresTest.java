/*
 * Checks that the highscores screen, opened from the main screen's button, ranks stored results by
 * percentage and narrows them with its game type, language and game size spinners. Four results
 * with different types, languages and sizes are stored first. After each selection the test
 * compares the list's order, its positions and the visibility of the game type and language
 * columns.
 */
package biz.ixrefen.artquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import biz.ixrefen.artquiz.dto.GameType;
import biz.ixrefen.artquiz.dto.ResultDTO;
import biz.ixrefen.artquiz.util.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HighscoresTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void spinnersFilterTheResultsRankedByPercent()
	{
		DbHelper db = new DbHelper(context);
		// Ranked by percent these are 5/5 in German at 100%, 4/5 at 80%, the museum's 2/5 at 40%
		// and 3/10 at 30%, which gives the order 5, 4, 2, 3 of correct answers.
		db.insertResult(new ResultDTO(null, 4, 1, 5, 0, new Date(), GameType.GUESS_ARTIST, "en"));
		db.insertResult(new ResultDTO(null, 2, 3, 5, 0, new Date(), GameType.GUESS_MUSEUM, "en"));
		db.insertResult(new ResultDTO(null, 5, 0, 5, 0, new Date(), GameType.GUESS_ARTIST, "de"));
		db.insertResult(new ResultDTO(null, 3, 7, 10, 0, new Date(), GameType.GUESS_ARTIST, "en"));
		db.close();

		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		main.findViewById(R.id.highscoresButton).performClick();
		HighscoresActivity highscores = Robolectric.buildActivity(HighscoresActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = highscores.findViewById(R.id.resultListView);
		assertRanked(list, View.VISIBLE, View.VISIBLE, 5, 4, 2, 3);

		// Position 1 drops the museum result, so it stands for guess-the-artist; with a single
		// type chosen, the type column is hidden.
		select(highscores, R.id.gameTypeSpinner, 1);
		assertRanked(list, View.GONE, View.VISIBLE, 5, 4, 3);

		// Position 1 keeps the two English artist results, so the German one goes, and so does the
		// language column.
		select(highscores, R.id.languageSpinner, 1);
		assertRanked(list, View.GONE, View.GONE, 4, 3);

		// Position 1 keeps the five-question result, 4 of 5, and drops the 3 of 10.
		select(highscores, R.id.gameSizeSpinner, 1);
		assertRanked(list, View.GONE, View.GONE, 4);

		// With all types again, the English five-question museum result returns at 40%, below the
		// 80%, and the type column shows again.
		select(highscores, R.id.gameTypeSpinner, 0);
		assertRanked(list, View.VISIBLE, View.GONE, 4, 2);
	}

	private static void select(HighscoresActivity highscores, int spinnerId, int position)
	{
		((Spinner) highscores.findViewById(spinnerId)).setSelection(position);
		// The spinners' selection listeners run on the main looper, so it is idled before the list
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertRanked(ListView list, int gameTypeVisibility, int languageVisibility, int... correct)
	{
		ListAdapter adapter = list.getAdapter();
		assertEquals(correct.length, adapter.getCount());
		for (int i = 0; i < correct.length; i++)
		{
			ResultDTO result = (ResultDTO) adapter.getItem(i);
			assertEquals(correct[i], result.getCorrect());
			assertEquals(Integer.valueOf(i + 1), result.getPosition());
		}
		// Only the first row is built, since the column visibilities are the same for every row.
		View row = adapter.getView(0, null, list);
		assertEquals(gameTypeVisibility, row.findViewById(R.id.gameTypeTextView).getVisibility());
		assertEquals(languageVisibility, row.findViewById(R.id.languageTextView).getVisibility());
	}
}
