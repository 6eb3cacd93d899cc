package biz.ixrefen.artquiz;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Sets artworks per game and the quiz language, which the main screen, the games and the
 * highscores read from the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
