/*
 * Two constants, MYSQL and CONFIG, with no fields or methods.
 */
package ro.renmetro.ThePIT.misc;

public enum StatsType {

	MYSQL,
	CONFIG;
}
