/*
 * Base for the app's screens: it opens a DbHelper in onCreate and closes it in onDestroy, so
 * subclasses can use db only after calling super.onCreate. It also builds option lists from
 * string-array resources, each optionally starting with an "all" entry whose key is null.
 */
package biz.ixrefen.artquiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import biz.ixrefen.artquiz.dto.GameTypeDTO;
import biz.ixrefen.artquiz.dto.KeyValueDTO;
import biz.ixrefen.artquiz.util.AdMobHelper;
import biz.ixrefen.artquiz.util.DbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public abstract class BaseArtQuizActivity extends AppCompatActivity
{
	/**
	 * Taken from the runtime class, so each subclass logs under its own name.
	 */
	protected final String TAG = getClass().getSimpleName();

	protected DbHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		db = new DbHelper(this);
	}

	protected void setupActionBar()
	{
		// The action bar can be null; the up arrow is enabled only when it exists.
		Optional.ofNullable(getSupportActionBar()).ifPresent(actionBar -> actionBar.setDisplayHomeAsUpEnabled(true));
	}

	protected void showAdView()
	{
		AdMobHelper.initialize(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// db is still null if onCreate stopped before assigning it.
		if (db != null)
		{
			db.close();
		}
	}

	/**
	 * The three arrays are read by the same index, so names and complexities need at least as many
	 * entries as ids. With includeAll the list has one extra first entry with a null id and a null
	 * complexity.
	 */
	protected List<GameTypeDTO> getAllGameTypes(boolean includeAll)
	{
		List<GameTypeDTO> gameTypes = new ArrayList<>();

		List<String> gameIds = Arrays.asList(getResources().getStringArray(R.array.game_ids));
		List<String> gameNames = Arrays.asList(getResources().getStringArray(R.array.game_names));
		List<String> gameComplexities = Arrays.asList(getResources().getStringArray(R.array.game_complexities));

		if (includeAll)
		{
			gameTypes.add(new GameTypeDTO(null, getString(R.string.all), null));
		}

		for (int i = 0; i < gameIds.size(); i++)
		{
			gameTypes.add(new GameTypeDTO(gameIds.get(i), gameNames.get(i), gameComplexities.get(i)));
		}

		return gameTypes;
	}

	protected List<KeyValueDTO> getAllGameSizes(boolean includeAll)
	{
		List<KeyValueDTO> gameSizes = new ArrayList<>();

		List<String> gameType = Arrays.asList(getResources().getStringArray(R.array.artworks_per_game_entries));

		if (includeAll)
		{
			gameSizes.add(new KeyValueDTO(null, getString(R.string.all)));
		}

		for (int i = 0; i < gameType.size(); i++)
		{
			// Each size string is both key and label, so "10" gives the pair ("10", "10").
			gameSizes.add(new KeyValueDTO(gameType.get(i), gameType.get(i)));
		}

		return gameSizes;
	}

	protected List<KeyValueDTO> getAllLanguages(boolean includeAll)
	{
		List<KeyValueDTO> languages = new ArrayList<>();

		// Language ids and display names are parallel arrays, read by the same index.
		List<String> ids = Arrays.asList(getResources().getStringArray(R.array.language_entry_values));
		List<String> entries = Arrays.asList(getResources().getStringArray(R.array.language_entries));

		if (includeAll)
		{
			languages.add(new KeyValueDTO(null, getString(R.string.all)));
		}

		for (int i = 0; i < ids.size(); i++)
		{
			languages.add(new KeyValueDTO(ids.get(i), entries.get(i)));
		}

		return languages;
	}
}
