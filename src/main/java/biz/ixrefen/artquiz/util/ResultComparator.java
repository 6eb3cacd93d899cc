/*
 * Compares results by percentage of correct answers, highest first.
 */
package biz.ixrefen.artquiz.util;

import biz.ixrefen.artquiz.dto.ResultDTO;

import java.util.Comparator;

public class ResultComparator implements Comparator<ResultDTO> {
	public enum SortType {
		BY_PERCENT
	};

	private SortType sortType;

	public ResultComparator(SortType sortType) {
		this.sortType = sortType;
	}

	public int compare(ResultDTO result1, ResultDTO result2) {

		int diff = 0;

		if (result1 == null || result2 == null) {
			return diff;
		}

		if (result1.equals(result2)) {
			return diff;
		}

		switch (sortType) {
		case BY_PERCENT:
			// Arguments are swapped for descending order. done 0 yields Infinity or NaN, and
			// Double.compareTo ranks NaN above every number.
			diff = getCorrectPercent(result2).compareTo(getCorrectPercent(result1));
			break;
		}

		return diff;
	}

	private static Double getCorrectPercent(ResultDTO result) {
		return (double) result.getCorrect() / result.getDone() * 100;
	}
}
