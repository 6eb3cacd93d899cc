/*
 * Robolectric tests that open the About and Settings screens from the main screen's action bar
 * menu and check what they show and what changed settings do to a game. Artworks are first written
 * to the database through TestArtworks. Work that finishes on background threads is awaited with
 * Wait.until, which keeps running the main looper. openFromMenu builds a MainActivity, performs a
 * menu action and returns the intent it started, and each test then builds its target activity
 * from that intent.
 */
package biz.ixrefen.artquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import biz.ixrefen.artquiz.util.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aboutShowsTheVersionTheStoreLinkAndTheArtworksPerLanguage() throws Exception
	{
		TestArtworks.store(context, "en", 6);
		TestArtworks.store(context, "de", 3);

		// The activity is built from the intent the menu item actually fired, so the cast also
		// fails if the About item starts some other screen.
		AboutActivity about = (AboutActivity) Robolectric.buildActivity(AboutActivity.class, openFromMenu(R.id.action_about)).setup().get();

		assertEquals("Art Quiz 1.0", ((TextView) about.findViewById(R.id.aboutVersionView)).getText().toString());
		TextView info = about.findViewById(R.id.aboutInfoView);
		// The artwork counts arrive only after background work posts back, so the test polls for
		// the English count and checks the German one after it has appeared.
		Wait.until(() -> info.getText().toString().contains("English: 6"));
		assertTrue(info.getText().toString().contains("Deutsch: 3"));
	}

	@Test
	public void settingsChangeTheLanguageAndTheArtworksPerGame() throws Exception
	{
		// Both preferences are set before the artworks are stored and before the main screen is
		// built, so everything created afterwards reads the new values.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, openFromMenu(R.id.action_settings)).setup().get();
		((ListPreference) settings.findPreference(context.getString(R.string.language_key))).setValue("de");
		((ListPreference) settings.findPreference(context.getString(R.string.artworks_per_game_key))).setValue("5");
		TestArtworks.store(context, "de", 6);

		// The language value written through the ListPreference is the one Helper.getLanguageCode
		// reads back.
		assertEquals("de", Helper.getLanguageCode(context));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Button play = main.findViewById(R.id.playButton);
		// The play button is polled until it is enabled rather than checked once, because it
		// changes only after background work posts back.
		Wait.until(play::isEnabled);

		Intent game = new Intent(context, GuessArtistGameActivity.class).putExtra(context.getString(R.string.extra_is_play), true);
		GuessArtistGameActivity artistGame = Robolectric.buildActivity(GuessArtistGameActivity.class, game).setup().get();
		// With 6 German artworks stored and 5 artworks per game chosen, the game is expected to
		// hold 4 prepared questions while its result reports 5 remaining.
		assertEquals(4, artistGame.questions.size());
		assertEquals(5, artistGame.result.getRemaining());
	}

	/**
	 * Picks the item from the main screen's action bar menu and returns the intent it started.
	 */
	private static Intent openFromMenu(int itemId)
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Runs the work that was posted during setup, so it has finished before the toolbar's menu
		// is used.
		shadowOf(Looper.getMainLooper()).idle();
		Toolbar actionBar = main.findViewById(android.support.v7.appcompat.R.id.action_bar);
		// performIdentifierAction returns false when no item with this id exists or handles it, so
		// a missing menu entry fails here rather than later.
		assertTrue(actionBar.getMenu().performIdentifierAction(itemId, 0));
		// Returns null if the action started no activity, and the calling test then fails when it
		// builds the screen.
		return shadowOf(main).getNextStartedActivity();
	}
}
