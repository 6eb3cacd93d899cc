/*
 * Starts the main screen as a launcher intent would and checks that its Play, Practice, Load
 * quizzes and Highscores buttons are all present in the layout.
 */
package biz.ixrefen.artquiz;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void startsWithItsFourButtons()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

		assertNotNull(activity.findViewById(R.id.playButton));
		assertNotNull(activity.findViewById(R.id.practiceButton));
		assertNotNull(activity.findViewById(R.id.loadQuizzesButton));
		assertNotNull(activity.findViewById(R.id.highscoresButton));
	}
}
