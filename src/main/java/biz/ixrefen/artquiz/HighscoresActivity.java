/*
 * Shows stored quiz results as a ranked list, filtered by three spinners for game type, game size
 * and language. Each spinner listener stores its selection in one of the three fields and calls
 * showHighscores. That method queries the database with all three fields, sorts the results by
 * percent, numbers them and rebuilds the list adapter. The fields start null, so the call at the
 * end of onCreate queries with all three null until a selection sets them.
 */
package biz.ixrefen.artquiz;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import biz.ixrefen.artquiz.adapters.GameTypeAdapter;
import biz.ixrefen.artquiz.adapters.KeyValueAdapter;
import biz.ixrefen.artquiz.adapters.ResultAdapter;
import biz.ixrefen.artquiz.dto.GameType;
import biz.ixrefen.artquiz.dto.ResultDTO;
import biz.ixrefen.artquiz.util.ResultComparator;

import java.util.Collections;
import java.util.List;

public class HighscoresActivity extends BaseArtQuizActivity implements View.OnClickListener {
	
	private GameType gameType;
	private String gameSize;
	private String language;

	private Spinner gameTypeSpinner;
	private Spinner gameSizeSpinner;
	private Spinner languageSpinner;
	private ListView resultListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_highscores);
		
		showAdView();
		
		// spinners and result list
		gameTypeSpinner = findViewById(R.id.gameTypeSpinner);
		gameSizeSpinner = findViewById(R.id.gameSizeSpinner);
		languageSpinner = findViewById(R.id.languageSpinner);
		resultListView = findViewById(R.id.resultListView);
		
		// set up game types dropdown
		GameTypeAdapter gameTypeAdapter = new GameTypeAdapter(this, getAllGameTypes(true));
		gameTypeSpinner.setAdapter(gameTypeAdapter);
		gameTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				GameType newGameType = GameType.fromString(((GameTypeAdapter)parent.getAdapter()).getTypedItem(position).getId());
				// Skips the reload only when both the stored and the new value are null, such as a
				// selection whose id maps to no GameType while none is set yet. Any other call
				// stores the new value and queries again.
				if (gameType == null && newGameType == null) {
					return;
				}
				
				gameType = newGameType;
				showHighscores();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		
		// set up game sizes dropdown
		KeyValueAdapter gameSizeAdapter = new KeyValueAdapter(this, getAllGameSizes(true));
		gameSizeSpinner.setAdapter(gameSizeAdapter);
		gameSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				String newGameSize = ((KeyValueAdapter)parent.getAdapter()).getTypedItem(position).getKey();
				// The same null guard as for game type, applied to the selected entry's key.
				if (gameSize == null && newGameSize == null) {
					return;
				}
				
				gameSize = newGameSize;
				showHighscores();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		
		// set up languages dropdown
		KeyValueAdapter languageAdapter = new KeyValueAdapter(this, getAllLanguages(true));
		languageSpinner.setAdapter(languageAdapter);
		languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				String newLanguage = ((KeyValueAdapter)parent.getAdapter()).getTypedItem(position).getKey();
				// The same null guard, applied to the language key.
				if (language == null && newLanguage == null) {
					return;
				}
				
				language = newLanguage;
				showHighscores();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		
		// show results
		showHighscores();
	}

	
	/**
	 * Populates the result listview with the results from the database,
	 * filtered by game type, size and language and sorted by percent.
	 */
	private void showHighscores() {
		// The three fields are passed exactly as the listeners left them, including null for any
		// not yet chosen.
		List<ResultDTO> results = db.getResults(gameType, gameSize, language);

		// Sorting must come before numbering, because positions are taken from list order.
		Collections.sort(results,new ResultComparator(ResultComparator.SortType.BY_PERCENT));
		
		// The pre-increment makes positions start at 1, so three sorted results get 1, 2 and 3.
		int i = 0;
		for (ResultDTO resultDTO : results) {
			resultDTO.setPosition(++i);
		}

		// The two flags are true when no game type or no language is selected.
		ResultAdapter adapter = new ResultAdapter(this, results, gameType == null, language == null);
		resultListView.setAdapter(adapter);
		resultListView.invalidate();
	}


	/**
	 * Empty. The spinners use their own selection listeners instead.
	 */
	@Override
	public void onClick(View v) {}
}
