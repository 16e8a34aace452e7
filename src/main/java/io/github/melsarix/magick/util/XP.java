/*
 * Holds a player experience amount as a whole level plus a fractional progress. Each static helper
 * combines two float totals, each written as level plus progress, and splits the result back into
 * that form.
 */
package io.github.melsarix.magick.util;

public class XP {
	
	private int level;
	private float exp;
	private XP(int level, float exp) {
		this.level = level;
		this.exp = exp;
	}
	public int getLevel() {
		return level;
	}
	public float getExp() {
		return exp;
	}
	public String toString() {
		return new StringBuilder("[").append(level).append(", ").append(exp).append("]").toString();
	}
	
	public static XP addExp(float exp1, float exp2) {
		float sum = exp1 + exp2;
		// The int cast truncates toward zero, so a negative total keeps a negative fraction; minus
		// 1.25 gives level minus 1 and progress minus 0.25.
		int level = (int) sum;
		float exp = sum - level;
		return new XP(level, exp);
	}
	public static XP subtractExp(float exp1, float exp2) {
		float dif = exp1 - exp2;
		int level = (int) dif;
		float exp = dif - level;
		return new XP(level, exp);
	}
	public static XP multiplyExp(float exp1, float exp2) {
		float pro = exp1 * exp2;
		int level = (int) pro;
		float exp = pro - level;
		return new XP(level, exp);
	}
	public static XP divideExp(float exp1, float exp2) {
		// Two totals such as 5.0 and 2.0 give 2.5, which is level 2 and progress 0.5.
		float quo = exp1 / exp2;
		int level = (int) quo;
		float exp = quo - level;
		return new XP(level, exp);
	}
}
