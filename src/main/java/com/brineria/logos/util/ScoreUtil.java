package com.brineria.logos.util;

public class ScoreUtil {
	
	/**
	 * Score grows with question count and accuracy and falls with the square root of average time
	 * per question. Example: 10 questions, 2 wrong, 40000 ms gives 123450 * 0.8 / 63.25 ≈ 1561.
	 */
	public static int CalculateScore(long startTime, long endTime, int numQuestions, int numIncorrect) {
		// numQuestions of zero yields NaN or infinity here, and the int cast then gives 0 or
		// Integer.MAX_VALUE.
		float wrongPercent = (float)numIncorrect / numQuestions;
		float time = endTime - startTime;
		float score = 12345 * numQuestions * (1F - wrongPercent) / (float)Math.sqrt(time / numQuestions);
		
		return (int)score;
	}
	
	public static int RawScore(int numQuestions, int numIncorrect) {
		int numCorrect = numQuestions - numIncorrect;
		// Percentage correct truncated down: 7 of 9 right gives 77.
		return (int)(numCorrect * 100F / numQuestions);
	}

}
