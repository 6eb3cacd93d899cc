/*
 * Stores quiz artworks and game results in a local SQLite database and turns stored artworks into
 * multiple-choice quiz questions. Artworks come in through insertArtwork or the batched
 * insertArtworks, each tagged with a language, and can be counted or cleared per language. Each of
 * the four getArtworksWith methods reads every matching row for a language and collects the
 * distinct values of one column as an answer pool. It then draws random artworks and pads each
 * with distractors from that pool until NUMBER_OF_CHOICES answers exist. Results are written by
 * insertResult and read back, filtered and ranked, by getResults, which parses the date text
 * insertResult writes.
 */
package biz.ixrefen.artquiz.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import biz.ixrefen.artquiz.R;
import biz.ixrefen.artquiz.dto.ArtworkDTO;
import biz.ixrefen.artquiz.dto.ArtworkListDTO;
import biz.ixrefen.artquiz.dto.GameType;
import biz.ixrefen.artquiz.dto.ImageDTO;
import biz.ixrefen.artquiz.dto.LinkDTO;
import biz.ixrefen.artquiz.dto.QuestionDTO;
import biz.ixrefen.artquiz.dto.ResultDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DbHelper extends SQLiteOpenHelper {
	private static final String TAG = DbHelper.class.getSimpleName();
	private static final String ARTWORKS = "artworks";
	private static final String RESULTS = "results";

	/**
	 * Formatter pattern that prints one date argument three times through the "<" reuse flag,
	 * giving "yyyy-MM-dd HH:mm:ss.SSS" text. getResults parses that text with a matching
	 * SimpleDateFormat, and the fixed-width layout makes text ordering on the date column
	 * chronological.
	 */
	private static final String DB_DATE_FORMAT = "%tF %<tT.%<tL";

	/**
	 * Number of answers per question, the correct one included; each distractor loop below ends
	 * only once a question's answer set reaches this size.
	 */
	private static final int NUMBER_OF_CHOICES = 4;

	/**
	 * The database name and schema version come from resources; raising the version integer makes
	 * the framework call onUpgrade the next time the database is opened.
	 */
	public DbHelper(Context context) {
		super(context, context.getString(R.string.db_name), null, context.getResources().getInteger(
				R.integer.db_version));
	}

	/**
	 * IF NOT EXISTS lets this run again from onUpgrade without failing on tables that already
	 * exist.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS artworks ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "xlarge TEXT, large TEXT, normal TEXT, "
				+ "image_width INTEGER, image_height INTEGER, "
				+ "title TEXT, title_href TEXT, artist TEXT, creation TEXT, location TEXT, museum TEXT, "
				+ "language TEXT);");

		db.execSQL("CREATE TABLE IF NOT EXISTS results" + "(id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, "
				+ "correct INTEGER, wrong INTEGER, done INTEGER, game_type TEXT, language TEXT);");
	}

	/**
	 * Only creates tables that are missing; existing tables keep their rows and columns, so a
	 * column added to a CREATE statement above is not added to a table already on the device.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * Deletes every artwork row of the given language and leaves the results table untouched.
	 */
	public void clear(String language) {
		SQLiteDatabase db = getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement("DELETE FROM " + ARTWORKS + " WHERE language = ?");
		stmt.bindString(1, language);
		stmt.executeUpdateDelete();
		stmt.close();
	}

	@SuppressLint("DefaultLocale")
	public long insertResult(ResultDTO result) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues entries = new ContentValues(6);
		// getDate() must be a value the %t conversion accepts, such as a Date, Calendar or long,
		// since the pattern formats that single argument three times.
		entries.put("date", String.format(DB_DATE_FORMAT, result.getDate()));
		entries.put("correct", result.getCorrect());
		entries.put("wrong", result.getWrong());
		entries.put("done", result.getDone());
		// Stores the game type's name text, which getResults maps back with GameType.fromString.
		entries.put("game_type", result.getGameType().getName());
		entries.put("language", result.getLanguage());

		// Returns the new row id, or -1 when SQLite rejects the insert.
		return db.insert(RESULTS, null, entries);
	}

	/**
	 * id is the row id in results, not a list position.
	 */
	public void deleteResult(int id) {
		SQLiteDatabase db = getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement("DELETE FROM " + RESULTS + " WHERE id = ?");
		stmt.bindLong(1, id);
		stmt.executeUpdateDelete();
		stmt.close();
	}

	/**
	 * Returns results matching every non-null filter, best score first. done is bound as text, but
	 * the column's integer affinity makes "4" match a stored 4.
	 */
	public List<ResultDTO> getResults(GameType gameType, String done, String language) {
		List<ResultDTO> resultList = new ArrayList<ResultDTO>();

		// Must match DB_DATE_FORMAT exactly, or every row fails to parse and is dropped from the
		// list.
		SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

		// Each non-null filter appends one "column = ?" condition, joined by AND, and adds its
		// value to whereValues in the same order so placeholders and arguments line up; a null
		// filter leaves that column unrestricted.
		StringBuilder where = new StringBuilder();
		List<String> whereValues = new ArrayList<String>();

		if (gameType != null) {
			where.append("game_type = ?");
			whereValues.add(gameType.getName());
		}

		if (done != null) {
			if (where.length() > 0) {
				where.append(" AND ");
			}

			where.append("done = ?");
			whereValues.add(done);
		}

		if (language != null) {
			if (where.length() > 0) {
				where.append(" AND ");
			}

			where.append("language = ?");
			whereValues.add(language);
		}

		Log.d(TAG, "getResults start");

		SQLiteDatabase db = getWritableDatabase();
		// Ranked by the share of correct answers, then newest first: 3 of 4 (0.75) comes before 2
		// of 4 (0.5). The REAL cast keeps integer division from flooring both to 0. A row with
		// done 0 divides by zero, which SQLite returns as NULL, and NULL sorts last under DESC.
		Cursor cursor = db.query(RESULTS, new String[] { "id", "date", "correct", "wrong", "done", "game_type",
				"language" }, where.toString(), whereValues.toArray(new String[whereValues.size()]), null, null,
				"(CAST(correct AS REAL) / done) DESC, date DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					try {
						// The id read here is the results row id that deleteResult expects.
						ResultDTO result = new ResultDTO(cursor.getInt(cursor.getColumnIndex("id")), cursor
								.getInt(cursor.getColumnIndex("correct")), cursor.getInt(cursor
								.getColumnIndex("wrong")), cursor.getInt(cursor.getColumnIndex("done")), 0,
								dbDateFormat.parse(cursor.getString(cursor.getColumnIndex("date"))), GameType
										.fromString(cursor.getString(cursor.getColumnIndex("game_type"))), cursor
										.getString(cursor.getColumnIndex("language")));

						resultList.add(result);
					} catch (ParseException e) {
						e.printStackTrace();
						Log.e(TAG, e.getMessage(), e);
					}
				} while (cursor.moveToNext());
			}

			cursor.close();
		}

		Log.d(TAG, "getResults end");

		return resultList;
	}

	/**
	 * Writes one artwork row for the given language and returns its row id, or -1 on failure;
	 * insertArtworks writes the same columns for many artworks in one transaction.
	 */
	public long insertArtwork(ArtworkDTO artwork, String language) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues entries = new ContentValues(12);

		// Absent parts are not put at all, so their columns default to NULL; width and height are
		// written only when an image exists.
		if (artwork.getImage() != null) {
			if (artwork.getImage().getXlarge() != null) {
				entries.put("xlarge", artwork.getImage().getXlarge());
			}

			if (artwork.getImage().getLarge() != null) {
				entries.put("large", artwork.getImage().getLarge());
			}

			if (artwork.getImage().getNormal() != null) {
				entries.put("normal", artwork.getImage().getNormal());
			}

			entries.put("image_width", artwork.getImage().getWidth());
			entries.put("image_height", artwork.getImage().getHeight());
		}

		if (artwork.getTitle() != null) {
			entries.put("title", artwork.getTitle().getName());
			entries.put("title_href", artwork.getTitle().getHref());
		}

		if (artwork.getArtist() != null) {
			entries.put("artist", artwork.getArtist().getName());
		}

		if (artwork.getCreation() != null) {
			entries.put("creation", artwork.getCreation().getName());
		}

		if (artwork.getLocation() != null) {
			entries.put("location", artwork.getLocation().getName());
		}

		if (artwork.getMuseum() != null) {
			entries.put("museum", artwork.getMuseum().getName());
		}

		entries.put("language", language);

		return db.insert(ARTWORKS, null, entries);
	}

	/**
	 * Inserts every artwork in the list under the given language; a null list inserts nothing.
	 */
	public void insertArtworks(ArtworkListDTO artworks, String language) {
		SQLiteDatabase db = getWritableDatabase();
		// A single precompiled INSERT is reused for every row inside one transaction instead of
		// compiling and committing each row separately.
		SQLiteStatement stmt = db.compileStatement("INSERT INTO artworks"
				+ "(xlarge, large, normal, image_width, image_height, title, title_href, artist, creation, location, museum, language)"
				+ " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

		if (artworks.getArtworks() != null) {
			db.beginTransaction();

			for (ArtworkDTO artwork : artworks.getArtworks()) {
				// Resets all twelve placeholders to NULL, so columns skipped below because a part
				// of this artwork is null do not keep the previous row's values.
				stmt.clearBindings();

				if (artwork.getImage() != null) {
					if (artwork.getImage().getXlarge() != null) {
						stmt.bindString(1, artwork.getImage().getXlarge());
					} else {
						stmt.bindNull(1);
					}

					if (artwork.getImage().getLarge() != null) {
						stmt.bindString(2, artwork.getImage().getLarge());
					} else {
						stmt.bindNull(2);
					}

					if (artwork.getImage().getNormal() != null) {
						stmt.bindString(3, artwork.getImage().getNormal());
					} else {
						stmt.bindNull(3);
					}

					stmt.bindLong(4, artwork.getImage().getWidth());
					stmt.bindLong(5, artwork.getImage().getHeight());
				}

				if (artwork.getTitle() != null) {
					if (artwork.getTitle().getName() != null) {
						stmt.bindString(6, artwork.getTitle().getName());
					} else {
						stmt.bindNull(6);
					}

					if (artwork.getTitle().getHref() != null) {
						stmt.bindString(7, artwork.getTitle().getHref());
					} else {
						stmt.bindNull(7);
					}
				}

				if (artwork.getArtist() != null) {
					if (artwork.getArtist().getName() != null) {
						stmt.bindString(8, artwork.getArtist().getName());
					} else {
						stmt.bindNull(8);
					}
				}

				if (artwork.getCreation() != null) {
					if (artwork.getCreation().getName() != null) {
						stmt.bindString(9, artwork.getCreation().getName());
					} else {
						stmt.bindNull(9);
					}
				}

				if (artwork.getLocation() != null) {
					if (artwork.getLocation().getName() != null) {
						stmt.bindString(10, artwork.getLocation().getName());
					} else {
						stmt.bindNull(10);
					}
				}

				if (artwork.getMuseum() != null) {
					if (artwork.getMuseum().getName() != null) {
						stmt.bindString(11, artwork.getMuseum().getName());
					} else {
						stmt.bindNull(11);
					}
				}

				stmt.bindString(12, language);

				stmt.execute();
			}

			// Marking success before endTransaction makes it commit all rows together.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		// The statement is closed even when the list is null and no transaction was started.
		stmt.close();
	}

	/**
	 * Counts the artwork rows stored for one language with a COUNT query, without loading them.
	 */
	public long countArtworksByLanguage(String language) {
		return DatabaseUtils.queryNumEntries(getWritableDatabase(), ARTWORKS, "language = ?",
				new String[] { language });
	}

	/**
	 * Builds count questions, each pairing an artwork with NUMBER_OF_CHOICES artist names, one of
	 * them the artwork's own. A batch has at most as many questions as there are matching rows. The
	 * drawing loops below run until their targets are met, so enough distinct artists must exist.
	 */
	public List<QuestionDTO> getArtworksWithArtists(String language, int count) {
		List<QuestionDTO> artworkList = new ArrayList<QuestionDTO>();
		List<ArtworkDTO> fullArtworkList = new ArrayList<ArtworkDTO>();
		Set<String> artistList = new HashSet<String>();

		Log.d(TAG, "getArtworksWithArtists start");

		SQLiteDatabase db = getWritableDatabase();
		// Rows with no artist, or an artist of two characters or fewer, are excluded, so every
		// loaded artwork has a name to serve as the correct answer.
		Cursor cursor = db.query(ARTWORKS, new String[] { "id", "xlarge", "large", "normal", "image_width",
				"image_height", "title", "title_href", "artist", "creation", "location", "museum" },
				"language = ? AND artist IS NOT NULL AND LENGTH(artist) > 2", new String[] { language }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String artist = cursor.getString(cursor.getColumnIndex("artist"));

					// Only the columns the questions use are filled; the remaining DTO slots are
					// passed as null.
					ArtworkDTO artwork = new ArtworkDTO(new ImageDTO(cursor.getString(cursor.getColumnIndex("xlarge")),
							cursor.getString(cursor.getColumnIndex("large")), cursor
									.getString(cursor.getColumnIndex("normal")), null, null, null, cursor
									.getInt(cursor.getColumnIndex("image_width")), cursor.getInt(cursor
									.getColumnIndex("image_height"))), new LinkDTO(cursor.getString(cursor
							.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("title_href"))), null,
							new LinkDTO(artist, null), new LinkDTO(cursor.getString(cursor.getColumnIndex("creation")),
									null), null, null, null, null,
							new LinkDTO(cursor.getString(cursor.getColumnIndex("location")), null), new LinkDTO(cursor
									.getString(cursor.getColumnIndex("museum")), null));

					fullArtworkList.add(artwork);
					// A set, so each artist enters the distractor pool once however many artworks
					// they have.
					artistList.add(artist);
				} while (cursor.moveToNext());
			}

			cursor.close();
		}

		Log.d(TAG, "getArtworksWithArtists read end");

		Random randomizer = new Random();
		List<String> artistListAry = new ArrayList<String>(artistList);
		// Records the row positions already drawn, so no artwork appears twice in one batch.
		Set<Integer> indexList = new HashSet<Integer>(count);
		// Bounded by both count and the row total, so the redraw loop below always has an unused
		// position left; with no matching rows an empty list is returned.
		for (int i = 0; i < count && i < fullArtworkList.size(); i++) {
			int index;
			// Draws again whenever it hits a used position; draws near the end of a large batch
			// repeat more often.
			do {
				index = randomizer.nextInt(fullArtworkList.size());
			} while (indexList.contains(index));

			ArtworkDTO artwork = fullArtworkList.get(index);
			indexList.add(index);

			Set<String> artistListCurrent = new HashSet<String>(NUMBER_OF_CHOICES);
			artistListCurrent.add(artwork.getArtist().getName());

			String artistRandom = null;
			do {
				// The pool also holds the artwork's own artist, but that draw is rejected because
				// equal strings contain each other; "Smith" beside "J. Smith" is rejected the same
				// way.
				artistRandom = artistListAry.get(randomizer.nextInt(artistListAry.size()));
				if (!Helper.overlaps(artistListCurrent, artistRandom)) {
					artistListCurrent.add(artistRandom);
				}
			} while (artistListCurrent.size() < NUMBER_OF_CHOICES);

			// The list takes the set's iteration order, so the correct answer's position is not
			// fixed at the front.
			artworkList.add(new QuestionDTO(artwork, new ArrayList<String>(artistListCurrent)));
		}

		Log.d(TAG, "getArtworksWithArtists end");

		return artworkList;
	}

	/**
	 * Builds museum questions the same way as getArtworksWithArtists: rows need a museum longer
	 * than two characters, at most as many questions as rows are built, and enough distinct
	 * museums must exist for the answer loop to end.
	 */
	public List<QuestionDTO> getArtworksWithMuseums(String language, int count) {
		List<QuestionDTO> artworkList = new ArrayList<QuestionDTO>();
		List<ArtworkDTO> fullArtworkList = new ArrayList<ArtworkDTO>();
		Set<String> museumList = new HashSet<String>();

		Log.d(TAG, "getArtworksWithMuseums start");

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query(ARTWORKS,
				new String[] { "id", "xlarge", "large", "normal", "image_width", "image_height", "title",
						"title_href", "artist", "creation", "location", "museum" },
				"language = ? AND museum IS NOT NULL AND LENGTH(museum) > 2", new String[] { language }, null, null,
				null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String museum = cursor.getString(cursor.getColumnIndex("museum"));

					ArtworkDTO artwork = new ArtworkDTO(new ImageDTO(cursor.getString(cursor.getColumnIndex("xlarge")),
							cursor.getString(cursor.getColumnIndex("large")), cursor
									.getString(cursor.getColumnIndex("normal")), null, null, null, cursor
									.getInt(cursor.getColumnIndex("image_width")), cursor.getInt(cursor
									.getColumnIndex("image_height"))), new LinkDTO(cursor.getString(cursor
							.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("title_href"))), null,

							new LinkDTO(cursor.getString(cursor.getColumnIndex("artist")), null), new LinkDTO(
									cursor.getString(cursor.getColumnIndex("creation")), null), null, null, null, null,
							new LinkDTO(cursor.getString(cursor.getColumnIndex("location")), null), new LinkDTO(museum,
									null));

					fullArtworkList.add(artwork);
					// The pool holds bare museum names, while the correct answer built below may
					// carry a location suffix.
					museumList.add(museum);
				} while (cursor.moveToNext());
			}

			cursor.close();
		}

		Log.d(TAG, "getArtworksWithMuseums read end");

		Random randomizer = new Random();
		List<String> museumListAry = new ArrayList<String>(museumList);
		Set<Integer> indexList = new HashSet<Integer>(count);
		for (int i = 0; i < count && i < fullArtworkList.size(); i++) {
			int index;
			do {
				index = randomizer.nextInt(fullArtworkList.size());
			} while (indexList.contains(index));

			ArtworkDTO artwork = fullArtworkList.get(index);
			indexList.add(index);

			Set<String> museumListCurrent = new HashSet<String>(NUMBER_OF_CHOICES);
			// The correct answer joins museum and location, e.g. "City Museum, Paris"; with a null
			// or empty location it is the bare museum name.
			museumListCurrent.add(artwork.getMuseum().getName()
					+ (artwork.getLocation() != null && !TextUtils.isEmpty(artwork.getLocation().getName()) ? ", "
							+ artwork.getLocation().getName() : ""));

			String museumRandom = null;
			// Same overlap rule as for artists, so the artwork's own museum is not offered by its
			// bare name beside "museum, location".
			do {
				museumRandom = museumListAry.get(randomizer.nextInt(museumListAry.size()));
				if (!Helper.overlaps(museumListCurrent, museumRandom)) {
					museumListCurrent.add(museumRandom);
				}
			} while (museumListCurrent.size() < NUMBER_OF_CHOICES);

			// As with artists, the set's order decides where the correct answer lands in the list.
			artworkList.add(new QuestionDTO(artwork, new ArrayList<String>(museumListCurrent)));
		}

		Log.d(TAG, "getArtworksWithMuseums end");

		return artworkList;
	}

	/**
	 * Builds questions on the creation column with the same drawing scheme and overlap rule as
	 * artists and museums.
	 */
	public List<QuestionDTO> getArtworksWithCreation(String language, int count) {
		List<QuestionDTO> artworkList = new ArrayList<QuestionDTO>();
		List<ArtworkDTO> fullArtworkList = new ArrayList<ArtworkDTO>();
		Set<String> creationList = new HashSet<String>();

		Log.d(TAG, "getArtworksWithCreation start");

		SQLiteDatabase db = getWritableDatabase();
		// Here the length limit is an upper bound (fewer than 25 characters), with no minimum
		// length as the artist and museum queries have.
		Cursor cursor = db.query(ARTWORKS,
				new String[] { "id", "xlarge", "large", "normal", "image_width", "image_height", "title",
						"title_href", "artist", "creation", "location", "museum" },
				"language = ? AND creation IS NOT NULL AND LENGTH(creation) < 25", new String[] { language },
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String creation = cursor.getString(cursor.getColumnIndex("creation"));

					ArtworkDTO artwork = new ArtworkDTO(new ImageDTO(cursor.getString(cursor.getColumnIndex("xlarge")),
							cursor.getString(cursor.getColumnIndex("large")), cursor
									.getString(cursor.getColumnIndex("normal")), null, null, null, cursor
									.getInt(cursor.getColumnIndex("image_width")), cursor.getInt(cursor
									.getColumnIndex("image_height"))), new LinkDTO(cursor.getString(cursor
							.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("title_href"))), null,

							new LinkDTO(cursor.getString(cursor.getColumnIndex("artist")), null), new LinkDTO(creation,
									null), null, null, null, null,
							new LinkDTO(cursor.getString(cursor.getColumnIndex("location")), null), new LinkDTO(cursor
									.getString(cursor.getColumnIndex("museum")), null));

					fullArtworkList.add(artwork);
					creationList.add(creation);
				} while (cursor.moveToNext());
			}

			cursor.close();
		}

		Log.d(TAG, "getArtworksWithCreation read end");

		Random randomizer = new Random();
		List<String> creationListAry = new ArrayList<String>(creationList);
		Set<Integer> indexList = new HashSet<Integer>(count);
		for (int i = 0; i < count && i < fullArtworkList.size(); i++) {
			int index;
			do {
				index = randomizer.nextInt(fullArtworkList.size());
			} while (indexList.contains(index));

			ArtworkDTO artwork = fullArtworkList.get(index);
			indexList.add(index);

			Set<String> creationListCurrent = new HashSet<String>(NUMBER_OF_CHOICES);
			// The artwork's own creation value is the correct answer; any drawn value that
			// contains it or is contained in it is rejected.
			creationListCurrent.add(artwork.getCreation().getName());

			String creationRandom = null;
			do {
				creationRandom = creationListAry.get(randomizer.nextInt(creationListAry.size()));
				if (!Helper.overlaps(creationListCurrent, creationRandom)) {
					creationListCurrent.add(creationRandom);
				}
			} while (creationListCurrent.size() < NUMBER_OF_CHOICES);

			artworkList.add(new QuestionDTO(artwork, new ArrayList<String>(creationListCurrent)));
		}

		Log.d(TAG, "getArtworksWithCreation end");

		return artworkList;
	}

	/**
	 * Builds title questions from every row with a non-null title, using the same random draw of
	 * artworks as the other three methods.
	 */
	public List<QuestionDTO> getArtworksWithTitles(String language, int count) {
		List<QuestionDTO> artworkList = new ArrayList<QuestionDTO>();
		List<ArtworkDTO> fullArtworkList = new ArrayList<ArtworkDTO>();
		Set<String> titleList = new HashSet<String>();

		Log.d(TAG, "getArtworksWithTitles start");

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query(ARTWORKS,
				new String[] { "id", "xlarge", "large", "normal", "image_width", "image_height", "title",
						"title_href", "artist", "creation", "location", "museum" },
				"language = ? AND title IS NOT NULL", new String[] { language }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String title = cursor.getString(cursor.getColumnIndex("title"));

					ArtworkDTO artwork = new ArtworkDTO(new ImageDTO(cursor.getString(cursor.getColumnIndex("xlarge")),
							cursor.getString(cursor.getColumnIndex("large")), cursor
									.getString(cursor.getColumnIndex("normal")), null, null, null, cursor
									.getInt(cursor.getColumnIndex("image_width")), cursor.getInt(cursor
									.getColumnIndex("image_height"))), new LinkDTO(title, cursor.getString(cursor
							.getColumnIndex("title_href"))), null, new LinkDTO(cursor.getString(cursor
							.getColumnIndex("artist")), null), new LinkDTO(
							cursor.getString(cursor.getColumnIndex("creation")), null), null, null, null, null,
							new LinkDTO(cursor.getString(cursor.getColumnIndex("location")), null), new LinkDTO(cursor
									.getString(cursor.getColumnIndex("museum")), null));

					fullArtworkList.add(artwork);
					titleList.add(title);
				} while (cursor.moveToNext());
			}

			cursor.close();
		}

		Log.d(TAG, "getArtworksWithTitles read end");

		Random randomizer = new Random();
		List<String> titleListAry = new ArrayList<String>(titleList);
		Set<Integer> indexList = new HashSet<Integer>(count);
		for (int i = 0; i < count && i < fullArtworkList.size(); i++) {
			int index;
			do {
				index = randomizer.nextInt(fullArtworkList.size());
			} while (indexList.contains(index));

			ArtworkDTO artwork = fullArtworkList.get(index);
			indexList.add(index);

			Set<String> titleListCurrent = new HashSet<String>(NUMBER_OF_CHOICES);
			// At least NUMBER_OF_CHOICES distinct titles must exist for the loop below to end.
			titleListCurrent.add(artwork.getTitle().getName());

			do {
				// Unlike the other three methods, no overlap check runs: the set rejects only
				// exact repeats, so a title contained in another can appear beside it.
				titleListCurrent.add(titleListAry.get(randomizer.nextInt(titleListAry.size())));
			} while (titleListCurrent.size() < NUMBER_OF_CHOICES);

			artworkList.add(new QuestionDTO(artwork, new ArrayList<String>(titleListCurrent)));
		}

		Log.d(TAG, "getArtworksWithTitles end");

		return artworkList;
	}
}
