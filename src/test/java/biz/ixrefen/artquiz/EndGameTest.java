/*
 * Checks the end-of-game screen under Robolectric against a database that holds a full highscore
 * table for five-question guess-the-artist games in English. Each test opens EndGameActivity with
 * the intent a played game would send. It then reads the stored results back through DbHelper to
 * see whether the new result was ranked in, was stored only once across a recreation, or was left
 * out. It also checks the share and close buttons.
 */
package biz.ixrefen.artquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import biz.ixrefen.artquiz.dto.GameType;
import biz.ixrefen.artquiz.dto.QuestionDTO;
import biz.ixrefen.artquiz.dto.QuestionListDTO;
import biz.ixrefen.artquiz.dto.ResultDTO;
import biz.ixrefen.artquiz.util.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndGameTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private DbHelper db;

	@Before
	public void storeFullHighscores()
	{
		db = new DbHelper(context);
		for (int i = 0; i < context.getResources().getInteger(R.integer.highscores_size); i++)
		{
			// Each filler result has 3 of 5 correct, which is 60%. Their dates are 100000000 ms
			// apart, so the first one inserted is the oldest.
			db.insertResult(new ResultDTO(null, 3, 2, 5, 0, new Date(100000000L * (i + 1)), GameType.GUESS_ARTIST, "en"));
		}
		// Another size is not ranked with them.
		db.insertResult(new ResultDTO(null, 0, 10, 10, 0, new Date(), GameType.GUESS_ARTIST, "en"));
	}

	@After
	public void closeDb()
	{
		db.close();
	}

	@Test
	public void aResultWithinTheHighscoresIsStoredOnceAndPushesTheLastOut()
	{
		// 4 of 5 is 80%, above every stored 60%, so the new result ranks first and one filler has
		// to give way.
		ActivityController<EndGameActivity> controller = Robolectric.buildActivity(EndGameActivity.class, endOfGame(4)).setup();

		List<ResultDTO> results = db.getResults(GameType.GUESS_ARTIST, "5", "en");
		// The table is still full, with one result in and one out, so its count equals
		// highscores_size, which this assertion takes as 10.
		assertEquals(10, results.size());
		assertEquals(4, results.get(0).getCorrect());
		// The oldest of the equal results fell off.
		assertEquals(new Date(200000000L), Collections.min(results, (a, b) -> a.getDate().compareTo(b.getDate())).getDate());
		// The list's first row is the new result, shown highlighted at position 1.
		ResultDTO shown = (ResultDTO) ((ListView) controller.get().findViewById(R.id.resultListView)).getAdapter().getItem(0);
		assertTrue(shown.isHighlighted());
		assertEquals(Integer.valueOf(1), shown.getPosition());

		// Recreating runs onCreate again with the same intent; an unchanged list shows the result
		// was not inserted a second time.
		controller.recreate();
		assertEquals(results, db.getResults(GameType.GUESS_ARTIST, "5", "en"));
	}

	@Test
	public void aResultBelowTheHighscoresIsNotStored()
	{
		List<ResultDTO> before = db.getResults(GameType.GUESS_ARTIST, "5", "en");

		// 1 of 5 is 20%, below every 60% in a full table, so nothing is stored, either at the
		// start or after recreation.
		ActivityController<EndGameActivity> controller = Robolectric.buildActivity(EndGameActivity.class, endOfGame(1)).setup();
		assertEquals(before, db.getResults(GameType.GUESS_ARTIST, "5", "en"));

		controller.recreate();
		assertEquals(before, db.getResults(GameType.GUESS_ARTIST, "5", "en"));
	}

	@Test
	public void shareOpensAChooserWithTheResultAndCloseFinishes()
	{
		EndGameActivity end = Robolectric.buildActivity(EndGameActivity.class, endOfGame(4)).setup().get();

		end.findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(end).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The plural is chosen by the correct count 4 and formatted with 4, 5 and the app's URL,
		// so the shared text has to match exactly.
		assertEquals(context.getResources().getQuantityString(R.plurals.share_results_text, 4, 4, 5, context.getString(R.string.app_url)),
				share.getStringExtra(Intent.EXTRA_TEXT));

		// Checked as false before the click, so that finishing is shown to come from the close
		// button.
		assertFalse(end.isFinishing());
		end.findViewById(R.id.closeButton).performClick();
		assertTrue(end.isFinishing());
	}

	/**
	 * The intent with which a played game of five guess-the-artist questions opens the end screen.
	 */
	private Intent endOfGame(int correct)
	{
		// One played question is enough for the screen's question list; the score of 5 travels in
		// the result extra, and the game type in its own extra.
		QuestionDTO question = new QuestionDTO(TestArtworks.artwork("Title", "Artist", "1800", "Museum", "City", null), Collections.singletonList("Artist"));
		question.setAnswer("Artist");
		return new Intent(context, EndGameActivity.class)
				.putExtra(context.getString(R.string.extra_is_play), true)
				.putExtra(context.getString(R.string.extra_game_type), GameType.GUESS_ARTIST.getName())
				.putExtra(context.getString(R.string.extra_result), new ResultDTO(null, null, correct, 5 - correct, 5, 0, null, null, null, false))
				.putExtra(context.getString(R.string.extra_questions), new QuestionListDTO(Collections.singletonList(question)));
	}
}
