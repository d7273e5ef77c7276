/*
 * Pins two ScoreUtil formulas to worked values.
 */
package com.brineria.logos.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreUtilTest {

	@Test
	public void calculatedScoreFallsWithMissesAndTime() {
		// 12345 * 10 * 0.8 / sqrt(40000 / 10) = 1561.5, truncated.
		assertEquals(1561, ScoreUtil.CalculateScore(0, 40000, 10, 2));
	}

	@Test
	public void rawScoreIsThePercentageRightTruncated() {
		// 7 of 9 right is 77.8%, truncated to 77.
		assertEquals(77, ScoreUtil.RawScore(9, 2));
	}

}
