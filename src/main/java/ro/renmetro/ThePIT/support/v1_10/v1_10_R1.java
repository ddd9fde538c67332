/*
 * Inherits all of v1_8_R1's behaviour and adds nothing of its own.
 */
package ro.renmetro.ThePIT.support.v1_10;

import ro.renmetro.ThePIT.support.v1_8.v1_8_R1;

public class v1_10_R1 extends v1_8_R1 {
}
