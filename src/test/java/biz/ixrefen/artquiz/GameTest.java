/*
 * Drives the quiz games end to end under Robolectric. Each test sets five artworks per game,
 * stores six English artworks, picks a game type through SelectGameActivity and starts whatever
 * activity that screen launches. Answers are given by clicking the button whose text equals, or
 * differs from, the game's compare field. The tests then inspect the game's fields, the toasts,
 * the next started activity and the stored results. One test feeds built touch events to the
 * artwork view to check the pinch zoom and the drag bounds.
 */
package biz.ixrefen.artquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import biz.ixrefen.artquiz.dto.GameType;
import biz.ixrefen.artquiz.dto.ResultDTO;
import biz.ixrefen.artquiz.util.DbHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private DbHelper db;

	@Before
	public void storeArtworks() throws Exception
	{
		// Stored as a string; it matches the size "5" that the getResults calls below filter on.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.artworks_per_game_key), "5").apply();
		TestArtworks.store(context, "en", 6);
		db = new DbHelper(context);
	}

	@After
	public void closeDbAndImageLoader()
	{
		db.close();
		// The image loader is initialised once per process, as on a device; each test has its own app.
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void eachGameTypePlayedToTheEndStoresItsResultUnderThatType() throws Exception
	{
		// Every game id is played in turn within this one test, so the database collects one
		// result per type.
		String[] gameIds = context.getResources().getStringArray(R.array.game_ids);
		for (int type = 0; type < gameIds.length; type++)
		{
			// The cast holds only because every type's game activity is a BaseChoicesGameActivity.
			BaseChoicesGameActivity game = (BaseChoicesGameActivity) start(selectGame(true, type)).get();
			for (int i = 0; i < 5; i++)
			{
				// The first answer is right, the others wrong.
				answer(game, i == 0);
				// Only the leading correct or wrong string and its "!" are checked; the rest of
				// the toast is not.
				assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(i == 0 ? R.string.correct : R.string.wrong) + "!"));
			}
			// One right and four wrong answers of five, with none remaining; startsWith leaves any
			// later text unchecked.
			assertTrue(game.resultsTextView.getText().toString().startsWith("+:  1; -:  4; Done:  5; Remaining:  0"));

			// The fifth answer made the game start the end screen, and that screen is started here
			// so it stores the result.
			Activity end = start(shadowOf(game).getNextStartedActivity()).get();
			assertTrue(end instanceof EndGameActivity);
			assertEquals(5, ((ListView) end.findViewById(R.id.questionListView)).getAdapter().getCount());
			// Exactly one result with one correct answer under this type's own id, size "5" and
			// "en" shows it was stored under that type.
			List<ResultDTO> stored = db.getResults(GameType.fromString(gameIds[type]), "5", "en");
			assertEquals(1, stored.size());
			assertEquals(1, stored.get(0).getCorrect());
		}
		// Null filters return every stored result: one per type, so four here, which means
		// game_ids has four entries.
		assertEquals(4, db.getResults(null, null, null).size());
	}

	@Test
	public void recreatingTheGameKeepsTheQuestionAndTheScore() throws Exception
	{
		ActivityController<? extends Activity> controller = start(selectGame(true, 0));
		BaseChoicesGameActivity game = (BaseChoicesGameActivity) controller.get();
		// One answer is given, so the score and the current question differ from those of a fresh
		// start.
		answer(game, true);

		BaseChoicesGameActivity recreated = (BaseChoicesGameActivity) controller.recreate().get();

		assertEquals(game.currentQuestionDTO, recreated.currentQuestionDTO);
		assertEquals(game.questions, recreated.questions);
		assertEquals(game.result, recreated.result);
		assertEquals(game.hintTextView.getText().toString(), recreated.hintTextView.getText().toString());
		assertEquals(game.resultsTextView.getText().toString(), recreated.resultsTextView.getText().toString());

		// On the last question the queue is empty; that question is shown again, not skipped.
		for (int i = 0; i < 3; i++)
		{
			answer(recreated, true);
		}
		BaseChoicesGameActivity last = (BaseChoicesGameActivity) controller.recreate().get();
		assertEquals(recreated.currentQuestionDTO, last.currentQuestionDTO);
		// Nothing was started, so recreation did not take the empty queue for the end of the game.
		assertNull(shadowOf(last).getNextStartedActivity());
	}

	@Test
	public void practiceLoadsANewBatchAfterTheLastQuestion() throws Exception
	{
		// false selects practice, and position 1 selects the second game type.
		BaseChoicesGameActivity game = (BaseChoicesGameActivity) start(selectGame(false, 1)).get();
		for (int i = 0; i < 5; i++)
		{
			answer(game, false);
		}

		// All five were answered wrong; instead of ending, practice refilled the queue, with four
		// questions waiting besides the current one and the played list cleared.
		assertEquals(5, game.result.getDone());
		assertEquals(4, game.questions.size());
		assertTrue(game.playedQuestions.isEmpty());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void aPinchZoomsTheLoadedArtworkAndADragKeepsItWithinTheView() throws Exception
	{
		BaseChoicesGameActivity game = (BaseChoicesGameActivity) start(selectGame(true, 0)).get();
		ImageView artwork = game.artworkView;
		// The image loader loads the artwork asynchronously, so the test waits for the bitmap
		// before reading the fitted matrix.
		Wait.until(() -> artwork.getDrawable() instanceof BitmapDrawable);
		float fitScale = scale(artwork.getImageMatrix());

		touch(artwork, MotionEvent.ACTION_DOWN, 100, 100);
		// A second finger at 140,100 puts the fingers 40 apart, with their focus at 120,100.
		touch(artwork, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
		// The fingers spread to 80 apart around the same focus, so the distance ratio 80/40
		// doubles the scale, well within the 5x limit.
		touch(artwork, MotionEvent.ACTION_MOVE, 80, 100, 160, 100);
		assertEquals(2 * fitScale, scale(artwork.getImageMatrix()), 0.01);

		touch(artwork, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 100, 160, 100);
		// Lifting the second finger flagged a restart, so this move only takes 80,100 as the new
		// focus and does not translate the image.
		touch(artwork, MotionEvent.ACTION_MOVE, 80, 100);
		// Measured from 80,100, this move would shift the image by 1920 and 1900 before keepWithin
		// clamps it.
		touch(artwork, MotionEvent.ACTION_MOVE, 2000, 2000);
		// Dragged far down and right, the zoomed image stays centred across the wider view and
		// leaves no gap above it in the lower one.
		RectF image = new RectF(artwork.getDrawable().getBounds());
		artwork.getImageMatrix().mapRect(image);
		// Guards the shape the next two assertions rely on; a different artwork or view size would
		// exercise other branches of getOffset.
		assertTrue(image.width() < artwork.getWidth() && image.height() > artwork.getHeight());
		assertEquals((artwork.getWidth() - image.width()) / 2, image.left, 0.01);
		assertEquals(0, image.top, 0.01);
	}

	/**
	 * Reads the horizontal scale the same way ZoomOnTouchListener does, so both compare the same
	 * value.
	 */
	private static float scale(Matrix matrix)
	{
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Builds a MotionEvent from x,y pairs, one pointer per pair with pointer i given id i, and
	 * dispatches it through the view so it reaches the view's touch listener.
	 */
	private static void touch(View view, int action, float... xy)
	{
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Opens the game list as the main screen's Play or Practice button does, and clicks a game type.
	 */
	private Intent selectGame(boolean isPlay, int position)
	{
		// The is-play extra is what separates Play from Practice.
		Intent intent = new Intent(context, SelectGameActivity.class).putExtra(context.getString(R.string.extra_is_play), isPlay);
		SelectGameActivity select = Robolectric.buildActivity(SelectGameActivity.class, intent).setup().get();
		shadowOf((ListView) select.findViewById(R.id.gameTypesListView)).performItemClick(position);
		// This is the intent the item click would start, naming the game activity for the chosen
		// type.
		return shadowOf(select).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException
	{
		// The class comes from the intent's component, so the test starts whichever game activity
		// the list chose without naming it.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	private static void answer(BaseChoicesGameActivity game, boolean right)
	{
		// The compare field is the value the game treats as right, so matching text finds a right
		// button and differing text a wrong one.
		String compareField = game.getCompareField(game.currentQuestionDTO);
		for (Button button : new Button[] { game.answer1Button, game.answer2Button, game.answer3Button, game.answer4Button })
		{
			if (button.getText().toString().equals(compareField) == right)
			{
				button.performClick();
				return;
			}
		}
		// Fails the test when no button fits the request.
		assertFalse("no button to click", true);
	}
}
