/*
 * Inherits every method from v1_8_R1 without any change.
 */
package ro.renmetro.ThePIT.support.v1_8;

public class v1_8_R2 extends v1_8_R1 {
}
