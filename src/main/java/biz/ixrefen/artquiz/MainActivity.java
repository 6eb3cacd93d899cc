/*
 * Home screen that enables its play, practice and load-quizzes buttons from background checks, and
 * downloads and installs the quiz archive for the current language. Each resume starts
 * CheckButtonsTask, which counts locally stored artworks and compares the server file's
 * last-modified time with the one saved after the previous load. The load button starts
 * LoadQuizzesTask, which downloads a zip into the cache directory, replaces the language's
 * artworks with the JSON in each entry, saves the new timestamp and then reruns the check. Each
 * task field is non-null only while its task runs and is cleared in both the finished and
 * cancelled callbacks.
 */
package biz.ixrefen.artquiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import biz.ixrefen.artquiz.dto.ArtworkListDTO;
import biz.ixrefen.artquiz.util.Helper;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends BaseArtQuizActivity implements View.OnClickListener {

  private Button playButton;
  private Button practiceButton;
  private Button loadQuizzesButton;
  /**
   * Non-null only while a check is running, so startCheckButtonsTask never runs two at once.
   */
  private CheckButtonsTask checkButtonsTask;
  private LoadQuizzesTask loadQuizzesTask;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    setupActionBar();
    showAdView();

    playButton = findViewById(R.id.playButton);
    practiceButton = findViewById(R.id.practiceButton);
    loadQuizzesButton = findViewById(R.id.loadQuizzesButton);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Runs on every resume, so the buttons reflect any change made in settings or by a load while
    // away.
    startCheckButtonsTask();
  }

  private void startCheckButtonsTask() {
    // A check already in progress is left alone; the field is cleared in onPostExecute or
    // onCancelled, after which a new one can start.
    if (checkButtonsTask == null) {
      checkButtonsTask = new CheckButtonsTask(this);
      checkButtonsTask.execute(getString(R.string.quizzes_url, Helper.getLanguageCode(this)));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_settings) {
      Intent intent = new Intent(this, SettingsActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Attaching the intent and returning false lets the framework start the activity for this
      // item.
      item.setIntent(intent);
      return false;
    } else if (id == R.id.action_about) {
      Intent intent = new Intent(this, AboutActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      item.setIntent(intent);
      return false;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.loadQuizzesButton) {
      final ProgressDialog pd = new ProgressDialog(this);
      pd.setMessage("");
      pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

      pd.setMax(100);

      pd.setIndeterminate(false);
      pd.setOwnerActivity(this);
      pd.setCancelable(true);
      pd.setCanceledOnTouchOutside(true);
      // Cancelling the dialog by back press or an outside touch cancels the download; the task's
      // onCancelled then dismisses the dialog and rechecks the buttons.
      pd.setOnCancelListener(
        dialog -> {
          if (loadQuizzesTask != null) {
            Log.d(TAG, "Dialog cancelled");
            loadQuizzesTask.cancel(true);
          }
        }
      );

      pd.show();

      loadQuizzesTask = new LoadQuizzesTask(this, pd);
      loadQuizzesTask.execute(getString(R.string.quizzes_url, Helper.getLanguageCode(this)));

    } else if (v.getId() == R.id.playButton) {
      Intent intent;

      intent = new Intent(this, SelectGameActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Whatever Uri was stored in the button's tag goes on as the intent data.
      intent.setData((Uri)v.getTag());
      // True here and false for practice; SelectGameActivity forwards this flag to the chosen
      // game.
      intent.putExtra(getString(R.string.extra_is_play), true);

      startActivity(intent);

    } else if (v.getId() == R.id.practiceButton) {
      Intent intent;

      intent = new Intent(this, SelectGameActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setData((Uri)v.getTag());
      intent.putExtra(getString(R.string.extra_is_play), false);

      startActivity(intent);

    } else if (v.getId() == R.id.highscoresButton) {
      Intent intent;

      intent = new Intent(this, HighscoresActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      startActivity(intent);
    }
  }

  /**
   * Publishes (play enabled, practice enabled, load enabled); a null value leaves that button
   * unchanged.
   */
  private class CheckButtonsTask extends AsyncTask<String, Boolean, String> {

    private Context context;
    private CheckButtonsTask(Context con) {
      context = con;
    }

    @Override
    protected String doInBackground(String... params) {
      Boolean isEnoughArtworks = null;
      Boolean isSomeArtworks = null;
      Boolean isUpdate = null;

      try {
        String quizzesUrl = params[0];

        String language = Helper.getLanguageCode(context);
        long artworks = db.countArtworksByLanguage(language);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int neededArtworks = Integer.parseInt(prefs.getString(context.getString(R.string.artworks_per_game_key), context.getString(R.string.artworks_per_game_default)));
        // Strictly greater: with 10 artworks per game and exactly 10 stored, play is disabled
        // while practice stays enabled.
        isEnoughArtworks = artworks > neededArtworks;
        isSomeArtworks = artworks > 0;
        // First update goes out before any network access, with the load flag still null, so the
        // local buttons update even if the server is unreachable.
        publishProgress(isEnoughArtworks, isSomeArtworks, isUpdate);

        URL url = new URL(quizzesUrl);
        URLConnection con = url.openConnection();
        con.connect();
        long lastModified = con.getLastModified();
        // Enabled when the server copy is newer than the time saved for this language, e.g. stored
        // 1000 and server 2000, or when the server reports no time (0).
        isUpdate = (lastModified > prefs.getLong(context.getString(R.string.last_modified_key) + "." + language, 0)) || lastModified == 0;
        publishProgress(isEnoughArtworks, isSomeArtworks, isUpdate);
        return null;

      } catch (Exception e) {
        Log.e(TAG, "Exception while checking buttons: " + e.getMessage(), e);
      }

      // Reached only after an exception, publishing whichever flags were computed before it.
      publishProgress(isEnoughArtworks, isSomeArtworks, isUpdate);

      return null;
    }

    @Override
    protected void onProgressUpdate(Boolean... progress) {
      super.onProgressUpdate(progress);

      if (progress.length > 0 && progress[0] != null) {
        playButton.setEnabled(progress[0]);
      }

      if (progress.length > 1 && progress[1] != null) {
        practiceButton.setEnabled(progress[1]);
      }

      if (progress.length > 2 && progress[2] != null) {
        loadQuizzesButton.setEnabled(progress[2]);
      }
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);

      Log.d(TAG, "Checking buttons finished");

      checkButtonsTask = null;
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();

      Log.d(TAG, "Checking buttons cancelled");

      checkButtonsTask = null;
    }
  }

  /**
   * Progress values are strings: message, then optional percent, then optional indeterminate flag.
   */
  private class LoadQuizzesTask extends AsyncTask<String, String, Boolean> {

    private Context context;
    private ProgressDialog pd;

    private LoadQuizzesTask(Context con, ProgressDialog dlg) {
      context = con;
      pd = dlg;
    }

    @Override
    protected Boolean doInBackground(String... params) {
      InputStream input = null;
      OutputStream output = null;
      ZipInputStream zipinput = null;
      File tempfile = null;
      File tempzipfile = null;

      try {
        String language = Helper.getLanguageCode(context);
        publishProgress(getString(R.string.downloading));
        URL url = new URL(params[0]);
        URLConnection con = url.openConnection();
        con.connect();
        // -1 or 0 means the length is unknown or empty; that case is treated as failure below.
        long filelength = con.getContentLength();
        long lastModified = con.getLastModified();

        if (filelength >= 1) {
          Log.d(TAG, "Length of file: " + filelength + "; Last modified: " + new Date(lastModified).toString());
          File cacheDir = context.getCacheDir();
          tempfile = File.createTempFile(params[0].substring(params[0].lastIndexOf('/') + 1), null, cacheDir);
          input = new BufferedInputStream(url.openStream());
          output = new FileOutputStream(tempfile);

          long total = 0;
          byte data[] = new byte[1024];
          int count;
          while ((count = input.read(data)) != -1) {
            total += count;
            // Percent of the known length, e.g. 512 of 2048 bytes gives 25.
            publishProgress(getString(R.string.downloading), "" + (int)(total * 100 / filelength));
            output.write(data, 0, count);
          }

          output.flush();
          output.close();
          if (input != null) {
            input.close();
          }

          // Cancellation is checked only after the whole file has been downloaded.
          if (isCancelled()) {
            return null;
          }

          publishProgress(getString(R.string.unzipping), "0");

          zipinput = new ZipInputStream(new BufferedInputStream(new FileInputStream(tempfile)));
          ZipEntry zipentry = zipinput.getNextEntry();
          if (zipentry != null) {
            // Existing artworks for this language are cleared only once the archive yields a first
            // entry, so an unreadable archive keeps the old data.
            db.clear(language);

            while (zipentry != null) {
              if (isCancelled()) {
                return false;
              }

              Log.v(TAG, getString(R.string.unzipping) + zipentry.getName());
              if (!zipentry.isDirectory()) {
                long size = zipentry.getSize();
                total = 0;
                File entryFile = new File(cacheDir + "/" + zipentry.getName());
                // Entries whose resolved path lies outside the cache directory stop the whole load
                // with an error.
                if (!entryFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                  throw new Exception("Invalid entry in archive: " + zipentry.getName());
                }
                tempzipfile = entryFile;
                try (BufferedOutputStream zos = new BufferedOutputStream(new FileOutputStream(tempzipfile))) {
                  while ((count = zipinput.read(data)) != -1) {
                    total += count;
                    // Only even percentages are published, e.g. 38 is sent while 37 is skipped,
                    // halving the number of dialog updates.
                    if (((int)((total * 100)/size)) % 2 == 0) {
                      publishProgress(getString(R.string.unzipping), "" + (int)((total * 100)/size));
                    }
                    zos.write(data, 0, count);
                  }
                  zipinput.closeEntry();
                }

                Log.v(TAG, "Unzipping " + zipentry.getName() + " finished");

                if (isCancelled()) {
                  return false;
                }

                // Directory entries hold no artworks; only extracted files are parsed.
                publishProgress(getString(R.string.saving), "0", "true");
                Gson gson = new Gson();
                ArtworkListDTO artworkList;
                try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(tempzipfile), "UTF-8"))) {
                  artworkList = gson.fromJson(reader, ArtworkListDTO.class);
                }
                Log.v(TAG, "Reading " + zipentry.getName() + " finished");
                db.insertArtworks(artworkList, language);
                Log.v(TAG, "Saving " + zipentry.getName() + " finished");
              }

              zipentry = zipinput.getNextEntry();
            }
            zipinput.close();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Saved only after every entry was stored, so a failed or cancelled load leaves the
            // old time and the load button stays enabled.
            prefs.edit().putLong(context.getString(R.string.last_modified_key) + "." + language, lastModified).apply();

          } else {
            throw new Exception("Can't read archive with quizzes");
          }

        } else {
          throw new Exception("File not available");
        }

      } catch (Exception e) {
        Log.e(TAG, "Exception while loading quizes: " + e.getMessage(), e);
        // Any failure ends as false, which shows the error toast in onPostExecute.
        return false;
      } finally {
        if (output != null) {
          try {
            output.close();
          } catch (IOException ignored) {
          }
        }
        if (input != null) {
          try {
            input.close();
          } catch (IOException ignored) {
          }
        }
        if (zipinput != null) {
          try {
            zipinput.close();
          } catch (IOException ignored) {
          }
        }
        // Temporary files are deleted whether the load succeeded, failed or was cancelled.
        if (tempfile != null) {
          tempfile.delete();
        }
        if (tempzipfile != null) {
          tempzipfile.delete();
        }
      }

      return true;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
      super.onProgressUpdate(progress);

      // Captured before applying the new flag, to detect a switch between determinate and
      // indeterminate modes.
      boolean wasIndeterminate = pd.isIndeterminate();

      pd.setMessage(progress[0]);

      if (progress.length > 1 && progress[1] != null) {
        pd.setProgress(Integer.parseInt(progress[1]));
      }

      if (progress.length > 2 && progress[2] != null) {
        pd.setIndeterminate(Boolean.parseBoolean(progress[2]));
      }

      if (!wasIndeterminate && pd.isIndeterminate()) {
        // Null formats hide the count and percent text while progress is indeterminate; switching
        // back restores them.
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
      } else if (wasIndeterminate && !pd.isIndeterminate()) {
        pd.setProgressNumberFormat("%1d/%2d");
        pd.setProgressPercentFormat(NumberFormat.getPercentInstance());
      }
    }

    @Override
    protected void onPostExecute(Boolean isOk) {
      super.onPostExecute(isOk);

      Log.d(TAG, "Loading quizzes finished");
      if (!isOk) {
        Toast.makeText(context, getString(R.string.error_loading_quizzes), Toast.LENGTH_SHORT).show();
      }
      pd.dismiss();

      loadQuizzesTask = null;

      // Rechecks the buttons so they reflect the newly loaded artworks and saved timestamp.
      startCheckButtonsTask();
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();

      Log.d(TAG, "Loading quizzes cancelled");
      pd.dismiss();

      loadQuizzesTask = null;

      // Also rechecks after cancellation, since the data may have been cleared partway through.
      startCheckButtonsTask();
    }
  }

}
