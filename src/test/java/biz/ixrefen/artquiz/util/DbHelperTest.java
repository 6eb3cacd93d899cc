/*
 * Robolectric tests of DbHelper. They cover the question batches for the four game types, which
 * artworks qualify for each type, how choices whose names contain one another are kept apart, and
 * the order in which results are listed. Each test gets a new DbHelper from openDb, and closeDb
 * closes it. assertQuestions and assertNoOverlap check the QuestionDTOs of each batch.
 */
package biz.ixrefen.artquiz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import biz.ixrefen.artquiz.TestArtworks;
import biz.ixrefen.artquiz.dto.ArtworkDTO;
import biz.ixrefen.artquiz.dto.ArtworkListDTO;
import biz.ixrefen.artquiz.dto.GameType;
import biz.ixrefen.artquiz.dto.QuestionDTO;
import biz.ixrefen.artquiz.dto.ResultDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private DbHelper db;

	@Before
	public void openDb()
	{
		db = new DbHelper(context);
	}

	@After
	public void closeDb()
	{
		db.close();
	}

	@Test
	public void questionsOfEachTypeOfferFourDistinctChoicesWithTheRightOne() throws Exception
	{
		TestArtworks.store(context, "en", 6);

		// Six stored artworks are enough for 5 questions, each with its right answer and three
		// wrong answers drawn from the other artworks.
		assertQuestions(db.getArtworksWithArtists("en", 5), artwork -> artwork.getArtist().getName());
		assertQuestions(db.getArtworksWithTitles("en", 5), artwork -> artwork.getTitle().getName());
		assertQuestions(db.getArtworksWithCreation("en", 5), artwork -> artwork.getCreation().getName());
		// A museum answer is the museum and the location joined by ", ".
		assertQuestions(db.getArtworksWithMuseums("en", 5), artwork -> artwork.getMuseum().getName() + ", " + artwork.getLocation().getName());
	}

	@Test
	public void namesThatContainOneAnotherAreNotOfferedTogether()
	{
		ArtworkListDTO artworks = new ArtworkListDTO(new ArrayList<>());
		// The right museum choice is "museum, location", so the artwork's own bare museum name overlaps it.
		String[][] values = { { "Claude Monet", "1889", "Louvre", "Paris" }, { "Monet", "c. 1889", "Tate", null },
				{ "Edgar Degas", "1900", "Tate Modern", "London" }, { "Degas", "1900s", "Prado", "Madrid" }, { "Paul Klee", "1910", "Uffizi", "Florence" },
				{ "Joan Miró", "1920", "Rijksmuseum", "Amsterdam" } };
		for (String[] value : values)
		{
			// These artworks get no image URL, because only the text choices are checked.
			artworks.getArtworks().add(TestArtworks.artwork("Title " + value[0], value[0], value[1], value[2], value[3], null));
		}
		db.insertArtworks(artworks, "en");

		// The choices are picked at random, so each game type is asked 20 times to make overlaps
		// that only happen by chance likely to show up.
		for (int i = 0; i < 20; i++)
		{
			for (QuestionDTO question : db.getArtworksWithArtists("en", 6))
			{
				assertNoOverlap(question.getVariants());
			}
			for (QuestionDTO question : db.getArtworksWithCreation("en", 6))
			{
				assertNoOverlap(question.getVariants());
			}
			for (QuestionDTO question : db.getArtworksWithMuseums("en", 6))
			{
				assertNoOverlap(question.getVariants());
			}
		}
	}

	@Test
	public void aBatchHoldsAtMostTheArtworksThatQualify() throws Exception
	{
		TestArtworks.store(context, "en", 6);
		TestArtworks.store(context, "de", 6);
		// Too short an artist name and too long a creation text leave this one out of those games.
		ArtworkListDTO artworks = new ArtworkListDTO(new ArrayList<>());
		// The German set and this English artwork are expected to count only where they qualify.
		// The artist and creation batches stay at 6, while the title and museum batches include
		// this artwork and reach 7, all below the 10 asked for.
		artworks.getArtworks().add(TestArtworks.artwork("Title", "Li", "between 1500 and 1510 or later", "Prado", null, null));
		db.insertArtworks(artworks, "en");

		assertEquals(6, db.getArtworksWithArtists("en", 10).size());
		assertEquals(6, db.getArtworksWithCreation("en", 10).size());
		assertEquals(7, db.getArtworksWithTitles("en", 10).size());
		assertEquals(7, db.getArtworksWithMuseums("en", 10).size());
	}

	@Test
	public void resultsAreListedByTheirShareOfCorrectAnswers()
	{
		// The 4-of-5 result is inserted first and has the earlier date. It must still come before
		// the 1-of-5 result, which shows that the share of correct answers decides the order.
		db.insertResult(new ResultDTO(null, 4, 1, 5, 0, new Date(1000L), GameType.GUESS_ARTIST, "en"));
		db.insertResult(new ResultDTO(null, 1, 4, 5, 0, new Date(2000L), GameType.GUESS_ARTIST, "en"));

		List<ResultDTO> results = db.getResults(GameType.GUESS_ARTIST, "5", "en");
		assertEquals(4, results.get(0).getCorrect());
		assertEquals(1, results.get(1).getCorrect());
	}

	private static void assertQuestions(List<QuestionDTO> questions, Function<ArtworkDTO, String> rightAnswer)
	{
		assertEquals(5, questions.size());
		HashSet<String> titles = new HashSet<>();
		for (QuestionDTO question : questions)
		{
			// Exactly four choices, with no two equal.
			assertEquals(4, new HashSet<>(question.getVariants()).size());
			assertTrue(question.getVariants().contains(rightAnswer.apply(question.getArtworkDTO())));
			// Titles are unique within a set, so five different titles show that no artwork
			// appears twice in the batch.
			titles.add(question.getArtworkDTO().getTitle().getName());
		}
		assertEquals("no artwork asked twice", 5, titles.size());
	}

	private static void assertNoOverlap(List<String> variants)
	{
		assertEquals(4, variants.size());
		for (String variant : variants)
		{
			List<String> others = new ArrayList<>(variants);
			// Removes one occurrence of the variant, so each choice is compared against the other
			// three.
			others.remove(variant);
			assertFalse(variants.toString(), Helper.overlaps(new HashSet<>(others), variant));
		}
	}
}
