/*
 * Shows the about screen: the app name with its version, an HTML info text with a store link, and
 * an optional pro text. A background task then counts artworks per language in the database and
 * appends that list to the info text.
 */
package biz.ixrefen.artquiz;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends BaseArtQuizActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		showAdView();

		TextView versionView = findViewById(R.id.aboutVersionView);
		try
		{
			// The version name comes from the package manager; if that lookup throws anything, the
			// app name is shown alone.
			versionView.setText(getString(R.string.app_name) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		}
		catch (Exception e)
		{
			versionView.setText(getString(R.string.app_name));
		}

		TextView infoView = findViewById(R.id.aboutInfoView);
		if (infoView != null)
		{
			// The market URL is passed as the format argument of about_info, and
			// LinkMovementMethod makes the links in the HTML clickable.
			infoView.setText(Html.fromHtml(getString(R.string.about_info, "market://details?id=" + getPackageName())));
			infoView.setMovementMethod(LinkMovementMethod.getInstance());

			// The count task is started only when the info view exists, because its result is
			// appended to that view.
			new GetStatTask(this, infoView).execute();
		}

		TextView proView = findViewById(R.id.aboutProView);
		// The pro text is filled only when the layout has this view and shows it.
		if (proView != null && proView.getVisibility() == View.VISIBLE)
		{
			proView.setText(Html.fromHtml(getString(R.string.about_pro)));
			proView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	class GetStatTask extends AsyncTask<String, Void, String>
	{
		private final Context context;
		private final TextView textView;

		public GetStatTask(Context context, TextView textView)
		{
			this.context = context;
			this.textView = textView;
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Ids and display names are read by the same index, so the two arrays must line up
			// entry for entry.
			String[] languageIds = context.getResources().getStringArray(R.array.language_entry_values);
			String[] languageNames = context.getResources().getStringArray(R.array.language_entries);

			try
			{
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < languageIds.length; i++)
				{
					// db is the enclosing activity's helper, opened in the base onCreate. A
					// language with a count of zero gets no line, so counts of 0 and 12 give only
					// one line, such as "<br />* name: 12".
					long count = db.countArtworksByLanguage(languageIds[i]);
					if (count > 0)
					{
						builder.append("<br />* ").append(languageNames[i]).append(": ").append(count);
					}
				}

				if (builder.length() > 0)
				{
					return context.getResources().getString(R.string.about_info_count) + builder.toString();
				}
			}
			catch (Exception ignored)
			{
			}

			// An empty string is returned when no language has artworks or any query throws, so
			// nothing visible is appended.
			return "";
		}

		@Override
		protected void onPostExecute(String s)
		{
			super.onPostExecute(s);
			// This runs on the UI thread, after doInBackground, and adds the counts below the
			// existing info text.
			textView.append(Html.fromHtml(s));
		}
	}
}
