/*
 * Screen that lists game types and starts the game activity matching the one tapped. Whether to
 * play or practise comes in with the launching intent and is passed on unchanged, together with
 * the chosen type's id and the tapped row's tag as intent data.
 */
package biz.ixrefen.artquiz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import biz.ixrefen.artquiz.adapters.GameTypeAdapter;
import biz.ixrefen.artquiz.dto.GameType;
import biz.ixrefen.artquiz.dto.GameTypeDTO;

public class SelectGameActivity extends BaseArtQuizActivity {

  private ListView gameTypesListView;
  private boolean isPlay;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_game);
    showAdView();

    Intent intent = getIntent();

    // Defaults to false, i.e. practice, when the extra is absent.
    isPlay = intent.getBooleanExtra(getString(R.string.extra_is_play), false);

    gameTypesListView = findViewById(R.id.gameTypesListView);
    GameTypeAdapter gameTypeAdapter = new GameTypeAdapter(this, getAllGameTypes(false));
    gameTypesListView.setAdapter(gameTypeAdapter);

    gameTypesListView.setOnItemClickListener(
    (parent, view, position, id) -> {
      GameTypeDTO gameTypeDTO = ((GameTypeAdapter) parent.getAdapter()).getTypedItem(position);
      Intent subIntent;
      switch(GameType.fromString(gameTypeDTO.getId())) {
        case GUESS_MUSEUM:
          subIntent = new Intent(this, GuessMuseumGameActivity.class);
          break;
        case GUESS_CREATION:
          subIntent = new Intent(this, GuessCreationGameActivity.class);
          break;
        case GUESS_ARTWORK:
          subIntent = new Intent(this, GuessArtworkGameActivity.class);
          break;
        // Covers every type not matched above, so any unrecognised id opens the artist game.
        default:
          subIntent = new Intent(this, GuessArtistGameActivity.class);
      }
      subIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The tapped row's tag is forwarded as the game's data Uri.
      subIntent.setData((Uri)view.getTag());
      subIntent.putExtra(getString(R.string.extra_is_play), isPlay);
      subIntent.putExtra(getString(R.string.extra_game_type), gameTypeDTO.getId());

      startActivity(subIntent);
    });
  }

}
