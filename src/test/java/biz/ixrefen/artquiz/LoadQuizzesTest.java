/*
 * Tests loading quizzes from the main screen against a local HTTP server on the port of the
 * English quizzes URL. The server answers with a zip of JSON artwork files, or with 404 while no
 * archive is set, and each test starts with one English artwork already stored. One test checks
 * that a load replaces the language's artworks, stores the Last-Modified time and updates the
 * buttons. The other checks that a failed load shows an error toast and keeps the stored artwork.
 */
package biz.ixrefen.artquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;

import biz.ixrefen.artquiz.dto.ArtworkDTO;
import biz.ixrefen.artquiz.dto.LinkDTO;
import biz.ixrefen.artquiz.util.DbHelper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LoadQuizzesTest
{
	/**
	 * Sent as the Last-Modified header; its epoch milliseconds are expected under last_modified.en
	 * afterwards.
	 */
	private static final String LAST_MODIFIED = "Tue, 01 Dec 2026 10:00:00 GMT";

	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private byte[] archive;
	private DbHelper db;

	@Before
	public void startServerOnQuizzesUrlPort() throws IOException
	{
		// Only the port of the quizzes URL for "en" is reused; the server binds to localhost on
		// it.
		server = HttpServer.create(new InetSocketAddress("localhost", new URL(context.getString(R.string.quizzes_url, "en")).getPort()), 0);
		server.createContext("/en/quizzes.zip", exchange -> {
			// archive stays null unless a test sets it, so a test that sets none gets a 404.
			if (archive == null)
			{
				// A length of -1 declares that the response has no body.
				exchange.sendResponseHeaders(404, -1);
			}
			else
			{
				exchange.getResponseHeaders().set("Last-Modified", LAST_MODIFIED);
				// The body length is declared up front and matches the bytes written next.
				exchange.sendResponseHeaders(200, archive.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(archive);
				}
			}
			exchange.close();
		});
		server.start();

		// One artwork stored before the load, which a load replaces.
		db = new DbHelper(context);
		db.insertArtwork(new ArtworkDTO(null, new LinkDTO("Old", null), null, null, null, null, null, null, null, null, null), "en");
	}

	@After
	public void stopServer()
	{
		server.stop(0);
		db.close();
	}

	@Test
	public void loadReplacesTheLanguagesArtworksAndRechecksTheButtons() throws Exception
	{
		// Seven artworks in one file and five in the other, numbered 0 to 11 across both.
		archive = zip(json(0, 7), json(7, 5));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Button play = activity.findViewById(R.id.playButton);
		Button practice = activity.findViewById(R.id.practiceButton);
		Button load = activity.findViewById(R.id.loadQuizzesButton);
		// Before the load, with a single artwork stored, Load and Practice are enabled but Play is
		// not; the test waits for that state to settle.
		Wait.until(() -> load.isEnabled() && !play.isEnabled() && practice.isEnabled());

		load.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The test waits for Load to become disabled, as the sign that the load has finished.
		Wait.until(() -> !load.isEnabled());

		// 12 means both files were read and the old artwork did not remain alongside them.
		assertEquals(12, db.countArtworksByLanguage("en"));
		assertTrue(play.isEnabled());
		assertTrue(practice.isEnabled());
		// The header date, parsed as RFC 1123, gives the milliseconds stored under the
		// language-suffixed key.
		assertEquals(Instant.from(DateTimeFormatter.RFC_1123_DATE_TIME.parse(LAST_MODIFIED)).toEpochMilli(), PreferenceManager.getDefaultSharedPreferences(context).getLong("last_modified.en", 0));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void failedLoadShowsTheErrorAndKeepsTheStoredArtworks() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

		// No archive is set, so the server answers 404.
		activity.findViewById(R.id.loadQuizzesButton).performClick();
		Wait.until(() -> ShadowToast.shownToastCount() > 0);

		assertEquals(context.getString(R.string.error_loading_quizzes), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.countArtworksByLanguage("en"));
	}

	/**
	 * Builds one JSON file of count artworks numbered from first. Artwork i gets image i.png at 4
	 * by 3, title, artist and museum i, and creation year 1800 + i, so json(7, 5) holds artworks 7
	 * to 11.
	 */
	private static String json(int first, int count)
	{
		StringBuilder artworks = new StringBuilder();
		for (int i = first; i < first + count; i++)
		{
			// A comma goes before every artwork but the first.
			artworks.append(artworks.length() > 0 ? "," : "").append(String.format(
					"{\"image\": {\"normal\": \"http://localhost/%d.png\", \"width\": 4, \"height\": 3}, \"title\": {\"name\": \"Title %d\"},"
							+ " \"artist\": {\"name\": \"Artist %d\"}, \"creation\": {\"name\": \"%d\"}, \"museum\": {\"name\": \"Museum %d\"}}",
					i, i, i, 1800 + i, i));
		}
		return "{\"artworks\": [" + artworks + "]}";
	}

	private static byte[] zip(String... files) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes))
		{
			// A directory entry holds no artworks.
			out.putNextEntry(new ZipEntry("quizzes/"));
			out.closeEntry();
			for (int i = 0; i < files.length; i++)
			{
				// Files are named quizzes0.json, quizzes1.json and so on, at the top level of the
				// archive.
				out.putNextEntry(new ZipEntry("quizzes" + i + ".json"));
				out.write(files[i].getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
