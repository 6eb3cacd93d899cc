package biz.ixrefen.artquiz.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import biz.ixrefen.artquiz.R;
import biz.ixrefen.artquiz.dto.ResultDTO;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A row per result: its position, correct of done with the percentage, and the date. The game type
 * and the language are shown only where the flags ask for them, that is where the list mixes them.
 */
public class ResultAdapter extends ArrayAdapter<ResultDTO>
{
	private final boolean showGameType;
	private final boolean showLanguage;
	private final List<String> gameIds;
	private final String[] gameNames;

	public ResultAdapter(Context context, List<ResultDTO> results, boolean showGameType, boolean showLanguage)
	{
		super(context, R.layout.result_row, R.id.positionTextView, results);
		this.showGameType = showGameType;
		this.showLanguage = showLanguage;
		// A game's name stands at the same index in game_names as its id in game_ids.
		gameIds = Arrays.asList(context.getResources().getStringArray(R.array.game_ids));
		gameNames = context.getResources().getStringArray(R.array.game_names);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		ResultDTO result = getItem(position);

		((TextView) view.findViewById(R.id.positionTextView)).setText(String.valueOf(result.getPosition()));
		((TextView) view.findViewById(R.id.resultTextView)).setText(String.format(Locale.getDefault(), "%d/%d (%d%%)",
				result.getCorrect(), result.getDone(), Math.round(result.getCorrect() * 100f / result.getDone())));
		((TextView) view.findViewById(R.id.dateTextView)).setText(
				DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(result.getDate()));

		TextView gameTypeView = view.findViewById(R.id.gameTypeTextView);
		gameTypeView.setVisibility(showGameType ? View.VISIBLE : View.GONE);
		if (showGameType)
		{
			gameTypeView.setText(gameNames[gameIds.indexOf(result.getGameType().getName())]);
		}

		TextView languageView = view.findViewById(R.id.languageTextView);
		languageView.setVisibility(showLanguage ? View.VISIBLE : View.GONE);
		languageView.setText(result.getLanguage());

		view.setBackgroundColor(result.isHighlighted() ? getContext().getColor(R.color.highlight) : Color.TRANSPARENT);
		return view;
	}
}
