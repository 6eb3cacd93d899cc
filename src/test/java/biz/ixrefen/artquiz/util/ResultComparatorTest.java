/*
 * Unit test of ResultComparator's BY_PERCENT order. The helper result builds each ResultDTO with
 * only the counts set, giving wrong as done minus correct.
 */
package biz.ixrefen.artquiz.util;

import static org.junit.Assert.assertEquals;

import biz.ixrefen.artquiz.dto.ResultDTO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResultComparatorTest
{
	@Test
	public void ordersByPercentCorrectHighestFirst()
	{
		ResultDTO twoOfFive = result(2, 5);
		ResultDTO fiveOfFive = result(5, 5);
		ResultDTO noneOfFive = result(0, 5);
		ResultDTO threeOfFour = result(3, 4);
		List<ResultDTO> results = new ArrayList<>(Arrays.asList(twoOfFive, fiveOfFive, noneOfFive, threeOfFour));

		results.sort(new ResultComparator(ResultComparator.SortType.BY_PERCENT));

		// The shares are 5/5 = 100%, 3/4 = 75%, 2/5 = 40% and 0/5 = 0%. The four-question result
		// therefore sorts between the others, so the percentage decides the order, not the raw
		// count.
		assertEquals(Arrays.asList(fiveOfFive, threeOfFour, twoOfFive, noneOfFive), results);
		// Comparing a result with null gives 0 instead of throwing.
		assertEquals(0, new ResultComparator(ResultComparator.SortType.BY_PERCENT).compare(twoOfFive, null));
	}

	private static ResultDTO result(int correct, int done)
	{
		return new ResultDTO(null, correct, done - correct, done, 0, null, null, null);
	}
}
